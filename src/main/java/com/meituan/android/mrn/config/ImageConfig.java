/*
 * One shared instance, built when the class loads. Nothing in the class assigns its two fields, so
 * the load timeout reads 0 and enableShrink reads false.
 */
package com.meituan.android.mrn.config;

/**
 * Image settings of MRN pages. No remote config is known for them here, so each keeps its
 * unset value, which its readers treat as "use the default".
 */
public class ImageConfig {
    private static final ImageConfig INSTANCE = new ImageConfig();

    private long mMRNBoxLoadTimeout;
    private boolean mEnableShrink;

    public static ImageConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Milliseconds a box view may take to render; 0 when unset.
     */
    public long getMRNBoxLoadTimeout() {
        return mMRNBoxLoadTimeout;
    }

    public boolean enableShrink() {
        return mEnableShrink;
    }
}
