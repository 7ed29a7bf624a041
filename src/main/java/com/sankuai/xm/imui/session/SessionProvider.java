/*
 * Abstract factory for the chat screen fragment that also supplies the long-press handler for
 * image preview. Subclasses must create the SessionFragment.
 */
package com.sankuai.xm.imui.session;

import android.view.View;

import com.sankuai.xm.im.message.bean.CardMessage;
import com.sankuai.xm.imui.annotation.UIAnnotationWrapper;
import com.sankuai.xm.imui.common.adapter.PreviewImgLongClickAdapter;

public abstract class SessionProvider {

    /**
     * 聊天界面 Fragment
     */
    public abstract SessionFragment createSessionFragment();

    public static interface IPreviewImgAdapter {
        /**
         * 图片预览中长按时回调
         */
        public abstract boolean onLongClick(View view, CardMessage msg);
    }

    /**
     * 获取图片预览的长按操作监听器
     * 默认为PreviewImgLongClickAdapter
     */
    public IPreviewImgAdapter getPreviewImgAdapter() {
        // The handler is looked up by its interface type through UIAnnotationWrapper.
        IPreviewImgAdapter adapter = UIAnnotationWrapper.getInstance().getUIClass(IPreviewImgAdapter.class);
        // On a null lookup, each call builds a new PreviewImgLongClickAdapter as the default.
        if (adapter == null){
            adapter = new PreviewImgLongClickAdapter();
        }
        return adapter;
    }
}
