/*
 * Holds the settings for a common-info selection list: title buttons, empty-state text and icon,
 * single or multiple choice, a selection limit, the list presenter and request codes. Setters
 * store what they are given and return the same instance for chaining. processThemeConfig copies
 * the theme's title button drawable onto every title button, overwriting the drawable ids the
 * buttons were created with.
 */
package com.meituan.android.contacts.config;

import com.meituan.android.contacts.presenter.AbstractSelectListPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.NoProguard;

import java.util.List;

/**
 * 共同信息列表显示样式
 */
@NoProguard
public class ListPageConfig {
    /**
     * Static hook: when PatchProxy.isSupport accepts it, the constructor or processThemeConfig is
     * handled by PatchProxy.accessDispatch and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<TitleButtonBean> titleButtons;//标题右侧按钮

    /**
     * Set to -1 in the constructor, but left at 0 if the dispatched path skips that body.
     */
    private int numberMustSelect;//Checkbox选择上限
    public String emptyMsg;//无数据提示信息
    public int emptyIconResId;//无数据提示图标

    public boolean isEnableMultiChoose;//是否可多选

    /**
     * Marked transient, so Java serialization leaves the presenter out of the serialized config.
     */
    public transient AbstractSelectListPresenter commonInfoListPresenter;//页面处理类

    public int startEditPageRequestCode;//启动编辑信息页面请求码
    /**
     * The caller's array is stored as given, so later changes to that array show through
     * getAllRequestCode.
     */
    public int[] allRequestCode;//所有请求码

    public ListPageConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ListPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "36852e59ed8b3f4c6a5cc1f689465bc9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "36852e59ed8b3f4c6a5cc1f689465bc9");
            return;
        }
        // getNumberMustSelect returns -1 until setNumberMustSelect is called.
        numberMustSelect = -1;
    }

    /**
     * 设置标题按钮
     * @param titleButtons 按钮列表
     * @return
     */
    public ListPageConfig setTitleButtons(List<TitleButtonBean> titleButtons) {
        this.titleButtons = titleButtons;
        return this;
    }

    /**
     * 设置无数据显示信息
     * @param msg 信息
     * @param resId 图标
     * @return
     */
    public ListPageConfig setEmpty(String msg, int resId) {
        emptyMsg = msg;
        emptyIconResId = resId;
        return this;
    }

    /**
     * 设置是否多选
     * @param chooseMulti true 多选，false等于单选
     * @return
     */
    public ListPageConfig setEnableMultiChoose(boolean chooseMulti) {
        isEnableMultiChoose = chooseMulti;
        return this;
    }

    /**
     * 设置业务详情
     * @param presenter 业务
     * @return
     */
    public ListPageConfig setPresenter(AbstractSelectListPresenter presenter) {
        commonInfoListPresenter = presenter;
        return this;
    }

    /**
     * 设置编辑信息页面请求码
     * @param requestCode
     * @return
     */
    public ListPageConfig setStartEditPageRequestCode(int requestCode) {
        startEditPageRequestCode = requestCode;
        return this;
    }

    /**
     * 设置所有请求码
     * @return
     */
    public ListPageConfig setAllRequestCode(int[] requestCode) {
        allRequestCode = requestCode;
        return this;
    }

    public int getNumberMustSelect() {
        return numberMustSelect;
    }

    /**
     * Any int is accepted; there is no range check against -1 or the list size.
     */
    public ListPageConfig setNumberMustSelect(int num) {
        this.numberMustSelect = num;
        return this;
    }

    public List<TitleButtonBean> getTitleButtons() {
        return titleButtons;
    }

    public String getEmptyMsg() {
        return emptyMsg;
    }

    public int getEmptyIconResId() {
        return emptyIconResId;
    }

    public boolean isEnableMultiChoose() {
        return isEnableMultiChoose;
    }

    public AbstractSelectListPresenter getCommonInfoListPresenter() {
        return commonInfoListPresenter;
    }

    public int[] getAllRequestCode(){
        return allRequestCode;
    }

    /**
     * 处理 ThemeConfig，将主题的标题按钮图标应用到所有标题按钮
     * @param config
     */
    public void processThemeConfig(ThemeConfig config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect = ListPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b3ed5358d8bdea8889450e87b45e6667", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b3ed5358d8bdea8889450e87b45e6667");
            return;
        }
        // A null theme leaves every title button unchanged.
        if (config == null) {
            return;
        }
        // The id is read once and shared by all buttons; for example, three buttons created with
        // ids 1, 2 and 3 all end up holding iconId.
        int iconId = config.getTitleBtnDrawableID();
        // With no title buttons set there is nothing to change.
        if (titleButtons != null) {
            for (TitleButtonBean titleButtonBean : titleButtons) {
                titleButtonBean.drawableId = iconId;
            }
        }
    }
}
