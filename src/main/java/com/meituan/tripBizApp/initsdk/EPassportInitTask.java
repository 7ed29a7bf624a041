/*
 * Installs the SDK first, then the account manager, then runs signOn once, and registers the hooks
 * last. This way BaseConfig is filled from any stored account at start and refilled after each
 * sign-in or sign-up. Every hook returns false except the privacy click, which returns true once
 * it has opened the policy page itself. signOn is the only code here that writes BaseConfig.userId
 * and accountName.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.base.BaseConfig;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.plugins.callbacks.EPassportLoginHook;
import com.meituan.epassport.base.plugins.callbacks.EPassportSignUpHook;
import com.meituan.epassport.base.theme.EPassportTheme;
import com.meituan.epassport.manage.EPassportAccountManager;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.tripBizApp.PrivacyActivity;
import com.meituan.tripBizApp.R;

/**
 * Sets up the account SDK (EPassport), and keeps BaseConfig's account fields (which requests and web
 * pages carry, and which logout clears) on the signed-in account: at start and on each sign-in or
 * sign-up. The sign-up screen's consent line names the app's privacy policy and opens its page.
 */
public class EPassportInitTask extends InitTask {

    public EPassportInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
        EPassportSdkManager.install(application, new EPassportTheme.Builder(application)
                .privacyText(PrivacyActivity.PRIVACY_POLICY)
                .privacyTextColor(application.getResources().getColor(R.color.trip_biz_privacy_policy)).build(),
                new AppParams(application));
        EPassportAccountManager.init();
        // Copies an account stored by an earlier session into BaseConfig before anything reads it,
        // without waiting for a new sign-in.
        signOn();
        EPassportSdkPlugins.registerEPassportLoginHook(new EPassportLoginHook() {
            @Override
            public boolean onLoginSuccess(FragmentActivity activity, TokenBaseModel model) {
                signOn();
                return false;
            }

            @Override
            public boolean onLoginSuccess(FragmentActivity activity, TokenBaseModel model, int accountType, String mobile) {
                signOn();
                return false;
            }
        });
        EPassportSdkPlugins.registerEPassportSignUpHook(new EPassportSignUpHook() {
            @Override
            public boolean onSignUpSuccess(FragmentActivity activity, TokenBaseModel model) {
                signOn();
                return false;
            }

            @Override
            public boolean onPrivacyClick(FragmentActivity activity) {
                // Opens the policy url in whatever app handles ACTION_VIEW.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PrivacyActivity.PRIVACY_POLICY_URL)));
                return true;
            }
        });
    }

    /** The account store's account, once sign-in has stored its token. */
    private static void signOn() {
        // Checks the token in the account store. A null or empty token copies nothing and leaves
        // the earlier BaseConfig values in place.
        if (!TextUtils.isEmpty(EPassportPersistUtil.getToken())) {
            User user = EPassportPersistUtil.getAccount();
            // The id is turned into a string, so 12345 becomes "12345", the form
            // LoginInfo.getAcctId passes on. A null login name is stored as "".
            BaseConfig.userId = String.valueOf(user.getBizAcctId());
            BaseConfig.accountName = user.getLogin() == null ? "" : user.getLogin();
        }
    }

    /**
     * The app's account SDK settings. The merchant keys are issued per deployment and are not part
     * of the sources, so they stay empty here.
     */
    private static final class AppParams implements IRequiredParams {
        /**
         * Kept only for getSsoTitle, which reads the app's label each time it is called.
         */
        private final Application application;

        AppParams(Application application) {
            this.application = application;
        }

        @Override
        public String getPartKey() {
            return "";
        }

        @Override
        public int getPartType() {
            return 0;
        }

        @Override
        public String getAppKey() {
            return "";
        }

        @Override
        public String getAppSecret() {
            return "";
        }

        @Override
        public String getSubBrandWaimaiAppKey() {
            return "";
        }

        @Override
        public String getSubBrandWaimaiAppSecret() {
            return "";
        }

        @Override
        public String getFingerPrint() {
            return "";
        }

        @Override
        public String getBizServicePhone() {
            return "";
        }

        @Override
        public String getBizLine() {
            return "";
        }

        @Override
        public String getLanguageEnv() {
            return "";
        }

        @Override
        public String getInterCodeEnv() {
            return "";
        }

        @Override
        public String getAppVersion() {
            // Read from BaseConfig on every call, so the SDK sees whatever BaseConfig holds at
            // that moment.
            return BaseConfig.versionName;
        }

        @Override
        public boolean getLogDebug() {
            return false;
        }

        @Override
        public String getUUID() {
            return BaseConfig.uuid;
        }

        @Override
        public int getBgSource() {
            return 0;
        }

        @Override
        public String getSsoTitle() {
            // labelRes must be a string resource id. When the label is a literal instead, labelRes
            // is 0 and getString throws.
            return application.getString(application.getApplicationInfo().labelRes);
        }
    }
}
