/*
 * A generic base presenter drives a selectable list shown in a CommonInfoListDialog, for items of
 * type T wrapped as ISelectItemData<T>. onCreate looks up the per-category config and caches its
 * marker, listener and list page config, and setView attaches the dialog. Subclasses supply
 * loadData and the selection handlers. Most other methods forward to the dialog and do nothing
 * while no dialog is attached. Editing starts CommonInfoEditActivity for a result through
 * jumpToEditPage, and onCommonInfoEditActivityResult routes the returned item to the create, edit
 * or delete handler. Those handlers notify the listener, then either reload the list or, in
 * single-choice mode, hand the item back and close the dialog.
 */
package com.meituan.android.contacts.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.meituan.android.contacts.R;
import com.meituan.android.contacts.activity.CommonInfoEditActivity;
import com.meituan.android.contacts.config.AbstractCommonInfoConfig;
import com.meituan.android.contacts.config.CommonInfoConfigManager;
import com.meituan.android.contacts.config.ListPageConfig;
import com.meituan.android.contacts.dialog.CommonInfoChangedListener;
import com.meituan.android.contacts.dialog.CommonInfoListDialog;
import com.meituan.android.contacts.model.bean.ISelectItemData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * T is the raw item type: getReal on each ISelectItemData<T> yields the T that is passed to the
 * listener and to the subclass hooks.
 */
public abstract class AbstractSelectListPresenter<T> {
    /**
     * One static field is shared by every instance and passed to PatchProxy in the guard at the
     * top of each method; when isSupport is true, accessDispatch runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by setView and cleared by onDestroy; while it is null, most forwarding methods return
     * without effect.
     */
    protected CommonInfoListDialog chooseListDialog;

    /**
     * Starts as the constructor argument, is replaced by the dialog's application context in
     * setView, and is nulled in onDestroy.
     */
    protected Context mContext;

    protected CommonInfoChangedListener chooseEventCallback;

    protected AbstractCommonInfoConfig commonInfoConfig;

    /**
     * Optional hook notified on create-new and edit clicks; null is allowed and simply skipped.
     */
    protected Marker marker;

    /**
     * Read in multi-choice checks and to match the edit page's request code; copied from
     * commonInfoConfig by setCommonInfoConfig.
     */
    protected ListPageConfig listPageConfig;

    /**
     * Key for CommonInfoConfigManager.getConfig, also passed on to the edit presenter and to the
     * edit activity's intent.
     */
    protected String category;

    public AbstractSelectListPresenter(Context context, String category) {
        // If the call is redirected, the fields are never assigned and stay null.
        if (PatchProxy.isSupport(new Object[]{context, category}, this, changeQuickRedirect, false, "412120708c2901c3a6fdf644a616d38f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, category}, this, changeQuickRedirect, false, "412120708c2901c3a6fdf644a616d38f");
            return;
        }
        this.mContext = context;
        this.category = category;
    }

    /**
     * Reloads the list; the base calls it from onViewCreated and errorIconClicked, after every
     * delete, and after create or edit in multi-choice mode.
     */
    public abstract void loadData();

    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae51b5148ba4d9a9a3f2084caed295e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae51b5148ba4d9a9a3f2084caed295e2");
            return;
        }
        // Must run before the complete handlers, which dereference commonInfoConfig and
        // listPageConfig without a null check.
        setCommonInfoConfig(CommonInfoConfigManager.getConfig(category));
    }

    public void setCommonInfoConfig(AbstractCommonInfoConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "205b3f429ad336225beb3e9823bfc7e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "205b3f429ad336225beb3e9823bfc7e3");
            return;
        }
        this.commonInfoConfig = config;
        // With a null config, commonInfoConfig becomes null but marker, listener and
        // listPageConfig keep whatever values they held before.
        if (commonInfoConfig == null) {
            return;
        }
        marker = config.getMarker();
        chooseEventCallback = config.getListener();
        listPageConfig = config.getListPageConfig();
    }

    /**
     * Reached from onCommonInfoEditActivityResult when the edit page reports a newly created item.
     */
    public void onCreateComplete(ISelectItemData<T> item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "c0e0eb3752354f715ee1aec3ceaa5c48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "c0e0eb3752354f715ee1aec3ceaa5c48");
            return;
        }
        if (item == null) {
            return;
        }
        // The listener is optional; change code 3 marks a creation, as opposed to 2 for an edit
        // and 1 for a delete.
        if (chooseEventCallback!=null) {
            // 3: created
            chooseEventCallback.onCommonInfoChanged(item.getReal(), 3);
        }
        //创建人员后不选中该项
        if (commonInfoConfig.isDefaultSelectAfterEditNew()) {
            // The row is matched by the string form of getId(mContext) and explicitly set to
            // unselected.
            setItemSelected(item.getId(mContext).toString(), false);
        }
        // In multi-choice mode the dialog stays open and the list reloads. In single-choice mode,
        // creating item X calls callBackSelected([X]), which reaches onSelectedInfo([X]), and then
        // the dialog closes.
        if (listPageConfig.isEnableMultiChoose) {
            loadData();
        } else {
            List<T> callList = new ArrayList<>();
            callList.add(item.getReal());
            callBackSelected(callList);
            closeDialog();
        }

    }

    /**
     * Follows the same steps as onCreateComplete but reports change code 2.
     */
    public void onEditComplete(ISelectItemData<T> item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "603c77bc1133c628ff9a3c923874be42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "603c77bc1133c628ff9a3c923874be42");
            return;
        }
        if (item == null) {
            return;
        }
        if (chooseEventCallback!=null) {
            // 2: modified
            chooseEventCallback.onCommonInfoChanged(item.getReal(), 2);
        }
        //编辑后不选中该项
        if (commonInfoConfig.isDefaultSelectAfterEditNew()) {
            setItemSelected(item.getId(mContext).toString(), false);
        }
        if (listPageConfig.isEnableMultiChoose) {
            loadData();
        } else {
            // In single-choice mode, finishing an edit selects the edited item and ends the
            // dialog, just as creating one does.
            List<T> callList = new ArrayList<>();
            callList.add(item.getReal());
            callBackSelected(callList);
            closeDialog();
        }
    }

    /**
     * Unlike create and edit, a delete always reloads the list, whatever the multi-choice setting,
     * and never closes the dialog.
     */
    public void onDeleteComplete(ISelectItemData<T> item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "7222a6e97b0bab9711f21847c1d05aea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "7222a6e97b0bab9711f21847c1d05aea");
            return;
        }
        if (item == null) {
            return;
        }
        if (chooseEventCallback!=null) {
            // 1: deleted
            chooseEventCallback.onCommonInfoChanged(item.getReal(), 1);
        }
        // getId receives null here, while the create and edit paths pass mContext; the row is
        // removed before the reload.
        setItemDeleted(item.getId(null).toString());
        loadData();
    }

    /**
     * 删除列表选中选项
     *
     * @param item
     */
    public abstract void listItemCancleSelected(T item);

    /**
     * 封装按钮点击事件
     *
     * @param buttonId
     */
    public void titleButtonClicked(int buttonId) {
        // Primitive arguments are boxed into the Object array that the guard passes to PatchProxy.
        if (PatchProxy.isSupport(new Object[]{new Integer(buttonId)}, this, changeQuickRedirect, false, "69d95ff46354f149efd94c22ca02954f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(buttonId)}, this, changeQuickRedirect, false, "69d95ff46354f149efd94c22ca02954f");
            return;
        }
        // 0: "create new" button; opens the edit page in create mode (1)
        if (buttonId == 0) {
            // The marker only observes the click; the edit page opens whether or not a marker is
            // set.
            if (marker!=null) {
                marker.createNewButtonClicked();
            }
            // Passing null edit data together with mode 1 opens an empty form for a new item.
            jumpToEditPage(null, 1);
        }
    }

    public void setListItemSelectState(String id, boolean isSelect, boolean isEnable) {
        // Booleans are packed as Byte values 1 or 0 for the guard's argument array.
        if (PatchProxy.isSupport(new Object[]{id, new Byte(isSelect ? (byte) 1 : (byte) 0), new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "461d8110a2c46be5df3e3d6901065a4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, new Byte(isSelect ? (byte) 1 : (byte) 0), new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "461d8110a2c46be5df3e3d6901065a4b");
            return;
        }
        if (chooseListDialog != null) {
            chooseListDialog.setListItemSelectState(id, isSelect, isEnable);
        }
    }

    public void showHowManyShouldToSelect(int alreadySelected, int sourceStringId, int formatStringId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(alreadySelected), new Integer(sourceStringId), new Integer(formatStringId)}, this, changeQuickRedirect, false, "a2c7d9d6025c8302fe770ac32f70b1c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(alreadySelected), new Integer(sourceStringId), new Integer(formatStringId)}, this, changeQuickRedirect, false, "a2c7d9d6025c8302fe770ac32f70b1c9");
            return;
        }
        // Negative counts leave the title unchanged.
        if (alreadySelected < 0) {
            return;
        }
        // sourceStringId is the start offset of the number inside the formatted text
        SpannableString span = new SpannableString(mContext.getString(formatStringId, alreadySelected));
        // The colored span starts at sourceStringId and spans as many characters as the count has
        // digits. For example, with alreadySelected 12 and sourceStringId 4 it covers offsets 4 to
        // 6. Both ends must fall inside the formatted text.
        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.trip_hplus_contacts_wait_check_color)), sourceStringId, sourceStringId + Integer.toString(alreadySelected).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitleBarText(span);
    }

    public void jumpToEditPage(T editData, int editType) {
        if (PatchProxy.isSupport(new Object[]{editData, new Integer(editType)}, this, changeQuickRedirect, false, "09ca91aacc84015828ac9ef4bd696de9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editData, new Integer(editType)}, this, changeQuickRedirect, false, "09ca91aacc84015828ac9ef4bd696de9");
            return;
        }
        // The dialog supplies both the activity and startActivityForResult, so with no dialog
        // nothing happens at all.
        if (chooseListDialog == null) {
            return;
        }
        // The edit presenter is primed with the data and category before the activity starts, so
        // the edit page can read them. The edit page config is dereferenced without a null check.
        AbstractCommonInfoEditPresenter commonInfoEditPresenter = commonInfoConfig.getEditPageConfig().getCommonInfoEditPresenter();
        if (commonInfoEditPresenter!=null) {
            commonInfoEditPresenter.setEditData(editData,mContext,category);
        }
        Intent intent = CommonInfoEditActivity.buildIntent(editType, chooseListDialog.getActivity(),category);
        // Runs before the launch so the dialog's own window animation does not play over the
        // activity transition.
        chooseListDialog.removeWindowAnim();
        // This local copy, re-read from commonInfoConfig, shadows the field. If it is null, the
        // method returns after the edit presenter has been primed and the animation removed,
        // without starting anything.
        ListPageConfig listPageConfig = commonInfoConfig.getListPageConfig();
        if (listPageConfig==null) {
            return;
        }
        // The same request code is the one onCommonInfoEditActivityResult later compares against.
        chooseListDialog.startActivityForResult(intent, listPageConfig.startEditPageRequestCode);
        // Enter animation only; 0 means no exit animation for the page underneath.
        chooseListDialog.getActivity().overridePendingTransition(R.anim.trip_hplus_contacts_activity_open, 0);
    }

    public abstract void cancelSelectClicked();

    /**
     * By default the click is not handled here and false is returned; subclasses may override.
     */
    public boolean listItemClicked(T itemData, boolean isSelected) {
        return false;
    }

    public abstract void listItemSelected(T itemData);

    public void setTitleBarText(CharSequence sequence) {
        if (PatchProxy.isSupport(new Object[]{sequence}, this, changeQuickRedirect, false, "19af25ca90f7256d88233593a0a69c31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sequence}, this, changeQuickRedirect, false, "19af25ca90f7256d88233593a0a69c31");
            return;
        }
        if (chooseListDialog != null) {
            chooseListDialog.setTitleBarState(sequence);
        }
    }

    /**
     * 获得当前已选中的数量
     *
     * @return
     */
    public int getSelectedSize() {
        // For methods that return a value, the redirected result is cast and returned in place of
        // the body's result.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d15d1ce230126251cdbe286c4c07be68", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d15d1ce230126251cdbe286c4c07be68");
        }
        // With no view attached, the count is reported as 0.
        if (chooseListDialog == null) {
            return 0;
        }
        return chooseListDialog.getSelectedSize();
    }

    public abstract void finishSelectClicked(List<ISelectItemData<T>> selectedItems);

    /**
     * 填充按钮
     */
    public abstract void fullFillButtonClicked(T item);

    /**
     * 向列表处添加数据
     *
     * @param linkMans
     */
    public void addData(List<ISelectItemData<T>> linkMans) {
        // The items are appended to the dialog's list through addChooseList.
        if (PatchProxy.isSupport(new Object[]{linkMans}, this, changeQuickRedirect, false, "6711c312f70cebca3ba1528f94219be3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{linkMans}, this, changeQuickRedirect, false, "6711c312f70cebca3ba1528f94219be3");
            return;
        }
        if (chooseListDialog == null) {
            return;
        }
        chooseListDialog.addChooseList(linkMans);
    }

    /**
     * 显示错误信息
     *
     * @param id
     */
    public void showErrorMessageDialog(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "88ccc87c9bd5fb62c1ab2cc3ce288435", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "88ccc87c9bd5fb62c1ab2cc3ce288435");
            return;
        }
        if (chooseListDialog == null) {
            return;
        }
        chooseListDialog.showErrorMessageDialog(id);
    }

    /**
     * 回调选中的对象
     *
     * @param selectedInfo
     */
    public void callBackSelected(List<T> selectedInfo) {
        if (PatchProxy.isSupport(new Object[]{selectedInfo}, this, changeQuickRedirect, false, "5ba214172d57e179c94bea3e87a246d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{selectedInfo}, this, changeQuickRedirect, false, "5ba214172d57e179c94bea3e87a246d9");
            return;
        }
        // Without a listener, the selection is dropped silently.
        if (chooseEventCallback!=null) {
            chooseEventCallback.onSelectedInfo(selectedInfo);
        }
    }

    public void closeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b2364243679ee2c8f89b85dc00d2242", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b2364243679ee2c8f89b85dc00d2242");
            return;
        }
        if (chooseListDialog == null) {
            return;
        }
        chooseListDialog.closeDialog();
    }

    /**
     * The method's own T is independent of the class's item type. There is no null check, so this
     * must only be called while a dialog is attached.
     */
    public <T> Observable.Transformer<T, T> avoidStateLoss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bdbb2555ba29d6045dc5b1245f0fa60e", 4611686018427387904L)) {
            return (Observable.Transformer<T, T>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bdbb2555ba29d6045dc5b1245f0fa60e");
        }
        return this.chooseListDialog.avoidStateLoss();
    }

    public void setShowState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "3970275d9487b0988f4d24da7d1a64b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "3970275d9487b0988f4d24da7d1a64b0");
            return;
        }
        if (chooseListDialog == null) {
            return;
        }
        chooseListDialog.setState(state);
    }

    public void showToast(int resId, int duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(duration)}, this, changeQuickRedirect, false, "01afb5a3ae8d0ee640a8d926a9ace3b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(duration)}, this, changeQuickRedirect, false, "01afb5a3ae8d0ee640a8d926a9ace3b5");
            return;
        }
        if (chooseListDialog == null) {
            return;
        }
        chooseListDialog.showToast(resId, duration);
    }

    public Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75250cf8a7ffae09b56772472818ef4d", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75250cf8a7ffae09b56772472818ef4d");
        }
        // Callers must handle null whenever no dialog is attached.
        if (chooseListDialog == null) {
            return null;
        }
        return chooseListDialog.getActivity();
    }

    public void setItemSelected(String id, boolean isSelected) {
        if (PatchProxy.isSupport(new Object[]{id, new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "12233bba13f8a3f7231010d550a1e0f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "12233bba13f8a3f7231010d550a1e0f8");
            return;
        }
        if (chooseListDialog == null) {
            return;
        }
        chooseListDialog.setListItemSelected(id, isSelected);
    }

    public void setItemDeleted(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "a7834c88a4da09bb8356eb2533ed4cf4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "a7834c88a4da09bb8356eb2533ed4cf4");
            return;
        }
        if (chooseListDialog == null) {
            return;
        }
        chooseListDialog.setListItemDeleted(id);
    }

    /**
     * Retrying after an error means running loadData again.
     */
    public void errorIconClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35061700445e6665887eff29e13bf87b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35061700445e6665887eff29e13bf87b");
            return;
        }
        loadData();
    }

    /**
     * Triggers the first load, whose results reach the list only if setView has already attached
     * the dialog.
     */
    public void onViewCreated() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ded25bca489eb946dcb911f42c31d05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ded25bca489eb946dcb911f42c31d05");
            return;
        }
        loadData();
    }

    /**
     * Afterwards the forwarders become no-ops, and any code that uses mContext directly needs a
     * new setView first.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d81580624a25a552ff2f29ecd422f480", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d81580624a25a552ff2f29ecd422f480");
            return;
        }
        chooseListDialog = null;
        this.mContext = null;
    }

    public void setView(CommonInfoListDialog view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "aa0ed2d298545104e9be55b8fe5817f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "aa0ed2d298545104e9be55b8fe5817f2");
            return;
        }
        // A null view detaches the dialog but leaves mContext unchanged.
        this.chooseListDialog = view;
        if (chooseListDialog != null) {
            // Only the application context is kept, taken from the dialog's own context.
            mContext = chooseListDialog.getContext().getApplicationContext();
        }
    }

    public void itemEdit(Object editData) {
        if (PatchProxy.isSupport(new Object[]{editData}, this, changeQuickRedirect, false, "c6d2be626adf19b18fb672df2d895580", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editData}, this, changeQuickRedirect, false, "c6d2be626adf19b18fb672df2d895580");
            return;
        }
        // A null item ignores the request and does not notify the marker.
        if (editData == null) {
            return;
        }
        if (marker!=null) {
            marker.editButtonClicked();
        }
        // 0: edit mode
        jumpToEditPage((T) editData, 0);
    }

    public void onCommonInfoEditActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "9a3fb7ff2279bf34e82a7b51d734db74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "9a3fb7ff2279bf34e82a7b51d734db74");
            return;
        }
        // Without a list page config, there is no request code to match, so every result is
        // ignored.
        if (listPageConfig==null) {
            return;
        }
        // Only results for the edit page's own request code are handled; anything else passes
        // through untouched.
        if (requestCode == listPageConfig.startEditPageRequestCode) {
            if (data==null) {
                return;
            }
            Bundle result = data.getExtras();
            if (result==null) {
                return;
            }
            // The edit page returns the item as a Serializable extra under the "result" key; if
            // the extra is absent, nothing happens.
            ISelectItemData returnData = (ISelectItemData) result.getSerializable("result");
            if (returnData==null) {
                return;
            }
            // Any result code other than delete, edit or create, such as a plain back press, is
            // ignored.
            switch (resultCode) {
                case CommonInfoEditActivity.RESULT_CODE_DELETE_COMPLETE:
                    onDeleteComplete(returnData);
                    break;
                case CommonInfoEditActivity.RESULT_CODE_EDIT_COMPLETE:
                    onEditComplete(returnData);
                    break;
                case CommonInfoEditActivity.RESULT_CODE_CREATE_COMPLETE:
                    onCreateComplete(returnData);
                    break;
                default:
                    break;
            }
        }

    }
}
