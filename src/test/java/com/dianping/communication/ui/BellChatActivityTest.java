package com.dianping.communication.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dianping.archive.DPObject;
import com.dianping.communication.plugins.cases.CaseFuntionItem;
import com.dianping.communication.receive.SendMessageReceive;
import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.models.ChatGroupTypeDTO;
import com.dianping.models.ImMessageData;
import com.dianping.models.ImMessageList;
import com.dianping.models.ImSendGroupDo;
import com.dianping.models.ImUserChatConfig;
import com.dianping.models.ImUserInfoDO;
import com.dianping.models.ShopChatGroupItemDo;
import com.dianping.models.UserInfoFiledDO;
import com.dianping.parrot.kit.album.entity.Item;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.holders.ImageViewHolder;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.impl.MessageDispatcher;
import com.meituan.tripBizApp.AppHost;
import com.meituan.tripBizApp.R;
import com.meituan.tripBizApp.TripBizApplication;
import com.meituan.tripBizApp.initsdk.ParrotInitTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TripBizApplication.class, qualifiers = "w360dp-h640dp")
public class BellChatActivityTest {

    /** The chat server's answers, by the last part of the request's path (404 for the rest). */
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    /** Each message pull waits for a permit, so that its answer comes once the screen is up. */
    private final Semaphore pulls = new Semaphore(0);
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("shop_chatmessage.bin")) {
                    pulls.acquire();
                }
                byte[] body = answers.get(path.substring(path.lastIndexOf('/') + 1));
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(body));
            }
        });
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        pulls.release(100);
        server.shutdown();
        AppHost.restoreInstrumentation();
    }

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

    /** The pulled messages and a pushed one reach the message list as bubbles. */
    @Test
    public void pulledAndPushedMessagesShowAsBubbles() throws Exception {
        pullAnswers(message("m1", 0, "hello"), image("m2"));
        BellChatActivity activity = openChatWithItsPull();

        MessageDispatcher.getInstance().dispatchReceive(message("m3", 0, "pushed"));
        await(() -> activity.messageAdapter.getItemCount() == 3);

        List<String> texts = new ArrayList<>();
        for (RecyclerView.ViewHolder bubble : bubbles(activity)) {
            TextView text = bubble.itemView.findViewById(R.id.bell_tv_msgitem_message);
            texts.add(text == null ? null : text.getText().toString());
        }
        assertTrue(texts.toString(), texts.size() == 3 && texts.containsAll(List.of("hello", "pushed")));
    }

    /** The plus panel shows each function that the server offers and the kit holds; 套餐 opens its selector. */
    @Test
    public void plusPanelShowsTheOfferedFunctionsAndSetMealOpensItsSelector() throws Exception {
        answers.put("shop_queryunits.bin", array(unit(2, "照片"), unit(3, "套餐"), unit(4, "案例"), unit(6, "团购")));
        BellChatActivity activity = Robolectric.buildActivity(BellChatActivity.class, chatLink()).setup().get();

        activity.findViewById(R.id.bell_menuitem_ib_plus).performClick();
        await(() -> find(activity.chatInputView, "团购") != null);
        for (String name : new String[]{"照片", "套餐", "案例"}) {
            assertTrue(name, find(activity.chatInputView, name) != null);
        }
        tapCell(find(activity.chatInputView, "套餐"));
        activity.getSupportFragmentManager().executePendingTransactions();

        Fragment selector = activity.getSupportFragmentManager().findFragmentByTag("picasso_selector");
        assertEquals("套餐", selector.getArguments().getString("title"));
    }

    /** The emotion panel shows the emoticons; a tapped one goes into the input as its tag, and the sent text shows its image. */
    @Test
    public void emoticonGoesIntoTheInputAndTheSentTextShowsItsImage() throws Exception {
        BellChatActivity activity = Robolectric.buildActivity(BellChatActivity.class, chatLink()).setup().get();

        activity.findViewById(R.id.bell_menuitem_ib_emotion).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> grid = activity.findViewById(R.id.gv);
        assertEquals(5, grid.getCount()); // the four emoticons and the blank cell after them
        assertTrue(((BitmapDrawable) ((ViewGroup) grid.getChildAt(0)).getChildAt(0).getBackground()).getBitmap() != null);
        tapCell(grid.getChildAt(0));
        EditText input = activity.findViewById(R.id.bell_et_chat_input);
        assertEquals("[微笑]", input.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bell_menuitem_ib_send).performClick();
        await(() -> activity.messageAdapter.getItemCount() == 1);

        TextView sent = bubbles(activity).get(0).itemView.findViewById(R.id.bell_tv_msgitem_message);
        assertEquals(1, ((Spanned) sent.getText()).getSpans(0, sent.length(), ImageSpan.class).length);
    }

    /** A photo sent from the plus panel's album and a received one show as image bubbles. */
    @Test
    public void sentAndReceivedPhotosShowAsImageBubbles() throws Exception {
        answers.put("shop_queryunits.bin", array(unit(2, "照片")));
        pullAnswers(image("m1"));
        BellChatActivity activity = openChatWithItsPull();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        activity.findViewById(R.id.bell_menuitem_ib_plus).performClick();
        await(() -> find(activity.chatInputView, "照片") != null);
        tapCell(find(activity.chatInputView, "照片"));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment album = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("media");
        activity.selectedItemCollection.add(new Item(1, "image/png", 100, 0, "40", "30", "/sdcard/a.png"));
        album.getView().findViewById(R.id.tvSend).performClick();
        await(() -> activity.messageAdapter.getItemCount() == 2);

        assertEquals(2, activity.messageAdapter.getItemCount());
        for (RecyclerView.ViewHolder bubble : bubbles(activity)) {
            assertTrue(bubble.getClass().getName(), bubble instanceof ImageViewHolder);
        }
    }

    /** The declared chat list screen shows the server's tabs and chats, and a row opens its chat. */
    @Test
    public void chatListShowsItsTabsAndChatsAndARowOpensTheChat() throws Exception {
        ImUserChatConfig config = new ImUserChatConfig();
        config.hasPermission = true;
        config.functionAllSet = true;
        config.settingTitle = "设置";
        answers.put("shop_chatlist_config.bin", config.toDPObject().toByteArray());
        answers.put("shopchatgrouptype.bin", array(groupType(2, "全部"), groupType(3, "未读")));
        answers.put("queryshopchatgrouplist.bin", array(chat("7", "Ann"), chat("8", "Bob")));
        chatLink();
        Activity activity = Robolectric.buildActivity(BellUserChatListActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        await(() -> find(screen, "Bob") != null);

        for (String text : new String[]{"全部", "未读", "Ann", "设置"}) {
            assertTrue(text, find(screen, text) != null);
        }
        View row = find(screen, "Bob");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(row.getHeight() > 0);
        row.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("8", opened.getData().getQueryParameter("userId"));
        assertEquals(BellChatActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(opened, 0).activityInfo.name);
    }

    /** The plugins' types are registered: the plus panel offers 名片 and 医师, and received card, subscription and knowledge messages show in their holders. */
    @Test
    public void pluginTypesShowInThePlusPanelAndInTheirHolders() throws Exception {
        answers.put("shop_queryunits.bin", array(unit(1, "名片"), unit(7, "医师")));
        pullAnswers(typed("m1", 1), typed("m2", 17), typed("m3", 28));
        BellChatActivity activity = openChatWithItsPull();

        activity.findViewById(R.id.bell_menuitem_ib_plus).performClick();
        await(() -> find(activity.chatInputView, "医师") != null);
        assertTrue("名片", find(activity.chatInputView, "名片") != null);
        List<String> holders = new ArrayList<>();
        for (RecyclerView.ViewHolder bubble : bubbles(activity)) {
            holders.add(bubble.getClass().getSimpleName());
        }
        assertTrue(holders.toString(), holders.containsAll(List.of("PicassoViewHolder", "SubscriptionViewHolder", "KnowledgeViewHolder")));
    }

    /** Both pulls of the page (onCreate's and onResume's), answered together before the kit's dispatcher drains them, show each message once. */
    @Test
    public void bothPullsAnsweredAtOnceShowEachMessageOnce() throws Exception {
        pullAnswers(message("m1", 0, "hello"), message("m2", 0, "again"));
        Intent link = chatLink();
        CountDownLatch bothQueued = new CountDownLatch(1);
        // The kit's receive interceptor holds the dispatcher at the first message until both answers are queued.
        BellKit.getInstance().receiveInterceptor((message, data) -> {
            try {
                return bothQueued.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return false;
            }
        });
        try {
            BellChatActivity activity = Robolectric.buildActivity(BellChatActivity.class, link).setup().get();
            shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
            pulls.release(2);
            // Each answer restarts the polling service just before it queues its messages.
            int[] answered = {0};
            await(() -> {
                while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
                    answered[0]++;
                }
                return answered[0] == 2;
            });
            bothQueued.countDown();
            await(() -> activity.messageAdapter.getItemCount() > 0);

            assertEquals(2, activity.messageAdapter.getItemCount());
        } finally {
            BellKit.getInstance().receiveInterceptor(null);
        }
    }

    /** A chat whose pulls answer before the screen's first layout (the answers are in its list) opens without an inconsistency. */
    @Test
    public void chatWhosePullsAnswerBeforeItsFirstLayoutOpens() throws Exception {
        pullAnswers(message("m1", 0, "hello"), message("m2", 0, "again"));
        pulls.release(2);
        ActivityController<BellChatActivity> chat = Robolectric.buildActivity(BellChatActivity.class, chatLink()).create().start().resume();
        // The main thread's tasks run one at a time until the answers are in the list; the first
        // layout then comes before the tasks they posted, as a device's frame runs ahead of them.
        for (int i = 0; i < 250 && chat.get().messageAdapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }

        chat.visible();
        shadowOf(Looper.getMainLooper()).idle();
        TextView first = bubbles(chat.get()).get(0).itemView.findViewById(R.id.bell_tv_msgitem_message);
        assertTrue(first.getText().length() > 0);
    }

    /** A sent text holding Chinese characters and emoticon tags reaches the server as typed (UTF-8). */
    @Test
    public void sentChineseTextReachesTheServerAsTyped() throws Exception {
        BellChatActivity activity = Robolectric.buildActivity(BellChatActivity.class, chatLink()).setup().get();
        ((EditText) activity.findViewById(R.id.bell_et_chat_input)).setText("Deal [爱心] ok [赞]");
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.bell_menuitem_ib_send).performClick();
        RecordedRequest sent;
        do {
            sent = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!sent.getPath().contains("shop_sendmessage.bin"));

        String body = sent.getBody().readUtf8();
        assertTrue(body, URLDecoder.decode(body, "UTF-8").contains("message=Deal [爱心] ok [赞]"));
    }

    /** Typed text holding an ampersand, a hash, a percent sign and spaces reaches the reply recommendation query whole. */
    @Test
    public void typedTextReachesTheRecommendationQueryWhole() throws Exception {
        BellChatActivity activity = Robolectric.buildActivity(BellChatActivity.class, chatLink()).setup().get();
        ((EditText) activity.findViewById(R.id.bell_et_chat_input)).setText("a&b #c 5%");
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest asked;
        do {
            asked = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!asked.getPath().contains("queryinputrecommend.bin") || asked.getPath().endsWith("inputmessage="));

        assertEquals("a&b #c 5%", asked.getRequestUrl().queryParameter("inputmessage"));
    }

    /** The chat's link, with the chat kit set up by the app's start task, on this test's server. */
    private Intent chatLink() {
        Application app = RuntimeEnvironment.getApplication();
        new ParrotInitTask(app).init();
        // The kit keeps the first service of the process; the chat answers from this test's server.
        ParrotManager.getInstance().mapiService = new DefaultMApiService(app);
        BellKit.getInstance().setDomainUrl("http://localhost:" + server.getPort());
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("dpmer://chatdetaillist?userId=7&shopId=9&shopName=Lake&userName=Ann&chatType=0"));
        intent.setPackage(app.getPackageName());
        return intent;
    }

    /** Opens the chat from its link and lets its first message pull be answered once the screen shows. */
    private BellChatActivity openChatWithItsPull() throws InterruptedException {
        BellChatActivity activity = Robolectric.buildActivity(BellChatActivity.class, chatLink()).setup().get();
        pulls.release();
        await(() -> activity.messageAdapter.getItemCount() > 0);
        return activity;
    }

    private void pullAnswers(ImMessageData... messages) {
        ImMessageList list = new ImMessageList();
        list.messageList = messages;
        answers.put("shop_chatmessage.bin", list.toDPObject().toByteArray());
    }

    private static ImMessageData message(String id, int status, String text) {
        ImMessageData message = new ImMessageData();
        message.messageIdStr = id;
        message.messageStatus = status;
        message.message = text;
        message.userId = "7";
        message.shopId = "9";
        return message;
    }

    private static ImMessageData image(String id) {
        ImMessageData message = typed(id, 2);
        message.smallImage = "http://localhost:1/a.png;40*30";
        return message;
    }

    private static ImMessageData typed(String id, int type) {
        ImMessageData message = message(id, 0, "");
        message.messageType = type;
        return message;
    }

    private static DPObject unit(int type, String name) {
        ImSendGroupDo unit = new ImSendGroupDo();
        unit.imSendUnitType = type;
        unit.desc = name;
        return unit.toDPObject();
    }

    private static DPObject groupType(int type, String name) {
        ChatGroupTypeDTO groupType = new ChatGroupTypeDTO();
        groupType.type = type;
        groupType.typeName = name;
        return groupType.toDPObject();
    }

    private static DPObject chat(String userId, String userName) {
        ShopChatGroupItemDo chat = new ShopChatGroupItemDo();
        chat.userId = userId;
        chat.shopId = "9";
        chat.userName = userName;
        chat.fromShop = "Lake";
        return chat.toDPObject();
    }

    /** An archived array, as the server answers a list. */
    private static byte[] array(DPObject... items) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte('A');
        out.writeShort(items.length);
        for (DPObject item : items) {
            out.write(item.toByteArray());
        }
        return bytes.toByteArray();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The bubble of each message in the list, each scrolled into view. */
    private static List<RecyclerView.ViewHolder> bubbles(BellChatActivity activity) {
        RecyclerView list = (RecyclerView) activity.messageList.getTarget();
        List<RecyclerView.ViewHolder> bubbles = new ArrayList<>();
        for (int i = 0; i < activity.messageAdapter.getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            bubbles.add(list.findViewHolderForAdapterPosition(i));
        }
        return bubbles;
    }

    /** The shown view under root whose text is the given one, or null. */
    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the grid cell that holds the view. */
    private static void tapCell(View view) {
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) view.getParent();
        int position = grid.getPositionForView(view);
        grid.performItemClick(view, position, grid.getItemIdAtPosition(position));
    }

    /** A field picked in the add-to-customer-info sheet is edited as its own type: WeChat here, not the phone. */
    @Test
    public void customerInfoFieldIsEditedAsItsOwnType() throws Exception {
        ImUserInfoDO info = new ImUserInfoDO();
        info.phone = "13800000000";
        info.weChat = "ann_old";
        answers.put("get.bin", info.toDPObject().toByteArray());
        BellChatActivity activity = Robolectric.buildActivity(BellChatActivity.class, chatLink()).setup().get();
        UserInfoFiledDO weChat = new UserInfoFiledDO();
        weChat.desc = "微信";
        weChat.type = 2;
        activity.setPopupMenuFields(new UserInfoFiledDO[]{weChat});

        BellChatActivity.showBottomMenuFor(activity, "ann_new");
        ListView fields = ShadowDialog.getLatestDialog().findViewById(R.id.selection_items_list);
        fields.performItemClick(fields.getAdapter().getView(0, null, fields), 0, 0);
        List<String> asked = new ArrayList<>();
        await(() -> {
            ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof AlertDialog)
                    .map(dialog -> String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))
                    .filter(message -> message.startsWith("是否添加")).forEach(asked::add);
            return !asked.isEmpty();
        });

        assertEquals("[是否添加并替代原有微信号]", asked.toString());
    }

    /** A send broadcast whose message has no type is skipped, and the chat screen stays up. */
    @Test
    public void sendBroadcastWithoutAMessageTypeKeepsTheScreen() {
        BellChatActivity activity = Robolectric.buildActivity(BellChatActivity.class, chatLink()).setup().get();

        // Delivered as Android does to a receiver that an activity registered: with the activity.
        new SendMessageReceive().onReceive(activity, new Intent(SendMessageReceive.SEND_MESSAGE_ACTION)
                .putExtra("data", "{\"action\":\"Send\",\"data\":{\"picassoData\":\"{}\"}}"));

        assertTrue(!activity.isFinishing());
    }

    /** The add-to-customer-info menu, chosen before the field list has come, leaves the screen up. */
    @Test
    public void customerInfoMenuBeforeItsFieldsKeepsTheScreen() {
        BellChatActivity activity = Robolectric.buildActivity(BellChatActivity.class, chatLink()).setup().get();

        BellChatActivity.showBottomMenuFor(activity, "hello");

        assertTrue(!activity.isFinishing());
    }
}
