/*
 * Root model that the other models extend: it holds only the present flag and joins both
 * Parcelable and the archive Decoding interface. Its own decode, writeToParcel and Parcel
 * constructor move no data, so a subclass that needs fields carried must override them. The
 * CREATOR builds instances through the Parcel constructor, which reads nothing from the parcel.
 */
package com.dianping.picassoclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.Decoding;
import com.dianping.archive.Unarchiver;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Basic model class, supports creation from Parcel object.
 */
public class BasicModel implements Parcelable, Decoding {
    /**
     * Passed to PatchProxy in each guarded method; when PatchProxy.isSupport accepts it, the
     * method returns through PatchProxy.accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Whether this model is present.
     */
    @SerializedName("isPresent")
    public boolean present;

    @Override
    public void decode(Unarchiver decoder) throws ArchiveException {
    }

    /**
     * Returns 0 because the parcel is given no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<BasicModel> CREATOR = new Creator() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public Object createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newArrayOf(size);
        }

        // Unless a patch dispatch takes over, this delegates to the Parcel constructor, which
        // consumes nothing from source, so present stays false.
        public BasicModel fromParcel(Parcel source) {
            Object[] args = new Object[]{source};
            ChangeQuickRedirect redirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "a6bebd48aa5df69db66df1effa83b5e4", 4611686018427387904L)) {
                return (BasicModel) PatchProxy.accessDispatch(args, this, redirect, false, "a6bebd48aa5df69db66df1effa83b5e4");
            }
            return new BasicModel(source);
        }

        public BasicModel[] newArrayOf(int size) {
            return new BasicModel[size];
        }
    };

    /**
     * Reads nothing from the parcel, so a model built here keeps every field at its Java default.
     */
    public BasicModel(Parcel parcel) {
        Object[] args = new Object[]{parcel};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "988f702f6a6146df477b70e5efea2e56", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "988f702f6a6146df477b70e5efea2e56");
            return;
        }
    }

    /**
     * Constructor for subclasses.
     */
    public BasicModel() {
    }
}
