/*
 * Stores chat-setting values (four booleans and four strings) and converts them between the same
 * four forms as the message model: an archive stream read by decode, tag/value Parcel data written
 * by writeToParcel and read by the private constructor, a DPObject from toDPObject, and Gson JSON
 * from toJson. Booleans are the case that needs care: the archive reads them with readBoolean,
 * while the Parcel path writes them as ints 1 or 0 and compares them back to 1. The DECODER and
 * CREATOR factories produce instances for the two frameworks, and most methods defer to PatchProxy
 * when it reports a replacement.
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

import java.io.Serializable;

public class ImUserChatConfig implements Parcelable, Decodable, Serializable {
    /**
     * Passed to PatchProxy.isSupport by the guarded methods of this class; the anonymous factories
     * shadow it with their own static field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * createInstance builds an empty object only when the requested hash equals 12936 and returns
     * null otherwise, so a mismatched hash gives the archive layer no instance to decode into.
     */
    public static final DecodingFactory<ImUserChatConfig> DECODER = new DecodingFactory<ImUserChatConfig>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ImUserChatConfig[] createArray(int size) {
            return new ImUserChatConfig[size];
        }

        public ImUserChatConfig createInstance(int hash) {
            Object[] args = {Integer.valueOf(hash)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "9ba5ccc028184972d5e6ac1e54f37ee0", 4611686018427387904L)) {
                return (ImUserChatConfig) PatchProxy.accessDispatch(args, this, redirect, false, "9ba5ccc028184972d5e6ac1e54f37ee0");
            } else if (hash == 12936) {
                return new ImUserChatConfig();
            } else {
                return null;
            }
        }
    };
    /**
     * createFromParcel forwards to the private constructor, so any change to the tag set in
     * writeToParcel must be repeated there for parcels to round-trip.
     */
    public static final Creator<ImUserChatConfig> CREATOR = new Creator<ImUserChatConfig>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ImUserChatConfig createFromParcel(Parcel parcel) {
            Object[] args = {parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "08071c581026bb7a4a813274d160465e", 4611686018427387904L)) {
                return (ImUserChatConfig) PatchProxy.accessDispatch(args, this, redirect, false, "08071c581026bb7a4a813274d160465e");
            }
            return new ImUserChatConfig(parcel);
        }

        public ImUserChatConfig[] newArray(int size) {
            return new ImUserChatConfig[size];
        }
    };
    @SerializedName("functionAllSet")
    public boolean functionAllSet;
    @SerializedName("hint")
    public String hint;
    @SerializedName("settingTitle")
    public String settingTitle;
    @SerializedName("settingLink")
    public String settingLink;
    @SerializedName("pictureUrl")
    public String pictureUrl;
    @SerializedName("hasPermission")
    public boolean hasPermission;
    @SerializedName("guideBubbleShow")
    public boolean guideBubbleShow;
    @SerializedName("allShopsNotOpen")
    public boolean allShopsNotOpen;

    /**
     * Returning 0 declares no file descriptors, consistent with writeToParcel writing only ints
     * and strings.
     */
    public int describeContents() {
        return 0;
    }

    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] args = {unarchiver};
        ChangeQuickRedirect changeQuickRedirect = ImUserChatConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d4024fc4b7e2164c449e36e84023f124", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d4024fc4b7e2164c449e36e84023f124");
            return;
        }
        // The loop ends when readMemberHash returns 0 or less; every positive hash is followed by
        // one value that must be consumed before the next hash is read.
        while (true) {
            int hash = unarchiver.readMemberHash();
            if (hash > 0) {
                // Four hashes carry booleans and four carry strings; reading one with the wrong
                // method would desynchronize the stream for every later field.
                if (hash != 2949) {
                    if (hash != 7242) {
                        if (hash != 13879) {
                            if (hash != 17703) {
                                if (hash != 28247) {
                                    if (hash != 52721) {
                                        if (hash != 57015) {
                                            if (hash != 58887) {
                                                // skipAny consumes the value of an unknown hash,
                                                // which keeps readMemberHash aligned on the next
                                                // member.
                                                unarchiver.skipAny();
                                            } else {
                                                this.functionAllSet = unarchiver.readBoolean();
                                            }
                                        } else {
                                            this.hint = unarchiver.readString();
                                        }
                                    } else {
                                        this.settingTitle = unarchiver.readString();
                                    }
                                } else {
                                    this.settingLink = unarchiver.readString();
                                }
                            } else {
                                this.pictureUrl = unarchiver.readString();
                            }
                        } else {
                            this.hasPermission = unarchiver.readBoolean();
                        }
                    } else {
                        this.guideBubbleShow = unarchiver.readBoolean();
                    }
                } else {
                    this.allShopsNotOpen = unarchiver.readBoolean();
                }
            } else {
                return;
            }
        }
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = {parcel, Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect = ImUserChatConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "06f3b55b4e498f49f0221a5e51c533f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "06f3b55b4e498f49f0221a5e51c533f3");
            return;
        }
        // Booleans go out as ints 1 or 0 after their tag, and strings go out as strings after
        // theirs. Example: hasPermission true is written as 13879 then 1, and the constructor
        // turns that back into true.
        parcel.writeInt(2949);
        parcel.writeInt(this.allShopsNotOpen ? 1 : 0);
        parcel.writeInt(13879);
        parcel.writeInt(this.hasPermission ? 1 : 0);
        parcel.writeInt(7242);
        parcel.writeInt(this.guideBubbleShow ? 1 : 0);
        parcel.writeInt(58887);
        parcel.writeInt(this.functionAllSet ? 1 : 0);
        parcel.writeInt(57015);
        parcel.writeString(this.hint);
        parcel.writeInt(17703);
        parcel.writeString(this.pictureUrl);
        parcel.writeInt(52721);
        parcel.writeString(this.settingTitle);
        parcel.writeInt(28247);
        parcel.writeString(this.settingLink);
        // -1 closes the record; the reading loop stops only on this value, so it must stay last.
        parcel.writeInt(-1);
    }

    public ImUserChatConfig() {
    }

    private ImUserChatConfig(Parcel parcel) {
        Object[] args = {parcel};
        ChangeQuickRedirect changeQuickRedirect = ImUserChatConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bde3035687b3c61c1361ce4bc47ff041", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bde3035687b3c61c1361ce4bc47ff041");
            return;
        }
        // Tags may arrive in any order; a tag matching no field falls to continue, and the int
        // after it is read as the next tag.
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                if (tag != 2949) {
                    if (tag != 7242) {
                        if (tag != 13879) {
                            if (tag != 17703) {
                                if (tag != 28247) {
                                    if (tag != 52721) {
                                        if (tag != 57015) {
                                            if (tag != 58887) {
                                                continue;
                                            } else {
                                                // Only the int 1 restores true; 0 or any other int
                                                // gives false, which matches the 1/0 written by
                                                // writeToParcel.
                                                this.functionAllSet = parcel.readInt() == 1;
                                            }
                                        } else {
                                            this.hint = parcel.readString();
                                        }
                                    } else {
                                        this.settingTitle = parcel.readString();
                                    }
                                } else {
                                    this.settingLink = parcel.readString();
                                }
                            } else {
                                this.pictureUrl = parcel.readString();
                            }
                        } else {
                            this.hasPermission = parcel.readInt() == 1;
                        }
                    } else {
                        this.guideBubbleShow = parcel.readInt() == 1;
                    }
                } else {
                    this.allShopsNotOpen = parcel.readInt() == 1;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Null or empty input gives null, not an empty array; otherwise each position holds the
     * element's DPObject, or null where the input element is null. Example: {c} yields a
     * one-element array holding c.toDPObject().
     */
    public static DPObject[] toDPObjectArray(ImUserChatConfig[] configs) {
        Object[] args = {configs};
        ChangeQuickRedirect changeQuickRedirect = ImUserChatConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "61b9704b6f2353534f1376205ef8b50f", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "61b9704b6f2353534f1376205ef8b50f");
        } else if (configs == null || configs.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[configs.length];
            int length = configs.length;
            for (int i = 0; i < length; i++) {
                if (configs[i] != null) {
                    objects[i] = configs[i].toDPObject();
                } else {
                    objects[i] = null;
                }
            }
            return objects;
        }
    }

    public DPObject toDPObject() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ImUserChatConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9e26dc222710604cd78cd96308d6e38c", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9e26dc222710604cd78cd96308d6e38c");
        }
        // Key spelling is mixed: the booleans, "hint" and "pictureUrl" keep lowercase first
        // letters, while "SettingTitle" and "SettingLink" are capitalized, so readers of this
        // DPObject must match each key exactly.
        return new DPObject("ImUserChatConfig").edit().putBoolean("guideBubbleShow", this.guideBubbleShow).putBoolean("functionAllSet", this.functionAllSet).putBoolean("hasPermission", this.hasPermission).putBoolean("allShopsNotOpen", this.allShopsNotOpen).putString("hint", this.hint).putString("pictureUrl", this.pictureUrl).putString("SettingTitle", this.settingTitle).putString("SettingLink", this.settingLink).generate();
    }

    public String toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ImUserChatConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5ae3333c384d60e735d3d55aa95743e9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5ae3333c384d60e735d3d55aa95743e9");
        }
        // A new Gson is built per call; static fields such as DECODER, CREATOR and
        // changeQuickRedirect are left out by default, and so are null strings, while all four
        // booleans are always written.
        return new Gson().toJson(this);
    }
}
