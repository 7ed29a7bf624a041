/*
 * Mutable settings that MediaPreviewBuilder fills in; position stays -1 until setPosition is
 * called.
 */
package com.sankuai.xm.integration.mediapreviewer;

/**
 * 参数
 *
 */

public class PreviewConfig {
    public String uuid;
    public String chatActivityId;
    public int position = -1;
}
