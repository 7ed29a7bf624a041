/*
 * Provides a dialog fragment that shows a shared frame with done and cancel buttons around a
 * content area that each subclass fills, and forwards button clicks and lifecycle events to a
 * presenter. setPresenter stores the presenter and registers this dialog with it as its view, so
 * the presenter can call back into showToast, closeDialog and getResult. Every forwarding step
 * checks the presenter for null, so a dialog without a presenter still shows but its buttons and
 * lifecycle hooks do nothing. getBundle builds arguments for a dialog that slides in at the bottom
 * and takes two thirds of the screen height.
 */
package com.meituan.android.contacts.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meituan.android.contacts.R;
import com.meituan.android.base.BaseConfig;
import com.meituan.android.contacts.base.ui.AbsoluteDialogFragment;
import com.meituan.android.contacts.presenter.ICommonSelectDialogPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 公共的选择对话框
 *
 * @param <T> Result
 */
public abstract class CommonSelectDialog<T> extends AbsoluteDialogFragment implements View.OnClickListener, ICommonSelectDialog<T> {

    public static final int CONST_3 = 3;
    /**
     * Delay in milliseconds that closeDialog waits before dismissing, so 100 is a tenth of a
     * second.
     */
    public static final int CLOSE_DIALOG_DELAYTIME = 100;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setPresenter runs, and every callback below returns early or skips
     * forwarding while it is null.
     */
    public ICommonSelectDialogPresenter presenter;

    @NonNull
    public static Bundle getBundle() {
        // When PatchProxy reports a redirect for this method, its dispatched result is returned
        // and the body is skipped; every method in this file opens with the same check.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6ffafa6a80602bed4655718d22bb47ee", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6ffafa6a80602bed4655718d22bb47ee");
        }
        // The height entry multiplies before dividing in integer math, so a 1001 pixel tall screen
        // gives 2002 / 3 = 667 rather than 333 * 2 = 666.
        Bundle bundle = new Bundle();
        bundle.putInt("animation", R.style.trip_hplus_contacts_push_bottom);
        bundle.putInt("gravity", Gravity.BOTTOM);
        // 对话框高度为屏幕高度的三分之二
        bundle.putInt("height", BaseConfig.getHeightPixels() * 2 / 3);
        return bundle;
    }

    /**
     * Set the presenter before the fragment is created, because onCreate only forwards to a
     * presenter that is already stored.
     */
    public void setPresenter(@NonNull ICommonSelectDialogPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, this, changeQuickRedirect, false, "367b15f8dd607c767518480743a578d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{presenter}, this, changeQuickRedirect, false, "367b15f8dd607c767518480743a578d9");
            return;
        }
        this.presenter = presenter;
        presenter.setCommonChooseViewInterface(this);
    }

    @Override
    @UiThread
    public void showToast(String text, int duration) {
        if (PatchProxy.isSupport(new Object[]{text, duration}, this, changeQuickRedirect, false, "dabcb486d9585f61949ab62cccdbd435", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text, duration}, this, changeQuickRedirect, false, "dabcb486d9585f61949ab62cccdbd435");
            return;
        }
        // Uses getActivity() as the context, so the fragment must be attached when the presenter
        // asks for a toast.
        Toast.makeText(getActivity(), text, duration).show();
    }

    @Override
    public void closeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d565c1f7a83517495d7da340dd7c062", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d565c1f7a83517495d7da340dd7c062");
            return;
        }
        // Dismissal is posted to the main looper and runs after the delay rather than at once, and
        // dismissAllowingStateLoss lets it go through even if the host has already saved its state
        // in the meantime.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "febf026b66957c1915de0b2f20f1f6d2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "febf026b66957c1915de0b2f20f1f6d2");
                    return;
                }
                dismissAllowingStateLoss();
            }
        }, CLOSE_DIALOG_DELAYTIME);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "bdea6f96993fe93ff6abde1d462f34cc", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "bdea6f96993fe93ff6abde1d462f34cc");
        }
        // The frame is inflated without attaching it to the container, and its ll_content
        // LinearLayout is handed to the subclass's addContentView to fill the middle.
        View view = inflater.inflate(R.layout.trip_hplus_contacts_layout_common_choose, container, false);
        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        addContentView(inflater, llContent);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "051d4bfb180ea40c357ad5ac945877cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "051d4bfb180ea40c357ad5ac945877cc");
            return;
        }
        if (presenter == null) {
            return;
        }
        // Done passes the subclass's current getResult() value to the presenter, cancel passes
        // nothing, and a click from any other view is ignored.
        if (v.getId() == R.id.btn_choose_done) {
            // 完成选择点击
            presenter.finishSelectClicked(getResult());
        } else if (v.getId() == R.id.btn_choose_cancel) {
            // 取消选择点击
            presenter.cancelSelectClicked();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "18928ca18e7a2650d0b654291b98c13f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "18928ca18e7a2650d0b654291b98c13f");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The buttons are wired here, after onCreateView has built the view, so both ids must
        // exist in the shared layout.
        view.findViewById(R.id.btn_choose_done).setOnClickListener(this);
        view.findViewById(R.id.btn_choose_cancel).setOnClickListener(this);
        if (presenter != null) {
            // The presenter is told only after both listeners are in place, so a click cannot
            // arrive before this point.
            presenter.onViewCreated();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cab0923c1fb968bd1d5fcb223156cb61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cab0923c1fb968bd1d5fcb223156cb61");
            return;
        }
        // super runs first so the fragment is fully created before the presenter reacts.
        super.onCreate(savedInstanceState);
        if (presenter != null) {
            presenter.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb2e63ae3767dccfad2bfe0bc0cf674d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb2e63ae3767dccfad2bfe0bc0cf674d");
            return;
        }
        super.onDestroy();
        // The presenter hears onDestroy after the fragment's own teardown has run.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
