/*
 * Builds Android Intents that open detail, review and profile screens, mostly by assembling a URI
 * from UriUtils' base builder and wrapping it in a VIEW intent through fromUri. The nested holder
 * classes each group the overloads for one destination. Several PoiDetailJump overloads delegate
 * to one another, so a short call ends in a longer overload that does the real work. Every public
 * method first offers its arguments to PatchProxy, and when isSupport accepts them the object
 * returned by accessDispatch is cast to Intent and returned instead of running the body. The
 * bodies keep no state between calls and build a fresh Intent each time.
 */
package com.meituan.android.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBizApp.parrot.request.GsonProvider;
import com.sankuai.meituan.model.dao.Poi;

public class IntentUtil {
    /**
     * Static field read by the PatchProxy checks in the two fromUri overloads only; each nested
     * class declares its own field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegates to fromUri(uri, null), so unless a patch dispatch answers, the result carries no
     * extras.
     */
    public static Intent fromUri(Uri uri) {
        Object[] objArr = new Object[]{uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8c282bd8224bc735276da2835ab7c464", 4611686018427387904L) ? (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8c282bd8224bc735276da2835ab7c464") : fromUri(uri, null);
    }

    /**
     * Wraps a URI in an ACTION_VIEW intent with CATEGORY_DEFAULT; most URI-based builders below
     * pass their result through here, so changing the action or category here changes all of them.
     */
    public static Intent fromUri(Uri uri, Bundle bundle) {
        Object[] objArr = new Object[]{uri, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch accepts these arguments, its returned object is cast to Intent and
        // returned, and the body below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "43237ac499097a8e1cb9a25c2cd98ab4", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "43237ac499097a8e1cb9a25c2cd98ab4");
        }
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addCategory("android.intent.category.DEFAULT");
        // A null bundle is allowed and just adds no extras; otherwise putExtras copies the
        // bundle's entries onto the intent.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * Builds intents for the hotel-booking detail screen from a custom action string rather than a
     * URI, so they match on that action and do not pass through fromUri.
     */
    public static final class BookHotelDetailJump {
        /**
         * Checked by this class's own methods for patch dispatch, independently of the outer and
         * sibling classes' fields.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public static Intent getJumpIntent(Context context, Poi poi) {
            Object[] objArr = new Object[]{context, poi};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "de78e993742603a28e7faeefb0cdf91e", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "de78e993742603a28e7faeefb0cdf91e");
            }
            Intent intent = new Intent("com.meituan.android.intent.action.book_hotel_detail");
            // poi must be non-null, since getId is called on it directly before any extra is set.
            intent.putExtra("poi_id", poi.getId());
            intent.putExtra("poi_name", poi.getName());
            // Besides the id and name, the whole Poi is serialized to a JSON string under "poi"
            // with the shared Gson instance; the id-and-name overload below leaves this extra out.
            intent.putExtra("poi", GsonProvider.getInstance().getGson().toJson(poi));
            return intent;
        }

        /**
         * Variant for callers holding only an id and a name; poiName is stored as given.
         */
        public static Intent getJumpIntent(Context context, long poiId, String poiName) {
            Object[] objArr = new Object[]{context, new Long(poiId), poiName};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6c3464a152a132f30a0151a1e35db2a1", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6c3464a152a132f30a0151a1e35db2a1");
            }
            Intent intent = new Intent("com.meituan.android.intent.action.book_hotel_detail");
            intent.putExtra("poi_id", poiId);
            intent.putExtra("poi_name", poiName);
            return intent;
        }
    }

    public static final class EditPoiReviewJump {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Builds a VIEW intent for the poi/review path with the id and title as query parameters.
         * The Intent is constructed directly rather than through fromUri, so no CATEGORY_DEFAULT
         * is added.
         */
        public static Intent getJumpIntent(long poiId, String poiTitle) {
            Object[] objArr = new Object[]{new Long(poiId), poiTitle};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9fbd0edc3eaa20d2999b84e0184f61a8", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9fbd0edc3eaa20d2999b84e0184f61a8");
            }
            Uri.Builder uriBuilder = UriUtils.uriBuilder();
            // appendEncodedPath takes the text as already encoded, so the slash stays a path
            // separator instead of being escaped as appendPath would do.
            uriBuilder.appendEncodedPath("poi/review");
            uriBuilder.appendQueryParameter("id", String.valueOf(poiId));
            uriBuilder.appendQueryParameter("poi_title", poiTitle);
            return new Intent("android.intent.action.VIEW", uriBuilder.build());
        }
    }

    /**
     * Merchant detail builders: the overloads differ in which query parameters they add, and those
     * taking a Poi also attach its JSON under the "merchant" extra.
     */
    public static final class PoiDetailJump {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Uses the poi's own show type, so the result is exactly that of getJumpIntent(poi,
         * poi.getShowType()), including its detail-URL handling.
         */
        public static Intent getJumpIntent(Poi poi) {
            Object[] objArr = new Object[]{poi};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "065acb187903845cf33d1e0836af4878", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "065acb187903845cf33d1e0836af4878");
            }
            return getJumpIntent(poi, poi.getShowType());
        }

        /**
         * movieId is passed on to the (Poi, String, long) overload, which always builds a merchant
         * URI from the id and does not read the detail URL.
         */
        public static Intent getJumpIntent(Poi poi, long movieId) {
            Object[] objArr = new Object[]{poi, new Long(movieId)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "273e2632855748f898f4f54cb58b11ce", 4611686018427387904L) ? (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "273e2632855748f898f4f54cb58b11ce") : getJumpIntent(poi, poi.getShowType(), movieId);
        }

        /**
         * Adds a "cinema_detail" string extra on top of the two-argument result; it is not placed
         * in the URI.
         */
        public static Intent getJumpIntent(Poi poi, String showType, String cinemaDetail) {
            Object[] objArr = new Object[]{poi, showType, cinemaDetail};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b9f94f363e5b37e418c537196658277d", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b9f94f363e5b37e418c537196658277d");
            }
            Intent jumpIntent = getJumpIntent(poi, showType);
            jumpIntent.putExtra("cinema_detail", cinemaDetail);
            return jumpIntent;
        }

        /**
         * Starts from the poi's detail URL when it has one, otherwise from a merchant path with
         * the id. It then appends tracking, channel and show-type parameters, and finally attaches
         * the Poi JSON and the channel as extras.
         */
        public static Intent getJumpIntent(Poi poi, String showType) {
            Object[] objArr = new Object[]{poi, showType};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c6090daa88cd4ccf8bcc73475206715c", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c6090daa88cd4ccf8bcc73475206715c");
            }
            Uri.Builder buildUpon;
            // TextUtils.isEmpty treats both null and "" as missing, so either one falls back to
            // the generated merchant URI.
            if (TextUtils.isEmpty(poi.getDetailUrl())) {
                buildUpon = UriUtils.uriBuilder().appendPath("merchant").appendQueryParameter("id", String.valueOf(poi.getId()));
            } else {
                // buildUpon keeps the parsed URL's existing query, and appendQueryParameter adds
                // after it without replacing, so a key already present in the detail URL appears
                // twice.
                buildUpon = Uri.parse(poi.getDetailUrl()).buildUpon();
            }
            // ct_poi is appended whatever its value, unlike channel on the next line, which is
            // skipped when empty.
            buildUpon.appendQueryParameter("ct_poi", poi.getCtPoi());
            if (!TextUtils.isEmpty(poi.getChannel())) {
                buildUpon.appendQueryParameter("channel", poi.getChannel());
            }
            buildUpon.appendQueryParameter("showtype", showType);
            // At most one of these flags is set, since showType can equal only one of the literals.
            if (TextUtils.equals("cinema", showType)) {
                buildUpon.appendQueryParameter("cinema", String.valueOf(true));
            }
            if (TextUtils.equals("hotel", showType)) {
                buildUpon.appendQueryParameter("hotel", String.valueOf(true));
            }
            if (TextUtils.equals("travel", showType)) {
                buildUpon.appendQueryParameter("travel", String.valueOf(true));
            }
            // For a mall, shopping-center parameters are added with the category fixed at -1, and
            // ct_poi is appended once more, so the URI carries it twice. The int overload below
            // takes the category from the poi instead.
            if (TextUtils.equals("mall", showType)) {
                buildUpon.appendQueryParameter("shopping_center_id", String.valueOf(poi.getId()));
                buildUpon.appendQueryParameter("shopping_center_name", poi.getName());
                buildUpon.appendQueryParameter("shopping_center_cate_id", String.valueOf(-1));
                buildUpon.appendQueryParameter("ct_poi", poi.getCtPoi());
            }
            // The URI goes through fromUri for the VIEW action and default category before the
            // extras are set.
            Intent fromUri = IntentUtil.fromUri(buildUpon.build());
            // This "merchant" key is an extra holding the Poi's full JSON, separate from the
            // "merchant" path segment used in the URI.
            fromUri.putExtra("merchant", GsonProvider.getInstance().getGson().toJson(poi));
            if (!TextUtils.isEmpty(poi.getChannel())) {
                fromUri.putExtra("channel", poi.getChannel());
            }
            return fromUri;
        }

        /**
         * Always uses the merchant path with the id and adds movie_id. Only "cinema" and "hotel"
         * get a flag here; "travel" and "mall" do not.
         */
        public static Intent getJumpIntent(Poi poi, String showType, long movieId) {
            Object[] objArr = new Object[]{poi, showType, new Long(movieId)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4241b2a67d0d193d00c968cee97851ee", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4241b2a67d0d193d00c968cee97851ee");
            }
            Uri.Builder uriBuilder = UriUtils.uriBuilder();
            uriBuilder.appendPath("merchant").appendQueryParameter("id", String.valueOf(poi.getId()));
            uriBuilder.appendQueryParameter("showtype", showType);
            if (TextUtils.equals("cinema", showType)) {
                uriBuilder.appendQueryParameter("cinema", String.valueOf(true));
            }
            if (TextUtils.equals("hotel", showType)) {
                uriBuilder.appendQueryParameter("hotel", String.valueOf(true));
            }
            // movie_id is appended for any value, including 0 or negative ones.
            uriBuilder.appendQueryParameter("movie_id", String.valueOf(movieId));
            Intent fromUri = IntentUtil.fromUri(uriBuilder.build());
            fromUri.putExtra("merchant", GsonProvider.getInstance().getGson().toJson(poi));
            if (!TextUtils.isEmpty(poi.getChannel())) {
                fromUri.putExtra("channel", poi.getChannel());
            }
            return fromUri;
        }

        /**
         * Builds from an id alone, so no Poi JSON, ct_poi or channel is attached. For example,
         * poiId 42 with "hotel" gives the query id=42&showtype=hotel&hotel=true.
         */
        public static Intent getJumpIntent(long poiId, String showType) {
            Object[] objArr = new Object[]{new Long(poiId), showType};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2964c43fe048e7955ccd74d715d9b140", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2964c43fe048e7955ccd74d715d9b140");
            }
            Uri.Builder uriBuilder = UriUtils.uriBuilder();
            uriBuilder.appendPath("merchant").appendQueryParameter("id", String.valueOf(poiId));
            uriBuilder.appendQueryParameter("showtype", showType);
            if (TextUtils.equals("cinema", showType)) {
                uriBuilder.appendQueryParameter("cinema", String.valueOf(true));
            }
            if (TextUtils.equals("hotel", showType)) {
                uriBuilder.appendQueryParameter("hotel", String.valueOf(true));
            }
            if (TextUtils.equals("travel", showType)) {
                uriBuilder.appendQueryParameter("travel", String.valueOf(true));
            }
            return IntentUtil.fromUri(uriBuilder.build());
        }

        /**
         * Builds a mall detail URI without a Poi. The id is clamped as noted below, while each
         * shopping_center_* value is passed through unchanged.
         */
        public static Intent getShoppingMallJumpIntent(long mallId, String mallName, long mallCateId, String ctPoi) {
            Object[] objArr = new Object[]{new Long(mallId), mallName, new Long(mallCateId), ctPoi};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "22c5a3430e2541e526fe01fd4d430cbe", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "22c5a3430e2541e526fe01fd4d430cbe");
            }
            Uri.Builder uriBuilder = UriUtils.uriBuilder();
            uriBuilder.appendPath("merchant");
            // A non-positive id is sent as "0". shopping_center_id below still uses the raw value,
            // so for example mallId = -5 gives id=0 and shopping_center_id=-5.
            if (mallId <= 0) {
                uriBuilder.appendQueryParameter("id", "0");
            } else {
                uriBuilder.appendQueryParameter("id", String.valueOf(mallId));
            }
            // The show type is fixed to "mall" here rather than taken from the caller.
            uriBuilder.appendQueryParameter("showtype", "mall");
            // Appending a long to a StringBuilder gives the same decimal text as String.valueOf,
            // so mallCateId -1 becomes "-1".
            StringBuilder sb = new StringBuilder();
            sb.append(mallId);
            uriBuilder.appendQueryParameter("shopping_center_id", sb.toString());
            uriBuilder.appendQueryParameter("shopping_center_name", mallName);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(mallCateId);
            uriBuilder.appendQueryParameter("shopping_center_cate_id", sb2.toString());
            uriBuilder.appendQueryParameter("ct_poi", ctPoi);
            return IntentUtil.fromUri(uriBuilder.build());
        }

        /**
         * Works like the (Poi, String) overload, except that channel is not added to the URI (it
         * is still set as an extra). For malls, the category comes from poi.getCateId(), and
         * shopping_center_from records the int passed in.
         */
        public static Intent getJumpIntent(Poi poi, String showType, int shoppingCenterFrom) {
            Uri.Builder buildUpon;
            Object[] objArr = new Object[]{poi, showType, new Integer(shoppingCenterFrom)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d51ab79050ceef7aa938702755144d2e", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d51ab79050ceef7aa938702755144d2e");
            }
            if (TextUtils.isEmpty(poi.getDetailUrl())) {
                buildUpon = UriUtils.uriBuilder().appendPath("merchant").appendQueryParameter("id", String.valueOf(poi.getId()));
            } else {
                buildUpon = Uri.parse(poi.getDetailUrl()).buildUpon();
            }
            buildUpon.appendQueryParameter("ct_poi", poi.getCtPoi());
            buildUpon.appendQueryParameter("showtype", showType);
            if (TextUtils.equals("cinema", showType)) {
                buildUpon.appendQueryParameter("cinema", String.valueOf(true));
            }
            if (TextUtils.equals("hotel", showType)) {
                buildUpon.appendQueryParameter("hotel", String.valueOf(true));
            }
            if (TextUtils.equals("travel", showType)) {
                buildUpon.appendQueryParameter("travel", String.valueOf(true));
            }
            if (TextUtils.equals("mall", showType)) {
                buildUpon.appendQueryParameter("shopping_center_id", String.valueOf(poi.getId()));
                buildUpon.appendQueryParameter("shopping_center_name", poi.getName());
                StringBuilder sb = new StringBuilder();
                sb.append(poi.getCateId());
                buildUpon.appendQueryParameter("shopping_center_cate_id", sb.toString());
                buildUpon.appendQueryParameter("ct_poi", poi.getCtPoi());
                // shopping_center_from is added only for the mall show type; for any other type
                // the int argument does not affect the result.
                buildUpon.appendQueryParameter("shopping_center_from", String.valueOf(shoppingCenterFrom));
            }
            Intent fromUri = IntentUtil.fromUri(buildUpon.build());
            fromUri.putExtra("merchant", GsonProvider.getInstance().getGson().toJson(poi));
            if (!TextUtils.isEmpty(poi.getChannel())) {
                fromUri.putExtra("channel", poi.getChannel());
            }
            return fromUri;
        }
    }

    public static final class UserHomepageJump {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Builds a VIEW intent for the userreview path through fromUri.
         */
        public static Intent getJumpIntent(long userId) {
            Object[] objArr = new Object[]{new Long(userId)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f727a9df80a92032cc9092cbfbeda07b", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f727a9df80a92032cc9092cbfbeda07b");
            }
            Uri.Builder uriBuilder = UriUtils.uriBuilder();
            uriBuilder.appendEncodedPath("userreview");
            // A non-positive id leaves out uid entirely, so userId 0 or -1 yields the bare
            // userreview URI, while 7 yields ?uid=7.
            if (userId > 0) {
                uriBuilder.appendQueryParameter("uid", String.valueOf(userId));
            }
            return IntentUtil.fromUri(uriBuilder.build());
        }
    }
}
