/*
 * Tests Randomizer's adjustment step by replacing calculateNextValue with a fixed raw value.
 * CombinedRandomizer is tested by sampling it 10000 times against its asked range.
 */
package net.prilelio.luckynumbershaker.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomizerTest {

    /**
     * The anonymous subclass ignores min and max and returns rawValue, so getNextValue's result
     * reflects only its own adjustment.
     */
    private static int adjust(final int rawValue, int min, int max) {
        return new Randomizer() {
            @Override
            protected int calculateNextValue(int min, int max) {
                return rawValue;
            }
        }.getNextValue(min, max);
    }

    @Test
    public void valuesAboveMaxWrapIntoTheRangeAndValuesBelowMinAreRaisedToMin() {
        assertEquals(20, adjust(20, 1, 45));
        assertEquals(45, adjust(45, 1, 45));
        assertEquals(11, adjust(100, 1, 45));
        // 89 maps to 45 and 90 maps to 1, which fixes exactly where the wrap starts for 1..45.
        assertEquals(45, adjust(89, 1, 45));
        assertEquals(1, adjust(90, 1, 45));
        assertEquals(26, adjust(100, 10, 30));
        assertEquals(1, adjust(-5, 1, 45));
    }

    @Test
    public void combinedRandomizerStaysWithinTheAskedRange() {
        CombinedRandomizer randomizer = new CombinedRandomizer();
        // The special number 7 lies outside 10..30, yet every value must still fall inside that
        // range.
        randomizer.setSpecialNumber(7);
        for (int i = 0; i < 10000; i++) {
            int value = randomizer.getNextValue(10, 30);
            assertTrue(value + " outside 10..30", value >= 10 && value <= 30);
        }
    }
}
