/*
 * Runs one verification step that asks for a payment order number. On view creation it fetches the
 * order's date, number, pay type and remaining refreshes through info() and fills the views from
 * the parsed Prompt. The digit input calls verify() once it reports completion, and verify() sends
 * the full input as payOrderId. Each request sets busy() first, and the matching callback sets
 * idle(). The refresh row and a matching verify error both call info() again, and other verify
 * errors clear the input before the error is shown.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.android.yoda.interfaces.IEventParamCallback;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.behavior.Recorder;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.android.yoda.util.YodaSchemeUtil;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MerchantTradeNumber extends BaseFragment {

    /**
     * Passed to every PatchProxy guard in this class. When isSupport returns true, the guard hands
     * the call to accessDispatch and the body below it does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Clickable row that re-runs info(); setRemainCount decides whether it is visible and enabled.
     */
    private View mRefreshViewGroup;
    private TextView mRefreshTextView;
    private TextView mPayTypeTextView;
    /**
     * Holds the order details. Its visibility is set to VISIBLE by a successful info(), GONE by
     * handleOnError, and INVISIBLE by a failed info request.
     */
    private View mContentViewGroup;
    private TextView mPayNumberTextView;
    private TextView mPayDateTextView;
    /**
     * Link to the guide page; setPayType attaches its click listener once the pay type is known.
     */
    private BaseTextView findHowTextView;
    /**
     * Digit input whose full string becomes payOrderId in verify().
     */
    private TextInputView mTextInputView;
    private TextView mFindHowTipTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] {inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "8b2fcacca34b97dd28e4a934eac03b54", 4611686018427387904L)) {
            // Here the guard returns the dispatched View in place of inflating the layout.
            return (View) PatchProxy.accessDispatch(new Object[] {inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "8b2fcacca34b97dd28e4a934eac03b54");
        }
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.yoda_fragment_merchanttradenumber, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] {view, savedInstanceState}, this, changeQuickRedirect, false, "9e336bed80b06d4551938f42c6a20660", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {view, savedInstanceState}, this, changeQuickRedirect, false, "9e336bed80b06d4551938f42c6a20660");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initView must run before info(), because info()'s callbacks write to the views it looks
        // up.
        initView(view);
        info();
        // When the option at this id fires, the callback hides the keyboard from the digit input.
        processChooseOtherTypeView(view, R.id.yoda_merchantTradeNumber_choose_other_type, "", new IEventCallback() {
            @Override
            public void onEvent() {
                if (PatchProxy.isSupport(new Object[] {MerchantTradeNumber.this}, null, changeQuickRedirect, true, "b0889501ba5da91e10134745e2313ca6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {MerchantTradeNumber.this}, null, changeQuickRedirect, true, "b0889501ba5da91e10134745e2313ca6");
                    return;
                }
                ViewUtil.hideKeyboard(mTextInputView);
            }
        });
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[] {view}, this, changeQuickRedirect, false, "f46abd0c1d3b2f8b42d22c3c14153a45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {view}, this, changeQuickRedirect, false, "f46abd0c1d3b2f8b42d22c3c14153a45");
            return;
        }
        // 上部分标题icon
        mPayTypeTextView = view.findViewById(R.id.yoda_merchantTradeNumber_title);

        // 换一组文案
        mRefreshViewGroup = view.findViewById(R.id.yoda_merchantTradeNumber_refresh_viewGroup);
        mRefreshViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[] {MerchantTradeNumber.this, v}, null, changeQuickRedirect, true, "76d6a7c1f766ab1f6f8b1db503442e72", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {MerchantTradeNumber.this, v}, null, changeQuickRedirect, true, "76d6a7c1f766ab1f6f8b1db503442e72");
                    return;
                }
                // Fetches a new set of order details; busy() is shown again until the response
                // arrives.
                info();
            }
        });

        mRefreshTextView = view.findViewById(R.id.yoda_merchantTradeNumber_refresh_textView);
        // The configured text color goes on the refresh label only when the new config API is off,
        // while the find-how link gets it in both cases.
        if (!UIConfigEntrance.get().usingNewConfigAPI()) {
            mRefreshTextView.setTextColor(UIConfigEntrance.get().getTextColor());
        }

        // 订单信息
        mContentViewGroup = view.findViewById(R.id.yoda_merchantTradeNumber_content_viewGroup);
        mPayDateTextView = view.findViewById(R.id.yoda_merchantTradeNumber_date);
        mPayNumberTextView = view.findViewById(R.id.yoda_merchantTradeNumber_number);
        findHowTextView = view.findViewById(R.id.yoda_merchantTradeNumber_findHow);
        viewBindData(findHowTextView, "b_x17z9t6v");
        findHowTextView.setTextColor(UIConfigEntrance.get().getTextColor());

        // 输入框
        mTextInputView = view.findViewById(R.id.yoda_merchantTradeNumber_textInputView);
        // Frame size, border, radius, spacing and text size are given in dp/sp and converted to
        // pixels. TYPE_CLASS_NUMBER brings up a numeric keyboard, and the keyboard hides on its
        // own once input completes.
        mTextInputView
                .setFrameHeight(Utils.dp2px(45))
                .setFrameWidth(Utils.dp2px(38))
                .setFrameBorderWidth(Utils.dp2px(0.5f))
                .setFrameRadius(Utils.dp2px(1))
                .setFrameColor(Color.parseColor("#DCDCDC"))
                .setFrameFilledColor(Color.WHITE)
                .setTextSize(Utils.sp2px(25))
                .setFrameSpace(Utils.dp2px(15))
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .autoHideIMEWhenCompleted(true)
                .midTextLength(6)
                .setInputCompleteListener(new IEventParamCallback() {
                    @Override
                    public void onEvent(Object value) {
                        if (PatchProxy.isSupport(new Object[] {MerchantTradeNumber.this, value}, null, changeQuickRedirect, true, "3f30e3212cfca56d7ffbdc1fb9792714", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[] {MerchantTradeNumber.this, value}, null, changeQuickRedirect, true, "3f30e3212cfca56d7ffbdc1fb9792714");
                            return;
                        }
                        // The completion flag arrives as an Object and is unboxed to boolean. Only
                        // true leads to a verify() call.
                        if ((boolean) value) {
                            // verify() is posted 66 ms later instead of being called inline, so it
                            // runs after this completion callback has returned.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3d3068793016cf2fa21d2ac7dbbc4cb", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3d3068793016cf2fa21d2ac7dbbc4cb");
                                        return;
                                    }
                                    verify();
                                }
                            }, 66);
                        }
                    }
                })
                .setContentInputListener(new IEventParamCallback() {
                    @Override
                    public void onEvent(Object value) {
                        if (PatchProxy.isSupport(new Object[] {MerchantTradeNumber.this, value}, null, changeQuickRedirect, true, "ab893c0294e84aae6ea48b62a137dc6d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[] {MerchantTradeNumber.this, value}, null, changeQuickRedirect, true, "ab893c0294e84aae6ea48b62a137dc6d");
                            return;
                        }
                        // Each content change passes the current text, cast to String, to
                        // Recorder.bindViewInput for the input view.
                        Recorder.bindViewInput(mTextInputView, (String) value);
                    }
                });


        mFindHowTipTextView = view.findViewById(R.id.yoda_merchantTradeNumber_findHow_tip);
    }

    /**
     * Requests the order details with version v1. It is called on first display, from the refresh
     * row, and after verify error 121072.
     */
    private void info() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e011f3345c4c6f3125fe599d20e88db2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e011f3345c4c6f3125fe599d20e88db2");
            return;
        }
        busy();
        HashMap<String, String> args = new HashMap<>();
        args.put("version", "v1");
        info(args, new IRequestListener<YodaResult>() {
            @Override
            public void onSuccess(String tag, @NonNull YodaResult data) {
                if (PatchProxy.isSupport(new Object[] {tag, data}, this, changeQuickRedirect, false, "61f5c8cd7ae574c2a715e3a1e7846b2b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {tag, data}, this, changeQuickRedirect, false, "61f5c8cd7ae574c2a715e3a1e7846b2b");
                    return;
                }
                idle();
                // A null Prompt means the result could not be used as order details. A status of 0
                // with an error object is handled as a server error. Any other case only shows the
                // network snackbar, and only while the activity is not finishing.
                Prompt prompt = gsonParsePrompt(data, Map.class);
                if (prompt == null) {
                    if (data.status == 0 && data.error != null) {
                        handleOnError();
                        // The false flag here matches the other info() error path; onVerifyError
                        // passes true instead.
                        processError(tag, data.error, false);
                    } else {
                        if (!isActivityFinishing()) {
                            Utils.showSnackbar(getActivity(), R.string.yoda_error_net);
                        }
                    }
                } else {
                    // 正常返回，展示凭证信息。
                    mContentViewGroup.setVisibility(View.VISIBLE);
                    // Exceptions from setPayType are swallowed, so the date, number, refresh count
                    // and tips are still filled when it fails.
                    try {
                        setPayType(prompt.paytype);
                    } catch (Exception ignore) { }
                    setPayDate(prompt.paydate);
                    setPayNumber(prompt.payno);
                    setRemainCount(prompt.remaincount);
                    setPayTips(prompt.guideDesc);
                    // Called after all fields are filled, so the keyboard comes up only once the
                    // details are on screen.
                    mTextInputView.autoShowIMEWhenFocused();
                }
            }

            @Override
            public void onError(String tag, @NonNull Error error) {
                if (PatchProxy.isSupport(new Object[] {tag, error}, this, changeQuickRedirect, false, "d0b07503410ec0a71339876a023236ef", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {tag, error}, this, changeQuickRedirect, false, "d0b07503410ec0a71339876a023236ef");
                    return;
                }
                idle();
                handleOnError();
                // handleOnError has just set the content to GONE. This line overrides it to
                // INVISIBLE, so on this path the layout keeps the content's space.
                mContentViewGroup.setVisibility(View.INVISIBLE);
                processError(tag, error, false);
            }
        });
    }

    /**
     * The whole digit string goes out as payOrderId. The outcome comes back through
     * yodaVerifyCallback to the onVerify* overrides below.
     */
    final void verify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86e46f04f4c74c73df3ec999f4ed09aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86e46f04f4c74c73df3ec999f4ed09aa");
            return;
        }
        busy();
        HashMap<String, String> args = new HashMap<>();
        args.put("payOrderId", mTextInputView.getFullStr());
        verify(args, yodaVerifyCallback);
    }

    /**
     * Left empty; visibility changes need no handling here.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
    }

    /**
     * Left empty; protected verification needs no handling here.
     */
    @Override
    public void onProtectedVerify(String extra) {
    }

    /**
     * Like the other outcome callbacks below, this one only clears the busy state set by verify().
     */
    @Override
    public void onVerifyListSwitch(String extra, int code, @Nullable Bundle result) {
        if (PatchProxy.isSupport(new Object[] {extra, code, result}, this, changeQuickRedirect, false, "63e888613d841882551f94fc89878ff5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {extra, code, result}, this, changeQuickRedirect, false, "63e888613d841882551f94fc89878ff5");
            return;
        }
        idle();
    }

    @Override
    public void onNextVerify(String extra, int code, @Nullable Bundle result) {
        if (PatchProxy.isSupport(new Object[] {extra, code, result}, this, changeQuickRedirect, false, "481fdde8a8ad56cab20a0e3610ed2b44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {extra, code, result}, this, changeQuickRedirect, false, "481fdde8a8ad56cab20a0e3610ed2b44");
            return;
        }
        idle();
    }

    @Override
    public void onVerifySuccess(String extra, String result) {
        if (PatchProxy.isSupport(new Object[] {extra, result}, this, changeQuickRedirect, false, "03c14e8ca02d069022c3e37620402a1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {extra, result}, this, changeQuickRedirect, false, "03c14e8ca02d069022c3e37620402a1c");
            return;
        }
        idle();
    }

    @Override
    public void onVerifyCancel(String extra) {
        if (PatchProxy.isSupport(new Object[] {extra}, this, changeQuickRedirect, false, "efbeae8d7df0d0b3070bea9dba20c4ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {extra}, this, changeQuickRedirect, false, "efbeae8d7df0d0b3070bea9dba20c4ba");
            return;
        }
        idle();
    }

    /**
     * Handles a failed verify(). On code 121072 it returns before the input is cleared, and info()
     * reloads the details. Every other error clears the digits and shows the error with the flag
     * set to true. A null error skips the re-fetch check and goes to clearing.
     */
    @Override
    public void onVerifyError(String extra, Error error) {
        if (PatchProxy.isSupport(new Object[] {extra, error}, this, changeQuickRedirect, false, "100a843bb8eb2edb523a9fc0666da387", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {extra, error}, this, changeQuickRedirect, false, "100a843bb8eb2edb523a9fc0666da387");
            return;
        }
        idle();
        // 错误码121072时重新拉取验证信息
        if (error != null && error.code == 121072) {
            info();
            return;
        }
        //清除输入
        this.mTextInputView.clearInput();
        //刷新错误提示
        processError(extra, error, true);
    }

    /**
     * 0 is returned to the base class as this fragment's background value.
     */
    @Override
    public int getBackground() {
        return 0;
    }

    /**
     * Fixed type value reported to the base class.
     */
    @Override
    public int getType() {
        return 97;
    }

    /**
     * Fixed string reported through getCid().
     */
    @Override
    public String getCid() {
        return "c_ju1938mx";
    }

    @Override
    public void recycle() {
        // no-op
    }

    /**
     * Shared by both info() failure paths. It hides the details and the keyboard, so no stale
     * order is shown beside the error.
     */
    private void handleOnError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df29ca49c08287684cac62de6ede8f8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df29ca49c08287684cac62de6ede8f8d");
            return;
        }
        mContentViewGroup.setVisibility(View.GONE);
        ViewUtil.hideKeyboard(mTextInputView);
    }


    /**
     * Compares payType, ignoring case, with the localized zhifubao prompt string, so a match
     * depends on that resource's text. A null payType never matches and falls into the else
     * branch. Each branch sets the title's left icon and text and replaces the find-how click
     * listener.
     */
    private void setPayType(final String payType) {
        if (PatchProxy.isSupport(new Object[] {payType}, this, changeQuickRedirect, false, "2ebb57e44a20d29db69815ead320ae56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {payType}, this, changeQuickRedirect, false, "2ebb57e44a20d29db69815ead320ae56");
            return;
        }
        int zhifubaoPrompt = R.string.yoda_complete_merchant_trade_number_use_zhifubao;
        if (Utils.getString(zhifubaoPrompt).equalsIgnoreCase(payType)) {
            mPayTypeTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.yoda_icon_alipay),
                    null, null, null);
            mPayTypeTextView.setText(R.string.yoda_complete_merchant_trade_number_via_order_info);
            findHowTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[] {MerchantTradeNumber.this, payType, v}, null, changeQuickRedirect, true, "dc6db23b4a42a520eabcce662c9e2abd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[] {MerchantTradeNumber.this, payType, v}, null, changeQuickRedirect, true, "dc6db23b4a42a520eabcce662c9e2abd");
                        return;
                    }
                    // The guide page opens only while yodaVerifyHandler is set; otherwise the
                    // click does nothing.
                    if (yodaVerifyHandler != null) {
                        String targetUrl = getTipsH5Url(payType);
                        YodaSchemeUtil.startYodaKNBPage(getActivity(), targetUrl);
                    }
                }
            });
        } else {
            mPayTypeTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.yoda_icon_wechat),
                    null, null, null);
            mPayTypeTextView.setText(R.string.yoda_complete_merchant_trade_number_use_wechat);
            findHowTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[] {MerchantTradeNumber.this, payType, v}, null, changeQuickRedirect, true, "73f1a40f76badff7b6cbf7509f13a863", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[] {MerchantTradeNumber.this, payType, v}, null, changeQuickRedirect, true, "73f1a40f76badff7b6cbf7509f13a863");
                        return;
                    }
                    if (yodaVerifyHandler != null) {
                        String targetUrl = getTipsH5Url(payType);
                        YodaSchemeUtil.startYodaKNBPage(getActivity(), targetUrl);
                    }
                }
            });
        }
    }

    /**
     * Uses the same comparison as setPayType to choose the guide URL. The two URLs share the
     * plugin base URL and path and differ only in payordertype, alipay for a match and wxpay
     * otherwise.
     */
    private String getTipsH5Url(String payType) {
        if (PatchProxy.isSupport(new Object[] {payType}, this, changeQuickRedirect, false, "99e90ca41b1f02d6bcc407700f054945", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[] {payType}, this, changeQuickRedirect, false, "99e90ca41b1f02d6bcc407700f054945");
        }
        int zhifubaoPrompt = R.string.yoda_complete_merchant_trade_number_use_zhifubao;
        if (Utils.getString(zhifubaoPrompt).equalsIgnoreCase(payType)) {
            return YodaPlugins.getInstance().getURL() +
                    "payno/orderidexa?requestCode=j32f-42&payordertype=alipay&appType=4";
        } else {
            return YodaPlugins.getInstance().getURL() +
                    "payno/orderidexa?requestCode=j32f-42&payordertype=wxpay&appType=4";
        }
    }

    /**
     * An empty or null tip makes the view INVISIBLE instead of GONE, so the space below the link
     * stays the same.
     */
    private void setPayTips(String payTips) {
        if (PatchProxy.isSupport(new Object[] {payTips}, this, changeQuickRedirect, false, "0f87520b331d862ec748f8ece443bf77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {payTips}, this, changeQuickRedirect, false, "0f87520b331d862ec748f8ece443bf77");
            return;
        }
        if (!TextUtils.isEmpty(payTips)) {
            mFindHowTipTextView.setText(payTips);
            mFindHowTipTextView.setVisibility(View.VISIBLE);
        } else {
            mFindHowTipTextView.setVisibility(View.INVISIBLE);
        }
    }

    private void setPayDate(String date) {
        if (PatchProxy.isSupport(new Object[] {date}, this, changeQuickRedirect, false, "af778d7351299369bbae188322091086", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {date}, this, changeQuickRedirect, false, "af778d7351299369bbae188322091086");
            return;
        }
        mPayDateTextView.setText(date);
    }

    /**
     * The number is set before scaling because scaleTextSize measures the text the view currently
     * holds. Any exception from scaling is printed, and the number keeps its unscaled size.
     */
    private void setPayNumber(String number) {
        if (PatchProxy.isSupport(new Object[] {number}, this, changeQuickRedirect, false, "fff9032e730a9a52bab803a798bc6481", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {number}, this, changeQuickRedirect, false, "fff9032e730a9a52bab803a798bc6481");
            return;
        }
        mPayNumberTextView.setText(number);
        try {
            scaleTextSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shrinks the number's paint text size 1 px at a time until the text fits the screen width
     * minus dpUpper2px(34). For example, on a 1080 px wide screen where 34 dp is 102 px, the limit
     * is 978 px, so a number measuring 1100 px keeps shrinking until it measures 978 or less. The
     * size is only ever lowered here, so a shorter number set later keeps the reduced size. An
     * empty string measures 0 and leaves the size unchanged.
     */
    private void scaleTextSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4477ffdc4a2ce681f51a2ff008f892fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4477ffdc4a2ce681f51a2ff008f892fd");
            return;
        }
        final WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        final float width = metrics.widthPixels - Utils.dpUpper2px(34);
        while (mPayNumberTextView.getPaint().measureText(mPayNumberTextView.getText().toString()) > width) {
            mPayNumberTextView.getPaint().setTextSize(mPayNumberTextView.getPaint().getTextSize() - 1);
        }
        //两个textView保持一致
        mPayDateTextView.getPaint().setTextSize(mPayNumberTextView.getPaint().getTextSize());
    }

    /**
     * Three or more refreshes show the generic label. One or two show the count through the format
     * string; for example, 2 is put into the left-group text. Zero or below hides the row and
     * disables it, so clicks no longer call info().
     */
    private void setRemainCount(int count) {
        if (PatchProxy.isSupport(new Object[] {count}, this, changeQuickRedirect, false, "f3fc2790a727d3b6fd7153ec312d8b39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {count}, this, changeQuickRedirect, false, "f3fc2790a727d3b6fd7153ec312d8b39");
            return;
        }
        if (count >= 3) {
            mRefreshTextView.setText(R.string.yoda_complete_merchant_trade_number_another_group);
            mRefreshViewGroup.setVisibility(View.VISIBLE);
            mRefreshViewGroup.setEnabled(true);
        } else if (count > 0) {
            mRefreshTextView.setText(String.format(Utils.getString(R.string.yoda_complete_merchant_trade_number_left_group), count));
            mRefreshViewGroup.setVisibility(View.VISIBLE);
            mRefreshViewGroup.setEnabled(true);
        } else {
            mRefreshViewGroup.setVisibility(View.INVISIBLE);
            mRefreshViewGroup.setEnabled(false);
        }
    }
}
