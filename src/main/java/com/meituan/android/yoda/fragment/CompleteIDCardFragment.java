/*
 * Collects a string typed into a framed input view and submits it for verification under the
 * "identity" key. After the view is inflated, initView configures the TextInputView and then calls
 * refreshInfo. refreshInfo calls info() to fetch a prompt, and a name from that prompt is placed,
 * partly coloured red, into the tips text. When the input view reports that the entry is complete,
 * the fragment logs a click statistic, enters the busy state and calls verify with the full
 * entered string. Every request path calls busy() before it starts, and both info callbacks and
 * every verify-result callback except onProtectedVerify call idle() again; most methods first
 * offer the call to PatchProxy and skip their own body when it is dispatched there.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.behavior.Recorder;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class CompleteIDCardFragment extends BaseFragment {
    /**
     * Passed to each PatchProxy check in this class's own methods and lambdas; the anonymous
     * listener in refreshInfo declares a separate field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in initView and later used by recycle and onVerifyError, so those callbacks expect
     * onViewCreated to have run first.
     */
    private TextInputView mTextInputView;
    /**
     * Holds the tips label that refreshInfo fills with the prompt name; it is null-checked before
     * use because it is only set in initView.
     */
    private BaseTextView mCompleteIdTips;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports that a redirect is present, the arguments are dispatched there
        // and super.onCreate is not reached.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0e7c0ccc54fecfb09cc021eb365876ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0e7c0ccc54fecfb09cc021eb365876ef");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "083745087bd47782bba8645b4a8523df", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "083745087bd47782bba8645b4a8523df");
        }
        // The layout is inflated with attachToRoot set to false, because the fragment framework
        // attaches the returned view to the container itself.
        return inflater.inflate(R.layout.yoda_fragment_complete_idcard_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "9e21083f132432300ab26b6e6b0259fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "9e21083f132432300ab26b6e6b0259fe");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initView runs only after the base class has handled the new view, and it needs the
        // inflated hierarchy to find its two child views.
        initView(view);
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "14669df0194fe7993dbe11b07e64aa8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "14669df0194fe7993dbe11b07e64aa8d");
            return;
        }
        mCompleteIdTips = (BaseTextView) view.findViewById(R.id.tv_complete_id_tips);
        mTextInputView = (TextInputView) view.findViewById(R.id.text_input_enter_id);
        // Each setter returns the input view, so this chain sets the frame colours, border,
        // spacing, width, text size and input type, and registers the listeners on one object.
        mTextInputView.setFrameColor(Color.parseColor("#999999"))
                .setFrameAlterColor(Color.parseColor("#000000"))
                .setFrameBorderWidth(Utils.dp2px(0.5f))
                .setFrameSpace(Utils.dp2px(11f))
                .setFrameWidth(Utils.dp2px(37f))
                .setTextSize(Utils.dp2px(27f))
                .inputStyleType(1)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                .setContentInputListener(content -> {
                    // The guard in this lambda passes `this` as the first argument, a null target
                    // and true for the static flag, unlike the guards in the instance methods.
                    if (PatchProxy.isSupport(new Object[]{this, content}, null, changeQuickRedirect, true, "11b91ff99f086c7cd1a036d1f5ab1c2d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{this, content}, null, changeQuickRedirect, true, "11b91ff99f086c7cd1a036d1f5ab1c2d");
                        return;
                    }
                    // Every content change is cast to String and forwarded to the behaviour
                    // Recorder together with the view, so typed input is recorded as it changes.
                    Recorder.bindViewInput(mTextInputView, (String) content);
                })
                .autoHideIMEWhenCompleted(true)
                .autoShowIMEWhenFocused()
                .setInputCompleteListener(isInputComplete -> {
                    if (PatchProxy.isSupport(new Object[]{this, isInputComplete}, null, changeQuickRedirect, true, "ad0585a8fcef77542651a0f5a6901c5d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{this, isInputComplete}, null, changeQuickRedirect, true, "ad0585a8fcef77542651a0f5a6901c5d");
                        return;
                    }
                    // The listener receives a Boolean; a false value means the entry is not yet
                    // complete, and nothing is sent.
                    if (!((Boolean) isInputComplete)) {
                        return;
                    }
                    // The click is logged once for each completed entry, before the busy state
                    // starts. It uses the same cid that getCid returns, with a page key built from
                    // this fragment.
                    Statistics.getChannel("techportal").writeModelClick(AppUtil.generatePageInfoKey(CompleteIDCardFragment.this), "b_techportal_yz44ewby_mc", null, "c_techportal_ncwddppu");
                    //请求验证
                    busy();
                    Log.d(TAG, "inputComplete: ");
                    // Focus is cleared from the input before the verify request starts.
                    mTextInputView.clearFocus();
                    Map<String, String> extra = new HashMap<>();
                    // getFullStr supplies the whole entered string, which becomes the only entry
                    // in the extra map sent to verify.
                    extra.put("identity", mTextInputView.getFullStr());
                    verify(extra, yodaVerifyCallback);
                })
                .setKeyEnterListener(() -> {
                    if (PatchProxy.isSupport(new Object[]{this}, null, changeQuickRedirect, true, "cc463a64af101926d541abaf799b369d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{this}, null, changeQuickRedirect, true, "cc463a64af101926d541abaf799b369d");
                        return;
                    }
                    // The enter key is only logged here. Submission happens through the completion
                    // listener, not through this key.
                    Log.d(TAG, "keyEnter: ");
                });
        // This is applied after the builder chain and before the prompt is requested.
        mTextInputView.midTextLength(6);
        refreshInfo();
    }

    private void refreshInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25968d8485453914e70accc0ea3f4662", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25968d8485453914e70accc0ea3f4662");
            return;
        }
        // busy() is paired with the idle() call at the start of both onSuccess and onError below,
        // so the busy state ends whichever way the info request finishes.
        busy();
        info(null, new IRequestListener<YodaResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String scene, @NonNull YodaResult yodaResult) {
                if (PatchProxy.isSupport(new Object[]{scene, yodaResult}, this, changeQuickRedirect, false, "b541eddcf12896dd8ac61cb9f12cd9da", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{scene, yodaResult}, this, changeQuickRedirect, false, "b541eddcf12896dd8ac61cb9f12cd9da");
                    return;
                }
                idle();
                try {
                    // The prompt is read as an unchecked Map cast. A wrongly typed value, like a
                    // missing key or an out-of-range span, ends in the empty catch below and
                    // leaves the tips text unchanged.
                    Map<String, String> prompt = (Map<String, String>) yodaResult.data.get("prompt");
                    if (prompt != null) {
                        String name = prompt.get("name");
                        if (!TextUtils.isEmpty(name)) {
                            // The name is inserted into the tips string resource with
                            // String.format, and an empty or missing name leaves the tips
                            // untouched.
                            String tips = String.format(Utils.getString(R.string.yoda_complete_id_verify_tips), name);
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tips);
                            // The red span covers indices 5 up to, but not including, 5 +
                            // name.length() + 2. For a three-character name that is indices 5 to
                            // 9, so the colouring depends on where the resource text places the
                            // name.
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 5, 5 + name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (mCompleteIdTips != null) {
                                mCompleteIdTips.setText(spannableStringBuilder);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String scene, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                if (PatchProxy.isSupport(new Object[]{scene, error}, this, changeQuickRedirect, false, "4a4214a269be4d0d95a28a4497531489", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{scene, error}, this, changeQuickRedirect, false, "4a4214a269be4d0d95a28a4497531489");
                    return;
                }
                idle();
                // The false flag is passed to processError here, while onVerifyError passes true.
                processError(scene, error, false);
            }
        });
    }

    @Override
    public void recycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92f92cc03778727f9c46f771a64c1bb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92f92cc03778727f9c46f771a64c1bb9");
            return;
        }
        // The input view is released through its own recycle method; this uses mTextInputView,
        // which initView sets.
        mTextInputView.recycle();
    }

    @Override
    public int getType() {
        return 110;
    }

    @Override
    public void onProtectedVerify(final String token) {
    }

    @Override
    public void onVerifyListSwitch(String result, int errorCode, @Nullable Bundle extra) {
        if (PatchProxy.isSupport(new Object[]{result, new Integer(errorCode), extra}, this, changeQuickRedirect, false, "962fd16ebc605cef2321d906a34f3cef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, new Integer(errorCode), extra}, this, changeQuickRedirect, false, "962fd16ebc605cef2321d906a34f3cef");
            return;
        }
        // Only the busy state is cleared here, and the input is kept.
        idle();
    }

    @Override
    public void onVisibleChanged(boolean visible) {

    }

    @Override
    public int getBackground() {
        return 0;
    }

    @Override
    public void onNextVerify(String result, int errorCode, @Nullable Bundle extra) {
        if (PatchProxy.isSupport(new Object[]{result, new Integer(errorCode), extra}, this, changeQuickRedirect, false, "3537b0b95ae096cf2e62a601c08400ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, new Integer(errorCode), extra}, this, changeQuickRedirect, false, "3537b0b95ae096cf2e62a601c08400ff");
            return;
        }
        idle();
    }

    @Override
    public void onVerifySuccess(String result, String msg) {
        if (PatchProxy.isSupport(new Object[]{result, msg}, this, changeQuickRedirect, false, "4634b39196e4b5064c0c5caadf8a5634", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, msg}, this, changeQuickRedirect, false, "4634b39196e4b5064c0c5caadf8a5634");
            return;
        }
        idle();
    }

    @Override
    public void onVerifyCancel(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "b4852f96555e7b7a87d63e04d98fdcfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "b4852f96555e7b7a87d63e04d98fdcfb");
            return;
        }
        idle();
    }

    @Override
    public void onVerifyError(String result, com.meituan.android.yoda.retrofit.Error error) {
        if (PatchProxy.isSupport(new Object[]{result, error}, this, changeQuickRedirect, false, "b94e9cb827fb78a32d0043093098bcb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, error}, this, changeQuickRedirect, false, "b94e9cb827fb78a32d0043093098bcb4");
            return;
        }
        idle();
        // When processErrorWithRefresh accepts the error, its message is shown in a snackbar and
        // the input is cleared. Otherwise processError decides, and the input is cleared only when
        // it returns false.
        if (processErrorWithRefresh(result, error)) {
            Utils.showSnackbar(getActivity(), error.message);
            mTextInputView.clearInput();
        } else if (!processError(result, error, true)) {
            mTextInputView.clearInput();
        }
    }

    @Override
    public String getCid() {
        // This matches the cid passed to the click statistic logged when an entry is complete.
        return "c_techportal_ncwddppu";
    }
}
