/*
 * Reads the pixel width and height from the system Resources' display metrics, so neither method
 * needs a Context argument.
 */
package com.drarevel.utils;

import android.content.res.Resources;

/**
 * 屏幕相关的辅助类
 */
public class ScreenUtils
{
    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth()
    {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight()
    {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
