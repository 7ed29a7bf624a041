/*
 * Base presenter for the edit screen of one kind of common info record, chosen by a category
 * string. The constructor stores the context and category, and onCreate then fetches that
 * category's config from CommonInfoConfigManager and builds a CommonInfoCheckExecutor from its
 * edit page checker. setView attaches the activity. setEditData keeps a copy of the record in
 * target and publishes the field view data into the category's edit page config. Subclasses handle
 * input, saving and deletion and report back through the forwarding helpers, which reach the
 * activity only while one is attached; onDestroy detaches it.
 */
package com.meituan.android.contacts.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.meituan.android.contacts.activity.CommonInfoEditActivity;
import com.meituan.android.contacts.config.AbstractCommonInfoConfig;
import com.meituan.android.contacts.config.CommonInfoConfigManager;
import com.meituan.android.contacts.config.EditPageConfig;
import com.meituan.android.contacts.interfaces.CityAreaChooseCallback;
import com.meituan.android.contacts.model.bean.AddressCityAreaBean;
import com.meituan.android.contacts.model.bean.CommonInfoItemViewDataBean;
import com.meituan.android.contacts.model.bean.ISelectItemData;
import com.meituan.android.contacts.strategy.CheckResult;
import com.meituan.android.contacts.strategy.CommonInfoCheckExecutor;
import com.meituan.android.contacts.strategy.CommonInfoCheckerNotFoundException;
import com.meituan.android.contacts.utils.DataUtils;
import com.meituan.android.contacts.view.MtPersonalInfoInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.List;

public abstract class AbstractCommonInfoEditPresenter<T> {
    /**
     * Only setType writes this field; handleAfterDeletedDone takes its own type argument and does
     * not read it.
     */
    protected int type;
    /**
     * Holds the copy that setEditData made, or null when no record was given or the copy threw.
     */
    protected T target;
    protected String category;
    protected Context mContext;
    protected EditPageConfig editPageConfig;
    protected CommonInfoCheckExecutor commonInfoCheckExecutor;
    protected CommonInfoEditActivity editView;
    protected AbstractCommonInfoConfig commonInfoConfig;

    public AbstractCommonInfoEditPresenter(Context context, String category) {
        // When changeQuickRedirect holds a replacement for this constructor, the call is
        // dispatched to it and the field setup below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, category}, this, changeQuickRedirect, false, "38aa39dc09b3801d26a30e1440e1ac29", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, category}, this, changeQuickRedirect, false, "38aa39dc09b3801d26a30e1440e1ac29");
            return;
        }
        this.mContext = context;
        // Starts with a null checker so the field is never null; onCreate or setCommonInfoConfig
        // later replaces it with one built from the edit page config.
        this.commonInfoCheckExecutor = new CommonInfoCheckExecutor(null);
        this.category = category;
    }

    public AbstractCommonInfoConfig getCommonInfoConfig() {
        return commonInfoConfig;
    }

    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9538ce96045a4a2c90505640c7eeac89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9538ce96045a4a2c90505640c7eeac89");
            return;
        }
        // Uses the category given to the constructor; commonInfoConfig and editPageConfig stay
        // null until this or setCommonInfoConfig runs.
        AbstractCommonInfoConfig commonInfoConfig = CommonInfoConfigManager.getConfig(category);
        setCommonInfoConfig(commonInfoConfig);
    }

    public void setCommonInfoConfig(AbstractCommonInfoConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "9b5cfe5359631035af9d21686207e0bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "9b5cfe5359631035af9d21686207e0bb");
            return;
        }
        this.commonInfoConfig = config;
        // Reads the field assigned on the line above, so config must be non-null or this line
        // throws NullPointerException before the executor is rebuilt.
        this.editPageConfig = commonInfoConfig.getEditPageConfig();
        this.commonInfoCheckExecutor = new CommonInfoCheckExecutor(editPageConfig.getCommonInfoChecker());
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Does nothing here and never calls the callback; a subclass that offers address picking has
     * to override it.
     */
    public void showAddressPicker(AddressCityAreaBean value, CityAreaChooseCallback callback) {
    }

    public void setEditData(T data, Context context, String category) {
        if (PatchProxy.isSupport(new Object[]{data, context, category}, this, changeQuickRedirect, false, "e30971981f2aee531220533fceb8ffa3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, context, category}, this, changeQuickRedirect, false, "e30971981f2aee531220533fceb8ffa3");
            return;
        }
        // A null record and a copy that throws both leave target null, so target alone cannot tell
        // the two cases apart.
        if (data != null) {
            try {
                target = DataUtils.deepCopy(data);
            } catch (Exception e) {
                target = null;
                e.printStackTrace();
            }
        } else {
            target = null;
        }
        // The field map is built from the caller's data rather than from the copy in target, and
        // data may be null here.
        LinkedHashMap<String, CommonInfoItemViewDataBean> map = prepareCommonInfoItemViewData(data, context, category);
        // Looks the config up again by the category argument instead of using the commonInfoConfig
        // field, so the map goes to whatever config the manager holds for that category.
        CommonInfoConfigManager.getConfig(category).getEditPageConfig().setCommonInfoItemViewDataBeanMap(map);
    }

    public abstract LinkedHashMap<String, CommonInfoItemViewDataBean> prepareCommonInfoItemViewData(@Nullable T data, Context context, String category);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onItemSelectEvent(String key, MtPersonalInfoInputView value);

    public abstract void onContentChanged(String content, String checkResult, String key);

    public void setView(CommonInfoEditActivity view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "18634f08e3358bfea80c2e2cfd5bbcf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "18634f08e3358bfea80c2e2cfd5bbcf8");
            return;
        }
        this.editView = view;
        if (view != null) {
            // Swaps in the application context taken from the view; a null view only detaches
            // editView and leaves mContext unchanged.
            this.mContext = view.getApplicationContext();
        }
    }

    public abstract void finishEditClicked(List<CommonInfoItemViewDataBean> list)
            throws CommonInfoCheckerNotFoundException;

    public abstract void deleteClicked();

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2ebd24aabb19c672930e985a8e8d6b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f2ebd24aabb19c672930e985a8e8d6b7");
            return;
        }
        // After this, handleCheckResult, both dialog helpers, the two done handlers and
        // applyChange do nothing, because each one returns early when editView is null.
        this.editView = null;
        this.mContext = null;
    }

    /**
     * Passes the validation result for the field named by key to the activity; a result that
     * arrives with no activity attached is dropped.
     */
    public void handleCheckResult(CheckResult result, String key) {
        if (PatchProxy.isSupport(new Object[]{result, key}, this, changeQuickRedirect, false, "0bb09db7b64d09e82607e5400a049def", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, key}, this, changeQuickRedirect, false, "0bb09db7b64d09e82607e5400a049def");
            return;
        }
        if (editView == null) {
            return;
        }
        editView.handleCheckResult(result, key);

    }

    public void showProgressDialog(int messageId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(messageId)}, this, changeQuickRedirect, false, "c40c4ff4c4f85f56354cdfc6958abf7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(messageId)}, this, changeQuickRedirect, false, "c40c4ff4c4f85f56354cdfc6958abf7f");
            return;
        }
        if (editView == null) {
            return;
        }
        editView.showProgressDialog(messageId);
    }

    public void showErrorMessageDialog(int messageId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(messageId)}, this, changeQuickRedirect, false, "2d78de16251281cecbfff0eec2f35b7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(messageId)}, this, changeQuickRedirect, false, "2d78de16251281cecbfff0eec2f35b7e");
            return;
        }
        if (editView == null) {
            return;
        }
        editView.showErrorMessageDialog(messageId);
    }

    /**
     * Tells the activity that a delete finished, giving it the type argument and the item that was
     * removed.
     */
    public void handleAfterDeletedDone(int type, ISelectItemData<T> oldData) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), oldData}, this, changeQuickRedirect, false, "49cb61202b210b9498dffae66f6a25be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), oldData}, this, changeQuickRedirect, false, "49cb61202b210b9498dffae66f6a25be");
            return;
        }
        if (editView == null) {
            return;
        }
        editView.onDeleteOk(type, oldData);
    }

    /**
     * Tells the activity that an edit finished and hands it the resulting item.
     */
    public void handleAfterEditedDone(ISelectItemData<T> newData) {
        if (PatchProxy.isSupport(new Object[]{newData}, this, changeQuickRedirect, false, "cb1b148b77e091573f59fc905f917231", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newData}, this, changeQuickRedirect, false, "cb1b148b77e091573f59fc905f917231");
            return;
        }
        if (editView == null) {
            return;
        }
        editView.onEditOk(newData);
    }

    /**
     * Writes newValue into the single field view registered under key.
     */
    public void applyChange(String key, String newValue) {
        if (PatchProxy.isSupport(new Object[]{key, newValue}, this, changeQuickRedirect, false, "d21af5060e14a7ae0c1bf0054d9da342", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, newValue}, this, changeQuickRedirect, false, "d21af5060e14a7ae0c1bf0054d9da342");
            return;
        }
        if (editView == null) {
            return;
        }
        editView.updateSingleCommonInfoItemView(key, newValue);
    }

    /**
     * Patch redirect read by every PatchProxy guard in this class; a method whose guard finds a
     * replacement returns right after dispatching to it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
