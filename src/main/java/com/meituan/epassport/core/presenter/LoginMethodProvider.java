/*
 * Wraps three flows behind one small lifecycle interface: account and password login, mobile
 * number and SMS code login, and sending an SMS code. A screen holds a provider, feeds it input
 * through invoke, and forwards its pause and destroy events. Each nested class builds its
 * presenter once, in its constructor, through LoginPresenterFactory, which picks the concrete
 * presenter from the view's mode. invoke first calls Utils.checkMainThread. The two login classes
 * then reach the presenter only when Utils.checkEmptyString returns false for their required
 * fields. onPause calls the presenter's unSubscribe, and onDestroy calls the presenter's
 * onDestroy.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * T is the input model an implementation accepts in invoke: MobileLoginInfo, AccountLoginInfo or
 * RetrieveInfo.
 */
public interface LoginMethodProvider<T> {

    void invoke(T t);

    void onPause();

    void onDestroy();

    /**
     * Mobile number plus SMS code login, backed by whatever AbsMobilePresenter
     * LoginPresenterFactory.produceMobilePresenter returns for the view's mode.
     */
    class Mobile implements LoginMethodProvider<MobileLoginInfo> {
        /**
         * Passed to every PatchProxy.isSupport check in this class to decide whether a method's
         * own body runs or the call goes to PatchProxy.accessDispatch instead.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Assigned only in the constructor's else branch, so it stays null when the constructor
         * call is dispatched through PatchProxy.
         */
        private AbsMobilePresenter mobilePresenter;

        public Mobile(ViewControllerOwner<BizApiResponse<User>> view) {
            // When isSupport returns true, the constructor is handed to accessDispatch and this
            // class does not create the presenter itself.
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "dcd1c3b55f8fc7e725ab8c4124ffd825", 6917529027641081856L, new Class[]{ViewControllerOwner.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "dcd1c3b55f8fc7e725ab8c4124ffd825", new Class[]{ViewControllerOwner.class}, void.class);
            } else {
                mobilePresenter = LoginPresenterFactory.produceMobilePresenter(view);
            }
        }

        @Override
        public void invoke(MobileLoginInfo mobileLoginInfo) {
            if (PatchProxy.isSupport(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "689d92494aa40bf4b208a0a1102f7a88", 4611686018427387904L, new Class[]{MobileLoginInfo.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "689d92494aa40bf4b208a0a1102f7a88", new Class[]{MobileLoginInfo.class}, void.class);
            } else {
                // Runs ahead of the field check, so it applies to every call, including calls with
                // empty input.
                Utils.checkMainThread();
                // Both the mobile number and the SMS code go to checkEmptyString; when it returns
                // true the call ends here, with no request and no callback to the view from this
                // method.
                if (!Utils.checkEmptyString(mobileLoginInfo.getMobile(), mobileLoginInfo.getSmsCode())) {
                    mobilePresenter.execute(mobileLoginInfo);
                }
            }
        }

        @Override
        public void onPause() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af8729b1fcae78fc1f331b64eeb4ce22", 4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af8729b1fcae78fc1f331b64eeb4ce22", new Class[0], void.class);
            } else {
                // Assumes the constructor created the presenter; there is no null check on this
                // path.
                mobilePresenter.unSubscribe();
            }
        }

        @Override
        public void onDestroy() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6dcd761246367814d264a67c72f10828", 4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6dcd761246367814d264a67c72f10828", new Class[0], void.class);
            } else if (mobilePresenter != null) {
                mobilePresenter.onDestroy();
            }
        }
    }


    /**
     * Account name and password login; same structure as Mobile, with the presenter coming from
     * produceAccountPresenter.
     */
    class Account implements LoginMethodProvider<AccountLoginInfo> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays null if the constructor call is dispatched through PatchProxy, which onDestroy
         * checks for.
         */
        private AbsAccountPresenter accountPresenter;

        public Account(ViewControllerOwner<BizApiResponse<User>> mView) {
            if (PatchProxy.isSupport(new Object[]{mView}, this, changeQuickRedirect, false, "936ccdfc85acbfe0c75cfa2187e2aa83", 6917529027641081856L, new Class[]{ViewControllerOwner.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{mView}, this, changeQuickRedirect, false, "936ccdfc85acbfe0c75cfa2187e2aa83", new Class[]{ViewControllerOwner.class}, void.class);
            } else {
                accountPresenter = LoginPresenterFactory.produceAccountPresenter(mView);
            }
        }

        @Override
        public void invoke(AccountLoginInfo accountLoginInfo) {
            if (PatchProxy.isSupport(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "aa35a8760fb2936cbaf3d15142c9c25e", 4611686018427387904L, new Class[]{AccountLoginInfo.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "aa35a8760fb2936cbaf3d15142c9c25e", new Class[]{AccountLoginInfo.class}, void.class);
            } else {
                Utils.checkMainThread();
                // Login name and password must both pass checkEmptyString; otherwise execute is
                // not called.
                if (!Utils.checkEmptyString(accountLoginInfo.getLogin(), accountLoginInfo.getPassword())) {
                    accountPresenter.execute(accountLoginInfo);
                }
            }
        }

        @Override
        public void onPause() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f992ac6970d340ebb4e0686610783440", 4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f992ac6970d340ebb4e0686610783440", new Class[0], void.class);
            } else {
                // Assumes accountPresenter was built in the constructor.
                accountPresenter.unSubscribe();
            }
        }

        @Override
        public void onDestroy() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fcfb8252b1079fddd3509d39f5b7c1e7", 4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fcfb8252b1079fddd3509d39f5b7c1e7", new Class[0], void.class);
            } else if (accountPresenter != null) {
                accountPresenter.onDestroy();
            }
        }
    }

    /**
     * Sends an SMS verification code; its view is typed to SendSmsResult rather than a user
     * response, and its presenter comes from produceSendSMSPresenter.
     */
    class Message implements LoginMethodProvider<RetrieveInfo> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Typed on SendSmsResult for the response and RetrieveInfo for the input, matching what
         * produceSendSMSPresenter returns.
         */
        private AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> sendSMSPresenter;

        public Message(ViewControllerOwner<SendSmsResult> view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "345bdd345f96e49a4e2c5289ec1ada94", 6917529027641081856L, new Class[]{ViewControllerOwner.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "345bdd345f96e49a4e2c5289ec1ada94", new Class[]{ViewControllerOwner.class}, void.class);
            } else {
                sendSMSPresenter = LoginPresenterFactory.produceSendSMSPresenter(view);
            }
        }

        @Override
        public void invoke(RetrieveInfo info) {
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "05a9c11b0928caf1ebbe9ea0ac3630f2", 4611686018427387904L, new Class[]{RetrieveInfo.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "05a9c11b0928caf1ebbe9ea0ac3630f2", new Class[]{RetrieveInfo.class}, void.class);
            } else {
                Utils.checkMainThread();
                // There is no empty-field check here, and execute takes no arguments, so every
                // call that passes checkMainThread reaches the presenter.
                sendSMSPresenter.execute();
            }
        }

        @Override
        public void onPause() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8346bc20151ea548bc804e3a302e45bc", 4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8346bc20151ea548bc804e3a302e45bc", new Class[0], void.class);
            } else {
                sendSMSPresenter.unSubscribe();
            }
        }

        @Override
        public void onDestroy() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "012ead14652ff9402a402fcc2a1cf8bc", 4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "012ead14652ff9402a402fcc2a1cf8bc", new Class[0], void.class);
            } else if (sendSMSPresenter != null) {
                sendSMSPresenter.onDestroy();
            }
        }
    }
}
