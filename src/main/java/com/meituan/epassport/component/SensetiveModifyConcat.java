/*
 * Pairs a view with a presenter. The presenter takes the changed fields as a string map, the view
 * shows progress and the outcome, isAlive is asked of the view, and destroy ends the presenter.
 */
package com.meituan.epassport.component;

import java.util.HashMap;

/**
 * The dialog that makes an account change its sensitive login, name or contact, and its
 * presenter.
 */
public interface SensetiveModifyConcat {

    interface View {
        void showProgress();

        void dissProgress();

        void onSuccess();

        void onFail(String msg);

        boolean isAlive();
    }

    interface Presenter {
        void modify(HashMap<String, String> map);

        void destroy();
    }
}
