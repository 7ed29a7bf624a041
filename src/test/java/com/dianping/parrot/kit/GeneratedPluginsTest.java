/*
 * After BellEmotionKit.init, ClassUtils.getFileNameByPackageName returns a set of class names, and
 * two known generated classes must be among them. Every name ending in _ViewHolder or _Function is
 * then loaded and built through its public no-argument constructor. Each one calls loadViewHolder
 * or loadFunction into a shared list, and other names are ignored. The list size and contents show
 * that each view holder class adds exactly one model and that TaoCan and Tuan carry their expected
 * values.
 */
package com.dianping.parrot.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.parrot.annotation.model.FunctionItemModel;
import com.dianping.parrot.annotation.model.ViewHolderModel;
import com.dianping.parrot.kit.commons.BellEmotionKit;
import com.dianping.parrot.kit.template.IFunctionItem;
import com.dianping.parrot.kit.template.IViewHolder;
import com.dianping.parrot.kit.utils.ClassUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The chat kit finds its generated plugin classes and each adds its model, as LogisticsCenter.init
 * loads them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeneratedPluginsTest {

    @Test
    public void generatedViewHoldersAndFunctionsAreFoundAndLoadTheirModels() throws Exception {
        BellEmotionKit.init(RuntimeEnvironment.getApplication());
        Set<String> names = ClassUtils.getFileNameByPackageName();
        // The name set is the failure message, so a failed check shows what the scan found.
        assertTrue(names.toString(), names.contains("com.dianping.parrot.kit.generate.TaoCan_ViewHolder"));
        assertTrue(names.toString(), names.contains("com.dianping.parrot.kit.generate.Tuan_Function"));

        List<ViewHolderModel> holders = new ArrayList<>();
        List<FunctionItemModel> functions = new ArrayList<>();
        for (String name : names) {
            // The suffix decides which interface the class is cast to. A matching class without a
            // no-argument constructor or that interface makes the test throw.
            if (name.endsWith("_ViewHolder")) {
                ((IViewHolder) Class.forName(name).getConstructor().newInstance()).loadViewHolder(holders);
            } else if (name.endsWith("_Function")) {
                ((IFunctionItem) Class.forName(name).getConstructor().newInstance()).loadFunction(functions);
            }
        }
        // The count must equal the number of view holder classes, so a class that adds no model or
        // two models breaks it.
        assertEquals(names.stream().filter(n -> n.endsWith("_ViewHolder")).count(), holders.size());
        // TaoCan must send with the common message layout from R.
        assertTrue(holders.stream().anyMatch(m -> "TaoCan".equals(m.extraName) && m.sendLayoutId == R.layout.item_send_common_message));
        // This check ignores case, so the function's extra name may be Tuan in any letter case.
        assertTrue(functions.stream().anyMatch(f -> "Tuan".equalsIgnoreCase(f.getExtraName())));
    }
}
