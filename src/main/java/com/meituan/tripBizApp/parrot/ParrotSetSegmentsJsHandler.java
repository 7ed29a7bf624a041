/*
 * Turns a JS bridge call into a segmented tab control that replaces the page's title bar. exec
 * installs a SegmentTitleBar, whose content view is a SegmentTabBar; that bar reads the call's
 * segments and selected arguments while it is constructed, builds one equal-width tab per segment
 * with an optional badge, and preselects one tab. Later taps on a different tab report that tab's
 * JSON index through the same call's callback.
 */
package com.meituan.tripBizApp.parrot;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.parrot.kit.widget.BadgeView;
import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.widget.BaseTitleBar;
import com.meituan.android.base.BaseConfig;
import com.meituan.tripBizApp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge handler whose exec only swaps the title bar; all argument parsing happens later inside
 * SegmentTabBar, which reads jsBean() from this enclosing handler instance.
 */
public class ParrotSetSegmentsJsHandler extends
        DelegatedJsHandler<JSONObject, com.dianping.titansmodel.d> {

    /**
     * 窗口内选择器组件.<br>
     * 参数：
     * <pre>
     * {
     *  "segments":[                    //String数组, 选项卡的列表
     *      {
     *         "isShowBadge": true,      //Boolean,  是否显示角标
     *         "badgeNumber": "小红点",   //String,   角标文字
     *         "segment": "左往右数第一个项",   // String
     *         "index": 0                 // int 组件同步数据
     *       }
     *  ],
     *  "selected" : 2,                 //表示选中左往右数第二个项
     * }
     * </pre>
     */
    class SegmentTitleBar extends BaseTitleBar {

        public SegmentTitleBar(Context context) {
            super(context);
        }

        @Override
        public ITitleContent createTitleContentView() {
            return new SegmentTabBar(getContext());
        }

        /**
         * Horizontal row of tabs, one FrameLayout child per segment, each tagged with the
         * segment's JSON index; clicks go through onClick, which keeps selectedIndex and the
         * children's selected states in step.
         */
        class SegmentTabBar extends LinearLayout implements View.OnClickListener, ITitleContent {
            /**
             * Child position of the selected tab, not its JSON index; -1 until the first
             * selection, which keeps that first selection silent.
             */
            private int selectedIndex;
            /**
             * Length of the segments array, set before any tab is added, so it can exceed the
             * number of children if a later segment fails to parse.
             */
            private int tabCount;
            private int horizontalPadding;
            private int verticalPadding;

            public SegmentTabBar(Context context) {
                this(context, null);
            }

            public SegmentTabBar(Context context, @Nullable AttributeSet attrs) {
                this(context, attrs, 0);
            }

            public SegmentTabBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
                // Must be -1 before setupView runs, since loadSegments preselects a tab through
                // onClick and onClick treats -1 as the initial, silent selection.
                selectedIndex = -1;
                tabCount = 0;
                setupView();
            }

            @Override
            public int getCalculatedWidth() {
                return getWidth();
            }

            private void setupView() {
                setOrientation(LinearLayout.HORIZONTAL);
                setGravity(Gravity.CENTER);
                setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                horizontalPadding = BaseConfig.dp2px(10);
                verticalPadding = BaseConfig.dp2px(6);

                loadSegments();

            }

            private void loadSegments() {
                try {
                    // Arguments of the JS call held by the enclosing handler; if segments is
                    // absent, itemObjs is null, the length call throws, and the catch below leaves
                    // the bar without tabs.
                    JSONObject jsonObject = jsBean().argsJson;

                    JSONArray itemObjs = jsonObject.optJSONArray("segments");
                    // The selected position is 1-based; a missing value gives 0, which
                    // setCurrentTab treats as out of range.
                    int index = jsonObject.optInt("selected");
                    tabCount = itemObjs.length();
                    // Throwaway view styled like the real tabs, used only for its Paint so the
                    // measured widths match the tab text.
                    TextView textView = new TextView(getContext());
                    textView.setTextColor(getResources().getColorStateList(R.color.mh_parrot_custom_title_tab_color));
                    textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    textView.setTextAppearance(getContext(), android.R.attr.textAppearanceMedium);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setSingleLine(true);
                    // widest segment text, so that all tabs get the same width
                    float pocketWidth = 0.0f;
                    for (int i = 0; i < itemObjs.length(); i++) {
                        JSONObject object = itemObjs.getJSONObject(i);
                        String item = object.optString("segment");
                        pocketWidth = Math.max(textView.getPaint().measureText(item), pocketWidth);
                    }
                    for (int i = 0; i < itemObjs.length(); i++) {
                        JSONObject object = itemObjs.getJSONObject(i);
                        String item = object.optString("segment");
                        // Stored as the view tag and sent back to JS on taps; it defaults to 0
                        // when absent, so several tabs can share a tag.
                        int itemIndex = object.optInt("index");
                        String badgeNumber = object.optString("badgeNumber");
                        boolean isShowBadge = object.optBoolean("isShowBadge");
                        addTab(item, itemIndex, isShowBadge, badgeNumber, pocketWidth);
                    }
                    // Converts to a 0-based child position: selected 2 picks child 1; 0 or a value
                    // past the last tab falls back to child 0.
                    setCurrentTab(index - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Each tab is a FrameLayout holding the text and a badge pinned to its top-right
             * corner; the frame, not the text view, is the bar's direct child and the click
             * target.
             */
            public void addTab(String item, int index, boolean isShowBadge, String badgeNumer, float maxWidth) {
                TextView textView = new TextView(getContext());
                textView.setTag(index);
                textView.setText(item);
                textView.setTextColor(getResources().getColorStateList(R.color.mh_parrot_custom_title_tab_color));
                textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                textView.setTextAppearance(getContext(), android.R.attr.textAppearanceMedium);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // Every tab gets the same width, two paddings plus the widest text: with padding
                // at 20px and a widest label of 60px, each tab is 100px wide; longer text is cut
                // with an ellipsis at the end.
                textView.setWidth((int) (horizontalPadding * 2 + maxWidth));
                textView.setGravity(Gravity.CENTER);
                BadgeView badgeView = new BadgeView(getContext());
                updateBadge(badgeView, isShowBadge, badgeNumer);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setTag(index);
                frameLayout.addView(textView);
                frameLayout.addView(badgeView, lp);
                addView(frameLayout);
            }

            private void updateBadge(BadgeView badgeView, boolean isShowBadge, String badgeNumer) {
                if (!isShowBadge) {
                    badgeView.setVisibility(View.INVISIBLE);
                } else {
                    // A non-empty string is shown as badge text; an empty or missing one becomes a
                    // plain dot.
                    if (badgeNumer != null && badgeNumer.length() > 0) {
                        badgeView.setTextSize(10);
                        badgeView.setText(badgeNumer);
                    } else {
                        // Text is cleared and shrunk to size 1 so the 8dp circle drawable shows as
                        // a dot without the text stretching it.
                        badgeView.setText("");
                        badgeView.setTextSize(1);
                        badgeView.setBackgroundDrawable(new CircleDrawable());
                        badgeView.setWidth(BaseConfig.dp2px(8));
                        badgeView.setHeight(BaseConfig.dp2px(8));
                    }
                }
            }

            public int getTabCount() {
                return tabCount;
            }

            @Override
            public void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                int cnt = getChildCount();
                for (int i = 0; i < cnt; i++) {
                    if (i == 0) {
                        getChildAt(i).setBackgroundResource(R.drawable.mh_parrot_custom_title_tab_left);
                    } else if (i == cnt - 1) {
                        getChildAt(i).setBackgroundResource(R.drawable.mh_parrot_custom_title_tab_right);
                    } else {
                        getChildAt(i).setBackgroundResource(R.drawable.mh_parrot_custom_title_tab_middle);
                    }
                }
            }

            @Override
            public void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Listeners are attached at layout time, so taps reach onClick only after the
                    // first layout; setCurrentTab calls onClick directly and does not need them.
                    child.setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View v) {
                int index = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);

                    if (v == child) {
                        if (selectedIndex == i) {
                            return;
                        }
                        index = i;
                        // Skipped on the first selection, while selectedIndex is still -1, so the
                        // preselection from loadSegments sends no callback.
                        if (selectedIndex != -1) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // Sends the segment's JSON index from the tag, not the child
                                // position.
                                jsonObject.put("index", ((int)child.getTag()));
                                jsCallback(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    child.setSelected(v == child);
                }
                selectedIndex = index;
            }

            public void setCurrentTab(int index) {
                if (index >= 0 && index < getChildCount()) {
                    onClick(getChildAt(index));
                } else if (getChildCount() > 0) {
                    onClick(getChildAt(0));
                }
            }

            @Override
            public void setTitleText(String title) {

            }

            @Override
            public String getTitleText() {
                return null;
            }

            @Override
            public void setTitleContentParams(JSONObject arg) {

            }
        }

    }

    @Override
    public void exec() {
        final JsHost host = jsHost();
        host.replaceTitleBar(new SegmentTitleBar(host.getContext()));
    }
}
