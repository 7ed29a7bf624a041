/*
 * Shared fragment base for message previews: onCreate builds a tap listener that finishes the host
 * activity and a long-press listener that hands the presenter's message to the current session's
 * preview adapter. A presenter must be set through setPresenter before onViewCreated; without one
 * the activity is finished instead of showing content. Subclasses assign progressBar in
 * onCreateView, and the presenter is destroyed with the fragment.
 */
package com.sankuai.xm.integration.mediapreviewer.preview.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;

import com.sankuai.xm.base.util.ActivityUtil2;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.SessionCenter;
import com.sankuai.xm.imui.session.SessionProvider;
import com.sankuai.xm.integration.mediapreviewer.preview.base.PreviewContract;

public abstract class BasePreviewFragment<T extends PreviewContract.PreviewItem> extends Fragment implements PreviewContract.PreviewView<T> {

    /**
     * 这个ClickListener是直接finish的
     */
    protected View.OnClickListener closeClickListener;
    protected View.OnLongClickListener longClickListener;
    protected T presenter;
    protected ContentLoadingProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // Skips an activity that is already detached or finishing, so finish is not called
                // twice.
                if (activity == null || activity.isFinishing()) return;
                activity.finish();
            }
        };
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Resolved on every long press, so it follows whichever session is current at that
                // moment; a missing provider or adapter returns false so the event is left
                // unconsumed.
                String sessionId = SessionCenter.getInstance().getSessionId();
                SessionProvider provider = IMUIManager.getInstance().getSessionProvider(sessionId);
                if (provider == null) {
                    return false;
                }
                SessionProvider.IPreviewImgAdapter previewAdapter = provider.getPreviewImgAdapter();
                if (previewAdapter == null) {
                    return false;
                }
                return previewAdapter.onLongClick(v, presenter.getMessage());
            }
        };
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // With no presenter there is nothing to show, so the preview closes rather than leaving an
        // empty page.
        if (presenter == null) {
            Activity activity = getActivity();
            if (ActivityUtil2.isActivityAlive(activity)) {
                activity.finish();
            }
            return;
        }
        // Taps anywhere on the root close the preview; showContent then lets the presenter drive
        // the view.
        view.setOnClickListener(closeClickListener);
        presenter.showContent();
    }

    @Override
    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoading(boolean loading) {
        // progressBar is only assigned by the subclass in onCreateView, so this must not run
        // before the view exists.
        if (loading) {
            progressBar.show();
        } else {
            progressBar.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public boolean isActivityFinished() {
        Activity activity = getActivity();
        // A detached fragment has no activity, which counts as finished.
        return activity == null || activity.isFinishing();
    }
}
