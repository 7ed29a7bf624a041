/*
 * Shared constant values for the app: category and module tag strings, argument keys, default
 * location values, image host names, map app package names and notification schedule numbers.
 * Because this is an interface, every field is implicitly public static final and is read as
 * Consts.NAME. GSON is fetched once from GsonProvider when the interface is first initialized, so
 * every reader shares that one Gson instance.
 */
package com.meituan.android.base;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.tripBizApp.parrot.request.GsonProvider;

public interface Consts {
	/**
	 * Built from a single char escape, so the value is always a one-character string.
	 */
	String CHINEASE_MONEY_PREFIX = String.valueOf('\u00A5');

	String PLATFORM = "android";
	String APPNAME = "group";

	/**
	 * Shared rather than created per use; any code that changes this Gson's settings affects all
	 * readers.
	 */
	Gson GSON = GsonProvider.getInstance().getGson();

	String CATEGORY = "_category";
	String ALL_CATEGORIES = "_allcate";
	String HOT_CATEGORY = "_hotcategory";
	String FOREIGN_CATEGORY = "_newcategory";
	String CATEGORY_FIRST = "_category1";
	String CATEGORY_SECOND = "_category2";
	String SEARCH = "_search";
	String INTELLI = "_smartsence";
	String RANKLIST = "_ranklist";
	String BANNER = "_banner";
	String INSTORE = "_instore";//谷歌地图标签
	String SUPERBANNER = "_superbanner";
	String LOW_PRICE_POI = "_poimodule";
	String SHOPPINGMALL = "_shoppingmall";//逛街馆，逛街频道化
	String EXPLORATION = "_exploration";//探索频道化
	String MAGAZINE = "_magazine";//杂志频道化
	String REMOTE_BEFORE = "_remotebefore";//远旅行频道化早


	String SHOP = "__gshopping__h";//逛街首页
	String GUESS = "_guess";

	//抽象banner
	String ONSITE = "onsite";
	String TAKE_OUT = "_middlebanner";
	String LIFECIRCLE = "livecircle";
	String TOPIC = "_topic";
	String BEAUTY_TOPIC = "_beauty_topic";
	int CATEGORY_HOTEL_ID = 20;
	String MAP = "_map";

	String SPECIAL_SKU = "_skumodule";

	//首页频道化 - 爆品
	String BRANDMODULE= "_brandmodule";
	String MERCHANT = "merchant";

	//Strategy
	String STE_INDEX_CATEGORY = "_b1";
	String STE_CATEGORY_SELECTOR = "_b2";
	String STE_ALL_CATEGORY = "_b3";
	String STE_ALL_GROUP = "_b4";

    //cheap bag 
    String BARGAIN_LEFT = "_bargainleft";
    String BARGAIN_MID = "_bargainmid";
    String BARGAIN_MORE = "_bargainmore";
    String BARGAIN_RIGHT = "_bargainright";
    
	String FIRST_ARGUMENT = "a";
	String AD_ARGUMENT = "b";
    String ARGUMENT_C = "c";

	String SIGN_MD5 = "638c81261479c2104ede3f2518e91725";
	String MOVIECODE = "43e936102090e926";
	String PUSH_ID = "pushid";
	String UNDER_LINE = "_";
	String DOUBLE_UNDER_LINE = "__";

	String HOME_PAGE = "homepage";
	String MINE = "mine";
	String MORE = "more";


	float DEFAULT_DISTANCE = 2.1474836E9F;
	/**
	 * Both default coordinates are zero.
	 */
	double DEFAULT_LAT = 0;
	double DEFAULT_LNG = 0;
	int ONE_THOUSAND = 1000;

	String ENABLE_VIEW_DEPTH_TOAST = "enable_view_depth_toast";

	String POI_REVIEW_ENTRY = "http://i.shop.example/doyen/info";
	String POI_REVIEW_RULES = "http://i.shop.example/doyen/about#ligal";

	String MOVIE_DOWNLOAD_URI = "http://www.shop.example/mobile/download/movie/android/app";

	String IMAGE_SERVICE_HOST_1 = "p0.static.example";
	String IMAGE_SERVICE_HOST_2 = "p1.static.example";
	String IMAGE_SERVICE_HOST_3 = "img.static.example";

	String[] DEFAULT_MAP_ALLOWPACKAGE = {"com.google.android.apps.maps", "com.baidu.BaiduMap"};

	/**
	 * A class nested in an interface is implicitly public and static, so these values are read as
	 * Consts.ValueNotification.NAME without an instance. Each REPEAT value is 24*60*60*1000 =
	 * 86,400,000 milliseconds, which fits in an int. The HOUR and MINUTE pairs give 11:00, 10:30
	 * and 17:00.
	 */
	final class ValueNotification {
		public static ChangeQuickRedirect changeQuickRedirect;
		public static final int COUPON_EXPIRED_RANDOM = 4 * 60;
		public static final int COUPON_EXPIRED_REPEAT = 24 * 60 * 60 * 1000;//24 hours
		public static final int COUPON_EXPIRED_HOUR = 11;
		public static final int COUPON_EXPIRED_MINUTE = 0;
		public static final int DAILY_NEW_DEAL_RANDOM = 90;
		public static final int DAILY_NEW_DEAL_REPEAT = 24 * 60 * 60 * 1000;//24 hours
		public static final int DAILY_NEW_DEAL_HOUR_1 = 10;
		public static final int DAILY_NEW_DEAL_MINUTE_1 = 30;
		public static final int DAILY_NEW_DEAL_HOUR_2 = 17;
		public static final int DAILY_NEW_DEAL_MINUTE_2 = 0;

	}

	String CS_PHONE = "10000001";
	String DRAREVEL_CS_PHONE = "10000002";

}
