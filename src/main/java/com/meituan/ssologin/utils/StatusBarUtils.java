/*
 * Paints the Android status bar and switches its icons between light and dark styles.
 * setStatusBarColorAndLightMode paints a darkened version of a color on Lollipop and later. When
 * the original color is light, it queues setStatusBarDarkMode at the front of the main thread's
 * queue. On Marshmallow and later that method uses the platform light-status-bar flag. Below
 * Marshmallow, the ROM type from RomDetector picks a helper that reaches vendor fields or methods
 * by reflection. These helpers swallow failures and report success only through their boolean
 * result.
 */
package com.meituan.ssologin.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * Bound to the main looper, so the deferred icon change runs on the UI thread whichever thread
     * called in.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Passes lightMode false, so on Marshmallow and later the light-status-bar flag is applied
     * without LAYOUT_FULLSCREEN.
     */
    public static void setStatusBarColor2(Activity activity, @ColorInt int color, int brightnessInt) {
        setStatusBarColorAndLightMode(activity, color, brightnessInt, false);
    }

    public static void setStatusBarColorAndLightMode(final Activity activity, @ColorInt int color,
                                                     int brightnessInt, final boolean lightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw the system bar background and must not have a translucent
            // status bar, or setStatusBarColor shows no effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(darkenColor(color, brightnessInt));

            // 如果是亮色状态栏，post到队头设置状态栏文字模式
            if (StatusBarUtils.isLightColor(color)) {
                mainHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        setStatusBarDarkMode(activity, lightMode);
                    }
                });
            }
        }
    }

    public static final boolean isLightColor(int color) {
        // Weighted channel sum compared with 192. White gives 255 × 0.991 ≈ 252.7, which counts as
        // light. Pure red gives 255 × 0.299 ≈ 76.2, which does not.
        return Color.red(color) * 0.299f + Color.green(color) * 0.578f + Color.blue(color) * 0.114f >= 192;
    }

    public static void setStatusBarDarkMode(Activity activity, boolean darkmode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The light-status-bar flag is set in both cases. The darkmode flag only decides
            // whether LAYOUT_FULLSCREEN is added alongside it.
            window.getDecorView().setSystemUiVisibility((darkmode ?
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 0) | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        else {
            if (darkmode) {
                final Window window = activity.getWindow();
                int vis = window.getDecorView()
                        .getSystemUiVisibility();
                vis |= 1024;
                window.getDecorView().setSystemUiVisibility(vis);
            }

            // The first matching ROM branch wins. A ROM matching none of them falls through to the
            // grey-bar branch, which acts only on Lollipop and later.
            int romType = RomDetector.getRomType(activity);

            if (romType == RomDetector.MIUI) {
                setMiuiStatusBarDarkMode(activity, true);
            } else if (romType == RomDetector.FLYME) {
                setMeizuStatusBarDarkIcon(activity.getWindow(), true);
            } else if (romType == RomDetector.LEGACY) {
                setLegacyDarkStatusIcon(activity.getWindow(), true);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //Android 5.0以上，设置状态栏为灰色
                activity.getWindow().setStatusBarColor(0xffaaaaaa);
            }
        }
    }

    private static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            try {
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, so it is read with a null instance. Only that bit
                // is set or cleared in the window's params, and setAttributes then applies the
                // modified params to the window.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(localLayoutParams);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(localLayoutParams, value);
                window.setAttributes(localLayoutParams);
                result = true;
            } catch (Exception e) {

            }
        }
        // Any reflection failure, for example fields absent on the running build, leaves this
        // false.
        return result;
    }

    private static void setLegacyDarkStatusIcon(final Window window, final boolean dark) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The current visibility flags are read first, so toggling one bit keeps every other flag
        // as it was.
        int vis = window.getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            vis = dark ? (vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    : (vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0x10: 亮色导航栏标志位
            vis = dark ? (vis | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) : (vis & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        window.getDecorView().setSystemUiVisibility(vis);
    }

    /**
     * 设置状态栏字体图标为深色
     *
     * @param activity
     * @return boolean 成功执行返回true
     */
    private static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // The flag value comes from a class loaded by name. setExtraFlags receives a value
                // and a mask: passing the flag as both sets it, while passing 0 with the flag as
                // the mask clears it.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 根据比例把颜色变深
     *
     * @param color
     * @param amount
     * @return
     */
    @ColorInt
    private static int darkenColor(@ColorInt int color, int amount) {
        // Scales each RGB channel by 1 - amount/255, rounds by adding 0.5 before truncating, and
        // forces full alpha. For example, amount 51 gives a factor of 0.8, so channel 200 becomes
        // (int) 160.5 = 160. Amount 0 keeps the channels, and amount 255 yields opaque black.
        float brightnessInt = 1 - amount / 255.0f;
        int blue = (int) ((color & 0xff) * brightnessInt + 0.5);
        int green = (int) (((color >> 8) & 0xff) * brightnessInt + 0.5);
        int red = (int) (((color >> 16) & 0xff) * brightnessInt + 0.5);
        return 0xff000000 | (red << 16) | (green << 8) | blue;
    }
}
