/*
 * Holds the result of an account lookup: a list of AccountInfo records plus a requestCode. The
 * by-id presenter reads the list and forwards it to its view only when it is non-null and
 * non-empty; otherwise it shows a toast.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import com.meituan.epassport.base.network.model.DataBaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

@Keep
public class CustomerAccountInfo extends DataBaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<AccountInfo> customerAcctInfos;
    /**
     * requestCode is stored beside the list, but the presenter reads only the list.
     */
    private String requestCode;

    @Keep
    public class AccountInfo implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String acctId;
        private String bizLine;
        private String customerId;
        private String customerName;
        private String customerType;
        private String login;
        private String phone;
        /**
         * Exposed through isSubmit, following the boolean getter convention, rather than
         * getSubmit.
         */
        private boolean submit;


        public String getAcctId() {
            return acctId;
        }

        public String getPhone() {
            return phone;
        }

        public String getLogin() {
            return login;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public boolean isSubmit() {
            return submit;
        }

        public String getBizLine() {
            return bizLine;
        }

        public String getCustomerType() {
            return customerType;
        }
    }

    public List<AccountInfo> getCustomerAcctInfos() {
        return this.customerAcctInfos;
    }

    public void setCustomerAcctInfos(List<AccountInfo> customerAcctInfos) {
        this.customerAcctInfos = customerAcctInfos;
    }

    public String getRequestCode() {
        return this.requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }
}
