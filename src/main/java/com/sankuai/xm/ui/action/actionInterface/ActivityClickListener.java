package com.sankuai.xm.ui.action.actionInterface;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * The view may be null, so implementations must check it before use.
 */
public interface ActivityClickListener {
    /**
     * 处理点击事件
     * @param activity 打开的页面
     * @param view 发生触发点击事件的view
     */
    void onClick(Activity activity, @Nullable View view);
}
