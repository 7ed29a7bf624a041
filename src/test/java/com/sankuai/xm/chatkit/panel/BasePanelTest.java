package com.sankuai.xm.chatkit.panel;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A panel is created on the context it is given and binds the chat's input box. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasePanelTest {

    @Test
    public void panelIsCreatedOnItsContextAndBindsTheInputBox() {
        Context context = RuntimeEnvironment.getApplication();
        BasePanel<Object> panel = new BasePanel<Object>(context) {
        };
        EditText input = new EditText(context);
        panel.setBindEditText(input);

        assertSame(context, panel.getContext());
        assertSame(input, panel.editText);
    }
}
