/*
 * Holds the five auto-reply settings carried as IMAutoReply's data member: two ints, openReply and
 * overTime, and three message strings, overTimeMsg, offlineMsg and onlineMsg. It converts them
 * between the same four forms as its parent, namely an archive stream, a Parcel, a DPObject and
 * JSON. decode and the Parcel constructor each read tagged members in a loop until an end marker,
 * so a member that is absent keeps its default of 0 or null. writeToParcel emits exactly the tags
 * that the constructor switches on. Most methods are first routed through PatchProxy, which can
 * substitute a registered replacement.
 */
package com.dianping.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.Decodable;
import com.dianping.archive.DecodingFactory;
import com.dianping.archive.DPObject;
import com.dianping.archive.Unarchiver;
import com.dianping.archive.ArchiveException;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IMAutoReplyData implements Parcelable, Decodable {
    /**
     * Checked through PatchProxy.isSupport at the start of the methods below to choose between a
     * dispatched replacement and the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used by Parcel.readParcelable, including IMAutoReply's constructor, to rebuild this type by
     * way of the private tag-reading constructor.
     */
    public static final Creator<IMAutoReplyData> CREATOR = new Creator<IMAutoReplyData>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public IMAutoReplyData createFromParcel(Parcel parcel) {
            Object[] objArr = new Object[]{parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "6d53772254443bebe76592796de27017", 4611686018427387904L)) {
                return (IMAutoReplyData) PatchProxy.accessDispatch(objArr, this, redirect, false, "6d53772254443bebe76592796de27017");
            }
            return new IMAutoReplyData(parcel);
        }

        public IMAutoReplyData[] newArray(int size) {
            return new IMAutoReplyData[size];
        }
    };

    /**
     * Passed to readObject by IMAutoReply.decode. It creates an empty instance only for type hash
     * 10695 and returns null for every other hash.
     */
    public static final DecodingFactory<IMAutoReplyData> DECODER = new DecodingFactory<IMAutoReplyData>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public IMAutoReplyData createInstance(int hash) {
            Object[] objArr = new Object[]{new Integer(hash)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "155b367a9b64def746b993083f43f82e", 4611686018427387904L)) {
                return (IMAutoReplyData) PatchProxy.accessDispatch(objArr, this, redirect, false, "155b367a9b64def746b993083f43f82e");
            } else if (hash == 10695) {
                return new IMAutoReplyData();
            } else {
                return null;
            }
        }

        public IMAutoReplyData[] createArray(int size) {
            return new IMAutoReplyData[size];
        }
    };
    @SerializedName("onlineMsg")
    public String onlineMsg;
    @SerializedName("overTime")
    public int overTime;
    @SerializedName("offlineMsg")
    public String offlineMsg;
    @SerializedName("overTimeMsg")
    public String overTimeMsg;
    @SerializedName("openReply")
    public int openReply;

    public int describeContents() {
        return 0;
    }

    /**
     * Fills fields in place, so a field not present in the stream keeps whatever value it already
     * had.
     */
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] objArr = new Object[]{unarchiver};
        ChangeQuickRedirect changeQuickRedirect = IMAutoReplyData.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ba6305196b74414953a16a648eb8f757", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ba6305196b74414953a16a648eb8f757");
            return;
        }
        // Loops until readMemberHash returns zero or less. 429 maps to openReply, 11568 to
        // overTimeMsg, 24513 to offlineMsg, 26184 to overTime and 33494 to onlineMsg, and anything
        // else is consumed by skipAny so the next hash is read at the right place. For example,
        // the hashes 26184, 33494 and 0 set overTime and onlineMsg and leave the other three
        // unchanged.
        while (true) {
            int hash = unarchiver.readMemberHash();
            if (hash <= 0) {
                return;
            }
            if (hash != 429) {
                if (hash != 11568) {
                    if (hash != 24513) {
                        if (hash != 26184) {
                            if (hash != 33494) {
                                // Skipping rather than failing lets the stream carry members that
                                // this class does not store.
                                unarchiver.skipAny();
                            } else {
                                this.onlineMsg = unarchiver.readString();
                            }
                        } else {
                            this.overTime = unarchiver.readInt();
                        }
                    } else {
                        this.offlineMsg = unarchiver.readString();
                    }
                } else {
                    this.overTimeMsg = unarchiver.readString();
                }
            } else {
                this.openReply = unarchiver.readInt();
            }
        }
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Object[] objArr = new Object[]{parcel, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = IMAutoReplyData.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4d85d4c6db614d26885f5ed043887b45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4d85d4c6db614d26885f5ed043887b45");
            return;
        }
        // Writes tag/value pairs in the order openReply, overTime, overTimeMsg, offlineMsg,
        // onlineMsg. Ints use writeInt and strings use writeString, matching the read calls in the
        // constructor for the same tags.
        parcel.writeInt(429);
        parcel.writeInt(this.openReply);
        parcel.writeInt(26184);
        parcel.writeInt(this.overTime);
        parcel.writeInt(11568);
        parcel.writeString(this.overTimeMsg);
        parcel.writeInt(24513);
        parcel.writeString(this.offlineMsg);
        parcel.writeInt(33494);
        parcel.writeString(this.onlineMsg);
        // The -1 end tag stops the constructor's loop; without it the reader would keep consuming
        // whatever follows in the parcel.
        parcel.writeInt(-1);
    }

    /**
     * Needed by DECODER and by Gson; every field starts at 0 or null.
     */
    public IMAutoReplyData() {
    }

    private IMAutoReplyData(Parcel parcel) {
        Object[] objArr = new Object[]{parcel};
        ChangeQuickRedirect changeQuickRedirect = IMAutoReplyData.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8e599823f6697bf68c06b5603e1b9a97", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8e599823f6697bf68c06b5603e1b9a97");
            return;
        }
        // Reads one int tag per pass and then that field's value, returning at -1. Tags are
        // checked in the same numeric groupings as decode, but the values come from the parcel.
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                if (tag != 429) {
                    if (tag != 11568) {
                        if (tag != 24513) {
                            if (tag != 26184) {
                                if (tag == 33494) {
                                    this.onlineMsg = parcel.readString();
                                }
                            } else {
                                this.overTime = parcel.readInt();
                            }
                        } else {
                            this.offlineMsg = parcel.readString();
                        }
                    } else {
                        this.overTimeMsg = parcel.readString();
                    }
                } else {
                    this.openReply = parcel.readInt();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Gives null for null or empty input. Otherwise it returns a same-length array where each
     * non-null element is converted and each null element stays null.
     */
    public static DPObject[] toDPObjectArray(IMAutoReplyData[] iMAutoReplyDataArr) {
        Object[] objArr = new Object[]{iMAutoReplyDataArr};
        ChangeQuickRedirect changeQuickRedirect = IMAutoReplyData.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b95c6dff0ee94a47669e51ae6d367416", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b95c6dff0ee94a47669e51ae6d367416");
        } else if (iMAutoReplyDataArr == null || iMAutoReplyDataArr.length <= 0) {
            return null;
        } else {
            DPObject[] dPObjectArr = new DPObject[iMAutoReplyDataArr.length];
            int i = 0;
            for (IMAutoReplyData iMAutoReplyData : iMAutoReplyDataArr) {
                if (iMAutoReplyData != null) {
                    dPObjectArr[i] = iMAutoReplyData.toDPObject();
                } else {
                    dPObjectArr[i] = null;
                }
                i++;
            }
            return dPObjectArr;
        }
    }

    public DPObject toDPObject() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = IMAutoReplyData.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "59a005f6e15fbd2f4dc55b518f1b1d0f", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "59a005f6e15fbd2f4dc55b518f1b1d0f");
        }
        // Keys match the SerializedName names, so DPObject and JSON use the same member names;
        // null strings are passed through unchanged.
        return new DPObject("IMAutoReplyData").edit().putInt("openReply", this.openReply).putInt("overTime", this.overTime).putString("overTimeMsg", this.overTimeMsg).putString("offlineMsg", this.offlineMsg).putString("onlineMsg", this.onlineMsg).build();
    }

    public String toJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = IMAutoReplyData.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e49930470ffb9f7e440b337dfcbb30e2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e49930470ffb9f7e440b337dfcbb30e2");
        }
        // Creates a Gson per call and serializes the instance fields under their SerializedName
        // keys.
        return new Gson().toJson(this);
    }
}
