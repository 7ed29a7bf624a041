/*
 * Shows a dialog that loads a picture captcha from the server, lets the user type the answer and
 * hands a non-empty answer to a caller-supplied callback before closing. getInstance packs the
 * message resource, verify event and captcha token into the arguments, and onCreateDialog reads
 * them back, builds the view and, when a token is present, starts requestCaptcha, which swaps
 * between progress, image and error views. onShow wires the positive button. An empty entry raises
 * a toast and keeps the dialog open, while non-empty text is pushed into captchaSubject, whose
 * subscriber from onCreateDialog calls mConfirmFunc and dismisses. Each method first asks
 * PatchProxy whether to dispatch elsewhere and skips its body if so.
 */
package com.meituan.epassport.core.error;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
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

public class PicCaptchaDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {

    /**
     * These values are only carried through getInstance into the arguments and then passed
     * unchanged as verifyEvent to the captcha request; nothing in this class branches on any of
     * them.
     */
    public static final int VERIFY_EVENT_ACCOUNT = 1;
    public static final int VERIFY_EVENT_MOBILE = 2;
    public static final int VERIFY_EVENT_FIND_PWD = 4;
    public static final int VERIFY_EVENT_FIND_ACCOUNT_PWD = 7;
    public static final int VERIFY_EVENT_REGIST = 5;
    public static final int VERIFY_EVENT_MODIFY_ACCOUNT = 6;
    public static final int VERIFY_EVENT_ACCOUNT_NEED_SMS = 8;
    /**
     * getInstance and onCreateDialog write and read "message" and "captcha_token" as literals, so
     * a key change has to be made in both places as well as here.
     */
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CAPTCHA_TOKEN = "captcha_token";
    private static final String KEY_VERIFY_EVENT = "verify_event";
    /**
     * When PatchProxy.isSupport reports support for a method, accessDispatch runs in its place and
     * the rest of the body is skipped; every anonymous class below declares its own field of this
     * kind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mCaptchaImageView;
    private View mCaptchaProgress;
    private TextView mCaptchaError;
    private EditText mCaptchaEditText;
    /**
     * Held only in memory and not in the arguments, so a fragment recreated by the system has
     * none, and confirming then just dismisses; onDestroy clears it.
     */
    private Func1<String, Void> mConfirmFunc;
    /**
     * Bridges the positive-button pipeline built in onShow to the confirm subscriber attached in
     * onCreateDialog; as a PublishSubject it drops any text sent before that subscriber exists.
     */
    private PublishSubject<String> captchaSubject;

    public PicCaptchaDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8206d4ee61c36a2d323996660e325bab", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8206d4ee61c36a2d323996660e325bab", new Class[0], Void.TYPE);
            return;
        }
        // Created here so it already exists when onCreateDialog subscribes and when onShow later
        // feeds it.
        this.captchaSubject = PublishSubject.create();
    }

    /**
     * message is a string resource id used as the dialog body; an empty or null captchaToken
     * yields a dialog that never loads or reloads an image.
     */
    public static PicCaptchaDialogFragment getInstance(int message, int verifyEvent, String captchaToken) {
        if (PatchProxy.isSupport(new Object[]{new Integer(message), new Integer(verifyEvent), captchaToken}, null, changeQuickRedirect, true, "cc1c178d780b9965a6398cc6a41dc953", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, PicCaptchaDialogFragment.class)) {
            return (PicCaptchaDialogFragment) PatchProxy.accessDispatch(new Object[]{new Integer(message), new Integer(verifyEvent), captchaToken}, null, changeQuickRedirect, true, "cc1c178d780b9965a6398cc6a41dc953", new Class[]{Integer.TYPE, Integer.TYPE, String.class}, PicCaptchaDialogFragment.class);
        }
        PicCaptchaDialogFragment picCaptchaDialogFragment = new PicCaptchaDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("message", message);
        bundle.putInt(KEY_VERIFY_EVENT, verifyEvent);
        bundle.putString("captcha_token", captchaToken);
        picCaptchaDialogFragment.setArguments(bundle);
        return picCaptchaDialogFragment;
    }

    /**
     * Only delegates to the superclass; the override gives PatchProxy a hook.
     */
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "ac11734489b0bbf4a21582bbc2346e4c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "ac11734489b0bbf4a21582bbc2346e4c", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
    }

    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        int verifyEvent;
        String captchaToken;
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "3afbfdb1bcb9b7957e305530b00115a0", 4611686018427387904L, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "3afbfdb1bcb9b7957e305530b00115a0", new Class[]{Bundle.class}, Dialog.class);
        }
        // Builds the AlertDialog, binds the four views from the inflated layout and attaches the
        // subject subscriber, so it must run before onShow uses mCaptchaEditText or feeds
        // captchaSubject.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.biz_dialog_entry_image_content);
        // Without arguments the token stays null and the event 0, so the captcha guard below skips
        // every load and tap binding.
        if (getArguments() != null) {
            builder.setMessage(getArguments().getInt("message"));
            verifyEvent = getArguments().getInt(KEY_VERIFY_EVENT);
            captchaToken = getArguments().getString("captcha_token");
        } else {
            captchaToken = null;
            verifyEvent = 0;
        }
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.biz_dialog_captcha, null);
        // Both buttons get null listeners so they still appear; the real positive handling is
        // attached in onShow, once the button views exist.
        builder.setView(dialogView).setPositiveButton(R.string.biz_dialog_confirm, null).setNegativeButton(R.string.biz_dialog_cancel, null);
        this.mCaptchaImageView = (ImageView) dialogView.findViewById(R.id.captcha_image);
        this.mCaptchaProgress = dialogView.findViewById(R.id.biz_captcha_loading_progress);
        this.mCaptchaError = (TextView) dialogView.findViewById(R.id.captcha_error);
        this.mCaptchaEditText = (EditText) dialogView.findViewById(R.id.captcha);
        // Image and error taps both call requestCaptcha with the same token and event, so a failed
        // or unreadable picture can be fetched again.
        if (!TextUtils.isEmpty(captchaToken)) {
            final int finalVerifyEvent = verifyEvent;
            final String finalCaptchaToken = captchaToken;
            // Tapping the image or the error text reloads the captcha
            com.jakewharton.rxbinding.view.RxView.clicks(this.mCaptchaImageView).subscribe(new Action1<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(Void v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b2471e1c4deb57fbe4de7f6b50c4fc05", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b2471e1c4deb57fbe4de7f6b50c4fc05", new Class[]{Void.class}, Void.TYPE);
                        return;
                    }
                    PicCaptchaDialogFragment.this.requestCaptcha(finalCaptchaToken, finalVerifyEvent);
                }
            });
            com.jakewharton.rxbinding.view.RxView.clicks(this.mCaptchaError).subscribe(new Action1<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(Void v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "738f4d35be83d13c8c45c853574dca1a", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "738f4d35be83d13c8c45c853574dca1a", new Class[]{Void.class}, Void.TYPE);
                        return;
                    }
                    PicCaptchaDialogFragment.this.requestCaptcha(finalCaptchaToken, finalVerifyEvent);
                }
            });
            // Starts the first load at once, so the progress view is showing by the time the
            // dialog appears.
            requestCaptcha(captchaToken, verifyEvent);
        }
        AlertDialog dialog = builder.create();
        // Registers this fragment so onShow runs after the dialog is displayed, when its buttons
        // can be fetched.
        dialog.setOnShowListener(this);
        // This filter repeats the empty check from onShow, so the callback never sees an empty
        // string even if text reaches the subject another way.
        this.captchaSubject.filter(new Func1<String, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Boolean call(String captcha) {
                if (PatchProxy.isSupport(new Object[]{captcha}, this, changeQuickRedirect, false, "e09da1d015e40c9e6c988eae506780f6", 4611686018427387904L, new Class[]{String.class}, Boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{captcha}, this, changeQuickRedirect, false, "e09da1d015e40c9e6c988eae506780f6", new Class[]{String.class}, Boolean.class);
                }
                return Boolean.valueOf(!TextUtils.isEmpty(captcha));
            }
        }).subscribe(new Action1<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(String captcha) {
                if (PatchProxy.isSupport(new Object[]{captcha}, this, changeQuickRedirect, false, "d2465e29c30fbcaa471c81202eb37dee", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{captcha}, this, changeQuickRedirect, false, "d2465e29c30fbcaa471c81202eb37dee", new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // The callback runs before dismiss, so it receives the answer while the fragment
                // is still attached; if no callback was set the dialog just closes.
                if (PicCaptchaDialogFragment.this.mConfirmFunc != null) {
                    PicCaptchaDialogFragment.this.mConfirmFunc.call(captcha);
                }
                PicCaptchaDialogFragment.this.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Dropping the callback after super.onDestroy releases whatever the caller captured in it once
     * the fragment is gone.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "608e92f05798f624dcfafb764a024ef7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "608e92f05798f624dcfafb764a024ef7", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        this.mConfirmFunc = null;
    }

    /**
     * Fetches the captcha image for the token and event on the io scheduler and delivers it on the
     * main thread, since the callbacks below change view visibility. Each call makes a fresh
     * request, so repeated taps can leave several loads in flight, and the last one to finish sets
     * the views.
     */
    private void requestCaptcha(String captchaToken, int verifyEvent) {
        if (PatchProxy.isSupport(new Object[]{captchaToken, new Integer(verifyEvent)}, this, changeQuickRedirect, false, "41386a3f6763fc2ca449d8e5514733c2", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{captchaToken, new Integer(verifyEvent)}, this, changeQuickRedirect, false, "41386a3f6763fc2ca449d8e5514733c2", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Observable captchaObservable = ApiHelper.getInstance().captcha(captchaToken, verifyEvent).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        captchaObservable.subscribe(new RxSubscriber<ResponseBody>(getActivity()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "add6b3b99cfa2fb6ac1b578c6453b605", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "add6b3b99cfa2fb6ac1b578c6453b605", new Class[0], Void.TYPE);
                    return;
                }
                // onStart runs when the subscription starts, before the request result arrives, so
                // the progress view covers the whole wait.
                super.onStart();
                // While loading, only the progress view
                // shows.
                PicCaptchaDialogFragment.this.mCaptchaProgress.setVisibility(View.VISIBLE);
                PicCaptchaDialogFragment.this.mCaptchaImageView.setVisibility(View.GONE);
                PicCaptchaDialogFragment.this.mCaptchaError.setVisibility(View.GONE);
            }

            public void onSuccess(ResponseBody responseBody) {
                if (PatchProxy.isSupport(new Object[]{responseBody}, this, changeQuickRedirect, false, "b3e9f61db7af6e9d80916a84dce6d46d", 4611686018427387904L, new Class[]{ResponseBody.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{responseBody}, this, changeQuickRedirect, false, "b3e9f61db7af6e9d80916a84dce6d46d", new Class[]{ResponseBody.class}, Void.TYPE);
                    return;
                }
                // Success shows only the image view, hiding both progress and error.
                PicCaptchaDialogFragment.this.mCaptchaProgress.setVisibility(View.GONE);
                PicCaptchaDialogFragment.this.mCaptchaImageView.setVisibility(View.VISIBLE);
                PicCaptchaDialogFragment.this.mCaptchaError.setVisibility(View.GONE);
                // BitmapFactory.decodeStream returns null for data it cannot decode, and
                // setImageBitmap(null) then leaves the visible image view blank rather than
                // showing the error view.
                Bitmap decodeStream = BitmapFactory.decodeStream(responseBody.source());
                PicCaptchaDialogFragment.this.mCaptchaImageView.setImageBitmap(decodeStream);
            }

            public void onFailure(BizApiException bizApiException) {
                if (PatchProxy.isSupport(new Object[]{bizApiException}, this, changeQuickRedirect, false, "dbac7fac51832d5f1d9c3cd53b585d0d", 4611686018427387904L, new Class[]{BizApiException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bizApiException}, this, changeQuickRedirect, false, "dbac7fac51832d5f1d9c3cd53b585d0d", new Class[]{BizApiException.class}, Void.TYPE);
                    return;
                }
                // Failure shows only the error text, which onCreateDialog made tappable to retry;
                // no message from bizApiException is displayed here.
                PicCaptchaDialogFragment.this.mCaptchaProgress.setVisibility(View.GONE);
                PicCaptchaDialogFragment.this.mCaptchaImageView.setVisibility(View.GONE);
                PicCaptchaDialogFragment.this.mCaptchaError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * AlertDialog buttons exist only after the dialog is shown, which is why the positive button
     * is wired here. Replacing its click listener through RxView also stops the automatic dismiss
     * on click, so the dialog stays open until the captcha subscriber calls dismiss.
     */
    public void onShow(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "e130516791e10a54e6e0d837113a0247", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "e130516791e10a54e6e0d837113a0247", new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        // getDialog can return null if the fragment has lost its dialog, in which case the button
        // is left with no handler.
        AlertDialog alertDialog = (AlertDialog) getDialog();
        if (alertDialog != null) {
            // -1 is DialogInterface.BUTTON_POSITIVE. share() lets the two branches below use one
            // click listener; two separate RxView.clicks subscriptions on the same view would
            // replace each other's listener. onBackpressureLatest keeps only the newest click if
            // taps arrive faster than they are handled.
            Observable<Void> positiveClicks = com.jakewharton.rxbinding.view.RxView.clicks(alertDialog.getButton(-1)).onBackpressureLatest().share();
            // Empty-input branch: a tap with no text shows the "captcha is null" toast and nothing
            // else, so the dialog stays open.
            positiveClicks.filter(new Func1<Void, Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Boolean call(Void v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d234a403484db10a98db1591c113fe37", 4611686018427387904L, new Class[]{Void.class}, Boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d234a403484db10a98db1591c113fe37", new Class[]{Void.class}, Boolean.class);
                    }
                    return Boolean.valueOf(TextUtils.isEmpty(PicCaptchaDialogFragment.this.mCaptchaEditText.getText()));
                }
            }).subscribe(new Action1<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(Void v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c67a3bcd1ba7aa2b9ad62e50964ee03e", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c67a3bcd1ba7aa2b9ad62e50964ee03e", new Class[]{Void.class}, Void.TYPE);
                        return;
                    }
                    ToastUtil.show(PicCaptchaDialogFragment.this.getActivity(), PicCaptchaDialogFragment.this.getActivity().getString(R.string.biz_dialog_captcha_is_null));
                }
            });
            // Non-empty branch: reads the current text at tap time, drops it if empty and forwards
            // it into captchaSubject. For example, "ab12" passes both filters, the callback
            // receives "ab12" and the dialog dismisses, while "" only produces the toast from the
            // branch above.
            positiveClicks.map(new Func1<Void, String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public String call(Void v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "054f057ce7490f00474d7085106b9eda", 4611686018427387904L, new Class[]{Void.class}, String.class)) {
                        return (String) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "054f057ce7490f00474d7085106b9eda", new Class[]{Void.class}, String.class);
                    }
                    return PicCaptchaDialogFragment.this.mCaptchaEditText.getText().toString();
                }
            }).filter(new Func1<String, Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Boolean call(String captcha) {
                    if (PatchProxy.isSupport(new Object[]{captcha}, this, changeQuickRedirect, false, "19a0b6ab1018bab2ed428e06136263ab", 4611686018427387904L, new Class[]{String.class}, Boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{captcha}, this, changeQuickRedirect, false, "19a0b6ab1018bab2ed428e06136263ab", new Class[]{String.class}, Boolean.class);
                    }
                    return Boolean.valueOf(!TextUtils.isEmpty(captcha));
                }
            }).subscribe((Observer) this.captchaSubject);
        }
    }

    /**
     * Returns this so it can be chained after getInstance; it must be called before the user
     * confirms, because the subscriber reads the field at that moment.
     */
    public PicCaptchaDialogFragment withFunc(Func1<String, Void> confirmFunc) {
        this.mConfirmFunc = confirmFunc;
        return this;
    }

    /**
     * Only delegates; cancelling by back press or the negative button never calls mConfirmFunc.
     */
    public void onCancel(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "121f9e38a0d3b4df06edd3c685bcbb92", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "121f9e38a0d3b4df06edd3c685bcbb92", new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        super.onCancel(dialogInterface);
    }

    /**
     * Returns null until onCreateDialog has inflated the layout.
     */
    public EditText getCaptchaEditText() {
        return this.mCaptchaEditText;
    }
}
