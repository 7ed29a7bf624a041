/*
 * Builds a process-wide static registry of BellModel entries from generated classes. init asks
 * ClassUtils for class names and creates each one ending in _ViewHolder or _Function through its
 * no-argument constructor. Each of those classes appends models into one of the two static lists,
 * and putBellModel then pairs view holders with function items by extraName, ignoring case.
 * Results accumulate in extraBellModels, which getExtraBellModels hands out as the live list, so
 * callers see only what has loaded by the time they ask.
 */
package com.dianping.parrot.kit.commons;

import android.util.Log;

import com.dianping.parrot.annotation.model.FunctionItemModel;
import com.dianping.parrot.annotation.model.ViewHolderModel;
import com.dianping.parrot.kit.commons.model.BellModel;
import com.dianping.parrot.kit.template.IFunctionItem;
import com.dianping.parrot.kit.template.IViewHolder;
import com.dianping.parrot.kit.utils.ClassUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * ViewHolder与FunctionItem加载中心
 */
public class LogisticsCenter {

    public static final String BELL_ROOT_PACKAGE = "com.dianping.parrot.kit.generate";
    /**
     * ViewHolder 注册集合
     */
    private static List<ViewHolderModel> viewHolderModels;
    /**
     * FunctionItem 注册集合
     */
    private static List<FunctionItemModel> functionItemModels;

    private static List<BellModel> extraBellModels;

    public static final String TAG = LogisticsCenter.class.getSimpleName();

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        viewHolderModels = new ArrayList<>();
        functionItemModels = new ArrayList<>();
        extraBellModels = new ArrayList<>();
    }

    /**
     * 加载全部的ViewHolder和FunctionItem
     */
    public synchronized static void init() {
        Object[] objects = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, true, "0af1e38d09d266651aa798ade07ebb0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, redirect, true, "0af1e38d09d266651aa798ade07ebb0d");
            return;
        }
        // Any exception, such as a missing class or a constructor that throws, ends the whole load
        // at that point. Models appended before it stay in the lists, but putBellModel is skipped,
        // so no BellModel is built.
        try {
            Set<String> names = ClassUtils.getFileNameByPackageName();
            // Class names matching neither suffix are ignored.
            for (String cls : names) {
                if (cls.endsWith("_ViewHolder")) { // ViewHolder 加载
                    ((IViewHolder) Class.forName(cls).getConstructor().newInstance()).loadViewHolder(viewHolderModels);
                } else if (cls.endsWith("_Function")) { // FunctionItem 加载
                    ((IFunctionItem) Class.forName(cls).getConstructor().newInstance()).loadFunction(functionItemModels);
                }
            }
            // Runs only after every scanned class has loaded, because the pairing needs both lists
            // complete.
            putBellModel();
        } catch (Exception e) {
            Log.e(TAG, "has exception when load view hold and function items");
        }
    }

    /**
     * 绑定ViewHolder和FunctionItem的绑定关系
     */
    private static void putBellModel() {
        Object[] objects = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, true, "3982a9980628369c9bb566a092ae1f53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, redirect, true, "3982a9980628369c9bb566a092ae1f53");
            return;
        }
        // Nothing is built unless both lists are non-empty, so function items with no view holders
        // at all produce no entries.
        if (viewHolderModels.size() > 0 && functionItemModels.size() > 0) {
            BellModel bellModel;
            for (ViewHolderModel viewHolderModel : viewHolderModels) {
                for (FunctionItemModel functionItemModel : functionItemModels) {
                    // A fresh list is made for each pair: it holds the item when the extraNames
                    // match ignoring case and stays empty otherwise. build is therefore called for
                    // every pair, so 2 view holders and 3 items give 6 calls, and each non-null
                    // result is kept.
                    List<FunctionItemModel> items = new ArrayList<>();
                    if (viewHolderModel.extraName.equalsIgnoreCase(functionItemModel.getExtraName())) {
                        items.add(functionItemModel);
                    }
                    bellModel = BellModel.build(viewHolderModel, items);
                    if (bellModel != null) {
                        extraBellModels.add(bellModel);
                    }
                }
            }

            // In a second pass, each function item whose extraName matches no view holder gets its
            // own BellModel holding just that item, with -1, -1 and null passed for the view
            // holder values.
            for (FunctionItemModel functionItemModel : functionItemModels) {
                if (!hasItem(viewHolderModels, functionItemModel)) {
                    List<FunctionItemModel> items = new ArrayList<>();
                    items.add(functionItemModel);
                    bellModel = new BellModel(-1, -1, null,
                            BellModel.parse(items));
                    extraBellModels.add(bellModel);
                }
            }
        }
    }

    /**
     * Reports whether any view holder's extraName equals the item's, ignoring case. A null or
     * empty list, or a null item, gives false.
     */
    public static boolean hasItem(List<ViewHolderModel> viewHolderModels, FunctionItemModel functionItemModel) {
        Object[] objects = {viewHolderModels, functionItemModel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, true, "f50d2f448a457cb7261d203ee1e441c9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objects, null, redirect, true, "f50d2f448a457cb7261d203ee1e441c9");
        }
        if (viewHolderModels == null) {
            return false;
        }
        if (viewHolderModels.size() <= 0) {
            return false;
        }

        if (functionItemModel == null) {
            return false;
        }

        for (ViewHolderModel viewHolderModel : viewHolderModels) {
            if (viewHolderModel.extraName.equalsIgnoreCase(functionItemModel.extraName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the same list the loader appends to, not a copy.
     */
    public static List<BellModel> getExtraBellModels() {
        return extraBellModels;
    }
}
