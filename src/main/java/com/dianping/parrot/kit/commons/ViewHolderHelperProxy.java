/*
 * Merges several view-holder helpers into one. The constructor reflectively builds each class
 * named by ClassUtils whose name ends in FLAG_HELP, giving all of them the same item list and
 * style. If none was built, it falls back to DefaultViewHolderHelper. Both lookups then query the
 * helpers in order and take the first real answer.
 */
package com.dianping.parrot.kit.commons;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.dianping.parrot.kit.commons.interfaces.IViewHolderHelper;
import com.dianping.parrot.kit.commons.style.CommonListStyle;
import com.dianping.parrot.kit.utils.ClassUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ViewHolderHelperProxy extends IViewHolderHelper {

    /**
     * Never empty once initHelper returns.
     */
    private List<IViewHolderHelper> helpers;

    public ViewHolderHelperProxy(List<MessageWrapper> items, CommonListStyle style) {
        super(items, style);
        helpers = new ArrayList<>();
        initHelper();
    }

    private void initHelper() {

        // Each matching class needs a public constructor taking (List, CommonListStyle). Any
        // exception here, such as a missing class or constructor, ends the scan but keeps the
        // helpers already added.
        try {
            Set<String> classNames = ClassUtils.getFileNameByPackageName();
            if (classNames != null && classNames.size() > 0) {
                for (String className : classNames) {
                    if (!TextUtils.isEmpty(className) && className.endsWith(FLAG_HELP)) {
                        Class<?> clazz = Class.forName(className);
                        Constructor constructor = clazz.getConstructor(List.class, CommonListStyle.class);
                        IViewHolderHelper helper = (IViewHolderHelper) constructor.newInstance(mItems, mStyle);
                        helpers.add(helper);
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "has no generator viewHolder helper");
        }
        if (helpers != null && helpers.size() == 0){
            helpers.add(new DefaultViewHolderHelper(mItems, mStyle));
        }
    }

    public static final String FLAG_HELP = "ViewHolderHelper";

    private static final String TAG = ViewHolderHelperProxy.class.getSimpleName();

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // The first non-null holder wins, so helper order decides which helper handles a viewType
        // that several support.
        for (IViewHolderHelper helper : helpers) {
            ViewHolder holder = helper.getViewHolder(parent, viewType);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }

    @Override
    public int getItemType(int position) {
        for (IViewHolderHelper helper : helpers) {
            int type = helper.getItemType(position);
            if (type != -9999) {
                return type;
            }
        }
        // Reached when no helper claimed the position, meaning each returned -9999. A sent message
        // becomes type 0 and a received one type 1; a null wrapper or message also gives 0.
        MessageWrapper wrapper = mItems.get(position);
        return wrapper != null && wrapper.message != null ? wrapper.message.isSender() ? 0 : 1 : 0;
    }
}
