/*
 * Parcelable carrier for a WeChat access-token result: the token, its lifetime, refresh token,
 * openid, scope, unionid, and an error code and message. Instances are built only from a Parcel,
 * through CREATOR or the public constructor, and are written back with writeToParcel. Both sides
 * handle the eight fields in one fixed order, so the two methods must change together. Getters
 * return the fields as stored.
 */
package com.meituan.epassport.base.thirdparty.wxapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class WXAccessToken implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String access_token;

    private int expires_in;

    private String refresh_token;

    private String openid;

    private String scope;

    private String unionid;

    private int errcode;

    private String errmsg;

    /**
     * Reads in the exact order writeToParcel writes, six strings and two ints interleaved; a
     * swapped pair would shift every later field.
     */
    public WXAccessToken(Parcel in) {
        // If PatchProxy supplies a replacement, it runs instead, and every field keeps its default
        // of null or zero.
        if (PatchProxy.isSupport(new Object[]{in},this,changeQuickRedirect,false,"979b5d2564fc225fb6a592ed05b84f0b",6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{in},this,changeQuickRedirect,false,"979b5d2564fc225fb6a592ed05b84f0b");
            return;
        }
        access_token = in.readString();
        expires_in = in.readInt();
        refresh_token = in.readString();
        openid = in.readString();
        scope = in.readString();
        unionid = in.readString();
        errcode = in.readInt();
        errmsg = in.readString();
    }


    /**
     * Android requires this static CREATOR field to rebuild the object from a Parcel and to size
     * arrays of it.
     */
    public static final Creator<WXAccessToken> CREATOR = new Creator<WXAccessToken>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public WXAccessToken createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in},this,changeQuickRedirect,false,"4fed316165d614676fa1cec6731c1ab8",4611686018427387904L)) {
                return (WXAccessToken)PatchProxy.accessDispatch(new Object[]{in},this,changeQuickRedirect,false,"4fed316165d614676fa1cec6731c1ab8");
            }
            return new WXAccessToken(in);
        }

        @Override
        public WXAccessToken[] newArray(int size) {
            return new WXAccessToken[size];
        }
    };

    public String getAccessToken() {
        return access_token;
    }



    public int getExpiresIn() {
        return expires_in;
    }



    public String getRefreshToken() {
        return refresh_token;
    }



    public String getOpenid() {
        return openid;
    }



    public String getScope() {
        return scope;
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
        // Zero because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest,new Integer(flags)},this,changeQuickRedirect,false,"84fc285961bc2ba1132ca4b5d7096a8a",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest,new Integer(flags)},this,changeQuickRedirect,false,"84fc285961bc2ba1132ca4b5d7096a8a");
            return;
        }
        // The order here must match the Parcel constructor exactly.
        dest.writeString(access_token);
        dest.writeInt(expires_in);
        dest.writeString(refresh_token);
        dest.writeString(openid);
        dest.writeString(scope);
        dest.writeString(unionid);
        dest.writeInt(errcode);
        dest.writeString(errmsg);
    }
}
