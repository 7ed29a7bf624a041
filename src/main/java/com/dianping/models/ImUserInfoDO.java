/*
 * Holds one customer record (contact details, city, age, sex, client id and picture URL) and
 * converts it among an Unarchiver archive, an Android Parcel, a DPObject and a Gson JSON string.
 * DECODER's createInstance supplies empty objects that decode fills by member hash. CREATOR and
 * writeToParcel share a tagged layout of integer keys that ends in -1. clientId is the only long
 * field, so the archive, parcel and DPObject paths all use their long variants for it. Before
 * running its body, each working method lets PatchProxy dispatch to a redirect instead.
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

/**
 * An instance starts with every field at its Java default. Any path that omits a key leaves that
 * field null or 0, so an age or cityId of 0 may mean either a real zero or an absent value.
 */
public class ImUserInfoDO implements Parcelable, Decodable, Serializable {
    /**
     * Redirect slot read by the PatchProxy.isSupport checks in this class's own methods. Because
     * it is static, Gson leaves it out of toJson.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 微信号
     */
    @SerializedName("weChat")
    public String weChat;

    /**
     * 备注
     */
    @SerializedName("note")
    public String note;

    /**
     * 客户来源
     */
    @SerializedName("source")
    public String source;

    /**
     * 电话
     */
    @SerializedName("phone")
    public String phone;

    /**
     * 用户所在城市信息
     */
    @SerializedName("cityName")
    public String cityName;

    @SerializedName("cityId")
    public int cityId;

    /**
     * 年齢
     */
    @SerializedName("age")
    public int age;

    /**
     * 客户名字
     */
    @SerializedName("clientName")
    public String clientName;

    /**
     * clientId
     */
    @SerializedName("clientId")
    public long clientId;

    /**
     * 性别
     */
    @SerializedName("sex")
    public int sex;

    /**
     * 用户头像
     */
    @SerializedName("userPicUrl")
    public String userPicUrl;

    public static final DecodingFactory<ImUserInfoDO> DECODER = new DecodingFactory<ImUserInfoDO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ImUserInfoDO[] createArray(int size) {
            return new ImUserInfoDO[size];
        }

        public ImUserInfoDO createInstance(int type) {
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type)}, this, redirect, false, "e00ac734ba44a1b695589ea5320db3a5", 4611686018427387904L)) {
                return (ImUserInfoDO) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type)}, this, redirect, false, "e00ac734ba44a1b695589ea5320db3a5");
            } else if (type == 63133) {
                return new ImUserInfoDO();
            } else {
                return null;
            }
        }
    };
    public static final Parcelable.Creator<ImUserInfoDO> CREATOR = new Parcelable.Creator<ImUserInfoDO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ImUserInfoDO[] newArray(int size) {
            return new ImUserInfoDO[size];
        }

        public ImUserInfoDO createFromParcel(Parcel source) {
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{source}, this, redirect, false, "d3c416eb318b2570893b567b41c8a31a", 4611686018427387904L)) {
                return (ImUserInfoDO) PatchProxy.accessDispatch(new Object[]{source}, this, redirect, false, "d3c416eb318b2570893b567b41c8a31a");
            }
            // Reads back what writeToParcel wrote, using the private constructor below.
            return new ImUserInfoDO(source);
        }
    };

    /**
     * Decodes in place: hashes that are present overwrite their fields, and all other fields keep
     * their prior values.
     */
    @Override // com.dianping.archive.Decodable
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{unarchiver}, this, redirect, false, "a91bf9b11cd5c601eeb02ea4c06a462e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unarchiver}, this, redirect, false, "a91bf9b11cd5c601eeb02ea4c06a462e");
            return;
        }
        // Fields are keyed by a hash; a non-positive key ends the object, unknown keys are skipped.
        while (true) {
            int hash = unarchiver.readMemberHash();
            // For example, hash 99 reads a long into clientId, hash 23819 reads an int into
            // cityId, and any hash of 0 or below ends decoding.
            if (hash > 0) {
                switch (hash) {
                    case 99:
                        this.clientId = unarchiver.readLong();
                        break;
                    case 4629:
                        this.userPicUrl = unarchiver.readString();
                        break;
                    case 12281:
                        this.weChat = unarchiver.readString();
                        break;
                    case 15157:
                        this.phone = unarchiver.readString();
                        break;
                    case 17733:
                        this.clientName = unarchiver.readString();
                        break;
                    case 23819:
                        this.cityId = unarchiver.readInt();
                        break;
                    case 29140:
                        this.cityName = unarchiver.readString();
                        break;
                    case 30974:
                        this.age = unarchiver.readInt();
                        break;
                    case 41611:
                        this.source = unarchiver.readString();
                        break;
                    case 44993:
                        this.note = unarchiver.readString();
                        break;
                    case 48231:
                        this.sex = unarchiver.readInt();
                        break;
                    default:
                        // A hash with no matching field has its value skipped, so the loop can
                        // read the next hash.
                        unarchiver.skipAny();
                        break;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Loops over key/value pairs until it reaches the -1 that writeToParcel writes last. Order
     * does not matter because each value is tagged.
     */
    private ImUserInfoDO(Parcel in) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{in}, this, redirect, false, "5e515c0b4c94cd433265dd85505dac55", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, redirect, false, "5e515c0b4c94cd433265dd85505dac55");
            return;
        }
        // Each value is preceded by its key; -1 marks the end.
        while (true) {
            int readInt = in.readInt();
            switch (readInt) {
                case 99:
                    // Key 99 is paired with writeLong in writeToParcel, so it must be read with
                    // readLong. A readInt here would make the next key come from the middle of the
                    // long value.
                    this.clientId = in.readLong();
                    break;
                case 4629:
                    this.userPicUrl = in.readString();
                    break;
                case 12281:
                    this.weChat = in.readString();
                    break;
                case 15157:
                    this.phone = in.readString();
                    break;
                case 17733:
                    this.clientName = in.readString();
                    break;
                case 23819:
                    this.cityId = in.readInt();
                    break;
                case 29140:
                    this.cityName = in.readString();
                    break;
                case 30974:
                    this.age = in.readInt();
                    break;
                case 41611:
                    this.source = in.readString();
                    break;
                case 44993:
                    this.note = in.readString();
                    break;
                case 48231:
                    this.sex = in.readInt();
                    break;
                case -1:
                    return;
                default:
                    break;
            }
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Returns 0 because only primitives and strings are written.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{out, new Integer(flags)}, this, redirect, false, "7b48be6eafe171c2f167bbd77f567822", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{out, new Integer(flags)}, this, redirect, false, "7b48be6eafe171c2f167bbd77f567822");
            return;
        }
        // Each field is emitted as its key and then its value. For example, age = 30 becomes the
        // ints 30974 and 30. A new field needs a key not already used here and a matching case in
        // the constructor.
        out.writeInt(12281);
        out.writeString(this.weChat);
        out.writeInt(44993);
        out.writeString(this.note);
        out.writeInt(41611);
        out.writeString(this.source);
        out.writeInt(15157);
        out.writeString(this.phone);
        out.writeInt(29140);
        out.writeString(this.cityName);
        out.writeInt(23819);
        out.writeInt(this.cityId);
        out.writeInt(30974);
        out.writeInt(this.age);
        out.writeInt(17733);
        out.writeString(this.clientName);
        out.writeInt(99);
        out.writeLong(this.clientId);
        out.writeInt(48231);
        out.writeInt(this.sex);
        out.writeInt(4629);
        out.writeString(this.userPicUrl);
        // End marker on which the constructor's loop returns.
        out.writeInt(-1);
    }

    public ImUserInfoDO() {
    }

    public static DPObject[] toDPObjectArray(ImUserInfoDO[] array) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{array}, null, redirect, true, "400f11a9ec56be270e2bb300e54455e8", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(new Object[]{array}, null, redirect, true, "400f11a9ec56be270e2bb300e54455e8");
        } else if (array == null || array.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[array.length];
            int length = array.length;
            for (int i = 0; i < length; i++) {
                // Maps index by index and keeps null entries null. For example, an input of {x,
                // null} yields a two-element array whose second slot is null.
                if (array[i] != null) {
                    objects[i] = array[i].toDPObject();
                } else {
                    objects[i] = null;
                }
            }
            return objects;
        }
    }

    public DPObject toDPObject() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "90806a884b6abdea03ddc4ac26898b71", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "90806a884b6abdea03ddc4ac26898b71");
        }
        // Builds a DPObject named ImUserInfoDO whose keys match the JSON names. clientId goes in
        // with putLong, so readers must fetch it as a long.
        return new DPObject("ImUserInfoDO").edit().putString("weChat", this.weChat).putString("note", this.note).putString("source", this.source).putString("phone", this.phone).putString("cityName", this.cityName).putInt("cityId", this.cityId).putInt("age", this.age).putString("clientName", this.clientName).putLong("clientId", this.clientId).putInt("sex", this.sex).putString("userPicUrl", this.userPicUrl).build();
    }

    public String toJson() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "69cf69b40c01a8415109e4eb46187804", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "69cf69b40c01a8415109e4eb46187804");
        }
        // A fresh Gson is built on each call and writes the instance fields under their
        // @SerializedName names.
        return new Gson().toJson(this);
    }
}
