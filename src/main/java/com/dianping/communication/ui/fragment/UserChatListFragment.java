/*
 * Shows a paged list of chat groups of one group type and acts as the view for a
 * UserChatPresenter. onCreateView reads the type and calls setupViews. setupViews builds the
 * presenter, adapter, scroll listener and retry empty view, then asks for the first page of 50 at
 * offset 0. The presenter answers through the callbacks below: one replaces the whole list, one
 * merges a page at the head or tail, and one reports failure. Each callback edits the adapter's
 * own item list in place and refreshes it. When scrolling stops at the last row, the next page is
 * requested with an offset equal to the number of items held. The loading flag keeps a second page
 * request from starting until a callback arrives.
 */
package com.dianping.communication.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianping.communication.R;
import com.dianping.communication.ui.ChatListAdapter;
import com.dianping.models.ChatGroupTypeDTO;
import com.dianping.models.ImUserChatConfig;
import com.dianping.models.ShopChatGroupItemDo;
import com.dianping.parrot.kit.mvp.IUserChatListPresenter;
import com.dianping.parrot.kit.mvp.IUserChatView;
import com.dianping.parrot.kit.mvp.UserChatPresenter;
import com.dianping.parrot.kit.widget.RecyclerViewEmptySupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 联系人列表的fragment
 */
public class UserChatListFragment extends Fragment implements IUserChatView {

    /**
     * Patch redirect slot checked at the start of each method. While it is null, the normal bodies
     * run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ChatListAdapter adapter;
    public RecyclerViewEmptySupport chatList;
    public LinearLayoutManager layoutManager;
    public TextView loadingView;
    public View rootView;
    public RelativeLayout rootLayout;
    public IUserChatListPresenter presenter;
    /**
     * Group type passed to the presenter. It defaults to 1 and is replaced by the "type" argument
     * when arguments exist; Bundle.getInt gives 0 if that key is missing.
     */
    public int type;
    /**
     * Number of items asked for in each request, and the size of the first page.
     */
    private int pageSize;
    /**
     * Set when a bottom-of-list request starts, and cleared by either callback. The first load and
     * the retry click do not set it.
     */
    private boolean loading;

    public UserChatListFragment() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a redirect claims the constructor, the defaults below are not assigned.
        if (PatchProxy.isSupport(args, this, redirect, false, "da887b830cbd9f0421d4570fe354eaf6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "da887b830cbd9f0421d4570fe354eaf6");
            return;
        }
        pageSize = 50;
        loading = false;
        type = 1;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object[] args = {inflater, container, savedInstanceState};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "711db4300c0e9911f8e5d59d0a2a9a8d", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(args, this, redirect, false, "711db4300c0e9911f8e5d59d0a2a9a8d");
        }
        // Inflated against the container for layout params but not attached, as a fragment's view
        // must be.
        rootView = inflater.inflate(R.layout.fragment_userchat_list, container, false);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.actRoot);
        chatList = (RecyclerViewEmptySupport) rootView.findViewById(R.id.user_chatlist);
        loadingView = (TextView) rootView.findViewById(R.id.loadingView);
        // Must be read before setupViews, because the presenter takes the type there; read later,
        // the presenter would get the default.
        if (getArguments() != null)
            type = getArguments().getInt("type");
        setupViews();
        return rootView;
    }

    /**
     * setup the chat list and its empty view
     */
    private void setupViews() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "83bc5cff58bad3ba6af61365dbff3deb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "83bc5cff58bad3ba6af61365dbff3deb");
            return;
        }
        // A new presenter is made each time the view is created, so it always holds this fragment
        // as its view.
        presenter = new UserChatPresenter(this);
        presenter.setChatGroupType(type);
        chatList.setLoadView(loadingView);
        // The adapter starts with an empty list. Later callbacks fill that list through
        // getChatItems instead of replacing the adapter.
        adapter = new ChatListAdapter(getContext(), new ArrayList<ShopChatGroupItemDo>());
        layoutManager = new LinearLayoutManager(getContext());
        chatList.setAdapter(adapter);
        chatList.setLayoutManager(layoutManager);
        chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                Object[] args = {view, new Integer(scrollState)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "aa72589fc6bebbec4fc2881e547ff5dd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "aa72589fc6bebbec4fc2881e547ff5dd");
                    return;
                }
                // Stays -1 if the layout manager is not a LinearLayoutManager.
                int lastItem = -1;// 记录最后一项的位置
                if (scrollState == 0) {// 停止滑动

                    RecyclerView.LayoutManager manager = view.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        lastItem = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    }

                    // With 50 items, the last visible position 49 equals 50 - 1, so a page is
                    // requested. With no items, findLastVisibleItemPosition returns -1, which also
                    // equals 0 - 1.
                    if (lastItem == view.getLayoutManager().getItemCount() - 1) {// 判断是否滚动到底部
                        if (!loading) {// 是否正在加载
                            loading = true;
                            // The offset is the current item count, so after a first page of 50
                            // the next call is queryShopChatGroupList(50, 50).
                            int offSet = adapter.getChatItems().size();

                            presenter.queryShopChatGroupList(pageSize, offSet);
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
            }
        });
        // Shown while the list is empty. A tap resets the finished state and asks for the first
        // page again.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.user_chat_list_empty, null);
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] args = {v};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "0225abe07798fe48e70d461acba64bea", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "0225abe07798fe48e70d461acba64bea");
                    return;
                }
                chatList.setHasLoadFinish(false, "暂无相关数据,点击重试");
                presenter.queryShopChatGroupListInit(pageSize, 0);
            }
        });
        chatList.setEmptyView(view, false);
        // Runs last, so the adapter, layout manager and listeners are all in place before any
        // result can arrive.
        loadInitialData();
    }

    public void loadInitialData() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3532a269983d9e76886a4e38c1663752", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3532a269983d9e76886a4e38c1663752");
            return;
        }

        // Uses the Init query, which reports back through the callbacks below.
        presenter.queryShopChatGroupListInit(pageSize, 0);// 首次加载数据,加载latest
    }

    /**
     * 向chatList中添加数据
     */
    private void addChatGroups(List<ShopChatGroupItemDo> chatGroups, boolean addToHead) {
        Object[] args = {chatGroups, new Byte(addToHead ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b2687a0ab3393f40182de144d5f81a4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b2687a0ab3393f40182de144d5f81a4d");
            return;
        }
        // Null or empty input changes no items, but the pool clear and refresh below still run.
        if (chatGroups != null && chatGroups.size() > 0) {
            List<ShopChatGroupItemDo> chatDos = adapter.getChatItems();
            // An empty list takes the page as it is, with no duplicate check.
            if (chatDos.size() == 0) {
                chatDos.addAll(chatGroups);
            } else {                
                // Every held item whose userId and shopId both match an incoming item is removed,
                // so the incoming copy takes its place. For example, held [A, B, C] and incoming
                // [B', D] with addToHead true give [B', D, A, C].
                Iterator<ShopChatGroupItemDo> iterator = chatDos.iterator();
                while(iterator.hasNext()) {
                    ShopChatGroupItemDo scgdo1 = iterator.next();
                    for (int i = 0; i < chatGroups.size(); i++) {
                        ShopChatGroupItemDo scgdo2 = chatGroups.get(i);
                        if(scgdo1.userId.equals(scgdo2.userId) && scgdo1.shopId.equals(scgdo2.shopId)){
                            iterator.remove(); 
                            break; 
                        }  
                    }
                }  
                
                // Either way, the incoming items keep their own order as one block.
                if (addToHead)
                    chatDos.addAll(0, chatGroups);
                else
                    chatDos.addAll(chatGroups);

            }

        }
        // Drops cached row views, so every row is bound again into new views after the refresh.
        chatList.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
    }
    

    @Override
    public IUserChatListPresenter getPresenter() {
        return presenter;
    }

    /**
     * Merge callback, which adds a page to the front or back of the list.
     */
    @Override
    public void onGetUserChatListSuccess(ShopChatGroupItemDo[] scgids, boolean addToHead) {
        Object[] args = {scgids, new Byte(addToHead ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9ae7b49773bdc85d26ff4a03335a82b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9ae7b49773bdc85d26ff4a03335a82b5");
            return;
        }
        // Clearing the flag lets the next stop at the bottom request the page after this one.
        loading = false;
        chatList.setHasLoadFinish(true, "暂无相关数据,点击重试");
        addChatGroups(new ArrayList<>(Arrays.asList(scgids)), addToHead);

    }

    /**
     * Replace callback: the list ends up holding exactly the returned items, in the order they
     * came.
     */
    @Override
    public void onGetUserChatListSuccess(ShopChatGroupItemDo[] scgids) {
        Object[] args = {scgids};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9527d8aaef2d01d28eeddb79e92a796e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9527d8aaef2d01d28eeddb79e92a796e");
            return;
        }
        loading = false;
        chatList.setHasLoadFinish(true, "暂无相关数据,点击重试");
        List<ShopChatGroupItemDo> chatDos = adapter.getChatItems();
        // The adapter's list is cleared and refilled in place, so later offsets count only these
        // items.
        chatDos.clear();
        chatDos.addAll(new ArrayList<>(Arrays.asList(scgids)));
        chatList.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onGetUserChatListFail(String errorMsg, boolean addToHead) {
        Object[] args = {errorMsg, new Byte(addToHead ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fc0f681a3533ebbf87314ef50a7b93bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fc0f681a3533ebbf87314ef50a7b93bb");
            return;
        }
        // Clearing the flag lets the next scroll to the bottom retry. Items already shown are kept,
        // so the next offset continues from them.
        loading = false;
        chatList.setHasLoadFinish(true, "加载失败，点击重试");
        // With nothing shown, the adapter gets a new empty list. Items already shown keep their
        // content and order.
        if (adapter.getChatItems().isEmpty())
            adapter.setChatItems(new ArrayList<ShopChatGroupItemDo>());
    }

    /**
     * Left empty, so title settings from the presenter have no effect here.
     */
    @Override
    public void setRightTitle(boolean show, ImUserChatConfig userChatConfig) {

    }

    /**
     * Left empty, so group-type tabs are not shown by this fragment.
     */
    @Override
    public void showTab(ChatGroupTypeDTO[] groupTypeDTO) {

    }

}
