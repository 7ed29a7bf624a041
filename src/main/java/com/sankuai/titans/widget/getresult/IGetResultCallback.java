/*
 * Callback that receives the result intent.
 */
package com.sankuai.titans.widget.getresult;

import android.content.Intent;

/**
 * Gets the result intent of an activity that GetResultFragment started.
 */
public interface IGetResultCallback {
    /**
     * data may be null when the activity returned none.
     */
    void handleResult(Intent data);
}
