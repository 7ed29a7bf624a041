/*
 * Carries a tip record of two strings and an int status and converts it between four forms: the
 * archive format (decode, with instances created through DECODER), Android parcels (writeToParcel,
 * CREATOR and the private Parcel constructor), DPObject and JSON. The archive and parcel readers
 * both identify fields by the same integer tags, 4635, 11737 and 57127. Both loop until an end
 * marker, so the order of fields in the input does not matter. Most methods first offer the call
 * to PatchProxy with the static changeQuickRedirect and return its result when isSupport accepts.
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

public class ImMessageTipDo implements Parcelable, Decodable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DecodingFactory<ImMessageTipDo> DECODER = new DecodingFactory<ImMessageTipDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImMessageTipDo[] createArray(int size) {
            return new ImMessageTipDo[size];
        }

        @Override
        public ImMessageTipDo createInstance(int type) {
            Object[] objArr = {new Integer(type)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2610436700d40e81eb15d7f4b6cad200", 4611686018427387904L)) {
                return (ImMessageTipDo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2610436700d40e81eb15d7f4b6cad200");
            }
            // Any type code other than 4264 yields null, so the archive reader gets an instance
            // only when the recorded type matches this class.
            if (type == 4264) {
                return new ImMessageTipDo();
            }
            return null;
        }
    };
    public static final Parcelable.Creator<ImMessageTipDo> CREATOR = new Parcelable.Creator<ImMessageTipDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.os.Parcelable.Creator
        public ImMessageTipDo[] newArray(int size) {
            return new ImMessageTipDo[size];
        }

        @Override // android.os.Parcelable.Creator
        public ImMessageTipDo createFromParcel(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fdcdc7dcd4c14c1e3d644e423a7ce791", 4611686018427387904L)) {
                return (ImMessageTipDo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fdcdc7dcd4c14c1e3d644e423a7ce791");
            } else {
                return new ImMessageTipDo(parcel);
            }
        }
    };
    @SerializedName("tipIconUrl")
    public String tipIconUrl;
    @SerializedName("tipStatus")
    public int tipStatus;
    @SerializedName("tipTitle")
    public String tipTitle;

    @Override // com.dianping.archive.Decodable
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] objArr = {unarchiver};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3ac97dd801206499021f0b20afb05f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f3ac97dd801206499021f0b20afb05f7");
            return;
        }
        // Stops at the first tag that is not positive. Until then each tag selects a field: 57127
        // reads an int into tipStatus, while 4635 and 11737 read strings. A tag must therefore be
        // followed by the value type its case expects.
        while (true) {
            int flag = unarchiver.readMemberHash();
            if (flag > 0) {
                switch (flag) {
                    case 4635:
                        this.tipTitle = unarchiver.readString();
                        continue;
                    case 11737:
                        this.tipIconUrl = unarchiver.readString();
                        continue;
                    case 57127:
                        this.tipStatus = unarchiver.readInt();
                        continue;
                    default:
                        // skipAny discards the value of an unrecognised tag so the next
                        // readMemberHash lands on a tag; break leaves only the switch, and the
                        // loop continues.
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
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "08292c29cf75e0b6dc2c52dabab6423a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "08292c29cf75e0b6dc2c52dabab6423a");
            return;
        }
        // The write order tipIconUrl, tipTitle, tipStatus is independent of the reader's case
        // order; only the tag-to-type pairing and the closing -1 matter. A null string is written
        // as null and read back as null.
        dest.writeInt(11737);
        dest.writeString(this.tipIconUrl);
        dest.writeInt(4635);
        dest.writeString(this.tipTitle);
        dest.writeInt(57127);
        dest.writeInt(this.tipStatus);
        dest.writeInt(-1);
    }

    public ImMessageTipDo() {
    }

    private ImMessageTipDo(Parcel source) {
        Object[] objArr = {source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "31ff7a48e3ec8274e1285e02915f5031", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "31ff7a48e3ec8274e1285e02915f5031");
            return;
        }
        // Each listed tag is followed by exactly one value, which this loop reads; the input is
        // expected to hold only these three tags and the -1 marker, as writeToParcel produces.
        while (true) {
            int flag = source.readInt();
            if (flag == -1) {
                return;
            }
            switch (flag) {
                case 4635:
                    this.tipTitle = source.readString();
                    break;
                case 11737:
                    this.tipIconUrl = source.readString();
                    break;
                case 57127:
                    this.tipStatus = source.readInt();
                    break;
            }
        }
    }

    /**
     * A null or zero-length array gives null; a one-element array holding null gives a one-element
     * array holding null.
     */
    public static DPObject[] toDPObjectArray(ImMessageTipDo[] array) {
        Object[] objArr = {array};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7fc5b412dafca3d1c776e95a4ae814fd", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7fc5b412dafca3d1c776e95a4ae814fd");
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
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8923f39f55b61667171c2ef51ac4cfcf", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8923f39f55b61667171c2ef51ac4cfcf");
        }
        // The DPObject is typed as ImMessageTipDo and holds the two strings and the int under
        // their field names.
        return new DPObject("ImMessageTipDo").edit().putString("tipIconUrl", this.tipIconUrl).putString("tipTitle", this.tipTitle).putInt("tipStatus", this.tipStatus).build();
    }

    public String toJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8f6a3c87009b6e4e8c018eebc5e5e0a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8f6a3c87009b6e4e8c018eebc5e5e0a");
        }
        // A new Gson is built on each call; under Gson's default settings, string fields left null
        // are omitted from the output.
        return new Gson().toJson(this);
    }
}
