/*
 * Groups tracking identifiers by flow as string constants in nested interfaces, so every field is
 * implicitly public static final. PAGE_ID values are numeric strings, while the other values carry
 * the b_ or c_ prefix that StatUtil.onClick documents for its modeName and nm arguments.
 */
package com.meituan.epassport.track;

public interface TrackEvent {

    /**
     * BID constants tell captcha clicks apart from password clicks; pass them as modeName and the
     * CID as nm.
     */
    interface Login {
        String PAGE_ID_LOGIN = "40629608";
        String CLICK_BID_LOGIN_CAPTCHA = "b_ne4kyo73";
        String CLICK_BID_LOGIN_PWD = "b_6ciybp5j";
        String CLICK_CID_LOGIN_PWD = "c_zh5uep1k";
        String CLICK_CID_LOGIN_CAPTCHA = "c_zh5uep1k";
    }

    /**
     * Each of the two register flows has its own page id and its own SHOW_CID, plus CLICK_BID
     * values for the buttons on that page.
     */
    interface Register {
        String PAGE_ID_NORMAL_REGISTER = "40629386";
        String SHOW_CID_NORMAL_REGISTER = "c_ixt46yhz";
        String CLICK_BID_NORMAL_REGISTER_BACK = "b_d4hfacso";
        String CLICK_BID_NORMAL_REGISTER_AGREE_AND_REGITER = "b_ldu4k6qk";

        String PAGE_ID_WAIMAI_REGISTER = "40629449";
        String SHOW_CID_WAIMAI_REGISTER = "c_iydqno8j";
        String CLICK_BID_WAIMAI_REGISTER_SEND_SMS = "b_o48097xs";
        String CLICK_BID_WAIMAI_REGISTER_LOGIN_BY_SMS = "b_tehpo78b";
        String CLICK_BID_WAIMAI_REGISTER_LOGIN_BY_PWD = "b_dhj1scn4";
    }

    /**
     * A three-step flow in which each PAGE_ID is paired with a SHOW_CID for the same step; the
     * success id is a b_ value, so it fits the modeName slot.
     */
    interface ForgotPassword {
        String PAGE_ID_INPUT_ACCOUNT = "40629561";
        String SHOW_CID_INPUTACCOUNT = "c_urq7mieh";
        String PAGE_ID_VERIFICATION_PHONE = "40629565";
        String SHOW_CID_VERIFICATION_PHONE = "c_fas57u0t";
        String PAGE_ID_RESET_PASSWORD = "40629573";
        String SHOW_CID_RESET_PASSWORD = "c_r9unl5q4";
        String SHOW_BID_RESET_PASSWORD_SUCCESS = "b_0kxsp3ib";
    }

    interface ForgotBizNumber {
        String PAGE_ID_VERIFICATION_PHONE = "40629537";
        String SHOW_CID_VERIFICATION_PHONE = "c_30t2kapa";
        String PAGE_ID_SELECT_ACCOUNT_AND_NUMBER = "40629545";
        String SHOW_CID_SELECT_ACCOUNT_AND_NUMBER = "c_8ru3gypf";
    }

    /**
     * Same pairing as ForgotPassword, but all ids are listed before the cids.
     */
    interface ForgotAccountAndPassword {
        String PAGE_ID_VERIFICATION_PHONE = "40629587";
        String PAGE_ID_SELECT_ACCOUNT = "40629592";
        String PAGE_ID_RESET_PASSWORD = "40629595";
        String SHOW_CID_VERIFICATION_PHONE = "c_zcfttpbk";
        String SHOW_CID_SELECT_ACCOUNT = "c_f67equv8";
        String SHOW_CID_RESET_PASSWORD = "c_pgewb66i";
        String SHOW_BID_RESET_PASSWORD_SUCCESS = "b_pjocosgo";
    }

}
