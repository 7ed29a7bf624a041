/*
 * Shows a bank-card completion step: the fragment inflates its layout, binds the card views in
 * initView, then asks info for prompt data and fills in the cardholder name, bank name, bank icon
 * and grouped card number. When the digit input reports completion, onEvent sends the entered text
 * to verify under the key bankCardNumber. The verify outcome handlers reset the busy state, and
 * onVerifyError may also clear the input. The view fields are the shared state, so initView must
 * run from onViewCreated before the request or input callbacks write to them. Each method first
 * asks PatchProxy.isSupport and, when that is true, hands the call to PatchProxy.accessDispatch
 * instead of running its own body.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.android.yoda.interfaces.IEventParamCallback;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.behavior.Recorder;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.widget.view.BaseImageView;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class CompleteBankCardFragment extends BaseFragment implements IEventParamCallback<Boolean> {

    /**
     * Passed to every PatchProxy check in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View references assigned only in initView from the inflated layout. They stay null until
     * onViewCreated has run, which is why some of the request callbacks check them for null before
     * use.
     */
    public RelativeLayout mVerifyBlockView;
    public BaseTextView mTVBankCardName;
    public BaseTextView mTVCardUserName;
    public BaseTextView mTVBankCardNumber;
    public BaseImageView mBankCardIcon;
    public TextInputView mTextInputView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ab34de8e9cfd1b76c91e25719423b78b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ab34de8e9cfd1b76c91e25719423b78b");
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "fc24f585083d8bcaea4b6c3a515e71ef", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "fc24f585083d8bcaea4b6c3a515e71ef");
        } else {
            // attachToRoot is false, so the container only supplies layout parameters and the
            // fragment framework attaches the returned view itself.
            return inflater.inflate(R.layout.yoda_fragment_complete_bank_card_layout, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6e4ee77b8fba389837e935a32456780b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6e4ee77b8fba389837e935a32456780b");
        } else {
            super.onViewCreated(view, savedInstanceState);
            // The super call comes first, and initView both binds the fields and starts the info
            // request, so every callback that follows finds the views already set.
            initView(view);
        }
    }

    @Override
    public int getType() {
        return 111;
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {

    }

    @Override
    public void onNextVerify(String nextConfirmType, int verify_error_code, @Nullable Bundle originData) {
        if (PatchProxy.isSupport(new Object[]{nextConfirmType, verify_error_code, originData}, this, changeQuickRedirect, false, "4978981086f6026e6eab5ae6da5fad58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nextConfirmType, verify_error_code, originData}, this, changeQuickRedirect, false, "4978981086f6026e6eab5ae6da5fad58");
            return;
        }
        // Each verify outcome handler starts with idle() to undo the busy() that onEvent sets just
        // before calling verify.
        idle();
    }

    @Override
    public void onVerifyListSwitch(String switchType, int verify_error_code, @Nullable Bundle originData) {
        if (PatchProxy.isSupport(new Object[]{switchType, verify_error_code, originData}, this, changeQuickRedirect, false, "6768a46b95f719309d6e3d28d3772ee9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{switchType, verify_error_code, originData}, this, changeQuickRedirect, false, "6768a46b95f719309d6e3d28d3772ee9");
            return;
        }
        idle();
    }

    @Override
    public void onVerifySuccess(String verifyType, String verifyResult) {
        if (PatchProxy.isSupport(new Object[]{verifyType, verifyResult}, this, changeQuickRedirect, false, "9eb2a44bd801226b36a4521f8cc3b89c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{verifyType, verifyResult}, this, changeQuickRedirect, false, "9eb2a44bd801226b36a4521f8cc3b89c");
            return;
        }
        idle();
    }

    @Override
    public void onVerifyError(String verifyType, Error error) {
        if (PatchProxy.isSupport(new Object[]{verifyType, error}, this, changeQuickRedirect, false, "9432c45d6171383484be19607b50789f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{verifyType, error}, this, changeQuickRedirect, false, "9432c45d6171383484be19607b50789f");
            return;
        }
        idle();
        // There are three outcomes. If processErrorWithRefresh returns true, the error message is
        // shown in a snackbar and the input is cleared. Otherwise processError runs with true, and
        // the input is cleared only when it returns false. When it returns true, the typed digits
        // are kept.
        if (processErrorWithRefresh(verifyType, error)) {
            Utils.showSnackbar(getActivity(), error.message);
            mTextInputView.clearInput();
        } else if (!processError(verifyType, error, true)) {
            mTextInputView.clearInput();
        }
    }

    @Override
    public void onVerifyCancel(String verifyType) {
        if (PatchProxy.isSupport(new Object[]{verifyType}, this, changeQuickRedirect, false, "fc7597fb3a3a829aaf8642da8357ae9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{verifyType}, this, changeQuickRedirect, false, "fc7597fb3a3a829aaf8642da8357ae9e");
            return;
        }
        idle();
    }

    @Override
    public void onProtectedVerify(String verifyType) {

    }

    @Override
    public int getBackground() {
        return 0;
    }

    private void initView(View root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, "03a1339024d579a952e06f3d7c33d7b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, "03a1339024d579a952e06f3d7c33d7b4");
            return;
        }
        // The card text fields are blanked and the icon hidden here, so nothing stale shows before
        // refreshInfo fills them from the server prompt.
        mVerifyBlockView = (RelativeLayout) root.findViewById(R.id.yoda_complete_bank_block_view);
        mTVBankCardName = (BaseTextView) root.findViewById(R.id.yoda_bank_card_name);
        mTVBankCardName.setText("");
        mTVCardUserName = (BaseTextView) root.findViewById(R.id.yoda_bank_card_user_name);
        mTVCardUserName.setText("");
        mTVBankCardNumber = (BaseTextView) root.findViewById(R.id.yoda_bank_card_number);
        mTVBankCardNumber.setText("");
        mTextInputView = (TextInputView) root.findViewById(R.id.yoda_bank_card_input_text_view);
        mBankCardIcon = (BaseImageView) root.findViewById(R.id.yoda_bank_icon);
        mBankCardIcon.setVisibility(View.GONE);

        // Configures the digit boxes: grey frames that switch to black, a 0.5dp border, 11dp
        // spacing, 37dp box width and 27dp text. Passing this as the completion listener routes
        // the finished input to onEvent(Boolean), and the IME is hidden once input completes.
        mTextInputView.setFrameColor(Color.parseColor("#999999"))
                .setFrameAlterColor(Color.parseColor("#000000"))
                .setFrameBorderWidth(Utils.dp2px(0.5f))
                .setFrameSpace(Utils.dp2px(11))
                .setFrameWidth(Utils.dp2px(37))
                .setTextSize(Utils.dp2px(27))
                .inputStyleType(1)
                .inputType(2)
                .setContentInputListener(new IEventParamCallback<String>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onEvent(String content) {
                        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, "a9d57b074a314c206bbce0eb77c8d5a0", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, "a9d57b074a314c206bbce0eb77c8d5a0");
                            return;
                        }
                        // Every content change is handed, together with the input view, to
                        // Recorder.bindViewInput, so the recorder sees each intermediate value
                        // rather than only the final one.
                        Recorder.bindViewInput(mTextInputView, content);
                    }
                })
                .autoHideIMEWhenCompleted(true)
                .setInputCompleteListener(this)
                .setKeyEnterListener(new IEventCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onEvent() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14fd50442ca376e92c4c0bea89e8c0ac", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14fd50442ca376e92c4c0bea89e8c0ac");
                            return;
                        }
                        // The enter key only writes a debug log; submission happens through the
                        // completion listener instead.
                        Log.d(TAG, "keyEnter: ");
                    }
                });

        mTextInputView.midTextLength(6);

        // Runs last because the request callbacks write into the views looked up above.
        refreshInfo();
    }

    private void refreshInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0085995bf1b1596d2c7fa77668de18d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0085995bf1b1596d2c7fa77668de18d");
            return;
        }
        // Both onSuccess and onError call idle(), so the busy state is cleared whichever way the
        // request ends.
        busy();
        info(null, new IRequestListener<YodaResult>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String infoName, @NonNull YodaResult info) {
                if (PatchProxy.isSupport(new Object[]{infoName, info}, this, changeQuickRedirect, false, "f4349b29924d32bedbdd632f02d5db7a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{infoName, info}, this, changeQuickRedirect, false, "f4349b29924d32bedbdd632f02d5db7a");
                    return;
                }
                idle();
                try {
                    // If data or prompt has an unexpected type, the exception is swallowed by the
                    // catch below. In that case the block view is not made visible.
                    Map<String, String> prompt = (Map<String, String>) info.data.get("prompt");
                    if (prompt != null) {

                        String userName = prompt.get("name");
                        if (!TextUtils.isEmpty(userName)) {
                            if (mTVCardUserName != null) {
                                mTVCardUserName.setText(userName);
                            }
                        }

                        // A missing key yields null, which TextUtils.isEmpty treats the same as an
                        // empty string.
                        String bankName = prompt.containsKey("bankName") ? prompt.get("bankName") : null;
                        String shortName = prompt.containsKey("bankNameShorthand") ? prompt.get("bankNameShorthand") : null;
                        // With a bank name present, the cardholder name gets a 25dp left margin,
                        // set only when the margin is still 0. Without a bank name, the margin is
                        // reset to 0, so repeated refreshes switch cleanly between the two
                        // layouts.
                        if (!TextUtils.isEmpty(bankName)) {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTVCardUserName.getLayoutParams();
                            if (lp.leftMargin ==  0) {
                                lp.leftMargin = (int) Utils.dp2px(25);
                                mTVCardUserName.setLayoutParams(lp);
                            }
                            if (mTVBankCardName != null) {
                                mTVBankCardName.setText(bankName);
                            }
                        } else {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTVCardUserName.getLayoutParams();
                            lp.leftMargin = 0;
                            mTVCardUserName.setLayoutParams(lp);
                        }

                        if (!TextUtils.isEmpty(shortName)) {
                            // The icon address is a fixed resource path plus the short bank name
                            // and a .png suffix.
                            String url = "http://static.example/v1/mss_BUCKET_ID_PLACEHOLDER/yoda-resources/" + shortName + ".png";
                            if (mBankCardIcon != null) {
                                try {
                                    Picasso.with(getContext());
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                                try {
                                    // Picasso loads the image asynchronously into mBankCardIcon.
                                    // Any exception thrown while starting the load is printed and
                                    // ignored, so the card number below is still filled in.
                                    Picasso.with(getContext())
                                            .load(url).into(mBankCardIcon);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        String bankNumber = prompt.get("bankCard");
                        if (!TextUtils.isEmpty(bankNumber)) {
                            // The number is grouped by four before display; for example,
                            // "6222020200" becomes "6222 0202 00".
                            bankNumber = processCardNumber(bankNumber);
                            if (mTVBankCardNumber != null) {
                                mTVBankCardNumber.setText(bankNumber);
                            }
                        }

                    }
                    // Runs whenever prompt parsing finishes without an exception, including when
                    // prompt is null. In that case the block appears with the blank texts from
                    // initView.
                    if (mVerifyBlockView != null) {
                        mVerifyBlockView.setVisibility(View.VISIBLE);
                    }

                } catch (Exception ignored) {
                }
            }

            @Override
            public void onError(String name, @NonNull Error error) {
                if (PatchProxy.isSupport(new Object[]{name, error}, this, changeQuickRedirect, false, "a7ce241aa101fd476c5ee18e64f3377c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{name, error}, this, changeQuickRedirect, false, "a7ce241aa101fd476c5ee18e64f3377c");
                    return;
                }
                idle();
                // Unlike onVerifyError, this path passes false to processError and never clears
                // the input.
                processError(name, error, false);
            }
        });
    }

    // Inserts a space after every fourth character of the card number.
    private String processCardNumber(String bankNumber) {
        if (PatchProxy.isSupport(new Object[]{bankNumber}, this, changeQuickRedirect, false, "8b543870cad5533319b8277b9d97083b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bankNumber}, this, changeQuickRedirect, false, "8b543870cad5533319b8277b9d97083b");
        }
        // Tracing "123456789": spaces are appended after indexes 3 and 7, where i % 4 == 3, giving
        // "1234 5678 9". A length that is a multiple of four leaves a space at the end.
        StringBuilder sb = new StringBuilder();
        char[] chars = bankNumber.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            sb.append(chars[i]);
            if (i % 4 == 3) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    @Override
    public String getCid() {
        // The same page id literal is passed to writeModelClick in onEvent, so the two values must
        // be changed together.
        return "c_techportal_739etd3c";
    }

    @Override
    public void onEvent(Boolean isInputComplete) {
        if (PatchProxy.isSupport(new Object[]{isInputComplete}, this, changeQuickRedirect, false, "05afb0a1c1685919d470f66198104f3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isInputComplete}, this, changeQuickRedirect, false, "05afb0a1c1685919d470f66198104f3c");
            return;
        }
        // A false report from the input view is ignored, so nothing is sent until every box is
        // filled.
        if (isInputComplete) {
            // Records a click event on the techportal channel, keyed by this fragment's page info,
            // before the verify request goes out.
            Statistics.getChannel("techportal")
                    .writeModelClick(AppUtil.generatePageInfoKey(this), "b_techportal_0jjqthz3_mc", null,
                            "c_techportal_739etd3c");
            Log.d(TAG, "inputComplete: ");
            // Clearing focus stops further typing from reaching the input view while the request
            // is in flight.
            mTextInputView.clearFocus();
            HashMap<String, String> map = new HashMap<>();
            // getFullStr supplies the complete entered text, which is sent under the key
            // bankCardNumber.
            map.put("bankCardNumber", mTextInputView.getFullStr());
            // busy() is paired with the idle() calls in the verify outcome handlers above, and
            // yodaVerifyCallback is the inherited callback passed to verify.
            busy();
            verify(map, yodaVerifyCallback);
        }
    }

    @Override
    public void recycle() {

    }
}
