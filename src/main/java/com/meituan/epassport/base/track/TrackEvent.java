/*
 * Holds page-id, cid and bid string constants grouped by account flow in nested interfaces; as
 * interface fields they are implicitly public static final.
 */
package com.meituan.epassport.base.track;

public interface TrackEvent {

    interface Login {
        // 登陆页
        String PAGE_ID_LOGIN = "40629608";

        // 密码登陆方式点击立即登录
        String CLICK_CID_LOGIN_PWD = "c_zh5uep1k";
        String CLICK_BID_LOGIN_PWD = "b_6ciybp5j";

        // 获取验证码登陆方式点击立即登录
        String CLICK_CID_LOGIN_CAPTCHA = "c_zh5uep1k";
        /**
         * The password and captcha login clicks share the same cid "c_zh5uep1k", so the two login
         * methods differ only by their bid.
         */
        String CLICK_BID_LOGIN_CAPTCHA = "b_ne4kyo73";
    }

    /**
     * Covers two register pages, normal and waimai-domain, each with its own page id and SHOW_CID
     * plus the bids for its clicks.
     */
    interface Register {
        // 注册页面
        String PAGE_ID_NORMAL_REGISTER = "40629386";
        // 注册页面c_cid
        String SHOW_CID_NORMAL_REGISTER = "c_ixt46yhz";
        // 注册页面b_bid
        String CLICK_BID_NORMAL_REGISTER_BACK = "b_d4hfacso";
        // 注册页面——同意并注册b_bid
        String CLICK_BID_NORMAL_REGISTER_AGREE_AND_REGITER = "b_ldu4k6qk";
        // 外卖域注册页面
        String PAGE_ID_WAIMAI_REGISTER = "40629449";
        // 注册页面c_cid
        String SHOW_CID_WAIMAI_REGISTER = "c_iydqno8j";
        // 注册页面——发送短信
        String CLICK_BID_WAIMAI_REGISTER_SEND_SMS = "b_o48097xs";
        // 注册页面——账号密码
        String CLICK_BID_WAIMAI_REGISTER_LOGIN_BY_PWD = "b_dhj1scn4";
        // 注册页面——验证码登录
        String CLICK_BID_WAIMAI_REGISTER_LOGIN_BY_SMS = "b_tehpo78b";
    }

    /**
     * Covers three pages: account input, phone verification and password reset. Each has a page id
     * and a SHOW_CID, plus a service-click bid on the phone page and a success bid on the reset
     * page.
     */
    interface ForgotPassword {
        String PAGE_ID_INPUT_ACCOUNT = "40629561";

        String SHOW_CID_INPUTACCOUNT = "c_urq7mieh";


        String PAGE_ID_VERIFICATION_PHONE = "40629565";

        String SHOW_CID_VERIFICATION_PHONE = "c_fas57u0t";

        String VERIFICATION_PHONE_BID_SERVICE_CLICK = "b_eco_e5cdrrmb_mc";


        String PAGE_ID_RESET_PASSWORD = "40629573";

        String SHOW_CID_RESET_PASSWORD = "c_r9unl5q4";

        String SHOW_BID_RESET_PASSWORD_SUCCESS = "b_0kxsp3ib";
    }


    /**
     * Field names repeat across the nested interfaces with different values, so callers must
     * qualify them. For example, ForgotPassword.PAGE_ID_VERIFICATION_PHONE is "40629565" but
     * ForgotBizNumber.PAGE_ID_VERIFICATION_PHONE is "40629537".
     */
    interface ForgotBizNumber {
        String PAGE_ID_VERIFICATION_PHONE = "40629537";

        String SHOW_CID_VERIFICATION_PHONE = "c_30t2kapa";

        String PAGE_ID_SELECT_ACCOUNT_AND_NUMBER = "40629545";

        String SHOW_CID_SELECT_ACCOUNT_AND_NUMBER = "c_8ru3gypf";
    }

    interface ForgotAccountAndPassword {
        String PAGE_ID_VERIFICATION_PHONE = "40629587";

        String SHOW_CID_VERIFICATION_PHONE = "c_zcfttpbk";

        String VERIFICATION_PHONE_BID_INACTIVE_PHONE_CLICK = "b_eco_9tffu3pf_mc";

        String PAGE_ID_SELECT_ACCOUNT = "40629592";

        String SHOW_CID_SELECT_ACCOUNT = "c_f67equv8";

        String PAGE_ID_RESET_PASSWORD = "40629595";

        String SHOW_CID_RESET_PASSWORD = "c_pgewb66i";

        /**
         * Has the same name as ForgotPassword.SHOW_BID_RESET_PASSWORD_SUCCESS but a different
         * value, "b_pjocosgo" versus "b_0kxsp3ib".
         */
        String SHOW_BID_RESET_PASSWORD_SUCCESS = "b_pjocosgo";

    }


}
