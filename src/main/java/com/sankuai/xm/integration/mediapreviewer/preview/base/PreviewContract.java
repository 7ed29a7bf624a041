/*
 * Pairs a preview view, which shows loading state and loads image content, with a preview item
 * that holds a card message and drives what the view shows.
 */
package com.sankuai.xm.integration.mediapreviewer.preview.base;

import com.sankuai.xm.im.message.bean.CardMessage;
import com.sankuai.xm.imui.base.BasePresenter;
import com.sankuai.xm.imui.base.BaseView;

public class PreviewContract {

    public interface PreviewView<T extends PreviewItem> extends BaseView<T> {

        void setLoading(boolean loading);

        void loadImage(String content);

        boolean isActivityFinished();

        void showLoading();
    }

    public interface PreviewItem extends BasePresenter {

        void showContent();

        CardMessage getMessage();

        void setMessage(CardMessage msg);
    }
}
