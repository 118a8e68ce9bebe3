/*
 * Detects shakes by comparing each accelerometer reading with the one before it and calling
 * onShake when the summed absolute change over the three axes exceeds SHAKE_THRESHOLD. resume()
 * registers this listener at game rate only if a default accelerometer exists, and pause()
 * unregisters it and forgets the last reading. Callers pair resume with pause, so a reading taken
 * before a pause is never compared with one taken after the next resume.
 */
package net.prilelio.luckynumbershaker.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer between resume and pause and calls the OnShakeListener when two
 * readings in a row differ sharply.
 */
public class ShakeListener implements SensorEventListener {

    /**
     * Summed change of the three axes between two readings, in m/s², above which the phone counts
     * as shaken. Resting, holding or slowly turning the phone changes the readings far less.
     */
    private static final float SHAKE_THRESHOLD = 15f;

    public interface OnShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    /**
     * The previous reading, or null until the first one after resume.
     */
    private float[] lastValues;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    /**
     * Without an accelerometer nothing is registered, so shaking does nothing.
     */
    public void resume() {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void pause() {
        sensorManager.unregisterListener(this);
        // Cleared so the first reading after the next resume starts fresh instead of being
        // compared with a stale one.
        lastValues = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A copy is kept so that lastValues does not share the event's array.
        float[] values = event.values.clone();
        float change = 0;
        // The first reading has nothing to compare with, so change stays 0 and it can never count
        // as a shake.
        if (lastValues != null) {
            for (int i = 0; i < 3; i++) {
                // Example: x going from 0 to 20 while y and z stay the same gives 20, which
                // exceeds 15 and fires.
                change += Math.abs(values[i] - lastValues[i]);
            }
        }
        lastValues = values;
        // With no listener set, a detected shake is dropped.
        if (change > SHAKE_THRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
