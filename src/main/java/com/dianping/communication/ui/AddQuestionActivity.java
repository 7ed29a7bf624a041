/*
 * Runs the form for adding or editing one question-and-answer entry of a shop. It reads the mode
 * and ids from the launching Uri and a shared JSON value, loads the entry from the server, and
 * lets the user type the question and answer with the soft keyboard or an emotion panel. Sending
 * goes send button, then word-check request, then, on an empty check result, submit(), which picks
 * the insert or edit request by type; on success a JS event is published and the screen closes.
 * All four network calls report back to this activity, and replies are told apart by comparing the
 * request reference with the field holding the latest request of each kind. The flags
 * descriptionFocused, contentFocused, emotionShown and keyboardShown are shared by the touch
 * listeners, the panel toggles, the layout listener and onBackPressed to decide which field is
 * active and which buttons and panels show.
 */
package com.dianping.communication.ui;

import com.dianping.communication.R;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.archive.DPObject;
import com.dianping.communication.utils.ToastUtils;
import com.dianping.dataservice.DataRequest;
import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.ResultProvider;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.parrot.kit.widget.function.EmotionLayout;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.utils.SharedConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is its own HttpCallback, so every request it executes comes back through
 * onRequestFinish or onRequestFailed on this instance.
 */
public class AddQuestionActivity extends FragmentActivity implements HttpCallback {
    /**
     * Static hook checked by PatchProxy.isSupport at the top of most methods; when that returns
     * true, PatchProxy.accessDispatch runs instead and the method's own body is skipped, so any
     * such method may return before its logic.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Latest request of each kind. Replies are matched by reference against these fields, so
     * creating a new request of a kind overwrites the field, and a reply to the earlier one then
     * matches no branch in handleFinish or handleFailed and is dropped.
     */
    private MapiRequest insertRequest;
    private MapiRequest editRequest;
    private MapiRequest loadRequest;
    private MapiRequest wordCheckRequest;

    public InputMethodManager inputMethodManager;
    public ImageView emotionButton;
    public EditText descriptionEdit;
    public EditText contentEdit;
    public TextView descriptionCount;
    public TextView contentCount;
    public LinearLayout alertLayer;
    public LinearLayout templateLayer;
    public TextView alertContent;
    public Button sendButton;
    public CheckBox onlineCheck;
    public CheckBox offlineCheck;
    public EmotionLayout emotionLayout;

    /**
     * True while the emotion panel is meant to be open; set by openEmotionPanel, cleared by
     * showKeyboardPanel and onBackPressed, and read by the layout listener together with
     * keyboardShown.
     */
    private boolean emotionShown;
    /**
     * Which field was last touched; a touch sets one true and the other false, and while both are
     * false getActiveEditText falls back to the description field.
     */
    private boolean descriptionFocused;
    private boolean contentFocused;

    /**
     * Endpoints for the four calls; each call appends its parameters with Uri.Builder, so values
     * travel URL-encoded in the query string.
     */
    private String insertUrl;
    private String editUrl;
    private String loadUrl;
    private String wordCheckUrl;

    /**
     * Recomputed on every global layout pass from how much of the window lies below the visible
     * frame; onBackPressed reads it to decide whether Back only hides the keyboard.
     */
    public boolean keyboardShown;
    /**
     * Ids read from the shared JSON value in parseIntent. They stay 0, or empty for shopId, in add
     * mode for the three ids, when the value is missing, or when a key is absent, because optInt
     * and optString return 0 and an empty string for missing keys.
     */
    public String shopId;
    public int knowledgeId;
    public int officialId;
    public int shopKnowledgeId;
    /**
     * Filled from the load reply; a non-empty replyTemplate is shown as a suggestion that can be
     * copied into the answer.
     */
    public String question;
    public String answer;
    public String replyTemplate;
    /**
     * Mode from the Uri parameter type: "0" adds a question and "1" edits one; any other value
     * sets no title, reads no ids and makes submit send nothing.
     */
    public String type;
    /**
     * Key of the JSON value read through SharedConfig.getSharedValue in parseIntent.
     */
    public String storeKey;

    /**
     * Sets the defaults for add mode with no ids; parseIntent overrides them from the launching
     * Uri.
     */
    public AddQuestionActivity() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bfb73d40f7203fd000b824fea171f747", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bfb73d40f7203fd000b824fea171f747");
            return;
        }
        contentFocused = false;
        emotionShown = false;
        insertUrl = "https://mapi.shop-service.example/general/platform/dzim/shell/shopknowledgeinsert.bin";
        editUrl = "https://mapi.shop-service.example/general/platform/dzim/shell/shopknowledgeedit.bin";
        loadUrl = "https://mapi.shop-service.example/general/platform/dzim/shell/shopknowledgeload.bin";
        wordCheckUrl = "https://mapi.shop-service.example/general/platform/dzim/shell/wordcheck.bin";
        keyboardShown = false;
        shopId = "";
        knowledgeId = 0;
        officialId = 0;
        shopKnowledgeId = 0;
        question = "";
        answer = "";
        replyTemplate = "";
        type = "0";
        storeKey = "";
    }

    /**
     * Binds the views, then runs parseIntent before requestLoad because the load query reads the
     * ids parseIntent fills in. The load request is sent in both modes, in add mode with all three
     * ids at 0. The send button, emotion toggle and keyboard listener are wired afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "ab769048d60af39930eab19be97d311e", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "ab769048d60af39930eab19be97d311e");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parrot_add_question);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        emotionButton = (ImageView) findViewById(R.id.imgBtn);
        descriptionEdit = (EditText) findViewById(R.id.description);
        contentEdit = (EditText) findViewById(R.id.content);
        descriptionCount = (TextView) findViewById(R.id.tvDescription);
        contentCount = (TextView) findViewById(R.id.tvContent);
        alertLayer = (LinearLayout) findViewById(R.id.alert_layer);
        alertContent = (TextView) findViewById(R.id.alert_content);
        onlineCheck = (CheckBox) findViewById(R.id.check_online);
        offlineCheck = (CheckBox) findViewById(R.id.check_offline);
        templateLayer = (LinearLayout) findViewById(R.id.llTemplate);

        findViewById(R.id.left_title_button).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "0e5b57fc976e2f9fc5bbe384a526539c", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "0e5b57fc976e2f9fc5bbe384a526539c");
                    return;
                }
                finish();
            }
        });

        parseIntent();
        requestLoad();
        bindInputListeners();
        // The tag records what the toggle opens next: "emotion" means a tap opens the emotion
        // panel, "keyboard" means a tap brings the keyboard back. Touching either field resets it
        // to "emotion".
        emotionButton.setTag("emotion");

        sendButton = (Button) findViewById(R.id.sendBtn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "3218dd73aeac482676c0b381a8df2593", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "3218dd73aeac482676c0b381a8df2593");
                    return;
                }
                // Both fields need at least one character; sending then starts with the word
                // check, and the insert or edit runs only after that check comes back empty.
                // Otherwise a toast reports incomplete data and nothing is sent.
                if (descriptionEdit.getText() != null && descriptionEdit.getText().toString().length() > 0 &&
                        contentEdit.getText() != null && contentEdit.getText().toString().length() > 0) {
                    requestWordCheck();
                } else {
                    ToastUtils.showToast(AddQuestionActivity.this, "提交的数据不完整");
                }
            }
        });

        // Assigned after bindInputListeners, whose touch listeners read emotionLayout only when a
        // field is touched, by which time onCreate has set it.
        emotionLayout = (EmotionLayout) findViewById(R.id.bell_bottom_emotion);

        emotionButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void onClick(View view) {
                if(PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "401c92ad8d6eb979b9343fb4dc967c85", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "401c92ad8d6eb979b9343fb4dc967c85");
                    return;
                }
                // The icon is switched to show what the next tap will do; a tag other than the two
                // known values does nothing.
                if (view.getTag().equals("emotion")) {
                    view.setTag("keyboard");
                    emotionButton.setImageResource(R.drawable.bell_menuitem_keyboard);
                    openEmotionPanel();
                } else if (view.getTag().equals("keyboard")) {
                    view.setTag("emotion");
                    emotionButton.setImageResource(R.drawable.parrot_menuitem_emotion_selector);
                    showKeyboardPanel();
                }
            }
        });

        // Registered after sendButton and emotionButton are assigned, since its callback reads
        // both.
        listenKeyboardLayout();
    }

    /**
     * Both callbacks cast to the mapi types; every request this class sends is built by
     * MapiRequests.create, so the casts hold for its own requests.
     */
    @Override
    public void onRequestFailed(DataRequest request, ResultProvider result) {
        handleFailed((MapiRequest) request, (MapiResponse) result);
    }

    @Override
    public void onRequestFinish(DataRequest request, ResultProvider result) {
        handleFinish((MapiRequest) request, (MapiResponse) result);
    }

    /**
     * Sets emotionShown before hiding the keyboard, so the layout pass caused by the keyboard
     * closing still sees a panel open and keeps the send button hidden.
     */
    private void openEmotionPanel() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8f333858775c389ec25c11bd38c9e528", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8f333858775c389ec25c11bd38c9e528");
            return;
        }
        emotionShown = true;
        if (emotionLayout.getVisibility() == View.GONE) {
            emotionLayout.setVisibility(View.VISIBLE);
        }
        inputMethodManager.hideSoftInputFromWindow(getActiveEditText().getWindowToken(), 0);
    }

    /**
     * Reverse of openEmotionPanel: clears the flag, hides the panel and asks for the keyboard on
     * the active field with SHOW_FORCED.
     */
    private void showKeyboardPanel() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c3d6fd500305e3e2ea52dfb39cb86cff", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c3d6fd500305e3e2ea52dfb39cb86cff");
            return;
        }
        emotionShown = false;
        if (emotionLayout.getVisibility() == View.VISIBLE) {
            emotionLayout.setVisibility(View.GONE);
        }
        inputMethodManager.showSoftInput(getActiveEditText(), InputMethodManager.SHOW_FORCED);
    }

    /**
     * Description wins when its flag is set; with neither flag set, for example before any field
     * has been touched, it also returns the description field, so the panel toggles act on it by
     * default.
     */
    public EditText getActiveEditText() {
        if(descriptionFocused) {
            return descriptionEdit;
        } else if(contentFocused) {
            return contentEdit;
        }
        return descriptionEdit;
    }

    /**
     * Both fields get the same pair of listeners: a touch listener that marks the field active and
     * switches to keyboard mode, and a watcher that keeps the field's character counter current.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindInputListeners() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ca24e1a40cf8376b39d7a0a62cc43572", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ca24e1a40cf8376b39d7a0a62cc43572");
            return;
        }
        descriptionEdit.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(PatchProxy.isSupport(new Object[]{v, event}, this, patchRedirect, false, "0f7da3e09b084af1c116e008996bac2b", 4611686018427387904L)){
                    return (boolean)PatchProxy.accessDispatch(new Object[]{v, event}, this, patchRedirect, false, "0f7da3e09b084af1c116e008996bac2b");
                }
                // A touch always ends in keyboard mode, so the toggle icon and tag go back to the
                // emotion state to match showKeyboardPanel.
                emotionButton.setImageResource(R.drawable.parrot_menuitem_emotion_selector);
                emotionButton.setTag("emotion");
                descriptionFocused = true;
                contentFocused = false;
                // The emotion panel is handed the field just touched, so the flags must be set
                // first; swapping these lines would pass it the previously active field.
                emotionLayout.setDisplay(getActiveEditText());
                showKeyboardPanel();
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and places the cursor.
                return false;
            }
        });
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "fddebf1e88285819dbce76c52334aae5", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "fddebf1e88285819dbce76c52334aae5");
                    return;
                }
                String text = s.toString();

                // Empty text shows "0" in grey, any text shows its length in orange. The length
                // counts UTF-16 units, so a three-letter word followed by one emoji stored as a
                // surrogate pair shows 5.
                if (TextUtils.isEmpty(text)) {
                    descriptionCount.setText("0");
                    descriptionCount.setTextColor(Color.parseColor("#b9b9b9"));
                } else {
                    int curCount = text.length();
                    descriptionCount.setText(String.valueOf(curCount));
                    descriptionCount.setTextColor(Color.parseColor("#ff6633"));
                }
            }
        });
        // Mirror of the description touch listener with the two flags swapped.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(PatchProxy.isSupport(new Object[]{v, event}, this, patchRedirect, false, "446aedd683f0a799ac6879d5d88bc9fe", 4611686018427387904L)){
                    return (boolean)PatchProxy.accessDispatch(new Object[]{v, event}, this, patchRedirect, false, "446aedd683f0a799ac6879d5d88bc9fe");
                }
                emotionButton.setImageResource(R.drawable.parrot_menuitem_emotion_selector);
                emotionButton.setTag("emotion");
                descriptionFocused = false;
                contentFocused = true;
                emotionLayout.setDisplay(getActiveEditText());
                showKeyboardPanel();
                return false;
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "2f23082265f1524ace84174e2b5b8dab", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "2f23082265f1524ace84174e2b5b8dab");
                    return;
                }
                String text = s.toString();

                // Same counter rule as the description field.
                if (TextUtils.isEmpty(text)) {
                    contentCount.setText("0");
                    contentCount.setTextColor(Color.parseColor("#b9b9b9"));
                } else {
                    int curCount = text.length();
                    contentCount.setText(String.valueOf(curCount));
                    contentCount.setTextColor(Color.parseColor("#ff6633"));
                }
            }
        });
    }

    /**
     * Infers keyboard visibility from layout changes of the root view and swaps the send button
     * and the emotion toggle to match.
     */
    private void listenKeyboardLayout() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b95bd40d8da3ef2895dde2c4e90d2e57", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b95bd40d8da3ef2895dde2c4e90d2e57");
            return;
        }
        findViewById(R.id.rootView).getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public static ChangeQuickRedirect patchRedirect;
                    @Override
                    public void onGlobalLayout() {
                        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "799f729251dc5d8081d68278664deff1", 4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "799f729251dc5d8081d68278664deff1");
                            return;
                        }
                        Rect r = new Rect();
                        //r will be populated with the coordinates of your view that area still visible.
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        // Full height of the window's root view, compared with the bottom edge of
                        // the visible frame.
                        int screenHeight = getWindow().getDecorView().getRootView().getHeight();

                        // Height hidden below the visible frame: a 1920-pixel root with r.bottom
                        // at 1100 gives 820, more than 1920 / 3 = 640, so the keyboard counts as
                        // shown; with r.bottom at 1920 the difference is 0 and it counts as
                        // hidden.
                        int heightDifference = screenHeight - r.bottom;

                        // the soft keyboard counts as shown when it hides more than a third of the screen
                        keyboardShown = heightDifference > screenHeight / 3;

                        // While typing or picking emotions only the emotion toggle shows; with
                        // both closed only the send button shows. The visibility checks skip
                        // setting a value that is already in place on each pass.
                        if(keyboardShown || emotionShown) {
                            if (sendButton.getVisibility() == View.VISIBLE) {
                                sendButton.setVisibility(View.GONE);
                            }
                            if (emotionButton.getVisibility() == View.GONE) {
                                emotionButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (sendButton.getVisibility() == View.GONE) {
                                sendButton.setVisibility(View.VISIBLE);
                            }
                            if (emotionButton.getVisibility() == View.VISIBLE) {
                                emotionButton.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Returns with all defaults when the Intent carries no Uri. A type parameter overrides the
     * default "0", and the storekey parameter names the shared value that is parsed as JSON.
     */
    public void parseIntent() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ff30a5a10baa8080816ec7fc7e78f8c0", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ff30a5a10baa8080816ec7fc7e78f8c0");
            return;
        }
        Intent intent = getIntent();
        Uri data = intent.getData();
        if(data == null) return;

        String typeParam = data.getQueryParameter("type");
        if(typeParam != null) type = typeParam;
        storeKey = data.getQueryParameter("storekey");
        // Add mode needs only the shop id; malformed JSON is logged and the defaults stay.
        if(type.equals("0")) {
            setTitle("新增问题");
            String value = SharedConfig.getSharedValue(this, storeKey);
            if (!TextUtils.isEmpty(value)) {
                try {
                    JSONObject viewData = new JSONObject(value);

                    shopId = viewData.optString("shopid");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if(type.equals("1")) {
            // Edit mode also takes the three ids that later identify the entry in the load and
            // edit requests.
            setTitle("修改问题");
            String value = SharedConfig.getSharedValue(this, storeKey);
            if (!TextUtils.isEmpty(value)) {
                try {
                    JSONObject viewData = new JSONObject(value);

                    shopId = viewData.optString("shopid");
                    knowledgeId = viewData.optInt("knowledgeid");
                    officialId = viewData.optInt("officialid");
                    shopKnowledgeId = viewData.optInt("shopknowledgeid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the loaded question and answer into the fields and sets their counters. When
     * officialId is above 0 the question field is disabled, so it cannot be changed and
     * requestWordCheck leaves it out of the checked text.
     */
    private void fillContent() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c0de1c0125669cc4a91d1092394c07d9", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c0de1c0125669cc4a91d1092394c07d9");
            return;
        }
        if(!TextUtils.isEmpty(question)) {
            descriptionEdit.setText(question);
            descriptionCount.setText(String.valueOf(question.length()));
            descriptionCount.setTextColor(Color.parseColor("#ff6633"));
            if(officialId > 0) {
                descriptionEdit.setEnabled(false);
            }
        }
        if(!TextUtils.isEmpty(answer)) {
            contentEdit.setText(answer);
            contentCount.setText(String.valueOf(answer.length()));
            contentCount.setTextColor(Color.parseColor("#ff6633"));
        }
    }

    /**
     * Sets the two check boxes from four booleans in the load reply: the BtnEnable flags decide
     * whether each box is enabled, the QaList flags whether it starts checked. The checked states
     * are sent later as addonlineqalist and addofflineqalist.
     */
    private void bindQaState(final DPObject dpObject) {
        if(PatchProxy.isSupport(new Object[]{dpObject}, this, patchRedirect, false, "bb51c9be0092b40ec215da4635f27dd3", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{dpObject}, this, patchRedirect, false, "bb51c9be0092b40ec215da4635f27dd3");
            return;
        }
        if(dpObject.getBoolean("addOnlineQaBtnEnable")) {
            onlineCheck.setEnabled(true);
            onlineCheck.setClickable(true);
        } else {
            onlineCheck.setEnabled(false);
        }
        if(dpObject.getBoolean("addOfflineQaBtnEnable")) {
            offlineCheck.setEnabled(true);
            offlineCheck.setClickable(true);
        } else {
            offlineCheck.setEnabled(false);
        }
        if(dpObject.getBoolean("addOnlineQaList")) {
            onlineCheck.setChecked(true);
            offlineCheck.setClickable(true);
        } else {
            onlineCheck.setChecked(false);
        }
        if(dpObject.getBoolean("addOfflineQaList")) {
            offlineCheck.setChecked(true);
            offlineCheck.setClickable(true);
        } else {
            offlineCheck.setChecked(false);
        }

        // A tip listener is attached to each row only when the reply carries a non-empty tip; the
        // listener keeps dpObject and reads the tip again on each click.
        if(!TextUtils.isEmpty(dpObject.getString("addOnlineQaBtnTip"))) {
            findViewById(R.id.doOnline).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;
                @Override
                public void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "489f57ac80267b7d227386b43d053fde", 4611686018427387904L)){
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "489f57ac80267b7d227386b43d053fde");
                        return;
                    }
                    ToastUtils.showToast(AddQuestionActivity.this, dpObject.getString("addOnlineQaBtnTip"));
                }
            });
        }
        if(!TextUtils.isEmpty(dpObject.getString("addOfflineQaBtnTip"))) {
            findViewById(R.id.doOffline).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;
                @Override
                public void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "e7444c36f0f16289cd1c855c71d5e7c7", 4611686018427387904L)){
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "e7444c36f0f16289cd1c855c71d5e7c7");
                        return;
                    }
                    ToastUtils.showToast(AddQuestionActivity.this, dpObject.getString("addOfflineQaBtnTip"));
                }
            });
        }
    }

    /**
     * Joins the texts with no separator, so question "Open late?" and answer "Until 9" are checked
     * as "Open late?Until 9"; a disabled question field adds nothing, so only the answer is
     * checked.
     */
    private void requestWordCheck() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6066d0f52668fa04d59547cddde92acf", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6066d0f52668fa04d59547cddde92acf");
            return;
        }
        Uri.Builder builder = Uri.parse(wordCheckUrl).buildUpon();
        String content = "";
        if(descriptionEdit.isEnabled()) {
            content += descriptionEdit.getText().toString();
        }
        content += contentEdit.getText().toString();

        builder.appendQueryParameter("content", content);
        builder.appendQueryParameter("shopid", shopId);
        // Stored before exec so handleFinish can recognise the reply by reference.
        wordCheckRequest = MapiRequests.create(builder.build().toString(), MapiRequestOptions.DISABLED);
        ParrotManager.getInstance().getMapiService().exec(wordCheckRequest, this);
    }

    /**
     * In the shown code this runs only from handleFinish after an empty word check; type "0"
     * inserts, "1" edits, and any other type sends nothing.
     */
    public void submit() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8cb7f3aa66f814e95ce32edbaf5e72f5", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8cb7f3aa66f814e95ce32edbaf5e72f5");
            return;
        }
        if(type.equals("0")) {
            requestInsert();
        } else if(type.equals("1")) {
            requestEdit();
        }
    }

    /**
     * Sends the three ids as decimal strings plus the shop id; in add mode the ids are 0 and the
     * shop id is whatever parseIntent found.
     */
    private void requestLoad() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e158e9b48a5f8e26a63e7fef8966acd4", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e158e9b48a5f8e26a63e7fef8966acd4");
            return;
        }
        Uri.Builder builder = Uri.parse(loadUrl).buildUpon();
        builder.appendQueryParameter("knowledgeid", "" + knowledgeId);
        builder.appendQueryParameter("officialid", "" + officialId);
        builder.appendQueryParameter("shopknowledgeid", "" + shopKnowledgeId);
        builder.appendQueryParameter("shopid", shopId);
        loadRequest = MapiRequests.create(builder.build().toString(), MapiRequestOptions.DISABLED);
        ParrotManager.getInstance().getMapiService().exec(loadRequest, this);
    }

    /**
     * Sends the current field texts with the ids from parseIntent, and each check box state as
     * "true" or "false".
     */
    private void requestEdit() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d0efe23406c74050613f4b2af999df41", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d0efe23406c74050613f4b2af999df41");
            return;
        }
        Uri.Builder builder = Uri.parse(editUrl).buildUpon();
        builder.appendQueryParameter("knowledgeid", "" + knowledgeId);
        builder.appendQueryParameter("question", descriptionEdit.getText().toString());
        builder.appendQueryParameter("answer", contentEdit.getText().toString());
        builder.appendQueryParameter("officialid", "" + officialId);
        builder.appendQueryParameter("shopknowledgeid", "" + shopKnowledgeId);
        builder.appendQueryParameter("shopid", shopId);
        builder.appendQueryParameter("addonlineqalist", "" + onlineCheck.isChecked());
        builder.appendQueryParameter("addofflineqalist", "" + offlineCheck.isChecked());
        editRequest = MapiRequests.create(builder.build().toString(), MapiRequestOptions.DISABLED);
        ParrotManager.getInstance().getMapiService().exec(editRequest, this);
    }

    /**
     * Add-mode counterpart of requestEdit: no knowledge ids, only the shop id, the two texts and
     * the two check box states.
     */
    public void requestInsert() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6c0e2713c35ea89dd2cb070e6f7a2cdc", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6c0e2713c35ea89dd2cb070e6f7a2cdc");
            return;
        }
        Uri.Builder builder = Uri.parse(insertUrl).buildUpon();
        builder.appendQueryParameter("shopid", shopId);
        builder.appendQueryParameter("question", descriptionEdit.getText().toString());
        builder.appendQueryParameter("answer", contentEdit.getText().toString());
        builder.appendQueryParameter("addonlineqalist", "" + onlineCheck.isChecked());
        builder.appendQueryParameter("addofflineqalist", "" + offlineCheck.isChecked());
        insertRequest = MapiRequests.create(builder.build().toString(), MapiRequestOptions.DISABLED);
        ParrotManager.getInstance().getMapiService().exec(insertRequest, this);
    }

    /**
     * Routes a successful reply by which stored request it is; a reply matching none of the fields
     * does nothing.
     */
    public void handleFinish(MapiRequest request, MapiResponse result) {
        if(PatchProxy.isSupport(new Object[]{request, result}, this, patchRedirect, false, "0d00329aee0c195e4e5f412d11708c78", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{request, result}, this, patchRedirect, false, "0d00329aee0c195e4e5f412d11708c78");
            return;
        }
        // On insert or edit success, a JSON object with a single action key goes to
        // JsHandlerFactory.publish and the screen closes; a put failure is only logged and the
        // object is still published.
        if(request == editRequest || request == insertRequest) {
            ToastUtils.showToast(this, "提交成功");
            JSONObject data = new JSONObject();
            try {
                data.put("action", "smartRobotKnowledgeFixOrAddQuestion");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsHandlerFactory.publish(data);
            finish();
        } else if(request == wordCheckRequest) {
            // Replies whose raw result is not a DPObject are ignored. An empty checkResult means
            // the text passed: submit runs and the alert strip is hidden; otherwise the message
            // shows in the alert strip and in a dialog, and nothing is submitted.
            if (result.getRawResult() instanceof DPObject) {
                DPObject checkResult = (DPObject) result.getRawResult();
                if(TextUtils.isEmpty(checkResult.getString("checkResult"))) {
                    submit();
                    alertLayer.setVisibility(View.GONE);
                } else {
                    alertLayer.setVisibility(View.VISIBLE);
                    alertContent.setText(checkResult.getString("checkResult"));
                    showAlertDialog("提示", checkResult.getString("checkResult"), "确定");
                }
            }
        } else if(request == loadRequest) {
            // The load reply fills the fields, the template strip and the check boxes; a
            // non-DPObject result leaves the form as the defaults and parseIntent set it.
            if (result.getRawResult() instanceof DPObject) {
                DPObject dpObject = (DPObject) result.getRawResult();
                question = dpObject.getString("question");
                answer = dpObject.getString("answer");
                replyTemplate = dpObject.getString("replyTemplate");
                fillContent();
                showTemplate(replyTemplate);
                bindQaState(dpObject);
            }
        }
    }

    /**
     * Shows the template strip only for a non-empty template; the copy button replaces the whole
     * answer with it, and the answer's text watcher then updates the counter.
     */
    private void showTemplate(final String replyTemplate) {
        if(PatchProxy.isSupport(new Object[]{replyTemplate}, this, patchRedirect, false, "09ad7c577ee6c1e172c602d54b6b70f5", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{replyTemplate}, this, patchRedirect, false, "09ad7c577ee6c1e172c602d54b6b70f5");
            return;
        }
        if(!TextUtils.isEmpty(replyTemplate) && templateLayer != null) {
            templateLayer.setVisibility(View.VISIBLE);
            ((TextView) templateLayer.findViewById(R.id.tvTemplate)).setText(replyTemplate);
            templateLayer.findViewById(R.id.templateCopy).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;
                @Override
                public void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "f1143fcaf41b8f8793ea314089982722", 4611686018427387904L)){
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "f1143fcaf41b8f8793ea314089982722");
                        return;
                    }
                    if(contentEdit != null) {
                        contentEdit.setText(replyTemplate);
                    }
                }
            });
        }
    }

    /**
     * Only shows a toast naming which kind of request failed; the screen stays open so the user
     * can send again.
     */
    public void handleFailed(MapiRequest request, MapiResponse result) {
        if(PatchProxy.isSupport(new Object[]{request, result}, this, patchRedirect, false, "2dae609fd3e7a22e845a8dd2d5011a18", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{request, result}, this, patchRedirect, false, "2dae609fd3e7a22e845a8dd2d5011a18");
            return;
        }
        if(request == editRequest || request == insertRequest) {
            ToastUtils.showToast(this, "提交失败");
        } else if(request == wordCheckRequest) {
            ToastUtils.showToast(this, "验证失败");
        } else if(request == loadRequest) {
            ToastUtils.showToast(this, "加载失败");
        }
    }

    /**
     * Back closes one layer at a time: the emotion panel first, then the keyboard, and only with
     * both closed does the activity handle it normally. keyboardShown reflects the last layout
     * pass.
     */
    @Override
    public void onBackPressed() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8ab26528acbc605a8f8af6323b54f2f9", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8ab26528acbc605a8f8af6323b54f2f9");
            return;
        }
        if(emotionShown) {
            emotionShown = false;
            if (emotionLayout.getVisibility() == View.VISIBLE) {
                emotionLayout.setVisibility(View.GONE);
            }
        } else if(keyboardShown) {
            inputMethodManager.hideSoftInputFromWindow(getActiveEditText().getWindowToken(), 0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One-button dialog used for word-check messages; the button only dismisses it.
     */
    public void showAlertDialog(String title,String message,String okString) {
        if(PatchProxy.isSupport(new Object[]{title, message, okString}, this, patchRedirect, false, "26feb7085a34f6cb41e5dc3dd98d7473", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{title, message, okString}, this, patchRedirect, false, "26feb7085a34f6cb41e5dc3dd98d7473");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(message).setPositiveButton(okString, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "2d16ce5d374d03206562170769b9115f", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "2d16ce5d374d03206562170769b9115f");
                    return;
                }
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
