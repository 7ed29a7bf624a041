/*
 * Represents the outcome of an operation as a success flag and a message string, and converts it
 * between the archive format, Android parcels, DPObject and JSON. decode and the private Parcel
 * constructor both dispatch on the tags 42880 (msg) and 53430 (success) with if/else chains,
 * reading until the input signals its end. writeToParcel stores the boolean as an int and the
 * Parcel constructor turns it back, so both must agree on that encoding. Most methods first hand
 * the call to PatchProxy with the static changeQuickRedirect and return its result when isSupport
 * accepts.
 */
package com.dianping.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.DPObject;
import com.dianping.archive.ArchiveException;
import com.dianping.archive.Decodable;
import com.dianping.archive.DecodingFactory;
import com.dianping.archive.Unarchiver;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImNativeOperateResponse implements Parcelable, Decodable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DecodingFactory<ImNativeOperateResponse> DECODER = new DecodingFactory<ImNativeOperateResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImNativeOperateResponse[] createArray(int size) {
            return new ImNativeOperateResponse[size];
        }

        @Override
        public ImNativeOperateResponse createInstance(int type) {
            Object[] objArr = {new Integer(type)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b20b1b322b749ddf7c00bf17f7884620", 4611686018427387904L)) {
                return (ImNativeOperateResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b20b1b322b749ddf7c00bf17f7884620");
            }
            // Only type code 10522 produces an instance; other codes produce null.
            if (type == 10522) {
                return new ImNativeOperateResponse();
            }
            return null;
        }
    };
    /**
     * Parcel rebuilding goes through the private constructor below, which reads tag/value pairs
     * until -1.
     */
    public static final Parcelable.Creator<ImNativeOperateResponse> CREATOR = new Parcelable.Creator<ImNativeOperateResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.os.Parcelable.Creator
        public ImNativeOperateResponse[] newArray(int size) {
            return new ImNativeOperateResponse[size];
        }

        @Override // android.os.Parcelable.Creator
        public ImNativeOperateResponse createFromParcel(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ff362a01e005dc6fc4f92e381afcc41", 4611686018427387904L)) {
                return (ImNativeOperateResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ff362a01e005dc6fc4f92e381afcc41");
            } else {
                return new ImNativeOperateResponse(parcel);
            }
        }
    };
    /**
     * msg and success appear under these same keys in JSON and in toDPObject.
     */
    @SerializedName("msg")
    public String msg;
    @SerializedName("success")
    public boolean success;

    @Override // com.dianping.archive.Decodable
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] objArr = {unarchiver};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5bfa929b2b1e084130324b89f336c4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5bfa929b2b1e084130324b89f336c4d");
            return;
        }
        // A non-positive member tag ends decoding. 42880 reads a string into msg, 53430 reads a
        // boolean into success, and any other tag goes to skipAny so the next read starts on a
        // tag. A field whose tag is absent keeps its value, which is null or false on a new
        // instance.
        while (true) {
            int flag = unarchiver.readMemberHash();
            if (flag > 0) {
                if (flag != 42880) {
                    if (flag != 53430) {
                        unarchiver.skipAny();
                    } else {
                        this.success = unarchiver.readBoolean();
                    }
                } else {
                    this.msg = unarchiver.readString();
                }
            } else {
                return;
            }
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "93a6801dd685fe74162c438715e1f5f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "93a6801dd685fe74162c438715e1f5f5");
            return;
        }
        dest.writeInt(42880);
        dest.writeString(this.msg);
        dest.writeInt(53430);
        // Booleans go into the parcel as 1 or 0; the reader treats only 1 as true, so any other
        // int would read back as false.
        dest.writeInt(this.success ? 1 : 0);
        // Closing -1; the reading loop returns only when it sees it.
        dest.writeInt(-1);
    }

    public ImNativeOperateResponse() {
    }

    private ImNativeOperateResponse(Parcel source) {
        Object[] objArr = {source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35ee3208cd6e60756f0cac3fad39643b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35ee3208cd6e60756f0cac3fad39643b");
            return;
        }
        // Example: the sequence 42880, "ok", 53430, 1, -1 sets msg to "ok" and success to true,
        // then returns.
        while (true) {
            int flag = source.readInt();
            if (flag == -1) {
                return;
            }
            if (flag != 42880) {
                if (flag == 53430) {
                    this.success = source.readInt() == 1;
                }
            } else {
                this.msg = source.readString();
            }
        }
    }

    /**
     * The output has the input's length, so output index i always corresponds to input index i and
     * null slots stay null; null or empty input returns null.
     */
    public static DPObject[] toDPObjectArray(ImNativeOperateResponse[] array) {
        Object[] objArr = {array};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "70bb0622f4dbbdb77d7df739a2f25fb2", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "70bb0622f4dbbdb77d7df739a2f25fb2");
        } else if (array == null || array.length <= 0) {
            return null;
        } else {
            DPObject[] dpObjects = new DPObject[array.length];
            for (int i = 0; i < dpObjects.length; i++) {
                if (array[i] != null) {
                    dpObjects[i] = array[i].toDPObject();
                } else {
                    dpObjects[i] = null;
                }
            }
            return dpObjects;
        }
    }

    public DPObject toDPObject() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db54edd50001d3e3bb9e949697fc9310", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db54edd50001d3e3bb9e949697fc9310");
        }
        // putBoolean keeps success as a boolean in the DPObject, not the 1/0 int used in parcels.
        return new DPObject("ImNativeOperateResponse").edit().putString("msg", this.msg).putBoolean("success", this.success).build();
    }

    public String toJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "63ee9405032681f603a68c5d747f9574", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "63ee9405032681f603a68c5d747f9574");
        }
        // success is always emitted because a primitive boolean is never null, while msg is
        // omitted when null under Gson's default settings.
        return new Gson().toJson(this);
    }
}
