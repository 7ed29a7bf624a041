/*
 * Tests the app's JS bridge handlers by giving each one a KNBWebCompat host whose loadJs records
 * the callback script, so the assertions read exactly what the page would receive. A handler is
 * either created through JsHandlerFactory after KNBSdkInit.init registers the bridge methods, or
 * built directly and given its host, callback id and arguments by run(). Dialogs are found with
 * ShadowDialog and their buttons clicked, and the main looper is drained before scripts are read
 * because the answers may be posted. Shared static state, such as BaseConfig.userId, the persisted
 * account and the RawCall factory providers, is set inside each test that relies on it.
 */
package com.meituan.tripBiz.library.hybrid.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.meituan.tripBiz.R;
import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titansmodel.UserInfo;
import com.meituan.tripBizApp.hybrid.UserLoginResult;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.User;
import com.meituan.tripBizApp.initsdk.KNBSdkInit;
import com.meituan.android.singleton.LazySingletonProvider;
import com.meituan.tripBiz.library.base.singleton.RawCallFactorySingletons;
import com.meituan.tripBiz.library.indexpage.IndexActivity;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own JS bridge handlers: confirm and alert through the app's dialog, and the app and
 * device info the page asks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginJsHandlersTest {

    /** A live page shown in {@code activity}; the scripts it is given land in {@code scripts}. */
    public static KNBWebCompat pageHost(Activity activity, List<String> scripts) {
        return new KNBWebCompat() {
            @Override
            public android.content.Context getContext() {
                return activity;
            }

            @Override
            public boolean isActivated() {
                // isActivated follows the activity, so finishing the activity makes the host
                // report itself inactive.
                return !activity.isFinishing();
            }

            @Override
            public void loadJs(String js) {
                scripts.add(js);
            }
        };
    }

    @Test
    public void dialogShowsTheMessageAndEachButtonAnswersThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> scripts = new ArrayList<>();
        KNBWebCompat host = pageHost(activity, scripts);

        // The OK button must answer cb1 with ret true, and the cancel button must answer cb2 with
        // ret false.
        Dialog dialog = confirm(host, "cb1", "删除这条记录？");
        assertEquals("删除这条记录？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        confirm(host, "cb2", "再试一次？").findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Callbacks take the form javascript:window.KNBCore.callback('<id>', <json>), and the
        // first script must belong to cb1.
        assertTrue(scripts.get(0), scripts.get(0).startsWith("javascript:window.KNBCore.callback('cb1', "));
        assertTrue(scripts.get(0).contains("\"ret\":true"));
        assertTrue(scripts.get(1), scripts.get(1).contains("'cb2'") && scripts.get(1).contains("\"ret\":false"));

        // After finish() the host is inactive, and the confirm handler must answer with errorCode
        // -1.
        activity.finish();
        ConfirmJsHandler inactive = handler(host, "cb3", "x");
        inactive.exec();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scripts.get(2), scripts.get(2).contains("\"errorCode\":-1"));
    }

    @Test
    public void alertAndInfoHandlersAnswerThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> scripts = new ArrayList<>();
        KNBWebCompat host = new KNBWebCompat() {
            @Override
            public android.content.Context getContext() {
                return activity;
            }

            @Override
            public void loadJs(String js) {
                scripts.add(js);
            }
        };
        // The user id 42 must come back to the page as accountid in the app info.
        com.meituan.android.base.BaseConfig.userId = "42";

        run(new AlertHandler(), host, "a1", new JSONObject().put("message", "已保存"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("已保存", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        // There are five calls but four scripts. The alert, the app info, the position info with
        // empty args and the position info with null args each answer once, and the login handler
        // with null args adds nothing.
        run(new GetAppInfoJsHandler(), host, "a2", new JSONObject());
        run(new GetPosInfoJsHandler(), host, "a3", new JSONObject());
        // With null args the handler answers "argsJson is empty", while the empty object passed
        // for a3 gives the device info.
        run(new GetPosInfoJsHandler(), host, "a4", null);
        run(new LoginJsHandler(), host, "a5", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).contains("'a1'") && scripts.get(0).contains("success"));
        assertTrue(scripts.get(1), scripts.get(1).contains("\"accountid\":\"42\"") && scripts.get(1).contains("\"ostype\":\"2\""));
        assertTrue(scripts.get(2), scripts.get(2).contains("\"deviceid\":\"mobile\""));
        assertTrue(scripts.get(3), scripts.get(3).contains("'a4'") && scripts.get(3).contains("argsJson is empty"));
    }

    @Test
    public void actionSheetAnswersTheChosenIndex() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> scripts = new ArrayList<>();
        KNBWebCompat host = new KNBWebCompat() {
            @Override
            public android.content.Context getContext() {
                return activity;
            }

            @Override
            public void loadJs(String js) {
                scripts.add(js);
            }
        };
        // init registers parrotGetActionSheet, the name the factory looks up.
        new KNBSdkInit(RuntimeEnvironment.getApplication()).init();
        JsHandlerFactory.createJsHandler(host, "parrotGetActionSheet",
                "{\"title\":\"Reply\",\"selections\":[\"Call\",\"Copy\"],\"cancelButton\":\"Cancel\"}", "s1").exec();
        // Child 3 of the dialog content is the Copy row, the second selection. Clicking it answers
        // selectedIndex 1, the index in selections rather than the child index.
        android.view.ViewGroup items = ShadowDialog.getLatestDialog().findViewById(com.meituan.tripBizApp.R.id.content);
        assertEquals("Copy", ((TextView) items.getChildAt(3)).getText().toString());
        items.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scripts.get(0), scripts.get(0).contains("'s1'") && scripts.get(0).contains("\"selectedIndex\":1"));
    }

    @Test
    public void bridgePerformerTellsThePageWhoIsSignedIn() {
        // The application context is bound before KNBSdkInit.init runs.
        com.meituan.android.singleton.ContextSingleton.bindInstance(RuntimeEnvironment.getApplication());
        new KNBSdkInit(RuntimeEnvironment.getApplication()).init();
        User user = new User();
        user.setBizAcctId(7);
        user.setLogin("shop7");
        user.setAccessToken("tk");
        // The persisted account supplies id 7, login shop7 and token tk. The integer id reaches
        // the page as the string "7".
        EPassportPersistUtil.setAccount(user);
        List<UserInfo> answers = new ArrayList<>();
        // answers is read right after this call with no looper drain, so the performer must answer
        // synchronously.
        BridgeManager.getJSBPerformer().getUserInfo(new IJSHandlerDelegate<UserInfo>() {
            @Override
            public void successCallback(UserInfo result) {
                answers.add(result);
            }

            @Override
            public void failCallback(UserInfo result) {
            }
        });
        UserLoginResult answer = (UserLoginResult) answers.get(0);
        assertEquals("7", answer.userId);
        assertEquals("tk", answer.token);
        assertEquals("shop7", answer.userName);
    }

    @Test
    public void logoutSignsOffEvenWhenTheTokenReportFailsAndReturnsToTheIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> scripts = new ArrayList<>();
        KNBWebCompat host = new KNBWebCompat() {
            @Override
            public android.content.Context getContext() {
                return activity;
            }

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void startActivity(android.content.Intent intent) {
                activity.startActivity(intent);
            }

            @Override
            public void finish() {
                activity.finish();
            }

            @Override
            public void loadJs(String js) {
                scripts.add(js);
            }
        };
        com.meituan.android.singleton.ContextSingleton.bindInstance(RuntimeEnvironment.getApplication());
        com.meituan.android.base.BaseConfig.userId = "42";
        // A stored lybsid that the logout is expected to remove.
        activity.getSharedPreferences("loginStore", 0).edit().putString("lybsid", "bs-1").commit();
        // Every call made through the okhttp provider throws IOException, so the token report sent
        // during logout fails.
        RawCallFactorySingletons.setOkhttpProvider(new LazySingletonProvider<RawCall.Factory>() {
            @Override
            public RawCall.Factory createInstance() {
                return request -> new RawCall() {
                    @Override
                    public com.sankuai.meituan.retrofit2.raw.RawResponse execute() throws java.io.IOException {
                        throw new java.io.IOException("offline");
                    }

                    @Override
                    public void cancel() {
                    }
                };
            }
        });

        // The default (switching) factory sends over whatever stack is registered as okhttp now,
        // since the service built on it is kept for the process.
        RawCallFactorySingletons.setOknvProvider(new LazySingletonProvider<RawCall.Factory>() {
            @Override
            public RawCall.Factory createInstance() {
                // The okhttp factory is looked up on each call, so the provider registered above
                // serves the request.
                return request -> RawCallFactorySingletons.getByKey("okhttp").get(request);
            }
        });

        // The handler is built directly and takes its arguments from the args string "{}" rather
        // than from argsJson.
        LogoutJsHandler logout = new LogoutJsHandler();
        logout.setJsHost(host);
        logout.jsBean().callbackId = "o1";
        logout.jsBean().args = "{}";
        logout.exec();
        shadowOf(Looper.getMainLooper()).idle();

        // Even with the token report failing, the page receives the o1 callback, userId is cleared
        // to an empty string, lybsid is removed, IndexActivity is started and the host activity is
        // finishing.
        assertTrue(scripts.get(0), scripts.get(0).contains("'o1'"));
        assertEquals("", com.meituan.android.base.BaseConfig.userId);
        assertEquals(null, activity.getSharedPreferences("loginStore", 0).getString("lybsid", null));
        assertEquals(IndexActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static <H extends com.dianping.titans.js.jshandler.BaseJsHandler> H run(H handler, KNBWebCompat host,
            String callbackId, JSONObject args) {
        // The host, callback id and argsJson must all be set before exec(). The handler is
        // returned so a caller can inspect it.
        handler.setJsHost(host);
        handler.jsBean().callbackId = callbackId;
        handler.jsBean().argsJson = args;
        handler.exec();
        return handler;
    }

    private static Dialog confirm(KNBWebCompat host, String callbackId, String message) throws Exception {
        handler(host, callbackId, message).exec();
        // Returns the newest dialog, which is taken to be the one this handler just showed.
        return ShadowDialog.getLatestDialog();
    }

    /** Made as a page's call makes it: through the bridge method that KNBSdkInit registers. */
    private static ConfirmJsHandler handler(KNBWebCompat host, String callbackId, String message) throws Exception {
        // init runs on every call, so a test that makes several handlers registers the bridge
        // methods several times.
        new KNBSdkInit(RuntimeEnvironment.getApplication()).init();
        // The message is wrapped in a JSON object string, as a page's call would send it.
        return (ConfirmJsHandler) JsHandlerFactory.createJsHandler(host, "confirm",
                new JSONObject().put("message", message).toString(), callbackId);
    }
}
