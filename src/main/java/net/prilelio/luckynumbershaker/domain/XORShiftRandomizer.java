/*
 * Advances a 64-bit xorshift state seeded from System.nanoTime and adds a draw from the plain
 * generator, returning the absolute sum.
 */
package net.prilelio.luckynumbershaker.domain;

public class XORShiftRandomizer extends Randomizer {

    private SimpleRandomizer simpleRandomizer;
    private long previousValue;

    public XORShiftRandomizer(SimpleRandomizer simpleRandomizer) {
        this.simpleRandomizer = simpleRandomizer;
        previousValue = System.nanoTime();
    }

    @Override
    protected int calculateNextValue(int min, int max) {
        previousValue ^= (previousValue << 21);
        previousValue ^= (previousValue >>> 35);
        previousValue ^= (previousValue << 4);
        // The sum can overflow, and Math.abs leaves Integer.MIN_VALUE negative, which getNextValue
        // raises to min.
        return Math.abs((int) (previousValue % Integer.MAX_VALUE) + simpleRandomizer.calculateNextValue(0, Integer.MAX_VALUE));
    }

    public void useSpecialNumber(int specialNumber) {
        // Discards specialNumber steps; zero or less does nothing.
        for (int i = 0; i < specialNumber; i++) {
            calculateNextValue(0, specialNumber);
        }
    }
}
