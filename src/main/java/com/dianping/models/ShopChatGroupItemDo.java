/*
 * Holds a flat record of chat-group fields and converts it among four forms: the archive stream
 * read by decode, an Android Parcel written and read in tagged form, a DPObject built by
 * toDPObject, and Gson JSON from toJson. DECODER and CREATOR are the factories that the archive
 * and Parcel layers call to make instances. DECODER returns an empty object that decode then
 * fills, while CREATOR reads the whole record in the private constructor. writeToParcel and both
 * readers key every field by the same integer tags, so a new field needs the same tag on each
 * path. Most methods first offer the call to PatchProxy and run their own body only when it
 * declines.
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

public class ShopChatGroupItemDo implements Parcelable, Decodable {
    /**
     * Static hook shared by all instances; each patched method copies it into a local and passes
     * it to PatchProxy.isSupport before doing its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Archive-side factory: createInstance hands back a blank object, and the archive layer then
     * fills it through decode.
     */
    public static final DecodingFactory<ShopChatGroupItemDo> DECODER = new DecodingFactory<ShopChatGroupItemDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ShopChatGroupItemDo[] createArray(int size) {
            return new ShopChatGroupItemDo[size];
        }

        public ShopChatGroupItemDo createInstance(int hash) {
            Object[] args = {new Integer(hash)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // When a patch is registered for this method, the patch's result is returned and the
            // hash check below is skipped.
            if (PatchProxy.isSupport(args, this, redirect, false, "bbba3cb9c2093da7c6d2a2dcfb87339b", 4611686018427387904L)) {
                return (ShopChatGroupItemDo) PatchProxy.accessDispatch(args, this, redirect, false, "bbba3cb9c2093da7c6d2a2dcfb87339b");
            } else if (hash == 44245) {
                return new ShopChatGroupItemDo();
            } else {
                return null;
            }
        }
    };
    /**
     * Parcelable creator; unlike DECODER, it returns a fully populated object because the private
     * constructor reads the whole parcel record.
     */
    public static final Creator<ShopChatGroupItemDo> CREATOR = new Creator<ShopChatGroupItemDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ShopChatGroupItemDo createFromParcel(Parcel parcel) {
            Object[] args = {parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "800ac879302e14f5a2c16dd7ca833bb1", 4611686018427387904L)) {
                return (ShopChatGroupItemDo) PatchProxy.accessDispatch(args, this, redirect, false, "800ac879302e14f5a2c16dd7ca833bb1");
            }
            return new ShopChatGroupItemDo(parcel);
        }

        public ShopChatGroupItemDo[] newArray(int size) {
            return new ShopChatGroupItemDo[size];
        }
    };
    @SerializedName("chatGroupId")
    public int chatGroupId;
    @SerializedName("lastMessageTimeStr")
    public String lastMessageTimeStr;
    @SerializedName("userId")
    public String userId;
    @SerializedName("rangeTime")
    public int rangeTime;
    @SerializedName("lastMessage")
    public String lastMessage;
    @SerializedName("userFace")
    public String userFace;
    @SerializedName("shopType")
    public int shopType;
    @SerializedName("cityName")
    public String cityName;
    @SerializedName("shopLogo")
    public String shopLogo;
    @SerializedName("shopId")
    public String shopId;
    @SerializedName("fromShop")
    public String fromShop;
    @SerializedName("branchName")
    public String branchName;
    @SerializedName("blocked")
    public int blocked;
    @SerializedName("userName")
    public String userName;
    @SerializedName("unReadNum")
    public int unReadNum;
    @SerializedName("lastMessageId")
    public int lastMessageId;

    /**
     * Leaves every int at 0 and every String at null; decode starts from this state, and any
     * member absent from the stream keeps these values.
     */
    public ShopChatGroupItemDo() {}

    /**
     * Reads tag/value pairs in whatever order they arrive, so the order used by writeToParcel need
     * not match the case order here; if a tag repeats, the last value read wins.
     */
    private ShopChatGroupItemDo(Parcel parcel) {
        Object[] args = new Object[]{parcel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d4d2cb4739fd3d7ab6827caa45660092", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d4d2cb4739fd3d7ab6827caa45660092");
            return;
        }
        // Each value is preceded by its field tag; -1 ends the record
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                // There is no default branch, so every tag that writeToParcel emits needs a case
                // here that reads its value with the same type: readInt for int fields and
                // readString for String fields.
                switch (tag) {
                    case 1723:
                        this.lastMessageId = parcel.readInt();
                        break;
                    case 3217:
                        this.unReadNum = parcel.readInt();
                        break;
                    case 3308:
                        this.userName = parcel.readString();
                        break;
                    case 8020:
                        this.blocked = parcel.readInt();
                        break;
                    case 9193:
                        this.branchName = parcel.readString();
                        break;
                    case 13327:
                        this.fromShop = parcel.readString();
                        break;
                    case 13467:
                        this.shopId = parcel.readString();
                        break;
                    case 17062:
                        this.shopLogo = parcel.readString();
                        break;
                    case 29140:
                        this.cityName = parcel.readString();
                        break;
                    case 38971:
                        this.shopType = parcel.readInt();
                        break;
                    case 43231:
                        this.userFace = parcel.readString();
                        break;
                    case 47528:
                        this.lastMessage = parcel.readString();
                        break;
                    case 51865:
                        this.rangeTime = parcel.readInt();
                        break;
                    case 57453:
                        this.userId = parcel.readString();
                        break;
                    case 58549:
                        this.lastMessageTimeStr = parcel.readString();
                        break;
                    case 60273:
                        this.chatGroupId = parcel.readInt();
                        break;
                }
            } else {
                return;
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Fills fields from the archive until readMemberHash returns zero or less. Members missing
     * from the stream leave their fields unchanged, and unknown hashes are passed to skipAny so
     * the following member is still read from the right place.
     */
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] args = {unarchiver};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ed538a72097c3e449be7371b04a54a11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ed538a72097c3e449be7371b04a54a11");
            return;
        }
        while (true) {
            int hash = unarchiver.readMemberHash();
            if (hash > 0) {
                switch (hash) {
                    case 1723:
                        this.lastMessageId = unarchiver.readInt();
                        // Each continue moves the enclosing while loop on to the next
                        // readMemberHash rather than falling through to the next case.
                        continue;
                    case 3217:
                        this.unReadNum = unarchiver.readInt();
                        continue;
                    case 3308:
                        this.userName = unarchiver.readString();
                        continue;
                    case 8020:
                        this.blocked = unarchiver.readInt();
                        continue;
                    case 9193:
                        this.branchName = unarchiver.readString();
                        continue;
                    case 13327:
                        this.fromShop = unarchiver.readString();
                        continue;
                    case 13467:
                        this.shopId = unarchiver.readString();
                        continue;
                    case 17062:
                        this.shopLogo = unarchiver.readString();
                        continue;
                    case 29140:
                        this.cityName = unarchiver.readString();
                        continue;
                    case 38971:
                        this.shopType = unarchiver.readInt();
                        continue;
                    case 43231:
                        this.userFace = unarchiver.readString();
                        continue;
                    case 47528:
                        this.lastMessage = unarchiver.readString();
                        continue;
                    case 51865:
                        this.rangeTime = unarchiver.readInt();
                        continue;
                    case 57453:
                        this.userId = unarchiver.readString();
                        continue;
                    case 58549:
                        this.lastMessageTimeStr = unarchiver.readString();
                        continue;
                    case 60273:
                        this.chatGroupId = unarchiver.readInt();
                        continue;
                    default:
                        unarchiver.skipAny();
                        continue;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Converts each element with toDPObject and keeps positions, so an input of [a, null, b] gives
     * [a converted, null, b converted] of length 3. A null or zero-length input returns null
     * rather than an empty array.
     */
    public static DPObject[] toDPObjectArray(ShopChatGroupItemDo[] items) {
        Object[] args = {items};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "e43bcf3a44aad5c95b069c49bc482f5c", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(args, null, redirect, true, "e43bcf3a44aad5c95b069c49bc482f5c");
        } else if (items == null || items.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[items.length];
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    objects[i] = items[i].toDPObject();
                } else {
                    objects[i] = null;
                }
            }
            return objects;
        }
    }

    /**
     * Writes each field as its tag followed by its value; null Strings are fine because
     * Parcel.writeString records null and readString returns it as null. The private constructor
     * must recognise the same tag set.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = {parcel, new Integer(flags)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5db2a596c3cd4a7987e4e4da346a1d7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5db2a596c3cd4a7987e4e4da346a1d7e");
            return;
        }
        parcel.writeInt(58549);
        parcel.writeString(this.lastMessageTimeStr);
        parcel.writeInt(51865);
        parcel.writeInt(this.rangeTime);
        parcel.writeInt(13327);
        parcel.writeString(this.fromShop);
        parcel.writeInt(17062);
        parcel.writeString(this.shopLogo);
        parcel.writeInt(43231);
        parcel.writeString(this.userFace);
        parcel.writeInt(57453);
        parcel.writeString(this.userId);
        parcel.writeInt(60273);
        parcel.writeInt(this.chatGroupId);
        parcel.writeInt(8020);
        parcel.writeInt(this.blocked);
        parcel.writeInt(3217);
        parcel.writeInt(this.unReadNum);
        parcel.writeInt(47528);
        parcel.writeString(this.lastMessage);
        parcel.writeInt(1723);
        parcel.writeInt(this.lastMessageId);
        parcel.writeInt(3308);
        parcel.writeString(this.userName);
        parcel.writeInt(9193);
        parcel.writeString(this.branchName);
        parcel.writeInt(29140);
        parcel.writeString(this.cityName);
        parcel.writeInt(38971);
        parcel.writeInt(this.shopType);
        parcel.writeInt(13467);
        parcel.writeString(this.shopId);
        // This terminator is what ends the constructor's read loop; without it, reading would run
        // past this record.
        parcel.writeInt(-1);
    }

    /**
     * Builds a DPObject named after the class with one flat entry per field, using the same key
     * strings as the JSON names and the same int/String types as the fields.
     */
    public DPObject toDPObject() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "61f2b9379471daf7a15f0d3862523f5c", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, redirect, false, "61f2b9379471daf7a15f0d3862523f5c");
        }
        return new DPObject("ShopChatGroupItemDo").edit().putString("lastMessageTimeStr", this.lastMessageTimeStr).putInt("rangeTime", this.rangeTime).putString("fromShop", this.fromShop).putString("shopLogo", this.shopLogo).putString("userFace", this.userFace).putString("userId", this.userId).putInt("chatGroupId", this.chatGroupId).putInt("blocked", this.blocked).putInt("unReadNum", this.unReadNum).putString("lastMessage", this.lastMessage).putInt("lastMessageId", this.lastMessageId).putString("userName", this.userName).putString("branchName", this.branchName).putString("cityName", this.cityName).putInt("shopType", this.shopType).putString("shopId", this.shopId).build();
    }

    public String toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, false, "87e71a3110e82b29c19af9e4cffd7b50", 4611686018427387904L)) {
            return new Gson().toJson(this);
        }
        return (String) PatchProxy.accessDispatch(args, this, redirect, false, "87e71a3110e82b29c19af9e4cffd7b50");
    }
}
