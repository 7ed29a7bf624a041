/*
 * Turns a phone-number input and its send button into a voice-code sender. onCreate finds the
 * phone container and the international code field under the root view. A button click passes the
 * converted code and the phone number to the inherited performClick. generateSMSPresenter fills
 * the inherited sendSMSPresenter with a YodaVoicePresenter. startTicker hands the countdown to the
 * phone input, so onCreate must run before it.
 */
package com.meituan.epassport.component.voice;

import android.view.View;
import android.widget.EditText;

import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.business.sms.AbsSMSController;
import com.meituan.epassport.core.view.TickerInputText;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 语音验证码发送控制类，设置发送按钮的监听并创建语音验证码的 presenter。
 */
public class SendYodaVoiceController extends AbsSMSController {
    /**
     * Assigned only in onCreate, so it stays null until then and startTicker would throw before
     * it.
     */
    private TickerInputText phoneNumber;
    /**
     * Holds the international code text, which is read again on every click, so edits made after
     * onCreate take effect.
     */
    private EditText editText;

    /**
     * Static hook checked at the top of each method; when PatchProxy.isSupport accepts the call,
     * accessDispatch runs instead and the method returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SendYodaVoiceController(ViewControllerOwner<SendSmsResult> owner, View root) {
        super(owner, root);
        // The super call must come first in Java, so this check can only skip what follows it,
        // which here is nothing.
        if (PatchProxy.isSupport(new Object[]{owner, root}, this, changeQuickRedirect, false, "9a2c14e8febfffc5710904bc314590d6", 6917529027641081856L, new Class[]{ViewControllerOwner.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{owner, root}, this, changeQuickRedirect, false, "9a2c14e8febfffc5710904bc314590d6", new Class[]{ViewControllerOwner.class, View.class}, Void.TYPE);
            return;
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e71830265e8a84fd40080a60acd15156", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e71830265e8a84fd40080a60acd15156", new Class[0], Void.TYPE);
            return;
        }
        // Both ids must exist in the root layout, or the listener line below fails on null.
        phoneNumber = root.findViewById(R.id.container_phone);
        editText = root.findViewById(R.id.international_code);
        phoneNumber.setOnButtonClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9acf3da34bbe95fde91c50ffee02c6a3", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9acf3da34bbe95fde91c50ffee02c6a3", new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Reads both fields at click time, converting the typed code with
            // AccountUtils.getI18nCode before the base class sends it.
            performClick(AccountUtils.getI18nCode(editText.getText().toString()), phoneNumber.getText());
        });
    }

    @Override
    public void generateSMSPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "538f579be8f681211e845201171a048f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "538f579be8f681211e845201171a048f", new Class[0], Void.TYPE);
            return;
        }
        // Fills the presenter field the base class sends through; the value 2 is passed unchanged.
        sendSMSPresenter = new YodaVoicePresenter(owner, 2);
    }

    @Override
    public void startTicker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fea00833413ed4b47297b952914409d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fea00833413ed4b47297b952914409d", new Class[0], Void.TYPE);
            return;
        }
        // The countdown runs on the input view that holds the button.
        phoneNumber.startTicker();
    }

}
