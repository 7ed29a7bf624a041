/*
 * Shows a dialog in which the user types the text from a server-supplied captcha image and submits
 * it for checking. After the view exists, initView finds and styles the widgets, and initEvent
 * reads the request codes from the arguments, attaches the click handlers and asks NetworkHelper
 * for the first image. CaptchaImageListener then puts the returned bitmap and prompt into the
 * views. Pressing confirm disables the button and sends the trimmed input through
 * CaptchaVerifyCaller, and the onVerifySuccess and onVerifyError overrides enable it again. Most
 * methods first offer the call to PatchProxy and skip their own body when it is taken.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.callbacks.CaptchaVerifyCaller;
import com.meituan.android.yoda.callbacks.YodaVerifyCallback;
import com.meituan.android.yoda.config.Strategy;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * CaptchaImageListener reads the package-private image, input and title views directly, and
 * recycle sets them to null, so each reader checks them before use.
 */
public final class CaptchaDialogFragment extends BaseDialogFragment {

    /**
     * Static, so one value serves all instances; it is handed to every PatchProxy check in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    BaseImageView captchaImageView;
    BaseEditText captchaEditText;

    TextView mDialogTitle;
    private View captchaProgress;
    private TextView mCancelBtn;
    private TextView mVerifyBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy.isSupport reports a redirect, the call goes to accessDispatch and the
        // body below is skipped; the same guard opens most methods here.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3715e709cbbeab83a756b0817c467dde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3715e709cbbeab83a756b0817c467dde");
            return;
        }
        super.onCreate(savedInstanceState);
        // DialogFragment applies setStyle only if it is called before the dialog is built, which
        // is why the call sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.YodaAlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "20aa90e97b2ed4255987da974c8d3437", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "20aa90e97b2ed4255987da974c8d3437");
        }
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment adds the returned view to its dialog itself.
        return inflater.inflate(R.layout.yoda_fragment_captcha, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "74b53c66d82aa46393f1271c6a240273", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "74b53c66d82aa46393f1271c6a240273");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initEvent attaches listeners to views that initView looks up, and its
        // captchaImage call uses captchaProgress, which has no null check.
        initView(view);
        initEvent();
    }

    @Override
    public void onVerifySuccess(String requestCode, String extra) {
        if (PatchProxy.isSupport(new Object[]{requestCode, extra}, this, changeQuickRedirect, false, "ff1fc1d747298ec201d13437febbd47e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, extra}, this, changeQuickRedirect, false, "ff1fc1d747298ec201d13437febbd47e");
            return;
        }
        // The request sent from the confirm click has finished, so the button that the click
        // disabled is enabled again.
        enableVerifyButton(true);
    }

    @Override
    public void onVerifyError(String requestCode, Error error) {
        if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "e19fcc726664ce154f5a099b629a0b09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "e19fcc726664ce154f5a099b629a0b09");
            return;
        }
        // Re-enabled first so that every branch below leaves the button usable.
        enableVerifyButton(true);
        // wrong captcha: show the message and load a new image
        if (error.code == 121020) {
            Utils.showSnackbar(mVerifyBtn, error.message);
            captchaImage();
        } else {
            // Codes the strategy marks as final close the dialog and pass the error to the
            // listeners; any other code keeps the dialog open so the user can try again.
            if (Strategy.shouldFinishProcessAndCallback(error.code)) {
                dismissOnFinish();

                // Anchored to the activity rather than to a view inside the dialog being closed.
                Utils.showSnackbar(getActivity(), error.message);
                // Listeners are held weakly; one that has been collected returns null and is
                // skipped.
                for (WeakReference<YodaResponseListener> yodaResponseListenerWeakReference : yodaListenerList) {
                    if (yodaListenerList.size() > 0 && yodaResponseListenerWeakReference.get() != null) {
                        yodaResponseListenerWeakReference.get().onError(requestCode, error);
                    }
                }
            } else {
                // Internal errors show a generic network string instead of error.message.
                if (Strategy.isInternalError(error)) {
                    Utils.showSnackbar(mVerifyBtn, R.string.yoda_error_net);
                } else {
                    Utils.showSnackbar(mVerifyBtn, error.message);
                }
            }
        }
    }

    private void initView(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "548730d0050417f16e5fcad1a62d00c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "548730d0050417f16e5fcad1a62d00c1");
            return;
        }
        mDialogTitle = (TextView) rootView.findViewById(R.id.yoda_captcha_title);
        captchaImageView = (BaseImageView) rootView.findViewById(R.id.yoda_captcha_image);
        captchaProgress = rootView.findViewById(R.id.yoda_captcha_loading_progress);
        captchaEditText = (BaseEditText) rootView.findViewById(R.id.yoda_captcha_input);

        // 10dp converted to pixels, used as padding on all four sides of both buttons.
        int paddingSize = (int) Utils.dp2px(10);
        mCancelBtn = (TextView) rootView.findViewById(R.id.yoda_captcha_left_btn);
        mCancelBtn.setText(Utils.getString(R.string.yoda_captcha_dialog_negative_button));
        mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mCancelBtn.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        // Both buttons take their text colour from the shared UI configuration.
        mCancelBtn.setTextColor(UIConfigEntrance.get().getTextColor());

        mVerifyBtn = (TextView) rootView.findViewById(R.id.yoda_captcha_right_btn);
        mVerifyBtn.setText(Utils.getString(R.string.yoda_captcha_dialog_confirm_button));
        mVerifyBtn.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        mVerifyBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mVerifyBtn.setTextColor(UIConfigEntrance.get().getTextColor());
    }

    private void initEvent() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bafc0086dc1866dcf63ce006a397563e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bafc0086dc1866dcf63ce006a397563e");
            return;
        }
        // getArguments must not be null here; a fragment shown without arguments throws
        // NullPointerException on this line.
        mRequestCode = getArguments().getString("request_code");
        mPreRequestCode = getArguments().getString("pre_request_code");
        viewBindData(captchaImageView, "b_luhnbo0a");
        viewBindData(captchaEditText, "b_ns7kwk2a");

        // Tapping the image asks for a fresh one.
        captchaImageView.setOnClickListener(view -> captchaImage());

        // Cancel closes the dialog through the base class and sends no request.
        mCancelBtn.setOnClickListener(view -> dismissOnCancel());

        mVerifyBtn.setOnClickListener(view -> {

            // The click is recorded before the input is checked, so empty submissions are counted
            // as well.
            StatisticsModel
                    .create(createEmptyCollection("b_08apldau"))
                    .writeMC();
            String captchaStr = captchaEditText == null ? "" : captchaEditText.getText().toString();
            // Empty input only shows a hint and leaves the button enabled; otherwise the button
            // stays disabled until a verify callback enables it.
            if (TextUtils.isEmpty(captchaStr)) {
                Utils.showSnackbar(mVerifyBtn, R.string.yoda_captcha_is_null);
            } else {
                enableVerifyButton(false);
                verify(captchaStr.trim());
            }
        });

        // The first image is requested only after the handlers are attached.
        captchaImage();
    }


    private void captchaImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0a18bb417c3b3e5dabc7a05ed125b53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0a18bb417c3b3e5dabc7a05ed125b53");
            return;
        }
        // The spinner shows before the request; CaptchaImageListener hides it on both success and
        // error. If the activity is finishing, no request is sent and the spinner stays.
        changeState(true);
        if (!isActivityFinishing()) {
            NetworkHelper.instance().captchaBitmap(mRequestCode, mAction, new CaptchaImageListener(this));
        }
    }

    /**
     * isLoading true shows the spinner and hides the image; false does the reverse.
     */
    final void changeState(boolean isLoading) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "80e1f0b942411e894bd976a533a59a05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "80e1f0b942411e894bd976a533a59a05");
            return;
        }
        // captchaProgress has no null check, so this must not run before initView has found it.
        captchaProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (captchaImageView != null) {
            captchaImageView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }
    }

    private void enableVerifyButton(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8b4bb16037b3d4c683ecf5694513241c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8b4bb16037b3d4c683ecf5694513241c");
            return;
        }
        // Does nothing when called before initView has found the button.
        if (mVerifyBtn != null) {
            mVerifyBtn.setEnabled(enable);
        }
    }


    @Override
    public String getCid() {
        return "c_dg0f08gv";
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d6a163bee2e15b5755b9af175527e5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d6a163bee2e15b5755b9af175527e5c");
            return;
        }
        // Hides the soft keyboard that CaptchaImageListener.onSuccess opened, before the dialog
        // goes away.
        ViewUtil.hideKeyboard(captchaEditText);
        super.dismissAllowingStateLoss();
    }

    @Override
    public void recycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c520ee84e808e28ab94fc20173f7ca78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c520ee84e808e28ab94fc20173f7ca78");
            return;
        }
        // Removes the image click handler and drops the view references; the buttons and progress
        // view are kept, and the readers of the cleared fields check them for null.
        if (captchaImageView != null) {
            captchaImageView.setOnClickListener(null);
            captchaImageView = null;
        }
        if (captchaEditText != null) {
            captchaEditText = null;
        }
        if (mDialogTitle != null) {
            mDialogTitle = null;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d64da43dbabbb3d3f4d219ba1fad57bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d64da43dbabbb3d3f4d219ba1fad57bb");
            return;
        }
        // The base class listener is cleared before the base class tears down.
        yodaFirstListener = null;
        super.onDestroy();
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * No action is taken for these three callbacks.
     */
    @Override
    public void onProtectedVerify(String requestCode) {
    }

    @Override
    public void onVerifyCancel(String requestCode) {
    }

    @Override
    public void onNextVerify(String requestCode, int funcId, @Nullable Bundle data) {
    }

    @Override
    public void verify(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "86013f003560738ccdf006d44500b571", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "86013f003560738ccdf006d44500b571");
            return;
        }
        // An empty code or a finishing activity returns without sending anything.
        if (isActivityFinishing() || TextUtils.isEmpty(code)) {
            return;
        }
        ((YodaVerifyCallback) yodaVerifyCallback).setPreRequestCode(mPreRequestCode);
        // Both codes come from the arguments read in initEvent, so verify depends on initEvent
        // having run first.
        new CaptchaVerifyCaller(getActivity(), yodaVerifyCallback, code, mAction)
                .createCall(mPreRequestCode, mRequestCode);
    }

    /**
     * Receives the result of NetworkHelper.captchaBitmap and writes it into the fragment, which it
     * holds through a plain field; each view is null-checked because recycle may have cleared it.
     */
    static final class CaptchaImageListener implements IRequestListener<NetworkHelper.BitmapInfo> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final CaptchaDialogFragment fragment;

        public CaptchaImageListener(CaptchaDialogFragment captchaDialogFragment) {
            this.fragment = captchaDialogFragment;
        }

        @Override // com.meituan.android.yoda.interfaces.IRequestListener
        public void onSuccess(String requestCode, @NonNull NetworkHelper.BitmapInfo bitmapInfo) {
            Object[] args = {requestCode, bitmapInfo};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "9d00eb8036eaf35bad02603640601c81", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "9d00eb8036eaf35bad02603640601c81");
                return;
            }
            if (this.fragment.captchaImageView != null) {
                this.fragment.captchaImageView.setImageBitmap(bitmapInfo.bitmap);
            }
            if (this.fragment.captchaEditText != null) {
                // Old input is cleared so each new image starts with an empty field; the keyboard
                // is opened in a posted runnable, so it runs after the current UI work.
                this.fragment.captchaEditText.setText("");
                this.fragment.captchaEditText.post(() -> ViewUtil.showKeyboard(this.fragment.captchaEditText));
            }
            if (this.fragment.mDialogTitle != null) {
                // The prompt that comes with the image becomes the dialog title.
                this.fragment.mDialogTitle.setText(bitmapInfo.picInfo);
            }
            // Called last, so the image view becomes visible already showing the new bitmap.
            this.fragment.changeState(false);
        }

        @Override // com.meituan.android.yoda.interfaces.IRequestListener
        public void onError(String requestCode, @NonNull Error error) {
            Object[] args = {requestCode, error};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "12e49c03ea4d922a5c7bc640860b5dc4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "12e49c03ea4d922a5c7bc640860b5dc4");
                return;
            }
            // The image view is shown again without a new bitmap, and tapping it requests another
            // image.
            this.fragment.changeState(false);
            Utils.showSnackbar(this.fragment.captchaImageView, Utils.getString(R.string.yoda_net_check_error_tips2));
        }
    }
}
