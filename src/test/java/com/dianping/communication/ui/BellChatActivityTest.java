package com.dianping.communication.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dianping.communication.plugins.cases.CaseFuntionItem;
import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.parrot.kit.commons.BellKit;
import com.meituan.tripBizApp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BellChatActivityTest {

    /** The chat list's detail link opens the chat screen, which titles itself with the link's user and shop. */
    @Test
    public void chatLinkOpensTheChatWithItsUserAndShop() {
        Intent intent = chatLink();
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(BellChatActivity.class.getName(), info.activityInfo.name);

        BellChatActivity activity = Robolectric.buildActivity(BellChatActivity.class, intent).setup().get();

        assertEquals("Ann", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals("来自:Lake", ((TextView) activity.findViewById(R.id.title_bar_subtitle)).getText().toString());
    }

    /** The chat screen shows its back button, title, message list and the input's emotion, quick-reply and plus buttons. */
    @Test
    public void chatScreenShowsItsListTitleAndInputButtons() {
        BellChatActivity activity = Robolectric.buildActivity(BellChatActivity.class, chatLink()).setup().get();

        for (int id : new int[]{R.id.left_title_button, R.id.title_bar_title, R.id.message,
                R.id.bell_menuitem_ib_emotion, R.id.parrot_menuitem_ib_quick, R.id.bell_menuitem_ib_plus}) {
            View view = activity.findViewById(id);
            assertTrue(activity.getResources().getResourceEntryName(id), view.getWidth() > 0 && view.getHeight() > 0);
        }
    }

    /** Picking "案例" in the chat's function panel opens the Picasso case picker under that title. */
    @Test
    public void caseFunctionOpensTheCasePicker() {
        BellChatActivity activity = Robolectric.buildActivity(BellChatActivity.class, chatLink()).setup().get();
        CaseFuntionItem item = new CaseFuntionItem();

        item.getListener().onFunctionSelected(item, new WeakReference<Activity>(activity));
        activity.getSupportFragmentManager().executePendingTransactions();

        Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("picasso_selector");
        assertEquals("案例", picker.getArguments().getString("title"));
    }

    private static Intent chatLink() {
        // The app's start runs the chat kit on its MAPI service; here the service answers nothing.
        BellKit.init("", "1", RuntimeEnvironment.getApplication(), new MApiService() {
            @Override
            public void exec(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> callback) {
            }

            @Override
            public void abort(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> callback, boolean interrupt) {
            }
        }, "kit.chat", "kit.refresh", "kit.read", "kit.state", "", null);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("dpmer://chatdetaillist?userId=7&shopId=9&shopName=Lake&userName=Ann&chatType=0"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return intent;
    }
}
