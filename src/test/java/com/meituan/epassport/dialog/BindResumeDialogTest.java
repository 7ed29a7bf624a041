/*
 * Feeds a 1018 ServerException into BindResumeDialog.errorResume, which shows a dialog in the
 * activity under the tag "resumeDialog". Tapping the left button must end the stream with that
 * same error.
 */
package com.meituan.epassport.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.network.errorhanding.ServerException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * The dialog that asks before a forced bind when the server answers 1018.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindResumeDialogTest {

    @Test
    public void cancellingTheDialogHandsBackTheServerError() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServerException error = new ServerException(1018, "bound to another account");
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        // The continuation supplier gives an empty Observable, so the error can only reach the
        // subscriber through the cancel path.
        BindResumeDialog.<Object>errorResume(error, activity, Observable::empty).subscribe(subscriber);
        // Drains the main looper so the dialog's fragment transaction commits before the tag
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();

        ((BindResumeDialog) activity.getSupportFragmentManager().findFragmentByTag("resumeDialog")).getLeftBtn().performClick();
        // Drains the looper again so the button's result reaches the subscriber before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // assertError compares by equals, so for this exception it requires the very instance
        // passed in.
        subscriber.assertError(error);
    }
}
