/*
 * Runs a screen where the user picks a dialing code from a popup list, types a mobile number and
 * an SMS code, and either asks for a code or submits it. Each button handler checks the input
 * locally, shows a toast on failure, and otherwise passes the dialing code without its first
 * character to VerifySmsPresenter. The presenter is built in onCreate from the launch mode and the
 * shared map. It answers through countDown, which starts the resend timer, and onVerifySuccess,
 * which hands control to the registered OnStepCallBack. Views must be bound in initView before
 * initListener attaches handlers that use them.
 */
package com.meituan.epassport.modules.password.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.modules.password.contract.OnStepCallBack;
import com.meituan.epassport.modules.password.contract.VerifySmsContract;
import com.meituan.epassport.modules.password.presenter.VerifySmsPresenter;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the view side of VerifySmsContract. Every method first runs a PatchProxy guard: when
 * changeQuickRedirect holds a patch for that method, the call is dispatched to it and the body
 * below is skipped.
 */
public class VerifySmsFragment extends BaseFragment implements VerifySmsContract.View {
    /**
     * Stays null unless a patch is installed, so every PatchProxy guard in this class falls
     * through to the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to 1 by the constructor and replaced in onCreate by the "launch_type" argument. It picks
     * the presenter's mode and the page id and cid sent to StatUtil.
     */
    private int mMode;

    /**
     * Created in onCreate and released in onDestroy. Both click handlers call it without a null
     * check, so they rely on onCreate having run first.
     */
    private VerifySmsPresenter mVerifySmsPresenter;

    private PopupListWindowManager mListWindowManager;

    private TextView mInterCodeTv;
    private ImageView mArrowIv;
    private InputClearText mMobileIct;
    private InputClearText mVerifyCodeIct;
    private CountdownButton mCountdownButton;
    private Button mCommitButton;

    /**
     * Starts as an empty HashMap and is handed to the presenter in onCreate. setMap replaces only
     * this field, and getMap returns whatever the field holds at that moment.
     */
    private Map<String, String> mMap;


    /**
     * Used as the anchor view when the dialing-code popup is set up in initInterCodePop.
     */
    private View mMobileDivider;

    /**
     * Stays null until setOnStepCallBack is called; onVerifySuccess does nothing while it is
     * unset.
     */
    private OnStepCallBack mOnStepCallBack;

    public VerifySmsFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa3273837a5a7db21e798ee5ae81e7a8", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa3273837a5a7db21e798ee5ae81e7a8", new Class[0], Void.TYPE);
            return;
        }
        // Gives mode 1 and an empty map so both fields hold values even if the fragment is created
        // without arguments.
        mMode = 1;
        mMap = new HashMap<>();
    }

    /**
     * Use this factory rather than the constructor so the mode is stored in the arguments Bundle.
     * That lets onCreate read it back, including when the fragment is re-created from saved state.
     */
    public static VerifySmsFragment newInstance(int mode) {
        VerifySmsFragment fragment;
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, null, changeQuickRedirect, true, "222218b6d6ee0738b01a044857c24616", 4611686018427387904L, new Class[]{Integer.TYPE}, VerifySmsFragment.class)) {
            fragment = (VerifySmsFragment) PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, null, changeQuickRedirect, true, "222218b6d6ee0738b01a044857c24616", new Class[]{Integer.TYPE}, VerifySmsFragment.class);
        } else {
            fragment = new VerifySmsFragment();
            Bundle args = new Bundle();
            // The key must match the one read in onCreate; with a different key, onCreate falls
            // back to mode 1.
            args.putInt("launch_type", mode);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6bae7195df29ee10270314ac505f8c52", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6bae7195df29ee10270314ac505f8c52", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // With no arguments at all, for example when built through the bare constructor, mMode
        // keeps its default of 1.
        if (getArguments() != null) {
            mMode = getArguments().getInt("launch_type", 1);
        }
        // Must come after mMode is resolved, because the presenter is given the mode value at
        // construction and later changes to the field do not reach it.
        mVerifySmsPresenter = new VerifySmsPresenter(this, mMode, mMap);
        // Called with step 0, the same page id that onStart and onStop pass to
        // StatUtil.onPageStart and onPageEnd.
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode, 0));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c50c2cb03ad9d423d627bc17c3ac6b18", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c50c2cb03ad9d423d627bc17c3ac6b18", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.v2_fragment_verfiy_sms, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "78753eb9cf2fb87e83a9af6f8ad6bda2", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "78753eb9cf2fb87e83a9af6f8ad6bda2", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView binds the fields, and initListener then attaches handlers to
        // them and builds the popup anchored on mMobileDivider.
        initView(view);
        initListener();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1e29b466ad3797c8c81c0c0cd870108", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1e29b466ad3797c8c81c0c0cd870108", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Paired with onPageEnd in onStop, using the same page id and cid derived from mMode and
        // step 0, so each visible period is reported as one page session.
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 0), FindPasswordConst.getCid(mMode, 0));
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cbc49022f56c1802fb1363d83997ec3e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cbc49022f56c1802fb1363d83997ec3e", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode, 0), FindPasswordConst.getCid(mMode, 0));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7729ac6c44417a6ab4040ea01c6b2d0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7729ac6c44417a6ab4040ea01c6b2d0", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Releases the presenter when the fragment is destroyed; the null check covers a destroy
        // that happens before onCreate finished creating it.
        if (mVerifySmsPresenter != null) {
            mVerifySmsPresenter.onDestroy();
        }
    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c73fa2e40fbef4edbccf389df8e0c4b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c73fa2e40fbef4edbccf389df8e0c4b", new Class[0], Void.TYPE);
            return;
        }
        // Builds the popup before the dialing-code click listener is set, since that listener
        // calls mListWindowManager directly.
        initInterCodePop();
        mInterCodeTv.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a49825cb6485c52eb23722d5acb37a8e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a49825cb6485c52eb23722d5acb37a8e", new Class[]{View.class}, Void.TYPE);
            } else {
                // Shows the dialing-code list; opening and closing it trigger onShowing and
                // onDismiss in the listener set in initInterCodePop.
                mListWindowManager.showListPopupWindow(true);
            }
        });

        mCountdownButton.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "163adbba3edc0fe6b81a2f930c87b825", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "163adbba3edc0fe6b81a2f930c87b825", new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Checks run in order (empty first, then format), so the user sees one toast per tap.
            // Only a number passing both reaches the presenter.
            String phoneNumber = mMobileIct.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.show(getContext(), getString(R.string.biz_login_phone_hint));
                return;
            }
            if (!RegularUtils.isMobileSimple(phoneNumber)) {
                ToastUtil.show(getContext(), "请输入正确的手机号");
                return;
            }
            // substring(1) drops the label's first character, so a label of "+86" sends "86" as
            // the dialing code.
            mVerifySmsPresenter.sendSmsCode(mInterCodeTv.getText().toString().substring(1), phoneNumber);
        });

        mCommitButton.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "14f4247139a2e41649fd69d75a645bab", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "14f4247139a2e41649fd69d75a645bab", new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Reads the code first but validates the phone number before it, so with both fields
            // bad the phone-number toast is the one shown.
            String verifyCode = mVerifyCodeIct.getText().toString();
            String phoneNumber = mMobileIct.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.show(getContext(), getString(R.string.biz_login_phone_hint));
                return;
            }
            if (!RegularUtils.isMobileSimple(phoneNumber)) {
                ToastUtil.show(getContext(), "请输入正确的手机号");
                return;
            }
            // Only checks that the code is non-empty; its length and format are left to the
            // presenter or server.
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.show(getContext(), getString(R.string.biz_dialog_captcha_is_null));
                return;
            }
            // Sends the same trimmed dialing code as the send handler, so sending and verifying
            // use identical country and number values.
            mVerifySmsPresenter.verifySmsCode(mInterCodeTv.getText().toString().substring(1),
                    phoneNumber,
                    verifyCode
            );
        });
    }

    private void initInterCodePop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99ca61ab2823f95fd57fae34736fbcc3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99ca61ab2823f95fd57fae34736fbcc3", new Class[0], Void.TYPE);
            return;
        }
        // Creates a new manager on every initListener call, that is on every onViewCreated, so a
        // re-created view gets a popup bound to its own anchor.
        mListWindowManager = new PopupListWindowManager<>(getActivity());
        mListWindowManager.setPopWindowListener(
                new PopupListWindowManager.PopWindowListener() {
                    @Override
                    public void onItemClick(PopupListAdapter.ItemModel itemModel) {
                        if (PatchProxy.isSupport(new Object[]{itemModel}, this, changeQuickRedirect, false, "6b58b7a6ab851f7e29a6813cbfcfed11", 4611686018427387904L, new Class[]{PopupListAdapter.ItemModel.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{itemModel}, this, changeQuickRedirect, false, "6b58b7a6ab851f7e29a6813cbfcfed11", new Class[]{PopupListAdapter.ItemModel.class}, Void.TYPE);
                            return;
                        }
                        // Ignores a missing item or an item with empty text, leaving the current
                        // dialing code unchanged.
                        if (itemModel == null || TextUtils.isEmpty(itemModel.getText())) {
                            return;
                        }
                        // The label is set from BizConstants.toNumber on the item text. The
                        // handlers above later strip its first character with substring(1).
                        mInterCodeTv.setText(BizConstants.toNumber(itemModel.getText()));
                    }

                    @Override
                    public void onShowing() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3aeed58a14ffe3f1fe9c2e207c029351", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3aeed58a14ffe3f1fe9c2e207c029351", new Class[0], Void.TYPE);
                            return;
                        }
                        // Shown and dismissed both rotate the arrow by 180 degrees, so one open
                        // and close cycle turns it a full 360 and it points the original way
                        // again.
                        mArrowIv.animate().rotationBy(180F).start();
                    }

                    @Override
                    public void onDismiss() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9675c10ab98dfcda171b3d0f30c4a547", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9675c10ab98dfcda171b3d0f30c4a547", new Class[0], Void.TYPE);
                            return;
                        }
                        mArrowIv.animate().rotationBy(180F).start();
                    }
                }
        );
        // Fills the popup from BizConstants.COUNTRY_ARRAY, passing false to
        // PopupListAdapter.transform, and lays out each row with R.layout.poplist_item.
        mListWindowManager.initSelf(mMobileDivider,
                PopupListAdapter.transform(
                        Arrays.asList(BizConstants.COUNTRY_ARRAY),
                        false
                ),
                R.layout.poplist_item
        );
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "54fa03d11e05c649e84afc4cb1833fe0", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "54fa03d11e05c649e84afc4cb1833fe0", new Class[]{View.class}, Void.TYPE);
            return;
        }
        mInterCodeTv = view.findViewById(R.id.inter_code_tv);
        mArrowIv = view.findViewById(R.id.inter_code_arrow_iv);
        mMobileIct = view.findViewById(R.id.phone_number_ict);
        mVerifyCodeIct = view.findViewById(R.id.sms_code_ict);
        mCountdownButton = view.findViewById(R.id.send_verify_code_btn);
        // When the countdown started by countDown ends, the button is made clickable again so the
        // user can request a new code.
        mCountdownButton.setCompletionListener(new CountdownButton.OnCompletionListener() {
            @Override
            public void onComplete() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76894660958a2a1f8442741829de1cb3", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76894660958a2a1f8442741829de1cb3", new Class[0], Void.TYPE);
                } else {
                    mCountdownButton.setButtonEnabled();
                }
            }
        });
        mCommitButton = view.findViewById(R.id.commit_btn);
        // The submit button's background comes from the current BizThemeManager theme rather than
        // from the layout.
        mCommitButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());

        // Must be bound here because initInterCodePop, run next from initListener, uses it as the
        // popup anchor.
        mMobileDivider = view.findViewById(R.id.mobile_divider);
    }

    @Override
    public void setMap(Map<String, String> map) {
        // Swaps the field only; the presenter still holds the map it received in onCreate.
        this.mMap = map;
    }

    @Override
    public void countDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd9620164a3e2b2a712e92681e723b9d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd9620164a3e2b2a712e92681e723b9d", new Class[0], Void.TYPE);
        } else if (mCountdownButton != null) {
            // Skipped while the view is not yet bound or has been torn down, so a presenter reply
            // arriving then does not touch a missing button.
            mCountdownButton.startTicker();
        }
    }

    @Override
    public Map<String, String> getMap() {
        return mMap;
    }

    @Override
    public void onVerifySuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12caf4e7b2f3f1113bfb817b86074559", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12caf4e7b2f3f1113bfb817b86074559", new Class[0], Void.TYPE);
        } else if (mOnStepCallBack != null) {
            mOnStepCallBack.onNext();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // Exposes the host activity to the presenter through the contract; getActivity returns
        // null while the fragment is detached.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a3ddac97ef086ccecdd18fa4afa626f", 4611686018427387904L, new Class[0], FragmentActivity.class) ? (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a3ddac97ef086ccecdd18fa4afa626f", new Class[0], FragmentActivity.class) : getActivity();
    }

    @Override
    public void setOnStepCallBack(OnStepCallBack onStepCallBack) {
        // Registered by the host so onVerifySuccess can move on to the next step; it may be
        // replaced at any time, and the latest one wins.
        this.mOnStepCallBack = onStepCallBack;
    }
}
