/*
 * Lets the container ask its host for the activity, its intent and its finishing state. Starts,
 * finishes and transitions are routed through the host.
 */
package com.sankuai.meituan.android.knb;

import android.app.Activity;
import android.content.Intent;

public interface IKnbActivityHandler {
    void handleFinish();

    Activity handleGetActivity();

    Intent handleGetIntent();

    boolean handleIsFinishing();

    void handleOverridePendingTransition(int enterAnim, int exitAnim);

    void handleStartActivity(Intent intent);

    void handleStartActivityForResult(Intent intent, int requestCode);
}
