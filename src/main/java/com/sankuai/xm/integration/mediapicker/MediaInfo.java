/*
 * Holds one picked media item: its Uri, a count and a selected flag. Instances cross process or
 * component boundaries as a Parcelable. writeToParcel writes the uri, then an int, then a byte,
 * and the Parcel constructor reads them back in that same order. CREATOR rebuilds instances by
 * routing createFromParcel through fromParcel to that constructor. Each constructor, like
 * writeToParcel, first offers the call to PatchProxy.
 */
package com.sankuai.xm.integration.mediapicker;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MediaInfo implements Parcelable {
    public static ChangeQuickRedirect quickRedirect;
    private Uri uri;
    /**
     * MediaPicker always sets this to 1 for each returned item.
     */
    private int count;
    /**
     * This is false unless it is set through setSelected or read as a nonzero byte from a Parcel.
     */
    private boolean selected;

    public MediaInfo(Uri uri, int count) {
        Object[] objArr = {uri, new Integer(count)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7460d497d7dd33cfbb820b55c258c67f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7460d497d7dd33cfbb820b55c258c67f");
            return;
        }
        this.selected = false;
        this.uri = uri;
        this.count = count;
    }

    public MediaInfo(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b429f8aff4551616603f4dfadee63b2a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b429f8aff4551616603f4dfadee63b2a");
            return;
        }
        this.selected = false;
        // Uri's class loader is passed so that readParcelable can rebuild the Uri object.
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.count = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 or 0 written by writeToParcel.
        this.selected = in.readByte() != 0;
    }

    public Uri getUri() {
        return uri;
    }

    public int getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    /**
     * Android looks up this static CREATOR field when it unparcels a MediaInfo.
     */
    public static final Parcelable.Creator<MediaInfo> CREATOR = new Parcelable.Creator<MediaInfo>() {
        public static ChangeQuickRedirect quickRedirect;

        @Override // android.os.Parcelable.Creator
        public MediaInfo createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public MediaInfo[] newArray(int size) {
            // This returns an array of the requested size with every slot null.
            return newMediaInfoArray(size);
        }

        public MediaInfo fromParcel(Parcel in) {
            Object[] objArr = {in};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fcee211751c45179ad5e9ef7a14f0cd1", 6917529027641081856L)) {
                return (MediaInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fcee211751c45179ad5e9ef7a14f0cd1");
            }
            return new MediaInfo(in);
        }

        public MediaInfo[] newMediaInfoArray(int size) {
            return new MediaInfo[size];
        }
    };

    @Override // android.os.Parcelable
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "49028f80d3024c415a457affadd65836", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "49028f80d3024c415a457affadd65836");
            return;
        }
        // The read order in MediaInfo(Parcel) must match these three writes exactly, or the fields
        // come back shifted.
        dest.writeParcelable(this.uri, flags);
        dest.writeInt(this.count);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }
}
