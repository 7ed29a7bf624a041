/*
 * Turns a request code into a verify method on screen. PageDataConfirm fetches the page data
 * through NetworkHelper, passes a success to show and an error to the listener. show records the
 * result in the CallerPackage that Global keeps for the request code and reads the first verify
 * method id from the data's type. It then either shows a dialog over the caller's activity, with
 * the listener attached directly, or starts YodaConfirmActivity, which finds the listener and the
 * page data again through Global. dialogOf, pageOf and typeOfGroup are shared with that activity.
 */
package com.meituan.android.yoda.action;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.data.CallerPackage;
import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.fragment.BaseDialogFragment;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.fragment.CaptchaDialogFragment;
import com.meituan.android.yoda.fragment.CompleteBankCardFragment;
import com.meituan.android.yoda.fragment.CompleteIDCardFragment;
import com.meituan.android.yoda.fragment.CompleteNameFragment;
import com.meituan.android.yoda.fragment.FaceDetectionLoginFragment;
import com.meituan.android.yoda.fragment.HistoryAddressFragment;
import com.meituan.android.yoda.fragment.HistoryBoughtFragment;
import com.meituan.android.yoda.fragment.MerchantTradeNumber;
import com.meituan.android.yoda.fragment.NewImgSelectionVerifyFragment;
import com.meituan.android.yoda.fragment.NineDiagramDialogFragment;
import com.meituan.android.yoda.fragment.SliderDialogFragment;
import com.meituan.android.yoda.fragment.SmsFragment;
import com.meituan.android.yoda.fragment.TradeNumberFragment;
import com.meituan.android.yoda.fragment.VoiceFragment;
import com.meituan.android.yoda.interfaces.IEventParamCallback;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Consts;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;

import java.util.List;

/**
 * Starts a verification: type 1 asks the server for the page data of a request code and shows
 * the verify method that it names.
 */
public final class ConfirmFactory {

    /**
     * Verify method ids of the page data, each with its dialog or page.
     */
    static final int TYPE_CAPTCHA = 1;
    /**
     * Ids must equal the numbers in the page data; the first four have dialogs in dialogOf and the
     * rest have pages in pageOf. An id found in neither makes show report "unsupported verify
     * method".
     */
    static final int TYPE_SLIDER = 71;
    static final int TYPE_NINE_DIAGRAM = 103;
    static final int TYPE_NEW_IMG_SELECTION = 130;
    static final int TYPE_SMS = 4;
    static final int TYPE_VOICE = 40;
    static final int TYPE_HISTORY_BOUGHT = 69;
    static final int TYPE_HISTORY_ADDRESS = 79;
    static final int TYPE_TRADE_NUMBER = 90;
    static final int TYPE_MERCHANT_TRADE_NUMBER = 97;
    static final int TYPE_COMPLETE_NAME = 100;
    static final int TYPE_COMPLETE_ID_CARD = 110;
    static final int TYPE_COMPLETE_BANK_CARD = 111;
    static final int TYPE_FACE = 108;

    /**
     * One instance serves every call; it has no fields, so sharing it carries no state between
     * verifications.
     */
    private static final Confirm PAGE_DATA_CONFIRM = new PageDataConfirm();

    private ConfirmFactory() {
    }

    /**
     * The type is not read: every caller gets PageDataConfirm.
     */
    public static Confirm getConfirmByType(int type) {
        return PAGE_DATA_CONFIRM;
    }

    /**
     * Shows the verify method that the page data of requestCode names: a dialog over the activity,
     * or a page of YodaConfirmActivity.
     */
    public static void show(FragmentActivity activity, String preRequestCode, String requestCode, YodaResult result,
            YodaResponseListener listener, IEventParamCallback<Integer> statusWatcher) {
        // The entry kept for this request code is read before anything is written, because
        // actionOf needs its old page data as a fallback.
        CallerPackage callerPackage = Global.query(requestCode);
        // This must run before yodaResult is overwritten below; after that, the fallback would
        // read the new result and lose the earlier action.
        String action = PageDataConfirm.actionOf(result, callerPackage);
        if (callerPackage == null) {
            callerPackage = new CallerPackage();
        }
        callerPackage.yodaResult = result;
        // Resetting the index makes YodaConfirmActivity open the first verify group, even if an
        // earlier pass for the same request code had moved on.
        callerPackage.groupIndex = 0;
        // The package goes into Global before any screen starts, since YodaConfirmActivity
        // finishes at once when it finds none.
        Global.put(requestCode, callerPackage);
        int type = PageDataConfirm.typeOf(result);
        BaseDialogFragment fragment = dialogOf(type);
        // This check comes before the finishing test, so an unknown id is reported even while the
        // activity is closing.
        if (fragment == null && pageOf(type) == null) {
            PageDataConfirm.fail(listener, requestCode, new Error(Error.ERROR_EXCEPTION, "unsupported verify method"));
            return;
        }
        // Nothing is shown over a finishing activity, and the listener hears nothing.
        if (ViewUtil.isActivityFinishing(activity)) {
            return;
        }
        if (fragment == null) {
            // An intent cannot carry the listener, so it is stored in the package, where
            // YodaConfirmActivity reads it when the verification ends. The status watcher is not
            // passed on this path.
            callerPackage.yodaResponseListener = listener;
            YodaConfirmActivity.start(activity, requestCode, preRequestCode, action);
            return;
        }
        // A dialog gets the codes and the action as arguments, and the listener and status watcher
        // by direct call.
        Bundle arguments = new Bundle();
        arguments.putString(Consts.KEY_REQUEST_CODE, requestCode);
        arguments.putString(Consts.KEY_PRE_REQUEST_CODE, preRequestCode);
        arguments.putString(Consts.KEY_ACTION, action);
        fragment.setArguments(arguments);
        fragment.setListener(listener, statusWatcher);
        // The tag holds the request code, so dialogs for different request codes get different
        // tags.
        fragment.show(activity.getSupportFragmentManager(), "yoda_" + requestCode);
    }

    /**
     * The dialog of a verify method id, or null when it has none.
     */
    public static BaseDialogFragment dialogOf(int type) {
        // Each call builds a new dialog; any other id gives null.
        if (type == TYPE_CAPTCHA) {
            return new CaptchaDialogFragment();
        } else if (type == TYPE_SLIDER) {
            return new SliderDialogFragment();
        } else if (type == TYPE_NINE_DIAGRAM) {
            return new NineDiagramDialogFragment();
        } else if (type == TYPE_NEW_IMG_SELECTION) {
            return new NewImgSelectionVerifyFragment();
        }
        return null;
    }

    /**
     * The full page of a verify method id, or null when it has none.
     */
    public static BaseFragment pageOf(int type) {
        // Each call also builds a new object. YodaConfirmActivity.onNextVerify tries this table
        // first, while show tries dialogOf first; no id appears in both.
        if (type == TYPE_SMS) {
            return new SmsFragment();
        } else if (type == TYPE_VOICE) {
            return new VoiceFragment();
        } else if (type == TYPE_HISTORY_BOUGHT) {
            return new HistoryBoughtFragment();
        } else if (type == TYPE_HISTORY_ADDRESS) {
            return new HistoryAddressFragment();
        } else if (type == TYPE_TRADE_NUMBER) {
            return new TradeNumberFragment();
        } else if (type == TYPE_MERCHANT_TRADE_NUMBER) {
            return new MerchantTradeNumber();
        } else if (type == TYPE_COMPLETE_NAME) {
            return new CompleteNameFragment();
        } else if (type == TYPE_COMPLETE_ID_CARD) {
            return new CompleteIDCardFragment();
        } else if (type == TYPE_COMPLETE_BANK_CARD) {
            return new CompleteBankCardFragment();
        } else if (type == TYPE_FACE) {
            return new FaceDetectionLoginFragment();
        }
        return null;
    }

    /**
     * The first verify method id of a verify group, an id or comma-separated ids.
     */
    public static int typeOfGroup(Object group) {
        // A null group, or one whose text is empty, gives INVALID_INT. Otherwise only the text
        // before the first comma is parsed: "90,97" gives 90, and "4" gives 4.
        if (group == null || TextUtils.isEmpty(group.toString())) {
            return Consts.INVALID_INT;
        }
        return Utils.parseInt(group.toString().split(",")[0]);
    }

    /**
     * One way of starting a verification.
     */
    public interface Confirm {

        /**
         * PageDataConfirm ignores embedMode and containerId. preRequestCode, which YodaConfirm
         * passes as null, travels on to the screens so that the outcome can name the first request
         * code.
         */
        void confirm(int embedMode, String preRequestCode, String requestCode, FragmentActivity activity,
                int containerId, YodaResponseListener listener, IEventParamCallback<Integer> statusWatcher);
    }

    /**
     * The arguments are not stored as fields; the request callback captures them until the answer
     * arrives.
     */
    static final class PageDataConfirm implements Confirm {

        @Override
        public void confirm(int embedMode, final String preRequestCode, final String requestCode, final FragmentActivity activity,
                int containerId, final YodaResponseListener listener, final IEventParamCallback<Integer> statusWatcher) {
            // The callback holds the activity until the answer comes; show then returns quietly if
            // that activity is finishing.
            NetworkHelper.instance().getPageData(requestCode, new IRequestListener<YodaResult>() {
                @Override
                public void onSuccess(String code, YodaResult result) {
                    show(activity, preRequestCode, requestCode, result, listener, statusWatcher);
                }

                @Override
                public void onError(String code, Error error) {
                    // A network or server error ends the verification here, and nothing is put
                    // into Global on this path.
                    fail(listener, requestCode, error);
                }
            });
        }

        static void fail(YodaResponseListener listener, String requestCode, Error error) {
            if (listener != null) {
                listener.onError(requestCode, error);
            }
        }

        /**
         * The page data's action, else the one kept for the request code.
         */
        static String actionOf(YodaResult result, CallerPackage kept) {
            // Example: if the new data lacks the action key and the kept data's action is "login",
            // the result is "login"; with neither, null travels on in the extras and arguments.
            Object action = result == null || result.data == null ? null : result.data.get(Consts.KEY_ACTION);
            if (action == null && kept != null && kept.yodaResult != null && kept.yodaResult.data != null) {
                action = kept.yodaResult.data.get(Consts.KEY_ACTION);
            }
            return action == null ? null : action.toString();
        }

        /**
         * The first verify method id of the page data's type, which is an id or a list of ids.
         */
        static int typeOf(YodaResult result) {
            Object type = result == null || result.data == null ? null : result.data.get(Consts.KEY_TYPE);
            // A list counts only by its first element: ["71,1", "4"] gives "71,1", and typeOfGroup
            // turns that into 71. A single value goes straight to typeOfGroup.
            if (type instanceof List && !((List<?>) type).isEmpty()) {
                type = ((List<?>) type).get(0);
            }
            return typeOfGroup(type);
        }
    }
}
