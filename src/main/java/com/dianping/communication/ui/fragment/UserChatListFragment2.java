/*
 * Shows a paged list of user chat groups for one chat type. The list is fed both by a presenter
 * and by live incoming messages. onCreateView reads the "type" argument, builds the list through
 * setupList, and registers with MessageDispatcher. setupList creates the presenter, adapter and
 * scroll listener, then requests the first page. Presenter callbacks then either replace the
 * items, merge a page into them, or clear them after a failed refresh, while onReceive moves one
 * conversation to the top. The loading flag is shared by the scroll listener and every callback,
 * and stops a second page request until a callback clears it.
 */
package com.dianping.communication.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianping.communication.R;
import com.dianping.communication.ui.ChatListAdapter;
import com.dianping.models.ChatGroupTypeDTO;
import com.dianping.models.ImMessageData;
import com.dianping.models.ImUserChatConfig;
import com.dianping.models.ShopChatGroupItemDo;
import com.dianping.parrot.kit.mvp.IUserChatListPresenter;
import com.dianping.parrot.kit.mvp.IUserChatView;
import com.dianping.parrot.kit.mvp.PollingService;
import com.dianping.parrot.kit.mvp.UserChatPresenter;
import com.dianping.parrot.kit.widget.RecyclerViewEmptySupport;
import com.dianping.parrot.parrotlib.callback.MessageCallback;
import com.dianping.parrot.parrotlib.impl.MessageDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the presenter's view and as a message callback, and both paths write into the same
 * adapter list.
 */
public class UserChatListFragment2 extends Fragment implements IUserChatView, MessageCallback {

    public View rootView;
    public RecyclerViewEmptySupport listView;
    public ChatListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public IUserChatListPresenter presenter;
    public RelativeLayout rootLayout;
    public TextView loadingView;
    /**
     * Used only when no arguments are supplied; setupList passes it to the presenter as the chat
     * group type.
     */
    public int chatType = 1;


    /**
     * Page length sent with every query, while the offset is the number of items already shown.
     */
    private int pageSize = 50;
    /**
     * Set just before a scroll-triggered page request, and cleared by each success and failure
     * callback.
     */
    private boolean loading = false;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public UserChatListFragment2() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_userchat_list, container, false);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.actRoot);
        listView = (RecyclerViewEmptySupport) rootView.findViewById(R.id.user_chatlist);
        loadingView = (TextView) rootView.findViewById(R.id.loadingView);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the bundle exists but has no "type" key.
            chatType = getArguments().getInt("type");
        }
        setupList();
        // pauseList removes this listener and resumeList adds it again.
        MessageDispatcher.getInstance().addListener(this);
        return rootView;
    }

    /**
     * 初始化ListView，设置适配器和数据
     */
    private void setupList() {
        // Without a context the presenter and adapter stay null, so refreshList and resumeList do
        // nothing.
        if (getContext() == null) {
            return;
        }
        presenter = new UserChatPresenter(this);
        presenter.setChatGroupType(chatType);
        listView.setLoadView(loadingView);
        adapter = new ChatListAdapter(getContext(), new ArrayList<ShopChatGroupItemDo>());
        layoutManager = new LinearLayoutManager(getContext());
        listView.setAdapter(adapter);
        listView.setLayoutManager(layoutManager);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stays -1 unless the layout manager is linear, which is always the case here
                    // because setupList installs one.
                    int lastVisibleItem = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager)
                                .findLastVisibleItemPosition();
                    }
                    // Example: with 50 items and row 49 visible at rest, the next page is
                    // requested with offset 50.
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1
                            && !loading) {
                        loading = true;
                        int currentSize = adapter.getChatItems().size();
                        presenter.queryShopChatGroupList(pageSize, currentSize);
                    }
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // Tapping this empty view retries the first page from offset 0.
        View emptyView = LayoutInflater.from(this.getActivity()).inflate(R.layout.user_chat_list_empty, null);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.setHasLoadFinish(false, "暂无相关数据,点击重试");
                presenter.queryShopChatGroupListInit(pageSize, 0);
            }
        });

        listView.setEmptyView(emptyView, false);

        // Both hooks forward to the parent only when this fragment is nested inside a
        // ChatListFragment.
        listView.setListHelper(new RecyclerViewEmptySupport.ListHelper() {
            @Override
            public void onEmpty() {
                if(getParentFragment() != null && getParentFragment() instanceof ChatListFragment){
                    ((ChatListFragment)getParentFragment()).showFunctionTip();
                }
            }

            @Override
            public void onEntry() {
                if(getParentFragment() != null && getParentFragment() instanceof ChatListFragment){
                    ((ChatListFragment)getParentFragment()).hideFunctionTip();
                }
            }
        });
        // The first page is requested last, after the adapter and listeners are in place.
        refreshList();
    }

    /**
     * Requests the first page again and re-registers for messages, but only once setupList has
     * created a presenter.
     */
    public void resumeList() {

        if (presenter != null) {
            Log.e("MJJ","user_chat_fragment_resume");
            refreshList();
            MessageDispatcher.getInstance().addListener(this);

        }
    }

    /**
     * Stops polling and message delivery, and does nothing while the fragment has no context.
     */
    public void pauseList() {
        Log.e("MJJ","user_chat_fragment_pause");
        if (getContext() != null) {
            PollingService.stopUserChatListPolling(getContext());
            MessageDispatcher.getInstance().removeListener(this);
        }
    }

    /**
     * 加载初始化的数据
     */
    public void refreshList() {
        if (presenter != null) {
            presenter.queryShopChatGroupListInit(pageSize, 0);
        }
    }

    /**
     * 合并列表：先移除已有的相同userId和shopId的项，change为true时插入到最前面，否则追加到末尾。
     */
    private void mergeChatGroups(List<ShopChatGroupItemDo> items, boolean change) {
        // Example: with shown [A,B,C] and a page of [B,D], B is removed to give [A,C]. change=true
        // then yields [B,D,A,C], and change=false yields [A,C,B,D]. Repeats within the page itself
        // are kept. A null or empty page still triggers the redraw below.
        if (items != null && items.size() > 0) {
            // Edits the list returned by getChatItems in place rather than building a new one.
            List<ShopChatGroupItemDo> tempList = adapter.getChatItems();
            if (tempList.size() == 0) {
                tempList.addAll(items);
            } else {
                Iterator<ShopChatGroupItemDo> iterator = tempList.iterator();
                while (iterator.hasNext()) {
                    ShopChatGroupItemDo tempItem = iterator.next();
                    for (int i = 0; i < items.size(); i++) {
                        ShopChatGroupItemDo item = items.get(i);
                        // Two rows count as the same chat when both userId and shopId match, so
                        // existing items need a non-null userId.
                        if (tempItem.userId.equals(item.userId) && tempItem.shopId
                                .equals(item.shopId)) {
                            iterator.remove();
                            break;
                        }
                    }
                }
                if (change) {
                    tempList.addAll(0, items);
                } else {
                    tempList.addAll(items);
                }
            }
        }
        // Drops cached view holders and redraws, so every row is rebound from the merged list.
        listView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 对于同一个shopId和userId，收到的新消息放在最前面，并累加未读数
     */
    private void moveToTop(ShopChatGroupItemDo item) {
        // Example: an existing chat with 3 unread moves to index 0 with 4 unread, while a chat not
        // yet in the list starts at 1.
        List<ShopChatGroupItemDo> localItems = adapter.getChatItems();
        for (int i = 0; i < localItems.size(); i++) {
            ShopChatGroupItemDo tempItem = localItems.get(i);
            if (tempItem.userId.equals(item.userId) && tempItem.shopId.equals(item.shopId)) {
                // The unread count is copied before the old row is removed, since that row is
                // discarded.
                item.unReadNum = tempItem.unReadNum;
                localItems.remove(tempItem);
                break;
            }
        }
        item.unReadNum ++;
        localItems.add(0, item);
        // Marks loading as finished so that the list with the new row is displayed.
        listView.setHasLoadFinish(true, "暂无相关数据,点击重试");
        adapter.setChatItems(localItems);
    }

    @Override
    public IUserChatListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showTab(ChatGroupTypeDTO[] tab) {

    }

    @Override
    public void onGetUserChatListSuccess(ShopChatGroupItemDo[] userChatList, boolean change) {
        // Clearing the flag lets the next scroll to the bottom request another page.
        loading = false;
        listView.setHasLoadFinish(true, "暂无相关数据,点击重试");
        // The change flag decides whether the page is placed before or after the shown rows.
        List<ShopChatGroupItemDo> items = new ArrayList<>(Arrays.asList(userChatList));
        mergeChatGroups(items, change);
    }

    @Override
    public void onGetUserChatListSuccess(ShopChatGroupItemDo[] userChatList) {
        loading = false;
        listView.setHasLoadFinish(true, "暂无相关数据,点击重试");
        List<ShopChatGroupItemDo> list = adapter.getChatItems();
        list.clear();
        List<ShopChatGroupItemDo> items = new ArrayList<>(Arrays.asList(userChatList));
        list.addAll(items);
        listView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetUserChatListFail(String msg, boolean isRefresh) {
        // Clearing the flag allows the scroll listener to try again.
        loading = false;
        listView.setHasLoadFinish(true, "加载失败，点击重试");
        // On a refresh failure the list is emptied, so only the empty view with the failure text remains.
        if (isRefresh) {
            adapter.setChatItems(new ArrayList<ShopChatGroupItemDo>());
        }
    }

    @Override
    public void setRightTitle(boolean show, ImUserChatConfig config) {

    }

    @Override
    public void onReceive(ImMessageData msg) {
        // 更新最新收到的消息到最前面
        ShopChatGroupItemDo chatGroupItem = new ShopChatGroupItemDo();
        chatGroupItem.shopId = msg.shopId;
        chatGroupItem.userId = msg.userId;
        chatGroupItem.userFace = msg.userFace;
        chatGroupItem.userName = msg.userName;
        chatGroupItem.lastMessageTimeStr = msg.msgFormatTime;
        chatGroupItem.lastMessage = msg.message;
        chatGroupItem.fromShop = msg.shopName;
        chatGroupItem.shopLogo = msg.shopLogo;
        chatGroupItem.branchName = msg.branchName;
        moveToTop(chatGroupItem);
    }

    @Override
    public void onStateSync(String state) {
        // The state string is ignored, and the parent ChatListFragment, if present, is asked to
        // show its empty state.
        if(getParentFragment() != null && getParentFragment() instanceof ChatListFragment){
            ((ChatListFragment)getParentFragment()).showEmpty();
        }
    }

    @Override
    public void onRead(String userId) {

    }

    @Override
    public void onRefresh(ImMessageData msg) {

    }
}
