/*
 * Process-wide singleton holding the look that the host sets. The theme, business config and JSON
 * colours are written by setters and read by the pages, while every other getter returns a fixed
 * SDK value.
 */
package com.meituan.android.yoda.config.ui;

import android.graphics.drawable.Drawable;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaUIConfig;
import com.meituan.android.yoda.util.Utils;

import org.json.JSONObject;

/**
 * The look of the verification pages. Without a business theme the SDK's own drawables and
 * colours are used, so each drawable here is null; the style comes from YodaConfirm.setStyle and
 * the toolbar title from the config of YodaConfirm.registerBusinessUIConfig.
 */
public final class UIConfigEntrance {

    /**
     * Created eagerly; every caller of get() shares these fields.
     */
    private static final UIConfigEntrance INSTANCE = new UIConfigEntrance();

    /**
     * Volatile, so a value set on one thread is seen by pages on the main thread; -1 means no
     * style was set.
     */
    private volatile int mTheme = -1;
    private volatile YodaUIConfig mBusinessConfig;
    private volatile JSONObject mUIConfig;

    private UIConfigEntrance() {
    }

    public static UIConfigEntrance get() {
        return INSTANCE;
    }

    public void setTheme(int theme) {
        mTheme = theme;
    }

    /**
     * The style that YodaConfirm.setStyle gave, else the SDK's dialog style.
     */
    public int getTheme() {
        // Any value above zero counts as set, so both 0 and -1 fall back. Example: after
        // setTheme(0) the SDK style is returned.
        return mTheme > 0 ? mTheme : R.style.YodaAlertDialogStyle;
    }

    public void setBusinessUIConfig(YodaUIConfig config) {
        mBusinessConfig = config;
    }

    /**
     * The registered business title, else the SDK's own.
     */
    public String getToolbarTitle() {
        // Read once into a local, so a concurrent setBusinessUIConfig cannot change it between the
        // null check and the call.
        YodaUIConfig config = mBusinessConfig;
        String title = config == null ? null : config.getToolbarTitle();
        // A registered config whose title is null also falls back to the SDK string.
        return title != null ? title : Utils.getString(R.string.yoda_verify);
    }

    public void setUIConfig(JSONObject config) {
        mUIConfig = config;
    }

    /**
     * The page colours and texts given as JSON (the keys of KNBUtil.parseUIConfig); null when
     * none is given, and the pages keep their own look.
     */
    public JSONObject getUIConfig() {
        return mUIConfig;
    }

    /**
     * This and usingBusinessTheme always return false, so callers branching on them always take
     * the false side.
     */
    public boolean usingNewConfigAPI() {
        return false;
    }

    public boolean usingBusinessTheme() {
        return false;
    }

    /**
     * The cursor colour of the SDK's fields; -1 when none is set, so the field's style decides.
     */
    public int getCursorColor() {
        return -1;
    }

    /**
     * The frame colour of the SDK's character boxes.
     */
    public int getFrameColor() {
        return Utils.getColor(R.color.yoda_default_frame_color);
    }

    public int getTextColor() {
        return Utils.getColor(R.color.yoda_primary);
    }

    public int getPrimaryColor() {
        return Utils.getColor(R.color.yoda_primary);
    }

    public String getSlideDialogTitle() {
        return null;
    }

    public Drawable getSlideProgressDrawable() {
        return null;
    }

    public Drawable getKeyProgressDrawable() {
        return null;
    }

    public Drawable getSuccessProgressDrawable() {
        return null;
    }

    public Drawable getFailedProgressDrawable() {
        return null;
    }

    public Drawable getDialogSlideErrorBackgroundDrawable() {
        return null;
    }

    public Drawable getNineDiagramDividerDrawable() {
        return null;
    }

    public Drawable getNineDiagramCloseDrawable() {
        return null;
    }

    /**
     * The caption colour of the picture verification; -1 when none is set.
     */
    public int getNineDiagramTextColor() {
        return -1;
    }
}
