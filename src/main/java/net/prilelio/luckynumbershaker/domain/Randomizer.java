package net.prilelio.luckynumbershaker.domain;

public abstract class Randomizer {

    /**
     * Values above max wrap into min..max, and values below min are raised to min. With 1..45, a
     * raw 100 gives 11, and a raw 89 gives 45.
     */
    public int getNextValue(int min, int max) {
        int adjustedResult = calculateNextValue(min, max);
        if (adjustedResult > max) {
            adjustedResult = min + adjustedResult % (max - min + 1);
        }
        if (adjustedResult < min) {
            adjustedResult = min;
        }
        return adjustedResult;
    }

    protected abstract int calculateNextValue(int min, int max);

}
