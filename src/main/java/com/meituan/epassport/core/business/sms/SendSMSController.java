/*
 * Send-code controller for the SMS login form: it wires the phone field's button to the inherited
 * send logic and drives that field's ticker. generateSMSPresenter gets a presenter for the owner
 * from LoginPresenterFactory. onCreate looks up the phone and international-code views under root
 * and registers the click handler, and owners call startTicker after a successful send. On each
 * click, both fields are read, the code field's text is passed through AccountUtils.getI18nCode,
 * and the result goes with the number to performClick. Each method first offers the call to
 * PatchProxy and skips its body when PatchProxy takes it.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;
import android.widget.EditText;

import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.TickerInputText;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendSMSController extends AbsSMSController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * International-code field; null until onCreate has run.
     */
    private EditText editText;
    /**
     * Phone field with a button and ticker; null until onCreate has run, so startTicker depends on
     * onCreate being called first.
     */
    private TickerInputText phoneNumber;

    public SendSMSController(ViewControllerOwner<SendSmsResult> controller, View view) {
        // Java requires the superclass constructor to run before the PatchProxy check, so base
        // setup happens even when the rest is redirected; nothing follows the check, so it needs
        // no early return.
        super(controller, view);
        if (PatchProxy.isSupport(new Object[]{controller, view}, this, changeQuickRedirect, false, "65289e5954e9c0e88fe1581a14d862e6", 6917529027641081856L, new Class[]{ViewControllerOwner.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{controller, view}, this, changeQuickRedirect, false, "65289e5954e9c0e88fe1581a14d862e6", new Class[]{ViewControllerOwner.class, View.class}, Void.TYPE);
        }
    }

    @Override
    public void generateSMSPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "968c935a6ed8782122458f1ad8caac77", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "968c935a6ed8782122458f1ad8caac77", new Class[0], Void.TYPE);
        } else {
            // Stores into the inherited sendSMSPresenter field, built for the inherited owner
            // rather than for this controller.
            sendSMSPresenter = LoginPresenterFactory.produceSendSMSPresenter(owner);
        }
    }

    /**
     * Static factory with its own redirect point, separate from the constructor's; when not
     * patched it simply calls the constructor.
     */
    public static SendSMSController of(ViewControllerOwner<SendSmsResult> controller, View view) {
        return PatchProxy.isSupport(new Object[]{controller, view}, null, changeQuickRedirect, true, "5f61b09c419360dfcfaae2b93767a13e", 4611686018427387904L, new Class[]{ViewControllerOwner.class, View.class}, SendSMSController.class) ? (SendSMSController) PatchProxy.accessDispatch(new Object[]{controller, view}, null, changeQuickRedirect, true, "5f61b09c419360dfcfaae2b93767a13e", new Class[]{ViewControllerOwner.class, View.class}, SendSMSController.class) : new SendSMSController(controller, view);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6584547b6c02bfcfac1666ee92fa8104", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6584547b6c02bfcfac1666ee92fa8104", new Class[0], Void.TYPE);
        } else {
            // The cast throws ClassCastException if the view with this id is not a
            // TickerInputText.
            this.phoneNumber = (TickerInputText) root.findViewById(R.id.container_phone);
            this.editText = (EditText) root.findViewById(R.id.international_code);
            // Inside the lambda, this is the enclosing controller, so both PatchProxy checks below
            // use this instance.
            this.phoneNumber.setOnButtonClickListener((v) -> {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8776cbb3427d7023fa8f3214cd79a475", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8776cbb3427d7023fa8f3214cd79a475", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A second redirect point for the same click; the send runs only when neither
                // check takes the call.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5b788dde52663067ad180ba5c517a949", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5b788dde52663067ad180ba5c517a949", new Class[]{View.class}, Void.TYPE);
                } else {
                    // Both fields are read on each click, so edits made after onCreate are used.
                    performClick(AccountUtils.getI18nCode(editText.getText().toString()), phoneNumber.getText());
                }
            });
        }
    }

    @Override
    public void startTicker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24b2ee711b3c1cd18b5ab66c83a0b421", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24b2ee711b3c1cd18b5ab66c83a0b421", new Class[0], Void.TYPE);
        } else {
            // Delegates to the phone field; the owners shown call this only after a send result
            // with code 1.
            phoneNumber.startTicker();
        }
    }

}
