/*
 * Hosts a chat list inside a container fragment and relays lifecycle events to it. onCreateView
 * inflates the layout, then either reuses the ChatListFragment that the child fragment manager
 * already holds in frame_content or adds a new one, and stores it in contentFragment. onResume,
 * onPause and onHiddenChanged then drive that child, so they rely on onCreateView having run
 * first. Every overridden method first asks PatchProxy whether a replacement is registered for it;
 * if so, it dispatches the call there and skips its own body.
 */
package com.meituan.tripBiz.library.message.view;

import com.meituan.tripBiz.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.communication.ui.fragment.ChatListFragment;
import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TripMessageFragment extends Fragment {
    /**
     * Static, so one redirect target is shared by every instance of this class, and
     * PatchProxy.isSupport consults it on each call below.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Assigned only in onCreateView and null until then.
     */
    protected Fragment contentFragment;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When isSupport reports a redirect, accessDispatch runs instead and super.onCreate is not
        // reached here.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "ed1a526c2ba160cb91b365981ef70095", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "ed1a526c2ba160cb91b365981ef70095");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "fd668e16e9e5da26b0e1606cf956e0fa", 4611686018427387904L)) {
            // The redirected call's return value is cast to View and used as this fragment's view.
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "fd668e16e9e5da26b0e1606cf956e0fa");
        }

        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.trip_biz_message, container, false);

        // After recreation the child fragment manager restores its fragments, so adding
        // unconditionally would put a second chat list into frame_content.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.frame_content);
        if (existing instanceof ChatListFragment) {
            // A ChatListFragment still held by the child fragment manager is reused.
            contentFragment = existing;
        } else {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            // Otherwise a fresh ChatListFragment is added, which replaces the previous reference.
            contentFragment = new ChatListFragment();
            fragmentTransaction.add(R.id.frame_content,
                    contentFragment);
            // Unlike commit, this does not throw if state has already been saved, though the
            // addition may then be lost on a later restore.
            fragmentTransaction.commitAllowingStateLoss();
        }

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "e0c7f94eae83458afd1c54d1f544e1af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "e0c7f94eae83458afd1c54d1f544e1af");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f2c51f9e47b89018207ed9de84b66934", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f2c51f9e47b89018207ed9de84b66934");
            return;
        }
        LogUtil.d("tripBiz", "onResume");
        ((ChatListFragment) contentFragment).refreshData();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "55b530931227cc95c7f82a5a03d44caf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "55b530931227cc95c7f82a5a03d44caf");
            return;
        }
        LogUtil.d("tripBiz", "onPause");
        ((ChatListFragment) contentFragment).stopCurrentFragment();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ec94663b03cba1a856104e5ef753241f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ec94663b03cba1a856104e5ef753241f");
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The boolean goes into the argument array boxed as a Byte, 1 for hidden and 0 for shown.
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "2c75edb860c4a3098ed54401bf0afbe7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "2c75edb860c4a3098ed54401bf0afbe7");
            return;
        }
        // Hiding or showing this container is passed on, so the chat list receives the same hidden
        // flag.
        contentFragment.onHiddenChanged(hidden);
        super.onHiddenChanged(hidden);
        LogUtil.d("tripBiz", "onHiddenChanged  = " + hidden);
    }
}
