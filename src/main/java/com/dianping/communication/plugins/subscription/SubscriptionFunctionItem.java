/*
 * Adds a deposit-collection entry to the chat's extra function panel. When the entry is selected,
 * the listener first clears the entry's "new" badge and then asks the chat presenter for deposit
 * permission. The reply's status picks the next step: either a redirect page or a tip, or a
 * Picasso screen that loads the order-receipt script with the chat's base info. The badge and
 * popup flags are kept in the "Parrot" shared preferences under keys suffixed with the
 * account-device identifier. hideNewTag is the only code here that writes one of these flags.
 */
package com.dianping.communication.plugins.subscription;

import com.dianping.communication.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.dianping.communication.ui.IMPicassoActivity;
import com.dianping.communication.utils.ImBaseInfoUtils;
import com.dianping.communication.utils.ToastUtils;
import com.dianping.models.ImOrderPermissionDO;
import com.dianping.parrot.annotation.ExtraFunctionItem;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.callback.IFunctionSelectedListener;
import com.dianping.parrot.kit.commons.function.AFunction;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.dianping.parrot.kit.mvp.IChatPresenter;
import com.dianping.parrot.kit.mvp.IView;
import com.dianping.parrot.kit.utils.MoonUtils;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

@ExtraFunctionItem(linkName = "Subscription")
public class SubscriptionFunctionItem extends AFunction {

    /**
     * This is the callback the panel invokes on selection. The constructor installs the permission
     * flow as the default, and setListener replaces it entirely.
     */
    private IFunctionSelectedListener listener;

    public SubscriptionFunctionItem() {
        super("订金收款");
        listener = new IFunctionSelectedListener() {
            @Override
            public void onFunctionSelected(IFunction itemData, WeakReference<Activity> act) {
                // The activity is held weakly. If it is already gone, nothing happens at all, and
                // the "new" badge is not cleared either.
                if (act == null || act.get() == null) {
                    return;
                }
                // The badge is cleared before the permission request. It therefore stays hidden
                // even when the activity is not an IView, or when the request fails.
                hideNewTag();
                // The activity is captured as a final local so the asynchronous callback can start
                // screens and show toasts on it.
                final Activity context = act.get();
                if (context != null && context instanceof IView) {
                    IChatPresenter presenter = ((IView) context).getPresenter();
                    if (presenter != null) {
                        presenter.getDespositPermission(new ReceiveCallback<ImOrderPermissionDO>() {
                            @Override
                            public void onReceive(ImOrderPermissionDO imOrderPermissionDO) {
                                // Status 0 prefers redirectUrl over tips. If both are empty,
                                // nothing is shown. Statuses other than 0 and 1 are ignored.
                                if (imOrderPermissionDO.status == 0) {
                                    if (!TextUtils.isEmpty(imOrderPermissionDO.redirectUrl)) {
                                        MoonUtils.TitansIntentUtils.startActivity(context, imOrderPermissionDO.redirectUrl);
                                    } else if (!TextUtils.isEmpty(imOrderPermissionDO.tips)) {
                                        ToastUtils.showDefaultToast(context, imOrderPermissionDO.tips);
                                    }
                                } else if (imOrderPermissionDO.status == 1) {
                                    // The chat's base info is serialized to a string extra. It is
                                    // passed alongside the script path that IMPicassoActivity
                                    // receives under "url".
                                    JSONObject jsonObject = ImBaseInfoUtils.buildImBaseInfo((IView) context);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", "MTAParrotPicassoJS/src/extension/OrderReceipt-bundle.js");
                                    bundle.putString("imBaseInfo", jsonObject.toString());
                                    Intent intent = new Intent(context, IMPicassoActivity.class);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void onReceiveError(String errorMsg) {
                                // The server's errorMsg is not shown. The user always sees the
                                // same fixed failure text.
                                ToastUtils.showDefaultToast(context, "获取权限失败");
                            }
                        });
                    }
                }
            }
        };
    }

    @Override
    public boolean isShowPop() {
        // The default is true. Nothing in this class stores false under the "isShowPop_" key.
        String identify = BellKit.getInstance().getAccountDeviceIdentify();
        SharedPreferences sharedPreferences = BellKit.context.getSharedPreferences("Parrot", Context.MODE_PRIVATE);
        boolean result = sharedPreferences.getBoolean("isShowPop_" + identify, true);
        return result;
    }

    @Override
    public boolean isShowNew() {
        // This returns true until hideNewTag has run once for the current account-device
        // identifier.
        String identify = BellKit.getInstance().getAccountDeviceIdentify();
        SharedPreferences sharedPreferences = BellKit.context.getSharedPreferences("Parrot", Context.MODE_PRIVATE);
        boolean result = sharedPreferences.getBoolean("isShowNew_" + identify, true);
        return result;
    }

    @Override
    public int getType() {
        // The value 17 matches viewType "17" on SubscriptionViewHolder, which links this function
        // to that message view.
        return 17;
    }

    @Override
    public int getDefIconId() {
        return R.drawable.chatplug_button_subscription;
    }

    @Override
    public void setListener(IFunctionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public IFunctionSelectedListener getListener() {
        return listener;
    }

    /**
     * apply() writes to disk asynchronously, but the in-memory SharedPreferences is updated at
     * once. A following isShowNew call therefore already returns false.
     */
    private void hideNewTag() {
        String identify = BellKit.getInstance().getAccountDeviceIdentify();
        SharedPreferences sharedPreferences = BellKit.context.getSharedPreferences("Parrot", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isShowNew_" + identify, false).apply();
    }
}
