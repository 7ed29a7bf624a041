/*
 * Base ItemProvider for chat message items. Here createView and resolveItem return null and
 * bindView does nothing; subclasses such as EmotionMessageProvider override them. bindExtra hands
 * a message to the click listener that ActionRegistry holds for its channel. recycleView builds a
 * menu dialog from the long-press items SessionConfigManager holds for the message's type and
 * channel. When an item is chosen, the message is fetched again by uuid through IMManager and
 * passed to that item's click callback.
 */
package com.sankuai.xm.ui.session.provider;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.provider.ItemProvider;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.chatkit.util.ChatLogger;
import com.sankuai.xm.im.IMCallback;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.imui.session.view.dialog.DialogBuilder;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.action.ActionRegistry;
import com.sankuai.xm.ui.action.actionInterface.MessageClickListener;
import com.sankuai.xm.ui.chatbridge.callback.MenuItemClickCallback;
import com.sankuai.xm.ui.entity.LongClickMenuItem;
import com.sankuai.xm.ui.service.MessageTransferManager;
import com.sankuai.xm.ui.session.SessionConfigManager;
import com.sankuai.xm.ui.session.SessionManager2;

import java.util.ArrayList;

public class MessageProvider implements ItemProvider {
    public static ChangeQuickRedirect redirector;

    @Override // com.sankuai.xm.chatkit.provider.ItemProvider
    public void bindView(View view, int i, Object obj) {
    }

    @Override // com.sankuai.xm.chatkit.provider.ItemProvider
    public View createView(Context context, ViewGroup viewGroup, int i) {
        return null;
    }

    @Override // com.sankuai.xm.chatkit.provider.ItemProvider
    public ItemSize resolveItem(Object obj, long j) {
        return null;
    }

    @Override // com.sankuai.xm.chatkit.provider.ItemProvider
    public void bindExtra(View view, Object obj) {
        Object[] objArr = {view, obj};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e679c5c805ff7c9cc03658d2c5faa163", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e679c5c805ff7c9cc03658d2c5faa163");
            return;
        }
        // obj must be a BaseMessage2. The listener is looked up by the message's channel, and when
        // there is no listener or the view is null, nothing happens.
        MessageClickListener messageAction = ActionRegistry.getInstance().getMessageAction(((BaseMessage2) obj).getChannel());
        if (messageAction != null && view != null) {
            messageAction.onClick(view.getContext(), (BaseMessage2) obj);
        }
    }

    @Override // com.sankuai.xm.chatkit.provider.ItemProvider
    public void recycleView(final View view, final Object obj) {
        Object[] objArr = {view, obj};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "487f23a7d7b413ec68310a448f91ffd1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "487f23a7d7b413ec68310a448f91ffd1");
        } else if (view == null) {
        } else {
            // A Resources.NotFoundException raised while the menu is built is logged and reported,
            // and no dialog appears. Other runtime exceptions are not caught here.
            try {
                // When no long-press items are registered for this message type and channel, no
                // dialog is shown.
                if (SessionConfigManager.getInstance().hasEntities(((BaseMessage2) obj).getMsgType(), ((BaseMessage2) obj).getChannel())) {
                    final LongClickMenuItem[] entities = SessionConfigManager.getInstance().getEntities(((BaseMessage2) obj).getMsgType(), ((BaseMessage2) obj).getChannel());
                    ArrayList arrayList = new ArrayList();
                    final ArrayList arrayList2 = new ArrayList();
                    final BaseMessage2 baseMessage2 = (BaseMessage2) obj;
                    // Fills two lists in step: the items that are kept and their labels. Index k
                    // in the dialog therefore maps to item k of bVarArr.
                    for (int i = 0; i < entities.length; i++) {
                        // CANCEL is offered only for the current user's own messages outside categories 3, 4 and 5
                        if (entities[i] != LongClickMenuItem.CANCEL || (baseMessage2.getFromUid() == MessageTransferManager.getInstance().getCurrentUid() && baseMessage2.getCategory() != 4 && baseMessage2.getCategory() != 5 && baseMessage2.getCategory() != 3)) {
                            arrayList2.add(entities[i]);
                            // Each label comes from the action registered for that item on the
                            // message's channel.
                            arrayList.add(SessionConfigManager.getInstance().getEntityAction(entities[i], baseMessage2.getChannel()).getText());
                        }
                    }
                    // For example, three items that include CANCEL, on a message sent by another
                    // user, leave two labels and two items, and dialog index 1 maps to the second
                    // kept item.
                    String[] strArr = new String[arrayList.size()];
                    arrayList.toArray(strArr);
                    final LongClickMenuItem[] bVarArr = new LongClickMenuItem[arrayList2.size()];
                    arrayList2.toArray(bVarArr);
                    // setCancelable(true) lets the user close the dialog without choosing an item,
                    // and then no lookup runs.
                    new DialogBuilder(view.getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert).setItems(strArr, new DialogInterface.OnClickListener() { // from class: com.sankuai.xm.ui.session.provider.MessageProvider.1
                        public static ChangeQuickRedirect redirector;

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialogInterface, final int i2) {
                            Object[] objArr2 = {dialogInterface, new Integer(i2)};
                            ChangeQuickRedirect changeQuickRedirect2 = redirector;
                            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "b2ff1d994abfe9ac55dfdd3f71f8adee", 6917529027641081856L)) {
                                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "b2ff1d994abfe9ac55dfdd3f71f8adee");
                            } else {
                                // Looks the message up by uuid for the current session type
                                // instead of using obj, so the callback receives what the lookup
                                // returns rather than the bound object.
                                IMManager.getInstance().queryMessageByUuid(SessionManager2.getInstance().getSessionType(), ((BaseMessage2) obj).getMsgUuid(), new IMCallback() { // from class: com.sankuai.xm.ui.session.provider.MessageProvider.1.1
                                    public static ChangeQuickRedirect redirector;

                                    @Override // com.sankuai.xm.im.IMCallback
                                    public void onSuccess(Object obj2) {
                                        dispatchClick((BaseMessage2) obj2);
                                    }

                                    public void dispatchClick(BaseMessage2 baseMessage22) {
                                        Object[] objArr3 = {baseMessage22};
                                        ChangeQuickRedirect changeQuickRedirect3 = redirector;
                                        if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect3, false, "a9d41a67a1b6d3723fa8f9a136e4b722", 6917529027641081856L)) {
                                            PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect3, false, "a9d41a67a1b6d3723fa8f9a136e4b722");
                                            return;
                                        }
                                        // The callback gets the chosen item, the uuid and the
                                        // message returned by the lookup. A null lookup result
                                        // or a null click callback does nothing.
                                        if (baseMessage22 == null) {
                                            return;
                                        }
                                        // i2 is the dialog index, which stays valid for bVarArr
                                        // because each label was added together with its item. The
                                        // action is looked up by the channel of the returned
                                        // message, not of obj.
                                        MenuItemClickCallback callback = SessionConfigManager.getInstance().getEntityAction(bVarArr[i2], baseMessage22.getChannel()).getClickCallback();
                                        if (callback != null) {
                                            callback.onClick(view.getContext(), bVarArr[i2], baseMessage22.getMsgUuid(), baseMessage22);
                                        }
                                    }
                                });
                            }
                        }
                    }).setCancelable(true).show();
                }
            } catch (Resources.NotFoundException e) {
                // The log and the monitor report both record the exception instead of letting it
                // escape the long-press handling.
                ChatLogger.error("MessageFragment.msgLongClick,getMsgLongClickItems,设置的长按事件的id无效，取消长按事件,ex=" + e.toString());
                MonitorStatistics.reportException("imkit", "BaseMsgProvider::onMsgLongClick", e);
            }
        }
    }
}
