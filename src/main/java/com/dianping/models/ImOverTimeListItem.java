/*
 * Wraps an array of OverTimeItem records and converts it among an archive stream, an Android
 * Parcel, a DPObject and JSON, handing each element to OverTimeItem's own DECODER, CREATOR and
 * toDPObjectArray. DECODER creates an empty instance only for one type hash, and decode then reads
 * the single known member and skips every other. The Parcel form is one tag, the typed array and a
 * -1 terminator. Most methods start with a PatchProxy guard that lets a registered patch replace
 * the call.
 */
package com.dianping.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.DPObject;
import com.dianping.archive.Decodable;
import com.dianping.archive.DecodingFactory;
import com.dianping.archive.Unarchiver;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImOverTimeListItem implements Parcelable, Decodable {
    /**
     * The PatchProxy key holder for this class's methods. The anonymous factories declare their
     * own shadowing copies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * createInstance returns a new empty wrapper only for hash 56645 and null otherwise. A caller
     * must check for null before calling decode.
     */
    public static final DecodingFactory<ImOverTimeListItem> DECODER = new DecodingFactory<ImOverTimeListItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.dianping.archive.DecodingFactory
        public ImOverTimeListItem[] createArray(int size) {
            return new ImOverTimeListItem[size];
        }

        @Override // com.dianping.archive.DecodingFactory
        public ImOverTimeListItem createInstance(int hash) {
            Object[] args = {new Integer(hash)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "7a9b2b4670709ee45e2969ea231d23b8", 4611686018427387904L)) {
                return (ImOverTimeListItem) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "7a9b2b4670709ee45e2969ea231d23b8");
            } else if (hash == 56645) {
                return new ImOverTimeListItem();
            } else {
                return null;
            }
        }
    };
    /**
     * createFromParcel relies on the private constructor to read the tag, the typed array and the
     * terminator.
     */
    public static final Parcelable.Creator<ImOverTimeListItem> CREATOR = new Parcelable.Creator<ImOverTimeListItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.os.Parcelable.Creator
        public ImOverTimeListItem createFromParcel(Parcel parcel) {
            Object[] args = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "7838b7aeb75b3afc8a41ddb05f057fd9", 4611686018427387904L)) {
                return (ImOverTimeListItem) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "7838b7aeb75b3afc8a41ddb05f057fd9");
            }
            return new ImOverTimeListItem(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public ImOverTimeListItem[] newArray(int size) {
            return new ImOverTimeListItem[size];
        }
    };
    /**
     * Can be null: it is never assigned when no matching member or tag arrives. Gson also emits it
     * as a JSON array of OverTimeItem under the overTimeData key.
     */
    @SerializedName("overTimeData")
    public OverTimeItem[] overTimeData;

    @Override // com.dianping.archive.Decodable
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] args = {unarchiver};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "63dc7d6d511cc9510f1010f5f60d4dbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "63dc7d6d511cc9510f1010f5f60d4dbd");
            return;
        }
        // each member is preceded by its hash; a non-positive hash ends the object
        while (true) {
            int hash = unarchiver.readMemberHash();
            // A hash of zero or less ends the object, so decode returns without reading further.
            if (hash <= 0) {
                return;
            }
            // Any member except 62446 is passed over with skipAny, so unknown members do not
            // misalign the stream.
            if (hash != 62446) {
                unarchiver.skipAny();
            } else {
                // The element type is read through OverTimeItem.DECODER, so each element's format
                // is defined by OverTimeItem, not here.
                this.overTimeData = unarchiver.readArray(OverTimeItem.DECODER);
            }
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = {parcel, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "dfbdc5600278d976f4e3b8fde1ae6816", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "dfbdc5600278d976f4e3b8fde1ae6816");
            return;
        }
        // Tag 62446 must match the tag the Parcel constructor checks. Otherwise the array bytes
        // would be read as tags.
        parcel.writeInt(62446);
        // Android's writeTypedArray writes -1 for a null array, and otherwise the length followed
        // by each element through its own writeToParcel, with a marker for null entries.
        // createTypedArray reverses this.
        parcel.writeTypedArray(this.overTimeData, flags);
        // The -1 terminator must follow the array so the reader's loop ends.
        parcel.writeInt(-1);
    }

    public ImOverTimeListItem() {
    }

    /**
     * A null array or a zero-length array gives null. Otherwise each slot holds that element's
     * toDPObject result, or null where the element is null.
     */
    public static DPObject[] toDPObjectArray(ImOverTimeListItem[] items) {
        Object[] args = {items};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, true, "f01b6de430738822cf3eec9101e9fc2b", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect2, true, "f01b6de430738822cf3eec9101e9fc2b");
        } else if (items == null || items.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[items.length];
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    objects[i] = items[i].toDPObject();
                } else {
                    objects[i] = null;
                }
            }
            return objects;
        }
    }

    public String toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "57f611b8ccce24a146632806f3eb3043", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "57f611b8ccce24a146632806f3eb3043");
        }
        // Gson nests each OverTimeItem in the array and leaves the static fields out.
        return new Gson().toJson(this);
    }

    /**
     * Loops over tags until -1. Only tag 62446 reads a value, so writeToParcel must write no other
     * tag before the terminator.
     */
    private ImOverTimeListItem(Parcel parcel) {
        Object[] args = {parcel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "9f814ec541f153a9413c3d00ad86887b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "9f814ec541f153a9413c3d00ad86887b");
            return;
        }
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                if (tag == 62446) {
                    // createTypedArray uses OverTimeItem.CREATOR for each element and returns null
                    // when the writer stored a null array.
                    this.overTimeData = parcel.createTypedArray(OverTimeItem.CREATOR);
                }
            } else {
                return;
            }
        }
    }

    public DPObject toDPObject() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "c1e786cb8c517df767d217f564fa9285", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "c1e786cb8c517df767d217f564fa9285");
        }
        // Converts the array through OverTimeItem.toDPObjectArray and stores the result under
        // overTimeData in a DPObject named ImOverTimeListItem.
        return new DPObject("ImOverTimeListItem").edit().putArray("overTimeData", OverTimeItem.toDPObjectArray(this.overTimeData)).build();
    }
}
