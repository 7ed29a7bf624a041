/*
 * Collects the function items of the models registered through addBaseModels together with the
 * extra models supplied by LogisticsCenter.
 */
package com.dianping.parrot.kit.commons;

import com.dianping.parrot.kit.commons.interfaces.IConfig;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.dianping.parrot.kit.commons.model.BellModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultConfig implements IConfig {

    public List<BellModel> baseModels;
    public List<IFunction> allFunctions;

    public DefaultConfig() {
        baseModels = new ArrayList<BellModel>();
    }

    @Override
    public void addBaseModels(BellModel model) {
        baseModels.add(model);
    }

    @Override
    public List<BellModel> getExtraModels() {
        return LogisticsCenter.getExtraBellModels();
    }

    /**
     * Each call rebuilds allFunctions from scratch, taking base models before extra ones, in list
     * order. Models with null or empty function lists are skipped, as are functions whose getName
     * returns null, and duplicates are kept. For example, two base models with functions A and B
     * plus an extra model holding one unnamed function give the list A, B.
     */
    @Override
    public List<IFunction> getAllFunctions() {
        allFunctions = new ArrayList();
        List<BellModel> bellModels = new ArrayList<BellModel>();
        bellModels.addAll(baseModels);
        bellModels.addAll(getExtraModels());
        if (bellModels.size() > 0) {
            for (BellModel bellModel : bellModels) {
                if (bellModel.getFunctionItems() != null &&
                        bellModel.getFunctionItems().size() > 0) {
                    for (IFunction iFunction : bellModel.getFunctionItems()) {
                        if (iFunction.getName() != null) {
                            allFunctions.add(iFunction);
                        }
                    }
                }
            }
        }
        return allFunctions;
    }
}
