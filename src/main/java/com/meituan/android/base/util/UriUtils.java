package com.meituan.android.base.util;

import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class UriUtils {

    public static final String URI_SCHEME = "iapp";
    public static final String URI_AUTHORITY = "www.app.example";
    public static final String HTTP_SCHEME = "http";

    public static final String PATH_DEAL = "deal";

    public static final String PATH_TOPIC = "hottopic";
    public static final String PATH_SEARCH = "search";
    public static final String PATH_SEARCH_RESULT = "search/result";
    public static final String PATH_MAP = "map";
    public static final String PATH_CITY = "city/list";
    public static final String PATH_MAP_SELECTPOINT = "map/selectpoint";
    public static final String PATH_MAP_POI = "map/poi";

    public static final String PATH_BUY = "submitorder";

    public static final String PATH_REFUND = "refund";

    public static final String PATH_COUPON_WALLET = "coupon/list";

    public static final String PATH_TRIP_LIST = "trip/list";

    public static final String PATH_TRIP_INDEX = "trip/homepage";

    public static final String PATH_BEAUTY_INDEX = "beauty/homepage";
    public static final String PATH_SHOPPING_INDEX = "shopping/homepage";
    public static final String PATH_VOUCHER_LIST = "voucher/list";

    public static final String PATH_MOVIE_RECENT_MOVIE_LIST = "movielist";

    public static final String PATH_GROUP_DELA_LIST = "group/deal/list";
    public static final String PATH_SURVEY = "survey";

    public static final String PATH_LOTTERY_LIST = "lottery/list";

    public static final String PATH_ORDER_DETAIL = "order";

    public static final String PATH_TRAVEL_LIST = "travel/list";
    public static final String PATH_TRAVEL_INDEX = "travel/homepage";
    public static final String PATH_TRAVEL_HOTSALE_LIST = "travel/hotsale/list";
    public static final String PATH_TRAVEL_SEARCH = "travel/search";
    public static final String PATH_TRAVEL_SEARCH_RESULT = "travel/search/result";

    public static final String PATH_HOTEL_POI_LIST_FRONT = "hotel/homepage";

    public static final String PATH_BOOKING_HOTEL_DETAIL = "booking/hotel";
    public static final String PATH_TAKEOUT_INDEX = "takeout/homepage";

    public static final String PATH_APOLLO_ORDER_LIST = "onsite/orderlist";

    public static final String PATH_HOMEINN_REVERVE_INFO = "homeinn/reserveinfo";
    public static final String PATH_DEAL_BRANCH_LIST = "deal/branches";

    public static final String PATH_WEB_COMMON = "web";

    public static final String KEY_ID = "id";

    public static final int CODE_DEAL_LIST = 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Root URI with only scheme and authority; Uri is immutable, so uriBuilder hands out a fresh
     * builder from it rather than sharing one.
     */
    public static final Uri BASE_URI = new Uri.Builder().scheme(URI_SCHEME).authority(URI_AUTHORITY).build();

    public static final String PATH_BOOKING_ORDER_CREATE= "booking/order/create";

    public static final String PATH_BOOKING_ORDER_PAY = "booking/order/pay";

    public static final String PATH_BOOKING_ORDER_PAY_RESULT = "booking/order/pay/result";

    /**
     * Starts out matching nothing, so a URI that fits no registered pattern yields NO_MATCH.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {

        uriMatcher.addURI(URI_AUTHORITY, PATH_HOMEINN_REVERVE_INFO, CODE_DEAL_LIST);
    }

    public static Uri.Builder uriBuilder() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "569e6c0da808b33c8c378112ba7a9182", 4611686018427387904L)) {
            return (Uri.Builder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "569e6c0da808b33c8c378112ba7a9182");
        }
        // buildUpon copies BASE_URI into a new builder, so paths and parameters a caller appends
        // never change BASE_URI.
        return BASE_URI.buildUpon();
    }

    /**
     * Read-only view over one URI that may be null; the accessors check uriIsValid first, so a
     * null URI gives NO_MATCH, false, an empty string or 0 instead of throwing.
     */
    public static class Parser {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Uri uri;

        public Parser(Uri uri) {
            if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "02b7655d5ec93ec73d9845d632c28897", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "02b7655d5ec93ec73d9845d632c28897");
                return;
            }
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        public Parser(Intent intent) {
            if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "f082fb5932793a96a59656af63667861", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "f082fb5932793a96a59656af63667861");
                return;
            }
            // A null intent, or one with no data, leaves uri null, and the accessors then treat it
            // as an empty URI.
            this.uri = intent == null ? null : intent.getData();
        }

        public int getMatchCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b04f641ac96db1dc6a1520ade9aca98", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b04f641ac96db1dc6a1520ade9aca98");
            }
            return uriIsValid() ? uriMatcher.match(uri) : UriMatcher.NO_MATCH;
        }

        public boolean containsKey(String key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "7be3b23d509acd18964cf7761a513bd3", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "7be3b23d509acd18964cf7761a513bd3");
            }
            // A key that is absent and a key with an empty value such as ?id= both count as
            // missing, while a spaces-only value counts as present. getQueryParameter throws
            // UnsupportedOperationException on an opaque URI such as mailto:x, and this method
            // does not catch it.
            return uriIsValid() && !TextUtils.isEmpty(uri.getQueryParameter(key));
        }

        public String getParam(String key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "bfad4f585d00c87c4fb820f8002251fd", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "bfad4f585d00c87c4fb820f8002251fd");
            }
            // The value comes back decoded and trimmed, e.g. ?q=%20abc%20 gives "abc"; a
            // spaces-only value passes containsKey yet trims to "", and a missing key also gives
            // "".
            return containsKey(key) ? uri.getQueryParameter(key).trim() : "";
        }

        public long getId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fde63f84c09b711a50a34a51e16b479", 4611686018427387904L)) {
                return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fde63f84c09b711a50a34a51e16b479");
            }
            try {
                // getParam runs twice, once to test for empty and once to parse. ?id=42 gives 42
                // and a missing or blank id gives 0; a non-numeric or out-of-range value such as
                // abc or 99999999999999999999 makes parseLong throw, and the catch below turns
                // that into 0 as well.
                return TextUtils.isEmpty(getParam(KEY_ID)) ? 0 : Long.parseLong(getParam(KEY_ID));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        private boolean uriIsValid() {
            return uri != null;
        }
    }

    /**
     * Mutable helper that grows a URI in builder and, separately, a VIEW intent in intent.
     * appendParam and appendId write into the URI's query, the add overloads write only intent
     * extras, and toIntent joins the two.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Uri.Builder builder;
        private Intent intent;

        public Builder(String path) {
            if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "6e38d15193786d1ac615482b553088a4", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "6e38d15193786d1ac615482b553088a4");
                return;
            }
            builder = new Uri.Builder();
            builder.scheme(URI_SCHEME);
            builder.authority(URI_AUTHORITY);
            // appendEncodedPath keeps the slashes, so search/result becomes two path segments; the
            // text is taken as already encoded and is not escaped again.
            builder.appendEncodedPath(path);

            intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_VIEW);
        }

        public Builder(Uri uri) {
            if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "d37a2f123a46aa216aaf596e72c6f1fc", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "d37a2f123a46aa216aaf596e72c6f1fc");
                return;
            }
            intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_VIEW);
            // Starts from a copy of the given URI, keeping its scheme, authority, path and
            // existing query; uri must not be null, or the buildUpon call throws
            // NullPointerException.
            builder = uri.buildUpon();
        }

        public Builder appendParam(String key, Object value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "984666bc890a3ae25a7c035f622e8978", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "984666bc890a3ae25a7c035f622e8978");
            }
            // String.valueOf turns a null value into the text null. Appending a key that is
            // already present adds a second pair instead of replacing the first, and
            // Parser.getParam reads only the first.
            builder.appendQueryParameter(key, String.valueOf(value));
            return this;
        }

        public Builder appendId(long id) {
            if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "53ed172600c393456426ad266b2b831d", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "53ed172600c393456426ad266b2b831d");
            }
            // Writes under KEY_ID, the same key Parser.getId reads, so new
            // Builder(path).appendId(7) parses back to 7.
            builder.appendQueryParameter(KEY_ID, String.valueOf(id));
            return this;
        }

        public Builder add(String key, String value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "0cadc1f7a8a0149f694b768db378f350", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "0cadc1f7a8a0149f694b768db378f350");
            }
            // Extras live only in the intent, so build and toString leave them out; putting the
            // same key again replaces the earlier value.
            intent.putExtra(key, value);
            return this;
        }

        public Builder add(String key, CharSequence[] values) {
            if (PatchProxy.isSupport(new Object[]{key, values}, this, changeQuickRedirect, false, "5e4fbf952cbc0c518c98fc85ef34e9eb", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{key, values}, this, changeQuickRedirect, false, "5e4fbf952cbc0c518c98fc85ef34e9eb");
            }
            intent.putExtra(key, values);
            return this;
        }

        public Builder add(String key, int value) {
            if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, "30206aca948258e4881c1d2b98ae19fe", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, "30206aca948258e4881c1d2b98ae19fe");
            }
            intent.putExtra(key, value);
            return this;
        }

        public Builder add(String key, int[] values) {
            if (PatchProxy.isSupport(new Object[]{key, values}, this, changeQuickRedirect, false, "3a884d4d28adbc3135fbfd90ac3d2214", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{key, values}, this, changeQuickRedirect, false, "3a884d4d28adbc3135fbfd90ac3d2214");
            }
            intent.putExtra(key, values);
            return this;
        }

        public Builder add(String key, boolean[] values) {
            if (PatchProxy.isSupport(new Object[]{key, values}, this, changeQuickRedirect, false, "66b97966e596b98316ab25b0ad2ff0f1", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{key, values}, this, changeQuickRedirect, false, "66b97966e596b98316ab25b0ad2ff0f1");
            }
            intent.putExtra(key, values);
            return this;
        }

        public Builder add(String key, Serializable value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "15486b906a9e88005163f370384a9ebc", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "15486b906a9e88005163f370384a9ebc");
            }
            intent.putExtra(key, value);
            return this;
        }

        public Intent toIntent() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cea313ff424b906942e81283c5d53791", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cea313ff424b906942e81283c5d53791");
            }
            // Sets the URI built so far as the intent's data and returns that same intent object.
            // Later appends followed by another toIntent therefore update the instance that was
            // already handed out.
            return intent.setData(builder.build());
        }

        public Uri build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70560082cf6fd1b7ccb488c977ee7467", 4611686018427387904L)) {
                return (Uri) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70560082cf6fd1b7ccb488c977ee7467");
            }
            // Returns only the URI; extras added through the add overloads are not part of it.
            return builder.build();
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ae9c9c4558b964c27442c070a2f50dc", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ae9c9c4558b964c27442c070a2f50dc");
            }
            // Describes only the URI under construction; the intent and its extras take no part.
            return builder.toString();
        }
    }
}
