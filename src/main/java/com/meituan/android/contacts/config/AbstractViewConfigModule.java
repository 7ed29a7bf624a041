/*
 * Collects per-field view settings into an ordered map of CommonInfoItemConfigBean entries keyed
 * by field key. A field is described by calling begin(key), then any chained setters, then end().
 * begin resets every staging field to its default and sets the key, and end copies the staging
 * values into a new bean and stores it. All fields share one set of staging values, so begin and
 * end must bracket each field in turn. getCommonInfoItemConfigBeanMap exposes the live map, and
 * clear empties it.
 */
package com.meituan.android.contacts.config;

import com.meituan.android.contacts.model.bean.CommonInfoItemConfigBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.NoProguard;

import java.util.LinkedHashMap;
import java.util.Map;

@NoProguard
public abstract class AbstractViewConfigModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String[] chooseList;
    private Map<String, String> chooseMap;
    /**
     * Ordered by first insertion of a key; re-adding an existing key replaces its bean but keeps
     * its original position.
     */
    private LinkedHashMap<String, CommonInfoItemConfigBean> commonInfoItemConfigBeanMap;
    private String[] existConditions;
    private String hintText;
    private int inputType;
    private int inputTool;
    private boolean instruction;
    private String key;
    private boolean showPhoneBook;
    private String[] slaves;
    private String title;
    private boolean isNeedAddBlankBlockTop;
    private boolean isMultiLine;

    /**
     * Sets the non-null defaults but leaves title, hintText and key null, unlike defaultValue,
     * which sets them to empty strings; calling end() before any begin() therefore stores a bean
     * under a null key.
     */
    public AbstractViewConfigModule() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8069409e0420c4c1dcab13bb4176c7e2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8069409e0420c4c1dcab13bb4176c7e2");
            return;
        }
        this.commonInfoItemConfigBeanMap = new LinkedHashMap<>();
        this.inputType = 1;
        this.instruction = false;
        this.showPhoneBook = false;
        this.inputTool = 3;
        this.isNeedAddBlankBlockTop = false;
        this.isMultiLine = false;
    }

    /**
     * Abstract; nothing in this class calls it.
     */
    public abstract void configure();

    /**
     * Returns the live map, not a copy, so a caller's changes affect later reads.
     */
    public LinkedHashMap<String, CommonInfoItemConfigBean> getCommonInfoItemConfigBeanMap() {
        return this.commonInfoItemConfigBeanMap;
    }

    /**
     * Empties the map only; staging values from the last begin or setters stay until the next
     * begin.
     */
    public void clear() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "412da0967a192fe8e7953a92f2ca0969", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "412da0967a192fe8e7953a92f2ca0969");
        } else {
            this.commonInfoItemConfigBeanMap.clear();
        }
    }

    /**
     * Without the reset, values from the previous field would carry over: after
     * begin("a").title("A").end(), a call to begin("b").end() gives bean b the title "" rather
     * than "A".
     */
    public AbstractViewConfigModule begin(String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b18074e1dffb6631f69fc93baf6c3c72", 4611686018427387904L)) {
            return (AbstractViewConfigModule) PatchProxy.accessDispatch(args, this, redirect, false, "b18074e1dffb6631f69fc93baf6c3c72");
        }
        defaultValue();
        key(key);
        return this;
    }

    private void defaultValue() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "51b8985006b879e6780fc3a025c2896c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "51b8985006b879e6780fc3a025c2896c");
            return;
        }
        this.title = "";
        this.hintText = "";
        this.inputType = 1;
        this.instruction = false;
        this.showPhoneBook = false;
        this.key = "";
        // Array and map options fall back to null, not to empty values, so a bean built without
        // them carries nulls.
        this.chooseList = null;
        this.chooseMap = null;
        this.existConditions = null;
        this.slaves = null;
        this.inputTool = 3;
        this.isNeedAddBlankBlockTop = false;
        this.isMultiLine = false;
    }

    public AbstractViewConfigModule title(String title) {
        this.title = title;
        return this;
    }

    public AbstractViewConfigModule hintText(String hintText) {
        this.hintText = hintText;
        return this;
    }

    public AbstractViewConfigModule inputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public AbstractViewConfigModule instruction(boolean instruction) {
        this.instruction = instruction;
        return this;
    }

    public AbstractViewConfigModule showPhoneBook(boolean showPhoneBook) {
        this.showPhoneBook = showPhoneBook;
        return this;
    }

    public AbstractViewConfigModule key(String key) {
        this.key = key;
        return this;
    }

    /**
     * Stores the array reference as given, and end() hands that same reference to the bean, so
     * later changes to the array show up in it; chooseMap, existConditions and slaves work the
     * same way.
     */
    public AbstractViewConfigModule chooseList(String[] chooseList) {
        this.chooseList = chooseList;
        return this;
    }

    public AbstractViewConfigModule chooseMap(Map<String, String> chooseMap) {
        this.chooseMap = chooseMap;
        return this;
    }

    public AbstractViewConfigModule existConditions(String[] existConditions) {
        this.existConditions = existConditions;
        return this;
    }

    public AbstractViewConfigModule slaves(String[] slaves) {
        this.slaves = slaves;
        return this;
    }

    public AbstractViewConfigModule inputTool(int inputTool) {
        this.inputTool = inputTool;
        return this;
    }

    public AbstractViewConfigModule addBlankBlockTop(boolean isNeedAddBlankBlockTop) {
        this.isNeedAddBlankBlockTop = isNeedAddBlankBlockTop;
        return this;
    }

    public AbstractViewConfigModule multiLine(boolean isMultiLine) {
        this.isMultiLine = isMultiLine;
        return this;
    }

    /**
     * Does not reset the staging values, so calling end() twice without begin() puts an identical
     * new bean under the same key, replacing the first one.
     */
    public void end() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0dce4fe21216fb92b05a1088bc582ef4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0dce4fe21216fb92b05a1088bc582ef4");
            return;
        }
        CommonInfoItemConfigBean commonInfoItemConfigBean = new CommonInfoItemConfigBean();
        commonInfoItemConfigBean.title = this.title;
        commonInfoItemConfigBean.hintText = this.hintText;
        commonInfoItemConfigBean.inputType = this.inputType;
        commonInfoItemConfigBean.instruction = this.instruction;
        commonInfoItemConfigBean.showPhoneBook = this.showPhoneBook;
        commonInfoItemConfigBean.key = this.key;
        commonInfoItemConfigBean.chooseList = this.chooseList;
        commonInfoItemConfigBean.chooseMap = this.chooseMap;
        commonInfoItemConfigBean.existConditions = this.existConditions;
        commonInfoItemConfigBean.slaves = this.slaves;
        commonInfoItemConfigBean.inputTool = this.inputTool;
        commonInfoItemConfigBean.isNeedAddBlankBlockTop = this.isNeedAddBlankBlockTop;
        commonInfoItemConfigBean.isMultiLine = this.isMultiLine;
        // A duplicate key overwrites the earlier bean, and LinkedHashMap also accepts a null key.
        this.commonInfoItemConfigBeanMap.put(commonInfoItemConfigBean.key, commonInfoItemConfigBean);
    }
}
