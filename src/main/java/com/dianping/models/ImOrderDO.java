/*
 * Holds one order's details (shop, branch, phone, user name, amount, status, description and a
 * message id) and converts them among four forms. It reads an archive stream in decode, writes an
 * Android Parcel in writeToParcel and reads it back in the private Parcel constructor, and also
 * produces a DPObject via toDPObject and JSON via toJson. DECODER creates an empty instance only
 * for one type hash, and decode then fills it. CREATOR does the same job for Parcels. Both binary
 * forms are int tag and value pairs closed by a terminator, so the readers match fields by tag,
 * not by position. Most methods first give PatchProxy the chance to replace the call.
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

public class ImOrderDO implements Parcelable, Decodable, Serializable {
    /**
     * Passed to PatchProxy.isSupport by each guarded method of the outer class. The anonymous
     * DECODER and CREATOR classes declare their own field with the same name, which shadows this
     * one inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Archive-side factory. createInstance returns a new empty object for exactly one type hash
     * and null for any other, so a caller must handle null and must run decode on the result
     * before the fields hold data.
     */
    public static final DecodingFactory<ImOrderDO> DECODER = new DecodingFactory<ImOrderDO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.dianping.archive.DecodingFactory
        public ImOrderDO[] createArray(int size) {
            return new ImOrderDO[size];
        }

        @Override // com.dianping.archive.DecodingFactory
        public ImOrderDO createInstance(int hash) {
            Object[] args = {new Integer(hash)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When PatchProxy reports a replacement registered for this method, the replacement's
            // result is returned and the body below never runs. The same guard, each with its own
            // string key, opens most methods in these files.
            if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "9a8552f8e0846e465411edddc9fa4f69", 4611686018427387904L)) {
                return (ImOrderDO) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "9a8552f8e0846e465411edddc9fa4f69");
            } else if (hash == 54236) {
                return new ImOrderDO();
            } else {
                return null;
            }
        }
    };
    /**
     * Parcel-side factory. createFromParcel defers to the private constructor, which reads the tag
     * and value layout that writeToParcel produces.
     */
    public static final Parcelable.Creator<ImOrderDO> CREATOR = new Parcelable.Creator<ImOrderDO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.os.Parcelable.Creator
        public ImOrderDO createFromParcel(Parcel parcel) {
            Object[] args = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "183acfa39d1c10908289dcb905cfe839", 4611686018427387904L)) {
                return (ImOrderDO) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "183acfa39d1c10908289dcb905cfe839");
            }
            return new ImOrderDO(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public ImOrderDO[] newArray(int size) {
            return new ImOrderDO[size];
        }
    };
    /**
     * The SerializedName keys are the JSON member names Gson uses in toJson. toDPObject uses the
     * same names as keys.
     */
    @SerializedName("amount")
    public String amount;
    @SerializedName("shopName")
    public String shopName;
    /**
     * The only non-String field, so every path reads and writes it with the long variants. It
     * stays 0 when no member for it arrives.
     */
    @SerializedName("messageId")
    public long messageId;
    @SerializedName("orderStatus")
    public String orderStatus;
    @SerializedName("orderDesc")
    public String orderDesc;
    @SerializedName("phone")
    public String phone;
    @SerializedName("shopId")
    public String shopId;
    @SerializedName("branchName")
    public String branchName;
    @SerializedName("userName")
    public String userName;

    @Override // com.dianping.archive.Decodable
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] args = {unarchiver};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "aa7ed150fdd67cf04755166fae3470af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "aa7ed150fdd67cf04755166fae3470af");
            return;
        }
        // each member is preceded by its hash; a non-positive hash ends the object
        while (true) {
            // Any hash outside the nine known ones goes to skipAny, which passes over that
            // member's value so the next readMemberHash lands on a hash again.
            int hash = unarchiver.readMemberHash();
            if (hash > 0) {
                if (hash == 3308) {
                    this.userName = unarchiver.readString();
                } else if (hash == 9193) {
                    this.branchName = unarchiver.readString();
                } else if (hash == 13467) {
                    this.shopId = unarchiver.readString();
                } else if (hash == 15157) {
                    this.phone = unarchiver.readString();
                } else if (hash == 19038) {
                    this.orderDesc = unarchiver.readString();
                } else if (hash == 29129) {
                    this.orderStatus = unarchiver.readString();
                } else if (hash == 35241) {
                    this.messageId = unarchiver.readLong();
                } else if (hash == 46537) {
                    this.shopName = unarchiver.readString();
                } else if (hash != 64482) {
                    unarchiver.skipAny();
                } else {
                    this.amount = unarchiver.readString();
                }
            } else {
                return;
            }
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // No special contents are flagged, so the result is always 0.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = {parcel, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "6328531e04497d2ea2da722724e2e2ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "6328531e04497d2ea2da722724e2e2ed");
            return;
        }
        // Each field goes out as an int tag followed by its value, using the same numbers decode
        // matches. The write order need not follow the reader's if-chain, but every tag written
        // here must have a branch in the Parcel constructor.
        parcel.writeInt(15157);
        parcel.writeString(this.phone);
        parcel.writeInt(9193);
        parcel.writeString(this.branchName);
        parcel.writeInt(46537);
        parcel.writeString(this.shopName);
        parcel.writeInt(13467);
        parcel.writeString(this.shopId);
        parcel.writeInt(35241);
        // Written with writeLong, which pairs with the readLong in the Parcel constructor. Mixing
        // widths would shift every later read.
        parcel.writeLong(this.messageId);
        parcel.writeInt(19038);
        parcel.writeString(this.orderDesc);
        parcel.writeInt(29129);
        parcel.writeString(this.orderStatus);
        parcel.writeInt(64482);
        parcel.writeString(this.amount);
        parcel.writeInt(3308);
        parcel.writeString(this.userName);
        // This terminator must come last, since the Parcel constructor stops reading at -1. No
        // field tag may therefore equal -1.
        parcel.writeInt(-1);
    }

    public ImOrderDO() {
    }

    /**
     * Both null input and a zero-length array give null, not an empty array. Null elements keep
     * their index: for example, [a, null, b] becomes [a.toDPObject(), null, b.toDPObject()].
     */
    public static DPObject[] toDPObjectArray(ImOrderDO[] orders) {
        Object[] args = {orders};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, true, "4a40cf3d821da5d7cd184c9394922240", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect2, true, "4a40cf3d821da5d7cd184c9394922240");
        } else if (orders == null || orders.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[orders.length];
            for (int i = 0; i < orders.length; i++) {
                if (orders[i] != null) {
                    objects[i] = orders[i].toDPObject();
                } else {
                    objects[i] = null;
                }
            }
            return objects;
        }
    }

    public String toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "659df18a272345431e82a486d158f120", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "659df18a272345431e82a486d158f120");
        }
        // A new Gson is built per call. It serialises the instance fields under their
        // SerializedName keys and, by Gson's default rules, leaves the static fields out.
        return new Gson().toJson(this);
    }

    /**
     * Loops reading a tag and then the value that tag names, until it reads -1. A tag with no
     * branch here consumes no value, so its payload would be read as the next tag. Writer and
     * reader must therefore share exactly the same tag set.
     */
    private ImOrderDO(Parcel parcel) {
        Object[] args = {parcel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "55e6c0ff9bd767e8fc6bfc1a9d57da91", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "55e6c0ff9bd767e8fc6bfc1a9d57da91");
            return;
        }
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                if (tag == 3308) {
                    this.userName = parcel.readString();
                } else if (tag == 9193) {
                    this.branchName = parcel.readString();
                } else if (tag == 13467) {
                    this.shopId = parcel.readString();
                } else if (tag == 15157) {
                    this.phone = parcel.readString();
                } else if (tag == 19038) {
                    this.orderDesc = parcel.readString();
                } else if (tag == 29129) {
                    this.orderStatus = parcel.readString();
                } else if (tag == 35241) {
                    this.messageId = parcel.readLong();
                } else if (tag == 46537) {
                    this.shopName = parcel.readString();
                } else if (tag == 64482) {
                    this.amount = parcel.readString();
                }
            } else {
                return;
            }
        }
    }

    public DPObject toDPObject() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "c66362256723b45742355cb4ea038cf6", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "c66362256723b45742355cb4ea038cf6");
        }
        // Builds a DPObject named ImOrderDO through its editor and copies every field under its
        // Java name, with messageId stored through putLong.
        return new DPObject("ImOrderDO").edit().putString("phone", this.phone).putString("branchName", this.branchName).putString("shopName", this.shopName).putString("shopId", this.shopId).putLong("messageId", this.messageId).putString("orderDesc", this.orderDesc).putString("orderStatus", this.orderStatus).putString("amount", this.amount).putString("userName", this.userName).build();
    }
}
