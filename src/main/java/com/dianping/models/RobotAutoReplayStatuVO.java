/*
 * Holds a robot auto-reply status as an int status and a boolean isShow, and converts it between
 * the tagged archive stream, an Android Parcel, a DPObject and JSON. Within each method the tags
 * stay consistent: 1343 for status and 3823 for isShow, in both decode and the Parcel code. Unlike
 * the two other models here, it implements only Parcelable and Decodable, not Serializable. Most
 * methods first ask PatchProxy.isSupport whether to redirect and, if so, return
 * PatchProxy.accessDispatch's result instead of running their body.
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

public class RobotAutoReplayStatuVO implements Parcelable, Decodable{
    /**
     * Archive factory whose createInstance accepts only one type hash.
     */
    public static final DecodingFactory<RobotAutoReplayStatuVO> DECODER = new DecodingFactory<RobotAutoReplayStatuVO>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        public RobotAutoReplayStatuVO[] createArray(int size) {
            return new RobotAutoReplayStatuVO[size];
        }
        public RobotAutoReplayStatuVO createInstance(int hash) {
            if (PatchProxy.isSupport(new Object[]{new Integer(hash)}, this, changeQuickRedirect, false, "2da4fd5289498516ad9d4abf298dd3d1", 4611686018427387904L)) {
                return (RobotAutoReplayStatuVO) PatchProxy.accessDispatch(new Object[]{new Integer(hash)}, this, changeQuickRedirect, false, "2da4fd5289498516ad9d4abf298dd3d1");
            }
            // Hash 20360 produces an empty instance for decode to fill; any other hash produces
            // null.
            return (hash == 20360) ? new RobotAutoReplayStatuVO() : null;
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parcelable factory that delegates to the private Parcel constructor.
     */
    public static final Parcelable.Creator<RobotAutoReplayStatuVO> CREATOR = new Parcelable.Creator<RobotAutoReplayStatuVO>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        public RobotAutoReplayStatuVO[] newArray(int size) {
            return new RobotAutoReplayStatuVO[size];
        }
        public RobotAutoReplayStatuVO createFromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "9a7cff686f88d5e374750bb84813a2a7", 4611686018427387904L)) {
                return (RobotAutoReplayStatuVO) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "9a7cff686f88d5e374750bb84813a2a7");
            }
            return new RobotAutoReplayStatuVO(parcel);
        }
    };
    /**
     * Defaults are false and 0, and they stay that way when the matching tag is absent from the
     * archive stream or the Parcel.
     */
    @SerializedName("isShow")
    public boolean isShow;
    @SerializedName("status")
    public int status;

    public void decode(Unarchiver unarchiver) throws ArchiveException {
        if (PatchProxy.isSupport(new Object[]{unarchiver}, this, changeQuickRedirect, false, "3e7c222de2286899a6afb9dd328110c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unarchiver}, this, changeQuickRedirect, false, "3e7c222de2286899a6afb9dd328110c8");
            return;
        }
        // Fields are identified by hash; a non-positive hash ends the record.
        while (true) {
            int hash = unarchiver.readMemberHash();
            if (hash > 0) {
                // 1343 reads status as an int and 3823 reads isShow as a boolean; any other
                // positive hash has its value skipped so the reader stays aligned on the next
                // member hash.
                if (hash != 1343) {
                    if (hash != 3823) {
                        unarchiver.skipAny();
                    } else {
                        this.isShow = unarchiver.readBoolean();
                    }
                } else {
                    this.status = unarchiver.readInt();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Returns 0 because the Parcel holds only primitive ints and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "77aa2d36b4b6edfd7aa930436beb8f06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "77aa2d36b4b6edfd7aa930436beb8f06");
            return;
        }
        // Each value follows its field hash; -1 marks the end.
        parcel.writeInt(1343);
        parcel.writeInt(this.status);
        parcel.writeInt(3823);
        // A Parcel has no boolean write here, so isShow goes out as 1 for true and 0 for false.
        parcel.writeInt(this.isShow ? 1 : 0);
        // The -1 terminator must stay last, because the reading constructor's loop exits only on
        // -1.
        parcel.writeInt(-1);
    }

    public RobotAutoReplayStatuVO() {
    }

    /**
     * Reads an int tag and then its value until it reads -1; tags other than 1343 and 3823 read no
     * value. Example: 1343, 2, 3823, 1, -1 gives status 2 and isShow true.
     */
    private RobotAutoReplayStatuVO(Parcel parcel) {
        if (!PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "cc53ed3913e0a72adfcf387acd279b8e", 6917529027641081856L)) {
            while (true) {
                int tag = parcel.readInt();
                if (tag != -1) {
                    if (tag != 1343) {
                        if (tag != 3823) {
                            continue;
                        } else {
                            // Only exactly 1 counts as true; 0 or any other int read here makes
                            // isShow false.
                            this.isShow = 1 == parcel.readInt();
                        }
                    } else {
                        this.status = parcel.readInt();
                    }
                } else {
                    return;
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "cc53ed3913e0a72adfcf387acd279b8e");
        }
    }

    /**
     * A null or zero-length input returns null. Otherwise each non-null element is converted at
     * the same index, and null elements leave null entries, so [a, null, b] gives three entries
     * with the middle one null.
     */
    public static DPObject[] toDPObjectArray(RobotAutoReplayStatuVO[] robotAutoReplayStatuVOArr) {
        if (PatchProxy.isSupport(new Object[]{robotAutoReplayStatuVOArr}, null, changeQuickRedirect, true, "cfcc7e73b65e89e6f6a2460368f99228", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(new Object[]{robotAutoReplayStatuVOArr}, null, changeQuickRedirect, true, "cfcc7e73b65e89e6f6a2460368f99228");
        } else if (robotAutoReplayStatuVOArr == null || robotAutoReplayStatuVOArr.length <= 0) {
            return null;
        } else {
            DPObject[] dpObjects = new DPObject[robotAutoReplayStatuVOArr.length];
            int length = robotAutoReplayStatuVOArr.length;
            for (int i = 0; i < length; i++) {
                if (robotAutoReplayStatuVOArr[i] != null) {
                    dpObjects[i] = robotAutoReplayStatuVOArr[i].toDPObject();
                } else {
                    dpObjects[i] = null;
                }
            }
            return dpObjects;
        }
    }

    public DPObject toDPObject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92da17c52fb39d10bf70dd5096bff642", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92da17c52fb39d10bf70dd5096bff642");
        }
        // Builds a DPObject named RobotAutoReplayStatuVO that stores status as an int and isShow
        // as a boolean under those key names.
        return new DPObject("RobotAutoReplayStatuVO").edit().put("status", this.status).put("isShow", this.isShow).build();
    }

    public String toJson() {
        // Each call creates a new Gson and writes isShow and status under their @SerializedName
        // keys; by Gson's defaults the static fields are excluded.
        return (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc13c67f3330e6b1737302997f8fe0d8", 4611686018427387904L)) ? new Gson().toJson(this) : (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc13c67f3330e6b1737302997f8fe0d8");
    }
}
