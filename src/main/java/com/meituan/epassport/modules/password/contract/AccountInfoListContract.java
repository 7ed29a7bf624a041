/*
 * Request and response pair for an account list: getAccountInfo takes a string map, and the view
 * answers through onAccountInfo with an AccInfo.
 */
package com.meituan.epassport.modules.password.contract;

import com.meituan.epassport.modules.password.model.AccInfo;

import java.util.Map;

public interface AccountInfoListContract {

    interface Presenter {

        void getAccountInfo(Map<String , String> requestMap);

        void onDestroy();
    }

    interface View extends FindPasswordBaseView {

        void onAccountInfo(AccInfo infos);
    }
}
