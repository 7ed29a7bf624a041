/*
 * Captures extra data into a caller-supplied array instead of queuing an update. Each call
 * overwrites slot 0, the tag is ignored, and with a null array the value is dropped.
 */
package com.facebook.react.uimanager;

public class GetExtraDataOperationQueue extends MListUIViewOperationQueue {

    protected Object[] mExtraDataArray;

    protected GetExtraDataOperationQueue(UIViewOperationQueue uiViewOperationQueue, Object[] extraDataArray) {
        super(uiViewOperationQueue);
        this.mExtraDataArray = extraDataArray;
    }

    @Override
    public void enqueueUpdateExtraData(int reactTag, Object extraData) {
        if (this.mExtraDataArray != null) {
            this.mExtraDataArray[0] = extraData;
        }
    }
}
