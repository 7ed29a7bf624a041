/*
 * Extends the platform Location with an int status code and a message, so one object can carry
 * either a fix or the reason none was produced. The STATUS_ constants give codes 0 to 14, with 0
 * meaning success and also serving as the default; the GEARS_ and HEADING constants are string key
 * names that this class itself never reads. Parcelling writes the base Location fields, then the
 * status int, then the message string, and CREATOR reads them back in that same order.
 * Constructors taking only a status pass an empty provider string to Location.
 */
package com.meituan.mars.android.libmain;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtLocation extends Location {
    /**
     * Zero is both the success code and the initial value of mStatusCode, so an object built
     * without a status reports success.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_CONTEXT_OR_CLIENT_NULL = 1;
    public static final int STATUS_SINGLE_WIFI_WITHOUT_CELL = 2;
    public static final int STATUS_INVALID_PARAMETERS = 3;
    public static final int STATUS_NETWORK_ERROR = 4;
    public static final int STATUS_JSON_ERROR = 5;
    public static final int STATUS_SERVER_ERROR = 6;
    public static final int STATUS_AUTH_FAILED = 7;
    public static final int STATUS_CLIENT_EXCEPTION = 8;
    public static final int STATUS_INIT_FAILED = 9;
    public static final int STATUS_CLIENT_START_FAILED = 10;
    public static final int STATUS_CELL_ERROR = 11;
    public static final int STATUS_PERMISSONS_ERROR = 12;
    public static final int STATUS_OPERATOR_HIJACK = 13;
    public static final int STATUS_HTTP_HIJACK_RESPONSE = 14;

    /**
     * Plain key names kept together as constants; nothing in this class uses them, so changing a
     * value affects only callers that read or write those keys.
     */
    public static final String GEARS_ADDRESS = "address";
    public static final String GEARS_MALL = "mall";
    public static final String GEARS_MALL_ID = "id";
    public static final String GEARS_MALL_NAME = "name";
    public static final String GEARS_MALL_FLOOR = "floor";
    public static final String GEARS_MALL_WEIGHT = "weight";
    public static final String GEARS_AD_CODE = "adcode";
    public static final String GEARS_PROVINCE = "province";
    public static final String GEARS_CITY  = "city";
    public static final String GEARS_MALL_TYPE = "malltype";
    public static final String GEARS_MALL_ID_TYPE = "idtype";
    public static final String GEARS_MT_CITY_ID = "cityid_mt";
    public static final String GEARS_DP_CITY_ID = "cityid_dp";
    public static final String GEARS_DETAIL = "detail";
    public static final String GEARS_DISTRICT = "district";
    public static final String GEARS_COUNTRY = "country";
    public static final String GEARS_LOC_TYPE = "loctype";
    public static final String GEARS_FROM_WHERE = "fromWhere";
    public static final String GEARS_INDOOR = "indoor";
    public static final String GEARS_IS_MOCK = "ismock";
    public static final String GEARS_FINGERPRINT = "fp";
    public static final String HEADING = "heading";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as success with an empty message; each constructor sets both again unless a patch
     * redirect handles the call.
     */
    private int mStatusCode = 0;
    private String mMessage = "";

    /**
     * Reading must mirror writeToParcel step for step: Location fields first, then the int, then
     * the string. Changing the order on one side only would read the message bytes as the status.
     */
    public static final Parcelable.Creator<MtLocation> CREATOR = new Parcelable.Creator<MtLocation>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MtLocation createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "d5ce785ef5ebbab667db80d83656c662", 4611686018427387904L)) {
                return (MtLocation) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "d5ce785ef5ebbab667db80d83656c662");
            }
            // Location's own creator consumes the base fields, leaving the parcel positioned at
            // the status int written by writeToParcel.
            Location location = Location.CREATOR.createFromParcel(in);
            // The base fields are copied into the new object by the Location copy constructor,
            // then the status and message are read in write order.
            return new MtLocation(location, in.readInt(), in.readString());
        }

        public MtLocation[] newArray(int size) {
            return new MtLocation[size];
        }
    };

    /**
     * Status-only result: provider is an empty string and the message is empty.
     */
    public MtLocation(int statusCode) {
        super("");
        if (PatchProxy.isSupport(new Object[]{new Integer(statusCode)}, this, changeQuickRedirect, false, "94eb5aef8c9b24d0ae6ec6a4001c44fb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(statusCode)}, this, changeQuickRedirect, false, "94eb5aef8c9b24d0ae6ec6a4001c44fb");
            return;
        }
        mStatusCode = statusCode;
        mMessage = "";
    }
    /**
     * The message is stored as given, including null or empty, unlike setMessage, which ignores
     * those.
     */
    public MtLocation(int statusCode, String message) {
        super("");
        if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), message}, this, changeQuickRedirect, false, "f64af150e15b426cf2994f1b98cd9d7f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), message}, this, changeQuickRedirect, false, "f64af150e15b426cf2994f1b98cd9d7f");
            return;
        }
        mStatusCode = statusCode;
        mMessage = message;
    }

    /**
     * Success result for a named provider with an empty message.
     */
    public MtLocation(String provider) {
        super(provider);
        if (PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, false, "a8e03c2eb5d8a46aa66ab85de3917716", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, false, "a8e03c2eb5d8a46aa66ab85de3917716");
            return;
        }
        mStatusCode = 0;
        mMessage = "";
    }

    public MtLocation(String provider, int statusCode) {
        super(provider);
        if (PatchProxy.isSupport(new Object[]{provider, new Integer(statusCode)}, this, changeQuickRedirect, false, "e8ed8ba68a9409f6d15f2801b51560d1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{provider, new Integer(statusCode)}, this, changeQuickRedirect, false, "e8ed8ba68a9409f6d15f2801b51560d1");
            return;
        }
        mStatusCode = statusCode;
        mMessage = "";
    }

    /**
     * Copies all Location fields through super, then the status and message from the source
     * MtLocation.
     */
    public MtLocation(MtLocation location) {
        super(location);
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "8d98f3ea1f27034ade2a18844933e86f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "8d98f3ea1f27034ade2a18844933e86f");
            return;
        }
        mStatusCode = location.getStatusCode();
        mMessage = location.getMessage();
    }

    /**
     * Wraps a plain Location with a status; the message starts empty.
     */
    public MtLocation(Location location, int statusCode) {
        super(location);
        if (PatchProxy.isSupport(new Object[]{location, new Integer(statusCode)}, this, changeQuickRedirect, false, "fb8d71715db307bfed0a64c736639d59", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{location, new Integer(statusCode)}, this, changeQuickRedirect, false, "fb8d71715db307bfed0a64c736639d59");
            return;
        }
        mStatusCode = statusCode;
        mMessage = "";
    }

    /**
     * Same as above but keeps the given message as is, with no emptiness check.
     */
    public MtLocation(Location location, int statusCode, String message) {
        super(location);
        if (PatchProxy.isSupport(new Object[]{location, new Integer(statusCode), message}, this, changeQuickRedirect, false, "a0e477228fc83b1bad66ddf4a7995877", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{location, new Integer(statusCode), message}, this, changeQuickRedirect, false, "a0e477228fc83b1bad66ddf4a7995877");
            return;
        }
        mStatusCode = statusCode;
        mMessage = message;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Accepts any int with no range check, so values outside 0 to 14 are kept as they are.
     */
    public void setStatusCode(int mStatusCode) {
        this.mStatusCode = mStatusCode;
    }

    public void setMessage(String mMessage) {
        if (PatchProxy.isSupport(new Object[]{mMessage}, this, changeQuickRedirect, false, "23fdfd699f6238302b68315e37cefd6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mMessage}, this, changeQuickRedirect, false, "23fdfd699f6238302b68315e37cefd6f");
            return;
        }
        // Null or empty input is ignored and the old message stays; e.g. after
        // setMessage("timeout"), a call to setMessage("") still leaves "timeout". Only a
        // constructor can set an empty message.
        if (!TextUtils.isEmpty(mMessage)) {
            this.mMessage = mMessage;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flag)}, this, changeQuickRedirect, false, "45beb58f3265f7c78397af301cc72e1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flag)}, this, changeQuickRedirect, false, "45beb58f3265f7c78397af301cc72e1b");
            return;
        }
        // Base fields go first so CREATOR can hand the same parcel to Location.CREATOR before
        // reading the two extra values.
        super.writeToParcel(parcel, flag);
        parcel.writeInt(mStatusCode);
        parcel.writeString(mMessage);
    }
}
