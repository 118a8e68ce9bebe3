/*
 * Returns the absolute value of an int from one Random shared by all instances, ignoring the
 * range.
 */
package net.prilelio.luckynumbershaker.domain;

import java.util.Random;

public class SimpleRandomizer extends Randomizer {

    private static final Random random = new Random(System.currentTimeMillis());

    protected int calculateNextValue(int min, int max) {
        return Math.abs(random.nextInt());
    }
}
