/*
 * Draws each value from one of fourteen generators, half plain and half XOR-shift, with the
 * generator itself picked at random by the one used before. The base getNextValue then wraps the
 * raw result into the range, and setSpecialNumber advances every XOR-shift generator by a chosen
 * count.
 */
package net.prilelio.luckynumbershaker.domain;

public class CombinedRandomizer extends Randomizer {

    private static final SimpleRandomizer SIMPLE_RANDOMIZER = new SimpleRandomizer();
    private static final Randomizer[] RANDOMIZERS = new Randomizer[]{
            new SimpleRandomizer(),
            new XORShiftRandomizer(SIMPLE_RANDOMIZER),
            new SimpleRandomizer(),
            new XORShiftRandomizer(SIMPLE_RANDOMIZER),
            new SimpleRandomizer(),
            new XORShiftRandomizer(SIMPLE_RANDOMIZER),
            new SimpleRandomizer(),
            new XORShiftRandomizer(SIMPLE_RANDOMIZER),
            new XORShiftRandomizer(SIMPLE_RANDOMIZER),
            new XORShiftRandomizer(SIMPLE_RANDOMIZER),
            new SimpleRandomizer(),
            new SimpleRandomizer(),
            new XORShiftRandomizer(SIMPLE_RANDOMIZER),
            new SimpleRandomizer()};
    private Randomizer currentRandomizer = SIMPLE_RANDOMIZER;

    @Override
    protected int calculateNextValue(int min, int max) {
        // The current generator picks an index 0..13, and the chosen one gives a raw value; range
        // fitting happens once, in the base getNextValue.
        currentRandomizer = RANDOMIZERS[currentRandomizer.getNextValue(0, RANDOMIZERS.length - 1)];
        return currentRandomizer.calculateNextValue(min, max);
    }

    public void setSpecialNumber(int specialNumber) {
        for (Randomizer randomizer : RANDOMIZERS) {
            if (randomizer instanceof XORShiftRandomizer) {
                ((XORShiftRandomizer) randomizer).useSpecialNumber(specialNumber);
            }
        }
    }
}
