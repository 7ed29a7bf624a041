/*
 * Holds the fields of one chat item and converts it among four forms: an Unarchiver archive, an
 * Android Parcel, a DPObject and a JSON string. DECODER supplies empty instances that decode then
 * fills by member hash. CREATOR rebuilds instances from the tagged key/value layout that
 * writeToParcel writes, so both sides share one set of integer keys. toDPObjectArray and
 * toDPObject copy the current field values into DPObjects, and toJson hands the object to Gson.
 * Each method apart from the array factories, describeContents and the empty constructor first
 * asks PatchProxy whether a redirect applies, and if so returns the dispatched result instead of
 * running its body.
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
 * Fields are public and mutable and are never validated. A decode input or parcel that omits a key
 * leaves that field at its Java default, which is null for strings and 0 for ints.
 */
public class ImUserChatItem implements Parcelable, Decodable, Serializable {
    /**
     * Static redirect slot passed to the PatchProxy.isSupport checks in this class's own methods.
     * The two nested factories declare their own field of the same name, which shadows this one
     * inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 分店名称
     */
    @SerializedName("branchName")
    public String branchName;

    /**
     * 商户id
     */
    @SerializedName("shopId")
    public String shopId;

    /**
     * 用户id
     */
    @SerializedName("userId")
    public String userId;

    /**
     * 最后一条消息文本
     */
    @SerializedName("lastMessge")
    public String lastMessge;

    /**
     * 群组id
     */
    @SerializedName("chatGroupId")
    public int chatGroupId;

    /**
     * 会话类型
     */
    @SerializedName("chatType")
    public int chatType;

    /**
     * 商户logo
     */
    @SerializedName("shopLogo")
    public String shopLogo;

    @SerializedName("fromShop")
    public String fromShop;

    @SerializedName("url")
    public String url;

    /**
     * 商户类型
     */
    @SerializedName("shopType")
    public int shopType;

    /**
     * 用户昵称
     */
    @SerializedName("userName")
    public String userName;

    /**
     * 用户头像
     */
    @SerializedName("userFace")
    public String userFace;

    /**
     * 时间
     */
    @SerializedName("lastMessgeTimeStr")
    public String lastMessgeTimeStr;

    /**
     * 是否被屏蔽
     */
    @SerializedName("blocked")
    public int blocked;

    @SerializedName("rangeTime")
    public int rangeTime;

    /**
     * 未读数量
     */
    @SerializedName("unReadNum")
    public int unReadNum;


    /**
     * Archive factory: createArray sizes result arrays, and createInstance returns a blank object
     * for decode to fill.
     */
    public static final DecodingFactory<ImUserChatItem> DECODER = new DecodingFactory<ImUserChatItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ImUserChatItem[] createArray(int size) {
            return new ImUserChatItem[size];
        }

        public ImUserChatItem createInstance(int type) {
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // When PatchProxy reports a redirect for this method, the dispatched result is
            // returned and the type check below is never reached.
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type)}, this, redirect, false, "3e5b4e1bad49c75f6af0be170b5fa807", 4611686018427387904L)) {
                return (ImUserChatItem) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type)}, this, redirect, false, "3e5b4e1bad49c75f6af0be170b5fa807");
            } else if (type == 9580) {
                return new ImUserChatItem();
            } else {
                return null;
            }
        }
    };
    public static final Parcelable.Creator<ImUserChatItem> CREATOR = new Parcelable.Creator<ImUserChatItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ImUserChatItem[] newArray(int size) {
            return new ImUserChatItem[size];
        }

        public ImUserChatItem createFromParcel(Parcel source) {
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{source}, this, redirect, false, "ea31e3c017a61f0e239bde35c832ab4c", 4611686018427387904L)) {
                return (ImUserChatItem) PatchProxy.accessDispatch(new Object[]{source}, this, redirect, false, "ea31e3c017a61f0e239bde35c832ab4c");
            }
            // Delegates to the private Parcel constructor, which reads key/value pairs until it
            // meets the -1 terminator that writeToParcel writes last.
            return new ImUserChatItem(source);
        }
    };

    /**
     * Fills this instance in place. Fields whose hash appears are overwritten and the rest keep
     * their prior values, so decoding twice into one object merges the two inputs.
     */
    @Override
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{unarchiver}, this, redirect, false, "07354331dec77d145cf36c8455570671", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unarchiver}, this, redirect, false, "07354331dec77d145cf36c8455570671");
            return;
        }
        // Fields are keyed by a hash; a non-positive key ends the object, unknown keys are skipped.
        while (true) {
            int hash = unarchiver.readMemberHash();
            // For example, hash 8020 reads the next value as an int into blocked, hash 1051 reads
            // a string into lastMessgeTimeStr, and a hash of 0 or any negative value returns at
            // once.
            if (hash > 0) {
                switch (hash) {
                    case 1051:
                        this.lastMessgeTimeStr = unarchiver.readString();
                        break;
                    case 8020:
                        this.blocked = unarchiver.readInt();
                        break;
                    case 14389:
                        this.shopType = unarchiver.readInt();
                        break;
                    case 19790:
                        this.url = unarchiver.readString();
                        break;
                    case 20249:
                        this.userFace = unarchiver.readString();
                        break;
                    case 23625:
                        this.fromShop = unarchiver.readString();
                        break;
                    case 29487:
                        this.rangeTime = unarchiver.readInt();
                        break;
                    case 31070:
                        this.shopId = unarchiver.readString();
                        break;
                    case 34843:
                        this.branchName = unarchiver.readString();
                        break;
                    case 36342:
                        this.userId = unarchiver.readString();
                        break;
                    case 37603:
                        this.userName = unarchiver.readString();
                        break;
                    case 41999:
                        this.unReadNum = unarchiver.readInt();
                        break;
                    case 51276:
                        this.lastMessge = unarchiver.readString();
                        break;
                    case 55125:
                        this.chatType = unarchiver.readInt();
                        break;
                    case 58019:
                        this.shopLogo = unarchiver.readString();
                        break;
                    case 60273:
                        this.chatGroupId = unarchiver.readInt();
                        break;
                    default:
                        // A hash with no matching field has its value passed to skipAny, so the
                        // loop can go on to read the next hash.
                        unarchiver.skipAny();
                        break;
                }
            } else {
                return;
            }
        }
    }

    public ImUserChatItem() {
    }

    /**
     * Rebuilds an object from writeToParcel's layout. Each key must match the key written there,
     * and each read must use the same type as its write (readInt for int fields, readString for
     * string fields), because Parcel reads values in sequence.
     */
    private ImUserChatItem(Parcel in) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{in}, this, redirect, false, "dda74d13380519ce2ce826fab729387f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, redirect, false, "dda74d13380519ce2ce826fab729387f");
            return;
        }
        // Each value is preceded by its key; -1 marks the end.
        while (true) {
            // Keys may come in any order because each value carries its own tag. writeToParcel
            // emits 8020 first, although this switch lists 1051 first.
            int readInt = in.readInt();
            switch (readInt) {
                case 1051:
                    this.lastMessgeTimeStr = in.readString();
                    break;
                case 8020:
                    this.blocked = in.readInt();
                    break;
                case 14389:
                    this.shopType = in.readInt();
                    break;
                case 19790:
                    this.url = in.readString();
                    break;
                case 20249:
                    this.userFace = in.readString();
                    break;
                case 23625:
                    this.fromShop = in.readString();
                    break;
                case 29487:
                    this.rangeTime = in.readInt();
                    break;
                case 31070:
                    this.shopId = in.readString();
                    break;
                case 34843:
                    this.branchName = in.readString();
                    break;
                case 36342:
                    this.userId = in.readString();
                    break;
                case 37603:
                    this.userName = in.readString();
                    break;
                case 41999:
                    this.unReadNum = in.readInt();
                    break;
                case 51276:
                    this.lastMessge = in.readString();
                    break;
                case 55125:
                    this.chatType = in.readInt();
                    break;
                case 58019:
                    this.shopLogo = in.readString();
                    break;
                case 60273:
                    this.chatGroupId = in.readInt();
                    break;
                case -1:
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * Returns 0 because the parcel holds only ints and strings and no file descriptors.
     */
    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{out, new Integer(flags)}, this, redirect, false, "44ea6dee616b6268b6ad01029c9866a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{out, new Integer(flags)}, this, redirect, false, "44ea6dee616b6268b6ad01029c9866a2");
            return;
        }
        // Each field is written as its key followed by its value. For example, blocked = 1 becomes
        // the ints 8020 then 1, and a null shopLogo becomes 58019 followed by a null string. A new
        // field needs an unused key here and a matching case in the Parcel constructor.
        out.writeInt(8020);
        out.writeInt(this.blocked);
        out.writeInt(60273);
        out.writeInt(this.chatGroupId);
        out.writeInt(55125);
        out.writeInt(this.chatType);
        out.writeInt(58019);
        out.writeString(this.shopLogo);
        out.writeInt(14389);
        out.writeInt(this.shopType);
        out.writeInt(51276);
        out.writeString(this.lastMessge);
        out.writeInt(1051);
        out.writeString(this.lastMessgeTimeStr);
        out.writeInt(41999);
        out.writeInt(this.unReadNum);
        out.writeInt(31070);
        out.writeString(this.shopId);
        out.writeInt(36342);
        out.writeString(this.userId);
        out.writeInt(23625);
        out.writeString(this.fromShop);
        out.writeInt(20249);
        out.writeString(this.userFace);
        out.writeInt(37603);
        out.writeString(this.userName);
        out.writeInt(19790);
        out.writeString(this.url);
        out.writeInt(34843);
        out.writeString(this.branchName);
        out.writeInt(29487);
        out.writeInt(this.rangeTime);
        // Terminator that ends the Parcel constructor's loop. Without it, the reader would keep
        // consuming ints past this object.
        out.writeInt(-1);
    }

    public static DPObject[] toDPObjectArray(ImUserChatItem[] array) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{array}, null, redirect, true, "41112eece8636713db3243eebd8957d9", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(new Object[]{array}, null, redirect, true, "41112eece8636713db3243eebd8957d9");
        } else if (array == null || array.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[array.length];
            int length = array.length;
            for (int i = 0; i < length; i++) {
                // Output keeps the input's length and order, and null entries stay null at the
                // same index. For example, [item, null] gives [DPObject, null].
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
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "cc3df973591ef6ea01426501b47ad1c7", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "cc3df973591ef6ea01426501b47ad1c7");
        }
        // Builds a DPObject named ImUserChatItem from the current values. Its keys are set only
        // here and differ in spelling and capitalization from the JSON names (for example ChatType
        // versus chatType), so readers of this DPObject must use exactly these keys.
        return new DPObject("ImUserChatItem").edit().putInt("blocked", this.blocked).putInt("chatGroupId", this.chatGroupId).putInt("ChatType", this.chatType).putString("ShopLogo", this.shopLogo).putInt("ShopType", this.shopType).putString("LastMessge", this.lastMessge).putString("LastMessgeTimeStr", this.lastMessgeTimeStr).putInt("UnReadNum", this.unReadNum).putString("ShopId", this.shopId).putString("UserId", this.userId).putString("FromShop", this.fromShop).putString("UserFace", this.userFace).putString("UserName", this.userName).putString("Url", this.url).putString("BranchName", this.branchName).putInt("RangeTime", this.rangeTime).build();
    }

    public String toJson() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "87ff9efb66707cea0e6d7241db7836d6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "87ff9efb66707cea0e6d7241db7836d6");
        }
        // A new Gson is built on each call and writes the instance fields under their
        // @SerializedName names. Static fields such as changeQuickRedirect, DECODER and CREATOR
        // are left out by Gson's default exclusions.
        return new Gson().toJson(this);
    }
}
