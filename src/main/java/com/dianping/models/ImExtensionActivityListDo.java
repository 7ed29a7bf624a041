/*
 * Wraps an array of ImExtensionActivityDo records and carries it through the same four forms as
 * its element type: archive decoding, Parcel writing and reading, DPObject conversion and Gson
 * JSON. Each form handles only the array itself and passes every element to
 * ImExtensionActivityDo's DECODER, CREATOR or toDPObjectArray, so the element format rules live in
 * that class. Most methods check PatchProxy first and delegate to accessDispatch when it reports
 * support.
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

public class ImExtensionActivityListDo implements Parcelable, Decodable, Serializable {
    /**
     * Used by this class's methods; the anonymous factory classes below each declare their own
     * field of this name, which shadows it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DecodingFactory<ImExtensionActivityListDo> DECODER = new DecodingFactory<ImExtensionActivityListDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.dianping.archive.DecodingFactory
        public ImExtensionActivityListDo[] createArray(int count) {
            return new ImExtensionActivityListDo[count];
        }

        @Override // com.dianping.archive.DecodingFactory
        public ImExtensionActivityListDo createInstance(int index) {
            Object[] args = {new Integer(index)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "64f3f654c3cf478da641bf30a21821cb", 4611686018427387904L)) {
                return (ImExtensionActivityListDo) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "64f3f654c3cf478da641bf30a21821cb");
            } else if (index == 43936) {
                return new ImExtensionActivityListDo();
            } else {
                return null;
            }
        }
    };
    public static final Parcelable.Creator<ImExtensionActivityListDo> CREATOR = new Parcelable.Creator<ImExtensionActivityListDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.os.Parcelable.Creator
        public ImExtensionActivityListDo createFromParcel(Parcel in) {
            Object[] args = {in};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "fd9ad7ad0c7d6e986a111c02dbb5ca2b", 4611686018427387904L)) {
                return (ImExtensionActivityListDo) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "fd9ad7ad0c7d6e986a111c02dbb5ca2b");
            }
            return new ImExtensionActivityListDo(in);
        }

        @Override // android.os.Parcelable.Creator
        public ImExtensionActivityListDo[] newArray(int size) {
            return new ImExtensionActivityListDo[size];
        }
    };
    /**
     * This stays null when no list key was read. toDPObject also maps a zero-length array to a
     * null List entry.
     */
    @SerializedName("list")
    public ImExtensionActivityDo[] list;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // com.dianping.archive.Decodable
    public void decode(Unarchiver decoder) throws ArchiveException {
        Object[] args = {decoder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "42f09214dce909697d0668cf675cfeca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "42f09214dce909697d0668cf675cfeca");
            return;
        }
        // The loop ends at the first key of zero or less. Key 9370 reads the element array through
        // ImExtensionActivityDo.DECODER. Any other key has its value skipped whole, so the
        // following key is read from the right position.
        while (true) {
            int index = decoder.readMemberHash();
            if (index > 0) {
                switch (index) {
                    case 9370:
                        this.list = decoder.readArray(ImExtensionActivityDo.DECODER);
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
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "7b069990dc4eeee6e92b1c91d00d2a26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "7b069990dc4eeee6e92b1c91d00d2a26");
            return;
        }
        // writeTypedArray writes a length, or a null marker, followed by each element's own tagged
        // fields, and each element ends with its own -1. The final -1 then ends this object's
        // stream.
        dest.writeInt(9370);
        dest.writeTypedArray(this.list, flag);
        dest.writeInt(-1);
    }

    public ImExtensionActivityListDo() {
    }

    private ImExtensionActivityListDo(Parcel in) {
        Object[] args = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "c6e4612b7bd45384778ef123351f7689", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "c6e4612b7bd45384778ef123351f7689");
            return;
        }
        // With no default case, a tag other than 9370 before the -1 would leave its value unread,
        // so writeToParcel and this switch must change together.
        while (true) {
            int index = in.readInt();
            if (index != -1) {
                switch (index) {
                    case 9370:
                        // createTypedArray reads back the length written by writeTypedArray and
                        // builds each non-null element through ImExtensionActivityDo.CREATOR,
                        // which calls that class's private Parcel constructor.
                        this.list = in.createTypedArray(ImExtensionActivityDo.CREATOR);
                        break;
                }
            } else {
                return;
            }
        }
    }

    public static DPObject[] toDPObjectArray(ImExtensionActivityListDo[] array) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{array}, null, changeQuickRedirect2, true, "5530c149050ad4505ac633da596d03ed", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(new Object[]{array}, null, changeQuickRedirect2, true, "5530c149050ad4505ac633da596d03ed");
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
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "0cd0db5c47f917e975c8f631c03a3f8d", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "0cd0db5c47f917e975c8f631c03a3f8d");
        }
        // The List entry is null both when list is null and when it has zero elements, because the
        // element class's toDPObjectArray returns null for both.
        return new DPObject("ImExtensionActivityListDo").edit().putArray("List", ImExtensionActivityDo.toDPObjectArray(this.list)).build();
    }

    public String toJson() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "3b48b3aa14a2a94b7c87d9ed59dd5085", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "3b48b3aa14a2a94b7c87d9ed59dd5085");
        }
        // The JSON has a single "list" key holding each element's JSON, and that key is omitted
        // when list is null.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
