/*
 * The sign-up reply has no setters, so its values come only from the parsed response. The nested
 * record is also the bare reply type of the sub-account query in EPassportApi.
 */
package com.meituan.epassport.libcore.network.bean;

import java.io.Serializable;

/**
 * Reply of the sub-account sign-up; its BizAcctInfoTOBean is the sub-account's own record,
 * which the modify screen also queries on its own.
 */
public class SubAccountBean implements Serializable {

    /**
     * Null when the reply has no record, since nothing else sets it.
     */
    private BizAcctInfoTOBean bizAcctInfoTO;

    public BizAcctInfoTOBean getBizAcctInfoTO() {
        return bizAcctInfoTO;
    }

    /**
     * A sub-account as the server describes it: login, name, bound phone and the phone's
     * international code.
     */
    public static class BizAcctInfoTOBean implements Serializable {
        private String login;
        private String name;
        private String phone;
        /**
         * Held as a string here, while BizInfoResult holds its international code as an int.
         */
        private String interCode;

        public String getLogin() {
            return login;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getInterCode() {
            return interCode;
        }
    }
}
