/*
 * A plain data holder filled for one channel and passed to IShareBridge.share; fields left null
 * are not set.
 */
package com.drarevel.android.service.share;

/**
 * What is shared to one channel. mode 1 shares the image at imgUrl; 0 shares a link card.
 */
public class ShareModel {
    public String title;
    public String content;
    public String imgUrl;
    public String shareUrl;
    public String miniProgramPath;
    public String miniProgramId;
    public String cid;
    public int mode;
}
