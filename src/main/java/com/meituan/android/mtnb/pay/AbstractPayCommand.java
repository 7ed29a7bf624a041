/*
 * Runs a payment requested by a page and reports the outcome later. onExecute parses the request
 * into payData, checks the bridge and its activity, then passes the pay token and trade number to
 * the subclass's doPay together with a listener. When the payment ends, doPay's implementation
 * calls onPayResult, which builds a PayResponse addressed to the request's handler id and sends it
 * through toNotify. The string onExecute returns only tells how far the start got.
 */
package com.meituan.android.mtnb.pay;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractPayCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each onExecute sets this and the listener reads it again for the handler id, so it must
     * still hold the same request when the result arrives.
     */
    public PayData payData;

    public abstract void doPay(String payToken, String tradeNumber, AbstractPayCommand.Listener listener, Context context);

    @Override
    public Object onExecute(JsNativeCommandResult message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "30cfefe1289b7e068c4b592df4095e02", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "30cfefe1289b7e068c4b592df4095e02");
        }

        JsNativeBridge jsBridge = this.getJsBridge();
        // Every early return below leaves the result at 11; only a payment that was started moves
        // it to 12.
        message.setStatus(11);
        if (jsBridge == null) {
            return "jsBridge null";
        }

        try {
            // This parses the inherited message field rather than the method parameter. Parse
            // errors are swallowed, so problems show up only through the null check that follows.
            this.payData = new Gson().fromJson(this.message.getData(), PayData.class);
        } catch (Exception e) {
        }

        if (this.payData == null) {
            return "payData null";
        }
        Activity activity = jsBridge.getActivity();
        if (activity == null) {
            return "activity null";
        }
        AbstractPayCommand.Listener payListener = new AbstractPayCommand.Listener() {
            @Override
            public void onPayResult(boolean payResult, String data) {
                if (PatchProxy.isSupport(new Object[]{new Byte(payResult ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "cccd9864be1e3933d74062bc1ddc3b24", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(payResult ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "cccd9864be1e3933d74062bc1ddc3b24");
                } else {
                    JsNativeCommandResult message = new JsNativeCommandResult();
                    AbstractPayCommand.PayResponse response = new AbstractPayCommand.PayResponse();
                    // The reply is a new result, and it reaches the page only through the handler
                    // id carried over from the request.
                    message.setHandlerId(AbstractPayCommand.this.payData.getHandlerId());
                    // Status starts at 1 and becomes 0 only on success; for example,
                    // onPayResult(false, "cancel") yields status 1 with message "cancel" and no
                    // data.
                    response.setStatus(1);
                    message.setStatus(10);
                    if (payResult) {
                        response.setStatus(0);
                        response.setData(data);
                    } else {
                        response.setMessage(data);
                    }

                    toNotify(message, response);
                }
            }
        };
        this.doPay(this.payData.getPayToken(), this.payData.getTradeNumber(), payListener, activity);
        // Status 12 and the returned "paying" mean only that doPay has returned, not that the
        // payment has finished.
        message.setStatus(12);
        return "paying";
    }

    /**
     * Gson fills these fields from the request JSON; onExecute and its listener read only
     * handlerId, payToken and tradeNumber.
     */
    public static class PayData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public String handlerId;
        public String payToken;
        public String tradeNumber;
        public long order;

        public long getOrder() {
            return this.order;
        }

        public void setOrder(long order) {
            if (PatchProxy.isSupport(new Object[]{order}, this, changeQuickRedirect, false, "e276730f3e4f0f42a7f4edefc850b2dd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{order}, this, changeQuickRedirect, false, "e276730f3e4f0f42a7f4edefc850b2dd");
            } else {
                this.order = order;
            }
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHandlerId() {
            return this.handlerId;
        }

        public void setHandlerId(String handlerId) {
            this.handlerId = handlerId;
        }

        public String getPayToken() {
            return this.payToken;
        }

        public void setPayToken(String payToken) {
            this.payToken = payToken;
        }

        public String getTradeNumber() {
            return this.tradeNumber;
        }

        public void setTradeNumber(String tradeNumber) {
            this.tradeNumber = tradeNumber;
        }
    }

    /**
     * Callback handed to doPay; the success flag decides whether data goes into PayResponse.data
     * or PayResponse.message.
     */
    public interface Listener {
        void onPayResult(boolean success, String data);
    }

    /**
     * Body sent back to the page: status 0 with data on success, or status 1 with a message on
     * failure.
     */
    public static class PayResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        public String data;
        public String message;

        public int getStatus() {
            return this.status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return this.message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getData() {
            return this.data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
