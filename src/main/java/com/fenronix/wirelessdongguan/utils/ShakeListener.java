/*
 * Turns accelerometer readings into shake events by sampling at most every 70 ms and estimating
 * speed from the change between samples. Callers start listening with onResume and must call
 * onPause to stop sensor updates.
 */
package com.fenronix.wirelessdongguan.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：页面可见时（onResume 到 onPause）监听加速度传感器，摇动够快时回调 onShake
 */
public class ShakeListener implements SensorEventListener
{
    // 速度阈值，摇动速度达到该值时算摇一摇
    private static final int SPEED_THRESHOLD = 3000;
    // 两次检测的时间间隔（毫秒）
    private static final int UPDATE_INTERVAL_TIME = 70;

    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;

    public interface OnShakeListener
    {
        void onShake();
    }

    public ShakeListener(Context context)
    {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener)
    {
        onShakeListener = listener;
    }

    public void onResume()
    {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null)
        {
            // Resetting to 0 marks the next reading as a baseline, so stale values from before a
            // pause cannot fake a shake.
            lastUpdateTime = 0;
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void onPause()
    {
        if (sensorManager != null)
        {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Readings within 70 ms of the last accepted one are dropped. After a reset the interval
        // is huge, so the first reading always passes.
        if (timeInterval < UPDATE_INTERVAL_TIME)
        {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        boolean first = lastUpdateTime == 0;
        lastUpdateTime = currentUpdateTime;
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // The length of the change vector is divided by the elapsed milliseconds and scaled by
        // 10000. A change of 25 over 80 ms gives 3125, which reaches the 3000 threshold.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        // The baseline reading updates the stored values but never fires.
        if (!first && speed >= SPEED_THRESHOLD && onShakeListener != null)
        {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }
}
