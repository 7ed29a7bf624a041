/*
 * Abstract base. The constructor stores owner and root, has the subclass build sendSMSPresenter,
 * and then calls onCreate. Subclasses call performClick with the dialling code and mobile.
 * onDestroy forwards to the presenter, and onPause does nothing.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;

import com.meituan.epassport.core.basis.BasicViewController;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.presenter.AbsSendSMSPresenter;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.track.StatUtil;

/**
 * Controller of an SMS-code field: it finds its views under root, and a tap on its button sends
 * the code for the typed mobile through the presenter that the subclass makes; the owner hears
 * the result and starts the countdown.
 */
public abstract class AbsSMSController extends BasicViewController {
    protected final ViewControllerOwner<SendSmsResult> owner;
    protected final View root;
    /**
     * Set by generateSMSPresenter during construction; performClick assumes it is non-null.
     */
    protected AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> sendSMSPresenter;
    // The page, element and button ids that a tap on the send button is reported under.
    private String pageInfo;
    private String cid;
    private String bid;

    public AbsSMSController(ViewControllerOwner<SendSmsResult> owner, View root) {
        this.owner = owner;
        this.root = root;
        // Called from this constructor, so it runs before the subclass's own field initializers
        // and constructor body; it must not rely on anything the subclass sets there. It runs
        // before onCreate.
        generateSMSPresenter();
        // The owners never call onCreate themselves: the views are found and wired here, so
        // startTicker can run as soon as a code was sent.
        onCreate();
    }

    /** Makes sendSMSPresenter for the owner. */
    public abstract void generateSMSPresenter();

    /** Starts the resend countdown once a code was sent. */
    public abstract void startTicker();

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * Reports the tap when the controller is tagged, then sends the code to the mobile, as a
     * delivery (sub-brand) login when the owner's mode says so.
     */
    protected void performClick(int interCode, String mobile) {
        // All three ids must be set; with any one null the tap goes unreported, but the code is
        // still sent.
        if (pageInfo != null && cid != null && bid != null) {
            StatUtil.onClick(pageInfo, cid, bid);
        }
        // The owner's mode is read on each tap, so a changed mode applies to the next send.
        sendSMSPresenter.execute(RetrieveInfo.createMobile(interCode, mobile, ParamMeasureSpec.isWaimaiLogin(owner.mode())));
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Guards a subclass whose generateSMSPresenter left the field null.
        if (sendSMSPresenter != null) {
            sendSMSPresenter.onDestroy();
        }
    }
}
