/*
 * Singleton that subscribes to four push commands through PushRegistry and routes each incoming
 * payload by the command it arrived on. Chat and refresh payloads are parsed into ImMessageData
 * and passed to MessageDispatcher as receive or refresh; read and state-sync payloads are passed
 * on as raw strings. The constructor also builds a debounced Observable that installs the shared
 * callback field. Each chat or refresh payload that carries a messageIdStr fires that callback.
 * After two quiet seconds, dispatchCallback hands ParrotManager's result callback to
 * parrot.cancelWithCallback, so a burst of pushes collapses into one call. Calling setCallback
 * later replaces the installed callback and detaches that stream.
 */
package com.dianping.parrot.parrotlib.push;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.models.ImMessageData;
import com.dianping.networklog.AppEnv;
import com.dianping.parrot.parrotlib.ChatApiImpl;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;
import com.dianping.parrot.parrotlib.impl.MessageDispatcher;
import com.dianping.parrot.parrotlib.interfaces.MessageApi;
import com.dianping.parrot.parrotlib.utils.MessageParser;
import com.dianping.sharkpush.PushHandler;
import com.dianping.sharkpush.PushRegistry;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class PushManager {

    private static final String TAG = "b";
    /**
     * Created in the constructor; dispatchCallback calls cancelWithCallback on it.
     */
    public MessageApi parrot;

    public static String getTag() {
        return TAG;
    }

    public static PushManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The instance is built when this holder class is first initialised, which happens once, on
     * the first getInstance call.
     */
    private static class InstanceHolder {

        private static PushManager instance = new PushManager();

        public static PushManager getInstance() {
            return instance;
        }
    }

    interface SendCallback {
        void onComplete();
    }

    /**
     * Written by RequestAction when the constructor subscribes, and read by MessageReceiver on
     * every chat or refresh push that carries a messageIdStr.
     */
    public SendCallback callback;

    // 聊天信息推送第一集合
    private String firstCmd;

    // 聊天信息推送第二集合
    private String secondCmd;

    // 聊天信息推送第三集合
    private String thirdCmd;

    // 聊天信息推送第四集合
    private String fourthCmd;

    private int registrationId;

    /**
     * 私有构造函数
     */
    private PushManager() {
        parrot = new ChatApiImpl();
        // 收到带 messageIdStr 的消息时由 RequestAction 发出事件，进而触发 dispatchCallback
        Observable.create(new RequestAction()).debounce(2000L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dispatchCallback();
                Log.e("ZYX", "Send Request " + System.currentTimeMillis());
            }
        });
    }

    /**
     * 注册一组Cmd
     */
    public void registerFirstCmd(String cmdStr) {
        // The command is stored before registering so that onReceive can compare the incoming cmd
        // against it; the same holds for the other three register methods.
        firstCmd = cmdStr;
        MessageReceiver pushReceiver = new MessageReceiver();
        Log.i(TAG, "Register cmdStr>>>>" + cmdStr);
        AppEnv.write("SharkPusher register cmd:" + cmdStr, Log.DEBUG);
        // registrationId keeps only the value from the most recent register call.
        registrationId = PushRegistry.register(cmdStr, pushReceiver);
    }

    public void registerSecondCmd(String cmdStr) {
        secondCmd = cmdStr;
        MessageReceiver pushReceiver = new MessageReceiver();
        Log.i(TAG, "Register cmdStr>>>>" + cmdStr);
        AppEnv.write("SharkPusher register cmd:" + cmdStr, Log.DEBUG);
        registrationId = PushRegistry.register(cmdStr, pushReceiver);
    }

    public void registerThirdCmd(String cmdStr) {
        thirdCmd = cmdStr;
        MessageReceiver pushReceiver = new MessageReceiver();
        Log.i(TAG, "Register cmdStr>>>>" + cmdStr);
        AppEnv.write("SharkPusher register cmd:" + cmdStr, Log.DEBUG);
        registrationId = PushRegistry.register(cmdStr, pushReceiver);
    }

    public void registerFourthCmd(String cmdStr) {
        fourthCmd = cmdStr;
        MessageReceiver pushReceiver = new MessageReceiver();
        Log.i(TAG, "Register cmdStr>>>>" + cmdStr);
        AppEnv.write("SharkPusher register cmd:" + cmdStr, Log.DEBUG);
        registrationId = PushRegistry.register(cmdStr, pushReceiver);
    }

    public void setCallback(SendCallback callback) {
        this.callback = callback;
    }

    private class MessageReceiver implements PushHandler.Callback {
        @Override
        public void onReceive(String cmd, byte[] msg) {
            // Decoded with the platform default charset; empty payloads are dropped before
            // logging.
            String msgResult = new String(msg);
            if (TextUtils.isEmpty(msgResult)) {
                return;
            }
            AppEnv.write("SharkPusher received msg:" + msgResult, Log.DEBUG);
            Log.i(TAG, msgResult);
            // Chat and refresh payloads need a non-empty messageIdStr. A payload that failed to
            // parse, or has no such key, stops here before it fires the callback or is dispatched.
            if (cmd.equals(firstCmd) || cmd.equals(secondCmd)) {
                ImMessageData result = MessageParser.parseImMessage(msgResult);
                if (TextUtils.isEmpty(result.messageIdStr)) {
                    return;
                }
                // The debounced callback fires before dispatch, for both chat and refresh
                // commands.
                if (callback != null) {
                    callback.onComplete();
                }
                if (cmd.equals(firstCmd)) {
                    MessageDispatcher.getInstance().dispatchReceive(result);
                } else if (cmd.equals(secondCmd)) {
                    MessageDispatcher.getInstance().dispatchRefresh(result);
                }
                Log.i(TAG, msgResult);
            } else if (cmd.equals(thirdCmd)) {
                MessageDispatcher.getInstance().dispatchRead(msgResult);
            } else if (cmd.equals(fourthCmd)) {
                MessageDispatcher.getInstance().dispatchStateSync(msgResult);
            }
        }

        @Override
        public void onError(String cmd, int statusCode, String errMsg) {
            Log.i(TAG, "receive error");
            // Errors are only logged, and errMsg only for the chat and refresh commands; nothing
            // is retried or dispatched.
            if (cmd.equals(secondCmd) || cmd.equals(firstCmd)) {
                Log.i(TAG, errMsg);
            }
        }
    }

    /**
     * Runs on each debounced emission; does nothing while ParrotManager has no result callback.
     */
    private void dispatchCallback() {
        ReceiveCallback callback = ParrotManager.getInstance().getResultCallback();
        if (callback != null) {
            parrot.cancelWithCallback(callback);
        }
    }

    /**
     * Bridges the push callback into the Observable: each onComplete becomes one onNext(null) for
     * debounce to collapse.
     */
    private class RequestAction implements Observable.OnSubscribe<Void> {

        @Override
        public void call(Subscriber<? super Void> subscriber) {
            SendCallback sendCallback = new SendCallback() {
                @Override
                public void onComplete() {
                    // Once the subscriber is unsubscribed, later pushes emit nothing.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(null);
                    }
                }
            };
            PushManager.this.setCallback(sendCallback);
        }
    }
}
