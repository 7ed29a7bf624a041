/*
 * Pairs the change-password view with its presenter; on failure the view receives the whole
 * response, not just a message.
 */
package com.meituan.epassport.modules.reset.password;

import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;

/**
 * The change-password screen and its presenter.
 */
public interface ChangePwdContract {

    interface View {
        void showProgress(boolean show);

        /**
         * Takes a string resource id, not text.
         */
        void showToast(int messageRes);

        void changeSuccess();

        void changeFailed(BizApiResponse<IntResult> response);
    }

    interface Presenter {
        void changePassword(String oldPwd, String newPwd);

        void unSubscribe();
    }
}
