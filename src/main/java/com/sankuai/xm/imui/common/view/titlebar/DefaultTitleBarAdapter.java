/*
 * Default TitleBarAdapter. createView inflates the bar, keeps its title and right-image views, and
 * adds it to the container, and every later setter and theme call works on those kept views.
 * Attach and detach do nothing, and unread counts are ignored.
 */
package com.sankuai.xm.imui.common.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.theme.Theme;
import com.sankuai.xm.imui.theme.ThemeUtils;

/**
 * The IM pages' own title bar: back and close on the left, the title, and an image button on the
 * right that shows only when asked.
 */
public class DefaultTitleBarAdapter implements TitleBarAdapter {

    /**
     * All three views are null until createView runs, so the setters must be called after it.
     */
    private View view;
    private TextView titleView;
    private ImageView rightImage;

    @Override
    public void onAttach(Activity activity) {
    }

    @Override
    public View createView(Context context, ViewGroup container) {
        // Inflated without attaching so the view is added exactly once below, and only when a
        // container is given.
        view = LayoutInflater.from(context).inflate(R.layout.xm_sdk_title_bar_default, container, false);
        titleView = (TextView) view.findViewById(R.id.xm_sdk_title_bar_text);
        rightImage = (ImageView) view.findViewById(R.id.xm_sdk_title_bar_right_image);
        if (container != null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // Paints only the bar's root view. Before createView the view is null, and applyBackground
        // paints nothing.
        ThemeUtils.applyBackground(theme.getBackgroundColor(), theme.getBackgroundDrawable(), view);
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onTitleTextChanged(String title) {
        setTitle(title);
    }

    @Override
    public void onUnreadCountChanged(int unreadCount) {
        // The default bar shows no unread count.
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        // The back and close views are looked up on each call rather than kept.
        view.findViewById(R.id.xm_sdk_title_bar_back).setOnClickListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        view.findViewById(R.id.xm_sdk_title_bar_close).setOnClickListener(listener);
    }

    public void showRightImage() {
        // There is no matching hide method, so once shown the image stays visible.
        rightImage.setVisibility(View.VISIBLE);
    }

    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    public void setRightEnabled(boolean enabled) {
        // Disabling keeps the image visible but stops it from handling clicks.
        rightImage.setEnabled(enabled);
    }
}
