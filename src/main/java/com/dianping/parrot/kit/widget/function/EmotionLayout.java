/*
 * Emoji picker panel that writes into an EditText supplied through setDisplay. initView inflates
 * the panel into this layout, fills a grid with an EmojiAdapter sized by mMeasuredWidth, and sends
 * grid taps and the delete button into onEmotionSelected. That method either inserts the chosen
 * display text over the current selection or sends a backspace, then rescans the whole text with
 * MoonUtils.replaceEmoticons. Until setDisplay has been called, every selection is ignored.
 * mContext, mMeasuredWidth and mMessageEditText come from EFLayout.
 */
package com.dianping.parrot.kit.widget.function;

import com.dianping.parrot.kit.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.dianping.parrot.kit.adapter.EmojiAdapter;
import com.dianping.parrot.kit.commons.BellEmotionKit;
import com.dianping.parrot.kit.commons.EmojiManager;
import com.dianping.parrot.kit.utils.MoonUtils;
import com.dianping.parrot.kit.widget.EFLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmotionLayout extends EFLayout {
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructors chain one to two to three, and each patch check runs only after the chained
     * call returns, so the three-argument check runs first. No body follows any of these checks,
     * so a dispatch skips nothing.
     */
    public EmotionLayout(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = EmotionLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "459cb06c532bb05254556cc908a59eb1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "459cb06c532bb05254556cc908a59eb1");
        }
    }

    public EmotionLayout(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = EmotionLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "84a9e5df3c79ffc2911786286a972938", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "84a9e5df3c79ffc2911786286a972938");
        }
    }

    public EmotionLayout(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        // Java requires the super call to come first, which is why the patch check follows it
        // rather than preceding it.
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = EmotionLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ee232fec9337ea2dec4ee27fa68791de", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ee232fec9337ea2dec4ee27fa68791de");
        }
    }

    @Override
    public void initView() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = EmotionLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "be7572660319de2df88c6d3519cee6ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "be7572660319de2df88c6d3519cee6ba");
            return;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout to the panel, so the findViewById
        // calls below search within it.
        inflater.inflate(R.layout.layout_emotion, this);

        GridView gv = (GridView)findViewById(R.id.gv);
        gv.setGravity(Gravity.CENTER);
        gv.setVerticalScrollBarEnabled(false);
        // A transparent selector removes the grid's default press highlight.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter receives whatever mMeasuredWidth the base class holds at the moment initView
        // runs.
        gv.setAdapter(new EmojiAdapter(getContext(),mMeasuredWidth));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Object[] objArr = {adapterView, view, new Integer(position), new Long(id)};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "f4106cc91e9725f38562f119cba9097e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "f4106cc91e9725f38562f119cba9097e");
                    return;
                }
                // The grid position maps to display text through EmojiManager. An empty result is
                // treated as no emoji and inserts nothing.
                String text = EmojiManager.getDisplayText(position);
                if (!TextUtils.isEmpty(text)) {
                    onEmotionSelected(text);
                }
            }
        });
        findViewById(R.id.deleteEmotion).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "e7521e057cc90573f16620f2c033af3b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "e7521e057cc90573f16620f2c033af3b");
                    return;
                }
                // "/DEL" is a sentinel value that onEmotionSelected recognises, so the delete
                // button reuses the same path as emoji taps.
                onEmotionSelected("/DEL");
            }
        });

    }

    /**
     * Left empty because initView already attaches both the grid and delete listeners.
     */
    @Override
    public void initListener() {
    }
    private void onEmotionSelected(String emotion) {
        Object[] objArr = {emotion};
        ChangeQuickRedirect changeQuickRedirect = EmotionLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "387c412ad59047a09ceb178f8d5d6479", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "387c412ad59047a09ceb178f8d5d6479");
            return;
        }
        // With no target EditText set, taps on emoji and delete are dropped silently.
        if (null == mMessageEditText) {
            return;
        }

        Editable editable = mMessageEditText.getText();
        // "/DEL" marks the delete button: send a backspace instead of inserting text
        if (emotion.equals("/DEL")) {
            mMessageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL));
        } else {
            // With no cursor the selection bounds can be -1, so both are clamped to 0 and the text
            // is then inserted at the start. For example, a selection of 3..5 is replaced by the
            // emoji text, while a cursor at 3..3 inserts the text at 3.
            int start = mMessageEditText.getSelectionStart();
            int end = mMessageEditText.getSelectionEnd();
            start = (start < 0 ? 0 : start);
            end = (end < 0 ? 0 : end);
            editable.replace(start, end, emotion);

            // The cursor end after insertion is read before the whole text, from 0 to its length,
            // is rescanned for emoticons. It is then restored, so the caret stays just after the
            // newly inserted text.
            int editEnd = mMessageEditText.getSelectionEnd();
            MoonUtils.replaceEmoticons(BellEmotionKit.getContext(),
                    editable, 0, editable.toString().length());
            mMessageEditText.setSelection(editEnd);
        }
    }

    /**
     * Sets the EditText that onEmotionSelected edits. It has no patch check, and it must be called
     * before taps have any effect.
     */
    public void setDisplay(EditText editText) {
        this.mMessageEditText = editText;
    }

    public int getLayoutHeight() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = EmotionLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "73619ce0f68aceaa1ad8c5fe3bb3144e", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "73619ce0f68aceaa1ad8c5fe3bb3144e");
        }
        // The panel height is fixed at BellEmotionKit.dip2px(230.0f), whatever the grid contents.
        return BellEmotionKit.dip2px(230.0f);
    }
}
