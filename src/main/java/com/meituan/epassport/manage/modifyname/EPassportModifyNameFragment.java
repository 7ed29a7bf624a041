/*
 * Lets the user replace the stored contact name: it shows the current name read from
 * EPassportPersistUtil, takes a new one in a form field and, if that is not empty, passes it to
 * EPassportModifyNamePresenter. The presenter is created in onCreate and reports back through the
 * IEPassportModifyNameView callbacks this fragment implements: showLoading, hideLoading,
 * changeSuccess and changeFailed. Each outcome handler first checks the host activity, then offers
 * the result to a hook from EPassportManagerPlugins, and shows a toast only when the hook returns
 * false. onPause, onDestroy and onHiddenChanged are forwarded to the presenter, and its onDestroy
 * unsubscribes pending requests.
 */
package com.meituan.epassport.manage.modifyname;

import android.os.Bundle;
import com.jakewharton.rxbinding.view.RxView;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.error.PassportErrorHandler;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

public class EPassportModifyNameFragment extends BaseFragment implements IEPassportModifyNameView {

    /**
     * Created in onCreate, so it is in place before the view is built and before the lifecycle
     * callbacks that forward to it.
     */
    private EPassportModifyNamePresenter modifyNamePresenter;
    /**
     * Set in onViewCreated; changeName reads the new name from it.
     */
    private EPassportFormEditText formEditText;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Factory used by the host activity; it takes no arguments, so the fragment carries no
     * argument Bundle.
     */
    public static EPassportModifyNameFragment instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "eebbf27663cd61dea373e57cd3796d3e", 4611686018427387904L)) {
            return (EPassportModifyNameFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "eebbf27663cd61dea373e57cd3796d3e");
        }
        return new EPassportModifyNameFragment();
    }

    /**
     @see Fragment#onCreate(Bundle)
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3f4e8a3c57187165d7d2939c711090e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3f4e8a3c57187165d7d2939c711090e0");
            return;
        }
        super.onCreate(savedInstanceState);
        modifyNamePresenter = new EPassportModifyNamePresenter(this);
    }

    /**
     @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "dc4c26d01c2529f49f802a632bcaffda", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "dc4c26d01c2529f49f802a632bcaffda");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
                R.layout.epassport_fragment_change_name, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "2bbdcf5192ea4759e2483692a8ff1a6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "2bbdcf5192ea4759e2483692a8ff1a6f");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        SimpleActionBar actionBar = view.findViewById(R.id.action_bar);
        actionBar.showLeftImage();
        TextView currentNameView = view.findViewById(R.id.origin_account_name);
        formEditText = view.findViewById(R.id.ep_name_edit);
        // spacer on the left side of the input field
        View leftSpacer = new View(getContext());
        // ViewGroup.LayoutParams sizes are in pixels, so the spacer is 30 px wide and 1 px tall
        // and only adds horizontal space before the text.
        leftSpacer.setLayoutParams(new ViewGroup.LayoutParams(30, 1));
        formEditText.addLeftView(leftSpacer);

        // Shows the name last saved through EPassportPersistUtil after a label meaning "original
        // contact name:"; the presenter writes the new name there on success.
        currentNameView.setText("原联系人姓名：" + EPassportPersistUtil.getBizName());
        Button btn = view.findViewById(R.id.new_name_complete_button);
        // The button background comes from the current BizThemeManager theme rather than from the
        // layout.
        btn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        // Routes the click through changeName, which checks for empty input before calling the
        // presenter.
        btn.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "7787f86d6d653000f5d5aeb8348f8c22", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "7787f86d6d653000f5d5aeb8348f8c22");
                return;
            }
            changeName();
        });

        // throttleFirst passes the first click and drops any others within one second; for
        // example, taps at 0 ms and 400 ms lead to a single changeName call.
        RxView.clicks(btn).throttleFirst(1L,
                TimeUnit.SECONDS).subscribe(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "463d8ca59000dcef08599f36809aa97f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "463d8ca59000dcef08599f36809aa97f");
                return;
            }
            changeName();
        });

        // Subscribes the button to an observable assembled by StateObservable from the name
        // field's EditText.
        StateObservable.assemble().appendObservable
                (formEditText
                        .getEditText()).subscribe(btn);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty; then a toast saying the new contact name
     * cannot be empty is shown and no request is made. Text made only of spaces is not empty and
     * is sent.
     */
    private void changeName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d924889842551085b9db40790cebcbe1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d924889842551085b9db40790cebcbe1");
            return;
        }
        if (!TextUtils.isEmpty(formEditText.getText())) {
            modifyNamePresenter.changeName(formEditText.getText());
        } else {
            showToast("新联系人姓名不可为空");
        }
    }


    @Override
    public void changeSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0fa5e73547edd7cbb792a2d38f9cc1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0fa5e73547edd7cbb792a2d38f9cc1b");
            return;
        }

        // If LifecycleUtils reports the host activity as finished, the result is dropped and no
        // toast or finish() is attempted.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }

        // The plugin hook gets the first say; if it returns true, the default toast and finish are
        // skipped.
        if (EPassportManagerPlugins.getEPassportModifyNameHook().changeSuccess(getActivity())) {
            return;
        }

        showToast(R.string.epassport_name_changed);
        // Ends the flow by closing the host activity; the presenter has already stored the new
        // name.
        getActivity().finish();
    }

    @Override
    public void changeFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "86c376240f6c2518caf8f5d42aea2330", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "86c376240f6c2518caf8f5d42aea2330");
            return;
        }

        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // Converts the raw throwable into an EpassportException; the result can be null, which the
        // hook receives as is and the check below tolerates.
        EpassportException e = PassportErrorHandler.singleInstance().caughtException(throwable);
        if (EPassportManagerPlugins.getEPassportModifyNameHook().changeFailed(getActivity(), e)) {
            return;
        }
        // Only a non-null exception flagged as showable produces a toast; otherwise the failure
        // shows nothing beyond the loading indicator being hidden.
        if (e != null && e.isShow()) {
            showToast(e.getShowMessage());
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b7eec8066a1aa83287010bbb20ebec6", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b7eec8066a1aa83287010bbb20ebec6");
        }
        // Returns the host activity, which getActivity gives as null while the fragment is not
        // attached.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6a544721eff5965b8885f131981dbe9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6a544721eff5965b8885f131981dbe9");
            return;
        }
        // showProgress comes from BaseFragment; the presenter calls this just before sending the
        // request.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c447fe3cded42e5f964777083aadbc0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c447fe3cded42e5f964777083aadbc0a");
            return;
        }
        showProgress(false);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b5c86d2673a253248f9ed8e62fa3a4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b5c86d2673a253248f9ed8e62fa3a4a");
            return;
        }
        super.onPause();
        modifyNamePresenter.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9b5b9e2172a7fb38cfe1e75d9494bf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9b5b9e2172a7fb38cfe1e75d9494bf3");
            return;
        }
        super.onDestroy();
        // Forwarded so the presenter clears its subscriptions and pending responses stop reaching
        // this view.
        modifyNamePresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The boolean argument is passed to PatchProxy as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9cef39d8f9b6596cb32663bfbd36604b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9cef39d8f9b6596cb32663bfbd36604b");
            return;
        }
        super.onHiddenChanged(hidden);
        modifyNamePresenter.onHiddenChanged(hidden);
    }

}
