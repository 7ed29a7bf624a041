package com.meituan.tripBiz.library.indexpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.LazySingletonProvider;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.EPassportLoginActivity;
import com.meituan.tripBiz.R;
import com.meituan.tripBiz.library.base.singleton.RawCallFactorySingletons;
import com.meituan.tripBiz.library.homepage.MenuFetcher;
import com.meituan.tripBiz.library.hybrid.TripBizHomeFragment;
import com.meituan.tripBiz.library.utils.BottomTabManager;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.JsonRawResponses;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/**
 * The index screen: one tab a bottom menu that the server sends, each tab showing its page for the
 * current business.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexActivityTest {
    private static final String MENUS = "{\"status\":1,\"data\":{\"navInfos\":[{\"id\":3,\"name\":\"门票\"},"
            + "{\"id\":5,\"name\":\"酒店\"}],\"bottomTabInfos\":["
            + "{\"id\":7,\"name\":\"首页\",\"urls\":[\"https://mobile.example/awp/home3\",\"https://mobile.example/awp/home5\"],\"pics\":{}},"
            + "{\"id\":8,\"name\":\"订单\",\"urls\":[\"https://mobile.example/awp/orders3\",\"https://mobile.example/awp/orders5\"],\"pics\":{}}]}}";

    @Test
    public void fetchedMenusBecomeTabsThatShowTheirPages() throws Exception {
        // The app binds its context at start; the account SDK reads it.
        ContextSingleton.bindInstance(RuntimeEnvironment.getApplication());
        EPassportPersistUtil.clearAccount();
        serve(MENUS);
        BottomTabManager.getInstance().resetTabIndex();

        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.id_tab_container);
        for (int i = 0; i < 100 && tabs.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(2, tabs.getChildCount());
        assertEquals("https://mobile.example/awp/home3", page(activity).getArguments().getString("url"));
        // Nobody is signed in: the account SDK's sign-in opens over the index.
        assertEquals(EPassportLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A refresh that fails keeps the tabs' pages.
        serve(null);
        new MenuFetcher(activity).fetchMenus(activity);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        BottomTabManager.getInstance().setBusinessId(5);
        tabs.getChildAt(1).performClick();

        assertEquals(1, BottomTabManager.getInstance().getTabIndex());
        assertEquals("https://mobile.example/awp/orders5", page(activity).getArguments().getString("url"));
    }

    /** Both raw call factories answer every request with the body, or fail without one. */
    private static void serve(String body) {
        LazySingletonProvider<RawCall.Factory> server = new LazySingletonProvider<RawCall.Factory>() {
            @Override
            public RawCall.Factory createInstance() {
                return request -> new RawCall() {
                    @Override
                    public RawResponse execute() throws IOException {
                        if (body == null) {
                            throw new IOException("offline");
                        }
                        return JsonRawResponses.json(request.url(), body);
                    }

                    @Override
                    public void cancel() {
                    }
                };
            }
        };
        RawCallFactorySingletons.setOkhttpProvider(server);
        RawCallFactorySingletons.setOknvProvider(server);
    }

    private static Fragment page(IndexActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.trip_biz_index_content);
        assertTrue(page instanceof TripBizHomeFragment);
        return page;
    }
}
