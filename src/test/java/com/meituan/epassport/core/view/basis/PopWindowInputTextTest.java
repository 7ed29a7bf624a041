/*
 * Builds PopWindowInputText on the bare Application context and attaches two accounts. The list
 * must be kept even though the field has no popup there.
 */
package com.meituan.epassport.core.view.basis;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The drop-down input field outside a FragmentActivity, where it has no popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopWindowInputTextTest {

    @Test
    public void accountsAttachWithoutPopup() {
        // The Application is not a FragmentActivity, so the field is built without its popup.
        PopWindowInputText input = new PopWindowInputText(RuntimeEnvironment.getApplication());
        input.attachDataSource(Arrays.asList("user1", "user2"));
        // Two entries were attached, so the list must not be empty.
        assertFalse(input.isListEmpty());
    }
}
