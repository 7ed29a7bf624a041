/*
 * Adds a business account summary to the DataBaseModel verification and mobile fields. The outer
 * bizAccount and the nested account fields have getters but no setters, so this code never assigns
 * them; unset, they stay null or 0.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class NoSecretDataModel extends DataBaseModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private NoSecretAccountInfo bizAccount;

    public NoSecretAccountInfo getBizAccount() {
        return bizAccount;
    }

    @Keep
    public static class NoSecretAccountInfo implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * A plain int, so a missing id reads as 0.
         */
        private int id;

        private String login;

        private String loginPhone;

        private String name;

        private String contact;

        public int getId() {
            return id;
        }

        public String getLogin() {
            return login;
        }

        public String getLoginPhone() {
            return loginPhone;
        }

        public String getName() {
            return name;
        }

        public String getContact() {
            return contact;
        }
    }
}
