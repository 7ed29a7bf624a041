package com.sankuai.xm.imui.common.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.imui.theme.Theme;

/**
 * 标题栏Adapter基类
 *
 */
public interface BaseTitleBarAdapter {

    /**
     * 绑定Activity
     *
     * @param activity
     */
    void onAttach(Activity activity);

    /**
     * 创建标题栏View
     *
     */
    View createView(Context context, ViewGroup container);


    /**
     * 更新主题资源到View
     * @param theme
     */
    void onThemeChanged(Theme theme);


    /**
     * 解绑
     */
    void onDetach();
}
