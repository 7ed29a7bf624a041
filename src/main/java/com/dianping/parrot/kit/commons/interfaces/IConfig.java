/*
 * Declares configuration access: registering a BellModel, listing every IFunction, and listing the
 * extra BellModel entries.
 */
package com.dianping.parrot.kit.commons.interfaces;

import com.dianping.parrot.kit.commons.model.BellModel;

import java.util.List;

public interface IConfig {
    void addBaseModels(BellModel baseModel);

    List<IFunction> getAllFunctions();

    List<BellModel> getExtraModels();

}
