/*
 * Groups the presenter and view interfaces of a chat session screen under one holder class. The
 * presenter turns BaseMessage2 objects into ChatMessage items, returns its message list, takes
 * session type, config and business type updates, and hands back its view. The view receives
 * message lists to show, add, update, remove or refresh, and also gets upload progress and
 * database change callbacks. Each side is typed against the other through BasePresenter and
 * BaseView<SessionPresenter>.
 */
package com.sankuai.xm.imui.session;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.sankuai.xm.base.db.event.DbChangedArgs;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.imui.base.BasePresenter;
import com.sankuai.xm.imui.base.BaseView;
import com.sankuai.xm.imui.common.panel.SendPanel;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.entity.SessionConfig;
import com.sankuai.xm.imui.session.view.MsgViewAdapterDecorator;

import java.util.List;

public class SessionContract {

    public interface SessionPresenter extends BasePresenter {

        void onPageEnter();

        ChatMessage createMessageItem(BaseMessage2 msg);

        void updateSessionInfo(int sessionType, SessionConfig sessionConfig, int bizType);

        /**
         * Re-declared from BasePresenter, so one implementation satisfies both interfaces.
         */
        @Override
        void onSessionClosed();

        List<ChatMessage> getMessages();

        /**
         * 获取view对象
         */
        SessionView getView();
    }

    public interface SessionView extends BaseView<SessionPresenter> {

        void showMessages(int from, String identifier, List<ChatMessage> messages, int position, boolean refresh);

        void updateMessage(int style, ChatMessage message);

        void addMessages(List<ChatMessage> messages);

        boolean removeMessage(ChatMessage message);

        void refreshMessages(List<ChatMessage> msgList);

        void updateItemState(ChatMessage message, int state);

        void updateProgress(String uuid,
                            String msgUUid,
                            int progress,
                            @IntRange(from = 0, to = 100) int cmd);

        void onDbChanged(DbChangedArgs args);

        SendPanel getSendPanel();

        /**
         * Marked NonNull: callers may use the result without a null check, and every
         * implementation must return an adapter.
         */
        @NonNull
        MsgViewAdapterDecorator getMsgViewAdapter();

        SessionConfig getSessionConfig();

        Context getContext();

        void dismissLoading();
    }
}
