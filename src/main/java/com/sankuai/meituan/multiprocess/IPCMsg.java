/*
 * Carries one cross-process message: sender and target process names, a mini app id, a business
 * tag, a Bundle of parameters and a send time. It is Parcelable. writeToParcel flattens the
 * fields, and the Parcel constructor, reached through CREATOR, reads them back in the same order.
 * ITransferService writes messages with writeToParcel and rebuilds them with
 * CREATOR.createFromParcel. Apart from the Parcel constructor, the fields are filled only through
 * setters after the no-argument constructor.
 */
package com.sankuai.meituan.multiprocess;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IPCMsg implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * createFromParcel goes through createIPCMsg so that construction step can be redirected by a
     * patch; newArray only allocates.
     */
    public static final Creator<IPCMsg> CREATOR = new Creator<IPCMsg>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public IPCMsg createIPCMsg(Parcel source) {
            Object[] objArr = {source};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "9ea5998ec020812541c41cb432f1be2f", 4611686018427387904L)) {
                return (IPCMsg) PatchProxy.accessDispatch(objArr, this, redirect, false, "9ea5998ec020812541c41cb432f1be2f");
            }
            return new IPCMsg(source);
        }

        public IPCMsg[] newIPCMsgArray(int size) {
            return new IPCMsg[size];
        }

        @Override // android.os.Parcelable.Creator
        public IPCMsg createFromParcel(Parcel parcel) {
            return createIPCMsg(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public IPCMsg[] newArray(int size) {
            return newIPCMsgArray(size);
        }
    };
    private String fromProcess;
    private String toProcess;
    private String miniAppId;
    private String biz;
    /**
     * May be null; writeBundle and readBundle carry a null bundle across as null.
     */
    private Bundle params;
    /**
     * Set by the sender and carried through the parcel, but not included in toString.
     */
    private long sendTime;

    @Override
    public int describeContents() {
        return 0;
    }

    public IPCMsg() {
    }

    public String getFromProcess() {
        return this.fromProcess;
    }

    public void setFromProcess(String fromProcess) {
        this.fromProcess = fromProcess;
    }

    public void setToProcess(String toProcess) {
        this.toProcess = toProcess;
    }

    public String getMiniAppId() {
        return this.miniAppId;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getBiz() {
        return this.biz;
    }

    public Bundle getParams() {
        return this.params;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

    public void setSendTime(long sendTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(sendTime)}, this, changeQuickRedirect, false, "93121bd66f86111d4d2b94494b54924a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(sendTime)}, this, changeQuickRedirect, false, "93121bd66f86111d4d2b94494b54924a");
        } else {
            this.sendTime = sendTime;
        }
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "ba63e92f933afa8c6eacd718206723d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "ba63e92f933afa8c6eacd718206723d5");
            return;
        }
        // This field order, with biz before miniAppId, differs from the declaration order. It must
        // match the Parcel constructor exactly, or every later field is read from the wrong
        // offset.
        dest.writeString(this.fromProcess);
        dest.writeString(this.toProcess);
        dest.writeString(this.biz);
        dest.writeString(this.miniAppId);
        dest.writeBundle(this.params);
        dest.writeLong(this.sendTime);
    }

    public IPCMsg(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "6422551982a638742be85aa8ab76fbd0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "6422551982a638742be85aa8ab76fbd0");
            return;
        }
        this.fromProcess = in.readString();
        this.toProcess = in.readString();
        this.biz = in.readString();
        this.miniAppId = in.readString();
        // Uses this class's loader so Parcelable values of app classes inside params can be
        // resolved when read.
        this.params = in.readBundle(getClass().getClassLoader());
        this.sendTime = in.readLong();
    }

    @Override // java.lang.Object
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9be20e712aefe4509ff6f12fe3893685", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9be20e712aefe4509ff6f12fe3893685");
        }
        return "IPCMsg{fromProcess='" + this.fromProcess + "', toProcess='" + this.toProcess + "', miniAppId='" + this.miniAppId + "', biz='" + this.biz + "', params='" + this.params + "'}";
    }
}
