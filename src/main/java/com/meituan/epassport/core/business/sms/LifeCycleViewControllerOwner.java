/*
 * Fixes the owner's post type to SendSmsResult, the type AbsSMSController's owner has, and adds
 * two lifecycle calls for the host to forward.
 */
package com.meituan.epassport.core.business.sms;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.SendSmsResult;

/**
 * Owner of an SMS-code controller that its host also pauses and destroys with the screen.
 */
public interface LifeCycleViewControllerOwner extends ViewControllerOwner<SendSmsResult> {
    void onPause();

    void onDestroy();
}
