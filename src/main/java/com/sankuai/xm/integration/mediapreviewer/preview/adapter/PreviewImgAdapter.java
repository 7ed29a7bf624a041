/*
 * Pager adapter that supplies one preview fragment for each media message and picks a GIF or
 * still-image fragment from the message's format. Callers assign the public messages list, and
 * getCount reports its size through CollectionUtils. getItem builds a fragment and a presenter for
 * the requested position, gives the message to the presenter and returns only the fragment. As in
 * the other members, a PatchProxy redirect through quickRedirect replaces the body when one is
 * present.
 */
package com.sankuai.xm.integration.mediapreviewer.preview.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.ImageUtils;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.integration.mediapreviewer.preview.base.PreviewContract;
import com.sankuai.xm.integration.mediapreviewer.preview.base.PreviewImageContract;
import com.sankuai.xm.integration.mediapreviewer.preview.fragment.BasePreviewFragment;
import com.sankuai.xm.integration.mediapreviewer.preview.fragment.PreviewGifFragment;
import com.sankuai.xm.integration.mediapreviewer.preview.fragment.PreviewImgFragment;
import com.sankuai.xm.integration.mediapreviewer.preview.presenter.GifPresenter;
import com.sankuai.xm.integration.mediapreviewer.preview.presenter.ImagePresenter;

import java.util.List;

public class PreviewImgAdapter extends FragmentStatePagerAdapter {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Must be assigned before the pager asks for items. getItem indexes it directly, so a null
     * list or an out-of-range position throws there.
     */
    public List<MediaMessage> messages;

    public PreviewImgAdapter(FragmentManager fm) {
        super(fm);
        // No else branch is needed here, because the constructor does nothing of its own after
        // super.
        if (PatchProxy.isSupport(new Object[]{fm}, this, quickRedirect, false, "dc3b1dc857e93b7d9ee0fd508c0cbd2f", 6917529027641081856L, new Class[]{FragmentManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fm}, this, quickRedirect, false, "dc3b1dc857e93b7d9ee0fd508c0cbd2f", new Class[]{FragmentManager.class}, Void.TYPE);
        }
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "bbb47f1fca656ed0c3aa4fc496e0cd13", 6917529027641081856L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "bbb47f1fca656ed0c3aa4fc496e0cd13", new Class[0], Integer.TYPE)).intValue();
        }
        return CollectionUtils.size(this.messages);
    }

    @Override
    public Fragment getItem(int position) {
        BasePreviewFragment<PreviewContract.PreviewPresenter> basePreviewFragment;
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, "99c60f5d6217018657d3c3db77d497d9", 6917529027641081856L, new Class[]{Integer.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, "99c60f5d6217018657d3c3db77d497d9", new Class[]{Integer.TYPE}, Fragment.class);
        }
        MediaMessage xmMessage = this.messages.get(position);
        PreviewContract.PreviewPresenter previewPresenter = null;
        // A null message, or one whose format ImageUtils does not report as GIF, gets the
        // still-image fragment, cast to PreviewImageContract.ImageView2 for ImagePresenter. A GIF
        // message gets PreviewGifFragment with GifPresenter.
        if (xmMessage == null || !ImageUtils.isGif(xmMessage.format)) {
            basePreviewFragment = new PreviewImgFragment();
            previewPresenter = new ImagePresenter((PreviewImageContract.ImageView2) basePreviewFragment);
        } else {
            basePreviewFragment = new PreviewGifFragment();
            previewPresenter = new GifPresenter(basePreviewFragment);
        }
        // Runs on both branches, including for a null message. The adapter keeps no reference to
        // the presenter once the fragment is returned.
        previewPresenter.setMessage(xmMessage);
        return basePreviewFragment;
    }
}
