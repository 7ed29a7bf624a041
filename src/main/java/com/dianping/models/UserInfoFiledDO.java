/*
 * Holds a description string and an integer type and moves them between several forms. The archive
 * decoder fills them by member hash. An Android Parcel carries them as tag-value pairs ended by
 * -1. toDPObject and toJson build a DPObject or a Gson string. DECODER and CREATOR are the entry
 * points that create instances for the archive and Parcel paths. Most methods first ask PatchProxy
 * whether another implementation is registered through changeQuickRedirect, and if so they return
 * its result instead of running their own body.
 */
package com.dianping.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.Unarchiver;
import com.dianping.archive.DPObject;
import com.dianping.archive.ArchiveException;
import com.dianping.archive.Decodable;
import com.dianping.archive.DecodingFactory;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserInfoFiledDO implements Parcelable, Decodable {
    /**
     * Passed to each PatchProxy.isSupport call in this class's own methods, where it decides
     * whether the call is handed to another implementation.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * <p>按类型编号创建该类实例的解码器</p>
     */
    public static final DecodingFactory<UserInfoFiledDO> DECODER = new DecodingFactory<UserInfoFiledDO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public UserInfoFiledDO[] createArray(int size) {
            return new UserInfoFiledDO[size];
        }

        @Override
        public UserInfoFiledDO createInstance(int clazzId) {
            Object[] objArr = {new Integer(clazzId)};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "196593f7dd4762c98313db70abbea396", 4611686018427387904L)) {
                return (UserInfoFiledDO) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "196593f7dd4762c98313db70abbea396");
            } else if (clazzId == 15693) {
                return new UserInfoFiledDO();
            } else {
                return null;
            }
        }
    };
    /**
     * <p>序列化必须要实现的接口成员</p>
     */
    public static final Parcelable.Creator<UserInfoFiledDO> CREATOR = new Parcelable.Creator<UserInfoFiledDO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public UserInfoFiledDO[] newArray(int size) {
            return new UserInfoFiledDO[size];
        }

        @Override
        public UserInfoFiledDO createFromParcel(Parcel source) {
            Object[] objArr = {source};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "79bc06186ac32f3cd942b5617829e414", 4611686018427387904L)) {
                return (UserInfoFiledDO) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "79bc06186ac32f3cd942b5617829e414");
            } else {
                return new UserInfoFiledDO(source);
            }
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * <p>用来决定这个实体类怎么取值</p>
     */
    @Override
    public void decode(Unarchiver decoder) throws ArchiveException {
        Object[] objArr = {decoder};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3cffcb6102e79f24aff98938a1de129c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3cffcb6102e79f24aff98938a1de129c");
            return;
        }
        // Reads member hashes until one is zero or negative, which ends the record. Hash 36620
        // fills type, 65215 fills desc, and any other member is passed over with skipAny so the
        // stream stays aligned for later members. A field missing from the input keeps its
        // default, null or 0.
        while (true) {
            int type = decoder.readMemberHash();
            if (type <= 0) {
                return;
            } else if (type != 36620) {
                if (type != 65215) {
                    decoder.skipAny();
                } else {
                    this.desc = decoder.readString();
                }
            } else {
                this.type = decoder.readInt();
            }
        }
    }

    /**
     * <p>序列化必须要实现的接口成员</p>
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        Object[] objArr = {parcel, new Integer(flag)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2843902e45247febda6c69ce0db0a411", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2843902e45247febda6c69ce0db0a411");
            return;
        }
        // Each field goes out as a tag followed by its value, using the same tags the Parcel
        // constructor checks. The trailing -1 is the only thing that stops the constructor's read
        // loop, so the order here and that end marker must stay in step with it.
        parcel.writeInt(65215);
        parcel.writeString(this.desc);
        parcel.writeInt(36620);
        parcel.writeInt(this.type);
        parcel.writeInt(-1);
    }

    /**
     * <p>描述</p>
     */
    @SerializedName("desc")
    public String desc;
    /**
    * <p>类型</p>
    */
    @SerializedName("type")
    public int type;

    /**
     * Leaves desc null and type 0; DECODER returns instances from here for decode to fill.
     */
    public UserInfoFiledDO() {
    }

    /**
     * Reached through CREATOR and reads back what writeToParcel wrote.
     */
    private UserInfoFiledDO(Parcel parcel) {
        Object[] objArr = {parcel};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d39f707180abec3bad5e92ac879658b3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d39f707180abec3bad5e92ac879658b3");
            return;
        }
        while (true) {
            int tag = parcel.readInt();
            if (tag == -1) {
                return;
            }
            // A tag other than the two field tags reads no value, and the loop moves on to the
            // next int. For example, the ints and string 65215, "x", 36620, 7, -1 set desc to "x"
            // and type to 7.
            if (tag != 36620) {
                if (tag == 65215) {
                    this.desc = parcel.readString();
                }
            } else {
                this.type = parcel.readInt();
            }
        }
    }

    /**
     * <p>此方法用于这个对象的数组转换为DPObject，便于传递</p>
     */
    public static DPObject[] toDPObjectArray(UserInfoFiledDO[] uifdos) {
        Object[] objArr = {uifdos};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c63473b6ff9e6d53f2a7d7817e671db3", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c63473b6ff9e6d53f2a7d7817e671db3");
        }
        // A null or empty input gives null, not an empty array. Null entries stay null in the same
        // slot, so output indices line up with input indices.
        if (uifdos == null || uifdos.length <= 0) {
            return null;
        }
        DPObject[] array = new DPObject[uifdos.length];
        int length = uifdos.length;
        for (int i = 0; i < length; i++) {
            if (uifdos[i] != null) {
                array[i] = uifdos[i].toDPObject();
            } else {
                array[i] = null;
            }
        }
        return array;
    }

    /**
     * <p>生成DPObject，便于传递</p>
     */
    public DPObject toDPObject() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "de6f735cb3d6b9d01edcff127a6bda92", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "de6f735cb3d6b9d01edcff127a6bda92");
        }
        // The keys desc and type are the same names used in the SerializedName annotations, so the
        // DPObject form and the JSON form share key names.
        return new DPObject("UserInfoFiledDO").edit().putString("desc", this.desc).putInt("type", this.type).generate();
    }

    /**
     * <p>生成JSON.</p>
     */
    public String toJson() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e50f98280108a470576fe2bcb0c3546c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e50f98280108a470576fe2bcb0c3546c");
        }
        // Gson writes the public fields under their SerializedName keys. It leaves out
        // changeQuickRedirect because Gson skips static fields by default.
        return new Gson().toJson(this);
    }
}
