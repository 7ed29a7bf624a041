/*
 * Holds the string keys, action names, URI paths and integer codes that screens use to pass data
 * through Android intents, argument bundles and activity results, grouped by screen or feature
 * into nested static final classes. Nothing here runs logic. Every value is a compile-time
 * constant, so javac copies it into each class that references it, and a changed value reaches a
 * caller only when that caller is recompiled. A sender and a receiver agree on data only when both
 * use the same string, and several groups repeat a value such as "deal", "poi" or "checkInDate"
 * under different field names. Each class also declares a static changeQuickRedirect field of the
 * Robust library's type; it starts null and nothing here reads it.
 */
package com.meituan.android.base.util;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The top-level keys are shared across screens, and each nested class narrows its keys to one
 * screen or feature. Field names in different nested classes can share one string value, so the
 * value, not the field name, decides which bundle entry a reader gets.
 */
public class IntentKeys {
    /**
     * The field is static and non-final, so it stays null until something assigns it. Each nested
     * class declares its own copy, so assigning this one leaves every nested copy unchanged.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A full action string like this one resolves an implicit intent only if it exactly equals the
     * action a target component's intent filter declares, so a one-character change here breaks
     * resolution.
     */
    public static final String ACTION_OLD_DEAL_LIST = "com.meituan.android.intent.action.old_deal_list";
    public static final String ARG_POI = "poi";
    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_TYPE = "category_type";
    public static final String COMMON_EXTRA_CATEGORY_TYPE = "common_extra_category_type";
    /**
     * This constant reads as a value to store under COMMON_EXTRA_CATEGORY_TYPE rather than as a
     * key. A receiver should compare it with equals, because a string read back from a bundle is
     * not guaranteed to be the same instance.
     */
    public static final String COMMON_EXTRA_CATEGORY_TYPE_VALUE_FOOD = "common_extra_category_type_value_food";
    public static final String COMMON_EXTRA_ID = "common_extra_id";
    public static final String DEAL = "deal";
    /**
     * The camelCase date keys match KeyBuyActivity, KeyBookHotelDetailActivity,
     * KeyDealDetailFragment and KeyHotelDealDetailFragment, so a check-in/check-out pair can be
     * forwarded between those screens without renaming.
     */
    public static final String DEAL_DETAIL_CHECK_IN_DATE = "checkInDate";
    public static final String DEAL_DETAIL_CHECK_OUT_DATE = "checkOutDate";
    /**
     * DEAL_DETAIL_DEAL equals DEAL, and DEAL_DETAIL_POI equals ARG_POI, so either name reads the
     * same bundle entry.
     */
    public static final String DEAL_DETAIL_DEAL = "deal";
    public static final String DEAL_DETAIL_DEAL_ID = "dealId";
    public static final String DEAL_DETAIL_HASBUY = "hasBuy";
    /**
     * Despite its name, the value is "poiInfo", so match this entry by that string.
     */
    public static final String DEAL_DETAIL_INFO = "poiInfo";
    public static final String DEAL_DETAIL_POI = "poi";
    /**
     * The value "poiId" also appears as KeyBaseOrderInfoFragment.KEY_POI_ID,
     * KeyBuyActivity.BUY_POI_ID and KeyHotelDealDetailFragment.ARG_POI_ID.
     */
    public static final String DEAL_DETAIL_POI_ID = "poiId";
    public static final String FONT_SIZE = "font_size";
    public static final String HAS_GROUP = "has_group";
    public static final String HOTEL_IS_PREPAY = "is_prepay";
    public static final String HOTEL_VOUCHER_ARG_MAX_AMOUN = "maxAmount";
    public static final String HOTEL_VOUCHER_ARG_MAX_COUNT = "maxCount";
    public static final String HOTEL_VOUCHER_ARG_ORDER_ID = "oid";
    public static final String HOTEL_VOUCHER_ARG_VOUCHER = "voucher";
    /**
     * The value "id" is also used by KeyPoiDetailFragment.ARG_POI_ID and
     * KeySecurityInfoActivity.FIELD_ID.
     */
    public static final String ID = "id";
    public static final String KEY_PREPAY = "isPrePayOrder";
    public static final String KEY_SEAT = "isSeatOrder";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final int LOCATE_DIFF_WITH_CHECKED_CITY = 2;
    public static final String MAP_ACTION = "com.meituan.android.intent.action.map";
    /**
     * MAP_CATEGORY_ID, MAP_CATEGORY_TYPE and MAP_HAS_GROUP hold the same strings as CATEGORY_ID,
     * CATEGORY_TYPE and HAS_GROUP, so a bundle filled through one set reads back through the
     * other.
     */
    public static final String MAP_CATEGORY_ID = "category_id";
    public static final String MAP_CATEGORY_TYPE = "category_type";
    public static final String MAP_HAS_GROUP = "has_group";
    /**
     * MAP_TYPE_POI (1) and MAP_TYPE_DEAL (2) mirror TYPE_POI and TYPE_DEAL, so an int stored using
     * either pair compares equal against the other.
     */
    public static final int MAP_TYPE_DEAL = 2;
    public static final int MAP_TYPE_POI = 1;
    public static final String MERCHANT_LOCATION_ERROR_MAP_ACTION = "com.meituan.android.intent.action.merchant_location_error_map";
    public static final String NEAR_DEAL_LIST_MAP_ACTION = "com.meituan.android.intent.action.near_deal_list_map";
    public static final String NEAR_POI_MAP_ACTION = "com.meituan.android.intent.action.near_poi_map";
    public static final String ORDER_DETAIL_REFRESH = "refresh";
    public static final String ORDER_LIST_PRE_KEY_HAS_UNPAID_BOOK_ORDER = "hasBookOrder";
    public static final String POI_MAP_ACTION = "com.meituan.android.intent.action.poi_map";
    /**
     * As a request code, 0 falls in the non-negative range that Activity.startActivityForResult
     * needs before it calls onActivityResult. A negative code starts the activity but delivers no
     * result.
     */
    public static final int REQUEST_CODE_SELECT_POINT = 0;
    /**
     * The search_-prefixed snake_case keys differ from KeyTravelSearchResultAcitvity's "q",
     * "cateId", "cityId", "from" and "source". Extras built with one set are not found by a reader
     * using the other.
     */
    public static final String SEARCH_CATE = "search_cate";
    public static final String SEARCH_CITYID = "search_cityid";
    public static final String SEARCH_FROM = "search_from";
    public static final String SEARCH_KEY = "search_key";
    /**
     * The search origins are plain ints, and SEARCH_ORIGIN_UNKNOW is the only negative one, so it
     * can't collide with any real origin code.
     */
    public static final int SEARCH_ORIGIN_DEAL = 0;
    public static final int SEARCH_ORIGIN_HOME = 2;
    public static final int SEARCH_ORIGIN_IURL = 5;
    public static final int SEARCH_ORIGIN_NEARBY_TAB = 6;
    public static final int SEARCH_ORIGIN_POI = 1;
    public static final int SEARCH_ORIGIN_TRAVEL = 6;
    public static final int SEARCH_ORIGIN_UNKNOW = -1;
    public static final String SEARCH_PAGE = "search_page";
    public static final String SEARCH_SOURCE = "search_source";
    public static final String SELECT_POINT_ACTION = "com.meituan.android.intent.action.select_point";
    public static final int TYPE_DEAL = 2;
    public static final int TYPE_POI = 1;

    public static final class BeautyActivity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * This is a relative path with no leading slash, the same form as the URI_PATH constants
         * elsewhere in this class.
         */
        public static final String URI_BEAUTY_INDEX = "beauty/homepage";
    }

    public static final class IndexListFragment {
        /**
         * The value "fixed_location" is shared with KeyDealListActivity.EXTRAS_FIXED_LOCATION and
         * KeyTravelDealListActivity.ARG_FIXED_LOCATION, so the same flag can pass through to those
         * screens unchanged.
         */
        public static final String ARG_FIXED_LOCATION = "fixed_location";
        public static final String ARG_GROUP_CATEGORY_ID = "group_category_id";
        public static final String ARG_GROUP_SUBCATEGORY_ID = "group_subcategory_id";
        public static final String ARG_QUERY = "query";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String EXTRA_SELECT_SUBWAY = "extra_select_subway";
    }

    public static final class ShareSeatOrderActivity {
        /**
         * The value "order" is a key here, while KeyBuyActivity.FROM_ORDER and
         * KeyTicketBookDetailActivity.ORIGIN_ORDER use the same word as a value stored under some
         * other key.
         */
        public static final String ARG_ORDER = "order";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class HotelBookingBranchListFragment {
        public static final String ARG_ORDER_ID = "orderId";
        public static final String ARG_ORIGIN_ANALYZER = "analyzer";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class CommonWebViewActivity {
        /**
         * ARG_SHARE and ARG_TITLE hold the same strings as KeyTopicActivity.ARG_SHARE and
         * ARG_TITLE, so title and share extras read alike on both screens.
         */
        public static final String ARG_SHARE = "share";
        public static final String ARG_TITLE = "title";
        public static final String ARG_URL = "url";
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * For this URI, Uri.getPath() returns "/web", which differs from URI_PATH only by the
         * leading slash. Any comparison between the two, or with the other slash-less path
         * constants here, has to account for that slash.
         */
        public static final String URI = "imeituan://www.meituan.com/web";
        public static final String URI_PATH = "web";
    }

    public static final class KeyBillReviewActivity {
        /**
         * Order id and price each have two names. EXTRA_ORDER_ID ("order_id") is an intent extra,
         * and URL_ARG_ORDER_ID ("oid") is a URI query parameter. The price uses "price" in both
         * places, so only the order id needs a separate lookup for each way of opening the screen.
         */
        public static final String EXTRA_ORDER_ID = "order_id";
        public static final String EXTRA_PRICE = "price";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String URL_ARG_ORDER_ID = "oid";
        public static final String URL_ARG_PRICE = "price";
    }

    public static final class KeyHotelReviewActivity {
        public static final String EXTRA_GOODS_ID = "goods_id";
        public static final String EXTRA_ORDER_ID = "order_id";
        public static final String EXTRA_TYPE_ID = "type_id";
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The query parameter is "type". That differs from EXTRA_TYPE_ID ("type_id") and from
         * KeyTravelOrderReviewActivity.URL_ARG_TYPE_ID ("typeid"), so each must be read with its
         * own string.
         */
        public static final String URL_ARG_TYPE_ID = "type";
    }

    public static final class KeyKtvReviewActivity {
        /**
         * This reuses "order_id", the same order-id extra as the bill, hotel, movie and order
         * review groups.
         */
        public static final String EXTRA_ORDER_ID = "order_id";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class Movie {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Three separate groups share small ints here: refund permission (UN_ALLOW_REFUND 0,
         * ALLOW_REFUND 1), refund state (UN_REFUND 0, REFUNDING 1, REFUND_SUCCESS 2,
         * REFUND_FAILURE 3) and button visibility (0/1). A stored 1 means something only together
         * with the field it was read from.
         */
        public static final int ALLOW_REFUND = 1;
        public static final int REFUNDING = 1;
        public static final int REFUND_FAILURE = 3;
        public static final int REFUND_SUCCESS = 2;
        public static final int SHOW_REFUND_BTN = 1;
        public static final int UN_ALLOW_REFUND = 0;
        public static final int UN_REFUND = 0;
        public static final int UN_SHOW_REFUND_BTN = 0;
    }

    public static final class WaimaiTipActivity {
        /**
         * ADDRESS and POI_NAME share their strings with KeyPoiInfoErrorActivity.ADDRESS and the
         * "poi_name" keys of the album, hotel detail and POI detail groups.
         */
        public static final String ADDRESS = "address";
        public static final String POI_NAME = "poi_name";
        public static final String REST_COUNT = "rest_count";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class LotteryReviewActivity {
        /**
         * These keys are lowercase run-together words ("dealid", "poiid"). Bundle keys are
         * case-sensitive, so they never match "dealId" or "poi_id" written by other screens.
         */
        public static final String EXTRA_DEAL_ID = "dealid";
        public static final String EXTRA_LOTTERY_ID = "lotteryid";
        public static final String EXTRA_POI_ID = "poiid";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class CityActivity {
        public static final String ARG_FROM_TRAVEL = "extra_is_travel";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class ShoppingCenterDetailFragment {
        public static final String EXTRA_SHOPPING_CENTER_CATE_ID = "shopping_center_cate_id";
        /**
         * The shopping center id and category each have two keys with different strings
         * ("shopping_center_id" and "smid", "shopping_center_cate_id" and "defaultcategory"). A
         * reader that accepts either form must look up both.
         */
        public static final String EXTRA_SHOPPING_CENTER_CATE_ID_NEW = "defaultcategory";
        public static final String EXTRA_SHOPPING_CENTER_FROM = "shopping_center_from";
        public static final String EXTRA_SHOPPING_CENTER_ID = "shopping_center_id";
        public static final String EXTRA_SHOPPING_CENTER_ID_NEW = "smid";
        public static final String EXTRA_SHOPPING_CENTER_NAME = "shopping_center_name";
        /**
         * This is an int value, not a key. Storing it needs an int putExtra, and reading it needs
         * getIntExtra with a default for when it is absent.
         */
        public static final int EXTRA_VALUE_FAVORITE = 1;
        /**
         * SHOPPING_CENTER_PATH is a relative path like the URI_PATH constants elsewhere in this
         * class, with no leading slash.
         */
        public static final String SHOPPING_CENTER_PATH = "shoppingmall/detail";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class ReviewCommentActivity {
        public static final String ACTION = "com.meituan.android.intent.action.edit_review_comment";
        public static final String EXTRA_CONTENT = "content";
        public static final String EXTRA_FOOD_TYPE = "food_type";
        /**
         * The key for the image count is just "image", so look it up by that string rather than by
         * anything the field name suggests.
         */
        public static final String EXTRA_IMAGE_COUNT = "image";
        public static final String EXTRA_INPUT_TYPE = "input_type";
        public static final String EXTRA_QUALIFIED_LIMIT = "qualified_limit";
        public static final String EXTRA_REFERENCE = "reference";
        public static final String EXTRA_REWARD_PARAMS = "reward_params";
        public static final String EXTRA_REWARD_POINT = "reward_point";
        public static final String EXTRA_REWARD_PUSH = "reward_push";
        /**
         * RESULT_CONTENT and EXTRA_CONTENT are both "content", so the same key carries text into
         * the screen and back in its result intent.
         */
        public static final String RESULT_CONTENT = "content";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class CommentContainerFragment {
        public static final String ITEM_PARAMS = "item_params";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyIndexFragment {
        public static final String TOPIC_FROM_ORIGIN = "topic_from_origin";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeySearchResultFragment {
        /**
         * The value "abtest_deep_scan" is not interchangeable with
         * KeyDealListActivity.ARG_ABTEST_SCAN_DEEP ("arg_abtest_scan_deep"), despite the similar
         * names.
         */
        public static final String ARG_ABTEST_DEEP_SCAN = "abtest_deep_scan";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyMovieCinemaListActivity {
        /**
         * This action, like the coupon wallet, seat voucher and bind-phone-web actions, leaves out
         * the "action" segment that most action strings in this class contain. It must be matched
         * exactly as written.
         */
        public static final String ACTION = "com.meituan.android.intent.movie_cinema_list";
        public static final String ARG_MOVIE = "movie";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyCouponWalletActivity {
        public static final String ACTION = "com.meituan.android.intent.coupon_wallet";
        public static final String ARG_FROM = "from";
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The value 1 under key "from" also equals VALUE_FROM_BUY in both bind-phone groups. The
         * int alone does not say which screen set it.
         */
        public static final int VALUE_FROM_VIEW_COUPON = 1;
    }

    public static final class KeyTopicActivity {
        public static final String ARG_DETAIL_TYPE = "detailType";
        public static final String ARG_SHARE = "share";
        public static final String ARG_TITLE = "title";
        /**
         * TOPIC_HOTEL_TYPE and TOPIC_TRAVEL_TYPE equal KeyPoiDetailFragment.SHOW_TYPE_HOTEL and
         * SHOW_TYPE_TRAVEL, so one string comparison serves both places.
         */
        public static final String ARG_TOPIC_LIST = "topicList";
        public static final String TOPIC_ARG_TYPE = "type";
        public static final String TOPIC_HOTEL_TYPE = "hotel";
        public static final String TOPIC_TARGET_CITY_ID = "target_city_id";
        public static final String TOPIC_TRAVEL_TYPE = "travel";
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The value "tid" is a URI query parameter. Uri.getQueryParameter returns null when it is
         * absent, so a reader must handle null before parsing an id from it.
         */
        public static final String URI_PARAMETER_ID = "tid";
    }

    public static final class KeyMultiPoiReservationFragment {
        public static final String ARG_DEAL = "deal";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyMultiPoiReservationActivity {
        public static final String ACTION = "com.meituan.android.intent.action.multi_branch_reservation";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class LoginActivity {
        public static final String ACTION = "com.meituan.android.intent.action.login";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyTakeout {
        public static final String ORIGIN = "origin";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String WAIMAI = "waimai";
        /**
         * This is a simple class name with no package, so it can't be passed to Class.forName by
         * itself.
         */
        public static final String WAIMAI_CASHIER_ACTIVITY = "WaimaiCashierActivity";
    }

    public static final class KeyFoodFeature {
        public static final String FOOD_FEATURE_DETAIL = "foodFeatureDetail";
        public static final String FOOD_FEATURE_ITEM_ID = "foodFeatureItemId";
        public static final String FOOD_FEATURE_ITEM_NAME = "foodFeatureItemName";
        public static final String FOOD_FEATURE_ITEM_POSITION = "foodFeatureItemPosition";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyOrderDetailFragment {
        /**
         * The value "channel" is shared with KeyDealDetailFragment.ARG_CHANNEL and
         * KeyPoiDetailActivity.KEY_CHANNEL.
         */
        public static final String KEY_CHANNEL = "channel";
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The request codes 1 to 5 are distinct within this group, so one onActivityResult can
         * tell them apart. KeyDealDetailActivity.REQUEST_CODE_BUY (100) lies outside this range.
         */
        public static final int REQUEST_AFTER_SALE = 4;
        public static final int REQUEST_HOMEINNS_BOOK = 3;
        public static final int REQUEST_MOVIE_REVIEW = 5;
        public static final int REQUEST_ORDER_REVIEW = 1;
        public static final int REQUEST_REFUND = 2;
    }

    public static final class KeyReservationActivity {
        public static final String ARG_DEAL = "deal";
        public static final String ARG_DEAL_ID = "dealId";
        /**
         * ARG_FORCE_REFRESH equals the top-level ORDER_DETAIL_REFRESH ("refresh"). A boolean
         * written under either name is read by the other.
         */
        public static final String ARG_FORCE_REFRESH = "refresh";
        public static final String ARG_HOTEL_ID = "hotelId";
        public static final String ARG_HOTEL_SKU = "hotelSKU";
        public static final String ARG_ORDER_ID = "orderId";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyTicketBookDetailActivity {
        public static final String ACTION = "com.meituan.android.intent.action.ticket_book_detail";
        public static final String ARG_BOOKING_ID = "booking_id";
        public static final String ARG_BOOKING_INFO = "booking_info";
        public static final String ARG_DEAL_NAME = "deal_name";
        /**
         * ORIGIN_BOOK, ORIGIN_COUPON and ORIGIN_ORDER sit alongside ARG_ORIGIN. KeyBranchActivity
         * uses the same "origin" key but the different value "booking", so "book" and "booking"
         * never compare equal.
         */
        public static final String ARG_ORIGIN = "origin";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String ORIGIN_BOOK = "book";
        public static final String ORIGIN_COUPON = "coupon";
        public static final String ORIGIN_ORDER = "order";
    }

    public static final class KeyTicketBookActivity {
        public static final String ACTION = "com.meituan.android.intent.action.ticket_book";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyMovieReviewActivity {
        public static final String ACTION = "com.meituan.android.intent.action.movie_review";
        public static final String EXTRA_COMMENT = "comment";
        public static final String EXTRA_MOVIE_ID = "movie_id";
        public static final String EXTRA_ORDER_ID = "order_id";
        public static final String EXTRA_SCORE = "score";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyUserMainHeaderFragment {
        /**
         * This is a format pattern, not a finished key. For example,
         * String.format(IS_FAVORITE_LOADED, "42") yields "key_favorite_loaded_42", giving one key
         * per argument value.
         */
        public static final String IS_FAVORITE_LOADED = "key_favorite_loaded_%1$s";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyCouponListAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The refund states are distinct multiples of ten from 10 to 50, and none of them collides
         * with Movie's 0 to 3 refund codes.
         */
        public static final int REFUND_FAILED = 10;
        public static final int REFUND_FINISHED = 50;
        public static final int REFUND_MEITUAN_DEALING = 20;
        public static final int REFUND_PLATFORM_DEALING = 30;
        public static final int REFUND_WAITING_ARRIVAL = 40;
    }

    public static final class KeyOrderReviewSuccessActivity {
        /**
         * KEY_ORDER, KEY_RESULT, KEY_REVIEW and KEY_SHARE hold the same "suc_" strings as
         * KeyTravelOrderReviewActivity's KEY_SUC_ fields, so a bundle written with one set reads
         * with the other. KEY_ISREPORT has no travel counterpart.
         */
        public static final String KEY_ISREPORT = "suc_isreport";
        public static final String KEY_ORDER = "suc_order";
        public static final String KEY_RESULT = "suc_result";
        public static final String KEY_REVIEW = "suc_review";
        public static final String KEY_SHARE = "suc_share";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyOrderReviewActivity {
        public static final String ACTION = "com.meituan.android.intent.action.order_review";
        public static final String KEY_ORDER_ID = "order_id";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String URL_ARG_ORDER_ID = "oid";
    }

    public static final class KeyTravelOrderReviewActivity {
        public static final String ACTION = "com.meituan.android.intent.action.travel_order_review";
        public static final String KEY_ORDER_COMMENT_PRES = "order_comment_pres";
        public static final String KEY_ORDER_DEAL_ID = "order_deal_id";
        public static final String KEY_ORDER_ID = "order_id";
        public static final String KEY_ORDER_TYPE = "order_type";
        public static final String KEY_SUC_ORDER = "suc_order";
        public static final String KEY_SUC_RESULT = "suc_result";
        public static final String KEY_SUC_REVIEW = "suc_review";
        public static final String KEY_SUC_SHARE = "suc_share";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String URL_ARG_ORDER_ID = "oid";
        /**
         * Travel review uses "typeid" as its URI type parameter, while hotel review uses "type".
         * Both share "oid" for the order id.
         */
        public static final String URL_ARG_TYPE_ID = "typeid";
    }

    public static final class KeyTravelDealListActivity {
        public static final String ARG_FIXED_LOCATION = "fixed_location";
        /**
         * This is declared long, like KeyDealListActivity.MOVIE_CATEGORY_ID, so it compares
         * directly with long category ids without a cast.
         */
        public static final long CID_TRAVEL = 78;
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Travel list keys are camelCase ("cityId", "areaId", "sort"), while KeyDealListActivity
         * uses snake_case ("city_id", "area_id"). Extras copied between the two screens need
         * remapping, except "sort", which both share.
         */
        public static final String EXTRAS_AREA_ID = "areaId";
        public static final String EXTRAS_AREA_NAME = "areaName";
        public static final String EXTRAS_CATEGORY_GROUP_ID = "gcateId";
        public static final String EXTRAS_CATEGORY_ID = "cateId";
        public static final String EXTRAS_CATEGORY_NAME = "cateName";
        public static final String EXTRAS_LANDMARK_ID = "landMarkId";
        public static final String EXTRAS_SESSION_CITY = "cityId";
        public static final String EXTRAS_SESSION_CITY_NAME = "cityName";
        public static final String EXTRAS_SORT = "sort";
        public static final String EXTRAS_TO_CITY_ID = "toCityId";
        public static final String EXTRAS_TO_CITY_NAME = "toCityName";
        public static final String EXTRAS_TO_PLACE = "to_place";
        public static final String EXTRAS_TRAVEL_CITY_ID = "travelCityId";
    }

    public static final class KeyTravelSearchResultAcitvity {
        /**
         * "cateId" and "cityId" match KeyTravelDealListActivity's EXTRAS_CATEGORY_ID and
         * EXTRAS_SESSION_CITY, so those two values can be passed between the travel list and
         * travel search under the same keys.
         */
        public static final String EXTRAS_SEARCH_CATE = "cateId";
        public static final String EXTRAS_SEARCH_CITY = "cityId";
        public static final String EXTRAS_SEARCH_FROM = "from";
        public static final String EXTRAS_SEARCH_KEY = "q";
        public static final String EXTRAS_SEARCH_SOURCE = "source";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyBranchListFragment {
        public static final String ARG_CURCITY_COUNT = "curcityrd_count";
        /**
         * The value "dealId" is shared with DEAL_DETAIL_DEAL_ID,
         * KeyReservationActivity.ARG_DEAL_ID and KeyBuyActivity.BUY_DEAL_ID.
         */
        public static final String ARG_DEALID = "dealId";
        public static final String ARG_FROM_ERROR_REPORT = "from_error_report";
        public static final String ARG_IS_TRAVEL_CATE = "is_travel_cate";
        public static final String ARG_IS_TRAVEL_SUPPLIER = "is_travel_supplier";
        public static final String ARG_ONLY_CURCITY_POIS = "only_curcity_pois";
        public static final String ARG_PARAM = "params";
        public static final String ARG_POI_COUNT = "poi_count";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyBranchActivity {
        public static final String ACTION_BRANCH_LIST = "com.meituan.android.intent.action.branch";
        public static final String ARG_ORIGIN = "origin";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String ORIGIN_BOOKING = "booking";
    }

    public static final class KeyAbstractAlbumActivity {
        public static final String ALBUM_INDEX = "album_index";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyBaseOrderInfoFragment {
        public static final String KEY_BUY_INFO = "buyInfo";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String KEY_MULTI_BUY_INFO = "multiBuyInfo";
        public static final String KEY_POI_ID = "poiId";
        public static final String KEY_USER_BIND_PHONE = "bindPhone";
    }

    public static final class KeyCommentAlbumActivity {
        /**
         * Despite its name, this action ends in "comment_album". It differs from
         * KeyPoiAlbumGridActivity.ACTION_POI_ALBUM_GRID, so each reaches a different filter.
         * KEY_ALBUM_INDEX equals KeyAbstractAlbumActivity.ALBUM_INDEX.
         */
        public static final String ACTION_POI_ALBUM_GRID = "com.meituan.android.intent.action.comment_album";
        public static final String KEY_ALBUM_INDEX = "album_index";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String KEY_COMMENT_BEAN = "comment_bean";
        public static final String KEY_FROM_ACTIVITY = "from_activity";
    }

    public static final class KeyPoiAlbumGridActivity {
        public static final String ACTION_POI_ALBUM_GRID = "com.meituan.android.intent.action.poi_album_grid";
        public static final String ARG_IS_TRAVEL_ALBUM = "is_travel_album";
        public static final String ARG_POI_ALBUM = "poi_album";
        public static final String ARG_POI_ID = "poi_id";
        public static final String ARG_POI_NAME = "poi_name";
        public static final String ARG_POI_POSITION = "poi_album_position";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyPoiInfoErrorActivity {
        public static final String ACTION_POI_ERROR = "com.meituan.android.intent.action.poi_info_error";
        public static final String ADDRESS = "address";
        /**
         * Several values differ from their field names (SERVICE is "menuInfo", TIME is "openInfo",
         * PARK_INFO is "parkingInfo"), so other code must use these exact strings.
         */
        public static final String PARK_INFO = "parkingInfo";
        public static final String PHONE = "phone";
        public static final String POINT_NAME = "pointName";
        public static final String SERVICE = "menuInfo";
        public static final String TIME = "openInfo";
        public static final String WIFI = "wifi";
        public static final String WITH_INTEGRITY_CONSTRAINT = "withIntegrityConstraint";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyBookHotelDetailActivity {
        public static final String ACTION = "com.meituan.android.intent.action.book_hotel_detail";
        public static final String ARG_POI = "poi";
        /**
         * ARG_POI_ID ("poi_id") and KEY_POIID ("poiID") are distinct keys, because Bundle keys are
         * case-sensitive. Putting under one and reading the other yields nothing.
         */
        public static final String ARG_POI_ID = "poi_id";
        public static final String ARG_POI_NAME = "poi_name";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String KEY_CHECKIN = "checkInDate";
        public static final String KEY_CHECKOUT = "checkOutDate";
        public static final String KEY_POIID = "poiID";
    }

    public static final class KeyDealListActivity {
        /**
         * The area types are the four distinct ints 0 to 3.
         * KeyDealDetailFragment.AREA_TYPE_DISTRICT, despite sharing a name with the 0 here, is the
         * String "district".
         */
        public static final int AREA_TYPE_CITY = 2;
        public static final int AREA_TYPE_DISTRICT = 0;
        public static final int AREA_TYPE_RANGE = 3;
        public static final int AREA_TYPE_SUBWAY = 1;
        public static final String ARG_ABTEST_SCAN_DEEP = "arg_abtest_scan_deep";
        public static final String ARG_ABTEST_TAB_CONTAINER = "arg_abtest_tab_container";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String DEAL_LIST_STE = "deal_list_ste";
        public static final String EXTRAS_AREA_GROUP_ID = "area_group_id";
        public static final String EXTRAS_AREA_ID = "area_id";
        public static final String EXTRAS_AREA_NAME = "area_name";
        public static final String EXTRAS_AREA_TYPE = "area_type";
        public static final String EXTRAS_BUILD_MAIN_ACTIVITY = "build_main_activity";
        public static final String EXTRAS_CATEGORY_ID = "category_id";
        public static final String EXTRAS_CATEGORY_NAME = "category_name";
        public static final String EXTRAS_CITY = "city_id";
        public static final String EXTRAS_FIXED_LOCATION = "fixed_location";
        public static final String EXTRAS_GROUP_CATEGORY_ID = "group_category_id";
        /**
         * EXTRAS_ITEM_TYPE's key is "data_type". The ITEM_TYPE_ strings "deal", "multi" and "poi"
         * are distinct values.
         */
        public static final String EXTRAS_ITEM_TYPE = "data_type";
        public static final String EXTRAS_RANGE = "range";
        public static final String EXTRAS_SHOW_FILTER = "show_filter";
        public static final String EXTRAS_SKIP_INIT = "skip_init";
        public static final String EXTRAS_SORT = "sort";
        public static final String EXTRAS_SUBWAY_LINE = "subway_line";
        public static final String EXTRAS_SUBWAY_STATION = "subway_station";
        public static final String ITEM_TYPE_DEAL = "deal";
        public static final String ITEM_TYPE_MULTI = "multi";
        public static final String ITEM_TYPE_POI = "poi";
        public static final long MOVIE_CATEGORY_ID = 99;
        /**
         * These strings act as dialog tags. TAG_DIALOG_SORT equals EXTRAS_SORT ("sort"), but
         * fragment tags and intent extras are looked up in separate places, so the shared value
         * doesn't clash.
         */
        public static final String TAG_DIALOG_AREA = "area";
        public static final String TAG_DIALOG_AREA_AND_SUBWAY = "area&subway";
        public static final String TAG_DIALOG_CATEGORY = "category";
        public static final String TAG_DIALOG_FILTER = "filter";
        public static final String TAG_DIALOG_SORT = "sort";
        public static final String TAG_DIALOG_SUBWAY = "subway";
        public static final String URI_PATH = "deal/list";
    }

    public static final class KeyDealDetailFragment {
        public static final String AREA_TYPE_DISTRICT = "district";
        public static final String ARG_CATEGORY = "category";
        public static final String ARG_CHANNEL = "channel";
        public static final String ARG_CHECK_IN_DATE = "checkInDate";
        public static final String ARG_CHECK_OUT_DATE = "checkOutDate";
        public static final String ARG_DEAL = "deal";
        /**
         * This fragment names the deal id twice with different strings: ARG_DEALID is "did"
         * (matching KeyDealDetailActivity.DEAL_DID), and DEAL_ID is "dealId". A reader must use
         * the string its writer used.
         */
        public static final String ARG_DEALID = "did";
        public static final String ARG_HASBUY = "hasBuy";
        public static final String ARG_OPTIONAL_ATTRS = "optional_attrs";
        public static final String ARG_POI = "poi";
        public static final String ARG_REQUEST_AREA = "arg_request_area";
        public static final String ARG_STID = "stid";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String DEAL_ID = "dealId";
    }

    public static final class KeyDealDetailActivity {
        public static final int ABTEXT_ID = 1;
        /**
         * This is a simple class name with no package, so it identifies a class only where it is
         * compared to a simple name.
         */
        public static final String ClassName = "DealDetailActivity";
        public static final String DEAL_DID = "did";
        /**
         * REQUEST_CODE_BUY (100) is non-negative, so a result comes back, and it stays clear of
         * KeyOrderDetailFragment's 1 to 5.
         */
        public static final int REQUEST_CODE_BUY = 100;
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String URI_PATH = "deal";
        public static final String URI_PATH_WEB_INFO = "deal/about";
    }

    public static final class KeySecurityInfoActivity {
        public static final String ARG_INFO = "info";
        /**
         * These FIELD_ constants are short field names ("desc" for the description), and ID_INDEX_
         * gives the three distinct ints 1 to 3.
         */
        public static final String FIELD_ALIAS = "alias";
        public static final String FIELD_DESCRIPTION = "desc";
        public static final String FIELD_ID = "id";
        public static final String FIELD_NAME = "name";
        public static final int ID_INDEX_ASSURANCE = 1;
        public static final int ID_INDEX_DEPOSIT = 3;
        public static final int ID_INDEX_EXCLUSIVE = 2;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyCinemaDetailFragment {
        public static final String ARG_DATE = "date";
        public static final String ARG_MOVIE_ID = "movie_id";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeySeatVoucherSelectActivity {
        public static final String ACTION = "com.meituan.android.intent.seat_voucher_select";
        public static final String ARG_CAN_USE_CODE_NUM = "canUseCodeNum";
        public static final String ARG_ORDER_ID = "orderId";
        public static final String ARG_VOUCHERS = "vouchers";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyBindPhoneWebActiviy {
        public static final String ACTION = "com.meituan.android.intent.bind_phone_web";
        public static final String ARG_FROM = "from";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int VALUE_FROM_BUY = 1;
    }

    public static final class KeyBindPhoneActivity {
        public static final String ACTION = "com.meituan.android.intent.action.bind_phone";
        public static final String ARG_FROM = "from";
        public static final String ARG_OLD_PHONE = "oldPhone";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int VALUE_FROM_BUY = 1;
        /**
         * VALUE_FROM_BUY (1) matches KeyBindPhoneWebActiviy.VALUE_FROM_BUY under the same "from"
         * key, and VALUE_FROM_USER_ADMIN adds 2.
         */
        public static final int VALUE_FROM_USER_ADMIN = 2;
    }

    public static final class KeyPoiDetailFragment {
        /**
         * The POI object's key here is "merchant", not the "poi" used by the top-level ARG_POI,
         * while ARG_POI_ID is the top-level ID string "id".
         */
        public static final String ARG_CT_POI = "ct_poi";
        public static final String ARG_DEALLIST = "deallist";
        public static final String ARG_DEAL_POI_ABTEST_STRATEGY = "deal_poi_strategy";
        public static final String ARG_DEAL_POI_QUERY = "deal_poi_query";
        /**
         * The value is "pop_queue", which the field name doesn't suggest.
         */
        public static final String ARG_DEAL_POI_QUEUE = "pop_queue";
        public static final String ARG_POI = "merchant";
        public static final String ARG_POI_ID = "id";
        public static final String ARG_POI_NAME = "poi_name";
        public static final String ARG_POI_TITLE = "poi_title";
        public static final String CINEMA_DETAIL = "cinema_detail";
        public static final String CINEMA_DETAIL_JUMP_TO_FEATURE = "cinema_detail_jump_to_feature";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String SHOW_TYPE_CINEMA = "cinema";
        public static final String SHOW_TYPE_FOOD = "food";
        public static final String SHOW_TYPE_HOTEL = "hotel";
        public static final String SHOW_TYPE_NORMAL = "normal";
        public static final String SHOW_TYPE_TRAVEL = "travel";
    }

    public static final class KeyPoiDetailActivity {
        public static final String ARG_FROM_BOTTOM_TOPIC = "from_bottom_topic";
        public static final String ARG_HOTEL_EXT = "hotel_ext";
        public static final String ARG_HOTEL_IS_BOOK_ONLINE = "book_online";
        public static final String ARG_HOUR_ROOM = "isHourRoom";
        public static final String ClassName = "PoiDetailActivity";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String EXTRA_DEALLIST_JSON = "deallistjson";
        public static final String KEY_CATEGORY = "category";
        public static final String KEY_CHANNEL = "channel";
        /**
         * KEY_SHOW_* values ("cinema", "hotel", "travel") equal POI_CHANNEL_* and
         * KeyPoiDetailFragment.SHOW_TYPE_* strings. SHOW_TYPE_MALL's "mall" has no channel or
         * fragment counterpart.
         */
        public static final String KEY_SHOW_CINEMA_DETAIL = "cinema";
        public static final String KEY_SHOW_HOTEL_DETAIL = "hotel";
        public static final String KEY_SHOW_TRAVEL_DETAIL = "travel";
        public static final String KEY_SHOW_TYPE = "showtype";
        public static final String POI_CHANNEL_CINEMA = "cinema";
        public static final String POI_CHANNEL_FLAGSHIP = "flagship";
        public static final String POI_CHANNEL_FOOD = "food";
        public static final String POI_CHANNEL_GROUP = "group";
        public static final String POI_CHANNEL_HOTEL = "hotel";
        public static final String POI_CHANNEL_INN = "inn";
        public static final String POI_CHANNEL_TRAVEL = "travel";
        public static final String SHOW_TYPE_MALL = "mall";
    }

    public static final class KeyHomeinnsBookActivity {
        public static final String ACTION = "com.meituan.android.intent.action.homeinns_book";
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * SCENE_ codes 1 to 4 and STATUS_ codes 1 to 2 overlap numerically, so a stored int needs
         * its group to be read correctly.
         */
        public static final int SCENE_COUPON_DETAIL = 3;
        public static final int SCENE_ORDER_DETAIL = 2;
        public static final int SCENE_ORDER_LIST = 1;
        public static final int SCENE_PAY_RESULT = 4;
        public static final int STATUS_BOOKABLE = 1;
        public static final int STATUS_PART_BOOKABLE = 2;
    }

    public static final class KeyAppointmentStatus {
        /**
         * The eight appointment states are the distinct ints 0 to 7, so they can index an array of
         * length 8 directly.
         */
        public static final int CANCEL = 3;
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int CONSUMED = 7;
        public static final int FAILED = 2;
        public static final int ING = 0;
        public static final int OVERDUE = 5;
        public static final int REFUND = 4;
        public static final int REFUSED = 6;
        public static final int SUCCESS = 1;
    }

    public static final class KeyBuyActivity {
        /**
         * Unlike BUY_ACTION, this is a bare word without the dotted action form, so it won't match
         * an intent filter written for the full action style.
         */
        public static final String ACTION_CALL_FOR_BOOK = "callForBook";
        public static final String BUY_ACTION = "com.meituan.android.intent.action.buy";
        public static final String BUY_CATE = "cate";
        public static final String BUY_CATE_ID = "cateId";
        public static final String BUY_CHECK_IN_DATE = "checkInDate";
        public static final String BUY_CHECK_OUT_DATE = "checkOutDate";
        public static final String BUY_DEAL_BEAN = "dealBean";
        public static final String BUY_DEAL_ID = "dealId";
        public static final String BUY_DEAL_IMAGE = "dealImage";
        public static final String BUY_DEAL_SLUG = "dealSlug";
        public static final String BUY_DEAL_THIRD = "dealIsThird";
        public static final String BUY_FROM = "from";
        public static final String BUY_HAS_DEPOSIT = "hasDeposit";
        public static final String BUY_INDIRECT = "indirect";
        public static final String BUY_NEED_RESERVATION = "needReservation";
        public static final String BUY_ORDER_ID = "orderId";
        public static final String BUY_POI_ID = "poiId";
        public static final String BUY_PRICE_CALENDAR = "priceCalendar";
        public static final String BUY_SUB_CATE = "subcate";
        public static final String BUY_TRAVEL_TICKET_BOOK_ORDER_CONTINUE = "travelTicketBookContinue";
        public static final String BUY_WHOLE_PRICE = "wholePrice";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String FROM_ORDER = "order";
        public static final String FROM_SCAN_CODE = "fromscancode";
        public static final String IS_RESERVATION_DEAL = "isReservationDeal";
        public static final String KEY_POI = "poi";
        public static final String RESERVATION_DEAL_ROOM_NAME = "reservationDealRoomName";
        /**
         * Activity.RESULT_OK is -1, RESULT_CANCELED is 0 and RESULT_FIRST_USER is 1, so 1001
         * doesn't collide with the platform result codes.
         */
        public static final int RESULT_CODE_BUY_SUCCESS = 1001;
        public static final String SCAN_CODE_URL = "scancodeurl";
        public static final String URI_PATH = "submitorder";
    }

    public static final class KeyBeauty {
        public static final String ABTEST_DEAL_COMPREHENSIVE_API = "ab_a_630comprehensive_api";
        public static final String ABTEST_GCT_TEST_VALUE = "b";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyFeedbackAlbumActivity {
        public static final String ACTION = "com.meituan.android.intent.action.feedback_album";
        public static final String EXTRA_FEEDBACK_IMG = "feedbackImgIntent";
        /**
         * JSON_KEY_IMG and JSON_KEY_IMG_POS name fields inside a JSON payload. EXTRA_FEEDBACK_IMG
         * is the intent extra key that carries that payload.
         */
        public static final String JSON_KEY_IMG = "imageUrls";
        public static final String JSON_KEY_IMG_POS = "currentPosition";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyMoviePickListActivity {
        public static final String ACTION = "com.meituan.android.intent.action.movie_pick";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class KeyHotelDealDetailFragment {
        public static final String ARG_CHECK_IN_DATE = "checkInDate";
        public static final String ARG_CHECK_OUT_DATE = "checkOutDate";
        public static final String ARG_DEAL = "deal";
        /**
         * Here the deal id key is "dealId", unlike KeyDealDetailFragment.ARG_DEALID's "did", so
         * arguments built for one fragment don't carry the id into the other under the same field
         * name.
         */
        public static final String ARG_DEALID = "dealId";
        public static final String ARG_HASBUY = "hasBuy";
        public static final String ARG_POI = "poi";
        public static final String ARG_POI_ID = "poiId";
        public static final String ARG_STID = "stid";
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
