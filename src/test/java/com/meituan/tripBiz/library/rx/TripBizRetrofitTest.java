/*
 * Checks the menu request and its parsing by swapping the raw network factory for one that records
 * every requested URL and answers with whatever JSON is in reply at that moment. The account is
 * set up first (user id and the lybsid login preference), and then the menus are fetched twice. A
 * well-formed reply must fill status, nav entries and bottom tabs. A reply whose data is a plain
 * string must still yield a bean that keeps its status and has no nav list. The test body and the
 * fake calls share urls and reply, so reply must be set before each blocking fetch.
 */
package com.meituan.tripBiz.library.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.singleton.LazySingletonProvider;
import com.meituan.tripBiz.library.base.singleton.RawCallFactorySingletons;
import com.meituan.tripBiz.library.widget.menu.MenusBean;
import com.meituan.tripBizApp.initsdk.EarlyInit;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.JsonRawResponses;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The merchant's menus: the request the app sends and how the reply becomes the tabs' data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripBizRetrofitTest {
    /**
     * Every URL the fake factory is asked for, in call order: index 0 is the first fetch and index
     * 1 the second.
     */
    private final List<String> urls = new ArrayList<>();
    /**
     * JSON that every fake call returns; it is read when execute runs, so reassigning it between
     * fetches changes what the next fetch parses.
     */
    private String reply;

    @Test
    public void menusAreRequestedForTheAccountAndParsedFromTheReply() {
        Application app = RuntimeEnvironment.getApplication();
        new EarlyInit(app).init();
        BaseConfig.userId = "42";
        // The assertions below expect userId=42 and ly_bsid=bs-1 in the URL, so both values must
        // be in place before the first fetch builds its request.
        app.getSharedPreferences("loginStore", 0).edit().putString("lybsid", "bs-1").commit();
        RawCallFactorySingletons.setOkhttpProvider(new LazySingletonProvider<RawCall.Factory>() {
            @Override
            public RawCall.Factory createInstance() {
                // The URL is recorded when the call is created, before execute, so a request is
                // counted even if its execution never answers.
                return request -> {
                    urls.add(request.url());
                    return new RawCall() {
                        @Override
                        public RawResponse execute() {
                            return JsonRawResponses.json(request.url(), reply);
                        }

                        @Override
                        public void cancel() {
                        }
                    };
                };
            }
        });

        reply = "{\"status\":1,\"data\":{\"navInfos\":[{\"id\":3,\"name\":\"门票\",\"auth\":true}],"
                + "\"bottomTabInfos\":[{\"id\":7,\"name\":\"首页\",\"urls\":[\"https://mobile.example/awp/a\"],"
                + "\"pics\":{\"pic_org\":\"o.png\",\"pic_selected\":\"s.png\"}}]}}";
        // toBlocking().first() waits for the first emitted bean, so each fetch is fully parsed
        // before its assertions run.
        MenusBean menus = TripBizRetrofit.getTabBuinessList(false).toBlocking().first();

        String url = urls.get(0);
        assertTrue(url, url.startsWith("https://trip.example/rimet/fe/app/v2/user/menu?"));
        assertTrue(url, url.contains("userId=42") && url.contains("ly_bsid=bs-1") && url.contains("feclient=lvyou_app"));
        assertEquals(1, menus.getStatus());
        assertEquals("门票", menus.getNavInfos().get(0).getName());
        assertTrue(menus.getNavInfos().get(0).isAuth());
        MenusBean.BottomTabInfosEntity tab = menus.getBottomTabInfos().get(0);
        assertEquals(7, tab.getId());
        assertEquals("s.png", tab.getPics().getPic_selected());

        // Here data is a string rather than an object, so the parse must still yield a bean with
        // status 5 and a null navInfos.
        reply = "{\"status\":5,\"data\":\"oops\"}";
        MenusBean broken = TripBizRetrofit.getTabBuinessList(false).toBlocking().first();
        assertEquals(5, broken.getStatus());
        assertNull(broken.getNavInfos());
        // The second fetch also went through the fake factory and recorded a non-empty URL.
        assertFalse(urls.get(1).isEmpty());
    }
}
