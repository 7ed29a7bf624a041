/*
 * Pairs the key "TaoCan" with its plugin's class name, given as a string so this module never
 * compiles against it. A second call adds a duplicate entry.
 */
package com.dianping.parrot.kit.generate;

import com.dianping.parrot.annotation.model.FunctionItemModel;
import com.dianping.parrot.kit.template.IFunctionItem;

import java.util.List;

/**
 * Adds the "TaoCan" function item to the given list. Each call appends one entry.
 */
public class TaoCan_Function implements IFunctionItem {

    @Override
    public void loadFunction(List<FunctionItemModel> list) {
        list.add(FunctionItemModel.build("TaoCan", "com.dianping.communication.plugins.taocan.TaoCanFuntionItem"));
    }
}
