/*
 * Plays vibrations on the current Unity activity's Vibrator, either directly from a timing array
 * or from waveforms registered earlier and replayed by handle; stopVibrating cancels the current
 * one.
 */
package com.obvero;

import android.os.VibrationEffect;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class HapticHelper {

    private final Vibrator vibrator = UnityPlayer.currentActivity.getSystemService(Vibrator.class);
    private final ArrayList<VibrationEffect> registeredShapes = new ArrayList<>();

    public void triggerShape(int index) {
        // Handles are 1-based: the first registerShape returns 1 and its shape is stored at index
        // 0. A handle of 0 or one past the count does nothing.
        if (index > 0 && index <= registeredShapes.size()) {
            VibrationEffect shape = registeredShapes.get(index - 1);
            vibrator.vibrate(shape);
        }
    }

    public void triggerRaw(long[] timings) {
        VibrationEffect shape = VibrationEffect.createWaveform(timings, VibrationEffect.DEFAULT_AMPLITUDE);
        vibrator.vibrate(shape);
    }

    public int registerShape(long[] timings) {
        VibrationEffect shape = VibrationEffect.createWaveform(timings, VibrationEffect.DEFAULT_AMPLITUDE);
        registeredShapes.add(shape);
        return registeredShapes.size();
    }

    public void stopVibrating() {
        vibrator.cancel();
    }
}
