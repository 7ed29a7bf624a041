/*
 * Parcelable carrier for a WeChat user profile: nickname, sex as an int, location fields, avatar
 * URL, a privilege list, unionid, openid, and an error code and message. It is built only from a
 * Parcel, via CREATOR or the public constructor, and written with writeToParcel. Getters return
 * the stored fields, and getPrivilege hands out the list itself.
 */
package com.meituan.epassport.base.thirdparty.wxapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class WXUserInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String nickname;

    private int sex;

    private String province;

    private String city;

    private String country;

    private String headimgurl;

    private List<String> privilege;

    private String unionid;

    private String openid;

    private int errcode;

    private String errmsg;


    /**
     * Reads fields in parcel order, not declaration order: openid comes right after province, and
     * errcode is the second int after sex. writeToParcel uses the same sequence, so both must
     * change together.
     */
    public WXUserInfo(Parcel in) {
        // If PatchProxy supplies a replacement, it runs instead, and the fields stay null or zero.
        if (PatchProxy.isSupport(new Object[]{in},this,changeQuickRedirect,false,"c6245e66eb75d08ea1c0e4e044f12484",6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{in},this,changeQuickRedirect,false,"c6245e66eb75d08ea1c0e4e044f12484");
            return;
        }
        nickname = in.readString();
        sex = in.readInt();
        province = in.readString();
        openid = in.readString();
        city = in.readString();
        country = in.readString();
        headimgurl = in.readString();
        // Pairs with writeStringList; the negative count written for a null list is read back as
        // null.
        privilege = in.createStringArrayList();
        unionid = in.readString();
        errcode = in.readInt();
        errmsg = in.readString();
    }


    /**
     * Android requires this static CREATOR field to rebuild the object from a Parcel and to size
     * arrays of it.
     */
    public static final Creator<WXUserInfo> CREATOR = new Creator<WXUserInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public WXUserInfo createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in},this,changeQuickRedirect,false,"97283eec78a3d14df3fe371c77e51286",4611686018427387904L)) {
                return (WXUserInfo)PatchProxy.accessDispatch(new Object[]{in},this,changeQuickRedirect,false,"97283eec78a3d14df3fe371c77e51286");
            }
            return new WXUserInfo(in);
        }

        @Override
        public WXUserInfo[] newArray(int size) {
            return new WXUserInfo[size];
        }
    };

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getOpenid() {
        return openid;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<String> getPrivilege() {
        return privilege;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest,new Integer(flags)},this,changeQuickRedirect,false,"66e5e13b7c4ef6b2e1faa582c5eeb8e3",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest,new Integer(flags)},this,changeQuickRedirect,false,"66e5e13b7c4ef6b2e1faa582c5eeb8e3");
            return;
        }
        // Must mirror the Parcel constructor's order field for field.
        dest.writeString(nickname);
        dest.writeInt(sex);
        dest.writeString(province);
        dest.writeString(openid);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(headimgurl);
        dest.writeStringList(privilege);
        dest.writeString(unionid);
        dest.writeInt(errcode);
        dest.writeString(errmsg);
    }
}
