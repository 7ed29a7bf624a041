/*
 * Holds the texts, item configuration maps and handler objects for a common-info edit page, set up
 * through chained setters that each return the same instance. The constructor fills default
 * Chinese texts for the delete button, both titles and the progress and confirm messages.
 * setNoticeMsg overrides only the messages passed non-empty, while setTitleText and
 * setDeleteButtonText overwrite theirs unconditionally. setViewConfigModule runs the module's
 * configure step before copying its item config map, so the stored map reflects the module as
 * configured. The getters return the stored references as they are.
 */
package com.meituan.android.contacts.config;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.contacts.model.bean.CommonInfoItemConfigBean;
import com.meituan.android.contacts.model.bean.CommonInfoItemViewDataBean;
import com.meituan.android.contacts.presenter.AbstractCommonInfoEditPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.NoProguard;

import java.util.LinkedHashMap;

/**
 * 共同信息列表编辑页显示样式
 */
@NoProguard
public class EditPageConfig {
    /**
     * Static hook checked at the start of the constructor, setNoticeMsg and setViewConfigModule;
     * when PatchProxy.isSupport accepts it for a call, PatchProxy.accessDispatch handles that call
     * and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String deleteButtonText;
    public String editPageTitleText;
    public String newPageTitleText;

    public String savingMessage;
    public String updatingMessage;
    public String deletingMessage;
    public String isSureDeleteMessage;

    /**
     * Insertion-ordered map that stays null until setViewConfigModule stores the module's map
     * here.
     */
    public LinkedHashMap<String, CommonInfoItemConfigBean> commonInfoItemConfigBeanMap;
    /**
     * Initial item values, stored as the whole map the caller passes to
     * setCommonInfoItemViewDataBeanMap; LinkedHashMap keeps the caller's insertion order.
     */
    public LinkedHashMap<String, CommonInfoItemViewDataBean> commonInfoItemViewDataBeanMap;

    /**
     * Marked transient, as is the checker below, so Java serialization leaves these handler
     * objects out of the serialized config.
     */
    public transient AbstractCommonInfoEditPresenter commonInfoEditPresenter;

    @Nullable
    public transient Object commonInfoChecker;

    public EditPageConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EditPageConfig.changeQuickRedirect;
        // When the call is dispatched, the default texts below are never assigned and every text
        // field stays null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e3c578a5f2a11793b88268dfa3481ba0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e3c578a5f2a11793b88268dfa3481ba0");
            return;
        }
        // Defaults used until a setter replaces them; setNoticeMsg keeps these for any message it
        // is given empty.
        deleteButtonText = "删除";
        editPageTitleText = "编辑";
        newPageTitleText = "新增";
        savingMessage = "正在保存...";
        updatingMessage = "正在更新...";
        deletingMessage = "正在删除...";
        isSureDeleteMessage = "确定删除该信息?";
    }

    /**
     * 设置标题
     * @param editPageTitleText 编辑标题
     * @param newPageTitleText 新增标题
     * @return Builder
     */
    public EditPageConfig setTitleText(String editPageTitleText, String newPageTitleText) {
        // Both titles are replaced as given, null or empty included, unlike the empty check in
        // setNoticeMsg.
        this.editPageTitleText = editPageTitleText;
        this.newPageTitleText = newPageTitleText;
        return this;
    }

    /**
     * 设置通知信息
     * @param SavingMessage 保存
     * @param UpdatingMessage 更新
     * @param DeletingMessage 删除
     * @param IsSureDeleteMessage 确定删除
     * @return Builder
     */
    public EditPageConfig setNoticeMsg(String SavingMessage, String UpdatingMessage, String DeletingMessage, String IsSureDeleteMessage) {
        Object[] objArr = {SavingMessage, UpdatingMessage, DeletingMessage, IsSureDeleteMessage};
        ChangeQuickRedirect changeQuickRedirect = EditPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ba369b470440b2c5260c829604e45166", 4611686018427387904L)) {
            return (EditPageConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ba369b470440b2c5260c829604e45166");
        }
        // Each message changes only when its argument is non-null and non-empty; for example
        // setNoticeMsg("", "更新中", null, "") replaces only updatingMessage and keeps the other
        // three defaults.
        if(!TextUtils.isEmpty(SavingMessage))
            this.savingMessage = SavingMessage;
        if(!TextUtils.isEmpty(UpdatingMessage))
            this.updatingMessage = UpdatingMessage;
        if(!TextUtils.isEmpty(DeletingMessage))
            this.deletingMessage = DeletingMessage;
        if(!TextUtils.isEmpty(IsSureDeleteMessage))
            this.isSureDeleteMessage = IsSureDeleteMessage;
        return this;
    }

    /**
     * 添加模块配置
     * @param viewConfigModule 模块
     * @return Builder
     */
    public EditPageConfig setViewConfigModule(AbstractViewConfigModule viewConfigModule) {
        Object[] objArr = {viewConfigModule};
        ChangeQuickRedirect changeQuickRedirect = EditPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e6c99f078c26408b4596d6b355aa397d", 4611686018427387904L)) {
            return (EditPageConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e6c99f078c26408b4596d6b355aa397d");
        }
        // configure() runs before the map is read, so whatever it sets up is reflected in the
        // returned map; a null module throws NullPointerException at this call.
        viewConfigModule.configure();
        // Replaces any earlier map reference instead of merging entries from a second module.
        commonInfoItemConfigBeanMap = viewConfigModule.getCommonInfoItemConfigBeanMap();
        return this;
    }

    /**
     * 设置业务监听
     * @return Builder
     */
    public EditPageConfig setPresenter(AbstractCommonInfoEditPresenter commonInfoEditPresenter) {
        this.commonInfoEditPresenter = commonInfoEditPresenter;
        return this;
    }

    /**
     * 设置验证规则
     * @return Builder
     */
    public EditPageConfig setChecker(@Nullable Object commonInfoChecker) {
        // Null is accepted and clears any checker set before.
        this.commonInfoChecker = commonInfoChecker;
        return this;
    }

    /**
     * 设置初始化值
     * @return Builder
     */
    public EditPageConfig setCommonInfoItemViewDataBeanMap(LinkedHashMap<String, CommonInfoItemViewDataBean> commonInfoItemViewDataBeanMap) {
        this.commonInfoItemViewDataBeanMap = commonInfoItemViewDataBeanMap;
        return this;
    }

    /**
     * 修改删除按钮文字
     * @param deleteButtonText
     * @return this
     */
    public EditPageConfig setDeleteButtonText(String deleteButtonText) {
        // No empty check here, so null or "" replaces the default text.
        this.deleteButtonText = deleteButtonText;
        return this;
    }

    public String getDeleteButtonText() {
        return deleteButtonText;
    }

    public String getEditPageTitleText() {
        return editPageTitleText;
    }

    public String getNewPageTitleText() {
        return newPageTitleText;
    }

    public String getSavingMessage(){
        return savingMessage;
    }
    public String getUpdatingMessage(){
        return updatingMessage;
    }
    public String getDeletingMessage(){
        return deletingMessage;
    }

    public String getIsSureDeleteMessage() {
        return isSureDeleteMessage;
    }

    public LinkedHashMap<String, CommonInfoItemConfigBean> getCommonInfoItemConfigBeanMap() {
        return commonInfoItemConfigBeanMap;
    }

    public LinkedHashMap<String, CommonInfoItemViewDataBean> getCommonInfoItemViewDataBeanMap() {
        return commonInfoItemViewDataBeanMap;
    }

    public AbstractCommonInfoEditPresenter getCommonInfoEditPresenter() {
        return commonInfoEditPresenter;
    }

    /**
     * Null when no checker was set or after setChecker(null).
     */
    @Nullable
    public Object getCommonInfoChecker() {
        return commonInfoChecker;
    }

    /**
     * 处理 ThemeConfig, 子类实现
     * @param config
     */
    public void processThemeConfig(ThemeConfig config) {
    }
}
