/*
 * Carries a pair of integers, from and to, that can be passed between Android components as a
 * Parcelable. writeToParcel writes the two values in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order; toString renders them as a small
 * JSON object.
 */
package com.dianping.picassocommonmodules.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class PicassoBroadcastInfo implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int from;

    public int to;

    public PicassoBroadcastInfo(int from, int to) {
        // When a patch redirect is installed, construction is handed to it and the assignments
        // below are skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(from), new Integer(to)}, this, changeQuickRedirect, false, "ad5b21f488900edc25deece99ecbe1dd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(from), new Integer(to)}, this, changeQuickRedirect, false, "ad5b21f488900edc25deece99ecbe1dd");
            return;
        }
        this.from = from;
        this.to = to;
    }

    public PicassoBroadcastInfo(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "200178eff3c77a4ff8b5f9567c6ebc54", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "200178eff3c77a4ff8b5f9567c6ebc54");
            return;
        }
        // Reads from before to because writeToParcel writes them in that order; changing the order
        // on one side alone would swap the two values in transit.
        this.from = in.readInt();
        this.to = in.readInt();
    }

    /**
     * Android looks up this static field named CREATOR to rebuild instances from a Parcel;
     * createFromParcel goes through parse to the Parcel constructor, and newArray returns an array
     * of the given size filled with nulls.
     */
    public static final Parcelable.Creator<PicassoBroadcastInfo> CREATOR = new Parcelable.Creator<PicassoBroadcastInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PicassoBroadcastInfo createFromParcel(Parcel in) {
            return parse(in);
        }

        public PicassoBroadcastInfo[] newTypedArray(int size) {
            return new PicassoBroadcastInfo[size];
        }

        @Override
        public PicassoBroadcastInfo[] newArray(int size) {
            return newTypedArray(size);
        }

        public PicassoBroadcastInfo parse(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "df3db5218b9cff701f518d338293dc59", 4611686018427387904L)) {
                return (PicassoBroadcastInfo) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "df3db5218b9cff701f518d338293dc59");
            }
            return new PicassoBroadcastInfo(in);
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "22e0abbbdf48911e21a4ca85bc760a19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "22e0abbbdf48911e21a4ca85bc760a19");
            return;
        }
        dest.writeInt(this.from);
        dest.writeInt(this.to);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45745aefd0d836d17c0aee83f16cddab", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45745aefd0d836d17c0aee83f16cddab");
        }
        // Built by string concatenation; from 2 and to 5 give {"from":2,"to":5}.
        return "{\"from\":" + from + ",\"to\":" + to + "}";
    }
}
