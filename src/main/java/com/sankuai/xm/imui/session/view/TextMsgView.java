/*
 * Renders a text message by handing view creation and binding to an ITextMsgAdapter decorated with
 * a new TextMsgAdapter. attachContentView asks the adapter to build contentView inside the given
 * container and adds it only when it is not already attached. bindMessage then runs the base
 * binding and has the adapter fill contentView with the message. contentView is the state the two
 * share: bind reaches the adapter only after attach has set it. The decorator forwards createView
 * and bindView to getExtraAdapter(), not directly to the base adapter.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.common.util.ViewUtils2;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ITextMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.TextMsgAdapter;

public class TextMsgView extends BaseCommonView<TextMessage, ITextMsgAdapter> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set only in attachContentView from the adapter's createView, and stays null until then.
     * While it is null, bindMessage skips the adapter binding.
     */
    private View contentView;

    /**
     * Android never assigns 0 as a resource id, so no content layout is named here. The content
     * view comes from the adapter in attachContentView instead.
     */
    @Override
    public int getContentLayoutResourceId() {
        return 0;
    }

    public TextMsgView(Context context) {
        // As in the other constructors, the dispatch check runs after the full chain down to the
        // three-argument constructor has completed.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fd7128e581e3d29a8733ff56ab4477cf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fd7128e581e3d29a8733ff56ab4477cf");
        }
    }

    public TextMsgView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c08423d39a1a7c3827bc92df259146c4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c08423d39a1a7c3827bc92df259146c4");
        }
    }

    public TextMsgView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f83313a39b51a31494d40e096f0654e8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f83313a39b51a31494d40e096f0654e8");
        }
    }

    @Override // com.sankuai.xm.imui.session.view.BaseCommonView
    public void attachContentView(View view, ChatMessage<TextMessage> chatMessage) {
        Object[] objArr = {view, chatMessage};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "74d5e15fea8c7b54c34dd1a4432f1320", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "74d5e15fea8c7b54c34dd1a4432f1320");
            return;
        }
        // When msgAdapter is null, contentView is not reset and keeps whatever an earlier attach
        // produced. When it is set, the container must be a ViewGroup for the cast to succeed.
        if (this.msgAdapter != null) {
            this.contentView = ((ITextMsgAdapter) this.msgAdapter).createView(this.context, chatMessage, (ViewGroup) view);
        }
        // Skips adding in three cases: there is no view, the view already has any parent
        // (Android's addView throws for such a child), or ViewUtils2.containsView finds it under
        // the container. A repeated attach that returns the same view therefore does not add it
        // twice.
        if (this.contentView == null || this.contentView.getParent() != null || ViewUtils2.containsView(view, this.contentView)) {
            return;
        }
        ((ViewGroup) view).addView(this.contentView);
    }

    /**
     * Each call wraps the given adapter together with a fresh TextMsgAdapter as the extra adapter.
     * Because the decorator sends createView and bindView to getExtraAdapter(), the adapter passed
     * in is not called for those two methods.
     */
    @Override // com.sankuai.xm.imui.session.view.BaseCommonView
    public ITextMsgAdapter decorateAdapter(ITextMsgAdapter adapter) {
        Object[] objArr = {adapter};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f405b49c2b7e8eb84e943f4acc8aef28", 6917529027641081856L) ? (ITextMsgAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f405b49c2b7e8eb84e943f4acc8aef28") : new TextMsgAdapterDecorator(adapter, new TextMsgAdapter());
    }

    @Override // com.sankuai.xm.imui.session.view.BaseCommonView
    public void bindMessage(ChatMessage<TextMessage> chatMessage) {
        Object[] objArr = {chatMessage};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "43d3b7eafa8a25f6623e75ed22ff87a5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "43d3b7eafa8a25f6623e75ed22ff87a5");
            return;
        }
        // The base binding runs before the adapter binds contentView, so whatever the superclass
        // sets up for the message is in place first.
        super.bindMessage(chatMessage);
        if (this.contentView != null) {
            ((ITextMsgAdapter) this.msgAdapter).bindView(this.contentView, chatMessage);
        }
    }

    /**
     * An inner, non-static class, which is why its constructor includes TextMsgView.this among the
     * arguments given to PatchProxy.
     */
    private final class TextMsgAdapterDecorator extends ExtraMsgAdapterDecorator<ITextMsgAdapter> implements ITextMsgAdapter {
        public static ChangeQuickRedirect patchRedirect;

        public TextMsgAdapterDecorator(ITextMsgAdapter baseAdapter, @NonNull ITextMsgAdapter extraAdapter) {
            super(baseAdapter, extraAdapter);
            Object[] objArr = {TextMsgView.this, baseAdapter, extraAdapter};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "db7519b5781ac6f35d89a8f8ef91541f", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "db7519b5781ac6f35d89a8f8ef91541f");
            }
        }

        /**
         * Unless PatchProxy dispatches the call, the view comes from getExtraAdapter().createView.
         * The base adapter given to the constructor is not consulted.
         */
        @Override // com.sankuai.xm.imui.session.view.adapter.ITextMsgAdapter
        @NonNull
        public View createView(Context context, ChatMessage<TextMessage> message, ViewGroup parent) {
            Object[] objArr = {context, message, parent};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "142fea48ef6bc0b5fe22cf21c47d6050", 6917529027641081856L) ? (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "142fea48ef6bc0b5fe22cf21c47d6050") : ((ITextMsgAdapter) getExtraAdapter()).createView(context, message, parent);
        }

        /**
         * Binding likewise goes only to getExtraAdapter(), except when PatchProxy takes the call.
         */
        @Override // com.sankuai.xm.imui.session.view.adapter.ITextMsgAdapter
        public void bindView(View view, ChatMessage<TextMessage> message) {
            Object[] objArr = {view, message};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f01885db29f41d1df6ab037f6eeda255", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f01885db29f41d1df6ab037f6eeda255");
            } else {
                ((ITextMsgAdapter) getExtraAdapter()).bindView(view, message);
            }
        }
    }
}
