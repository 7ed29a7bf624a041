/*
 * Contract through which each generated function class appends its item model to a list that the
 * caller owns.
 */
package com.dianping.parrot.kit.template;

import com.dianping.parrot.annotation.model.FunctionItemModel;

import java.util.List;

/**
 * Implemented by each generated *_Function class: adds its plugin's function item model.
 */
public interface IFunctionItem {
    void loadFunction(List<FunctionItemModel> list);
}
