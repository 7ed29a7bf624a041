package com.meituan.android.privacy.interfaces;

import android.content.Context;
import android.hardware.Camera;
import android.support.annotation.Nullable;

/**
 * Builds wrappers around system services, each bound to the access mode passed when it is created.
 * The telephony, wifi, telecom, location, content resolver, Bluetooth and subscription factories
 * are marked nullable, so callers must check their result. The clipboard, sensor, camera, audio
 * record and media recorder factories carry no such mark. createPrivateClipboardManager takes no
 * access mode because MtClipboardManager2 receives one on every call, while createClipboardManager
 * fixes a single mode for the wrapper's lifetime. The Bluetooth adapter and LE scanner factories
 * take no Context. The three createCamera overloads put accessMode first, unlike the other
 * factories, and differ by opening a camera by id, wrapping an existing Camera, or taking neither.
 */
public interface IPrivacySystemFactory {

    /**
     * 创建TelephonyManager类型的包装类
     *
     * @param context
     * @param accessMode 使用状态
     * @return MtTelephonyManager
     */
    @Nullable
    MtTelephonyManager createTelephonyManager(Context context, String accessMode);

    /**
     * 创建WifiManager类型的包装类
     *
     * @param context
     * @param accessMode 使用状态
     * @return MtWifiManager
     */
    @Nullable
    MtWifiManager createWifiManager(Context context, String accessMode);

    /**
     * 创建TelecomManager类型的包装类
     *
     * @param context
     * @param accessMode 使用状态
     * @return MtTelecomManager
     */
    @Nullable
    MtTelecomManager createTelecomManager(Context context, String accessMode);

    /**
     * 创建LocationManager类型的包装类
     *
     * @param context
     * @param accessMode 使用状态
     * @return MtLocationManager
     */
    @Nullable
    MtLocationManager createLocationManager(Context context, String accessMode);

    /**
     * 创建ContentResolver类型的包装类
     *
     * @param context
     * @param accessMode 使用状态
     * @return MtContentResolver
     */
    @Nullable
    MtContentResolver createContentResolver(Context context, String accessMode);

    /**
     * 创建系统的ClipboardManager类型包装，使用状态在每次调用时传入
     *
     * @param context
     * @return MtClipboardManager2
     */
    MtClipboardManager2 createPrivateClipboardManager(Context context);

    /**
     * 创建系统的ClipboardManager类型包装
     *
     * @param context
     * @param accessMode 使用状态
     * @return MtClipboardManager
     */
    MtClipboardManager createClipboardManager(Context context, String accessMode);
    /**
     * 创建bluetooth BluetoothAdapter类型的包装类
     * @param accessMode 使用状态
     * @return MtBluetoothAdapter
     */
    @Nullable
    MtBluetoothAdapter createBluetoothAdapter(String accessMode);

    /**
     * 创建BluetoothLeScanner类型的包装类
     * @param accessMode 使用状态
     * @return MtBluetoothLeScanner
     */
    @Nullable
    MtBluetoothLeScanner createBluetoothLeScanner(String accessMode);
    /**
     * 创建SubscriptionManager类型的包装类
     * @param context
     * @param accessMode 使用状态
     * @return MtSubscriptionManager
     */
    @Nullable
    MtSubscriptionManager createSubscriptionManager(Context context, String accessMode);
    /**
     * 创建SensorManager类型的包装类
     * @param context
     * @param accessMode 使用状态
     * @return MtSensorManager
     */
    MtSensorManager createSensorManager(Context context, String accessMode);

    /**
     * 创建BluetoothManager类型的包装类
     * @param context
     * @param accessMode 使用状态
     * @return MtBluetoothManager
     */
    @Nullable
    MtBluetoothManager createBluetoothManager(Context context, String accessMode);

    /**
     * 根据传入的前置或者后置相机id创建MtCamera
     *
     * @param cameraId
     * @param accessMode 使用状态
     * @return MtCamera
     */
    MtCamera createCamera(String accessMode, int cameraId);

    /**
     * 传入真实的相机进行代理
     *
     * @param rawCamera 传入真实的相机
     * @return MtCamera
     */
    MtCamera createCamera(String accessMode, Camera rawCamera);

    /**
     * 创建一个MtCamera
     *
     * @param accessMode 使用状态
     * @return MtCamera
     */
    MtCamera createCamera(String accessMode);

    /**
     * 构造MtAudioRecord
     *
     * @param audioSource    为MediaRecorder.AudioSource的常量
     * @param sampleRateInHz 录制频率
     * @param channelConfig  录制通道
     * @param audioFormat    录制编码格式
     * @param bufferSizeInBytes  录制缓冲区大小
     * @param accessMode         使用状态
     *
     * @return MtAudioRecord
     */
    MtAudioRecord createAudioRecord(String accessMode, int audioSource, int sampleRateInHz, int channelConfig,
                                    int audioFormat, int bufferSizeInBytes);

    /**
     * 构造MediaRecorder类型的包装类
     *
     * @param accessMode
     * @return MtMediaRecorder
     */
    MtMediaRecorder createMediaRecorder(String accessMode);

}
