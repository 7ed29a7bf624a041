/*
 * React view group for one list row that sizes itself to the bounding box of its children, reports
 * finger-up touches to a selection callback, and tells JS when a reused row gets a new position.
 * setPosition with recycle true stores the position, queues an onUpdateItemPosition event for this
 * view's tag, and hides the row. dispatchTouchEvent later reports that stored position after
 * normal dispatch.
 */
package com.meituan.android.mrn.component.listview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 列表中的单项视图，复用时向 JS 发送位置更新事件，抬起手指时回调选中位置
 */
public class MRNListItemView extends ReactViewGroup {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static final String UPDATE_ITEM_POSITION_EVENT_NAME = "onUpdateItemPosition";

  private int position;
  private int viewType;
  private EventDispatcher eventDispatcher;
  private OnSelectIndex onSelectIndex;

  public MRNListItemView(Context context) {
    super(context);
    // -1 marks a row not yet given a position by a recycle; a finger-up before then reports -1.
    this.position = -1;
    // The context must be a ReactContext, or this cast throws.
    eventDispatcher = ((ReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int maxWidth = 0;
    for(int i = 0; i < getChildCount(); i ++) {
      View v = getChildAt(i);
      // Right edge plus horizontal padding: a child at left 10, width 100, padding 4 and 4 gives
      // 118; the widest such value wins.
      int w = v.getLeft() + v.getMeasuredWidth() + v.getPaddingLeft() + v.getPaddingRight();
      maxWidth = Math.max(maxWidth, w);
    }

    int maxHeight = 0;
    for(int i = 0; i < getChildCount(); i ++) {
      View v = getChildAt(i);
      int h = v.getTop() + v.getMeasuredHeight() + v.getPaddingTop() + v.getPaddingBottom();
      maxHeight = Math.max(maxHeight, h);
    }

    // Incoming specs are ignored; a row with no children measures 0 by 0.
    setMeasuredDimension(maxWidth, maxHeight);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    boolean res = super.dispatchTouchEvent(ev);
    // Runs after children handle the event, whatever result they return.
    if (MotionEvent.ACTION_UP == ev.getAction() && onSelectIndex != null) {
      onSelectIndex.onSelect(this, position);
    }
    return res;
  }

  public void setOnSelectIndex(OnSelectIndex onSelectIndex) {
    this.onSelectIndex = onSelectIndex;
  }

  public void setPosition(final int position, boolean recycle) {
    // Without recycle, position, events and visibility stay unchanged.
    if (recycle) {
      this.position = position;
      eventDispatcher.dispatchEvent(new UpdateItemPositionEvent(getId(), position));
      setVisibility(View.INVISIBLE);
    }
  }

  public interface OnSelectIndex {
    void onSelect(MRNListItemView itemView, int position);
  }

  public void setViewType(int type) {
    viewType = type;
  }

  public int getViewType() {
    return viewType;
  }

  private static class UpdateItemPositionEvent extends Event<UpdateItemPositionEvent> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int position;

    private UpdateItemPositionEvent(int viewTag, int position) {
      super(viewTag);
      this.position = position;
    }

    @Override
    public String getEventName() {
      return UPDATE_ITEM_POSITION_EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
      WritableMap event = Arguments.createMap();
      // JS receives a map with one position field, addressed to this row's view tag.
      event.putInt("position", position);
      rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
    }
  }

}
