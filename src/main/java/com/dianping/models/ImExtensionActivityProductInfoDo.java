/*
 * Holds two int fields and one string and moves them between the archive stream (decode), an
 * Android Parcel (writeToParcel, and the private Parcel constructor reached through CREATOR), a
 * DPObject and Gson JSON. It has no nested model objects, so each form reads or writes the three
 * values directly. ImExtensionActivityDo embeds one of these and reaches it through DECODER, a
 * readParcelable call with a class-specific loader, and toDPObject. Most methods first consult
 * PatchProxy and delegate to accessDispatch when it reports support.
 */
package com.dianping.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.DPObject;
import com.dianping.archive.Unarchiver;
import com.dianping.archive.ArchiveException;
import com.dianping.archive.Decodable;
import com.dianping.archive.DecodingFactory;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class ImExtensionActivityProductInfoDo implements Parcelable, Decodable, Serializable {
    /**
     * Used by the outer class's methods; the anonymous DECODER and CREATOR classes shadow it with
     * their own static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DecodingFactory<ImExtensionActivityProductInfoDo> DECODER = new DecodingFactory<ImExtensionActivityProductInfoDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.dianping.archive.DecodingFactory
        public ImExtensionActivityProductInfoDo[] createArray(int count) {
            return new ImExtensionActivityProductInfoDo[count];
        }

        @Override // com.dianping.archive.DecodingFactory
        public ImExtensionActivityProductInfoDo createInstance(int index) {
            Object[] args = {new Integer(index)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "fd8927e9f090d0d3dc29185445fa9dba", 4611686018427387904L)) {
                return (ImExtensionActivityProductInfoDo) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "fd8927e9f090d0d3dc29185445fa9dba");
            } else if (index == 16197) {
                return new ImExtensionActivityProductInfoDo();
            } else {
                return null;
            }
        }
    };
    public static final Parcelable.Creator<ImExtensionActivityProductInfoDo> CREATOR = new Parcelable.Creator<ImExtensionActivityProductInfoDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.os.Parcelable.Creator
        public ImExtensionActivityProductInfoDo createFromParcel(Parcel in) {
            Object[] args = {in};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "8dda266eadeb83e6eb6c18c996983a5a", 4611686018427387904L)) {
                return (ImExtensionActivityProductInfoDo) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "8dda266eadeb83e6eb6c18c996983a5a");
            }
            return new ImExtensionActivityProductInfoDo(in);
        }

        @Override // android.os.Parcelable.Creator
        public ImExtensionActivityProductInfoDo[] newArray(int size) {
            return new ImExtensionActivityProductInfoDo[size];
        }
    };
    /**
     * The ints default to 0 and productName to null when their key is absent, so a stored 0 cannot
     * be told apart from a missing value in any of the four forms.
     */
    @SerializedName("productCode")
    public int productCode;
    @SerializedName("productName")
    public String productName;
    @SerializedName("imSendUnitType")
    public int imSendUnitType;

    /**
     * Returns 0 because writeToParcel writes only ints and a string and no file descriptors.
     */
    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // com.dianping.archive.Decodable
    public void decode(Unarchiver decoder) throws ArchiveException {
        Object[] args = {decoder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "c272d51de7a756744f02f945f4d5c8e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "c272d51de7a756744f02f945f4d5c8e1");
            return;
        }
        // Reads tagged fields until readMemberHash gives zero or less. The three known keys may
        // come in any order, and skipAny discards the value of any other key so the next key is
        // read from the right place.
        while (true) {
            int index = decoder.readMemberHash();
            if (index > 0) {
                switch (index) {
                    case 14948:
                        this.imSendUnitType = decoder.readInt();
                        break;
                    case 22916:
                        this.productName = decoder.readString();
                        break;
                    case 36133:
                        this.productCode = decoder.readInt();
                        break;
                    default:
                        decoder.skipAny();
                        break;
                }
            } else {
                return;
            }
        }
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flag) {
        Object[] args = {dest, new Integer(flag)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "5fce4c8f24417a0f27ee2ded1dc70800", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "5fce4c8f24417a0f27ee2ded1dc70800");
            return;
        }
        // Fields go out as tag/value pairs in the order name, code, unit type. That order differs
        // from the reader's case order, which is fine because reading is keyed by tag.
        dest.writeInt(22916);
        dest.writeString(this.productName);
        dest.writeInt(36133);
        dest.writeInt(this.productCode);
        dest.writeInt(14948);
        dest.writeInt(this.imSendUnitType);
        // The Parcel constructor's loop can only exit on this -1. When this object is nested
        // inside ImExtensionActivityDo, it also marks where the outer object's next tag begins.
        dest.writeInt(-1);
    }

    public ImExtensionActivityProductInfoDo() {
    }

    private ImExtensionActivityProductInfoDo(Parcel in) {
        Object[] args = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "3df963af3507f9308f13b9afca537f39", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "3df963af3507f9308f13b9afca537f39");
            return;
        }
        // Without a default case, an unexpected tag is passed over but its value is not read, so
        // the following int would be taken as the next tag. writeToParcel and this switch must use
        // the same tag set.
        while (true) {
            int index = in.readInt();
            if (index != -1) {
                switch (index) {
                    case 14948:
                        this.imSendUnitType = in.readInt();
                        break;
                    case 22916:
                        this.productName = in.readString();
                        break;
                    case 36133:
                        this.productCode = in.readInt();
                        break;
                }
            } else {
                return;
            }
        }
    }

    public static DPObject[] toDPObjectArray(ImExtensionActivityProductInfoDo[] array) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{array}, null, changeQuickRedirect2, true, "69c80c81c9fcf6e0ee9f728b1f394f0f", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(new Object[]{array}, null, changeQuickRedirect2, true, "69c80c81c9fcf6e0ee9f728b1f394f0f");
        } else if (array == null || array.length <= 0) {
            return null;
        } else {
            DPObject[] dpObjectArray = new DPObject[array.length];
            for (int i = 0; i < array.length; i++) {
                if (array[i] != null) {
                    dpObjectArray[i] = array[i].toDPObject();
                } else {
                    dpObjectArray[i] = null;
                }
            }
            return dpObjectArray;
        }
    }

    public DPObject toDPObject() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "9dd6af0e16b3c7a38c1525fabe0a477b", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "9dd6af0e16b3c7a38c1525fabe0a477b");
        }
        // DPObject keys are capitalized (ProductName, ProductCode, ImSendUnitType) and differ from
        // the JSON names. A null productName is passed through unchanged.
        return new DPObject("ImExtensionActivityProductInfoDo").edit().putString("ProductName", this.productName).putInt("ProductCode", this.productCode).putInt("ImSendUnitType", this.imSendUnitType).build();
    }

    public String toJson() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "1fed1739a239141375d6b0321ddc964b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "1fed1739a239141375d6b0321ddc964b");
        }
        // A new Gson is built on each call. The output uses the SerializedName keys, always
        // includes both ints even when they are 0, and omits productName when it is null.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
