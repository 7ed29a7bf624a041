package com.meituan.epassport.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.yoda.plugins.FingerPrintHook;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.login.EPassportLoginActivity;
import com.meituan.epassport.base.loginandsignup.EPassportLoginOrSignUpActivity;
import com.meituan.epassport.base.network.EPassportEnv;
import com.meituan.epassport.base.network.EnvInfoHelper;
import com.meituan.epassport.base.network.EpassportApiManager;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.GetBgSourcesRequest;
import com.meituan.epassport.base.network.IGetBgSourcesCallback;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.epassport.base.network.INoSecretGetAccountInfoCallback;
import com.meituan.epassport.base.network.LogoutRequest;
import com.meituan.epassport.base.network.TokenFetcher;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NoSecretDataModel;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.signup.EPassportSignUpActivity;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.theme.EPassportTheme;
import com.meituan.epassport.base.track.TrackAdapter;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class EPassportSdkManager  {
	/**
	 * Checked at the top of most methods: when PatchProxy.isSupport reports a replacement for that
	 * method, accessDispatch runs it and returns its value, and the body below is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Application context stored by install, so the static field does not hold on to an Activity;
	 * it stays null until install runs, and getContext falls back to ContextSingleton meanwhile.
	 */
	private static Context sContext;
	private static Uri sScanUri;
	private static boolean sIsDebug;

	private static TrackAdapter sTrackAdapter;
	/**
	 * Only stored and returned by the setter and getter below; nothing in this class acts on it.
	 */
	private static boolean sIsSupportMultiProcess;
	private static int sThirdBindType;

	private static boolean sIsTestTracker;

	/**
	 * Only stored and returned through setSwimLane and getSwimLane; setLaneEnv neither reads nor
	 * writes it.
	 */
	private static String sSwimlane;

	/**
	 * Convenience overload that builds a theme setting only the default button drawable and hands
	 * it to the three-argument install.
	 */
	public static void install(@NonNull Context context, @NonNull IRequiredParams params) {
		if (PatchProxy.isSupport(new Object[]{context, params}, null, changeQuickRedirect, true,
				"8e2712f5ade5decc7fd44686baaa7e45", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context, params}, null, changeQuickRedirect, true,
					"8e2712f5ade5decc7fd44686baaa7e45");
			return;
		}

		EPassportTheme ePassportTheme = new EPassportTheme.Builder(context)
				.buttonDrawable(R.drawable.epassport_default_btn_bg)
				.build();
		install(context, ePassportTheme, params);
	}
	public static void install(@NonNull Context context,
			@NonNull EPassportTheme ePassportTheme, @NonNull IRequiredParams params) {
		if (PatchProxy.isSupport(new Object[]{context, ePassportTheme, params}, null, changeQuickRedirect, true,
				"5ae3ecfacff23ac9657d70824e791a07", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context, ePassportTheme, params}, null, changeQuickRedirect, true,
					"5ae3ecfacff23ac9657d70824e791a07");
			return;
		}
		// The log flag, context, theme and params are all stored before registerYodaPlugins runs,
		// so the hook it registers finds ParamsManager already filled.
		EpassportPrint.LOG_DEBUG = params.getLogDebug();
		sContext = context.getApplicationContext();
		BizThemeManager.THEME = ePassportTheme;
		ParamsManager.INSTANCE.setParams(params);

		registerYodaPlugins();
	}

	private static void registerYodaPlugins() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
				"e5174eef503115dab432d4ddb5b44e19", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
					"e5174eef503115dab432d4ddb5b44e19");
			return;
		}
		// Each call of the hook reads getFingerPrint from whatever IRequiredParams ParamsManager
		// holds at that moment, not a value captured when install ran.
		FingerPrintHook fingerPrintHook = new FingerPrintHook() {
			@Override
			public String requestfingerPrint() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
						"3551eb5d36d9d6210f1722d1f71c7f87", 4611686018427387904L)) {
					return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
							"3551eb5d36d9d6210f1722d1f71c7f87");
				}

				return ParamsManager.INSTANCE.getRequiredParams().getFingerPrint();
			}
		};
		YodaPlugins.getInstance().registerFingerPrintHook(fingerPrintHook);
	}

	public static Context getContext() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
				"4bc266a857da4eb8904594b9360d67d1", 4611686018427387904L)) {
			return (Context) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
					"4bc266a857da4eb8904594b9360d67d1");
		}
		// If install has not run, the application context from ContextSingleton is returned
		// instead.
		return sContext != null ? sContext : ContextSingleton.getInstance().getApplicationContext();
	}

	public static void setSupportMultiProcess(boolean isSupportMultiProcess) {
		sIsSupportMultiProcess = isSupportMultiProcess;
	}

	public static boolean isSupportMultiProcess() {
		return sIsSupportMultiProcess;
	}

	public static void setTrackAdapter(TrackAdapter trackAdapter) {
		sTrackAdapter = trackAdapter;
	}

	public static TrackAdapter getTrackAdapter() {
		return sTrackAdapter;
	}

	public static int getThirdBindType() {
		return sThirdBindType;
	}

	public static void setThirdBindType(int thirdBindType) {
		sThirdBindType = thirdBindType;
	}

	public static Uri getScanUri() {
		return sScanUri;
	}

	public static void setScanUri(Uri scanUri) {
		sScanUri = scanUri;
	}

	public static void setTestTracker(boolean isTestTracker) {
		sIsTestTracker = isTestTracker;
	}

	public static boolean isTestTracker() {
		return sIsTestTracker;
	}

	public static String getToken() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
				"54fdf0e6bdca19a24003d826bce07145", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
					"54fdf0e6bdca19a24003d826bce07145");
		}
		// Times are compared in seconds against the persisted refresh and expire times, both
		// bounds exclusive. Example with refreshIn 1000 and expireIn 2000: at 1500
		// TokenFetcher.asyncRequest is called; at 1000, 2000 or 2500 it is not. In every case the
		// stored token is returned, even past expireIn.
		long curTime = System.currentTimeMillis() / 1000l;
		if (curTime > EPassportPersistUtil.getRefreshIn() && curTime < EPassportPersistUtil.getExpireIn()) {
			TokenFetcher.asyncRequest();
		}
		return EPassportPersistUtil.getToken();
	}

	/**
	 * 启动登录界面
	 *
	 */
	public static void startLoginActivity(@NonNull Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
				"71cf4944f880089f151bbb4eef7e297a", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true,
					"71cf4944f880089f151bbb4eef7e297a");
			return;
		}
		// -1 tells createIntent to leave the Intent's flags alone; with a non-Activity context
		// Android requires FLAG_ACTIVITY_NEW_TASK, which only the flags overload can supply.
		context.startActivity(createIntent(context, EPassportLoginActivity.class, -1));
	}


	/**
	 * The given flags replace all of the Intent's flags through setFlags; passing -1 behaves like
	 * the one-argument overload.
	 */
	public static void startLoginActivity(@NonNull Context context, int flags) {
		if (PatchProxy.isSupport(new Object[]{context, new Integer(flags)}, null, changeQuickRedirect, true,
				"4e20994783c30fe17e7681a9092e17d7", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context, new Integer(flags)}, null, changeQuickRedirect, true,
					"4e20994783c30fe17e7681a9092e17d7");
			return;
		}
		context.startActivity(createIntent(context, EPassportLoginActivity.class, flags));
	}

	/**
	 * 启动注册界面
	 *
	 */
	public static void startSignUpActivity(@NonNull Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
				"e2569c2fe656f253978b186b3aa59d66", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true,
					"e2569c2fe656f253978b186b3aa59d66");
			return;
		}
		context.startActivity(createIntent(context, EPassportSignUpActivity.class, -1));
	}

	public static void startLoginSignupActivity(@NonNull Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
				"b6ef967a5da4b0a5692afec51832055f", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true,
					"b6ef967a5da4b0a5692afec51832055f");
			return;
		}
		context.startActivity(createIntent(context, EPassportLoginOrSignUpActivity.class, -1));
	}

	@NonNull
	private static Intent createIntent(@NonNull Context context, Class<? extends Activity> clazz
			, int flags) {
		if (PatchProxy.isSupport(new Object[]{context, clazz, new Integer(flags)}, null, changeQuickRedirect, true,
				"188a748f7fdf97f75a89b317aba1e0cc", 4611686018427387904L)) {
			return (Intent) PatchProxy.accessDispatch(new Object[]{context, clazz, new Integer(flags)}, null, changeQuickRedirect, true,
					"188a748f7fdf97f75a89b317aba1e0cc");
		}
		Intent intent = new Intent(context, clazz);
		// -1 is the no-flags marker, since as a bit mask it would set every bit; any other value,
		// including 0, goes to setFlags. Example: FLAG_ACTIVITY_NEW_TASK yields an Intent carrying
		// just that flag.
		if (flags != -1) {
			intent.setFlags(flags);
		}
		return intent;
	}

	/**
	 * 退出登录
	 *
	 */
	public static void logout(@NonNull Context context, @NonNull ILogoutCallback callback) {
		if (PatchProxy.isSupport(new Object[]{context, callback}, null, changeQuickRedirect, true,
				"23af40caaaefdc5c121fec747988a16e", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context, callback}, null, changeQuickRedirect, true,
					"23af40caaaefdc5c121fec747988a16e");
			return;
		}
		// Only the callback is handed to LogoutRequest; the context argument is not passed on.
		LogoutRequest.logout(callback);
	}

	public static void noSecretLogin(Context context, final String token, final INoSecretGetAccountInfoCallback callback) {
		if (PatchProxy.isSupport(new Object[]{context, token, callback}, null, changeQuickRedirect, true,
				"e1601a3588bfd610fa3cea5e425f9498", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context, token, callback}, null, changeQuickRedirect, true,
					"e1601a3588bfd610fa3cea5e425f9498");
			return;
		}
		// An empty token or null context returns at once without calling the callback, so the
		// caller hears neither success nor failure.
		if (TextUtils.isEmpty(token) || context == null) {
			return;
		}
		// The request runs on the io scheduler and results are observed on the Android main
		// thread, so both callback paths below run on the UI thread.
		EpassportBaseApiService.getInstance().noSecretLoginAccountInfo(token)
				.compose(RxTransformer.<NoSecretDataModel>handleResumeResult())
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response -> {
					if (PatchProxy.isSupport(new Object[]{token, callback, response}, null, changeQuickRedirect, true,
							"694501f8bba1497f574fffe459a535d3", 4611686018427387904L)) {
						PatchProxy.accessDispatch(new Object[]{token, callback, response}, null, changeQuickRedirect, true,
								"694501f8bba1497f574fffe459a535d3");
						return;
					}
					// A null response or null data also ends silently: nothing is saved and
					// neither callback method runs.
					if (response == null || response.getData() == null) {
						return;
					}
					TokenBaseModel account = new TokenBaseModel();
					// needVerity is copied even when bizAccount is missing; in that case the saved
					// account has no biz account set.
					account.setNeedVerity(response.getData().getNeedVerity());

					NoSecretDataModel.NoSecretAccountInfo noSecretAccountInfo = response.getData().getBizAccount();

					if (noSecretAccountInfo != null) {
						AccountInfo accountInfo = new AccountInfo();
						accountInfo.setId(noSecretAccountInfo.getId());
						accountInfo.setLogin(noSecretAccountInfo.getLogin());
						accountInfo.setName(noSecretAccountInfo.getName());
						accountInfo.setContact(noSecretAccountInfo.getContact());
						// The response's loginPhone is mapped onto maskMobile; the other four
						// fields keep their names.
						accountInfo.setMaskMobile(noSecretAccountInfo.getLoginPhone());
						account.setBizAcct(accountInfo);
					}

					// The token saved is the one passed in, not one from the response; account and
					// token are both saved before onGetAccountInfoSuccess is called.
					EPassportPersistUtil.setAccount(account);
					EPassportPersistUtil.setToken(token);
					if (callback != null) {
						callback.onGetAccountInfoSuccess();
					}
				}, e -> {
					if (PatchProxy.isSupport(new Object[]{callback, e}, null, changeQuickRedirect, true,
							"6c49df5c9161707ce9a9616290668b27", 4611686018427387904L)) {
						PatchProxy.accessDispatch(new Object[]{callback, e}, null, changeQuickRedirect, true,
								"6c49df5c9161707ce9a9616290668b27");
						return;
					}
					// Any error reaching the subscriber is forwarded here; with a null callback it
					// is dropped.
					if (callback != null) {
						callback.onGetAccountInfoFailed(e);
					}
				});

	}

	public static void requestBgSourcesAsync(@NonNull IGetBgSourcesCallback getBgSourcesCallback) {
		if (PatchProxy.isSupport(new Object[]{getBgSourcesCallback}, null, changeQuickRedirect, true,
				"5b9ee5088e4b87769135b86b7d404733", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{getBgSourcesCallback}, null, changeQuickRedirect, true,
					"5b9ee5088e4b87769135b86b7d404733");
			return;
		}
		GetBgSourcesRequest.requestBgSourcesAsync(getBgSourcesCallback);
	}

	/**
	 * This and the getters below read straight from EPassportPersistUtil; this class keeps no copy
	 * of account data.
	 */
	public static String getLogin() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
				"e644640fecc3d0e174327315a2919449", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
					"e644640fecc3d0e174327315a2919449");
		}
		return EPassportPersistUtil.getLogin();
	}

	public static User getAccount() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
				"d514d61418b8dfb1ebeb16ad861a5e50", 4611686018427387904L)) {
			return (User) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
					"d514d61418b8dfb1ebeb16ad861a5e50");
		}
		return EPassportPersistUtil.getAccount();
	}

	public static Map<String, User> getAllAccounts() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
				"ee7aad3d4ff09d5123f5715b3baee57b", 4611686018427387904L)) {
			return (Map<String, User>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
					"ee7aad3d4ff09d5123f5715b3baee57b");
		}
		return EPassportPersistUtil.getAllAccounts();
	}

	public static String getContact() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
				"25be1d2dc3eb631b7f17ab74f2f09e4e", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
					"25be1d2dc3eb631b7f17ab74f2f09e4e");
		}
		return EPassportPersistUtil.getContact();
	}

	public static String getBizName() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
				"e53fb9c97b9fb971614f159b2fe6c944", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
					"e53fb9c97b9fb971614f159b2fe6c944");
		}
		return EPassportPersistUtil.getBizName();
	}

	public static List<Integer> getBgSources() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
				"62a556bd6ca8cae402ed70474da7b681", 4611686018427387904L)) {
			return (List<Integer>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
					"62a556bd6ca8cae402ed70474da7b681");
		}
		return EPassportPersistUtil.getBgSources();
	}

	public static String getMaskMobile() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
				"d894b47f65320508912d59f8df52b632", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
					"d894b47f65320508912d59f8df52b632");
		}
		return EPassportPersistUtil.getMaskMobile();
	}

	public static void switchUser(User user) {
		if (PatchProxy.isSupport(new Object[]{user}, null, changeQuickRedirect, true,
				"cd18ed30fc01bd026871c92d35a3332a", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{user}, null, changeQuickRedirect, true,
					"cd18ed30fc01bd026871c92d35a3332a");
			return;
		}
		EPassportPersistUtil.switchUser(user);
	}

	public static void setDebug(boolean isDebug) {
		sIsDebug = isDebug;
	}

	public static boolean isDebug() {
		return sIsDebug;
	}

	public static void setEnv(int env) {
		if (PatchProxy.isSupport(new Object[]{new Integer(env)}, null, changeQuickRedirect, true,
				"7757c6ece498a2e5f32ea8f3b62c5180", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(env)}, null, changeQuickRedirect, true,
					"7757c6ece498a2e5f32ea8f3b62c5180");
			return;
		}
		// Any index outside hostArr falls back to 0. Example: -1 or hostArr.length both become 0,
		// giving scheme http and host hostArr[0]; only index 4 selects https. The same index,
		// after this clamping, is passed to YodaVerificationProvider.
		if (env < 0 || env >= EnvInfoHelper.hostArr.length) {
			env = 0;
		}
		EPassportEnv.INSTANCE.setScheme(env == 4 ? "https" : "http");
		EPassportEnv.INSTANCE.setHost(EnvInfoHelper.hostArr[env]);
		YodaVerificationProvider.setYodaEnv(env);
	}

	public static void setLaneEnv(String laneUrl) {
		if (PatchProxy.isSupport(new Object[]{laneUrl}, null, changeQuickRedirect, true,
				"457e43d1c190cd93f3348af40cfb3f60", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{laneUrl}, null, changeQuickRedirect, true,
					"457e43d1c190cd93f3348af40cfb3f60");
			return;
		}
		if (TextUtils.isEmpty(laneUrl)) {
			return;
		}
		// A missing scheme defaults to http and a missing host to hostArr[1], and Yoda is always
		// set to env 1 here whatever the URL. Example: a bare string such as "abc" parses with
		// neither, so scheme http and host hostArr[1] are used.
		Uri uri = Uri.parse(laneUrl);
		if (uri == null) {
			return;
		}
		EPassportEnv.INSTANCE.setScheme(TextUtils.isEmpty(uri.getScheme()) ? "http" : uri.getScheme());
		EPassportEnv.INSTANCE.setHost(TextUtils.isEmpty(uri.getHost()) ? EnvInfoHelper.hostArr[1] : uri.getHost());
		YodaVerificationProvider.setYodaEnv(1);
	}

	public static void disableShark() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
				"bc651a6b818137819f4e3964781db214", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
					"bc651a6b818137819f4e3964781db214");
			return;
		}
		// Only delegates to EpassportApiManager, which holds this setting.
		EpassportApiManager.getInstance().disableShark();
	}

	public static void enableShark() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
				"3d249290f2bc97884b6a6f1324b4520b", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
					"3d249290f2bc97884b6a6f1324b4520b");
			return;
		}
		EpassportApiManager.getInstance().enableShark();
	}

	public static String getSwimLane() {
		return sSwimlane;
	}

	public static void setSwimLane(String swimlane) {
		sSwimlane = swimlane;
	}
}
