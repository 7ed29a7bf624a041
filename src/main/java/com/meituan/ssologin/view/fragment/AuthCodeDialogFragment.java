/*
 * Shows a dialog that loads a Base64 image captcha through CaptchaPresenter and checks the typed
 * code as soon as four characters are entered. The arguments carry the account and a from value,
 * which onCreate reads before it creates the presenter. onCreateView finds the views, and
 * onViewCreated then requests the first image and wires the listeners. The CaptchaView callbacks
 * enable or disable the confirm button, swap the done or error icon, fade the progress bar and
 * reload the image. Confirm and cancel are forwarded to an optional ConfirmListener set with
 * onCodeComplete.
 */
package com.meituan.ssologin.view.fragment;

import android.animation.ObjectAnimator;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.meituan.ssologin.R;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.presenter.CaptchaPresenter;
import com.meituan.ssologin.utils.DeviceUiUtils;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.view.activity.JTLoginActivity;
import com.meituan.ssologin.view.api.CaptchaView;

/**
 * 图形验证码输入弹窗
 */
public class AuthCodeDialogFragment extends DialogFragment implements CaptchaView {

    public static int defaultSource = 1;

    /**
     * Starts at 0 and is public and mutable, so a new value affects every later one-argument
     * factory call and the initial value of the from field.
     */
    public static int defaultFrom;

    /**
     * Both values go into the arguments bundle, which survives fragment recreation and is read
     * back in onCreate.
     */
    public static AuthCodeDialogFragment newInstance(String account, int from) {
        Bundle bundle = new Bundle();
        bundle.putString(accountKey, account);
        bundle.putInt(fromKey, from);
        AuthCodeDialogFragment authCodeDialogFragment = new AuthCodeDialogFragment();
        authCodeDialogFragment.setArguments(bundle);
        return authCodeDialogFragment;
    }

    /**
     * Same as the two-argument factory, but stores defaultFrom as it is at creation time, so later
     * changes to defaultFrom do not reach this instance.
     */
    public static AuthCodeDialogFragment newInstance(String account) {
        Bundle bundle = new Bundle();
        bundle.putString(accountKey, account);
        bundle.putInt(fromKey, defaultFrom);
        AuthCodeDialogFragment authCodeDialogFragment = new AuthCodeDialogFragment();
        authCodeDialogFragment.setArguments(bundle);
        return authCodeDialogFragment;
    }

    /**
     * Bundle keys shared by both factories and onCreate; a mismatch would leave account empty and
     * from at its default.
     */
    private static String accountKey = "key_account";

    private static String fromKey = "key_from";

    /**
     * Replaced by the argument value in onCreate; submitCaptcha sends nothing while it is empty or
     * null.
     */
    private String account = "";

    /**
     * Optional; every use is null-checked, so the dialog also works without a listener.
     */
    public DialogHelper.ConfirmListener listener;

    private EditText codeEdit;

    private TextView confirmButton;

    private ImageView codeImage;

    private ImageView doneImage;

    private TextView errorText;

    private CaptchaPresenter presenter;

    /**
     * Starts at defaultFrom and is overwritten from the arguments when present; it must be settled
     * before onCreate passes it to the presenter.
     */
    private int from = defaultFrom;

    private ProgressBar progressBar;

    /**
     * Only stores the listener: onConfirm is later called from the confirm button and onCancel
     * from dialog cancellation.
     */
    public void onCodeComplete(DialogHelper.ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
        Bundle bundle = getArguments();
        if (bundle != null) {
            account = bundle.getString(accountKey);
            // The containsKey check keeps the field's defaultFrom value when the key is absent,
            // instead of taking getInt's fallback of 0.
            if (bundle.containsKey(fromKey)) {
                from = bundle.getInt(fromKey);
            }
        }
        // Created here, before onCreateView, so that requestCaptcha in onViewCreated already has a
        // presenter.
        presenter = new CaptchaPresenter(this, from);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {

        // The fields assigned below are used without null checks in the listeners and callbacks,
        // so those must run only after this method.
        View view =
                inflater.inflate(R.layout.img_auth_code_dialog, container, false);
        codeEdit = (EditText) view.findViewById(R.id.mEdit);
        confirmButton = (TextView) view.findViewById(R.id.mConfirmBtn);
        codeImage = (ImageView) view.findViewById(R.id.mCodeImg);
        doneImage = (ImageView) view.findViewById(R.id.mDoneImg);
        errorText = (TextView) view.findViewById(R.id.mErrorText);
        progressBar = (ProgressBar) view.findViewById(R.id.mCodeProgress);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetches the first image and then wires the listeners; both rely on the views found in
        // onCreateView.
        requestCaptcha();
        setListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the entry each time the dialog stops; the resulting empty-text change returns
        // early in onTextChanged, so the icon and error state are left unchanged.
        codeEdit.setText("");
    }

    /**
     * Reached on cancellation such as a back press; the confirm button dismisses the dialog
     * instead, which does not come through here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        DeviceUiUtils.logWithClassTag(this, "取消输入图形验证码了");
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void setListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is notified before dismissing; dismissAllowingStateLoss avoids an
                // exception if state was already saved.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismissAllowingStateLoss();
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, for example from onStop clearing the field, leaves the current icon,
                // error and button state as they are.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // 输入满4位后自动校验
                if (s.length() == 4) {
                    submitCaptcha();
                } else {
                    // Any other length, such as 3 or 5 characters, hides the error and the icon
                    // and disables confirm until a new verification succeeds.
                    errorText.setAlpha(0);
                    doneImage.setAlpha(0);
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping the image fetches a new captcha, including after it was replaced by the refresh
        // image.
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCaptcha();
            }
        });
    }

    /**
     * Reads the current text, which is exactly the four characters that triggered the call; with
     * an empty or null account nothing is sent and only a log line is written.
     */
    private void submitCaptcha() {
        String captcha = codeEdit.getText().toString();
        if (!TextUtils.isEmpty(account)) {
            verifyCaptcha(account, AppInfo.getInstance().getDeviceId(), captcha);
        } else {
            DeviceUiUtils.logWithClassTag(this, "misMobileEmail为空，无法验证图形验证码");
        }
    }

    /**
     * Skips the request when the fragment is detached, since building the risk context needs a
     * Context.
     */
    private void requestCaptcha() {
        if (getActivity() != null) {
            Context context = getActivity();
            presenter.requestCaptcha(DeviceUiUtils.buildRiskLoginContext(context));
        }
    }

    private void verifyCaptcha(String account, String deviceId, String captcha) {
        presenter.verifyCaptcha(account, deviceId, captcha);
    }

    @Override
    public void onCaptchaVerified() {
        // Confirm is enabled only here; the icon's visibility depends on its alpha, which
        // hideProgress raises to 1.
        confirmButton.setEnabled(true);
        doneImage.setImageResource(R.drawable.ic_done_24dp);
    }

    @Override
    public void showCaptchaError(String error) {
        // Keeps confirm disabled and shows the message; the typed text stays, so editing it to
        // another length hides the error again.
        confirmButton.setEnabled(false);
        doneImage.setImageResource(R.drawable.ic_error_red_24dp);
        errorText.setText(error);
        errorText.setAlpha(1);
    }

    @Override
    public void showProgress() {
        // Fades the bar in over 300 ms; because only alpha changes, the bar keeps its place in the
        // layout and nothing shifts.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 1);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    @Override
    public void hideProgress() {
        // Fades the progress bar out and the done or error icon in at the same time, each over 300
        // ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 0);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        ObjectAnimator doneImageAnimator = ObjectAnimator.ofFloat(doneImage, "alpha", 1);
        doneImageAnimator.setDuration(300);
        doneImageAnimator.start();
    }

    @Override
    public void needDegraded() {
        // Does nothing when detached; otherwise it shows the degraded notice, hands off to
        // JTLoginActivity.startDegradedLoginBack and closes the dialog.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), R.string.degraded_info, Toast.LENGTH_SHORT).show();
        JTLoginActivity.startDegradedLoginBack(getActivity());
        dismissAllowingStateLoss();
    }

    @Override
    public void showCaptchaImage(String image) {
        // Skipped when detached because Glide.with needs the activity.
        if (getActivity() == null) {
            return;
        }
        // Decodes the Base64 text to raw bytes for Glide, with a placeholder while loading and a
        // fallback image on error; dontAnimate shows the result without a crossfade.
        Glide.with(getActivity()).load(
                Base64.decode(image, Base64.DEFAULT)).placeholder(
                R.drawable.img_auth_code_default_bg).dontAnimate().error(
                R.drawable.ic_default_avatar).into(codeImage);
    }

    @Override
    public void showRefreshError(String msg) {
        // The refresh image remains tappable, so the click listener lets the user retry; the toast
        // is shown only while an activity is attached.
        codeImage.setImageResource(R.drawable.re_get_captcha);
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showCaptchaErrorAndReload(String errorCountInfo) {
        // Same display as showCaptchaError, then it immediately requests a fresh image while
        // leaving the typed text in place.
        confirmButton.setEnabled(false);
        doneImage.setImageResource(R.drawable.ic_error_red_24dp);
        errorText.setText(errorCountInfo);
        errorText.setAlpha(1);
        requestCaptcha();
    }
}
