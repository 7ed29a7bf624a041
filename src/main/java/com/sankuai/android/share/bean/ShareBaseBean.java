/*
 * A plain data holder. The constructor fixes the title, content, url and image url. Content, the
 * H5 flag, bgName, buName, cid and the mini program pair can be changed later through setters.
 * Fields left unset stay null, or false for isH5.
 */
package com.sankuai.android.share.bean;

import com.sankuai.android.share.interfaces.IShareAction;

import java.io.Serializable;

/**
 * What is shared: title, text, link and image, plus the business names and page id that the share
 * statistics report. Serializable, so a share screen can receive it in an intent.
 */
public class ShareBaseBean implements Serializable {

    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private boolean isH5;
    private String bgName;
    private String buName;
    private String cid;
    private String miniProgramId;
    private String miniProgramPath;

    /**
     * No null checks are made: any of the four values may be null, and each is returned as it was
     * given.
     */
    public ShareBaseBean(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title that a channel shows; every channel shows the bean's title.
     */
    public String getTitleForChannel(IShareAction.ShareChannel channel) {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * content is the only constructor field with a setter, so the text can be replaced after the
     * bean is built while the title and links cannot.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isH5() {
        return isH5;
    }

    public void setH5(boolean h5) {
        isH5 = h5;
    }

    public String getBgName() {
        return bgName;
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    public String getBuName() {
        return buName;
    }

    public void setBuName(String buName) {
        this.buName = buName;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    /**
     * The id and the path are set together, so one cannot be changed without passing the other
     * again.
     */
    public void setMiniProgram(String miniProgramId, String miniProgramPath) {
        this.miniProgramId = miniProgramId;
        this.miniProgramPath = miniProgramPath;
    }
}
