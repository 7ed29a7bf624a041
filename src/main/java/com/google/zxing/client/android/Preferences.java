package com.google.zxing.client.android;

import com.google.zxing.client.android.camera.FrontLightMode;

/**
 * 相机偏好相关的配置信息
 */
public class Preferences {
    /** 是否开启自动对焦 */
    public static boolean autoFocus = true;
    /** 是否禁用持续对焦 */
    public static boolean disableContinueFocus = true;
    /** 是否反色扫描 */
    public static boolean invertScan = false;
    /** 闪光灯模式 */
    public static FrontLightMode frontLightMode = FrontLightMode.OFF;
    /** 是否禁用曝光 */
    public static boolean disableExposure = true;
    /** 是否禁用条码场景模式 */
    public static boolean disableBarcodeSceneMode = true;
    /** 是否禁用测光 */
    public static boolean disableMetering = true;
    /** 是否开启解码一维码的业务商品识别 */
    public static boolean decode1DProduct = false;
    /** 是否开启解码一维码的工业用码识别 */
    public static boolean decode1DIndustrial = false;
    /** 是否开启解码QRCode */
    public static boolean decodeQR = true;
    /** 是否开启解码DATA_MATRIX */
    public static boolean decodeDataMatrix = false;
    /** 是否开启解码AZTEC */
    public static boolean decodeAztec = false;
    /** 是否开启解码PDF417 */
    public static boolean decodePDF417 = false;
}
