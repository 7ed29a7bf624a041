/*
 * Builds two login screens under Robolectric after installing the SDK with a theme whose id is
 * AppCompat's. For each screen it checks that a shown text view has the same colour as a fresh
 * inflation of the same layout from that activity. The two nested subclasses make the abstract
 * screens buildable, with empty hooks. The @Before install runs before each screen is created, so
 * the theme is in place when it inflates.
 */
package com.meituan.epassport.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.component.register.AbsPrettyRegisterActivity;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.theme.EPassportTheme;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The login screens inflate their views with the host's custom theme. The test screens leave out
 * addControllerView, whose insert index the placeholder layouts' empty root can't take.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginThemeTest {

    /**
     * Makes the abstract pretty login screen instantiable; register navigation and result
     * callbacks are left empty because only inflation is checked.
     */
    public static class PrettyLogin extends AbsPrettyLoginActivity {
        @Override public void addControllerView(View view) { }
        @Override public Class<? extends AbsPrettyRegisterActivity> intentActivity() { return null; }
        @Override public boolean onRegisterClick(View view) { return false; }
        @Override public void onSuccess(User data) { }
        @Override public void onFailure(EpassportException exception) { }
    }

    /**
     * The same for the V2 screen, which needs only the controller hook and the two result
     * callbacks.
     */
    public static class V2Login extends V2LoginActivity {
        @Override public void addControllerView(View view) { }
        @Override public void onSuccess(User t) { }
        @Override public void onFailure(EpassportException e) { }
    }

    @Before
    public void installWithCustomTheme() {
        // Every int method returns 0, every boolean method false, and any other type an empty
        // string.
        EPassportSDK.IRequiredParams params = (EPassportSDK.IRequiredParams) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{EPassportSDK.IRequiredParams.class}, (proxy, method, args) ->
                        method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : "");
        // Only getThemeId is overridden, naming AppCompat's theme as the custom one.
        EPassportSDK.getInstance().install(RuntimeEnvironment.getApplication(), new EPassportTheme() {
            @Override
            public int getThemeId() {
                return R.style.Theme_AppCompat;
            }
        }, params);
        // The V2 screen's action bar reads the base SDK's theme.
        com.meituan.epassport.base.theme.BizThemeManager.THEME =
                new com.meituan.epassport.base.theme.EPassportTheme.Builder(RuntimeEnvironment.getApplication()).build();
    }

    /** A shown text has the colour that the same layout gets when inflated now, under the screen's theme. */
    private static void assertThemed(Activity activity, int layoutId, int textId) {
        // Inflating from the activity uses its themed context, so this colour is what the screen's
        // theme resolves for the layout; the null parent leaves the view unattached.
        TextView fresh = LayoutInflater.from(activity).inflate(layoutId, null).findViewById(textId);
        assertEquals(fresh.getCurrentTextColor(), ((TextView) activity.findViewById(textId)).getCurrentTextColor());
    }

    @Test
    public void prettyLoginInflatesWithCustomTheme() {
        // create runs onCreate only, so the layout must be in place by the end of onCreate for the
        // lookup to find the text view.
        assertThemed(Robolectric.buildActivity(PrettyLogin.class).create().get(), R.layout.pretty_activity_login, R.id.forget_account_tv);
    }

    @Test
    public void v2LoginInflatesWithCustomTheme() {
        // username is the text view compared on the V2 layout.
        assertThemed(Robolectric.buildActivity(V2Login.class).create().get(), R.layout.v2_activity_login, R.id.username);
    }
}
