/*
 * Builds the chat input bar. It inflates the input layout, wires the text box and the send, plus,
 * emotion and quick-reply buttons, and hosts a list of suggested robot replies above the input.
 * Typed text passes through the TextWatcher methods, which enforce maxLen, forward changes to an
 * InputTextChange listener, and swap the plus and send buttons with a short scale animation when
 * the box fills or empties. Sending goes through the ChatPresenter from setPresenter, which
 * stickers and robot items use without checking it, so it must be set first. initEmotionKeyboard
 * must run before getKeyBoard returns anything but null, and the plus button starts disabled until
 * releaseBtn enables it, unless setDisable(true) is in force.
 */
package com.dianping.parrot.kit.widget;

import com.dianping.parrot.kit.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dianping.models.QuickReplyDo;
import com.dianping.models.QuickReplyGroupDO;
import com.dianping.parrot.kit.adapter.RobotMessageAdapter;
import com.dianping.parrot.kit.album.entity.RobotMessageModel;
import com.dianping.parrot.kit.commons.BellEmotionKit;
import com.dianping.parrot.kit.commons.BellKeyboard;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.EmojiManager;
import com.dianping.parrot.kit.commons.callback.IEFSelectedListener;
import com.dianping.parrot.kit.commons.style.CommonChatInputStyle;
import com.dianping.parrot.kit.mvp.ChatPresenter;
import com.dianping.parrot.kit.mvp.translator.ImageMessageTranslate;
import com.dianping.parrot.kit.mvp.translator.StickerTextMessageTranslate;
import com.dianping.parrot.kit.mvp.translator.TextMessageTranslate;
import com.dianping.parrot.kit.widget.function.EmotionLayout;
import com.dianping.parrot.kit.widget.function.FunctionLayout;
import com.dianping.parrot.kit.widget.function.QuickLayout;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatInputView extends LinearLayout implements TextWatcher, View.OnClickListener, IEFSelectedListener {

    /**
     * Patch hook checked at the start of many methods here: when PatchProxy reports support for a
     * method, the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Input row container, also returned by getEditLayout; its height is added in
     * getFunctionLayoutHeight.
     */
    public LinearLayout editeLayout;
    private Context mContext;
    private EditText mChatInput;
    //默认最长输入字符限制1250
    public int maxLen = 1250;
    private TextView sendBtn;
    // 表情按钮
    private ImageView emotionBtn;
    // 加号按钮
    private ImageView plusButton;

    private ImageView quickBtn;

    //是否显示加号按钮
    public boolean isShow = true;
    // 表情布局
    private EmotionLayout emotionLayout;

    private FunctionLayout functionLayout;

    private QuickLayout quickLayout;
    //内部Button切换的触发scale动画的选项layout
    public FrameLayout flSendPlus;

    private FrameLayout funcLayout;
    /**
     * Set to the sequence passed to onTextChanged on each edit, before the length check, and used
     * to rebuild the text on rollback.
     */
    public CharSequence mInput;//监听到的input字符
    /**
     * Text that the current edit replaces, captured in beforeTextChanged.
     */
    private String mReplaced = "";
    /**
     * Null until initEmotionKeyboard runs.
     */
    public BellKeyboard bellKeyboard;

    private CommonChatInputStyle mStyle;
    public InputTextChange inputTextChange;

    public LinearLayout robotView;
    public LinearLayout ttLayout;
    public ImageView titleImage;
    public TextView titleName;
    public TextView changeMessage;
    public ImageView changeImage;
    public ListView robotMessage;
    public RobotMessageAdapter robotMessageAdapter;

    public ChatPresenter presenter;

    public void setInputTextChange(InputTextChange inputTextChange)
    {
        this.inputTextChange = inputTextChange;
    }

    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }


    private void init(Context context) {
        // Fills every view field below; the two-argument init calls this before applying styles,
        // so the fields exist before anything else touches them.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "da04801f7f89018e007fbc2d5bda1ac0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "da04801f7f89018e007fbc2d5bda1ac0");
            return;
        }
        mContext = context;
        //加载输入栏布局
        inflate(context, R.layout.view_chatinput, this);
        //界面控件初始化
        mChatInput = (EditText) findViewById(R.id.bell_et_chat_input);
        flSendPlus = (FrameLayout) findViewById(R.id.bell_framelayout_menuitem_send);
        editeLayout = (LinearLayout) findViewById(R.id.bell_ll_input_container);
        sendBtn = (TextView) findViewById(R.id.bell_menuitem_ib_send);
        sendBtn.setOnClickListener(this);
        plusButton = (ImageView) findViewById(R.id.bell_menuitem_ib_plus);
        // Stays disabled until releaseBtn enables it.
        plusButton.setEnabled(false);
        quickBtn = (ImageView) findViewById(R.id.parrot_menuitem_ib_quick);
        emotionBtn = (ImageView) findViewById(R.id.bell_menuitem_ib_emotion);
        funcLayout = (FrameLayout) findViewById(R.id.bell_fl_menu_container);
        emotionLayout = (EmotionLayout) findViewById(R.id.bell_bottom_emotion);
        functionLayout = (FunctionLayout) findViewById(R.id.bell_bottom_function);
        quickLayout = (QuickLayout) findViewById(R.id.parrot_bottom_quick);
        robotMessage = (ListView) findViewById(R.id.robotMessage);
        titleImage = (ImageView) findViewById(R.id.titleImage);
        titleName = (TextView) findViewById(R.id.titleName);
        changeMessage = (TextView) findViewById(R.id.changeMessage);
        changeImage = (ImageView) findViewById(R.id.changeImage);
        robotView = (LinearLayout) findViewById(R.id.robotView);
        ttLayout = (LinearLayout) findViewById(R.id.ttLayout);

        robotMessageAdapter = new RobotMessageAdapter(getContext());
        changeMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a3b57fff03e0a71f1b5f9b5149f0af65", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a3b57fff03e0a71f1b5f9b5149f0af65");
                    return;
                }

                // Moves the adapter to its next set of suggestions, lets the host react through
                // IRobotChange, then logs a click and a view event carrying the shop id read from
                // presenter, which must already be set.
                robotMessageAdapter.changeIndex();
                if (null != iRobotChange) {
                    iRobotChange.onRobotChange();
                }

                Map<String, Object> changeMap = new HashMap<>();
                changeMap.put("shop_id", presenter.getShopId());
                String generatePageInfoKey = AppUtil.generatePageInfoKey(this);
                Statistics.getChannel("cbg").writeModelClick(generatePageInfoKey, "b_cbg_4ydni3j4_mc", changeMap, "c_klntexcw");


                Map<String, Object> showMap = new HashMap<>();
                showMap.put("shop_id", presenter.getShopId());
                Statistics.getChannel("cbg").writeModelView(generatePageInfoKey, "b_cbg_85ex0qic_mv",
                        showMap, "c_klntexcw");
            }
        });
        robotMessageAdapter.setListener(new RobotMessageAdapter.IItemSendMessage() {
            @Override
            public void itemSendMessage(int index, RobotMessageModel item) {
                if (PatchProxy.isSupport(new Object[]{index, item}, this, changeQuickRedirect, false, "0aa42dfedf7ac2678bc7a25f89a1f67c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{index, item}, this, changeQuickRedirect, false, "0aa42dfedf7ac2678bc7a25f89a1f67c");
                    return;
                }
                // The panel is hidden first, so it closes even when the item's JSON cannot be
                // parsed or is not a text message.
                hideRobotView();
                try {
                    // item.sendMessage is a JSON string; only messageType 0 with a non-empty
                    // message fills the box, other types only hide the panel, and a parse error is
                    // just printed.
                    JSONObject json = new JSONObject(item.sendMessage);
                    if (json.getInt("messageType") == 0) {
                        String message = json.getString("message");
                        if (message != null && message.length() > 0) {

                            // The watcher is detached for this replacement, so onTextChanged does
                            // not run: the maxLen check and the InputTextChange callback are
                            // skipped, and the send button is switched here by hand instead of by
                            // the start and before rule.
                            mChatInput.removeTextChangedListener(ChatInputView.this);
                            mChatInput.setText(message);
                            mChatInput.setSelection(message.length());
                            triggerSendButtonAnimation(plusButton, sendBtn, true);
                            mChatInput.addTextChangedListener(ChatInputView.this);


                            Map<String, Object> val_lab = new HashMap<String, Object>();
                            // The logged index is one-based: an item with originalIndex 0 is
                            // reported as 1; the click event id depends on item.isEdit.
                            val_lab.put("index", item.originalIndex + 1);
                            val_lab.put("title", message);
                            val_lab.put("shop_id", presenter.getShopId());
                            val_lab.put("traceid", item.traceId);

                            Statistics.getChannel("cbg").writeModelClick(AppUtil.generatePageInfoKey(this), item.isEdit ? "b_cbg_jrjiyqep_mc" : "b_cbg_85ex0qic_mc", val_lab, "c_klntexcw");


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        robotMessage.setAdapter(robotMessageAdapter);

        // The emotion panel gets the input box, and this view listens both to text edits and to
        // emoji or sticker picks from that panel.
        emotionLayout.attachEditText(mChatInput);
        mChatInput.addTextChangedListener(this);
        emotionLayout.setIEFSelectedListener(this);
        quickLayout.setQuickSelectListener(new QuickLayout.QuickSelectListener() {
            @Override
            public void onQuickSelect(String quick) {
                if (PatchProxy.isSupport(new Object[]{quick}, this, changeQuickRedirect, false, "3815eeab4e4f4b82d84d675b1168d010", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{quick}, this, changeQuickRedirect, false, "3815eeab4e4f4b82d84d675b1168d010");
                    return;
                }
                // A chosen quick reply is appended at the end of the text, not at the cursor; the
                // append runs through the watcher, so the maxLen rollback applies to it too.
                Editable editableText = mChatInput.getEditableText();
                if (editableText != null) {
                    editableText.append(quick);
                }
            }
        });
    }


    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Saves the text about to be replaced so onTextChanged can put it back if the edit breaks
        // maxLen; for a plain insertion count is 0 and this is empty.
        mReplaced = charSequence.subSequence(start, start + count).toString();
    }

    @Override
    public void onTextChanged(CharSequence input, int start, int before, int count) {
        if (PatchProxy.isSupport(new Object[]{input, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "af7e663ba4ceab04ba68d910423ddcf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{input, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "af7e663ba4ceab04ba68d910423ddcf1");
            return;
        }

        mInput = input;

        Editable editText = mChatInput.getText();
        // Rolls back an edit that pushes the length past maxLen. Example with maxLen 1250: the box
        // holds 1250 characters and 5 are pasted at start 100 with nothing replaced; the length
        // becomes 1255, the cursor ends at 105 so selectionStart is 100, and dstStr is characters
        // 0 to 99, the empty mReplaced, then the text from index 105 on, which gives back the
        // former 1250 characters.
        if (editText.length() > maxLen) {
            // 超出长度时撤销本次输入的字符，并恢复光标位置
            int selectionStart = Selection.getSelectionEnd(editText) - count;

            String dstStr = mInput.subSequence(0, start).toString() + mReplaced + mInput.subSequence(start + count, mInput.length()).toString();
            // This setText runs with the watcher still attached, so onTextChanged is re-entered
            // with the restored text; that nested call passes the length check, reaches the
            // listener, and matches neither button branch because before is the old non-zero
            // length.
            mChatInput.setText(dstStr);
            editText = mChatInput.getText();

            // Clamped because the computed position can fall outside the restored text, for
            // example when text was replaced and the restored text is shorter than the cursor
            // position.
            if (selectionStart > editText.length()) {
                selectionStart = editText.length();
            } else if (selectionStart < 0) {
                selectionStart = 0;
            }
            Selection.setSelection(editText, selectionStart);

            Toast.makeText(mContext, "您输入的文字太多了，无法发送", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only edits that stay within maxLen reach the InputTextChange listener.
        if (inputTextChange != null) {
            inputTextChange.onTextChanged(input, start, before, count);
        }


        // Switches to the send button when text appears at position 0 with nothing replaced, as
        // when the first character is typed into an empty box, and back to plus when an edit that
        // removed text leaves the box empty; other edits leave the buttons alone. A setText over
        // non-empty text has a non-zero before, so only its empty case can fire, which is how
        // clearing after a send restores the plus button.
        if (mInput.length() >= 1 && start == 0 && before == 0) {
            triggerSendButtonAnimation(plusButton, sendBtn, true);
        } else if (mInput.length() == 0 && before >= 1) {
            triggerSendButtonAnimation(plusButton, sendBtn, false);
        }
    }

    /**
     * 加到+号和发送按钮缩放动画
     *
     * @param plusBtn
     * @param sendBtn
     */
    private void triggerSendButtonAnimation(final ImageView plusBtn, final TextView sendBtn, final boolean hasContent) {

        if (PatchProxy.isSupport(new Object[]{plusBtn, sendBtn, new Byte(hasContent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "52138ff7d26b094f37594e784943ab56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{plusBtn, sendBtn, new Byte(hasContent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "52138ff7d26b094f37594e784943ab56");
            return;
        }

        //如果不显示发送按钮
        if (!isShow) {
            return;
        }

        // Two 100 ms phases, both on plusBtn only: it shrinks to 0.6 of its size, the visible
        // button is swapped, then it scales back to 1.0; sendBtn is never scaled.
        AnimatorSet animatorSet = new AnimatorSet();

        float[] scale = {0.6f};
        ObjectAnimator animatorSetWidth = ObjectAnimator.ofFloat(plusBtn, "scaleX", scale);
        ObjectAnimator animatorSetHeight = ObjectAnimator.ofFloat(plusBtn, "scaleY", scale);

        animatorSet.playTogether(animatorSetWidth, animatorSetHeight);
        animatorSet.setDuration(100);

        float[] scale1 = {1.0f};
        final AnimatorSet restoreAnimatorSet = new AnimatorSet();
        animatorSetWidth = ObjectAnimator.ofFloat(plusBtn, "scaleX", scale1);
        animatorSetHeight = ObjectAnimator.ofFloat(plusBtn, "scaleY", scale1);

        restoreAnimatorSet.playTogether(animatorSetWidth, animatorSetHeight);
        restoreAnimatorSet.setDuration(100);

        restoreAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, "b587203dddd7cfadde30cbb7479b3d16", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, "b587203dddd7cfadde30cbb7479b3d16");
                    return;
                }
                // 低版本系统上动画结束后手动刷新布局
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    requestLayout();
                    invalidate();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, "6ff599d23fe58c7a6771e985c242179a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, "6ff599d23fe58c7a6771e985c242179a");
                    return;
                }
                // The swap happens between the phases, while plusBtn is at its smallest, and only
                // then does the restore phase start.
                if (hasContent) {
                    plusBtn.setVisibility(GONE);
                    sendBtn.setVisibility(VISIBLE);
                } else {
                    plusBtn.setVisibility(VISIBLE);
                    sendBtn.setVisibility(GONE);
                }

                restoreAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    @Override
    public void onEmojiSelected(String key) {

    }

    @Override
    public void onStickerSelected(String type, String imageName, String imageURL) {

        if (PatchProxy.isSupport(new Object[]{type, imageName, imageURL}, this, changeQuickRedirect, false, "4deea22c697dd381fea67a3a8628abd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, imageName, imageURL}, this, changeQuickRedirect, false, "4deea22c697dd381fea67a3a8628abd6");
            return;
        }
        // Stickers of type MTsticker go out as sticker text: the tag found for imageName has every
        // "[MT" turned into "[". Any other type is sent as an image from imageURL sized 60 dp by
        // 60 dp, converted to pixels.
        if ("MTsticker".equals(type)) {
            presenter.sendMessage(StickerTextMessageTranslate.getInstance().translate(EmojiManager.getTagByImageName(imageName).replace("[MT", "[")));
        } else {
            presenter.sendMessage(ImageMessageTranslate.getInstance().translate(imageURL, BellEmotionKit.dip2px(60), BellEmotionKit.dip2px(60)));
        }
    }

    @Override
    public void onClick(View v) {

        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f3636cb411a651e9ff7958cbe388a5d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f3636cb411a651e9ff7958cbe388a5d3");
            return;
        }

        // Trimmed first, so a box holding only spaces counts as empty; with no presenter or no
        // text a dialog is shown instead of sending.
        String message = mChatInput.getText().toString().trim();
        if (presenter == null || TextUtils.isEmpty(message)) {
            showDialog();
            return;
        }

        // The current intendId is attached to each text message; clearing the box afterwards goes
        // through onTextChanged and brings back the plus button.
        presenter.sendMessage(TextMessageTranslate.getInstance().translate(message).setIntentRobotId(intendId));
        mChatInput.setText("");
    }


    //创建并显示一个AlertDialog
    private void showDialog() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c6b747fc3a37357075a8e2b14053eb50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c6b747fc3a37357075a8e2b14053eb50");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage("不能发送空字符");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {

                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "3e5a6d5137b2af6e5f0cc56b04954d74", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "3e5a6d5137b2af6e5f0cc56b04954d74");
                    return;
                }
                // Confirming also clears the box, removing any leftover whitespace.
                mChatInput.setText("");
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Built in code: only the layout is inflated and no CommonChatInputStyle is applied, so mStyle
     * stays null.
     */
    public ChatInputView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e5926068ba8d6ad5ca7ed3ad5dc31f93", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e5926068ba8d6ad5ca7ed3ad5dc31f93");
            return;
        }
        init(context);
    }


    /**
     * Inflated from XML: the style attributes are read only after the layout exists.
     */
    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "7260087dbcc22c8f8b1f4e25ce68b6a4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "7260087dbcc22c8f8b1f4e25ce68b6a4");
            return;
        }
        init(context, attrs);
    }

    /**
     * defStyleAttr goes only to the superclass; the input styling still comes from attrs through
     * CommonChatInputStyle.parse.
     */
    public ChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "6bb4c08c93b8297e979c5c805edd6dae", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "6bb4c08c93b8297e979c5c805edd6dae");
            return;
        }
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "48ff1d64d78f6e1f2a6bc53ad7b6d6eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "48ff1d64d78f6e1f2a6bc53ad7b6d6eb");
            return;
        }
        // Order matters: the child views must exist before the style can be applied to mChatInput.
        init(context);
        mStyle = CommonChatInputStyle.parse(context, attrs);
        mChatInput.setMaxLines(mStyle.getInputMaxLines());
        // 输入框属性
        mChatInput.setText(mStyle.getInputText());
        // Applied in raw pixels, so the style value must already be in px.
        mChatInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStyle.getInputTextSize());
        mChatInput.setTextColor(mStyle.getInputTextColor());
        mChatInput.setHintTextColor(mStyle.getInputHintColor());
        mChatInput.setBackgroundResource(mStyle.getInputEditTextBg());
    }

    public void setRobotTitle(String imgUrl, String title) {

        if (PatchProxy.isSupport(new Object[]{imgUrl, title}, this, changeQuickRedirect, false, "f6802a544d071d4a2e8302d3a651c5a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imgUrl, title}, this, changeQuickRedirect, false, "f6802a544d071d4a2e8302d3a651c5a5");
            return;
        }
        // Loads the avatar through the kit's image loader with the default robot avatar as
        // placeholder.
        BellKit.getInstance().getImageLoader().loadImageWithPlaceholder(getContext(), titleImage, imgUrl, R.drawable.bell_robot_avatar);
        titleName.setText(title);

    }

    /**
     * 显示换一换图标
     */
    public void visibleRobotChange() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0b383d38cf1c62d7e69af59f1944808e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0b383d38cf1c62d7e69af59f1944808e");
            return;
        }
        changeImage.setVisibility(View.VISIBLE);
        changeMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Intent robot id attached to each text sent from onClick; starts empty and is replaced by
     * setIntentId.
     */
    public String intendId = "";

    /**
     * 隐藏换一换图标
     */
    public void hideRobotChange() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b2ba54b62feba7f091a00e08deff6f42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b2ba54b62feba7f091a00e08deff6f42");
            return;
        }
        changeImage.setVisibility(View.GONE);
        changeMessage.setVisibility(View.GONE);
    }

    public void hideRobotView() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d41a20ca28f8fb4b4bb17c1cbd00a05a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d41a20ca28f8fb4b4bb17c1cbd00a05a");
            return;
        }
        // Tag "" marks the panel as hidden; visibleRobotView stores "0" for a robot panel and "1"
        // otherwise, and isIntentRobot and isCanShowRobotView read this tag.
        robotView.setTag("");
        robotView.setVisibility(View.GONE);
    }

    public void visibleRobotView(boolean isRobot) {

        if (PatchProxy.isSupport(new Object[]{new Byte(isRobot ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9268bfbe24ab5361c52ec723c05dcf01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRobot ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9268bfbe24ab5361c52ec723c05dcf01");
            return;
        }

        robotView.setVisibility(View.VISIBLE);
        robotView.setTag(isRobot? "0" : "1");
        // A robot panel hides the title row; any other panel shows it.
        if (isRobot) {
            ttLayout.setVisibility(View.GONE);
        } else {
            ttLayout.setVisibility(View.VISIBLE);
        }

    }

    public boolean isIntentRobot() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1db1bc440db51c038add1ab432dccb1a", 4611686018427387904L)) {
            return (boolean) (PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1db1bc440db51c038add1ab432dccb1a"));
        }

        // True only when the panel is visible and tagged "0"; any exception while reading the tag
        // yields false.
        try {
            if (this.robotView.getVisibility() == View.VISIBLE && this.robotView.getTag().equals("0")) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public boolean isCanShowRobotView() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2dc0cdae34980c3a3dbda00782248e93", 4611686018427387904L)) {
            return (boolean) (PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2dc0cdae34980c3a3dbda00782248e93"));
        }

        // False only while a panel tagged "0" is visible; a hidden panel or one tagged "1" allows
        // showing.
        if (this.robotView.getVisibility() == View.VISIBLE) {
            if (((String) (this.robotView.getTag())).equals("0")) {
                return false;
            }
        }
        return true;
    }

    public void setIntentId(String intentId) {
        this.intendId = intentId;
    }

    public void setRobotChange(IRobotChange change) {
        this.iRobotChange = change;
    }

    /**
     * Notified after each click on the change-batch text, once the adapter has moved on.
     */
    private IRobotChange iRobotChange;

    public interface IRobotChange {
        void onRobotChange();
    }

    public void freshRobotMessage(List<RobotMessageModel> messageModels) {

        if (PatchProxy.isSupport(new Object[]{messageModels}, this, changeQuickRedirect, false, "6e2382a709fd9847073c69d7851a7c59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageModels}, this, changeQuickRedirect, false, "6e2382a709fd9847073c69d7851a7c59");
            return;
        }
        // Null or empty lists are ignored, so the adapter keeps its previous suggestions.
        if (messageModels != null && messageModels.size() > 0) {
            robotMessageAdapter.setData(messageModels);
        }
    }

    /**
     * 是否显示加号按钮
     */
    public void showPlus(boolean isShow) {

        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "701011b5a5207c594fdcc6dc521cdbe2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "701011b5a5207c594fdcc6dc521cdbe2");
            return;
        }
        // Stores the flag read by triggerSendButtonAnimation, then sets the buttons directly: true
        // shows plus and the function container and hides send; false shows send and hides both,
        // so send stays visible whatever is typed.
        this.isShow = isShow;
        if (isShow) {
            if (plusButton != null) {
                sendBtn.setVisibility(GONE);
                plusButton.setVisibility(VISIBLE);
            }
            if (funcLayout != null) {
                funcLayout.setVisibility(VISIBLE);
            }
        } else {
            if (plusButton != null) {
                plusButton.setVisibility(GONE);
                sendBtn.setVisibility(VISIBLE);
            }
            if (funcLayout != null) {
                funcLayout.setVisibility(GONE);
            }
        }
    }

    public View getPlusButton() {
        return plusButton;
    }

    public void releaseBtn() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "76442dd319edb88c93c9d611b2022ee3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "76442dd319edb88c93c9d611b2022ee3");
            return;
        }
        // While disabled the plus button stays off even if this is called.
        if (isDisable) {
            return;
        }
        if (plusButton != null) {
            plusButton.setEnabled(true);
        }
        if (functionLayout != null) {
            functionLayout.notifyDataSetChanged();

        }
    }

    /**
     * 初始化键盘管理器BellKeyboard,引入消息页面的布局
     *
     * @param activity
     * @param ContentView 消息页面的布局
     */
    public void initEmotionKeyboard(Activity activity, View ContentView) {

        if (PatchProxy.isSupport(new Object[]{activity, ContentView}, this, changeQuickRedirect, false, "f46d09c6a4a7ebbfbf1f76a1035299ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, ContentView}, this, changeQuickRedirect, false, "f46d09c6a4a7ebbfbf1f76a1035299ad");
            return;
        }
        // Hands the panels and buttons to BellKeyboard, with plusButton bound as the send button;
        // until this runs getKeyBoard returns null.
        bellKeyboard = BellKeyboard.with(activity)
                .setEFLayout(funcLayout)
                .bindToEditText(mChatInput)
                .bindToContent(ContentView)
                .bindToEmotionButton(emotionBtn)
                .setEmotionLayout(emotionLayout)
                .setFunctionLayout(functionLayout)
                .bindToSendBtn(plusButton)
                .setQuickLayout(quickLayout)
                .bindToQuickBtn(quickBtn)
                .build();
    }

    /**
     * 获取键盘管理器
     *
     * @return
     */
    public BellKeyboard getKeyBoard() {
        return bellKeyboard;
    }

    /**
     * 获取输入框
     */
    public EditText getEditView() {
        return mChatInput;
    }

    /**
     * Set only by setDisable; also blocks releaseBtn.
     */
    public boolean isDisable = false;

    /**
     * 设置edit text是否可用
     *
     * @param disable
     */
    public void setDisable(boolean disable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(disable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3188844c88bf2e2cfac3e00ee76cbf94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(disable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3188844c88bf2e2cfac3e00ee76cbf94");
            return;
        }
        isDisable = disable;
        boolean isEnable = !disable;
        // INVISIBLE keeps the input's space in the layout while hiding it.
        mChatInput.setVisibility(isEnable ? VISIBLE : INVISIBLE);
        sendBtn.setEnabled(isEnable);
        quickBtn.setEnabled(isEnable);
        plusButton.setEnabled(isEnable);
        emotionBtn.setEnabled(isEnable);
    }

    public View getEditLayout() {
        return this.editeLayout;
    }

    public void setQuickDatas(List<QuickReplyDo> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, "a3e0f291360bc51929f14174ea16e3a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, "a3e0f291360bc51929f14174ea16e3a9");
            return;
        }
        // Passed straight to the quick-reply panel; no check for null or empty lists happens here.
        this.quickLayout.setDatas(datas);
    }

    public void setQuickGroup(List<QuickReplyGroupDO> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, "3d2f5d682d75f17079f04f22bc51b624", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, "3d2f5d682d75f17079f04f22bc51b624");
            return;
        }
        this.quickLayout.setGroupData(datas);

    }

    /**
     * 输入框监听
     */
    public interface InputTextChange {
        /**
         * Receives the same arguments as onTextChanged, only for edits within maxLen and not for
         * robot-suggestion fills.
         */
        void onTextChanged(CharSequence s, int start, int before, int count);
    }


    /**
     * 返回当前键盘高度
     */
    public int getFunctionLayoutHeight() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b9d17d4043ee5c120207164a82239073", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b9d17d4043ee5c120207164a82239073");
        }
        // Height of the open function panel plus the input row; 0 when that panel is not visible,
        // including when an ancestor hides it, since isShown checks the whole view chain.
        if (functionLayout != null && functionLayout.getVisibility() == VISIBLE && functionLayout.isShown()) {
            return functionLayout.getLayoutHeight() + editeLayout.getHeight();
        }
        return 0;
    }
}
