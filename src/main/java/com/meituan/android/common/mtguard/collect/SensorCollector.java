/*
 * Reads one-shot samples from the device's light, orientation and gyroscope sensors and returns
 * them as JSON strings, plus the names and vendors of the gravity and accelerometer sensors. A
 * public getter calls a private update method, which clears a one-slot queue, registers a
 * listener, and blocks on the queue for up to two seconds. The listener hands each event to the
 * DFPTask executor, whose task offers the values into that queue; the update method then
 * unregisters the listener in a finally block. The sensor manager, listeners and result holders
 * are static and shared, so the first getInstance context sets them up.
 */
package com.meituan.android.common.mtguard.collect;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.dfingerprint.DFPTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each method first asks PatchProxy.isSupport; when it reports true, the call goes to
 * accessDispatch instead, and the rest of the body is skipped.
 */
public class SensorCollector {

    /**
     * Bounds both the reader's poll and the listener task's offer, so each sensor read blocks its
     * caller for at most about two seconds.
     */
    private static final int TIME_OUT_IN_SEC = 2;
    /**
     * Patch hook read by every PatchProxy check in this class; while those checks report false,
     * the normal code runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Result of the latest light read; poll leaves it null on timeout, and getLightInfo replaces
     * null with an empty LightInfo before serializing.
     */
    private static LightInfo mLightInfo;
    /**
     * Created by the constructor only once a sensor manager is found; the three listener classes
     * below skip all work while it is null.
     */
    private static SensorInfo sSensorInfo;

    /**
     * Static, so it is shared by every instance; stays null when the context is null or has no
     * sensor service, and every update and unregister method then returns early.
     */
    private static SensorManager mSM;
    /**
     * Singleton set by getInstance; the context of the first call builds it, and contexts passed
     * later are ignored.
     */
    private static SensorCollector mInstance;
    /**
     * Name and vendor of the default gravity and accelerometer sensors, read once in the
     * constructor; null when the sensor is absent or setup stopped early.
     */
    private String mGraname;
    private String mGravendor;
    private String mAmname;
    private String mAmvendor;

    /**
     * Static listeners rebuilt by each constructor run; the unregister methods remove these exact
     * objects, so registration and removal must use the same references.
     */
    private static LightSensorListener mLightSensorListener;
    private static LightSensorListenerAll mLightSensorListenerAll;
    private static OrientationSensorListener sOrientationSensorListener;
    private static GyroscopeSensorListener sGyroscopeSensorListener;

    /**
     * Capacity-one handoff queues between listener tasks (producers) and the blocked update
     * methods (consumers); the light queue carries a whole LightInfo, and the others carry raw
     * value arrays.
     */
    private LinkedBlockingQueue<LightInfo> mLightBlockingQueue;
    private LinkedBlockingQueue<float[]> mLightBlockingQueueAll;
    private LinkedBlockingQueue<float[]> mOrientationBlockingQueue;
    private LinkedBlockingQueue<float[]> mGyroscopeBlockingQueue;

    public SensorCollector(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "20068874b43966ea64146e6ceaa6cdb9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                    "20068874b43966ea64146e6ceaa6cdb9");
            return;
        }
        // Queues are built before any early return, so the clear and poll calls never see a null
        // queue, even with a null context.
        mLightBlockingQueue = new LinkedBlockingQueue<>(1);
        mLightBlockingQueueAll = new LinkedBlockingQueue<>(1);
        mOrientationBlockingQueue = new LinkedBlockingQueue<>(1);
        mGyroscopeBlockingQueue = new LinkedBlockingQueue<>(1);
        if (context == null) {
            return;
        }
        try {
            // Any failure from here on is swallowed by the empty catch, which leaves the remaining
            // fields null.
            mSM = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (mSM == null) {
                return;
            }
            Sensor gra = mSM.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (gra != null) {
                mGraname = gra.getName();
                mGravendor = gra.getVendor();
            }
            Sensor am = mSM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (am != null) {
                mAmname = am.getName();
                mAmvendor = am.getVendor();
            }
            // Reached only with a working sensor manager; until these lines run, the listener
            // fields stay null, and the unregister guards skip them.
            mLightSensorListener = new LightSensorListener();
            sSensorInfo = new SensorInfo();
            mLightSensorListenerAll = new LightSensorListenerAll();
            sOrientationSensorListener = new OrientationSensorListener();
            sGyroscopeSensorListener = new GyroscopeSensorListener();
        } catch (Throwable e) {

        }
    }

    /**
     * Blocks the calling thread for up to TIME_OUT_IN_SEC seconds while it waits for one light
     * event; the result goes into the static mLightInfo.
     */
    private void updateLightSensorInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "3a1e0c0a8dce009896d5d1e73885b43d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "3a1e0c0a8dce009896d5d1e73885b43d");
            return;
        }
        try {
            if (mSM == null) {
                return;
            }
            Sensor mLightSensor = mSM.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (mLightSensor == null) {
                return;
            }
            // Clearing first drops any value left by an earlier read, so poll returns only a
            // reading produced after this registration.
            mLightBlockingQueue.clear();
            mSM.registerListener(mLightSensorListener, mLightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            // Returns null if no event arrives within two seconds, for example when the light
            // level stays unchanged and no event is delivered.
            mLightInfo = mLightBlockingQueue.poll(TIME_OUT_IN_SEC, TimeUnit.SECONDS);
        } catch (Exception e) {
        } finally {
            // Runs on every path, including the early returns and exceptions, so the light
            // listener never stays registered after this method.
            unregisterLight();
        }
    }

    /**
     * Reads light, then orientation, then gyroscope, one after another; each step may wait two
     * seconds, so one call can block for about six seconds.
     */
    private void updateAllSensorInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "040a4cbe9aa49ebd60d6c79aff1155bf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "040a4cbe9aa49ebd60d6c79aff1155bf");
            return;
        }
        try {
            if (mSM == null) {
                return;
            }
            Sensor mLightSensor = mSM.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (mLightSensor == null) {
                return;
            }
            mLightBlockingQueueAll.clear();
            mSM.registerListener(mLightSensorListenerAll, mLightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            // On timeout this stores null, and toString then leaves out the "light" key.
            sSensorInfo.ligthData = mLightBlockingQueueAll.poll(TIME_OUT_IN_SEC, TimeUnit.SECONDS);

            // A missing orientation sensor returns here, so the gyroscope is never read in that
            // call; the finally block still runs.
            Sensor orientation = mSM.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (orientation == null) {
                return;
            }
            mOrientationBlockingQueue.clear();
            mSM.registerListener(sOrientationSensorListener, orientation, SensorManager.SENSOR_DELAY_NORMAL);
            sSensorInfo.orientationData = mOrientationBlockingQueue.poll(TIME_OUT_IN_SEC, TimeUnit.SECONDS);

            Sensor gyroscope = mSM.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyroscope == null) {
                return;
            }
            mGyroscopeBlockingQueue.clear();
            mSM.registerListener(sGyroscopeSensorListener, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
            sSensorInfo.gyroscopeData = mGyroscopeBlockingQueue.poll(TIME_OUT_IN_SEC, TimeUnit.SECONDS);
        } catch (Throwable e) {
        } finally {
            // All three unregister calls run whatever step was reached, so no listener from this
            // method stays active.
            unregisterLightAll();
            unregisterOrient();
            unregisterGyro();
        }
    }

    /**
     * Double-checked lazy creation under the class lock, so concurrent first calls build at most
     * one instance through this path.
     */
    public static SensorCollector getInstance(Context c) {
        if (PatchProxy.isSupport(new Object[]{c}, null, changeQuickRedirect, true,
                "69eada866fbfd9114156144ccfb17a66", 6917529027641081856L)) {
            return (SensorCollector) PatchProxy.accessDispatch(new Object[]{c}, null, changeQuickRedirect, true,
                    "69eada866fbfd9114156144ccfb17a66");
        }
        if (mInstance == null) {
            synchronized (SensorCollector.class) {
                if (mInstance == null) {
                    mInstance = new SensorCollector(c);
                }
            }
        }
        return mInstance;
    }

    /**
     * Removes the light listener from every sensor it was registered on; the null guards cover a
     * failed setup, and exceptions are swallowed so the finally block in the caller cannot throw.
     */
    private void unregisterLight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "d446dc1eb2383edc3ad44479929bb694", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "d446dc1eb2383edc3ad44479929bb694");
            return;
        }
        try {
            if (null != mSM && null != mLightSensorListener) {
                mSM.unregisterListener(mLightSensorListener);
            }
        } catch (Exception e) {
        }
    }

    private void unregisterLightAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "aea484054d640bdf18f4646448e84a6c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "aea484054d640bdf18f4646448e84a6c");
            return;
        }
        try {
            if (null != mSM && null != mLightSensorListenerAll) {
                mSM.unregisterListener(mLightSensorListenerAll);
            }
        } catch (Exception e) {
        }
    }

    private void unregisterOrient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "4f862b64852b5e40c35c539a5f2eb753", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "4f862b64852b5e40c35c539a5f2eb753");
            return;
        }
        try {
            if (null != mSM && null != sOrientationSensorListener) {
                mSM.unregisterListener(sOrientationSensorListener);
            }
        } catch (Exception e) {
        }
    }

    private void unregisterGyro() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "7ea03ef7e342c54836e6929cd026121e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "7ea03ef7e342c54836e6929cd026121e");
            return;
        }
        try {
            if (null != mSM && null != sGyroscopeSensorListener) {
                mSM.unregisterListener(sGyroscopeSensorListener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Triggers a fresh blocking light read, then serializes whatever mLightInfo holds; returns
     * "err_e" if serialization throws.
     */
    public String getLightInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "b05566d65b6b6e4ef6de9665c1669bb4", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "b05566d65b6b6e4ef6de9665c1669bb4");
        }
        updateLightSensorInfo();
        try {
            // A timed-out or failed read leaves null here; substituting an empty object makes the
            // output {"data":null,"name":null,"vendor":null} instead of "null".
            if (mLightInfo == null) {
                mLightInfo = new LightInfo();
            }
            // serializeNulls keeps keys whose values are null; a reading of 12.5 lux from a sensor
            // named L gives {"data":[12.5],"name":"L","vendor":...}.
            String result = new GsonBuilder().serializeNulls().create().toJson(mLightInfo);
            return result;
        } catch (Exception e) {
            return "err_e";
        }
    }

    /**
     * Triggers the three sequential blocking reads, then returns the holder's JSON form, such as
     * {"light":["3.0"],"orien":[...]}.
     */
    public String getAllSensorInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "b2b9ec4e5d27623682848c0e60ba8f80", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "b2b9ec4e5d27623682848c0e60ba8f80");
        }
        updateAllSensorInfo();
        try {
            // If the constructor never created the holder (null context or no sensor service),
            // this throws, and the catch returns "err_e".
            String result = sSensorInfo.toString();
            return result;
        } catch (Exception e) {
            return "err_e";
        }
    }

    /**
     * These four getters only return the values the constructor captured, with no new sensor
     * query.
     */
    public String getAmname() {
        return mAmname;
    }

    public String getAmvendor() {
        return mAmvendor;
    }

    public String getGraname() {
        return mGraname;
    }

    public String getGravendor() {
        return mGravendor;
    }

    /**
     * Light listener for updateLightSensorInfo; it packages the event values with the sensor's
     * name and vendor.
     */
    private class LightSensorListener implements SensorEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LightSensorListener() {
            if (PatchProxy.isSupport(new Object[]{SensorCollector.this}, this, changeQuickRedirect, false,
                    "797eeae34cb3c4bc7310d37efc08e91b", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{SensorCollector.this}, this, changeQuickRedirect, false,
                        "797eeae34cb3c4bc7310d37efc08e91b");
            }
        }

        /**
         * Accuracy changes carry no reading, so nothing is queued.
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false,
                    "c43e0f19493c6de3218b8fe09d46c300", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                        "c43e0f19493c6de3218b8fe09d46c300");
                return;
            }
            try {
                // Queue insertion is moved off the callback thread to the DFPTask executor, so a
                // blocking offer cannot stall sensor delivery.
                DFPTask.obtainExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                "f7e2254c51b7fa2e7ddb45a53f7eef0b", 6917529027641081856L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                    "f7e2254c51b7fa2e7ddb45a53f7eef0b");
                            return;
                        }
                        try {
                            // A local that shadows the outer static field; the static field is set
                            // only by the reader's poll.
                            LightInfo mLightInfo = new LightInfo();
                            mLightInfo.data = event.values;
                            mLightInfo.name = event.sensor.getName();
                            mLightInfo.vendor = event.sensor.getVendor();
                            // Waits up to two seconds for space in the one-slot queue; if the slot
                            // is still full, this event is dropped and offer returns false, which
                            // is ignored.
                            mLightBlockingQueue.offer(mLightInfo, TIME_OUT_IN_SEC, TimeUnit.SECONDS);
                        } catch (Throwable e) {

                        }
                    }
                });
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Holds the last values read by updateAllSensorInfo; each field is overwritten by that
     * method's poll result and may be null.
     */
    private static class SensorInfo {

        public static ChangeQuickRedirect changeQuickRedirect;
        public float[] ligthData;
        public float[] orientationData;
        public float[] gyroscopeData;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "4e08c88d07163ef61d8e72c191035aaa", 6917529027641081856L)) {
                return (String) PatchProxy
                        .accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e08c88d07163ef61d8e72c191035aaa");
            }
            // Adds a key only for non-empty data: light [3.0] plus no orientation or gyroscope
            // data gives {"light":["3.0"]}, and no data at all gives {}.
            JSONObject resultObject = new JSONObject();
            JSONArray lightArray = boxFloat(ligthData);
            if (lightArray != null) {
                try {
                    resultObject.put("light", lightArray);
                } catch (Exception e) {

                }
            }

            JSONArray orientationArray = boxFloat(orientationData);
            if (orientationArray != null) {
                try {
                    resultObject.put("orien", orientationArray);
                } catch (Exception e) {

                }
            }

            JSONArray gyroscopeArray = boxFloat(gyroscopeData);
            if (gyroscopeArray != null) {
                try {
                    resultObject.put("gyro", gyroscopeArray);
                } catch (Exception e) {

                }
            }
            return resultObject.toString();
        }

        /**
         * Converts each float to its String.valueOf text, so [0.5f, -1f] becomes ["0.5","-1.0"];
         * null or zero-length input returns null so the caller leaves the key out.
         */
        private static JSONArray boxFloat(float[] data) {
            if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true,
                    "40b526d71209482f306a2e727f187f35", 6917529027641081856L)) {
                return (JSONArray) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true,
                        "40b526d71209482f306a2e727f187f35");
            }
            if (data == null || data.length < 1) {
                return null;
            }
            JSONArray values = new JSONArray();
            for (float f : data) {
                values.put(String.valueOf(f));
            }
            return values;
        }
    }

    /**
     * Gson serializes this class; the SerializedName annotations fix the JSON keys as data, name
     * and vendor.
     */
    class LightInfo {

        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("data")
        public float[] data;

        @SerializedName("name")
        public String name = null;

        @SerializedName("vendor")
        public String vendor = null;

        public LightInfo() {
        }
    }

    /**
     * Light listener for updateAllSensorInfo; it queues only the raw value array, without sensor
     * name or vendor.
     */
    private class LightSensorListenerAll implements SensorEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LightSensorListenerAll() {
            if (PatchProxy.isSupport(new Object[]{SensorCollector.this}, this, changeQuickRedirect, false,
                    "4172f90466d65821fbc7b07ac44fc765", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{SensorCollector.this}, this, changeQuickRedirect, false,
                        "4172f90466d65821fbc7b07ac44fc765");
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false,
                    "3dec841f428a6eba92ab0cdcf8205e06", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                        "3dec841f428a6eba92ab0cdcf8205e06");
                return;
            }
            try {
                // Without the holder there is nothing to fill, so the event is ignored and no task
                // is scheduled.
                if (sSensorInfo == null) {
                    return;
                }
                DFPTask.obtainExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                "64716add474ac14037b0657226950421", 6917529027641081856L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                    "64716add474ac14037b0657226950421");
                            return;
                        }
                        try {
                            // Same two-second bounded offer into the one-slot queue; excess events
                            // after the first are dropped when the slot stays full.
                            mLightBlockingQueueAll.offer(event.values, TIME_OUT_IN_SEC, TimeUnit.SECONDS);
                        } catch (Throwable e) {

                        }
                    }
                });
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Orientation listener feeding mOrientationBlockingQueue; it follows the same executor and
     * bounded-offer steps as the light listener.
     */
    private class OrientationSensorListener implements SensorEventListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        private OrientationSensorListener() {
            if (PatchProxy.isSupport(new Object[]{SensorCollector.this}, this, changeQuickRedirect, false,
                    "36183e547c515b1963ac030717ef5050", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{SensorCollector.this}, this, changeQuickRedirect, false,
                        "36183e547c515b1963ac030717ef5050");
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false,
                    "99aa2fc2277c43edbf84e3db5649de96", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                        "99aa2fc2277c43edbf84e3db5649de96");
                return;
            }
            try {
                if (sSensorInfo == null) {
                    return;
                }
                DFPTask.obtainExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                "339a000c4976bf99887d8c1708d3959c", 6917529027641081856L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                    "339a000c4976bf99887d8c1708d3959c");
                            return;
                        }
                        try {
                            mOrientationBlockingQueue.offer(event.values, TIME_OUT_IN_SEC, TimeUnit.SECONDS);
                        } catch (Throwable e) {

                        }
                    }
                });
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Gyroscope listener feeding mGyroscopeBlockingQueue; it is registered only after the light
     * and orientation steps of updateAllSensorInfo have finished.
     */
    private class GyroscopeSensorListener implements SensorEventListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        private GyroscopeSensorListener() {
            if (PatchProxy.isSupport(new Object[]{SensorCollector.this}, this, changeQuickRedirect, false,
                    "7292c75b334d7aec5d2000eefee03cb3", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{SensorCollector.this}, this, changeQuickRedirect, false,
                        "7292c75b334d7aec5d2000eefee03cb3");
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false,
                    "010efd922a16946d3e9092d21f513892", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                        "010efd922a16946d3e9092d21f513892");
                return;
            }
            try {
                if (sSensorInfo == null) {
                    return;
                }
                DFPTask.obtainExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                "8c5169007f91e4b40d35aafa96167138", 6917529027641081856L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                    "8c5169007f91e4b40d35aafa96167138");
                            return;
                        }
                        try {
                            // The gyroscope reading polled from this queue becomes the "gyro"
                            // array in the holder's JSON.
                            mGyroscopeBlockingQueue.offer(event.values, TIME_OUT_IN_SEC, TimeUnit.SECONDS);
                        } catch (Throwable e) {

                        }
                    }
                });
            } catch (Throwable e) {

            }
        }
    }
}
