/*
 * Stand-in for the Shield page framework's whiteboard debug fragment (it shows the keys and values
 * on a running Shield page's whiteboard). No Shield page runs here, so this fragment has nothing to
 * show and shows no view.
 */
package com.dianping.shield.debug.whiteboard;

import android.support.v4.app.Fragment;

/** Shield's debug view of a page's whiteboard. */
public class WhiteBoardDebugFragment extends Fragment {
}
