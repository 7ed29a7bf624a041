/*
 * Holds the shop and user fields of a business card and carries them through four forms: the
 * archive stream read by decode, an Android Parcel written by writeToParcel and read back by the
 * private Parcel constructor, a DPObject, and a Gson JSON string. Both binary readers loop over
 * int tags, each followed by one value, until they reach an end marker. So the tag numbers in
 * writeToParcel must match those in the Parcel constructor, though the order of the pairs does not
 * matter. DECODER creates the empty instance that decode then fills, and CREATOR does the same for
 * Parcel. Most methods first ask PatchProxy whether a redirect is installed and, if one is, hand
 * the call to PatchProxy.accessDispatch.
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
 * Implements Parcelable, Decodable and Serializable side by side, so the same public fields are
 * filled by whichever reader is used.
 */
public class BusinessCardDO implements Parcelable, Decodable, Serializable {
    /**
     * Class-wide redirect passed to PatchProxy.isSupport by every instance and static method of
     * this class that checks for a redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DecodingFactory<BusinessCardDO> DECODER = new DecodingFactory<BusinessCardDO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public BusinessCardDO[] createArray(int size) {
            return new BusinessCardDO[size];
        }

        // Creates an object only for type hash 47158. It returns a new empty BusinessCardDO for
        // decode to fill, and returns null for any other hash.
        public BusinessCardDO createInstance(int hash) {
            Object[] args = {new Integer(hash)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "16d4a8e8e429588ccfb32e37901fb985", 4611686018427387904L)) {
                return (BusinessCardDO) PatchProxy.accessDispatch(args, this, redirect, false, "16d4a8e8e429588ccfb32e37901fb985");
            } else if (hash == 47158) {
                return new BusinessCardDO();
            } else {
                return null;
            }
        }
    };
    public static final Creator<BusinessCardDO> CREATOR = new Creator<BusinessCardDO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // When no redirect applies, all the reading is left to the private Parcel constructor.
        public BusinessCardDO createFromParcel(Parcel parcel) {
            Object[] args = {parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "6cf1a4d1f6d2a8c58aa77161da2055e4", 4611686018427387904L)) {
                return (BusinessCardDO) PatchProxy.accessDispatch(args, this, redirect, false, "6cf1a4d1f6d2a8c58aa77161da2055e4");
            }
            return new BusinessCardDO(parcel);
        }

        public BusinessCardDO[] newArray(int size) {
            return new BusinessCardDO[size];
        }
    };
    @SerializedName("shopName")
    public String shopName;
    @SerializedName("cityName")
    public String cityName;
    @SerializedName("phone")
    public String phone;
    /**
     * The only int field. If its tag never arrives, it stays 0.
     */
    @SerializedName("shopId")
    public int shopId;
    @SerializedName("branchName")
    public String branchName;
    @SerializedName("dpShopId")
    public String dpShopId;
    @SerializedName("userPicUrl")
    public String userPicUrl;

    public int describeContents() {
        return 0;
    }

    /**
     * Fills fields from the archive stream and returns when readMemberHash yields a non-positive
     * hash. Fields whose hash never appears keep their current values.
     */
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] args = {unarchiver};
        ChangeQuickRedirect changeQuickRedirect = BusinessCardDO.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b22d6e95804d1a0857956653a5dfd07a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b22d6e95804d1a0857956653a5dfd07a");
            return;
        }
        // Members are tagged by hash; a hash of 0 or less ends the object.
        while (true) {
            int hash = unarchiver.readMemberHash();
            if (hash > 0) {
                // Each known hash picks one field. 13467 reads an int into shopId, and the other
                // six read strings. For example, 46537 sets shopName.
                if (hash != 4629) {
                    if (hash != 4706) {
                        if (hash != 9193) {
                            if (hash != 13467) {
                                if (hash != 15157) {
                                    if (hash != 29140) {
                                        if (hash != 46537) {
                                            // An unknown hash still has a value in the stream.
                                            // skipAny consumes that value, so the next
                                            // readMemberHash starts on a hash and not in the
                                            // middle of a value.
                                            unarchiver.skipAny();
                                        } else {
                                            this.shopName = unarchiver.readString();
                                        }
                                    } else {
                                        this.cityName = unarchiver.readString();
                                    }
                                } else {
                                    this.phone = unarchiver.readString();
                                }
                            } else {
                                this.shopId = unarchiver.readInt();
                            }
                        } else {
                            this.branchName = unarchiver.readString();
                        }
                    } else {
                        this.dpShopId = unarchiver.readString();
                    }
                } else {
                    this.userPicUrl = unarchiver.readString();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Writes seven tag and value pairs followed by -1. The Parcel constructor reads them back by
     * tag, so changing a tag here means changing it there too.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = {parcel, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = BusinessCardDO.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ce748dbe7874f9328ffee65017d6f3ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ce748dbe7874f9328ffee65017d6f3ba");
            return;
        }
        parcel.writeInt(9193);
        parcel.writeString(this.branchName);
        parcel.writeInt(15157);
        parcel.writeString(this.phone);
        parcel.writeInt(29140);
        parcel.writeString(this.cityName);
        parcel.writeInt(13467);
        // The value is written with writeInt rather than writeString. This is the one place where
        // the pair type differs from the other fields.
        parcel.writeInt(this.shopId);
        parcel.writeInt(4706);
        parcel.writeString(this.dpShopId);
        parcel.writeInt(4629);
        parcel.writeString(this.userPicUrl);
        parcel.writeInt(46537);
        parcel.writeString(this.shopName);
        // This end marker stops the reading loop in the Parcel constructor. Without it, that loop
        // would keep reading past this object's data.
        parcel.writeInt(-1);
    }

    public BusinessCardDO() {
    }

    /**
     * Reads tag and value pairs until tag -1. It assumes each tag is one that writeToParcel emits.
     */
    private BusinessCardDO(Parcel parcel) {
        Object[] args = {parcel};
        ChangeQuickRedirect changeQuickRedirect = BusinessCardDO.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "441e8f515e1da66a6721d2145f6bbdef", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "441e8f515e1da66a6721d2145f6bbdef");
            return;
        }
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                if (tag != 4629) {
                    if (tag != 4706) {
                        if (tag != 9193) {
                            if (tag != 13467) {
                                if (tag != 15157) {
                                    if (tag != 29140) {
                                        // An unmatched tag reads no value, so its value would be
                                        // taken as the next tag. Only the seven tags written by
                                        // writeToParcel keep the stream aligned.
                                        if (tag == 46537) {
                                            this.shopName = parcel.readString();
                                        }
                                    } else {
                                        this.cityName = parcel.readString();
                                    }
                                } else {
                                    this.phone = parcel.readString();
                                }
                            } else {
                                // shopId is the one int field. It is read with tag to match
                                // the writeInt in writeToParcel.
                                this.shopId = parcel.readInt();
                            }
                        } else {
                            this.branchName = parcel.readString();
                        }
                    } else {
                        this.dpShopId = parcel.readString();
                    }
                } else {
                    this.userPicUrl = parcel.readString();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Converts each card in turn and keeps array positions. For example, [a, null] becomes
     * [a.toDPObject(), null]. A null or zero-length input returns null, not an empty array.
     */
    public static DPObject[] toDPObjectArray(BusinessCardDO[] cards) {
        Object[] args = {cards};
        ChangeQuickRedirect changeQuickRedirect = BusinessCardDO.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f3c3ea80dbdc0165a63fdd222f4f62d2", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f3c3ea80dbdc0165a63fdd222f4f62d2");
        } else if (cards == null || cards.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[cards.length];
            for (int i = 0; i < cards.length; i++) {
                if (cards[i] != null) {
                    objects[i] = cards[i].toDPObject();
                } else {
                    objects[i] = null;
                }
            }
            return objects;
        }
    }

    /**
     * Builds a DPObject named "BusinessCardDO" with one entry per field, keyed by field name.
     * shopId goes in with putInt and the rest with putString.
     */
    public DPObject toDPObject() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BusinessCardDO.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d178759f86888cbadbecf4469989de23", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d178759f86888cbadbecf4469989de23");
        }
        return new DPObject("BusinessCardDO").edit().putString("branchName", this.branchName).putString("phone", this.phone).putString("cityName", this.cityName).putInt("shopId", this.shopId).putString("dpShopId", this.dpShopId).putString("userPicUrl", this.userPicUrl).putString("shopName", this.shopName).build();
    }

    public String toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BusinessCardDO.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "98baba2f6e254146229e99e56540367f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "98baba2f6e254146229e99e56540367f");
        }
        return new Gson().toJson(this);
    }
}
