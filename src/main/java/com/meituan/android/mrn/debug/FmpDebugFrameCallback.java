/*
 * Refreshes the FMP debug view's real time on every frame while the debug panel is open. The
 * constructor posts the first callback, and doFrame re-posts itself only while the view's mIsShow
 * is true, so hiding the view or closing the panel ends the loop.
 */
package com.meituan.android.mrn.debug;

import com.facebook.react.modules.core.ChoreographerCompat;
import com.meituan.android.mrn.monitor.MRNFsTimeLoggerImpl;

public class FmpDebugFrameCallback extends ChoreographerCompat.FrameCallback {
    private MRNFmpDebugView mMRNFmpDebugView;
    private ChoreographerCompat choreographer;

    public FmpDebugFrameCallback(MRNFmpDebugView mrnFmpDebugView, ChoreographerCompat choreographer) {
        this.mMRNFmpDebugView = mrnFmpDebugView;
        this.choreographer = choreographer;
        if (choreographer != null) {
            choreographer.postFrameCallback(this);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!MRNFsTimeLoggerImpl.isDebugPanelOpen) {
            return;
        }

        if (mMRNFmpDebugView == null || choreographer == null) {
            return;
        }

        mMRNFmpDebugView.setRealTime(System.currentTimeMillis());
        if (mMRNFmpDebugView.mIsShow) {
            choreographer.postFrameCallback(this);
        }
    }
}
