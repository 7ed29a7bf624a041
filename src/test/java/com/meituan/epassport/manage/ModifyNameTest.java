/*
 * Installs the SDK with a type-default params proxy, opens EPassportModifyNameActivity, and taps
 * complete with the name field untouched. The refusal is read from the snackbar text view, so the
 * message must be shown in the activity's own view tree.
 */
package com.meituan.epassport.manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.manage.modifyname.EPassportModifyNameActivity;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The account's change-name screen: an empty new name is refused on the spot, with no request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModifyNameTest {

    @Test
    public void emptyNameIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // A debug host logs to logcat, which keeps the network log of other tests untouched.
        EPassportSdkManager.setDebug(true);
        // Int methods return 0, boolean methods false and all others an empty string, so no
        // primitive return meets a null.
        EPassportSdkManager.install(app, (IRequiredParams) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IRequiredParams.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? false : ""));
        // Built with a plain intent and no extras, and the field is left untouched.
        EPassportModifyNameActivity activity = Robolectric.buildActivity(EPassportModifyNameActivity.class).setup().get();
        activity.findViewById(R.id.new_name_complete_button).performClick();
        // Runs what the click queued on the main looper, so the snackbar view exists before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // Android 7+ shows the message as a snackbar in the screen.
        TextView message = activity.findViewById(android.support.design.R.id.snackbar_text);
        // If no snackbar had appeared, the lookup would return null and the test would fail here
        // on getText rather than on the comparison.
        assertEquals("新联系人姓名不可为空", message.getText().toString());
    }
}
