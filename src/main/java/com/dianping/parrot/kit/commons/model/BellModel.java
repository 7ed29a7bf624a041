/*
 * Holds the display setup for one message kind: send and receive layout ids, a holder class, and a
 * list of IFunction items. build turns ViewHolderModel and FunctionItemModel data into a BellModel
 * by loading classes by name. parse creates each function item through its public no-argument
 * constructor. Each method first defers to the patch redirect when a patch supports the call.
 */
package com.dianping.parrot.kit.commons.model;

import android.util.Log;

import com.dianping.parrot.annotation.model.FunctionItemModel;
import com.dianping.parrot.annotation.model.ViewHolderModel;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存接收消息以及自定义消息显示的相关配置信息
 */
public class BellModel {
    public static final String TAG = "BellModel";

    public static ChangeQuickRedirect changeQuickRedirect;
    public int sendLayout;
    public int receiveLayout;

    public Class viewHolder;
    public List<IFunction> functionItems;

    /**
     * Wraps the single function item in a new list; a null item is kept as a null element.
     */
    public BellModel(int sendLayout, int receiveLayout, Class viewHolder, IFunction functionItem) {
        Object[] objArr = {new Integer(sendLayout), new Integer(receiveLayout), viewHolder, functionItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd2baabd830d86afc2de4841b87d1ea5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd2baabd830d86afc2de4841b87d1ea5");
            return;
        }
        this.functionItems = new ArrayList();
        this.sendLayout = sendLayout;
        this.receiveLayout = receiveLayout;
        this.viewHolder = viewHolder;
        this.functionItems = new ArrayList();
        this.functionItems.add(functionItem);
    }

    /**
     * Stores the passed list itself, so the caller's later changes show through getFunctionItems,
     * and a null list stays null.
     */
    public BellModel(int sendLayout, int receiveLayout, Class viewHolder, List<IFunction> functionItems) {
        Object[] objArr = {new Integer(sendLayout), new Integer(receiveLayout), viewHolder, functionItems};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "789931c496be3b7df77355b77dadaa78", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "789931c496be3b7df77355b77dadaa78");
            return;
        }
        this.functionItems = new ArrayList();
        this.sendLayout = sendLayout;
        this.receiveLayout = receiveLayout;
        this.viewHolder = viewHolder;
        this.functionItems = functionItems;
    }

    /**
     * Returns null only when the holder class name cannot be loaded. A failure inside parse never
     * reaches here, because parse catches its own exceptions.
     */
    public static BellModel build(ViewHolderModel viewHolderModel, List<FunctionItemModel> functionItemModel) {
        Object[] objArr = {viewHolderModel, functionItemModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0e96978c9a37cd7919e6c789ebc5651b", 4611686018427387904L)) {
            return (BellModel) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0e96978c9a37cd7919e6c789ebc5651b");
        }
        try {
            return new BellModel(viewHolderModel.getSendLayoutId(), viewHolderModel.getReceiveLayoutId(), Class.forName(viewHolderModel.getViewHolderClass()), parse(functionItemModel));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Creates each named class in order and casts it to IFunction. The try wraps the whole loop,
     * so the first failure (a missing class, no public no-argument constructor, or the wrong type)
     * logs once and stops. With three entries where the second fails, the result holds only the
     * first. A null input list also lands in the catch and yields an empty list.
     */
    public static List<IFunction> parse(List<FunctionItemModel> functionItemModel) {
        Object[] objArr = {functionItemModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "acf809d4ed9797b15d89ead8ef71ff33", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "acf809d4ed9797b15d89ead8ef71ff33");
        }
        List<IFunction> functions = new ArrayList<>();
        try {
            for (FunctionItemModel model : functionItemModel) {
                functions.add((IFunction) Class.forName(model.getFunctionItem()).getConstructor(new Class[0]).newInstance(new Object[0]));
            }
        } catch (Exception e) {
            Log.e(TAG, "FunctionItemModel parse to IFunction Error");
        }
        return functions;
    }

    public int getSendLayout() {
        return this.sendLayout;
    }

    public int getReceiveLayout() {
        return this.receiveLayout;
    }

    public Class getViewHolder() {
        return this.viewHolder;
    }

    public List<IFunction> getFunctionItems() {
        return this.functionItems;
    }
}
