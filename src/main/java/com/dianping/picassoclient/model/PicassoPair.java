/*
 * Model pairing a name with a version string, restorable from the archive stream through DECODER
 * and decode or from an Android Parcel through CREATOR and writeToParcel. Both readers consume
 * integer keys, each followed by one value, until a terminator: a non-positive member hash in the
 * archive, -1 in the parcel. In both formats key 2633 carries the present flag, 2093 carries
 * version and 31416 carries name. Every method and constructor first checks PatchProxy for a
 * redirect and, when one exists, returns the dispatched result without running its own body.
 */
package com.dianping.picassoclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.DecodingFactory;
import com.dianping.archive.Unarchiver;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PicassoPair extends BasicModel {
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Lets the archive layer create arrays and empty pairs before decode populates them.
     */
    public static final DecodingFactory<PicassoPair> DECODER = new DecodingFactory() {
        public static ChangeQuickRedirect patchRedirect;

        public PicassoPair[] newTypedArray(int size) {
            return new PicassoPair[size];
        }

        public PicassoPair newInstance(int type) {
            Object[] objArr = new Object[]{Integer.valueOf(type)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "42db642c0bba8f0d35eabfb1c2299212", 4611686018427387904L)) {
                return (PicassoPair) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "42db642c0bba8f0d35eabfb1c2299212");
            }
            // Only this type hash yields a fully initialized instance; anything else is marked not present
            if (type == 57150) {
                return new PicassoPair();
            }
            // Other type values still give an empty name and version but with present false, so a
            // mismatched type yields a placeholder instead of null.
            return new PicassoPair(false);
        }

        @Override
        public Object[] createArray(int size) {
            return newTypedArray(size);
        }

        @Override
        public Object createInstance(int type) {
            return newInstance(type);
        }
    };
    @SerializedName("name")
    public String name;
    @SerializedName("version")
    public String version;
    /**
     * Parcel creator; since readFromParcel checks each key on its own it tolerates any key order,
     * including the one writeToParcel emits.
     */
    public static final Parcelable.Creator<PicassoPair> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect patchRedirect;

        public PicassoPair[] newTypedArray(int size) {
            return new PicassoPair[size];
        }

        public PicassoPair readFromParcel(Parcel parcel) {
            Object[] objArr = new Object[]{parcel};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b985ebfb6750e59d9b8f953424c71af6", 4611686018427387904L)) {
                return (PicassoPair) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b985ebfb6750e59d9b8f953424c71af6");
            }
            // Built with the default constructor, so fields missing from the parcel stay at
            // present true with an empty name and version.
            PicassoPair picassoPair = new PicassoPair();
            // Each value is preceded by its field key; -1 marks the end
            while (true) {
                int readInt = parcel.readInt();
                if (readInt == -1) {
                    return picassoPair;
                }
                if (readInt != 2093) {
                    if (readInt != 2633) {
                        if (readInt == 31416) {
                            picassoPair.name = parcel.readString();
                        }
                    } else {
                        // Present travels as an int; only 1 maps to true, any other value to
                        // false.
                        picassoPair.present = parcel.readInt() == 1;
                    }
                } else {
                    picassoPair.version = parcel.readString();
                }
            }
        }

        @Override
        public Object[] newArray(int size) {
            return newTypedArray(size);
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }
    };

    @Override
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] objArr = new Object[]{unarchiver};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b31827fcd148a170cf323c020e360f15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b31827fcd148a170cf323c020e360f15");
            return;
        }
        while (true) {
            int memberHash = unarchiver.readMemberHash();
            // A zero or negative hash closes the object; positive hashes other than the three
            // known ones go to skipAny so the next member hash is read from the right position.
            if (memberHash > 0) {
                if (memberHash != 2093) {
                    if (memberHash != 2633) {
                        if (memberHash != 31416) {
                            unarchiver.skipAny();
                        } else {
                            this.name = unarchiver.readString();
                        }
                    } else {
                        this.present = unarchiver.readBoolean();
                    }
                } else {
                    this.version = unarchiver.readString();
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] objArr = new Object[]{parcel, Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ec39fa71f91b8268c9f7e33477f55397", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ec39fa71f91b8268c9f7e33477f55397");
            return;
        }
        parcel.writeInt(2633);
        parcel.writeInt(this.present ? 1 : 0);
        parcel.writeInt(2093);
        parcel.writeString(this.version);
        parcel.writeInt(31416);
        parcel.writeString(this.name);
        parcel.writeInt(-1);
    }

    /**
     * Both strings start empty rather than null, and the pair is marked present.
     */
    public PicassoPair() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "50e9320494dfb692181b13510ee256c0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "50e9320494dfb692181b13510ee256c0");
            return;
        }
        this.present = true;
        this.version = "";
        this.name = "";
    }

    /**
     * DECODER calls this with false for unrecognized types; both strings still default to empty.
     */
    public PicassoPair(boolean present) {
        Object[] objArr = new Object[]{Byte.valueOf(present ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b932e1f76bf0ddbd6031da89de8b7103", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b932e1f76bf0ddbd6031da89de8b7103");
            return;
        }
        this.present = present;
        this.version = "";
        this.name = "";
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ce3f8ee08547f715fac6e719e17f0520", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ce3f8ee08547f715fac6e719e17f0520");
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PicassoPair{name='");
        stringBuilder.append(this.name);
        stringBuilder.append('\'');
        stringBuilder.append(", version='");
        stringBuilder.append(this.version);
        stringBuilder.append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
