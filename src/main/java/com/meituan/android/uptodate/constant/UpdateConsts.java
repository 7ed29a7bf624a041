/*
 * Names the integer view states of an update: downloading, progress, patching, completion,
 * failures, background download, an existing APK and a signature error.
 */
package com.meituan.android.uptodate.constant;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 公共常量类
 */
public class UpdateConsts {

    /**
     * Channel name string kept beside the state codes and used exactly as written.
     */
    public static final String CIP_CHANNEL_UPDATE = "ddUpdate";

    /** 下载中*/
    public static final int VIEW_STATE_DOWNLOAD = 3;

    /** 进度更新*/
    public static final int VIEW_STATE_SHOW_PROGRESS = 4;

    /** 进度完成*/
    public static final int VIEW_STATE_PROGRESS_COMPLETE = 5;

    /** 执行patch*/
    public static final int VIEW_STATE_DO_PATCH = 6;

    /** patch完成*/
    public static final int VIEW_STATE_DO_PATCH_COMPLETE = 7;

    /** 下载失败*/
    public static final int VIEW_STATE_DOWNLOAD_FAILURE = 8;

    /** 下载超时*/
    public static final int VIEW_STATE_DOWNLOAD_TIMEOUT = 9;

    /** 无sdcard状态*/
    public static final int VIEW_STATE_NO_SDCARD = 10;

    /** 无安装文件*/
    public static final int VIEW_STATE_NO_INSTALL_FILE = 11;

    /** 程序安装失败*/
    public static final int VIEW_STATE_INSTALL_FAILURE = 12;

    /** 后台下载*/
    public static final int VIEW_STATE_DOWN_BACKGROUND= 13;

    /** 已有APK*/
    public static final int VIEW_STATE_HAS_APK= 2;

    /** 后台下载成功*/
    public static final int VIEW_STATE_DWONLOAD_SUCESS= 14;

    /** 后台下载成功并合成成功*/
    public static final int VIEW_STATE_BACKGROUND_DWONLOAD_SUCESS = 15;

    /** 签名校验失败*/
    public static final int VIEW_STATE_SIGN_ERROR = 16;

    /**
     * Static and not assigned in this class, so it starts as null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
