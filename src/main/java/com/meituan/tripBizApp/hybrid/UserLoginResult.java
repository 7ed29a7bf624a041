/*
 * Extends UserInfo with a userName field and moves the full record in and out of JSON and Parcel.
 * JSON comes in through parseJson() or the JSONObject constructor and goes out through the two
 * writeToJSON() overloads. A Parcel comes in through CREATOR, which calls the private Parcel
 * constructor. Both forms carry status, errorCode, errorMsg, result, token, unionId, userId and
 * userName.
 */
package com.meituan.tripBizApp.hybrid;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.titansmodel.JsonModel;
import com.dianping.titansmodel.UserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginResult extends UserInfo {
    public static ChangeQuickRedirect redirect;

    /**
     * Rebuilds instances from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<UserLoginResult> CREATOR = new Parcelable.Creator<UserLoginResult>() {
        public static ChangeQuickRedirect redirect;

        @Override
        public UserLoginResult createFromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, redirect, false, "9b50c3981bf15c76646b65a936659737", 4611686018427387904L)) {
                return (UserLoginResult) PatchProxy.accessDispatch(new Object[]{parcel}, this, redirect, false, "9b50c3981bf15c76646b65a936659737");
            }
            return new UserLoginResult(parcel);
        }

        @Override
        public UserLoginResult[] newArray(int size) {
            // Returns an array of nulls with the requested length, as the Parcelable contract
            // expects.
            return new UserLoginResult[size];
        }
    };
    public static final JsonModel.Creator<UserLoginResult> RESULT_TYPE = new JsonModel.Creator<UserLoginResult>() {

    };

    /**
     * The only field added to UserInfo; it is carried through JSON and Parcel alongside the
     * inherited ones.
     */
    public String userName;

    /**
     * Missing keys become "" for strings and 0 for errorCode, because opt* returns those defaults;
     * each field is therefore overwritten, not merged.
     */
    public void parseJson(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, redirect, false, "b778aef835eae87517e8eabdad417b37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, redirect, false, "b778aef835eae87517e8eabdad417b37");
            return;
        }
        // A null object leaves every field unchanged rather than clearing it.
        if (json == null) {
            return;
        }

        status = json.optString("status");
        errorCode = json.optInt("errorCode");
        errorMsg = json.optString("errorMsg");
        result = json.optString("result");

        token = json.optString("token");
        unionId = json.optString("unionId");
        userId = json.optString("userId");
        userName = json.optString("userName");

    }

    @Override
    public void writeToJSON(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, redirect, false, "dd361ab68d703df07a64785e4ca27c50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, redirect, false, "dd361ab68d703df07a64785e4ca27c50");
            return;
        }
        try {
            // JSONObject.put with a null value removes the key, so unset string fields are left
            // out of the output.
            data.put("status", status);
            data.put("errorCode", errorCode);
            data.put("errorMsg", errorMsg);
            data.put("result", result);

            data.put("token", token);
            data.put("unionId", unionId);
            data.put("userId", userId);

            data.put("userName", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "dee6b8cf7a6db19ec8a9c0d655f85e5a", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "dee6b8cf7a6db19ec8a9c0d655f85e5a");
        }
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }

    /**
     * Used by TripJsPerformer.buildUserInfo(), which fills the fields itself.
     */
    public UserLoginResult() {
    }

    private UserLoginResult(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, redirect, false, "d625a0c50e1bafe6d23a54fcd0d5acfd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, redirect, false, "d625a0c50e1bafe6d23a54fcd0d5acfd");
            return;
        }
        // Fields are read in a fixed order, and the Parcel must have been written in that same
        // order, or values land in the wrong fields.
        status = in.readString();
        errorCode = in.readInt();
        errorMsg = in.readString();
        result = in.readString();

        token = in.readString();
        unionId = in.readString();
        userId = in.readString();

        userName = in.readString();

    }

    /**
     * Delegates to parseJson(), so a null argument leaves every field at its Java default.
     */
    public UserLoginResult(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, redirect, false, "c6d9b8a641ed770d0e73aa3ece945204", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, redirect, false, "c6d9b8a641ed770d0e73aa3ece945204");
            return;
        }
        parseJson(json);
    }
}
