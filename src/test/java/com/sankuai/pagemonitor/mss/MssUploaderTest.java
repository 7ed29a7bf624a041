/*
 * Exercises the Mss upload path with an authorisation callback that refuses to sign, and the
 * client-side checks putBucket makes before sending anything. The upload runs on its own thread
 * while the test thread drives Robolectric's main looper, so both sides can progress. The bucket
 * test needs no such loop because its errors arrive before putBucket returns.
 */
package com.sankuai.pagemonitor.mss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.android.mss.Mss;
import com.meituan.android.mss.MssAuthorizationCallback;
import com.meituan.android.mss.MssCompletedCallback;
import com.meituan.android.mss.bucket.PutBucketRequest;
import com.meituan.android.mss.net.MssResult;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MssUploaderTest {

    /** The upload asks the authorisation callback to sign it; a refusal ends as the failure text. */
    @Test
    public void uploadSignsThroughCallbackAndReportsRefusal() throws Exception {
        ContextSingleton.bindInstance(RuntimeEnvironment.getApplication());
        final List<String> descriptions = new ArrayList<>();
        // Each string the client asks to have signed is kept, and returning null refuses the
        // signature.
        Mss.init(RuntimeEnvironment.getApplication(), new MssAuthorizationCallback() {
            @Override
            public String request(String description) {
                descriptions.add(description);
                return null;
            }
        });
        final File image = File.createTempFile("page", ".png");
        // The upload runs in a FutureTask on a separate thread so that the test thread stays free
        // to drive the main looper.
        FutureTask<String> upload = new FutureTask<>(() -> MssUploader.upload(image.getPath(), "1.0", 0.3f));
        new Thread(upload).start();
        // Idling the main looper every 10 ms lets any work the upload posts there run while the
        // test thread waits for the task.
        while (!upload.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The task is already done at this point, so the one-second limit only guards the get.
        String result = upload.get(1, TimeUnit.SECONDS);
        assertTrue(result, result.startsWith("onFailure: clientException:"));
        // Exactly one description means the refusal is not retried. That description begins with
        // the method, an empty line and the content type, and it names a resource under
        // /page-monitor-android/.
        assertEquals(1, descriptions.size());
        assertTrue(descriptions.get(0), descriptions.get(0).startsWith("PUT\n\nimage/png\n"));
        assertTrue(descriptions.get(0), descriptions.get(0).contains("\n/page-monitor-android/"));
    }

    /** Bad bucket names and access rules are refused locally with client error code 1. */
    @Test
    public void putBucketChecksNameThenAcl() {
        Mss.init(RuntimeEnvironment.getApplication(), "key", "secret");
        final List<MssError> errors = new ArrayList<>();
        MssCompletedCallback<MssResult, MssError> callback = new MssCompletedCallback<MssResult, MssError>() {
            @Override
            public void onSuccess(MssResult result) {
            }

            @Override
            public void onFailure(MssError error) {
                errors.add(error);
            }
        };
        // The upper-case letter makes the first name invalid. The second name is valid, but its
        // access rule public is refused.
        Mss.putBucket(new PutBucketRequest("My-bucket", "private"), callback);
        Mss.putBucket(new PutBucketRequest("my-bucket", "public"), callback);
        // Both errors are in the list straight after the calls, so the checks fail locally and
        // synchronously, before any request goes out.
        assertEquals(2, errors.size());
        assertEquals(1, errors.get(0).clientException.code);
        assertEquals("bucket命名不规范", errors.get(0).clientException.getException().getMessage());
        assertEquals("acl输入不合法", errors.get(1).clientException.getException().getMessage());
    }
}
