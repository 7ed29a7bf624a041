/*
 * Shows the change-password form, checks the input locally and hands a valid old and new password
 * to a presenter that calls the server. The tip texts come from the instance() arguments, or from
 * the host activity's intent extras when those are non-empty. They are shown above the form and
 * passed on to the forgot-password screen. The presenter is created in onCreate and reports back
 * through the loading, success and failure callbacks, and it is told of pause, destroy and hidden
 * changes. Success and failure go first to a plugin hook that may handle them itself.
 */
package com.meituan.epassport.manage.modifypassword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.error.PassportErrorHandler;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.modifypassword.forgot.EPassportModifyForgotPasswordActivity;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

/**
 * 修改密码
 */
public class EPassportModifyPasswordFragment extends BaseFragment implements IEPassportModifyPasswordView {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Created in onCreate, so every click handler and lifecycle callback below assumes onCreate has
   * already run.
   */
  private IEPassportModifyPasswordPresenter mModifyPasswordPresenter;
  private SimpleActionBar mSimpleActionBar;
  private TextView mOriginalPasswordTv;
  private TextView mNewPasswordTv;
  private Button mCompleteBtn;
  /**
   * May be set by instance(first, second) before the fragment is attached, then replaced in
   * onCreate by a non-empty intent extra.
   */
  private String firstTips;
  private String secondTips;
  private TextView mFirstTipsTextView;
  private TextView mSecondTipsTextView;

  public static EPassportModifyPasswordFragment instance() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5bfb740c5177cfd9eda50838fadfd0cc", 4611686018427387904L)) {
      return (EPassportModifyPasswordFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5bfb740c5177cfd9eda50838fadfd0cc");
    }
    return new EPassportModifyPasswordFragment();
  }

  /**
   * Stores both tips in plain fields, not in fragment arguments, so after the system recreates the
   * fragment only the intent extras read in onCreate supply them.
   */
  public static EPassportModifyPasswordFragment instance(String firstTips, String secondTips) {
    if (PatchProxy.isSupport(new Object[]{firstTips, secondTips}, null, changeQuickRedirect, true, "b37b3badc4c4f24163bbc7d752f08340", 4611686018427387904L)) {
      return (EPassportModifyPasswordFragment) PatchProxy.accessDispatch(new Object[]{firstTips, secondTips}, null, changeQuickRedirect, true, "b37b3badc4c4f24163bbc7d752f08340");
    }
    EPassportModifyPasswordFragment fragment = new EPassportModifyPasswordFragment();
    fragment.setFirstTips(firstTips);
    fragment.setSecondTips(secondTips);
    return fragment;
  }

  public void setFirstTips(String firstTips) {
    this.firstTips = firstTips;
  }

  public void setSecondTips(String secondTips) {
    this.secondTips = secondTips;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "71230675e15c2e047d36baf9ed3e5553", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "71230675e15c2e047d36baf9ed3e5553");
      return;
    }
    super.onCreate(savedInstanceState);
    // The presenter is built before the intent check, so it exists even when the method returns
    // early.
    mModifyPasswordPresenter = new EPassportModifyPasswordPresenter(this);
    if (getActivity().getIntent() == null) return;
    // Intent extras win over factory values but never clear them. For example, instance("A", "B")
    // with first_tips "C" and no second_tips ends with firstTips "C" and secondTips "B".
    String firstTipsTemp = getActivity().getIntent().getStringExtra("first_tips");
    String secondTipsTemp = getActivity().getIntent().getStringExtra("second_tips");
    if (!TextUtils.isEmpty(firstTipsTemp)) {
      firstTips = firstTipsTemp;
    }
    if (!TextUtils.isEmpty(secondTipsTemp)) {
      secondTips = secondTipsTemp;
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "ded9d97b5cdd40134baaa00f22ab5fea", 4611686018427387904L)) {
      return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "ded9d97b5cdd40134baaa00f22ab5fea");
    }
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.epassport_fragment_change_pwd, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "79e304ce0472c1f90e0285034d036f2c", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "79e304ce0472c1f90e0285034d036f2c");
      return;
    }
    super.onViewCreated(view, savedInstanceState);

    mOriginalPasswordTv = view.findViewById(R.id.origin_pwd);
    mNewPasswordTv = view.findViewById(R.id.new_pwd);
    mCompleteBtn = view.findViewById(R.id.complete_button);
    // throttleFirst passes the first click and drops any others within one second, so a double tap
    // sends only one request.
    RxView.clicks(mCompleteBtn)
        .throttleFirst(1L, TimeUnit.SECONDS)
        .subscribe(view1 -> {
          if (PatchProxy.isSupport(new Object[]{view1}, this, changeQuickRedirect, false, "197744725f42e0f769eed2edaf29d0f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view1}, this, changeQuickRedirect, false, "197744725f42e0f769eed2edaf29d0f6");
            return;
          }
          doChangePassword();
        });
    mSimpleActionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
    mSimpleActionBar.showLeftImage();

    mFirstTipsTextView = view.findViewById(R.id.first_tips);
    mSecondTipsTextView = view.findViewById(R.id.second_tips);
    // With no first tip, the layout's own text stays; with no second tip, its view is removed from
    // the layout with GONE.
    if (!TextUtils.isEmpty(firstTips)) {
      mFirstTipsTextView.setText(firstTips);
    }
    if (TextUtils.isEmpty(secondTips)) {
      mSecondTipsTextView.setVisibility(View.GONE);
    } else {
      mSecondTipsTextView.setText(secondTips);
      mSecondTipsTextView.setVisibility(View.VISIBLE);
    }
    // The theme decides whether the forgot-password link is visible; its click handler is attached
    // either way.
    view.findViewById(R.id.forgot_old_password)
        .setVisibility(BizThemeManager.THEME.isShowForgetPasswordBtn() ? View.VISIBLE : View.GONE);
    RxView.clicks(view.findViewById(R.id.forgot_old_password))
        .throttleFirst(1L, TimeUnit.SECONDS)
        .subscribe(view1 -> {
          if (PatchProxy.isSupport(new Object[]{view1}, this, changeQuickRedirect, false, "82c3d843b76d5a1b0f4a271ed40bffae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view1}, this, changeQuickRedirect, false, "82c3d843b76d5a1b0f4a271ed40bffae");
            return;
          }
          // The current tips are passed on so the forgot-password screen shows the same texts.
          startActivity(EPassportModifyForgotPasswordActivity.buildIntent(getContext(), firstTips, secondTips));
        });

    // Subscribes the complete button to the combined state of both password fields through
    // StateObservable.
    StateObservable
        .assemble()
        .appendObservable(mOriginalPasswordTv)
        .appendObservable(mNewPasswordTv)
        .subscribe(mCompleteBtn);
  }

  /**
   * Sends the request only when checkParams passes. It then reads both fields again and gives them
   * to the presenter, which shows loading and answers through onModifyPasswordSuccess or
   * onModifyPasswordFailed.
   */
  private void doChangePassword() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a8f5c857557e94cdf8baf3cbe2ac6c57", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a8f5c857557e94cdf8baf3cbe2ac6c57");
      return;
    }
    if (checkParams()) {
      mModifyPasswordPresenter.changePassword(ViewUtils.getText(mOriginalPasswordTv),
          ViewUtils.getText(mNewPasswordTv));
    }
  }

  /**
   * Checks in order: old password present, new password present, then the new password accepted by
   * RegularUtils.isPassword. The first failure shows its toast and returns false, so each tap
   * shows at most one message.
   */
  private boolean checkParams() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "597812ff8eb985fc5ac07fcc3120bf82", 4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "597812ff8eb985fc5ac07fcc3120bf82");
    }
    if (TextUtils.isEmpty(ViewUtils.getText(mOriginalPasswordTv))) {
      showToast(StringUtils.getString(R.string.epassport_please_enter_origin_pwd));
      return false;
    }
    if (TextUtils.isEmpty(ViewUtils.getText(mNewPasswordTv))) {
      showToast(StringUtils.getString(R.string.epassport_please_enter_new_pwd));
      return false;
    }
    if (!RegularUtils.isPassword(ViewUtils.getText(mNewPasswordTv))) {
      showToast(R.string.epassport_password_rule);
      return false;
    }
    return true;
  }

  @Override
  public void onModifyPasswordSuccess() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c20a2d947161471156653aca09fc0472", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c20a2d947161471156653aca09fc0472");
      return;
    }
    // The request can finish after the user has left; a finishing activity gets neither a toast
    // nor a finish call.
    if (LifecycleUtils.isActivityFinish(getActivity())) {
      return;
    }
    // A hook that returns true has handled success itself, so the default toast and closing of the
    // activity are skipped.
    if (EPassportManagerPlugins.getEPassportModifyPasswordHook().onModifyPasswordSuccess(getActivity())) {
      return;
    }
    showToast(StringUtils.getString(R.string.epassport_change_pwd_success));
    getActivity().finish();
  }

  @Override
  public void onModifyPasswordFailed(Throwable e) {
    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "04779d1f3a47eda9b9b7045d75935928", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "04779d1f3a47eda9b9b7045d75935928");
      return;
    }
    if (LifecycleUtils.isActivityFinish(getActivity())) {
      return;
    }
    // Turns the raw throwable into an EpassportException before the hook and the toast see it.
    EpassportException exception =
        PassportErrorHandler.singleInstance().caughtException(e);
    if (EPassportManagerPlugins.getEPassportModifyPasswordHook().onModifyPasswordFailed(
        getActivity(), exception)) {
      return;
    }
    // A null result, or one not marked for display, shows nothing.
    if (exception != null && exception.isShow()) {
      showToast(exception.getShowMessage());
    }
  }

  /**
   * Gives the presenter side the hosting activity; this is null while the fragment is detached.
   */
  @Override
  public FragmentActivity getFragmentActivity() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b70e6738978238c05888a9e80cc0172c", 4611686018427387904L)) {
      return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b70e6738978238c05888a9e80cc0172c");
    }
    return getActivity();
  }

  @Override
  public void showLoading() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e38dd5a891aada9353ea497df16c87ef", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e38dd5a891aada9353ea497df16c87ef");
      return;
    }
    // showProgress comes from BaseFragment, and the presenter calls this when the request is
    // subscribed.
    showProgress(true);
  }

  @Override
  public void hideLoading() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5bc53b54c61d925cb38f34739eac01d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5bc53b54c61d925cb38f34739eac01d");
      return;
    }
    showProgress(false);
  }

  @Override
  public void onPause() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f57a7b9beeeecb0ffa80a574ee0b4ed1", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f57a7b9beeeecb0ffa80a574ee0b4ed1");
      return;
    }
    super.onPause();
    // Forwarded after super, so the presenter sees the same lifecycle order as the fragment.
    mModifyPasswordPresenter.onPause();
  }

  @Override
  public void onDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9f5f692507ef53b4cf477f021723b38", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9f5f692507ef53b4cf477f021723b38");
      return;
    }
    super.onDestroy();
    // The presenter's onDestroy unsubscribes the pending request, so it stops delivering results
    // to this destroyed fragment.
    mModifyPasswordPresenter.onDestroy();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    // The boolean is boxed as a Byte, 1 for true and 0 for false, for the patch dispatch.
    if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4eb2928b76c5b29e4c771b31d6538d1e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4eb2928b76c5b29e4c771b31d6538d1e");
      return;
    }
    super.onHiddenChanged(hidden);
    mModifyPasswordPresenter.onHiddenChanged(hidden);
  }
}
