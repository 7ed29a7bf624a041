/*
 * Holds one record of an int platform code, a shop id string, a nested product-info object and an
 * array of coupon-activity objects. It converts that record between four forms: the archive stream
 * read by decode, an Android Parcel written by writeToParcel and read back through CREATOR, a
 * DPObject built by toDPObject, and a Gson JSON string. Both binary forms tag each field with an
 * int key, so the writer and both readers must agree on one key set. Nested values are handled by
 * the DECODER, CREATOR and toDPObjectArray members of their own classes. Most methods first ask
 * PatchProxy.isSupport and, when it reports support, hand the call to accessDispatch and skip the
 * body.
 */
package com.dianping.models;

import com.dianping.model.SingleClassLoader;
import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.DPObject;
import com.dianping.archive.Unarchiver;
import com.dianping.archive.ArchiveException;
import com.dianping.archive.Decodable;
import com.dianping.archive.DecodingFactory;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class ImExtensionActivityDo implements Parcelable, Decodable, Serializable {
    /**
     * Passed to the PatchProxy checks in this class's own methods. The anonymous DECODER and
     * CREATOR classes each declare a static field of the same name, which shadows this one inside
     * them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Builds instances and arrays when the archive layer reads ImExtensionActivityDo values, as
     * ImExtensionActivityListDo.decode does for its list.
     */
    public static final DecodingFactory<ImExtensionActivityDo> DECODER = new DecodingFactory<ImExtensionActivityDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.dianping.archive.DecodingFactory
        public ImExtensionActivityDo[] createArray(int count) {
            return new ImExtensionActivityDo[count];
        }

        @Override // com.dianping.archive.DecodingFactory
        public ImExtensionActivityDo createInstance(int index) {
            Object[] args = {new Integer(index)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "bb8597eff2a4b107de26e774a475ce7d", 4611686018427387904L)) {
                return (ImExtensionActivityDo) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "bb8597eff2a4b107de26e774a475ce7d");
            } else if (index == 1932) {
                return new ImExtensionActivityDo();
            } else {
                return null;
            }
        }
    };
    public static final Parcelable.Creator<ImExtensionActivityDo> CREATOR = new Parcelable.Creator<ImExtensionActivityDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.os.Parcelable.Creator
        public ImExtensionActivityDo createFromParcel(Parcel in) {
            Object[] args = {in};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "662b09f6f0a7545a3dfb9f19c4e94b4e", 4611686018427387904L)) {
                return (ImExtensionActivityDo) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "662b09f6f0a7545a3dfb9f19c4e94b4e");
            }
            return new ImExtensionActivityDo(in);
        }

        @Override // android.os.Parcelable.Creator
        public ImExtensionActivityDo[] newArray(int size) {
            return new ImExtensionActivityDo[size];
        }
    };
    /**
     * These names are used only by Gson in toJson. The archive and Parcel forms use the int keys
     * in decode and writeToParcel, and toDPObject uses capitalized keys such as Platform.
     */
    @SerializedName("platform")
    public int platform;
    @SerializedName("shopId")
    public String shopId;
    @SerializedName("productInfo")
    public ImExtensionActivityProductInfoDo productInfo;
    @SerializedName("activityList")
    public ImExtensionCouponActivityDo[] activityList;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // com.dianping.archive.Decodable
    public void decode(Unarchiver decoder) throws ArchiveException {
        Object[] args = {decoder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "b8b98473aa7d83d53c2decf152fd8758", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "b8b98473aa7d83d53c2decf152fd8758");
            return;
        }
        // Reads key/value pairs until readMemberHash returns zero or less. Keys may arrive in any
        // order, and a field whose key never appears keeps its default: 0 for platform and null
        // for the others.
        while (true) {
            int index = decoder.readMemberHash();
            if (index > 0) {
                switch (index) {
                    case 9904:
                        this.activityList = decoder.readArray(ImExtensionCouponActivityDo.DECODER);
                        break;
                    case 13409:
                        this.productInfo = decoder.readObject(ImExtensionActivityProductInfoDo.DECODER);
                        break;
                    case 31070:
                        this.shopId = decoder.readString();
                        break;
                    case 48900:
                        this.platform = decoder.readInt();
                        break;
                    default:
                        // The value of an unknown key must still be consumed; otherwise the next
                        // readMemberHash would start inside that value and misread the rest of the
                        // stream.
                        decoder.skipAny();
                        break;
                }
            } else {
                return;
            }
        }
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flag) {
        Object[] args = {dest, new Integer(flag)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "b2d62ca9e78934a69e5d61f8c6823740", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "b2d62ca9e78934a69e5d61f8c6823740");
            return;
        }
        // Each field is written as an int tag followed by its value. The order need not match the
        // reader, which switches on the tag. writeParcelable and writeTypedArray record nulls, so
        // a null productInfo or activityList reads back as null.
        dest.writeInt(13409);
        dest.writeParcelable(this.productInfo, flag);
        dest.writeInt(9904);
        dest.writeTypedArray(this.activityList, flag);
        dest.writeInt(48900);
        dest.writeInt(this.platform);
        dest.writeInt(31070);
        dest.writeString(this.shopId);
        // This -1 is the only thing that ends the Parcel constructor's loop.
        dest.writeInt(-1);
    }

    public ImExtensionActivityDo() {
    }

    private ImExtensionActivityDo(Parcel in) {
        Object[] args = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "fed1c1536ecaf73657f0e72dd457c871", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "fed1c1536ecaf73657f0e72dd457c871");
            return;
        }
        // This switch has no default branch, unlike decode, so an unrecognised tag would leave its
        // value unread. Every tag written in writeToParcel needs a case here.
        while (true) {
            int index = in.readInt();
            if (index != -1) {
                switch (index) {
                    case 9904:
                        this.activityList = in.createTypedArray(ImExtensionCouponActivityDo.CREATOR);
                        break;
                    case 13409:
                        // readParcelable resolves the class name that writeParcelable stored using
                        // a SingleClassLoader built for ImExtensionActivityProductInfoDo.
                        this.productInfo = (ImExtensionActivityProductInfoDo) in.readParcelable(new SingleClassLoader(ImExtensionActivityProductInfoDo.class));
                        break;
                    case 31070:
                        this.shopId = in.readString();
                        break;
                    case 48900:
                        this.platform = in.readInt();
                        break;
                }
            } else {
                return;
            }
        }
    }

    public static DPObject[] toDPObjectArray(ImExtensionActivityDo[] array) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{array}, null, changeQuickRedirect2, true, "e15d9c305fa8202160a2142e5bb9f971", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(new Object[]{array}, null, changeQuickRedirect2, true, "e15d9c305fa8202160a2142e5bb9f971");
        } else if (array == null || array.length <= 0) {
            return null;
        } else {
            DPObject[] dpObjectArray = new DPObject[array.length];
            for (int i = 0; i < array.length; i++) {
                if (array[i] != null) {
                    dpObjectArray[i] = array[i].toDPObject();
                } else {
                    dpObjectArray[i] = null;
                }
            }
            return dpObjectArray;
        }
    }

    public DPObject toDPObject() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "c2afc299ba3c2d060559945cbdbcba51", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "c2afc299ba3c2d060559945cbdbcba51");
        }
        // A null productInfo is stored as null instead of being dereferenced. activityList is
        // converted through ImExtensionCouponActivityDo.toDPObjectArray.
        return new DPObject("ImExtensionActivityDo").edit().putObject("ProductInfo", this.productInfo == null ? null : this.productInfo.toDPObject()).putArray("ActivityList", ImExtensionCouponActivityDo.toDPObjectArray(this.activityList)).putInt("Platform", this.platform).putString("ShopId", this.shopId).build();
    }

    public String toJson() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "61ec0d57c8524374bf1dcc7fea16ec50", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "61ec0d57c8524374bf1dcc7fea16ec50");
        }
        // Gson writes instance fields under their SerializedName names and recurses into
        // productInfo and activityList. Under its defaults it leaves out static fields such as
        // changeQuickRedirect and omits null fields.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
