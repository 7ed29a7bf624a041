/*
 * Plain mutable holder for two message strings, an edit flag, an original index and a trace id.
 * The constructor stores all five unless a PatchProxy redirect handles the call, and the accessors
 * cover only the two strings and the edit flag.
 */
package com.dianping.parrot.kit.album.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RobotMessageModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String sendMessage;
    public String contentMessage;
    public boolean isEdit;
    /**
     * originalIndex and traceId have no accessors; they are set only by the constructor or by
     * direct field access.
     */
    public int originalIndex;
    public String traceId;

    public RobotMessageModel(String sendMessage, String contentMessage, boolean isEdit, int originalIndex, String traceId) {
        // The boolean is boxed as a Byte of 1 or 0 for the argument array; when redirected, the
        // else branch is skipped and the fields keep their defaults of null, false and 0.
        if (PatchProxy.isSupport(new Object[]{sendMessage, contentMessage, new Byte(isEdit ? (byte)1 : (byte)0), new Integer(originalIndex), traceId}, this, changeQuickRedirect, false, "e75d6ea131e1e98ad3813f3ea6e80ac6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{sendMessage, contentMessage, new Byte(isEdit ? (byte)1 : (byte)0), new Integer(originalIndex), traceId}, this, changeQuickRedirect, false, "e75d6ea131e1e98ad3813f3ea6e80ac6");
        } else {
            this.sendMessage = sendMessage;
            this.contentMessage = contentMessage;
            this.isEdit = isEdit;
            this.originalIndex = originalIndex;
            this.traceId = traceId;
        }
    }

    public boolean isEdit() {
        return this.isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public String getSendMessage() {
        return this.sendMessage;
    }

    public void setSendMessage(String sendMessage) {
        this.sendMessage = sendMessage;
    }

    public String getContentMessage() {
        return this.contentMessage;
    }

    public void setContentMessage(String contentMessage) {
        this.contentMessage = contentMessage;
    }
}
