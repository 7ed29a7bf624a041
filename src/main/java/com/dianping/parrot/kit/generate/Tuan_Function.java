/*
 * Registers the "Tuan" function item: loadFunction appends one FunctionItemModel that ties the key
 * to a class named only by its fully qualified string, with no layouts involved.
 */
package com.dianping.parrot.kit.generate;

import com.dianping.parrot.annotation.model.FunctionItemModel;
import com.dianping.parrot.kit.template.IFunctionItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class Tuan_Function implements IFunctionItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void loadFunction(List<FunctionItemModel> list) {

        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "78cbe4e9165f4583fa645f206b6e15d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "78cbe4e9165f4583fa645f206b6e15d5");
            return;
        }

        // Appended to the caller's list; a null list throws, and repeated calls add duplicates.
        list.add(FunctionItemModel.build("Tuan", "com.dianping.communication.plugins.tuan.TuanFuntionItem"));
    }
}
