/*
 * Stand-in for the Shield page framework's node list debug fragment (it lists the cell nodes of a
 * running Shield page). Shield's node tree is not in the tree, so this fragment has nothing to list
 * and shows no view.
 */
package com.dianping.shield.debug.node;

import android.support.v4.app.Fragment;

/** Shield's debug list of a page's nodes. */
public class NodeListDebugFragment extends Fragment {
}
