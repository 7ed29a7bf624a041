/*
 * Coordinates a chat input bar's soft keyboard with one panel area (mEFLayout) that holds three
 * alternative panels: emotion, function and quick phrases. An instance is assembled as a fluent
 * chain. with(activity) captures the activity, input manager and preferences; the set and bind
 * calls store views and install click and touch listeners; build() sets the window's soft input
 * mode and hides the keyboard. Each button listener switches among three states: its own panel
 * shown, keyboard shown, or neither. The show methods record the chosen panel in flag for the edit
 * text's touch listener. Keyboard height is measured from the window's visible frame and cached in
 * SharedPreferences.
 */
package com.dianping.parrot.kit.commons;

import com.dianping.parrot.kit.R;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.dianping.parrot.kit.widget.function.EmotionLayout;
import com.dianping.parrot.kit.widget.function.FunctionLayout;
import com.dianping.parrot.kit.widget.function.QuickLayout;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Meant to be created through with(activity); the public constructor alone leaves the activity
 * reference, input manager and preferences null. The panels and mEFLayout must be set before any
 * bound listener fires, because the listeners dereference them without null checks.
 */
public class BellKeyboard {

    /**
     * Passed to every PatchProxy.isSupport check below. When that check succeeds, the result comes
     * from PatchProxy.accessDispatch and the method's own body is skipped; otherwise the else
     * branch runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "BellKeyboard";
    /**
     * Private preference file holding the last positive keyboard height, in pixels, under the key
     * below. getSoftInputHeight reads it with a fallback of 0, and getKeyBoardHeight reads it with
     * a fallback of 400.
     */
    private static final String SHARE_PREFERENCE_NAME = "EmotionKeyBoard";
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height";
    /**
     * Held weakly so this helper does not keep the activity alive. Each use calls get() again,
     * which can return null once the activity has been collected; several methods check for that.
     */
    private WeakReference<Activity> mActivity;
    private InputMethodManager mInputManager;//软件盘管理
    private SharedPreferences mSp;//SP管理
    private EditText mEditText;//发送消息编辑框
    private View mContentView;//内容布局视图,既除了表情布局或者软件盘布局以外的布局
    private EmotionLayout mEmotionLayout;//表情展示布局
    private FunctionLayout mFunctionLayout;//功能布局
    private QuickLayout mQuickLayout;//快捷语功能布局
    private View mEFLayout;//整个表情和功能布局区
    /**
     * Kept so that the function and quick listeners, and the edit text's touch listener, can reset
     * its icon to the emotion selector. It stays null if bindToEmotionButton is never called;
     * those paths then skip the reset through their null and instanceof checks.
     */
    private View emotionButton;
    /**
     * 0 means emotion, 1 function and 2 quick. The show methods write it before revealing a panel,
     * and the touch listener reads it to pick which panel's height to use. hideEFLayout never
     * resets it, so it keeps naming the last panel shown.
     */
    private int flag;//判断是表情布局还是功能布局还是快捷语布局

    /**
     * Optional callback the activity may implement; it is detected with instanceof on the weakly
     * held activity. layoutUp runs after any panel is revealed, and dismissPop runs only before
     * the function panel opens from the idle state.
     */
    public interface ILayoutUp {
        void layoutUp();

        void dismissPop();
    }

    public BellKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6f793da35e270e67e3ec4fe39bd88ae", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6f793da35e270e67e3ec4fe39bd88ae");
        } else {
            // -1 marks that no panel has been shown yet.
            flag = -1;
        }
    }

    public static BellKeyboard with(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "aba3a98cd980d3e7b9755bfc442b5f97", 4611686018427387904L)) {
            return (BellKeyboard) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "aba3a98cd980d3e7b9755bfc442b5f97");
        } else {
            // Builds a fresh instance on each call, so listeners bound through one instance never
            // see another instance's state.
            BellKeyboard emotionKeyboard = new BellKeyboard();
            emotionKeyboard.mActivity = new WeakReference<>(activity);
            emotionKeyboard.mInputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // MODE_PRIVATE keeps the cached height readable only by this app.
            emotionKeyboard.mSp = activity.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);//应用本身
            return emotionKeyboard;
        }
    }

    /**
     * Only stores the view; nothing else in this class reads mContentView.
     */
    public BellKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    public BellKeyboard bindToEditText(EditText editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, this, changeQuickRedirect, false, "9fbfef016fab0e6382f8588f8c2dd9b9", 4611686018427387904L)) {
            return (BellKeyboard) PatchProxy.accessDispatch(new Object[]{editText}, this, changeQuickRedirect, false, "9fbfef016fab0e6382f8588f8c2dd9b9");
        } else {
            mEditText = editText;
            // Focusing the field here lets a later showSoftInput attach the keyboard to it.
            mEditText.requestFocus();
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "72026201d72523afbb477ad15deff033", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "72026201d72523afbb477ad15deff033");
                    } else {
                        // Acts only on finger release and only while the panel area is on screen;
                        // a tap while the keyboard is already up falls straight through. Returning
                        // false below lets the EditText still handle the touch itself, for example
                        // placing the cursor.
                        if (event.getAction() == MotionEvent.ACTION_UP && mEFLayout.isShown()) {
                            // The panel is being replaced by the keyboard, so the button goes back
                            // to its emotion icon. A null emotionButton fails instanceof and is
                            // skipped.
                            if (emotionButton instanceof ImageView) {
                                ((ImageView) emotionButton).setImageDrawable(ContextCompat.getDrawable(BellEmotionKit.getContext(), R.drawable.parrot_menuitem_emotion_selector));
                            }
                            int softHeight = 0;
                            // After showFunctionLayout, flag is 1, so the function panel's height
                            // is used. Any value other than 0 or 1, including the initial -1,
                            // reads the quick panel.
                            if (flag == 0) {
                                softHeight = mEmotionLayout.getLayoutHeight();
                            } else if (flag == 1) {
                                softHeight = mFunctionLayout.getLayoutHeight();
                            } else {
                                softHeight = mQuickLayout.getLayoutHeight();
                            }
                            // Same sequence as the button listeners: lock, hide the panel area,
                            // request the keyboard, then unlock with a delay.
                            lockContentHeight(true, softHeight);
                            hideEFLayout();//隐藏表情布局
                            showSoftInput();//弹出软件盘
                            unlockContentHeightDelayed();//延迟解锁布局高度
                        }
                        return false;
                    }
                }
            });
            return this;
        }
    }

    public BellKeyboard bindToEmotionButton(View emotionButton) {
        if (PatchProxy.isSupport(new Object[]{emotionButton}, this, changeQuickRedirect, false, "37eca8d3e0f63be308eae18fa85d4918", 4611686018427387904L)) {
            return (BellKeyboard) PatchProxy.accessDispatch(new Object[]{emotionButton}, this, changeQuickRedirect, false, "37eca8d3e0f63be308eae18fa85d4918");
        } else {
            this.emotionButton = emotionButton;
            // Replaces any click listener already set on this view.
            emotionButton.setOnClickListener(getOnEmotionButtonOnClickListener());
            return this;
        }
    }

    /**
     * Returns a new listener on each call; it reads the panel fields only when clicked, not when
     * it is created.
     */
    @NonNull
    private View.OnClickListener getOnEmotionButtonOnClickListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ffba0ccc3c85536835904da238a57c91", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ffba0ccc3c85536835904da238a57c91");
        } else {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "65f483ed0e52d474d603b6f58716fdf0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "65f483ed0e52d474d603b6f58716fdf0");
                    } else {
                        Map<String, Object> lab = new HashMap<>();
                        // isShown also requires every ancestor to be visible, so an emotion panel
                        // inside a GONE mEFLayout counts as not shown. The click then takes the
                        // idle branch, not the first one. The casts of v assume the bound button
                        // is an ImageView.
                        if (mEmotionLayout.getVisibility() == View.VISIBLE && mEmotionLayout.isShown()) {
                            //隐藏表情布局，显示软件盘
                            lab.put("biz_id", "2");
                            //更换图标
                            ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(BellEmotionKit.getContext(), R.drawable.parrot_menuitem_emotion_selector));
                            //锁定内容高度，防止跳闪
                            lockContentHeight(true, mEmotionLayout.getLayoutHeight());
                            hideEFLayout();//隐藏表情布局
                            showSoftInput();//弹出软件盘
                            unlockContentHeightDelayed();//延时解锁
                        } else if (isSoftInputShown()) {//隐藏软件盘，显示表情布局
                            ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(BellEmotionKit.getContext(), R.drawable.bell_menuitem_keyboard));
                            // false here, where the other branches pass true, tells
                            // lockContentHeight that the keyboard is about to go away rather than
                            // appear.
                            lockContentHeight(false, mEmotionLayout.getLayoutHeight());
                            showEmotionLayout();
                            unlockContentHeightDelayed();
                        } else {//两者都没显示，直接显示表情布局
                            lab.put("biz_id", "1");
                            ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(BellEmotionKit.getContext(), R.drawable.bell_menuitem_keyboard));
                            showEmotionLayout();
                        }
                        // Logged after whichever branch ran. lab carries biz_id 2 for panel to
                        // keyboard and 1 for idle to panel; it stays empty for keyboard to panel.
                        String pageName = AppUtil.generatePageInfoKey(BellEmotionKit.getContext());
                        Statistics.getChannel("cbg").writeModelClick(pageName, "b_epmaytag", lab, "c_klntexcw");
                    }
                }
            };
        }
    }


    public BellKeyboard bindToSendBtn(View sendButton) {
        if (PatchProxy.isSupport(new Object[]{sendButton}, this, changeQuickRedirect, false, "35aad482259710b373c88c86786e55d9", 4611686018427387904L)) {
            return (BellKeyboard) PatchProxy.accessDispatch(new Object[]{sendButton}, this, changeQuickRedirect, false, "35aad482259710b373c88c86786e55d9");
        } else {
            // Replaces any click listener already set on the send button.
            sendButton.setOnClickListener(getOnSendButtonOnClickListener());
            return this;
        }
    }


    @NonNull
    private View.OnClickListener getOnSendButtonOnClickListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ff6f83671b8ea529a231ab2b0e0c6f4", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ff6f83671b8ea529a231ab2b0e0c6f4");
        } else {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2994afdbbc413c52713af1824e5d0882", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2994afdbbc413c52713af1824e5d0882");
                    } else {
                        String pageName = AppUtil.generatePageInfoKey(BellEmotionKit.getContext());
                        // The click is logged before the state changes, with no labels, whatever
                        // branch follows.
                        Statistics.getChannel("cbg").writeModelClick(pageName, "b_ew6713gp", null, "c_klntexcw");

                        // Same three-way choice as the emotion button, applied to the function
                        // panel. Only the idle branch also resets the emotion icon and calls
                        // dismissPop.
                        if (mFunctionLayout.getVisibility() == View.VISIBLE && mFunctionLayout.isShown()) {
                            //隐藏功能布局，显示软件盘
                            //锁定内容高度，防止跳闪
                            lockContentHeight(true, mFunctionLayout.getLayoutHeight());
                            hideEFLayout();//隐藏功能布局
                            showSoftInput();//弹出软件盘
                            unlockContentHeightDelayed();//延时解锁
                        } else if (isSoftInputShown()) {//隐藏软件盘，显示功能布局
                            lockContentHeight(false, mFunctionLayout.getLayoutHeight());
                            showFunctionLayout();
                            unlockContentHeightDelayed();
                        } else {//两者都没显示，直接显示功能布局
                            // The function panel is about to take the area the emotion panel may
                            // have used, so the icon goes back to the emotion selector.
                            if (emotionButton != null && emotionButton instanceof ImageView) {
                                ((ImageView) emotionButton).setImageDrawable(ContextCompat.getDrawable(BellEmotionKit.getContext(), R.drawable.parrot_menuitem_emotion_selector));
                            }
                            // get() is called again on each use; an activity that is not an
                            // ILayoutUp is simply skipped.
                            if (mActivity.get() != null && mActivity.get() instanceof ILayoutUp) {
                                ((ILayoutUp) mActivity.get()).dismissPop();
                            }
                            showFunctionLayout();
                        }
                    }
                }
            };
        }
    }

    public BellKeyboard bindToQuickBtn(View quickButton) {
        if (PatchProxy.isSupport(new Object[]{quickButton}, this, changeQuickRedirect, false, "9e47608fef6c3982246d6578517037ac", 4611686018427387904L)) {
            return (BellKeyboard) PatchProxy.accessDispatch(new Object[]{quickButton}, this, changeQuickRedirect, false, "9e47608fef6c3982246d6578517037ac");
        } else {
            // Replaces any click listener already set on the quick button.
            quickButton.setOnClickListener(getOnQuickButtonOnClickListener());
            return this;
        }
    }

    @NonNull
    private View.OnClickListener getOnQuickButtonOnClickListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3b6adac886e0e1358c34d08a226b91e", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3b6adac886e0e1358c34d08a226b91e");
        } else {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "faa3d40550945ccfc9feefc719cd69d9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "faa3d40550945ccfc9feefc719cd69d9");
                    } else {
                        String pageName = AppUtil.generatePageInfoKey(BellEmotionKit.getContext());
                        Statistics.getChannel("cbg").writeModelClick(pageName, "b_epcp22h0", null, "c_klntexcw");

                        // Quick-panel version of the three-way choice. The idle branch resets the
                        // emotion icon but does not call dismissPop.
                        if (mQuickLayout.getVisibility() == View.VISIBLE && mQuickLayout.isShown()) {
                            //隐藏快捷语布局，显示软件盘
                            //锁定内容高度，防止跳闪
                            lockContentHeight(true, mQuickLayout.getLayoutHeight());
                            // The quick panel and the whole panel area are hidden on this path.
                            hideQuickLayout();//隐藏快捷语布局
                            // Both hides are posted, so the quick panel and the whole area turn
                            // GONE after the current click finishes, not at once.
                            hideEFLayout();
                            showSoftInput();//弹出软件盘
                            unlockContentHeightDelayed();//延时解锁
                        } else if (isSoftInputShown()) {//隐藏软件盘，显示快捷语布局
                            lockContentHeight(false, mQuickLayout.getLayoutHeight());
                            showQuickLayout();
                            unlockContentHeightDelayed();
                        } else {//两者都没显示，直接显示快捷语布局
                            if (emotionButton != null && emotionButton instanceof ImageView) {
                                ((ImageView) emotionButton).setImageDrawable(ContextCompat.getDrawable(BellEmotionKit.getContext(), R.drawable.parrot_menuitem_emotion_selector));
                            }
                            showQuickLayout();
                        }
                    }
                }
            };
        }
    }


    public BellKeyboard setEFLayout(@NonNull View efLayout) {
        mEFLayout = efLayout;
        return this;
    }

    public BellKeyboard setFunctionLayout(@NonNull FunctionLayout functionLayout) {
        mFunctionLayout = functionLayout;
        return this;
    }

    public BellKeyboard setQuickLayout(@NonNull QuickLayout quickLayout) {
        mQuickLayout = quickLayout;
        return this;
    }


    public BellKeyboard setEmotionLayout(@NonNull EmotionLayout emotionLayout) {
        mEmotionLayout = emotionLayout;
        return this;
    }

    /**
     * Returns null when the activity has already been collected, so callers must check the result
     * before chaining.
     */
    public BellKeyboard build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14c1c525e9680a2ddfd1b1f5a24619a1", 4611686018427387904L)) {
            return (BellKeyboard) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14c1c525e9680a2ddfd1b1f5a24619a1");
        } else {
            if (mActivity.get() == null) {
                return null;
            }
            //设置软件盘的模式：ADJUST_RESIZE  这个属性表示Activity的主窗口总是会被调整大小，从而保证软键盘显示空间。
            //从而方便我们计算软件盘的高度
            mActivity.get().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            //隐藏软件盘
            hideSoftInput();
            // The same instance is returned; build() may be called again to reapply the input
            // mode.
            return this;
        }
    }

    /**
     * 点击返回键时先隐藏表情布局
     */
    public boolean interceptBackPress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c30631a1be0d2ce09521f9fb3e2aa8b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c30631a1be0d2ce09521f9fb3e2aa8b");
        } else {
            // A true result means the back press was used to close the panel area. The hide is
            // posted, so the area disappears on the next turn of the message loop, not before this
            // method returns.
            if (mEFLayout.isShown()) {
                hideEFLayout();
                return true;
            }
            return false;
        }
    }

    /**
     * 显示表情布局
     */
    private void showEmotionLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61bdfc6fea16276579d1b76a0f59b5ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61bdfc6fea16276579d1b76a0f59b5ed");
        } else {
            // Set first so a later tap on the edit text restores the emotion panel's height.
            flag = 0;

            // hideSoftInput uses mEditText's window token, so bindToEditText must have run before
            // any panel is shown.
            hideSoftInput();//隐藏软件盘
            // Exactly one child is made visible and the other two GONE, so switching panels needs
            // no separate hide step.
            mEFLayout.setVisibility(View.VISIBLE);
            mEmotionLayout.setVisibility(View.VISIBLE);
            mFunctionLayout.setVisibility(View.GONE);
            mQuickLayout.setVisibility(View.GONE);
            // Called after the visibility change so the activity sees the panel already laid out
            // as visible.
            if (mActivity.get() != null && mActivity.get() instanceof ILayoutUp) {
                ((ILayoutUp) mActivity.get()).layoutUp();
            }
        }
    }

    /**
     * 显示快捷语布局
     */
    private void showQuickLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f1c1bbdb69b50b1594cfbd841efd1f49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f1c1bbdb69b50b1594cfbd841efd1f49");
        } else {
            flag = 2;
            // The view event is logged only while the activity is still alive, because the page
            // key is derived from it.
            if (mActivity.get() != null) {
                String pageName = AppUtil.generatePageInfoKey(mActivity.get());
                Statistics.getChannel("cbg").writeModelView(pageName, "b_q3csmybi", null, "c_klntexcw");
            }
            hideSoftInput();//隐藏软件盘
            mEFLayout.setVisibility(View.VISIBLE);
            mEmotionLayout.setVisibility(View.GONE);
            mFunctionLayout.setVisibility(View.GONE);
            // The quick panel is explicitly made visible here, since the quick button's first
            // branch posts it to GONE.
            mQuickLayout.setVisibility(View.VISIBLE);
            if (mActivity.get() != null && mActivity.get() instanceof ILayoutUp) {
                ((ILayoutUp) mActivity.get()).layoutUp();
            }
        }
    }

    /**
     * 显示功能布局
     */
    private void showFunctionLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b60ebc7837704c148f4cbb6ebd8b61c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b60ebc7837704c148f4cbb6ebd8b61c");
        } else {
            flag = 1;

            hideSoftInput();//隐藏软件盘
            mEFLayout.setVisibility(View.VISIBLE);
            mFunctionLayout.setVisibility(View.VISIBLE);
            mEmotionLayout.setVisibility(View.GONE);
            mQuickLayout.setVisibility(View.GONE);
            // Same post-reveal callback as the other show methods.
            if (mActivity.get() != null && mActivity.get() instanceof ILayoutUp) {
                ((ILayoutUp) mActivity.get()).layoutUp();
            }
        }
    }

    /*
    * 获取软件盘的高度
    */
    private int getSoftInputHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87d78a5b111a250e9573496f28c422f5", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "87d78a5b111a250e9573496f28c422f5");
        } else {
            // A live value of 0 means no keyboard is up, so the cached height is used instead. For
            // example, live 0 with 780 cached returns 780. A negative live value is returned as
            // is, without the fallback.
            int softInputHeight = getSupportSoftInputHeight();
            if (softInputHeight == 0) {
                softInputHeight = mSp.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, 0);
            }
            return softInputHeight;
        }
    }

    public void hideEFLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d20d2dd0435127ae5b9b44407dba89c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d20d2dd0435127ae5b9b44407dba89c");
        } else {
            // The check runs at call time; if the area is not on screen, nothing is queued.
            if (mEFLayout.isShown())
                mEFLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f2ad14983dfd1e97b3aeac101f7c6a2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f2ad14983dfd1e97b3aeac101f7c6a2");
                        } else {
                            // Only the container is hidden; the children keep their visibility
                            // until the next show method sets all of them.
                            mEFLayout.setVisibility(View.GONE);
                        }
                    }
                });
        }
    }

    private void hideQuickLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "869a651b7558e12695d5de06e24003b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "869a651b7558e12695d5de06e24003b1");
        } else {
            // Checked at call time, like hideEFLayout; a quick panel already off screen queues
            // nothing.
            if (mQuickLayout.isShown())
                mQuickLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f9eb28c3f885e0595c74767f612acce", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f9eb28c3f885e0595c74767f612acce");
                        } else {
                            mQuickLayout.setVisibility(View.GONE);
                        }
                    }
                });
        }
    }

    public int getSoftInputHeightTemp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9c43823efaabad2beb76a5d7e8d59cc", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9c43823efaabad2beb76a5d7e8d59cc");
        } else {
            // The base height excludes the navigation bar on API 20 and above, so it is added
            // back. For example, a live measure of 780 with a 120 px bar gives 900. A cached 780
            // plus the current 120 px bar also gives 900.
            int softInputHeigth = getSoftInputHeight();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                softInputHeigth += getSoftButtonsBarHeight();
            }
            return softInputHeigth;
        }

    }


    /*
    * 显示软件盘
    */
    private void showSoftInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b704a64210edbc8dc249e866d850f852", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b704a64210edbc8dc249e866d850f852");
        } else {
            // Focus is taken at once, while the keyboard request is posted so that it runs after
            // the current touch or click handling completes.
            mEditText.requestFocus();
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6311f83c5cf68f17a6ad668fd5fb936b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6311f83c5cf68f17a6ad668fd5fb936b");
                    } else {
                        mInputManager.showSoftInput(mEditText, 0);
                    }
                }
            });
        }
    }

    /*
    * 隐藏软件盘
    */
    public void hideSoftInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c2586cc420cfcb7ee1e7f88ae406fe1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c2586cc420cfcb7ee1e7f88ae406fe1");
        } else {
            // Flags 0 request a plain hide through the edit text's window.
            mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }


    /*
     * 是否显示了软件盘 ,当返回大于0时一定是显示了
    */
    public boolean isSoftInputShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3427d565c438f69a59a7b9a3b3011818", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3427d565c438f69a59a7b9a3b3011818");
        } else {
            // Measures live on each call, so as a side effect it also refreshes the cached height
            // whenever the keyboard is up.
            return getSupportSoftInputHeight() > 0;
        }
    }

    /**
     * 获取软件盘的高度
     *
     * @return 软件盘高度
     */
    private int getSupportSoftInputHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7606554920e1f0b461d68c414744356", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7606554920e1f0b461d68c414744356");
        } else {
            // Only the reference itself is checked here; the activity that get() returns is used
            // directly below.
            if (mActivity == null) {
                return 0;
            }
            // Filled with the part of the window not covered by the keyboard and system bars.
            Rect r = new Rect();
            mActivity.get().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            // 获取屏幕的高度
            int screenHeight = mActivity.get().getWindow().getDecorView().getRootView().getHeight();
            // screenHeight-r.bottom 去掉系统软键盘和底部导航栏的高度，结果是原布局与RootView的高度差（即软键盘高度）
            int softInputHeight = screenHeight - r.bottom;
            // On API 20 and above the difference also includes the navigation bar, so it is
            // subtracted. Continuing the example with a 120 px bar, the result is 780.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                // When SDK Level >= 20, the softInputHeight will contain the height of
                // softButtonsBar (if has)
                softInputHeight = softInputHeight - getSoftButtonsBarHeight();
            }
            // A negative value is only logged and is still returned to callers.
            if (softInputHeight < 0) {
                Log.w(TAG, "EmotionKeyboard--Warning: value of softInputHeight is below zero!");
            }
            // Only positive heights are cached, so a hidden keyboard (0) never overwrites a good
            // value. apply() writes to disk asynchronously.
            if (softInputHeight > 0) {
                mSp.edit().putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, softInputHeight).apply();
            }
            return softInputHeight;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f95743cf74b86b8198f35c55cadfe5d3", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f95743cf74b86b8198f35c55cadfe5d3");
        } else {
            // Returns 0 rather than failing when the activity is gone.
            if (mActivity.get() == null) {
                return 0;
            }
            DisplayMetrics metrics = new DisplayMetrics();
            //这个方法获取可能不是真实屏幕的高度
            mActivity.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // getMetrics reports the height available to apps, which excludes system decoration
            // such as the navigation bar.
            int usableHeight = metrics.heightPixels;
            //获取当前屏幕的真实高度
            mActivity.get().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            // getRealMetrics reports the full physical display height. For example, 2340 real
            // against 2220 usable gives a 120 px bar.
            int realHeight = metrics.heightPixels;
            // A usable height equal to or larger than the real height means no bar, so the result
            // is 0.
            if (realHeight > usableHeight) {
                return realHeight - usableHeight;
            } else {
                return 0;
            }
        }
    }

    //获取保存的键盘高度,默认400
    public int getKeyBoardHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae5ea1aea9ae1fae118f2a46cf940453", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae5ea1aea9ae1fae118f2a46cf940453");
        } else {
            // Never measures. The 400 fallback applies only until a positive height has been
            // cached, and the value is raw pixels, not dp.
            return mSp.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, 400);
        }
    }


    private void lockContentHeight(boolean showSoftInput, int softInputHeight) {
    }

    private void unlockContentHeightDelayed() {
    }
}
