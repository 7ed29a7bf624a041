/*
 * Parcelable record for one setting guide: five string fields written to and read from a Parcel,
 * plus the CREATOR the framework uses to rebuild instances, for example when a guide travels in an
 * Intent. Through SerializableBase it is also Serializable.
 */
package com.sankuai.meituan.keepalive.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettingGuide extends SerializableBase<SettingGuide> implements android.os.Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Parcel finds this public static field by the name CREATOR to rebuild the type.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    public static final Parcelable.Creator<SettingGuide> CREATOR = new Creator<SettingGuide>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SettingGuide createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "03a66791eed44d7e1207890774a10843", 4611686018427387904L)) {
                return (SettingGuide) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "03a66791eed44d7e1207890774a10843");
            }
            return new SettingGuide(source);
        }

        public SettingGuide[] newArray(int size) {
            return new SettingGuide[size];
        }
    };

    // title of setting
    public String title;
    // handed to the registered click listener when set
    public String inAppAction;
    // intent action, or "package/class" of the activity to start
    public String intentAction;
    // id of setting
    public String id;
    // tip of setting
    public String description;

    /**
     * Leaves every field null; callers assign the public fields directly.
     */
    public SettingGuide() {
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "e5642c4f86edba6335e1bcbe3f389b8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "e5642c4f86edba6335e1bcbe3f389b8a");
        } else {
            // The write order id, title, inAppAction, intentAction, description must match the
            // read order in SettingGuide(Parcel). A new field has to go at the same position in
            // both. A null string is written as null and read back as null.
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.inAppAction);
            dest.writeString(this.intentAction);
            dest.writeString(this.description);
        }
    }

    public SettingGuide(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "3b2d03a1cbe00e239dcd54fb34c99a11", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "3b2d03a1cbe00e239dcd54fb34c99a11");
        } else {
            this.id = in.readString();
            this.title = in.readString();
            this.inAppAction = in.readString();
            this.intentAction = in.readString();
            this.description = in.readString();
        }

    }
}
