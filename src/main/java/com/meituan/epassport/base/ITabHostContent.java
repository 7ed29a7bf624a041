/*
 * Describes one tab as two int resource ids and a Fragment class, so a fragment type rather than
 * an instance is handed over.
 */
package com.meituan.epassport.base;

import android.support.v4.app.Fragment;

/**
 * One tab of BaseTabActivity: its title and icon resources and the fragment it shows.
 */
public interface ITabHostContent {
    int getResName();

    int getResIcon();

    Class<? extends Fragment> getClz();
}
