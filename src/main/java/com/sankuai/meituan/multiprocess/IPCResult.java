/*
 * Holds the outcome of a synchronous IPC call: an integer code, an optional message and an
 * optional Bundle of data. On the sendSync path, ITransferService writes it into the reply parcel
 * with writeToParcel, and the proxy rebuilds it through CREATOR. The write order and the Parcel
 * constructor's read order therefore form one contract. The two-argument constructor sets the code
 * and message; data is attached afterwards with setData.
 */
package com.sankuai.meituan.multiprocess;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IPCResult implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * createFromParcel goes through createIPCResult so the construction step can be patched;
     * newArray only allocates.
     */
    public static final Creator<IPCResult> CREATOR = new Creator<IPCResult>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public IPCResult createIPCResult(Parcel source) {
            Object[] objArr = {source};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "daf9dc39acabadd6fa7a54c589fab0c8", 4611686018427387904L)) {
                return (IPCResult) PatchProxy.accessDispatch(objArr, this, redirect, false, "daf9dc39acabadd6fa7a54c589fab0c8");
            }
            return new IPCResult(source);
        }

        public IPCResult[] newIPCResultArray(int size) {
            return new IPCResult[size];
        }

        @Override // android.os.Parcelable.Creator
        public IPCResult createFromParcel(Parcel parcel) {
            return createIPCResult(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public IPCResult[] newArray(int size) {
            return newIPCResultArray(size);
        }
    };
    private int code;
    /**
     * Null unless setData is called; a null bundle survives the parcel round trip as null.
     */
    private Bundle data;
    private String message;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public IPCResult() {
    }

    public IPCResult(int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, "4889d8fd5eb2f8da2ab877dd3f255579", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, "4889d8fd5eb2f8da2ab877dd3f255579");
            return;
        }
        this.code = code;
        this.message = msg;
    }

    public int getCode() {
        return this.code;
    }

    public Bundle getData() {
        return this.data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "1f558505d946f085f7cfbde160ee61f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "1f558505d946f085f7cfbde160ee61f2");
            return;
        }
        // The order code, message, data must match the Parcel constructor; changing one side alone
        // misreads every following field.
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeBundle(this.data);
    }

    public IPCResult(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "236dce8095af687e74a0f82472f4e340", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "236dce8095af687e74a0f82472f4e340");
            return;
        }
        this.code = in.readInt();
        this.message = in.readString();
        // Reads with this class's loader so that Parcelables of app classes inside data can be
        // resolved.
        this.data = in.readBundle(getClass().getClassLoader());
    }
}
