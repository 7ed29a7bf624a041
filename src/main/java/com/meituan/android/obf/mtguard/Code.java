/*
 * Holds the integer and string constants for command codes, callback codes, permission states,
 * messages and error codes; it declares no methods. Each group is its own numbering space: command
 * and callback codes both start at 1 and overlap, so a value means nothing unless you know which
 * group it came from. All values except changeQuickRedirect are compile-time constants, so callers
 * copy them into their own class files, and a changed number takes effect there only after those
 * callers are recompiled.
 */
package com.meituan.android.obf.mtguard;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 常量通信
 */
public final class Code {

    // cmd code

    // 公参管理
    public static final int CMD_CODE_LOAD_INIT = 1;             //初始化公参
    /**
     * Command values are not declared in numeric order: APP_INIT (3) comes after 14. Scan the
     * whole group before picking a new number. Within this class, 4 to 9 have no command.
     */
    public static final int CMD_CODE_SIG_MAKE_HEADER = 2;        //获取sig头部
    public static final int CMD_CODE_ENV_SIG = 10;               //获取sig字节
    public static final int CMD_CODE_ENV_UI_COUNT = 11;         //获取环境遮盖数量
    public static final int CMD_CODE_ENV_UI_CHECK = 12;         //ui画面遮盖检测
    public static final int CMD_CODE_ENV_UI_GET_LISTENER = 13;  //ui画面遮盖检测
    public static final int CMD_CODE_ENV_UI_PROXY = 14;  //遮盖检测触发代理
    public static final int CMD_CODE_APP_INIT = 3;  //app初始化

    //安全环境检测
    public static final int CMD_CODE_ENV_ROOT = 15;
    /**
     * Environment checks take the unbroken run 15 to 24, which follows on from the sig and
     * UI-cover commands at 10 to 14.
     */
    public static final int CMD_CODE_ENV_EMU = 16;
    public static final int CMD_CODE_ENV_MAL = 17;
    public static final int CMD_CODE_ENV_PROXY = 18;
    public static final int CMD_CODE_ENV_REMOTE = 19;
    public static final int CMD_CODE_ENV_XPOSED = 20;
    public static final int CMD_CODE_ENV_DEBUG = 21;
    public static final int CMD_CODE_ENV_CAMERA = 22;
    public static final int CMD_CODE_ENV_VIRTUAL_LOC = 23;
    public static final int CMD_CODE_ENV_DARK_ROM = 24;

    //加解密管理
    public static final int CMD_CODE_ENCRYPTION_ENC = 30;
    /**
     * Encrypt and decrypt (30, 31) and store save and load (32, 33) form one run from 30 to 33.
     * Command 30 has the same value as TO_NBRIDGE_CODE_GPU_INFO, so the two groups must never
     * share one lookup table.
     */
    public static final int CMD_CODE_ENCRYPTION_DEC = 31;

    //加密存储管理
    public static final int CMD_CODE_STORE_SAVE = 32;
    public static final int CMD_CODE_STORE_LOAD = 33;

    //获取分桶结果
    public static final int CMD_CODE_DIVIDE_COLLECT_INDEX = 40;

    //获取指纹数据
    public static final int CMD_CODE_GET_FAMA_DATA = 41;
    /**
     * Fingerprint commands use 41 to 45 and then, after MINI_BAT takes 46, carry on at 47 and 48.
     * As a result, every value from 40 to 52 is taken.
     */
    public static final int CMD_CODE_GET_XID_DATA = 42;
    public static final int CMD_CODE_GET_SIUA_DATA = 43;
    public static final int CMD_CODE_GET_DFP_DATA = 44;
    public static final int CMD_CODE_GET_DEVICE_INFO_DATA = 45;
    public static final int CMD_CODE_GET_LOCAL_DFPID = 47;
    public static final int CMD_CODE_GET_LOCAL_XID = 48;

    //小批量REPORT
    public static final int CMD_CODE_MINI_BAT = 46;
    /**
     * These four are declared from high to low, 52 down to 49, so GET_IP holds the highest command
     * value and 53 is the next free one.
     */
    public static final int CMD_CODE_GET_IP = 52;
    public static final int CMD_CODE_SAVE_HORN_CONFIG = 51;
    public static final int CMD_CODE_UPDATE_DATA = 50;
    //获取底层sdk版本
    public static final int CMD_CODE_GET_SO_VERSION = 49;

    //call back code
    public static final int TO_NBRIDGE_CODE_PKGNAME = 1;                //包名
    /**
     * Callback codes run from 1 to 51 with no gaps, so a new one would take 52. For example, 2
     * here is the system context, while command 2 is the sig header.
     */
    public static final int TO_NBRIDGE_CODE_SYS_CONTEXT = 2;            //当前系统上下文
    public static final int TO_NBRIDGE_CODE_APP_CONTEXT = 3;            //当前业务app上下文
    public static final int TO_NBRIDGE_CODE_PIC_NAME = 4;               //获取生成的压缩图像路径
    public static final int TO_NBRIDGE_CODE_SEC_NAME = 5;               //获取生成的解压缩信息文件路径
    public static final int TO_NBRIDGE_CODE_MTG_VERSION = 6;            //获取guard版本
    public static final int TO_NBRIDGE_CODE_MTG_CODE = 7;               //获取guard版本名
    public static final int TO_NBRIDGE_CODE_DFPID = 8;                  //获取dfpid
    public static final int TO_NBRIDGE_CODE_BC = 9;                     //获取bc
    public static final int TO_NBRIDGE_CODE_T = 10;                     //获取t
    public static final int TO_NBRIDGE_CODE_ACC_STATUS = 11;            //获取账号登录状态
    public static final int TO_NBRIDGE_CODE_ACC_INFO = 12;              //获取账号信息
    public static final int TO_NBRIDGE_CODE_GRAVENDOR = 13;             //获取手机厂家
    public static final int TO_NBRIDGE_CODE_LOCALIZERS = 14;            //获取手机语言
    public static final int TO_NBRIDGE_CODE_LIGHTSENSOR = 15;           //获取光线传感器信息
    public static final int TO_NBRIDGE_CODE_PHOTOHASH = 16;
    public static final int TO_NBRIDGE_CODE_AMVENDOR = 17;              //获取设备厂商
    public static final int TO_NBRIDGE_CODE_GRANAME = 18;               //获取手机名称
    public static final int TO_NBRIDGE_CODE_AMNAME = 19;                //获取设备名称
    public static final int TO_NBRIDGE_CODE_OPTIONAL = 20;              //获取账号和渠道信息
    public static final int TO_NBRIDGE_CODE_CH = 21;                    //获取分析用渠道
    public static final int TO_NBRIDGE_CODE_MAGIC = 22;                 //获取魔法方法
    public static final int TO_NBRIDGE_CODE_DTK_TOKEN = 23;             //获取业务上报中间
    public static final int TO_NBRIDGE_CODE_BUSINESS = 24;
    public static final int TO_NBRIDGE_CODE_DPID = 25;                  //设备主键
    public static final int TO_NBRIDGE_CODE_BATTERY = 26;               //获取电池信息
    public static final int TO_NBRIDGE_CODE_SOURCE = 27;
    public static final int TO_NBRIDGE_CODE_FIRST_LANUCH_TIME = 28;     //获取首次启动时间
    public static final int TO_NBRIDGE_CODE_DF_UUID = 29;               //获取DFuuid
    public static final int TO_NBRIDGE_CODE_GPU_INFO = 30;              //获取显示信息
    public static final int TO_NBRIDGE_CODE_SENSOR_DATA = 31;              //获取传感器信息
    public static final int TO_NBRIDGE_CODE_BATTERY_INFO = 32;              //获取电池信息
    public static final int TO_NBRIDGE_CODE_OAID = 33;
    public static final int TO_NBRIDGE_CODE_SCREEN_CAPTURE = 34;              //截图
    public static final int TO_NBRIDGE_CODE_SCREEN_RECORD = 35;              //录屏
    public static final int TO_NBRIDGE_CODE_SIGNAL_STRENGTH = 36;
    public static final int TO_NBRIDGE_CODE_MITM_INFO = 37;
    public static final int TO_NBRIDGE_CODE_USER_ID = 38;
    public static final int TO_NBRIDGE_CODE_STORE_MANAGER = 39;
    public static final int TO_NBRIDGE_CODE_XID = 40;
    public static final int TO_NBRIDGE_CODE_RAPTOR_RECORD = 41;
    public static final int TO_NBRIDGE_CODE_APP_CNT = 42;
    /**
     * APP_10 is 43 and SYSAPP_10 is 44, even though SYSAPP_10 is declared first; the order of
     * declaration carries no meaning.
     */
    public static final int TO_NBRIDGE_CODE_SYSAPP_10 = 44;
    public static final int TO_NBRIDGE_CODE_APP_10 = 43;
    public static final int TO_NBRIDGE_CODE_PKLS = 45;
    public static final int TO_NBRIDGE_CODE_COORDINATE = 46;
    public static final int TO_NBRIDGE_CODE_STORE_SERVICE = 47;
    public static final int TO_NBRIDGE_CODE_XM_SERVICE = 48;
    public static final int TO_NBRIDGE_CODE_LOCATION_DETAIL = 49;
    public static final int TO_NBRIDGE_CODE_REPORT_FLAG = 50;
    public static final int TO_NBRIDGE_CODE_APP_STATE = 51;

    /**
     * Permission states are plain ints from 1 to 3 rather than an enum, so nothing in the type
     * rejects other values such as 0.
     */
    public static final int PERMISSION_POSITIVE = 1;
    public static final int PERMISSION_NEGATIVE = 2;
    public static final int PERMISSION_BACKGROUND = 3;

    // java error
    public static final String MSG_GET_XID_FROM_CACHE = "get xid from cache";
    public static final String MSG_GET_XID_FROM_SERVER = "get xid from server";
    public static final String MSG_BUILD_LOCAL_ID_ERROR = "build local id error";
    public static final String MSG_REQUEST_ERROR = "request error";
    public static final String MSG_RESPONSE_ERROR = "response error";
    public static final String MSG_SDK_NO_INIT = "mtg no init";
    public static final String MSG_UNKNOWN_ERROR = "unknown error";

    /**
     * Error codes are negative and grouped by thousands: -1xxx for sig generation and unknown
     * failures, -2xxx for missing init and empty sig data, and -3xxx for request, response and
     * local-id building. -2002 is not defined here.
     */
    public static final int EXCEPTION_NOT_INIT_ERROR = -2001;
    public static final int EXCEPTION_SIG_DATA_EMPTY = -2003;
    public static final int EXCEPTION_SIG_GEN_UNKONW = -1001;
    public static final int EXCEPTION_UNKNOWN = -1002;
    public static final int EXCEPTION_REQUEST_ERROE = -3001;
    public static final int EXCEPTION_RESPONSE_ERROE = -3002;
    public static final int EXCEPTION_BUILD_LOCAL_ID_ERROE = -3003;

    /**
     * This is the only field that is not final, so it is the only one that can change at run time;
     * no value is assigned here, so it starts as null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
