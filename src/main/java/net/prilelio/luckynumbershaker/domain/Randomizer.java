package net.prilelio.luckynumbershaker.domain;

public abstract class Randomizer {

    /**
     * Values above max are reduced modulo max, and values below min are raised to min. With 1..45,
     * a raw 100 gives 10, and a raw 90 gives 0, which becomes 1.
     */
    public int getNextValue(int min, int max) {
        int adjustedResult = calculateNextValue(min, max);
        if (adjustedResult > max) {
            adjustedResult = adjustedResult % max;
        }
        if (adjustedResult < min) {
            adjustedResult = min;
        }
        return adjustedResult;
    }

    protected abstract int calculateNextValue(int min, int max);

}
