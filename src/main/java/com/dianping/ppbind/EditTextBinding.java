/*
 * Turns edits in an EditText into expression input and callbacks, based on how the height of its
 * text layout changes. onCreate looks the view up by eventType and anchor and attaches an
 * EditTextWatcher. After each edit, the watcher compares the layout height with the content area
 * and with the last height it saw. When the change passes that test, it feeds the delta, new
 * height and text length into mScope, consumes "input" expressions unless the exit expression
 * holds, and fires a "value" event. onDisable and onDestroy detach the watcher and clear
 * expressions.
 */
package com.dianping.ppbind;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.alibaba.android.bindingx.core.internal.l;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

public class EditTextBinding extends com.alibaba.android.bindingx.core.internal.a {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set only by a successful onCreate; onDisable and onDestroy call methods on it, so they rely on
   * onCreate having found an EditText.
   */
  public EditText editText;
  public EditTextWatcher textWatcher;

  public EditTextBinding(Context context, com.alibaba.android.bindingx.core.e platformManager, Object... config) {
    super(context, platformManager, config);
    textWatcher = null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    editText.removeTextChangedListener(textWatcher);
    clearExpressions();
  }

  @Override
  public boolean onDisable(@NonNull String eventType, @NonNull String token) {
    editText.removeTextChangedListener(textWatcher);
    clearExpressions();
    return true;
  }

  @Override
  public void onActivityResume() {

  }

  @Override
  public void onActivityPause() {

  }

  @Override
  public void onExit(@NonNull Map<String, Object> callbackProps) {

  }

  @Override
  public boolean onCreate(@NonNull String eventType, @NonNull String token) {
    // The anchor instance id is used when present; otherwise the host id scopes the view lookup.
    String anchorId = TextUtils.isEmpty(mAnchorInstanceId) ? mHostId : mAnchorInstanceId;
    View view = mPlatformManager.b().findViewBy(eventType, anchorId);
    // Any view other than an EditText, or no view, makes onCreate return false and leaves no
    // watcher attached.
    if (view != null && view instanceof EditText) {
      editText = (EditText) view;
      textWatcher = new EditTextWatcher(editText);
      editText.addTextChangedListener(textWatcher);
      com.alibaba.android.bindingx.core.d.a("addTextChangedListener success ");
      return true;
    }
    com.alibaba.android.bindingx.core.d.a("addTextChangedListener fail ");
    return false;
  }

  @Override
  public void onStart(@NonNull String eventType, @NonNull String token) {

  }

  private class EditTextWatcher implements TextWatcher {
    private EditText editText;
    public int previousHeight;

    private EditTextWatcher(EditText editText) {
      this.editText = editText;
      // Each layout pass refreshes previousHeight, so the first edit measures its delta from the
      // rendered layout rather than from zero.
      editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          if (editText.getLayout() != null) {
            previousHeight = editText.getLayout().getHeight();
          }
        }
      });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
      if (editText.getLayout() == null) {
        return;
      }
      int newHeight = editText.getLayout().getHeight();
      int cuurentHeigth = editText.getHeight();
      int topPadding = editText.getCompoundPaddingTop();
      int bottomPadding = editText.getCompoundPaddingBottom();
      int max = cuurentHeigth - topPadding - bottomPadding;
      // space left between the content area and the text layout
      int remaining = max - newHeight;
      int dh = newHeight - previousHeight;
      previousHeight = newHeight;
      // Acts only when the text outgrows the content area while growing, or fits with room to
      // spare while shrinking. For example, a view height of 200 with paddings of 10 and 10 gives
      // max 180; a layout of 200 gives remaining -20, and a previous height of 180 gives dh 20, so
      // the block runs.
      if (remaining < 0 && dh > 0 || (remaining > 0 && dh < 0)) {
        // The layout-params height shifted by dh, so a params height of 180 with dh 20 gives 200.
        int currentHeight = editText.getLayoutParams().height + dh;
        try {
          l.a(mScope, dh, currentHeight, editable.length(), mPlatformManager.a());
          if (!evaluateExitExpression(mExitExpressionPair, mScope)) {
            consumeExpression(mExpressionHoldersMap, mScope, "input");
          }
          fireEvent("value", dh, currentHeight, editable.length());
        } catch (Exception e) {
          com.alibaba.android.bindingx.core.d.a("runtime error", e);
        }
      }

    }
  }

  /**
   * Sends dh and h converted by px2dip, the raw text length as n, the state, and the token as
   * source; nothing is sent when no callback is set.
   */
  private void fireEvent(String state, int contentHeightDelta, int contentHeight, int textLength) {
    if (mCallback != null) {
      Map<String, Object> map = new HashMap<>();
      map.put("dh", px2dip(contentHeightDelta));
      map.put("h", px2dip(contentHeight));
      map.put("n", textLength);
      map.put("state", state);
      map.put("source", mToken);
      mCallback.callback(map);
      com.alibaba.android.bindingx.core.d.a(">>>>>>>>>>>fire event:(" + state + "," + px2dip(contentHeightDelta) + "," + px2dip(contentHeight) + ")");
    }
  }

}
