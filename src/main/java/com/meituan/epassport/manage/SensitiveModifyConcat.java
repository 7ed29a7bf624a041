/*
 * Contract between the sensitive-info editing screen and its presenter. The presenter receives new
 * login, name or contact values and answers through the view's progress and result callbacks.
 */
package com.meituan.epassport.manage;

import java.util.Map;

public interface SensitiveModifyConcat {
    interface View {
        void showProgress();

        void dissProgress();

        void onSuccess();

        void onFail(String message);

        boolean isAlive();
    }

    interface Presenter {
        void destroy();

        void modifyLogin(String login);

        void modifyName(String name);

        void modifyContact(String contact);

        void modify(Map<String, String> map);
    }
}
