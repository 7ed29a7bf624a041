/*
 * Contract for a pluggable banner: it builds its own view, reports overlay mode and is told when
 * destroyed.
 */
package com.sankuai.xm.imui.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IBannerAdapter {

    View onCreateView(LayoutInflater inflater, ViewGroup container);

    void onDestroy();

    boolean isOverlay();
}
