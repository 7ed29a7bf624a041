/*
 * Phone-number login screen: it inflates its layout, binds a phone field, an SMS-code field, a
 * countdown button and a country calling-code picker, and exposes what the user entered. Tapping
 * the countdown button passes the selected calling code and the typed number to the OnSmsListener
 * the host registered. The fragment does not start the countdown itself; the host calls startCount
 * when it chooses to. The selected calling code lives in interCode, which starts at
 * BizConstants.DEFAULT_INTER_CODE, changes only when a popup row is picked, and is read by
 * getInterCode and the send click. Views are bound in onViewCreated, so view-reading methods need
 * that to have run.
 */
package com.meituan.epassport.libcore.modules.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

/**
 * 手机登录界面
 */
public class EPassportMobileLoginFragment extends BaseFragment {
    /**
     * Every PatchProxy.isSupport check in this class passes this field; when a check returns true,
     * accessDispatch runs and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText mMobileEt;
    private EditText mSMSCodeEt;
    private CountdownButton mCountdownButton;
    private OnSmsListener mOnSmsListener;
    private View mInterCodeContainer;
    private TextView mInterCode;
    private ImageView mInterCodeArrowIv;
    private PopupListWindowManager mPopupListWindowManager;
    /**
     * Stored as a bare number without the plus sign, which is added only when the label text is
     * formatted.
     */
    private int interCode;

    /**
     * Seeds interCode with the default calling code so getInterCode has a value before any popup
     * selection.
     */
    public EPassportMobileLoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7dd5107b144353ca1949ba045814b949", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7dd5107b144353ca1949ba045814b949", new Class[0], Void.TYPE);
        } else {
            interCode = BizConstants.DEFAULT_INTER_CODE;
        }
    }

    /**
     * Factory used instead of calling the constructor directly; it returns a new instance on every
     * call, with no arguments bundle.
     */
    public static EPassportMobileLoginFragment instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2a5169e4a3e560ed6f455b0d6133a98b", 4611686018427387904L, new Class[0], EPassportMobileLoginFragment.class)) {
            return (EPassportMobileLoginFragment)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2a5169e4a3e560ed6f455b0d6133a98b", new Class[0], EPassportMobileLoginFragment.class);
        } else {
            return new EPassportMobileLoginFragment();
        }
    }

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "cab516e027fca0c56a4ad81ba0dc5379", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View)PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "cab516e027fca0c56a4ad81ba0dc5379", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.epassport_fragment_mobile_login, container, false);
    }

    /**
     * Binds all views and listeners; mInterCodeArrowIv and mInterCode are assigned before
     * initInterCodePop so the popup callbacks, which dereference them, find them set.
     */
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "20ed0708fc58d99de68c1640de3984d8", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "20ed0708fc58d99de68c1640de3984d8", new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);
            this.mMobileEt = (EditText)view.findViewById(R.id.phone_number);
            this.mSMSCodeEt = (EditText)view.findViewById(R.id.sms_code);
            this.mCountdownButton = (CountdownButton)view.findViewById(R.id.button_getCode);
            // Code and number are read at click time, so the latest popup choice and typed text
            // are sent; with no listener registered the click does nothing.
            this.mCountdownButton.setOnClickListener((v) -> {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "eeb7ba7ff048dd8e62f45775703d14b5", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "eeb7ba7ff048dd8e62f45775703d14b5", new Class[]{View.class}, Void.TYPE);
                } else if (this.mOnSmsListener != null) {
                    this.mOnSmsListener.onSendSmsClick(this.getInterCode(), this.getMobile());
                }

            });
            // Once the ticker finishes, the button is made tappable again so another code can be
            // requested.
            this.mCountdownButton.setCompletionListener(() -> {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1f00a8462756c40ad3e46e888278865a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1f00a8462756c40ad3e46e888278865a", new Class[0], Void.TYPE);
                } else {
                    this.mCountdownButton.setButtonEnabled();
                }
            });
            this.mInterCodeContainer = view.findViewById(R.id.inter_code_container);
            // Opens the calling-code list; if initInterCodePop skipped creating the manager,
            // showInterCodePop ignores the tap.
            this.mInterCodeContainer.setOnClickListener((v) -> {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8f46f430305dd8e7d315c01f4f921ba6", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8f46f430305dd8e7d315c01f4f921ba6", new Class[]{View.class}, Void.TYPE);
                } else {
                    this.showInterCodePop();
                }

            });
            this.mInterCodeArrowIv = (ImageView)view.findViewById(R.id.inter_code_arrow);
            this.mInterCode = (TextView)view.findViewById(R.id.international_code);
            // The popup is anchored to the mobile input row rather than to the tapped container.
            this.initInterCodePop(view.findViewById(R.id.mobile_container));
        }
    }

    /**
     * Returns without creating the manager when the activity is finishing, which leaves the picker
     * disabled for this view. An existing manager is reused, and its listener is replaced on every
     * call.
     */
    private void initInterCodePop(View parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, "d698e63739d535679750596994d14d3c", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, "d698e63739d535679750596994d14d3c", new Class[]{View.class}, Void.TYPE);
        } else if (!LifecycleUtils.isActivityFinish(this.getActivity())) {
            if (this.mPopupListWindowManager == null) {
                this.mPopupListWindowManager = new PopupListWindowManager(this.getActivity());
            }

            this.mPopupListWindowManager.setPopWindowListener(new com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager.PopWindowListener<Integer>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Flips the arrow up while the list is open; onDismiss flips it back, so the icon
                // tracks the popup's visibility.
                public void onShowing() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "105393a3313df13227af4544b39a56e4", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "105393a3313df13227af4544b39a56e4", new Class[0], Void.TYPE);
                    } else {
                        EPassportMobileLoginFragment.this.mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_up);
                    }

                }

                // Rows with a null item or value are ignored. Otherwise the label and the field
                // change together: a row valued 852 shows "+852" and makes getInterCode return
                // 852.
                public void onItemClick(PopupListAdapter.ItemModel<Integer> item) {
                    if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "40918689099b99b68ac50ede43b2ce95", 4611686018427387904L, new Class[]{PopupListAdapter.ItemModel.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "40918689099b99b68ac50ede43b2ce95", new Class[]{PopupListAdapter.ItemModel.class}, Void.TYPE);
                    } else if (item != null && item.getValue() != null) {
                        EPassportMobileLoginFragment.this.mInterCode.setText(String.format(Locale.getDefault(), "+%d", (Integer)item.getValue()));
                        EPassportMobileLoginFragment.this.interCode = (Integer)item.getValue();
                    }

                }

                public void onDismiss() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51cc4565ae525fc5731c86dbc81ee611", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51cc4565ae525fc5731c86dbc81ee611", new Class[0], Void.TYPE);
                    } else {
                        EPassportMobileLoginFragment.this.mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_down);
                    }

                }
            });
            // Fills the popup from BizConstants.COUNTRY_INTER_CODE_LIST, rendering each row with
            // the poplist_item layout.
            this.mPopupListWindowManager.initSelf(parent, BizConstants.COUNTRY_INTER_CODE_LIST, R.layout.poplist_item);
        }
    }

    /**
     * Safe to call before or without a manager; the null check turns the call into a no-op.
     */
    private void showInterCodePop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6892120f59d80aa7924af5c89f0becba", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6892120f59d80aa7924af5c89f0becba", new Class[0], Void.TYPE);
        } else if (this.mPopupListWindowManager != null) {
            this.mPopupListWindowManager.showListPopupWindow(true);
        }

    }

    /**
     * Unlike the other methods, this one has no PatchProxy check and returns the field directly.
     */
    public int getInterCode() {
        return this.interCode;
    }

    /**
     * Returns the field's text as ViewUtils.getText yields it; no country code is prepended and no
     * validation is done here, so callers combine it with getInterCode.
     */
    public String getMobile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e9525f2cd8a96be14b8a9614791ca99", 4611686018427387904L, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e9525f2cd8a96be14b8a9614791ca99", new Class[0], String.class);
        } else {
            String originMobile = ViewUtils.getText(this.mMobileEt);
            return originMobile;
        }
    }

    /**
     * Reads the SMS-code field the same way getMobile reads the phone field; checking the code's
     * length or format is left to the caller.
     */
    public String getSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "041518bc134d2f259befb57fa525d657", 4611686018427387904L, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "041518bc134d2f259befb57fa525d657", new Class[0], String.class);
        } else {
            String code = ViewUtils.getText(this.mSMSCodeEt);
            return code;
        }
    }

    /**
     * Replaces any previous listener; passing null turns the send button's clicks into no-ops.
     */
    public void setOnSmsListener(OnSmsListener listener) {
        this.mOnSmsListener = listener;
    }

    /**
     * The null check lets a host call this before onViewCreated has bound the button, in which
     * case no countdown starts.
     */
    public void startCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "153b475b68202ced88627292107f4d5f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "153b475b68202ced88627292107f4d5f", new Class[0], Void.TYPE);
        } else if (this.mCountdownButton != null) {
            this.mCountdownButton.startTicker();
        }

    }
}
