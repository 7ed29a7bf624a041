/*
 * Customizes a chat session screen. It takes the chat's parameters from a shared registry when
 * created, then uses them to title the screen, add a phone button that dials the contact's number,
 * and open a large head image when the other side's avatar is tapped. Message rendering is changed
 * through an anonymous message-view adapter that hides nicknames, opens tapped links externally,
 * shows a menu on long press and reshapes its entries, while the send panel gets its own layout.
 * Each method first asks PatchProxy whether a redirect is installed through quickRedirect and, if
 * so, hands the call to accessDispatch instead of running its own body. chatInfo is the only state
 * these parts share; it is set in onCreate, and the title bar and avatar handlers check it for
 * null.
 */
package com.meituan.tripBiz.library.message.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.R;
import com.meituan.tripBiz.library.base.singleton.SingletonRegistry;
import com.meituan.tripBiz.library.message.bean.TripBizUIChatInfo;
import com.meituan.tripBiz.library.userinfo.UserBigHeadImageActivity;
import com.meituan.tripBiz.library.utils.DialUtils;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.imui.common.panel.adapter.ISendPanelAdapter;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.CommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.MsgViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMSessionFragment extends SessionFragment {
    /**
     * Static redirect hook read by each PatchProxy.isSupport check in this class; the anonymous
     * adapters below declare their own field of the same name, so a redirect stored here does not
     * reach their methods.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Chat parameters taken from the registry in onCreate; null when nothing was stored under the
     * key, in which case the title is empty and no phone button appears.
     */
    private TripBizUIChatInfo chatInfo;

    public IMSessionFragment() {
        // Without a redirect the constructor adds nothing beyond the base class.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "01d703ad767fcb539e9f5d1c1cfda67e", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "01d703ad767fcb539e9f5d1c1cfda67e", new Class[0], Void.TYPE);
        }
    }

    /**
     * Static entry point for the title bar's phone button. It wraps the contact's number in a list
     * and runs the dialing steps inline, each guarded by its own redirect check for DialUtils or
     * CollectionUtils, so a patched helper can take over at that level. Nothing happens if the
     * fragment is no longer attached to an activity.
     */
    public static void callPhone(IMSessionFragment iMSessionFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{iMSessionFragment, view}, null, quickRedirect, true, "f42720dbbc5ca1783d97c956e3d98268", 4611686018427387904L, new Class[]{IMSessionFragment.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iMSessionFragment, view}, null, quickRedirect, true, "f42720dbbc5ca1783d97c956e3d98268", new Class[]{IMSessionFragment.class, View.class}, Void.TYPE);
        } else if (iMSessionFragment.getActivity() != null) {
            ArrayList arrayList = new ArrayList();
            // Precondition: chatInfo is set; the listener in getTitleBarAdapter is attached only
            // when chatInfo exists and its bdMobile is non-empty.
            arrayList.add(iMSessionFragment.chatInfo.bdMobile);
            Context context = iMSessionFragment.getActivity();
            // The first two redirects match the DialUtils overloads with and without an extra
            // String argument; if neither is patched, control falls through to the emptiness check
            // on the list.
            if (PatchProxy.isSupport(new Object[]{context, arrayList}, null, DialUtils.quickRedirect, true, "5474dde60bf71b201273a2d6262dc4fc", 4611686018427387904L, new Class[]{Context.class, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, arrayList}, null, DialUtils.quickRedirect, true, "5474dde60bf71b201273a2d6262dc4fc", new Class[]{Context.class, List.class}, Void.TYPE);
            } else if (PatchProxy.isSupport(new Object[]{context, "", arrayList}, null, DialUtils.quickRedirect, true, "6e5e4e0815ee76c349ec5e95e7eec46a", 4611686018427387904L, new Class[]{Context.class, String.class, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, "", arrayList}, null, DialUtils.quickRedirect, true, "6e5e4e0815ee76c349ec5e95e7eec46a", new Class[]{Context.class, String.class, List.class}, Void.TYPE);
            } else if (PatchProxy.isSupport(new Object[]{arrayList}, null, CollectionUtils.quickRedirect, true, "d26d774099a056b51653b1e1302bb49a", 4611686018427387904L, new Class[]{List.class}, Boolean.TYPE)
                    ? !((Boolean) PatchProxy.accessDispatch(new Object[]{arrayList}, null, CollectionUtils.quickRedirect, true, "d26d774099a056b51653b1e1302bb49a", new Class[]{List.class}, Boolean.TYPE)).booleanValue()
                    : !arrayList.isEmpty()) {
                // An ActivityNotFoundException, such as on a device with nothing able to handle a
                // tel URI, is swallowed, so the tap simply does nothing.
                try {
                    if (arrayList.size() > 1) {
                        // Several numbers: let the user pick one to dial
                        AlertDialog dialog = new AlertDialog.Builder(context).setItems((CharSequence[]) arrayList.toArray(new String[0]), (dialogInterface, which) -> {
                            try {
                                // The dialog click runs later, outside the surrounding try, so it
                                // needs its own catch for a failed launch.
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:" + arrayList.get(which))));
                            } catch (ActivityNotFoundException e) {
                            }
                        }).setCancelable(true).create();
                        if (!TextUtils.isEmpty("")) {
                            dialog.setTitle("\u62e8\u6253\u7535\u8bdd");
                        }
                        // Together with setCancelable(true), tapping outside or pressing back
                        // closes the dialog without dialing.
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    } else {
                        // Example: bdMobile "4001234567" gives the URI tel:4001234567, which is
                        // handed to an ACTION_VIEW intent.
                        String telUri = "tel:" + (String) arrayList.get(0);
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(telUri)));
                    }
                } catch (ActivityNotFoundException e) {
                }
            }
        }
    }

    /**
     * Static accessor the anonymous adapters use to reach the enclosing fragment's chatInfo; it
     * can return null.
     */
    public static TripBizUIChatInfo getChatInfo(IMSessionFragment iMSessionFragment) {
        return iMSessionFragment.chatInfo;
    }

    /**
     * Opens str in an activity that handles ACTION_VIEW for its URI. The package manager is
     * queried first, so a link with no handler is ignored instead of raising
     * ActivityNotFoundException, and a null context makes the call a no-op. The fragment argument
     * serves only as the target of a redirect.
     */
    public static void openUrl(IMSessionFragment iMSessionFragment, Context context, String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, iMSessionFragment, quickRedirect, false, "fede25d4dc21450d5ee25c47b35e0820", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, str}, iMSessionFragment, quickRedirect, false, "fede25d4dc21450d5ee25c47b35e0820", new Class[]{Context.class, String.class}, Void.TYPE);
        } else if (context != null) {
            Uri parse = Uri.parse(str);
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
            if (queryIntentActivities != null && !queryIntentActivities.isEmpty()) {
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, "bdcdf18298940e737093c6779216c562", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, "bdcdf18298940e737093c6779216c562", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The registry is a process-wide singleton, so the code opening this screen must store a
        // TripBizUIChatInfo under "im.session.param" beforehand; a different type there makes the
        // cast throw ClassCastException. If the fragment is created again without a fresh entry,
        // the key is gone and chatInfo stays null.
        SingletonRegistry registry = SingletonRegistry.getInstance();
        // Takes the chat parameters out of the registry, so they are read only once
        this.chatInfo = (TripBizUIChatInfo) (PatchProxy.isSupport(new Object[]{"im.session.param"}, registry, SingletonRegistry.quickRedirect, false, "0fd1a3449b10fd4efab4d20bb75efef8", 4611686018427387904L, new Class[]{String.class}, Object.class)
                ? PatchProxy.accessDispatch(new Object[]{"im.session.param"}, registry, SingletonRegistry.quickRedirect, false, "0fd1a3449b10fd4efab4d20bb75efef8", new Class[]{String.class}, Object.class)
                : registry.values.remove("im.session.param"));
        // The base onCreate runs only after chatInfo is assigned, so anything it triggers already
        // sees the value.
        super.onCreate(bundle);
    }

    @Override
    public final IMsgViewAdapter getMsgViewAdapter() {
        // Builds a new message-view adapter on each call; its only change is the common adapter
        // below.
        return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ef47178042ec824e3db3f310c8ba5d1e", 4611686018427387904L, new Class[0], IMsgViewAdapter.class) ? (IMsgViewAdapter) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ef47178042ec824e3db3f310c8ba5d1e", new Class[0], IMsgViewAdapter.class) : new MsgViewAdapter() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public ICommonAdapter getCommonAdapter() {
                // The common adapter handles per-message clicks and appearance; each override
                // below either changes the base behaviour or passes straight through to it.
                return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "b43bb610a1968674f3f8e4d80fc6ab7a", 4611686018427387904L, new Class[0], ICommonAdapter.class) ? (ICommonAdapter) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "b43bb610a1968674f3f8e4d80fc6ab7a", new Class[0], ICommonAdapter.class) : new CommonAdapter() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onAvatarClick(View view, ChatMessage chatMessage) {
                        // Three outcomes: a redirect; the user's own avatar, matched by comparing
                        // the sender uid with IMClient's, which keeps the base behaviour; and the
                        // other side's avatar, which needs chatInfo and is ignored when chatInfo
                        // is null.
                        if (PatchProxy.isSupport(new Object[]{view, chatMessage}, this, quickRedirect, false, "b0f5aa05081e92cf06af3f5f0f0114f9", 4611686018427387904L, new Class[]{View.class, ChatMessage.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, chatMessage}, this, quickRedirect, false, "b0f5aa05081e92cf06af3f5f0f0114f9", new Class[]{View.class, ChatMessage.class}, Void.TYPE);
                        } else if (chatMessage.getMessage().getFromUid() == IMClient.getInstance().getUid()) {
                            super.onAvatarClick(view, chatMessage);
                        } else if (IMSessionFragment.getChatInfo(IMSessionFragment.this) != null) {
                            // Avatar of the other side: show the large head image
                            Intent intent = new Intent(getContext(), UserBigHeadImageActivity.class);
                            intent.putExtra("id", IMSessionFragment.getChatInfo(IMSessionFragment.this).bdDXId);
                            intent.putExtra("type", IMSessionFragment.getChatInfo(IMSessionFragment.this).chatFormat);
                            // The intent is built with the adapter's context but started through
                            // the fragment's activity.
                            IMSessionFragment.this.getActivity().startActivity(intent);
                        }
                    }

                    @Override
                    public int getNickNameVisibility(ChatMessage chatMessage) {
                        // View.GONE
                        return 8;
                    }

                    @Override
                    public boolean onClick(View view, ChatMessage chatMessage) {
                        // Pure pass-through to the base click handling unless redirected.
                        return PatchProxy.isSupport(new Object[]{view, chatMessage}, this, quickRedirect, false, "bfe484bf52e78fda2c06f3065ed4c56d", 4611686018427387904L, new Class[]{View.class, ChatMessage.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{view, chatMessage}, this, quickRedirect, false, "bfe484bf52e78fda2c06f3065ed4c56d", new Class[]{View.class, ChatMessage.class}, Boolean.TYPE)).booleanValue() : super.onClick(view, chatMessage);
                    }

                    @Override
                    public boolean onTextLinkClick(View view, String link) {
                        // handled starts true and is left true after openUrl, so every link tap
                        // counts as consumed, even one that no activity could open.
                        boolean handled = true;
                        if (PatchProxy.isSupport(new Object[]{view, link}, this, quickRedirect, false, "744f7bd445d4bdc11052d6ff9c95a402", 4611686018427387904L, new Class[]{View.class, String.class}, Boolean.TYPE)) {
                            handled = (Boolean) PatchProxy.accessDispatch(new Object[]{view, link}, this, quickRedirect, false, "744f7bd445d4bdc11052d6ff9c95a402", new Class[]{View.class, String.class}, Boolean.TYPE);
                        } else {
                            IMSessionFragment.openUrl(IMSessionFragment.this, getContext(), link);
                        }
                        return handled;
                    }

                    @Override
                    public int getDefaultAvatarDrawableResource(ChatMessage chatMessage) {
                        // Pass-through to the base default avatar unless redirected.
                        return PatchProxy.isSupport(new Object[]{chatMessage}, this, quickRedirect, false, "5fd529e784d5bb918fa58bcf0b1d82a4", 4611686018427387904L, new Class[]{ChatMessage.class}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{chatMessage}, this, quickRedirect, false, "5fd529e784d5bb918fa58bcf0b1d82a4", new Class[]{ChatMessage.class}, Integer.TYPE)).intValue() : super.getDefaultAvatarDrawableResource(chatMessage);
                    }

                    @Override
                    public boolean onLongClick(View view, ChatMessage chatMessage) {
                        // Without a redirect a long press always shows the menu and reports the
                        // event as consumed.
                        boolean handled = true;
                        if (PatchProxy.isSupport(new Object[]{view, chatMessage}, this, quickRedirect, false, "b2260b5f7bdca36c8688de5555d2a992", 4611686018427387904L, new Class[]{View.class, ChatMessage.class}, Boolean.TYPE)) {
                            handled = (Boolean) PatchProxy.accessDispatch(new Object[]{view, chatMessage}, this, quickRedirect, false, "b2260b5f7bdca36c8688de5555d2a992", new Class[]{View.class, ChatMessage.class}, Boolean.TYPE);
                        } else {
                            showMenu(view, chatMessage);
                        }
                        return handled;
                    }

                    @Override
                    public final Map<Integer, String> getMenuItems(ChatMessage chatMessage) {
                        Map map;
                        if (PatchProxy.isSupport(new Object[]{chatMessage}, this, quickRedirect, false, "02e22cd39cf2c6128e6301e28317aeff", 4611686018427387904L, new Class[]{ChatMessage.class}, Map.class)) {
                            map = (Map) PatchProxy.accessDispatch(new Object[]{chatMessage}, this, quickRedirect, false, "02e22cd39cf2c6128e6301e28317aeff", new Class[]{ChatMessage.class}, Map.class);
                        } else {
                            // Starts from the base menu and edits it in place, so that map must
                            // accept remove and put; key 7 is removed for every message type.
                            map = super.getMenuItems(chatMessage);
                            map.remove(Integer.valueOf(7));
                            // Text messages offer delete and copy
                            if (chatMessage.getMessage().getMsgType() == 1) {
                                // put replaces any label the base menu already had under keys 4 or
                                // 2.
                                map.put(4, "\u5220\u9664");
                                map.put(2, "\u590d\u5236");
                            }
                        }
                        return map;
                    }
                };
            }
        };
    }

    @Override
    public final ISendPanelAdapter getSendPanelAdapter() {
        // Keeps the default send panel behaviour and swaps only its layout resource.
        return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "84eb67aeb7d7be996595c528a44f2d18", 4611686018427387904L, new Class[0], ISendPanelAdapter.class) ? (ISendPanelAdapter) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "84eb67aeb7d7be996595c528a44f2d18", new Class[0], ISendPanelAdapter.class) : new DefaultSendPanelAdapter() {
            @Override
            public final int getLayoutId(Context context) {
                return R.layout.trip_biz_im_send_input_bar;
            }
        };
    }

    @Override
    public void onStart() {
        // Like onStop, onResume and onPause below, this only offers the callback to PatchProxy and
        // otherwise calls the base class. When redirected, the base call is skipped, so a patch
        // has to make it itself; Android throws SuperNotCalledException when a fragment lifecycle
        // callback does not reach super.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1f683448f85227945781e2ee09f6d663", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1f683448f85227945781e2ee09f6d663", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Same pattern as onStart: redirect or base call, never both.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "33e9375f8c86addf3f44e484921f1b06", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "33e9375f8c86addf3f44e484921f1b06", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        // Same pattern as onStart: redirect or base call, never both.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e38012154691892d263daede98910afb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e38012154691892d263daede98910afb", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Same pattern as onStart: redirect or base call, never both.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "01d58b32dfa21cbe12d1c3f1241b8097", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "01d58b32dfa21cbe12d1c3f1241b8097", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
    }

    @Override
    public final TitleBarAdapter getTitleBarAdapter() {
        String title;
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1a02cfadcb1bc73881b1008fa888e77b", 4611686018427387904L, new Class[0], TitleBarAdapter.class)) {
            return (TitleBarAdapter) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1a02cfadcb1bc73881b1008fa888e77b", new Class[0], TitleBarAdapter.class);
        }
        // A new title bar adapter is built on each call and titled with fromNick, or with an empty
        // string when chatInfo is missing.
        DefaultTitleBarAdapter defaultTitleBarAdapter = new DefaultTitleBarAdapter();
        if (this.chatInfo != null) {
            title = this.chatInfo.fromNick;
        } else {
            title = "";
        }
        defaultTitleBarAdapter.setTitle(title);
        defaultTitleBarAdapter.showTitle();
        // Phone button only when there is a number to call
        if (!(this.chatInfo == null || TextUtils.isEmpty(this.chatInfo.bdMobile))) {
            defaultTitleBarAdapter.setRightImage(R.drawable.trip_biz_phone);
            // The lambda captures this fragment, so callPhone reads the chatInfo current at click
            // time rather than at build time.
            defaultTitleBarAdapter.setRightClickListener(view -> callPhone(this, view));
            defaultTitleBarAdapter.showRightButton();
        }
        return defaultTitleBarAdapter;
    }

    @Override
    public final void updateState(boolean flag) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, for the argument array,
        // while the declared parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : 0)}, this, quickRedirect, false, "84c8c455a3245ac1bafab70b9f113431", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : 0)}, this, quickRedirect, false, "84c8c455a3245ac1bafab70b9f113431", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.updateState(flag);
    }

    @Override
    public final boolean handleMessage(ChatMessage chatMessage) {
        // Without a redirect the message goes unchanged to the base handler and its result is
        // returned as is.
        if (PatchProxy.isSupport(new Object[]{chatMessage}, this, quickRedirect, false, "c681ca56c91275ed133ce13573d3f267", 4611686018427387904L, new Class[]{ChatMessage.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{chatMessage}, this, quickRedirect, false, "c681ca56c91275ed133ce13573d3f267", new Class[]{ChatMessage.class}, Boolean.TYPE)).booleanValue();
        }
        return super.handleMessage(chatMessage);
    }

    @Override
    public final void handleMessageAction(int i, ChatMessage chatMessage) {
        // i is boxed into an Integer for the dispatch arrays; without a redirect the action and
        // message go unchanged to the base class.
        if (PatchProxy.isSupport(new Object[]{new Integer(i), chatMessage}, this, quickRedirect, false, "e26908a767e3832fff645a0359a9b446", 4611686018427387904L, new Class[]{Integer.TYPE, ChatMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), chatMessage}, this, quickRedirect, false, "e26908a767e3832fff645a0359a9b446", new Class[]{Integer.TYPE, ChatMessage.class}, Void.TYPE);
            return;
        }
        super.handleMessageAction(i, chatMessage);
    }
}
