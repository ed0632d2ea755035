/*
 * Detects a shake from accelerometer readings and calls Listener.onShake. Each reading is marked
 * strong or not and appended to a Window that holds roughly the last half second of samples. When
 * the window spans at least 250 ms and about three quarters of its samples are strong, the window
 * is emptied and the listener fires. Samples are recycled through SamplePool, so once the pool is
 * filled, steady readings at the fastest rate allocate nothing new.
 */
package com.norsadex.remind.alarm.dismiss.ringing;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 响铃摇一摇关闭
 */
public class ShakeDetector implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor sensor;
    private int threshold = 13;
    private final Window window = new Window();

    final private Listener listener;

    public ShakeDetector(Listener listener) {
        this.listener = listener;
    }

    /**
     * Check if sensor is implemented.
     */
    public boolean start(SensorManager manager) {
        // Registers only once: while a sensor is held, later calls return true without registering
        // again. A false result means the device has no accelerometer.
        if (sensor == null) {
            sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            if (sensor != null) {
                sensorManager = manager;
                manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }

        return sensor != null;
    }

    /**
     * Clearing the window returns its samples to the pool, so a later start() begins without stale
     * readings.
     */
    public void stop() {
        if (sensor != null) {
            window.clear();
            sensorManager.unregisterListener(this, sensor);
            sensorManager = null;
            sensor = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean isAccelOn = exceedsThreshold(event);

        // SensorEvent timestamps are in nanoseconds, which is why the window limits are written as
        // milliseconds times 1000 times 1000.
        final long nanoTime = event.timestamp;

        window.add(nanoTime, isAccelOn);

        // Clearing after a detection means the next shake needs a fresh 250 ms of readings, so one
        // long shake does not fire on every sample.
        if (window.isShaking()) {
            window.clear();
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private boolean exceedsThreshold(SensorEvent e) {
        float x = e.values[0];
        float y = e.values[1];
        float z = e.values[2];

        // squared magnitude against squared threshold
        double magnitudeSquared = (x * x) + (y * y) + (z * z);

        // Comparing squares avoids a square root. For example, x=8, y=8 and z=5 give 153, which is
        // below 13*13=169, so that reading is not strong.
        return magnitudeSquared > threshold * threshold;
    }

    /**
     * A singly linked free list: obtain() pops the head or allocates a new Sample when the list is
     * empty, and recycle() pushes a sample back.
     */
    static class SamplePool {
        private Sample head;

        Sample obtain() {
            Sample result = head;

            if (result == null) {
                result = new Sample();
            } else {
                head = result.next;
            }

            return result;
        }

        void recycle(Sample sample) {
            sample.next = head;
            head = sample;
        }
    }

    static class Sample {
        long timestamp;
        boolean shaking;
        Sample next;
    }

    static class Window {
        private Sample head;
        private Sample tail;
        private int count;
        private int shakeCount;
        private final SamplePool pool = new SamplePool();

        void add(long timestamp, boolean isAccelOn) {
            //max window of 500ms
            final long minTimestamp = timestamp - 500L * 1000L * 1000L;

            // remove old samples
            trim(minTimestamp);

            // next is reset because a recycled sample still points into the old free list.
            Sample s = pool.obtain();
            s.timestamp = timestamp;
            s.shaking = isAccelOn;
            s.next = null;

            if (tail != null) {
                tail.next = s;
            }
            tail = s;
            if (head == null) {
                head = tail;
            }

            count++;
            if (isAccelOn) {
                shakeCount++;
            }
        }

        void clear() {
            while (head != null) {
                Sample h = head;
                head = h.next;
                pool.recycle(h);
            }

            tail = null;
            count = 0;
            shakeCount = 0;
        }

        void trim(long minTimestamp) {
            // The count >= 4 guard keeps at least three samples even when they are older than 500
            // ms, so a sparse stream still has a span to measure.
            while (count >= 4 && head != null
                    && (minTimestamp - head.timestamp) > 0) {
                Sample h = head;
                if (h.shaking) {
                    --shakeCount;
                }
                --count;

                head = h.next;
                if (head == null) {
                    tail = null;
                }

                pool.recycle(h);
            }
        }

        /**
         * (count >> 1) + (count >> 2) is about three quarters, with each term rounded down. With 8
         * samples, 4 + 2 = 6 must be strong; with 3 samples, 1 + 0 = 1.
         */
        boolean isShaking() {
            return tail != null && head != null
                    && tail.timestamp - head.timestamp >= 250L
                    * 1000L * 1000L
                    && shakeCount >= (count >> 1) + (count >> 2);
        }
    }

    public interface Listener {
        void onShake();
    }
}
