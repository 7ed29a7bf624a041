/*
 * Carries a message-list record (chat type, head line, an ImAccess value, an ImMessageData array,
 * range time and shop type) and moves it between four forms. decode fills it from the archive
 * format, and DECODER creates the instances. writeToParcel, CREATOR and the private Parcel
 * constructor copy it across Android parcels, toDPObject builds a DPObject, and toJson renders
 * JSON. The archive and parcel paths both identify each field by the same integer tag rather than
 * by position, and nested values go through the DECODER, CREATOR and toDPObject of ImAccess and
 * ImMessageData. Most methods first offer the call to PatchProxy and return its result when it
 * accepts.
 */
package com.dianping.models;

import com.dianping.model.SingleClassLoader;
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

import java.io.Serializable;

public class ImMessageList implements Parcelable, Decodable, Serializable {
    /**
     * Static hook passed to PatchProxy.isSupport at the top of most methods; when isSupport
     * returns true, the method returns what accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DecodingFactory<ImMessageList> DECODER = new DecodingFactory<ImMessageList>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImMessageList[] createArray(int size) {
            return new ImMessageList[size];
        }

        @Override
        public ImMessageList createInstance(int type) {
            Object[] objArr = {new Integer(type)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f1c18c28f24ade527941aff654217a70", 4611686018427387904L)) {
                return (ImMessageList) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f1c18c28f24ade527941aff654217a70");
            }
            // Only type code 52282 yields a new, empty instance for decode to fill; any other code
            // yields null.
            if (type == 52282) {
                return new ImMessageList();
            }
            return null;
        }
    };
    /**
     * createFromParcel hands the parcel to the private constructor, which expects the tagged
     * layout that writeToParcel produces.
     */
    public static final Parcelable.Creator<ImMessageList> CREATOR = new Parcelable.Creator<ImMessageList>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.os.Parcelable.Creator
        public ImMessageList[] newArray(int size) {
            return new ImMessageList[size];
        }

        @Override // android.os.Parcelable.Creator
        public ImMessageList createFromParcel(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1fc3563654d8f78766eb1bf97163646", 4611686018427387904L)) {
                return (ImMessageList) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1fc3563654d8f78766eb1bf97163646");
            } else {
                return new ImMessageList(parcel);
            }
        }
    };
    @SerializedName("chatType")
    public int chatType;
    @SerializedName("headLine")
    public String headLine;
    @SerializedName("imAccess")
    public ImAccess imAccess;
    @SerializedName("messageList")
    public ImMessageData[] messageList;
    @SerializedName("rangeTime")
    public int rangeTime;
    @SerializedName("shopType")
    public int shopType;

    @Override // com.dianping.archive.Decodable
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] objArr = {unarchiver};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e90b6821a70d03245a6be4d2f6c831d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e90b6821a70d03245a6be4d2f6c831d7");
            return;
        }
        // Reads tags until readMemberHash returns zero or less. Each known tag fills one field and
        // continues the loop, so fields may arrive in any order and a repeated tag overwrites the
        // earlier value. A field whose tag never comes keeps its current value, which is 0 or null
        // on a fresh instance.
        while (true) {
            int flag = unarchiver.readMemberHash();
            if (flag > 0) {
                switch (flag) {
                    case 14389:
                        this.shopType = unarchiver.readInt();
                        continue;
                    case 24190:
                        // Each array element is decoded through ImMessageData.DECODER.
                        this.messageList = unarchiver.readArray(ImMessageData.DECODER);
                        continue;
                    case 29487:
                        this.rangeTime = unarchiver.readInt();
                        continue;
                    case 42817:
                        this.headLine = unarchiver.readString();
                        continue;
                    case 54855:
                        this.imAccess = unarchiver.readObject(ImAccess.DECODER);
                        continue;
                    case 55125:
                        this.chatType = unarchiver.readInt();
                        continue;
                    default:
                        // skipAny consumes the value of an unknown tag so the next readMemberHash
                        // starts on a tag; this break only leaves the switch, and the while loop
                        // reads on.
                        unarchiver.skipAny();
                        break;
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
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b06a4432f3600742749783a57c05a762", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b06a4432f3600742749783a57c05a762");
            return;
        }
        // Each field goes out as its tag followed by its value. The Parcel constructor matches on
        // tags, so this order need not follow its case order, but every tag must be followed by
        // the same value type in both places.
        dest.writeInt(54855);
        dest.writeParcelable(this.imAccess, flags);
        dest.writeInt(55125);
        dest.writeInt(this.chatType);
        dest.writeInt(42817);
        dest.writeString(this.headLine);
        dest.writeInt(14389);
        dest.writeInt(this.shopType);
        dest.writeInt(24190);
        // A null messageList is written as length -1 and createTypedArray returns null for it, so
        // null survives a round trip.
        dest.writeTypedArray(this.messageList, flags);
        dest.writeInt(29487);
        dest.writeInt(this.rangeTime);
        // End marker: the reading loop in the Parcel constructor stops only on -1.
        dest.writeInt(-1);
    }

    public ImMessageList() {
    }

    private ImMessageList(Parcel source) {
        Object[] objArr = {source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e889c506a04ba23137bc1d500660b81d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e889c506a04ba23137bc1d500660b81d");
            return;
        }
        // Example: reading 55125 then 3 sets chatType to 3, and the next int is read as a new tag;
        // the loop returns at the -1 written last.
        while (true) {
            int flag = source.readInt();
            if (flag == -1) {
                return;
            }
            switch (flag) {
                case 14389:
                    this.shopType = source.readInt();
                    break;
                case 24190:
                    this.messageList = source.createTypedArray(ImMessageData.CREATOR);
                    break;
                case 29487:
                    this.rangeTime = source.readInt();
                    break;
                case 42817:
                    this.headLine = source.readString();
                    break;
                case 54855:
                    // writeParcelable stored the class name with the value, and a class loader
                    // built from ImAccess.class is passed so readParcelable can resolve it. A null
                    // imAccess reads back as null.
                    this.imAccess = (ImAccess) source.readParcelable(new SingleClassLoader(ImAccess.class));
                    break;
                case 55125:
                    this.chatType = source.readInt();
                    break;
            }
        }
    }

    /**
     * Returns null, not an empty array, for null or zero-length input. Otherwise it converts slot
     * by slot and keeps null slots, so [a, null, b] becomes [a.toDPObject(), null,
     * b.toDPObject()].
     */
    public static DPObject[] toDPObjectArray(ImMessageList[] array) {
        Object[] objArr = {array};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f837932bce84f383e12fbb94089e8c13", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f837932bce84f383e12fbb94089e8c13");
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
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "090277ea0dd02465b298a451be232d5c", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "090277ea0dd02465b298a451be232d5c");
        }
        // A null imAccess is stored as a null entry rather than being converted, and the message
        // array is converted by ImMessageData.toDPObjectArray.
        return new DPObject("ImMessageList").edit().putObject("imAccess", this.imAccess == null ? null : this.imAccess.toDPObject()).putInt("ChatType", this.chatType).putString("HeadLine", this.headLine).putInt("ShopType", this.shopType).putArray("MessageList", ImMessageData.toDPObjectArray(this.messageList)).putInt("RangeTime", this.rangeTime).build();
    }

    public String toJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0438f45b4199ea7fb7897dc11961e19f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0438f45b4199ea7fb7897dc11961e19f");
        }
        // Gson writes the instance fields under their @SerializedName keys; by Gson's default
        // rules it skips static fields such as changeQuickRedirect, DECODER and CREATOR.
        return new Gson().toJson(this);
    }
}
