package com.meituan.hotel.android.compat.template.base;

import android.support.v4.app.Fragment;

/**
 * The fragment that the template list fragments build on.
 */
public class BaseTemplateFragment extends Fragment {
}
