/*
 * Runs a name-completion check: the server sends a partly masked name, the user types the hidden
 * part, and the full string is sent for verification. After the view is built, initView wires the
 * button and input, then info() asks for the prompt. Its JSON is parsed by parseStr, and
 * processServerName splits the masked name at the asterisks to set the fixed head and tail text
 * and the length of the editable middle. Pressing the button or Enter runs verify(), which marks
 * the fragment busy and switches the button off; the verify outcome callbacks below call idle()
 * and mostly switch it back on. Most methods first ask PatchProxy whether a replacement is present
 * and, if so, dispatch to it and skip their own body.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.model.behavior.Recorder;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextSuccessInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.regex.Pattern;

// 补全姓名验证
public final class CompleteNameFragment extends BaseFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matches one or more asterisks in a row, the masked part of the server name; it is used only
     * to split that name in processServerName.
     */
    private static final Pattern PATTERN_PHONE = Pattern.compile("\\*+");
    /**
     * Shows the prompt message from the server; assigned in initView before info() is called.
     */
    private TextView mTextView;
    private BaseButton mNextBtn;
    /**
     * Holds the fixed head and tail of the masked name around the part the user types; its full
     * string is what verify() sends.
     */
    private TextSuccessInputView mTextInputView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e39d335074462c33a79302827d6109be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e39d335074462c33a79302827d6109be");
            return;
        }
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with arguments
        // holding request_code.
        mRequestCode = getArguments().getString("request_code");
        // Only a top-level fragment asks to be retained, since Android rejects retaining a
        // fragment nested inside another one.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "4f9fd81880f8a5f8f43c8ced7833e34f", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "4f9fd81880f8a5f8f43c8ced7833e34f");
        }
        View rootView = inflater.inflate(R.layout.yoda_fragment_completename, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c088fecffbda2e65771912108222cb3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c088fecffbda2e65771912108222cb3d");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8a39d917e13f2b072979254f13d8abfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8a39d917e13f2b072979254f13d8abfc");
            return;
        }
        mNextBtn = (BaseButton) view.findViewById(R.id.yoda_cName_btn_next);
        viewBindData(mNextBtn, "b_2zo66yoa");
        // Clicks, and Enter in the input through performClick, both end up in verify().
        mNextBtn.setOnClickListener(nextBtn -> verify());

        mTextInputView = (TextSuccessInputView) view.findViewById(R.id.yoda_cn_textSuccessInputView);
        viewBindData(mTextInputView, "b_7t9qb9in");

        // Each content change is recorded through Recorder. The completion listener gets a Boolean
        // that switches the button on or off and, when true, moves focus to the button.
        mTextInputView.inputType(InputType.TYPE_CLASS_TEXT)  //
                .autoHideIMEWhenCompleted(true)  //
                .setContentInputListener(content -> Recorder.bindViewInput(mTextInputView, (String) content))  //
                .setInputCompleteListener(o -> {
                    Boolean isComplete = (Boolean) o;
                    invalidVerifyButtonStatus(mNextBtn, isComplete);
                    if (isComplete) {
                        mNextBtn.requestFocus();
                    }
                })  //
                .setKeyEnterListener(() -> mNextBtn.performClick());

        processChooseOtherTypeView(view, R.id.yoda_cn_choose_other_type, "b_eidl1in8", null);

        mTextView = (TextView) view.findViewById(R.id.yoda_cn_textView2);

        // The prompt request starts only after mTextView and mTextInputView are assigned, because
        // the success callback writes to both.
        info();

        // Focus goes to the input 200 ms later rather than at once.
        postDelayed(() -> mTextInputView.requestFocus(), 200);
    }

    private void info() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6baa805ea2c3cfe1c9e98ec28dbbd2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6baa805ea2c3cfe1c9e98ec28dbbd2b");
            return;
        }
        info(null, new IRequestListener<YodaResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String requestCode, @NonNull YodaResult yodaResult) {
                if (PatchProxy.isSupport(new Object[]{requestCode, yodaResult}, this, changeQuickRedirect, false, "a0b5579acdb82feb73bd049febe5c175", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, yodaResult}, this, changeQuickRedirect, false, "a0b5579acdb82feb73bd049febe5c175");
                    return;
                }
                // idle() runs first so the busy state ends whichever branch follows.
                idle();
                try {
                    // A missing prompt key throws here and is caught below; bad JSON makes
                    // parseStr return null. Either way control falls through to the error handling
                    // instead of returning.
                    String responseTxt = yodaResult.data.get("prompt").toString();
                    Prompt prompt = parseStr(responseTxt);
                    // Only a prompt with a non-empty name fills the view; anything else falls
                    // through to the error branch.
                    if (prompt != null && !TextUtils.isEmpty(prompt.name)) {
                        mTextView.setText(prompt.message);
                        processServerName(prompt.name);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Status 0 with an error object goes to processError; every other leftover case
                // shows the generic network error snackbar.
                if (yodaResult.status == 0 && yodaResult.error != null) {
                    processError(requestCode, yodaResult.error, false);
                } else {
                    Utils.showSnackbar(getActivity(), R.string.yoda_error_net);
                }
            }

            @Override
            public void onError(String requestCode, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "c482f680e764ba32c9dbf6f577f39ffb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "c482f680e764ba32c9dbf6f577f39ffb");
                    return;
                }
                idle();
                // false here, while onVerifyError passes true.
                processError(requestCode, error, false);
            }
        });
    }

    private void processServerName(String serverName) {
        if (PatchProxy.isSupport(new Object[]{serverName}, this, changeQuickRedirect, false, "bc3cbca4c0144021dff4fe3d2c938adb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{serverName}, this, changeQuickRedirect, false, "bc3cbca4c0144021dff4fe3d2c938adb");
            return;
        }
        // An all-asterisk name such as "**" splits to an empty array and leaves the input
        // untouched.
        String[] arr = PATTERN_PHONE.split(serverName);
        // Example: "A**C" splits to ["A","C"], giving head A, tail C and a middle of 4-1-1=2
        // characters. "**C" splits to ["","C"], so it also takes this branch with an empty head.
        // With more runs, as in "A*B*C", only the first two pieces are used and the middle is
        // 5-1-1=3.
        if (arr.length > 1) {
            mTextInputView.headText(arr[0])//
                    .tailText(arr[1])//
                    .midTextLength(serverName.length() - arr[0].length() - arr[1].length())//
                    .reLayout()//
                    .autoShowIMEWhenFocused();
        } else if (arr.length > 0) {
            // One piece comes from a name with trailing stars or none. "A**" splits to ["A"]
            // because trailing empty strings are dropped, giving head A and a middle of 3-1=2.
            // "Bob" gives head Bob and a middle of 0.
            if (serverName.startsWith("*")) {
                mTextInputView.tailText(arr[0])//
                        .midTextLength(serverName.length() - arr[0].length())//
                        .reLayout()//
                        .autoShowIMEWhenFocused();
            } else {
                mTextInputView.headText(arr[0])
                        .midTextLength(serverName.length() - arr[0].length())
                        .reLayout()
                        .autoShowIMEWhenFocused();
            }
        }
    }

    @Override
    public int getType() {
        return 100;
    }

    private void verify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05f70b05b7cbd750999f88b2be66abbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05f70b05b7cbd750999f88b2be66abbf");
            return;
        }
        // The button is switched off before the request is sent, and the outcome callbacks below
        // decide whether it comes back on.
        busy();
        invalidVerifyButtonStatus(mNextBtn, false);

        HashMap<String, String> map = new HashMap<>();
        map.put("filledName", mTextInputView.getFullStr());
        // The result comes back through the inherited yodaVerifyCallback. Each of the outcome
        // handlers below calls idle() to end the busy state begun above.
        verify(map, yodaVerifyCallback);
    }

    @Override
    public void onProtectedVerify(String requestCode) {

    }

    @Override
    public void onVerifyListSwitch(String fromType, int toType, @Nullable Bundle data) {
        if (PatchProxy.isSupport(new Object[] {
            fromType, Integer.valueOf(toType), data
        }, this, changeQuickRedirect, false, "93b32793ad02199924695710c14a3ca0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {
                fromType, Integer.valueOf(toType), data
            }, this, changeQuickRedirect, false, "93b32793ad02199924695710c14a3ca0");
        } else {
            // Switching to another method ends the busy state and switches the button back on.
            idle();
            invalidVerifyButtonStatus(mNextBtn, true);
        }
    }

    @Override
    public void onNextVerify(String fromType, int toType, @Nullable Bundle data) {
        if (PatchProxy.isSupport(new Object[] {
            fromType, Integer.valueOf(toType), data
        }, this, changeQuickRedirect, false, "2bc02cd8ccc31fc286b2c5e52cdeb618", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {
                fromType, Integer.valueOf(toType), data
            }, this, changeQuickRedirect, false, "2bc02cd8ccc31fc286b2c5e52cdeb618");
        } else {
            // Moving on to the next step does the same as a method switch: idle, button on.
            idle();
            invalidVerifyButtonStatus(mNextBtn, true);
        }
    }

    @Override
    public void onVerifySuccess(String requestCode, String result) {
        if (PatchProxy.isSupport(new Object[] {
            requestCode, result
        }, this, changeQuickRedirect, false, "dc28d7b48edec97a940941b95401cd73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {
                requestCode, result
            }, this, changeQuickRedirect, false, "dc28d7b48edec97a940941b95401cd73");
        } else {
            // On success only the busy state ends; the button stays off.
            idle();
        }
    }

    @Override
    public void onVerifyCancel(String requestCode) {
        if (PatchProxy.isSupport(new Object[] {
            requestCode
        }, this, changeQuickRedirect, false, "779f19af2e4b84064dcc24578e325da5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {
                requestCode
            }, this, changeQuickRedirect, false, "779f19af2e4b84064dcc24578e325da5");
        } else {
            idle();
            // After a cancel the user may try again, so the button is switched back on.
            invalidVerifyButtonStatus(mNextBtn, true);
        }
    }

    @Override
    public void onVerifyError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
        if (PatchProxy.isSupport(new Object[] {
            requestCode, error
        }, this, changeQuickRedirect, false, "9e04fee6ca6c222c53fbf968b8e8056e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {
                requestCode, error
            }, this, changeQuickRedirect, false, "9e04fee6ca6c222c53fbf968b8e8056e");
            return;
        }
        idle();

        // The typed part is cleared before processError runs, so a retry starts with an empty
        // middle field.
        mTextInputView.clearInput();

        // true marks this as a verify failure. If processError reports it did not handle the
        // error, the button is switched back on for another try; otherwise it stays off.
        boolean isProcessed = processError(requestCode, error, true);
        if (!isProcessed) {
            invalidVerifyButtonStatus(mNextBtn, true);
        }
    }

    private Prompt parseStr(String prompt) {
        if (PatchProxy.isSupport(new Object[] {
            prompt
        }, this, changeQuickRedirect, false, "fa2ee9cb9547c89b5e32766fe9c3aea1", 4611686018427387904L)) {
            return (Prompt) PatchProxy.accessDispatch(new Object[] {
                prompt
            }, this, changeQuickRedirect, false, "fa2ee9cb9547c89b5e32766fe9c3aea1");
        }
        try {
            // The anonymous TypeToken subclass carries the Prompt type for Gson.
            Prompt modulePrompt = new Gson().fromJson(prompt, new TypeToken<Prompt>() {
                public static ChangeQuickRedirect changeQuickRedirect;
            }.getType());
            return modulePrompt;
        } catch (Exception e) {
            // On a parse failure the raw prompt text is stored with an error message for
            // statistics, and the null return sends the caller to its error handling.
            StatisticsModel.ErrorStorage.instance().store(Utils.getString(R.string.yoda_complete_name_info_error), this,
                    prompt);
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getCid() {
        return "c_03dwpoxt";
    }

    @Override
    public int getBackground() {
        return 0;
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        // The boolean travels as a Byte of 1 or 0 in the dispatch array.
        if (PatchProxy.isSupport(new Object[] {
            Byte.valueOf((byte) (isVisible ? 1 : 0))
        }, this, changeQuickRedirect, false, "18fb8b263d0ffd72f6df8e8bfe7b15ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {
                Byte.valueOf((byte) (isVisible ? 1 : 0))
            }, this, changeQuickRedirect, false, "18fb8b263d0ffd72f6df8e8bfe7b15ab");
            return;
        }
        // Each time the fragment becomes visible the typed part is wiped; becoming hidden leaves
        // the input as it is.
        if (isVisible) {
            mTextInputView.clearInput();
        }
    }

    @Override
    public void recycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f1820754babbd98e9ec04452482c07fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f1820754babbd98e9ec04452482c07fb");
            return;
        }
        // The null checks cover a recycle() that runs before initView has assigned the views.
        if (mNextBtn != null) {
            mNextBtn.setOnClickListener(null);
        }
        if (mTextInputView != null) {
            mTextInputView.recycle();
        }
        if (mTextView != null) {
            mTextInputView.recycle();
        }
    }
}
