/*
 * Shows a dialog fragment for logging in with a mobile number and a voice verification code, and
 * passes the login result up to an owning controller. The static of method replaces any fragment
 * already added under the class's simple name with a new one that carries the given arguments and
 * owner. onCreateView then inflates the layout, builds a YodaVoiceOwner and a
 * YodaVoiceLoginPresenter, binds the views and wires the toolbar and submit button. The submit
 * button builds a MobileLoginInfo from the fields and hands it to the presenter, which received
 * this fragment as its ViewControllerOwner; onPostSuccess and onPostFailure forward results to
 * parentOwner unless the host is gone. Most methods start with a PatchProxy guard that, when
 * isSupport returns true, runs accessDispatch in place of the body.
 */
package com.meituan.epassport.component.voice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.view.TickerInputText;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 验证码登录页面，fragment
 */
public class YodaVoiceFragment extends SimpleDialogFragment<BizApiResponse<User>, Map<String, String>> {

    /**
     * Passed to every PatchProxy guard in this class, including those in the anonymous click
     * listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Button mobileButton;
    protected TextView internCode;
    protected EditText verificationCode;
    protected EditText phoneNumber;
    private TickerInputText phoneNumInputView;
    private SimpleActionBar mToolbar;
    /**
     * Created in init, so it stays null until onCreateView has run, which is why onPause and
     * onDestroy check it.
     */
    private YodaVoiceOwner yodaVoiceOwner;
    private YodaVoiceLoginPresenter voiceLoginPresenter;
    /**
     * Receives the login results; of sets it before the fragment is added. A fragment built
     * through the public constructor without setParentOwner leaves it null, a case isMayBeCrashed
     * handles.
     */
    private ViewControllerOwner<BizApiResponse<User>> parentOwner;

    public YodaVoiceFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7ce3241497635c158420dd14e49e30f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7ce3241497635c158420dd14e49e30f", new Class[0], Void.TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "99667657bdbbd77a91ed0c6dee17c6c1", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "99667657bdbbd77a91ed0c6dee17c6c1", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the view is returned to the fragment framework, which
        // attaches it itself.
        View contentView = inflater.inflate(R.layout.epassport_v2_login_voice, container, false);
        // Views, presenter and listeners must exist before the view is returned, so that a click
        // can never reach an unset field.
        init(contentView);
        ViewUtils.setApplicationBackground((ViewGroup) contentView.findViewById(R.id.root));
        return contentView;
    }

    public void setParentOwner(ViewControllerOwner<BizApiResponse<User>> parentOwner) {
        this.parentOwner = parentOwner;
    }

    /**
     * 如果之前存在该的TAG的Fragment，会先移除掉
     *
     * @param owner 拥有者
     * @param args fragment参数
     * @return 如果fragment真正被添加，返回true，否则false
     * @throws EpassportException 出错时抛出
     */
    public static boolean of(ViewControllerOwner<BizApiResponse<User>> owner, Bundle args) throws EpassportException {
        // The target passed is null because this is a static method with no instance.
        if (PatchProxy.isSupport(new Object[]{owner, args}, null, changeQuickRedirect, true, "dd15ad197d66742afb93c0c3288fd21d", 4611686018427387904L, new Class[]{ViewControllerOwner.class, Bundle.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{owner, args}, null, changeQuickRedirect, true, "dd15ad197d66742afb93c0c3288fd21d", new Class[]{ViewControllerOwner.class, Bundle.class}, Boolean.TYPE)).booleanValue();
        }
        boolean committed;
        // A null owner returns false without touching any FragmentManager.
        if (owner == null) {
            return false;
        }
        FragmentManager fragmentManager = owner.getOwnerFragmentManager();
        // A destroyed manager makes the method return false with nothing added.
        boolean alive = !fragmentManager.isDestroyed();
        if (alive) {
            try {
                // Flushing pending transactions first lets findFragmentByTag see a fragment whose
                // earlier add is still queued, so a second copy does not end up under the same
                // tag.
                fragmentManager.executePendingTransactions();
                YodaVoiceFragment oldFragment = (YodaVoiceFragment) fragmentManager.findFragmentByTag(YodaVoiceFragment.class.getSimpleName());
                if (oldFragment != null) {
                    // commitAllowingStateLoss does not throw after the host has saved its state.
                    // The removal and the later add are two separate transactions.
                    fragmentManager.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
                }
                // Any Throwable in this block, for example a ClassCastException from the tag
                // lookup or a failure here, surfaces as an EpassportException with a fixed
                // message.
                YodaVoiceFragment newFragment = YodaVoiceFragment.class.newInstance();
                newFragment.setArguments(args);
                newFragment.setParentOwner(owner);
                fragmentManager.beginTransaction().add(newFragment, YodaVoiceFragment.class.getSimpleName()).commitAllowingStateLoss();
                // True means both transactions were committed, not that the fragment is already on
                // screen, since commits run asynchronously.
                committed = true;
            } catch (Throwable t) {
                throw new EpassportException("cannot show SMS verification fragment");
            }
        } else {
            committed = false;
        }
        return committed;
    }

    private void init(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, "b29270805a7653d1a59dd9c97c6e6bcd", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, "b29270805a7653d1a59dd9c97c6e6bcd", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The owner and presenter are built before initMobileView because the submit click
        // listener uses voiceLoginPresenter.
        yodaVoiceOwner = new YodaVoiceOwner(this, contentView);
        voiceLoginPresenter = new YodaVoiceLoginPresenter(this);
        initMobileView(contentView);
        // Must follow initMobileView, which assigns mToolbar; called earlier it would dereference
        // null.
        initViewAction();
    }

    private void initViewAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "90bb9b142b147fa71d8f20c615c46468", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "90bb9b142b147fa71d8f20c615c46468", new Class[0], Void.TYPE);
            return;
        }
        mToolbar.setLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, YodaVoiceFragment.this, changeQuickRedirect, false, "a4bd0281ce3d48b283a9b72d2c7e24d1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, YodaVoiceFragment.this, changeQuickRedirect, false, "a4bd0281ce3d48b283a9b72d2c7e24d1", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Dismisses only while attached to an activity.
                if (getActivity() != null) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d474f0a7216ad826eb9df46735a6432", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d474f0a7216ad826eb9df46735a6432", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // onPause can run even when onCreateView never created the owner.
        if (yodaVoiceOwner != null) {
            yodaVoiceOwner.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29aa1f68443e7541a7a59e8e44ec3fa0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29aa1f68443e7541a7a59e8e44ec3fa0", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (yodaVoiceOwner != null) {
            yodaVoiceOwner.onDestroy();
        }
    }

    /**
     * 手机验证码登录页面初始化
     *
     * @param contentView rootview
     */
    private void initMobileView(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, "9c4f0006dd21ecc7e5c2166079d4c954", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, "9c4f0006dd21ecc7e5c2166079d4c954", new Class[]{View.class}, Void.TYPE);
            return;
        }
        mobileButton = (Button) contentView.findViewById(R.id.mobile_controller_btn);
        internCode = (TextView) contentView.findViewById(R.id.international_code);
        verificationCode = (EditText) contentView.findViewById(R.id.sms_code);
        phoneNumber = (EditText) contentView.findViewById(R.id.phone_number);
        phoneNumInputView = (TickerInputText) contentView.findViewById(R.id.container_phone);
        // Gives the countdown button of the phone field the voice-code label.
        phoneNumInputView.setCountDownButtonText(R.string.epassport_retrieve_voice_code);
        mToolbar = (SimpleActionBar) contentView.findViewById(R.id.weak_action_bar);
        // 如果需要海外，展示和不展示两种模式
        internCode.setVisibility(ParamMeasureSpec.isRegionVisible(mode()) ? View.VISIBLE : View.GONE);
        // Each click reads the fields afresh through produceMobile and starts a new presenter
        // execution.
        mobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, YodaVoiceFragment.this, changeQuickRedirect, false, "4d0d45c86e5d039a91c5a7c9ad6c516f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, YodaVoiceFragment.this, changeQuickRedirect, false, "4d0d45c86e5d039a91c5a7c9ad6c516f", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                voiceLoginPresenter.execute(produceMobile());
            }
        });
    }

    @Override
    public int mode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a012068e7f67d4b5715a9e3dad3e2ec0", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a012068e7f67d4b5715a9e3dad3e2ec0", new Class[0], Integer.TYPE)).intValue();
        }
        // Every call returns ParamMeasureSpec.produceLoginMode(), so the field visibility set in
        // initMobileView and the choice made in produceMobile use the same mode.
        return ParamMeasureSpec.produceLoginMode();
    }

    @Override
    public void onPostSuccess(BizApiResponse<User> result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "c0b5af88bffb67c81af75a748c6eb910", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "c0b5af88bffb67c81af75a748c6eb910", new Class[]{BizApiResponse.class}, Void.TYPE);
            return;
        }
        // Stops before parentOwner is dereferenced, since it may be null or the activity may be
        // gone.
        if (isMayBeCrashed()) {
            return;
        }
        parentOwner.onPostSuccess(result);
    }

    @Override
    public void onPostFailure(EpassportException e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "8b2a13a1ef73dbe5336c573433c8ed0e", 4611686018427387904L, new Class[]{EpassportException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "8b2a13a1ef73dbe5336c573433c8ed0e", new Class[]{EpassportException.class}, Void.TYPE);
            return;
        }
        // Same guard as in onPostSuccess, applied to failures.
        if (isMayBeCrashed()) {
            return;
        }
        parentOwner.onPostFailure(e);
    }

    private boolean isMayBeCrashed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c4c1aac6de4e4401268ccd0b673b27c3", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c4c1aac6de4e4401268ccd0b673b27c3", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The host activity is gone or the owner was lost: abort and tell the user
        boolean mayBeCrashed = false;
        // Three cases: no activity or a finishing activity gives true without dismissing; a live
        // activity with a null parentOwner dismisses the dialog and gives true; otherwise false
        // and no toast.
        if (getActivity() == null || getActivity().isFinishing()) {
            mayBeCrashed = true;
        } else if (parentOwner == null && !getActivity().isFinishing()) {
            dismissAllowingStateLoss();
            mayBeCrashed = true;
        }
        if (mayBeCrashed) {
            // Uses the application context because getActivity() may be null at this point.
            ToastUtil.show(V2SdkDelegate.application, "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u5c1d\u8bd5\u91cd\u65b0\u767b\u5f55");
        }
        return mayBeCrashed;
    }

    public MobileLoginInfo produceMobile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "258c6f265e86a805ffcb4b500e970570", 4611686018427387904L, new Class[0], MobileLoginInfo.class)) {
            return (MobileLoginInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "258c6f265e86a805ffcb4b500e970570", new Class[0], MobileLoginInfo.class);
        }
        MobileLoginInfo loginInfo = new MobileLoginInfo();
        // Local part type maps to 0; otherwise the part type comes from the global account params.
        int partType = ParamMeasureSpec.isLocalPartType(mode()) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();
        // Matches the visibility set in initMobileView: only a visible region code is read from
        // the screen and converted by getI18nCode, else DEFAULT_INTER_CODE is sent.
        if (ParamMeasureSpec.isRegionVisible(mode())) {
            loginInfo.setInterCode(AccountUtils.getI18nCode(internCode.getText().toString()));
        } else {
            loginInfo.setInterCode(BizConstants.DEFAULT_INTER_CODE);
        }
        // The voice code is stored in the smsCode slot; the presenter sends it under the
        // voice_code key.
        loginInfo.setSmsCode((verificationCode.getText().toString()));
        // The raw text is passed on untrimmed and unvalidated.
        loginInfo.setMobile(phoneNumber.getText().toString());
        loginInfo.setPartType(partType);
        return loginInfo;
    }
}
