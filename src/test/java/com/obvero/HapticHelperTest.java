/*
 * Checks HapticHelper against Robolectric's vibrator shadow: registered shapes get handles
 * counting up from 1, triggering plays the stored timings, stopping cancels, unknown handles play
 * nothing, and raw waveforms play as given.
 */
package com.obvero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class HapticHelperTest {
    private ShadowVibrator vibrator;

    @Before
    public void setUp() {
        // The shadow comes from the vibrator of the activity that UnityHost.start makes current
        // for Unity.
        vibrator = shadowOf(UnityHost.start().getSystemService(Vibrator.class));
    }

    @Test
    public void registeredShapePlaysByItsHandleAndStops() {
        HapticHelper haptics = new HapticHelper();
        // Handles count from 1 within each new HapticHelper.
        assertEquals(1, haptics.registerShape(new long[] {0, 10}));
        assertEquals(2, haptics.registerShape(new long[] {0, 20, 30, 40}));

        haptics.triggerShape(2);
        assertTrue(vibrator.isVibrating());
        assertArrayEquals(new long[] {0, 20, 30, 40}, vibrator.getPattern());

        haptics.stopVibrating();
        assertTrue(vibrator.isCancelled());
    }

    @Test
    public void zeroNegativeAndUnknownHandlesPlayNothing() {
        HapticHelper haptics = new HapticHelper();
        haptics.registerShape(new long[] {0, 10});
        // 0 and -1 are below the first handle, and 2 is one past the only shape registered, so
        // none of them vibrates.
        haptics.triggerShape(0);
        haptics.triggerShape(-1);
        haptics.triggerShape(2);
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void rawWaveformPlaysItsTimings() {
        // triggerRaw needs no registration. The timings reach the vibrator unchanged.
        new HapticHelper().triggerRaw(new long[] {5, 15});
        assertArrayEquals(new long[] {5, 15}, vibrator.getPattern());
    }
}
