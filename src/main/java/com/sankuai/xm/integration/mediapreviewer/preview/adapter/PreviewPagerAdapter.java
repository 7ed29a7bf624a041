/*
 * Turns each CardMessage in a list into a preview page for the ViewPager in PreviewActivity.
 * setMessages stores the list and tells the pager to recount. getCount reports the list size, and
 * getItem builds a fresh fragment and presenter pair for the requested index, picking the pair by
 * whether the message path is a gif. The list is held by reference, not copied.
 */
package com.sankuai.xm.integration.mediapreviewer.preview.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.m;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.base.util.UriPathUtil;
import com.sankuai.xm.im.message.bean.CardMessage;
import com.sankuai.xm.integration.mediapreviewer.preview.base.PreviewContract;
import com.sankuai.xm.integration.mediapreviewer.preview.fragment.GifPreviewFragment;
import com.sankuai.xm.integration.mediapreviewer.preview.fragment.ImagePreviewFragment;
import com.sankuai.xm.integration.mediapreviewer.preview.presenter.ImagePreviewPresenter;
import com.sankuai.xm.integration.mediapreviewer.preview.presenter.OtherPreviewPresenter;

import java.util.List;

public class PreviewPagerAdapter extends m {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Stays null until setMessages is called. getItem indexes it directly, so it must be set
     * before the pager asks for pages.
     */
    private List<CardMessage> messages;

    public PreviewPagerAdapter(FragmentManager fm) {
        super(fm);
        // super(fm) has to be the first statement, so the patch check runs after the base class is
        // built; nothing else is initialised here.
        if (PatchProxy.isSupport(new Object[]{fm},
                this, quickRedirect, false, "dc3b1dc857e93b7d9ee0fd508c0cbd2f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{fm},
                    this, quickRedirect, false, "dc3b1dc857e93b7d9ee0fd508c0cbd2f");
        }
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "bbb47f1fca656ed0c3aa4fc496e0cd13",
                6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                    "bbb47f1fca656ed0c3aa4fc496e0cd13")).intValue();
        } else {
            return CollectionUtils2.size(messages);
        }
    }

    @Override
    public Fragment getItem(int i) {
        if (PatchProxy.isSupport(new Object[]{i}, this, quickRedirect, false, "99c60f5d6217018657d3c3db77d497d9",
                6917529027641081856L)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{i}, this, quickRedirect, false, "99c60f5d6217018657d3c3db77d497d9");
        } else {
            Fragment fragment;
            PreviewContract.PreviewItem presenter;

            CardMessage message = messages.get(i);
            // A null message skips the gif test and goes to the second branch. Example: a message
            // whose path UriPathUtil.isGif accepts gets a GifPreviewFragment driven by an
            // ImagePreviewPresenter. Any other message gets an ImagePreviewFragment with an
            // OtherPreviewPresenter.
            if (message != null && UriPathUtil.isGif(message.getPath())) {
                GifPreviewFragment previewFragment = new GifPreviewFragment();
                fragment = previewFragment;
                presenter = new ImagePreviewPresenter(previewFragment);
            } else {
                ImagePreviewFragment previewFragment = new ImagePreviewFragment();
                fragment = previewFragment;
                presenter = new OtherPreviewPresenter(previewFragment);
            }
            // The presenter is built around the fragment and given the message here. The adapter
            // keeps neither object; only the returned fragment goes to the pager.
            presenter.setMessage(message);
            return fragment;
        }
    }

    public void setMessages(List<CardMessage> messages) {
        if (PatchProxy.isSupport(new Object[]{messages},
                this, quickRedirect, false, "73e7e40944ccf3e77790de9b5cf000b1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{messages},
                    this, quickRedirect, false, "73e7e40944ccf3e77790de9b5cf000b1");
        } else {
            this.messages = messages;
            // Without this notification the pager would keep the old page count from getCount.
            notifyDataSetChanged();
        }
    }
}
