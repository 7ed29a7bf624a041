/*
 * Mutable record tying an extra name to a pair of integer layout ids, one for the send side and
 * one for the receive side, plus a view holder class name. It can be created through the static
 * factory or the constructor, read and changed through getters and setters or directly through the
 * public fields, and printed with toString.
 */
package com.dianping.parrot.annotation.model;

public class ViewHolderModel {

    /**
     * The sendContentId and receiveContentId arguments are stored as sendLayoutId and
     * receiveLayoutId. The values are not checked, so zero or negative ids are kept as given.
     */
    public static ViewHolderModel build(String name, int sendContentId, int receiveContentId, String viewHolderClass) {
        return new ViewHolderModel(name, sendContentId, receiveContentId, viewHolderClass);
    }

    public String extraName;
    /**
     * The layout ids are primitive ints, so an unset id reads as 0 rather than null, unlike the
     * string ids in DataInfo.
     */
    public int sendLayoutId;
    public int receiveLayoutId;
    public String viewHolderClass;

    public ViewHolderModel(String extraName, int sendLayoutId, int receiveLayoutId, String viewHolderClass) {
        this.extraName = extraName;
        this.sendLayoutId = sendLayoutId;
        this.receiveLayoutId = receiveLayoutId;
        this.viewHolderClass = viewHolderClass;
    }


    public String getExtraName() {
        return extraName;
    }

    public int getSendLayoutId() {
        return sendLayoutId;
    }

    public int getReceiveLayoutId() {
        return receiveLayoutId;
    }

    public String getViewHolderClass() {
        return viewHolderClass;
    }

    public void setExtraName(String extraName) {
        this.extraName = extraName;
    }

    public void setSendLayoutId(int sendLayoutId) {
        this.sendLayoutId = sendLayoutId;
    }

    public void setReceiveLayoutId(int receiveLayoutId) {
        this.receiveLayoutId = receiveLayoutId;
    }

    public void setViewHolderClass(String viewHolderClass) {
        this.viewHolderClass = viewHolderClass;
    }

    @Override
    public String toString() {
        // The two layout ids print as plain numbers and viewHolderClass is unquoted, while
        // extraName is wrapped in single quotes.
        return "ViewHolderModel{" +
                "extraName='" + extraName + '\'' +
                ", sendLayoutId=" + sendLayoutId +
                ", receiveLayoutId=" + receiveLayoutId +
                ", viewHolderClass=" + viewHolderClass +
                '}';
    }
}
