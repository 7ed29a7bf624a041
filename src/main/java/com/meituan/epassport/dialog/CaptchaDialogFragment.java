/*
 * Shows a dialog that loads a captcha image from the server, lets the user type the code, and
 * hands the typed text to callers through an Observable. getInstance packs the message resource,
 * verify event and token into the fragment arguments, and onCreateDialog reads them back.
 * onCreateDialog builds the AlertDialog, makes taps on the image or the error label reload the
 * image, and starts the first load when a token is present. After the dialog is shown, onShow
 * connects the confirm button to captchaSubject: empty input shows a toast, and non-empty input is
 * pushed into the subject, which dismisses the dialog. Cancelling pushes an empty string, so
 * subscribers of captchaObservable still receive exactly one value.
 */
package com.meituan.epassport.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.network.RxSubscriber;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

@Deprecated
public class CaptchaDialogFragment extends BaseDialogFragment implements DialogInterface.OnShowListener {
    /**
     * Patch redirect slot. Every method that tests it with PatchProxy.isSupport dispatches to the
     * patch and skips its own body when a patch is installed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Values that callers pass as verifyEvent to getInstance; the fragment forwards the chosen
     * value unchanged to the captcha request and never inspects it itself.
     */
    public static final int VERIFY_EVENT_ACCOUNT = 1;
    public static final int VERIFY_EVENT_MOBILE = 2;
    public static final int VERIFY_EVENT_FIND_PWD = 4;
    public static final int VERIFY_EVENT_REGIST = 5;
    public static final int VERIFY_EVENT_MODIFY_ACCOUNT = 6;
    public static final int VERIFY_EVENT_FIND_ACCOUNT_PWD = 7;
    public static final int VERIFY_EVENT_ACCOUNT_NEED_SMS = 8;

    /**
     * Argument bundle keys, written by getInstance and read back in onCreateDialog; both sides
     * must use the same key.
     */
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_VERIFY_EVENT = "verify_event";
    private static final String KEY_CAPTCHA_TOKEN = "captcha_token";

    private EditText mCaptchaEditText;
    private ImageView mCaptchaImageView;
    private TextView mCaptchaError;
    private View mCaptchaProgress;
    /**
     * The single channel between dialog and caller: it carries the confirmed captcha text, or ""
     * when the dialog is cancelled.
     */
    private PublishSubject<String> captchaSubject;

    public CaptchaDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fd6c41b7f527e0ae2a3b6850e242879", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fd6c41b7f527e0ae2a3b6850e242879", new Class[0], Void.TYPE);
            return;
        }
        // Created in the constructor rather than in onCreateDialog, so a caller can subscribe
        // through captchaObservable as soon as getInstance returns.
        captchaSubject = PublishSubject.create();
    }

    /**
     * message is a string resource id, because onCreateDialog passes it to setMessage(int). A null
     * or empty captchaToken means no image is ever requested and taps on the image do nothing.
     */
    public static CaptchaDialogFragment getInstance(int message, int verifyEvent, String captchaToken) {
        if (PatchProxy.isSupport(new Object[]{message, verifyEvent, captchaToken}, null, changeQuickRedirect, true, "66ee425d935e714f8b59cd95daf1b200", 4611686018427387904L, new Class[]{int.class, int.class, String.class}, CaptchaDialogFragment.class)) {
            return (CaptchaDialogFragment) PatchProxy.accessDispatch(new Object[]{message, verifyEvent, captchaToken}, null, changeQuickRedirect, true, "66ee425d935e714f8b59cd95daf1b200", new Class[]{int.class, int.class, String.class}, CaptchaDialogFragment.class);
        }
        CaptchaDialogFragment fragment = new CaptchaDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MESSAGE, message);
        bundle.putInt(KEY_VERIFY_EVENT, verifyEvent);
        bundle.putString(KEY_CAPTCHA_TOKEN, captchaToken);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * take(1) makes each subscriber receive only the first value and then complete, whether that
     * value is a typed code or the "" from a cancel. A PublishSubject does not replay, so a
     * subscriber that attaches after a value was emitted misses it.
     */
    public Observable<String> captchaObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eab114df393199e28f83fb5ba4e515e6", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eab114df393199e28f83fb5ba4e515e6", new Class[0], Observable.class);
        }
        return captchaSubject.take(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7a0a9d460942dae58acd77070bc2e220", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7a0a9d460942dae58acd77070bc2e220", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "248ac7d54b79f7869d61ec5a7e1426a3", 4611686018427387904L, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "248ac7d54b79f7869d61ec5a7e1426a3", new Class[]{Bundle.class}, Dialog.class);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.biz_dialog_entry_image_content);

        // Defaults used when no arguments were set: with a null token the image is never loaded
        // and the verify event stays 0.
        String captchaToken = null;
        int verifyEvent = 0;
        if (getArguments() != null) {
            builder.setMessage(getArguments().getInt(KEY_MESSAGE));
            captchaToken = getArguments().getString(KEY_CAPTCHA_TOKEN);
            verifyEvent = getArguments().getInt(KEY_VERIFY_EVENT);
        }

        View view = getActivity().getLayoutInflater().inflate(R.layout.biz_dialog_captcha, null);
        // Both buttons get null listeners here. The positive button gets its real handler in
        // onShow once the dialog is shown. Replacing its click listener there also means a confirm
        // click no longer closes the dialog by itself; only the subject subscriber below dismisses
        // it.
        builder
                .setView(view)
                .setPositiveButton(R.string.biz_dialog_confirm, null)
                .setNegativeButton(R.string.biz_dialog_cancel, null);

        // These view fields are shared with requestCaptcha and onShow, and they stay null until
        // this method has run.
        mCaptchaImageView = (ImageView) view.findViewById(R.id.captcha_image);
        mCaptchaProgress = view.findViewById(R.id.biz_captcha_loading_progress);
        mCaptchaError = (TextView) view.findViewById(R.id.captcha_error);
        mCaptchaEditText = (EditText) view.findViewById(R.id.captcha);

        // Both the image and the error label retry with the same token and event. The error label
        // is visible only after a failed load, so tapping it acts as a retry.
        if (!TextUtils.isEmpty(captchaToken)) {
            // Final copies are needed because the anonymous listeners capture them.
            final String finalCaptchaToken = captchaToken;
            final int finalVerifyEvent = verifyEvent;
            com.jakewharton.rxbinding.view.RxView.clicks(mCaptchaImageView).subscribe(new Action1<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "5bdd2a0a263c73830147764829a74a15", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "5bdd2a0a263c73830147764829a74a15", new Class[]{Void.class}, Void.TYPE);
                    } else {
                        requestCaptcha(finalCaptchaToken, finalVerifyEvent);
                    }
                }
            });

            com.jakewharton.rxbinding.view.RxView.clicks(mCaptchaError).subscribe(new Action1<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "1c5c36d61060397c61cb2b1962caa827", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "1c5c36d61060397c61cb2b1962caa827", new Class[]{Void.class}, Void.TYPE);
                    } else {
                        requestCaptcha(finalCaptchaToken, finalVerifyEvent);
                    }
                }
            });

            // First load, started while the dialog is being built, so the progress view shows
            // before the dialog appears.
            requestCaptcha(captchaToken, verifyEvent);
        }

        AlertDialog dialog = builder.create();
        // The confirm-button wiring is deferred to onShow, when the dialog's buttons can be
        // fetched.
        dialog.setOnShowListener(this);

        // Closes the dialog on the first non-empty value. The "" emitted by onCancel is filtered
        // out because the dialog is already going away. Example: the user types "ab12" and
        // confirms, the subject emits "ab12", this subscriber dismisses, and the caller's take(1)
        // subscriber also gets "ab12".
        captchaSubject.filter(new Func1<String, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(String text) {
                if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "332c95f14b9c3df841dfc1e0de6badb7", 4611686018427387904L, new Class[]{String.class}, Boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "332c95f14b9c3df841dfc1e0de6badb7", new Class[]{String.class}, Boolean.class);
                }
                return !TextUtils.isEmpty(text);
            }
        }).subscribe(new Action1<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "bc571b0565408b97b75628bbd42ec0a0", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "bc571b0565408b97b75628bbd42ec0a0", new Class[]{String.class}, Void.TYPE);
                } else {
                    CaptchaDialogFragment.this.dismiss();
                }
            }
        });

        return dialog;
    }

    /**
     * Fetches one captcha image. The request runs on the io scheduler and its callbacks run on the
     * main thread, so they can change the views. Every call starts a new request, so repeated taps
     * can overlap.
     */
    private void requestCaptcha(String captchaToken, int verifyEvent) {
        if (PatchProxy.isSupport(new Object[]{captchaToken, verifyEvent}, this, changeQuickRedirect, false, "737f603ff4a0049d417f6281177140dd", 4611686018427387904L, new Class[]{String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{captchaToken, verifyEvent}, this, changeQuickRedirect, false, "737f603ff4a0049d417f6281177140dd", new Class[]{String.class, int.class}, Void.TYPE);
            return;
        }
        Observable<ResponseBody> observable = ApiHelper.getInstance().captcha(captchaToken, verifyEvent)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new RxSubscriber<ResponseBody>(getActivity()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eaf21a9f74ebb94b7291787bd84eb2c4", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eaf21a9f74ebb94b7291787bd84eb2c4", new Class[0], Void.TYPE);
                    return;
                }
                // super.onStart runs first. The loading state is then shown before the request
                // goes out: spinner visible, image and error label hidden.
                super.onStart();
                mCaptchaProgress.setVisibility(View.VISIBLE);
                mCaptchaImageView.setVisibility(View.GONE);
                mCaptchaError.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseBody body) {
                if (PatchProxy.isSupport(new Object[]{body}, this, changeQuickRedirect, false, "83d1172d85feff0a8450958f8a958854", 4611686018427387904L, new Class[]{ResponseBody.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{body}, this, changeQuickRedirect, false, "83d1172d85feff0a8450958f8a958854", new Class[]{ResponseBody.class}, Void.TYPE);
                } else {
                    mCaptchaProgress.setVisibility(View.GONE);
                    mCaptchaImageView.setVisibility(View.VISIBLE);
                    mCaptchaError.setVisibility(View.GONE);
                    // The response body is decoded directly as an image. Success always hides the
                    // error label, even after an earlier failure.
                    Bitmap bitmap = BitmapFactory.decodeStream(body.source());
                    mCaptchaImageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(BizApiException e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "e00f38f96096f6749d8e051468435e76", 4611686018427387904L, new Class[]{BizApiException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "e00f38f96096f6749d8e051468435e76", new Class[]{BizApiException.class}, Void.TYPE);
                } else {
                    // On failure only the error label stays visible, and tapping it calls
                    // requestCaptcha again with the same token and event.
                    mCaptchaProgress.setVisibility(View.GONE);
                    mCaptchaImageView.setVisibility(View.GONE);
                    mCaptchaError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "e24540a4f1914ed46df079bde17e770f", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "e24540a4f1914ed46df079bde17e770f", new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        // getDialog can be null if the fragment has no dialog; in that case no confirm handling is
        // attached at all.
        AlertDialog alertDialog = (AlertDialog) getDialog();
        if (alertDialog != null) {
            // share() lets the two branches below use one click listener. A view holds a single
            // OnClickListener, so two separate subscriptions to RxView.clicks would leave only the
            // last one working. onBackpressureLatest keeps only the newest click if the downstream
            // is slow.
            Observable<Void> confirmClickEvent = com.jakewharton.rxbinding.view.RxView.clicks(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)).onBackpressureLatest().share();
            // Empty-input branch: it shows a toast and emits nothing, so the dialog stays open.
            confirmClickEvent.filter(new Func1<Void, Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Boolean call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "22f292933cb23240c85dd034aa2a48b0", 4611686018427387904L, new Class[]{Void.class}, Boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "22f292933cb23240c85dd034aa2a48b0", new Class[]{Void.class}, Boolean.class);
                    }
                    return TextUtils.isEmpty(mCaptchaEditText.getText());
                }
            }).subscribe(new Action1<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "f3ca8b513a76dd5d5353ef45da23a6b8", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "f3ca8b513a76dd5d5353ef45da23a6b8", new Class[]{Void.class}, Void.TYPE);
                    } else {
                        ToastUtil.show(getActivity(), getActivity().getString(R.string.biz_dialog_captcha_is_null));
                    }
                }
            });
            // Submit branch: it reads the field at click time, drops empty text and forwards the
            // rest into captchaSubject. An empty field only triggers the toast above; "7x3k"
            // reaches the subject and then the caller.
            confirmClickEvent
                    .map(new Func1<Void, String>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public String call(Void aVoid) {
                            if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "aaae6d6de9669c7423f5348542a780c1", 4611686018427387904L, new Class[]{Void.class}, String.class)) {
                                return (String) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "aaae6d6de9669c7423f5348542a780c1", new Class[]{Void.class}, String.class);
                            }
                            return mCaptchaEditText.getText().toString();
                        }
                    })
                    .filter(new Func1<String, Boolean>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Boolean call(String s) {
                            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "72f2671110de0d7b95d263c2654715a3", 4611686018427387904L, new Class[]{String.class}, Boolean.class)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "72f2671110de0d7b95d263c2654715a3", new Class[]{String.class}, Boolean.class);
                            }
                            return !TextUtils.isEmpty(s);
                        }
                    })
                    .subscribe((Observer) captchaSubject);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "2a76e0ab16ff22108b8f36c11923f034", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "2a76e0ab16ff22108b8f36c11923f034", new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        super.onCancel(dialog);
        // Emits "" on cancel, such as a back press or an outside touch, so that take(1)
        // subscribers still complete. Callers must treat "" as cancellation; the dismiss
        // subscriber ignores it.
        captchaSubject.onNext("");
    }

    /**
     * Returns null until onCreateDialog has inflated the layout.
     */
    public EditText getCaptchaEditText() {
        return mCaptchaEditText;
    }
}
