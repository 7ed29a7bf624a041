/*
 * Wires the chat kit in one pass during init. BellKit.init receives the app id, the Application,
 * the app's MAPI service and the four push command names. The kit from getInstance then gets an
 * image loader, one translator per numbered message type and a separate Picasso translator. Last,
 * the shared MessageSendManager gets a PhotoUploader as its sender. getInstance is called only
 * after init, and the task keeps no state besides its constant command names.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

import com.dianping.communication.plugins.card.CardMessageTranslator;
import com.dianping.communication.plugins.cases.CaseMessageTranslator;
import com.dianping.communication.plugins.knowledge.KnowledgeTranslator;
import com.dianping.communication.plugins.notification.SubscriptionNotificationTranslator;
import com.dianping.communication.plugins.physician.PhysicianMessageTranslator;
import com.dianping.communication.plugins.picasso.PicassoMessageTranslator;
import com.dianping.communication.plugins.subscription.SubscriptionMessageTranslator;
import com.dianping.communication.plugins.taocan.TaoCanMessageTranslator;
import com.dianping.communication.plugins.tuan.TuanMessageTranslator;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.DefaultImageLoader;
import com.dianping.parrot.kit.mvp.translator.ImageMessageTranslator;
import com.dianping.parrot.kit.mvp.translator.TextMessageTranslator;
import com.dianping.parrot.parrotlib.common.MessageSendManager;
import com.meituan.tripBiz.library.BaseApplication;
import com.meituan.tripBizApp.parrot.PhotoUploader;

/**
 * Sets up the chat kit (BellKit over Parrot), with the app's PhotoUploader as the sender of media messages,
 * the kit's image loader, and the translators of the message types that the messages ask the kit for
 * (text 0, card 1, image 2, set meal 3, case 4, group deal 6, physician 7, subscription 17, subscription notice 18,
 * knowledge 28, Picasso): without one a type is neither sent nor shown.
 */
public class ParrotInitTask extends InitTask {
    /** The push commands the chat kit listens on: new messages, list refresh, read receipts, state sync. */
    private static final String CHAT_CMD = "parrot_chat";
    private static final String REFRESH_CMD = "parrot_refresh";
    private static final String READ_ACK_CMD = "parrot_read_ack";
    private static final String STATE_SYNC_CMD = "parrot_state_sync";

    public ParrotInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
        // BellKit starts Picasso's script cache and the Parrot core (disk cache "BellDataCache");
        // an empty base url keeps the chat kit's own default.
        BellKit.init("", BellKit.appId, application, ((BaseApplication) application).mapiService(),
                CHAT_CMD, REFRESH_CMD, READ_ACK_CMD, STATE_SYNC_CMD, "", null);
        // setImageLoader, each register and picassoTranslator are chained on the returned object.
        // The type numbers are not contiguous, so 5, 8 to 16 and 19 to 27 get no translator here.
        // The Picasso translator is set without a number.
        BellKit.getInstance().setImageLoader(new DefaultImageLoader())
                .register(0, TextMessageTranslator.getInstance())
                .register(1, CardMessageTranslator.getInstance())
                .register(2, ImageMessageTranslator.getInstance())
                .register(3, TaoCanMessageTranslator.getInstance())
                .register(4, CaseMessageTranslator.getInstance())
                .register(6, TuanMessageTranslator.getInstance())
                .register(7, PhysicianMessageTranslator.getInstance())
                .register(17, SubscriptionMessageTranslator.getInstance())
                .register(18, SubscriptionNotificationTranslator.getInstance())
                .register(28, KnowledgeTranslator.getInstance())
                .picassoTranslator(PicassoMessageTranslator.getInstance());
        // The sender is set after the kit is configured, and each run of init sets a new
        // PhotoUploader.
        MessageSendManager.getInstance().setSender(new PhotoUploader());
    }
}
