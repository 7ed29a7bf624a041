/*
 * Builds a screen where the user types a trade number and submits it for verification.
 * onViewCreated sets up the views, wires the listeners, and then sends the info request, whose
 * reply InfoRequestListener feeds back into this fragment. A text watcher keeps the clear button
 * and the verify button in step with whether the field is empty. verify() sends the typed number
 * and reacts through an anonymous IFragmentSwitchListener: each callback calls idle(), and most
 * forward to mFragmentSwitchListener and re-enable the button. A tip line ends in a clickable
 * phrase that requests a fragment switch to a help web page.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.android.yoda.widget.drawable.ArrowDrawable;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TradeNumberFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTradeTipTextView;
    /**
     * Package-private rather than private so that InfoRequestListener can open the keyboard on
     * this field.
     */
    BaseEditText mTradeNumberEditText;
    private View mClearInputView;
    private BaseButton mVerifyBtn;
    /**
     * Maps each channel key to the label shown for it. setChannels fills it, and
     * showTradeChannelDialog builds one row per entry. It is created with an initial capacity of
     * 8.
     */
    private ArrayMap<String, String> mChannels;
    /**
     * The key of the selected channel. setChannels sets it to the first key of the map it
     * receives, and a tap on a row of the channel dialog also sets it.
     */
    private String mCurrentChannel;
    /**
     * Built lazily the first time showTradeChannelDialog finds channels, then reused on later
     * calls.
     */
    private BottomSheetDialog mTradeChannelBottomSheetDialog;

    public TradeNumberFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8535a73d99306eb0ee9b15a8fc4917d5", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8535a73d99306eb0ee9b15a8fc4917d5", new Class[0], Void.TYPE);
        } else {
            // mChannels and mOnClickListener are created here, in the constructor, so that both
            // exist before initEvent attaches the listener to views.
            mChannels = new ArrayMap<>(8);
            mOnClickListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a9401ad8dfa6505da375a3e062ba5f30", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a9401ad8dfa6505da375a3e062ba5f30", new Class[]{View.class}, Void.TYPE);
                    } else if (view.getId() == mVerifyBtn.getId()) {
                        verify();
                    } else if (view.getId() == mClearInputView.getId()) {
                        // Clearing the text fires afterTextChanged, which hides this clear view
                        // again and disables the verify button.
                        mTradeNumberEditText.setText("");
                    }
                }
            };
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflates without attaching to the parent (false) and returns the view; the fragment
        // machinery then adds it to the container.
        return PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "1247e4b9918c29439af56c3e6ceeec1a", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "1247e4b9918c29439af56c3e6ceeec1a", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : layoutInflater.inflate(R.layout.yoda_fragment_tradenumber, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "cf6f0a35233c6a971fa4d4420335c91b", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "cf6f0a35233c6a971fa4d4420335c91b", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // The order of these calls matters. initView must assign the views before initEvent
        // attaches listeners to them, and info() comes last, so its callbacks find the edit text
        // already in place.
        super.onViewCreated(view, bundle);
        initView(view);
        initData();
        initEvent();
        info();
        // Sets up the choose-another-type entry with its statistic id. Its callback only clears
        // focus from the trade-number field, and it checks for null first.
        processChooseOtherTypeView(view, R.id.yoda_tradeNumber_choose_other_type, "b_eidl1in8", () -> {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a00dca8745566e76615f38db9045aca4", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a00dca8745566e76615f38db9045aca4", new Class[0], Void.TYPE);
            } else if (mTradeNumberEditText != null) {
                mTradeNumberEditText.clearFocus();
            }
        });
    }

    @Override
    public int getBackground() {
        return 0;
    }

    @Override
    public int getType() {
        return 90;
    }

    private void initView(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "2f7a9bffad2bb730a26c13ca4f5fc05f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "2f7a9bffad2bb730a26c13ca4f5fc05f", new Class[]{View.class}, Void.TYPE);
            return;
        }
        TextView textView = rootView.findViewById(R.id.yoda_tradeNumber_title);
        // The title text view is passed to ViewUtil.resizeTextView as soon as it is found.
        ViewUtil.resizeTextView(textView);

        int arrowColor = Color.parseColor("#BFBFBF");
        ArrowDrawable arrowDrawable = new ArrowDrawable().color(arrowColor).height(8).strokeWidth(1).reverse();
        // A Drawable draws only inside its bounds, so the arrow gets a wh by wh square, where wh
        // is 12 dp converted by Utils.dp2px and truncated to int.
        int wh = (int) Utils.dp2px(12);
        arrowDrawable.setBounds(0, 0, wh, wh);

        mTradeNumberEditText = rootView.findViewById(R.id.yoda_tradeNumber_editText);
        // Attaches its id string to the edit text through viewBindData; the verify button gets its
        // own id the same way below.
        viewBindData(mTradeNumberEditText, "b_ns1fq6zs");

        mClearInputView = rootView.findViewById(R.id.yoda_tradeNumber_clearInput);
        mVerifyBtn = rootView.findViewById(R.id.yoda_tradeNumber_verify_btn);
        viewBindData(mVerifyBtn, "b_2zo66yoa");

        mTradeTipTextView = rootView.findViewById(R.id.yoda_tradeNumber_tip);
        // Must run after mTradeTipTextView is assigned on the line above, because it sets that
        // view's text and movement method.
        handSpannableTextView();
    }

    private void initData() {
    }

    private void initEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1dc0b8b9ca273d62a4226dfebd296a51", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1dc0b8b9ca273d62a4226dfebd296a51", new Class[0], Void.TYPE);
            return;
        }
        // The verify button and the clear view below share mOnClickListener, which branches on
        // view id.
        mVerifyBtn.setOnClickListener(mOnClickListener);
        mTradeNumberEditText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "c0cf3be81bb0e121ddc98e3bc511fafd", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "c0cf3be81bb0e121ddc98e3bc511fafd", new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // A length of 0 counts as empty. Typing one character shows the clear view and
                // enables verify, and deleting that character hides the view and disables verify
                // again.
                boolean empty = editable.length() <= 0;
                mClearInputView.setVisibility(empty ? View.GONE : View.VISIBLE);
                invalidVerifyBtn(!empty);
            }
        });
        mClearInputView.setOnClickListener(mOnClickListener);
    }

    private void info() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c2c30b8c9d2110ad7b5936c7e58453d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c2c30b8c9d2110ad7b5936c7e58453d", new Class[0], Void.TYPE);
        } else {
            // Passes null as the first argument. Each call builds a fresh InfoRequestListener
            // bound to this fragment.
            info(null, new InfoRequestListener(this));
        }
    }

    private void setChannels(Map<String, String> channels) {
        if (!PatchProxy.isSupport(new Object[]{channels}, this, changeQuickRedirect, false, "669d84181f73339e41b82c111d102daf", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            // A null or empty map returns early, leaving the previous channels and mCurrentChannel
            // unchanged.
            if (channels == null || channels.size() <= 0) {
                return;
            }
            // Replaces the old contents completely instead of merging them.
            mChannels.clear();
            mChannels.putAll(channels);
            // The default channel is the first key in the argument's own iteration order, not in
            // mChannels'. For example, a LinkedHashMap {"1":"A","2":"B"} makes mCurrentChannel
            // "1".
            Iterator<Map.Entry<String, String>> iterator = channels.entrySet().iterator();
            if (iterator.hasNext()) {
                mCurrentChannel = iterator.next().getKey();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{channels}, this, changeQuickRedirect, false, "669d84181f73339e41b82c111d102daf", new Class[]{Map.class}, Void.TYPE);
        }
    }

    private void verify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae06bbbe43f5c71ce650b8f060dc9009", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae06bbbe43f5c71ce650b8f060dc9009", new Class[0], Void.TYPE);
            return;
        }
        // Marks the screen busy and disables the button before sending. One of the callbacks below
        // re-enables it, so a tap cannot resend while a request is pending.
        busy();
        invalidVerifyBtn(false);
        HashMap<String, String> tokenMap = new HashMap<>();
        // The number is read from the field at tap time. The channel is always sent as the fixed
        // string "0".
        tokenMap.put("orderId", mTradeNumberEditText.getText().toString());
        tokenMap.put("channel", "0");
        verify(tokenMap, new IFragmentSwitchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onListSwitch(String requestCode, int switchCode, Bundle arguments) {
                if (PatchProxy.isSupport(new Object[]{requestCode, new Integer(switchCode), arguments}, this, changeQuickRedirect, false, "6ff44e40678e74e690d012eb2698b81d", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, new Integer(switchCode), arguments}, this, changeQuickRedirect, false, "6ff44e40678e74e690d012eb2698b81d", new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE);
                    return;
                }
                // Each callback calls idle() first, so the busy state ends before control passes
                // to the outer listener.
                idle();
                if (mFragmentSwitchListener != null) {
                    mFragmentSwitchListener.onListSwitch(requestCode, switchCode, arguments);
                }
                // The button is re-enabled only after forwarding, so the user can retry if this
                // screen stays shown.
                invalidVerifyBtn(true);
            }

            @Override
            public void onFragmentSwitch(String requestCode, int switchCode, Bundle arguments) {
                if (PatchProxy.isSupport(new Object[]{requestCode, new Integer(switchCode), arguments}, this, changeQuickRedirect, false, "019ae39fd0126ecdd4ed86eee77ff17f", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, new Integer(switchCode), arguments}, this, changeQuickRedirect, false, "019ae39fd0126ecdd4ed86eee77ff17f", new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE);
                    return;
                }
                idle();
                if (mFragmentSwitchListener != null) {
                    mFragmentSwitchListener.onFragmentSwitch(requestCode, switchCode, arguments);
                }
                invalidVerifyBtn(true);
            }

            @Override
            public void onYodaResponse(String requestCode, String response) {
                if (PatchProxy.isSupport(new Object[]{requestCode, response}, this, changeQuickRedirect, false, "bf4454bb736d69fb12a2066918689868", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, response}, this, changeQuickRedirect, false, "bf4454bb736d69fb12a2066918689868", new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                // Unlike the other callbacks, a response does not re-enable the verify button.
                idle();
                if (mFragmentSwitchListener != null) {
                    mFragmentSwitchListener.onYodaResponse(requestCode, response);
                }
            }

            @Override
            public void onCancel(String requestCode) {
                if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "ee11e46b11820535748bb9c4b342eed9", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "ee11e46b11820535748bb9c4b342eed9", new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // Cancel forwards nothing; it only ends the busy state and lets the user submit
                // again.
                idle();
                invalidVerifyBtn(true);
            }

            @Override
            public void onError(String requestCode, Error error) {
                if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "539ed1c9080adeb7215c91ed78e78acd", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "539ed1c9080adeb7215c91ed78e78acd", new Class[]{String.class, Error.class}, Void.TYPE);
                    return;
                }
                idle();
                // processError is called with true here, unlike in InfoRequestListener. Only when
                // it returns false is the field cleared and the button re-enabled; otherwise this
                // method does neither.
                if (!processError(requestCode, error, true)) {
                    mTradeNumberEditText.setText("");
                    invalidVerifyBtn(true);
                }
            }
        });
    }

    private void invalidVerifyBtn(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ddb4d32210252cb89caa884bee7a117c", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ddb4d32210252cb89caa884bee7a117c", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Passes the flag straight to invalidVerifyButtonStatus, with true as the enabled
            // case.
            invalidVerifyButtonStatus(mVerifyBtn, enable);
        }
    }

    private void showTradeChannelDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71214455f77f99e0d3fc447e0cdfff52", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71214455f77f99e0d3fc447e0cdfff52", new Class[0], Void.TYPE);
        } else if (mChannels.size() != 0) {
            // The rows are built from mChannels only on the first call. Later calls reshow that
            // same dialog without rebuilding it.
            if (mTradeChannelBottomSheetDialog == null) {
                FragmentActivity activity = getActivity();
                mTradeChannelBottomSheetDialog = new BottomSheetDialog(activity);
                mTradeChannelBottomSheetDialog.setCancelable(true);
                LinearLayout root = new LinearLayout(activity);
                root.setOrientation(LinearLayout.VERTICAL);
                // Each row is padded 22 dp horizontally and 10 dp vertically. The container itself
                // gets only a 10 dp bottom padding.
                int paddingH = (int) Utils.dp2px(22);
                int paddingV = (int) Utils.dp2px(10);
                root.setPadding(0, 0, 0, paddingV);
                for (Map.Entry<String, String> entry : mChannels.entrySet()) {
                    AppCompatTextView channelTextView = new AppCompatTextView(activity);
                    channelTextView.setPadding(paddingH, paddingV, paddingH, paddingV);
                    String value = entry.getValue();
                    // The key is captured per row, so each click handler records its own entry.
                    final String key = entry.getKey();
                    channelTextView.setText(value);
                    channelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    channelTextView.setOnClickListener(v -> {
                        if (PatchProxy.isSupport(new Object[]{key, v}, this, changeQuickRedirect, false, "b79ededddd81c143a1c306633f79f909", 4611686018427387904L, new Class[]{String.class, View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{key, v}, this, changeQuickRedirect, false, "b79ededddd81c143a1c306633f79f909", new Class[]{String.class, View.class}, Void.TYPE);
                            return;
                        }
                        // A tap closes the sheet and makes that row's key the current channel.
                        mTradeChannelBottomSheetDialog.dismiss();
                        mCurrentChannel = key;
                    });
                    root.addView(channelTextView);
                }
                mTradeChannelBottomSheetDialog.setContentView(root);
            }
            mTradeChannelBottomSheetDialog.show();
        }
    }

    private void handSpannableTextView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f198df9309de8f07a4e35f1a5af0b47b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f198df9309de8f07a4e35f1a5af0b47b", new Class[0], Void.TYPE);
            return;
        }
        String content1 = "微信app-我-钱包-右上角-交易记录-\"美团/大众点评\"-商户单号(仅限最近12个月)，";
        String content2 = content1 + "如何查看商户单号";
        // The span runs from the end of content1 to the end of content2, so it covers exactly the
        // appended link phrase. For example, with a 10-character content1 and an 8-character
        // suffix, the span is [10, 18).
        int orderIdStart = content1.length();
        int orderIdEnd = content2.length();
        SpannableString spannableString = new SpannableString(content2);
        spannableString.setSpan(new ClickableSpan() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View widget) {
                if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, "e9a2f27088abf3fdfa9c21df4a34fe09", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, "e9a2f27088abf3fdfa9c21df4a34fe09", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Records the click statistic first. The help page opens only when an outer switch
                // listener is set.
                StatisticsModel.create(createEmptyCollection("b_x17z9t6v")).writeMC();
                if (mFragmentSwitchListener != null) {
                    Bundle bundle = new Bundle();
                    // The target URL is YodaPlugins' base URL followed by a fixed path, placed
                    // under the bundle key "wenview_url".
                    bundle.putString("wenview_url", YodaPlugins.getInstance().getURL() + "v2/app/orderIdExa?requestCode=xxx");
                    // Requests the switch with this fragment's mRequestCode and the fixed switch
                    // code 2147483644.
                    mFragmentSwitchListener.onFragmentSwitch(mRequestCode, 2147483644, bundle);
                }
            }
        }, orderIdStart, orderIdEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours the same range with the configured text colour. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge outside both spans.
        spannableString.setSpan(new ForegroundColorSpan(UIConfigEntrance.get().getTextColor()), orderIdStart, orderIdEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTradeTipTextView.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        mTradeTipTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Declared here, but assigned in the constructor.
     */
    private View.OnClickListener mOnClickListener;

    @Override
    public void recycle() {
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c6944e99f960107401a735c220b80cce", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c6944e99f960107401a735c220b80cce", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isVisibleToUser) {
            mTradeNumberEditText.setText("");
        }
    }

    @Override
    public String getCid() {
        // Returns a fixed id string.
        return "c_ju1938mx";
    }
}
