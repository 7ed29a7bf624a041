/*
 * Pairs a map-based resetPassword request and an onDestroy with a view that learns of success
 * through resetSuccess.
 */
package com.meituan.epassport.modules.password.contract;

import java.util.Map;

public interface ResetPasswordConstract {

    interface Presenter {

        void resetPassword(Map<String,String> requestMap);

        void onDestroy();

    }

    interface View extends FindPasswordBaseView {

        void resetSuccess();
    }
}
