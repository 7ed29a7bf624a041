package com.meituan.android.mrn.debug.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.common.AppContextGetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRNDebugModulesTest {

    /** Records what a module hands back to JS. */
    static class RecordingPromise implements Promise {
        Object resolved = "unset";
        Throwable rejected;

        public void resolve(Object value) { resolved = value; }
        public void reject(String code, String message) { rejected = new Exception(message); }
        public void reject(String code, Throwable e) { rejected = e; }
        public void reject(String code, String message, Throwable e) { rejected = e; }
        public void reject(String message) { rejected = new Exception(message); }
        public void reject(Throwable e) { rejected = e; }
    }

    @Test
    public void storageModuleResolvesBundleDownloadDirOnceMrnHasItsContext() {
        Application app = RuntimeEnvironment.getApplication();
        MRNStorageManagerModule module = new MRNStorageManagerModule(new ReactApplicationContext(app));

        AppContextGetter.setContext(null);
        RecordingPromise before = new RecordingPromise();
        module.getBundleDownloadDir(before);
        assertTrue(before.rejected instanceof IllegalStateException);

        AppContextGetter.setContext(app);
        RecordingPromise after = new RecordingPromise();
        module.getBundleDownloadDir(after);
        File dir = new File((String) after.resolved);
        assertEquals(app.getFilesDir(), dir.getParentFile());
        assertTrue(dir.isDirectory());
    }

    @Test
    public void optimizerNodeModuleResolvesNullWithoutActivity() {
        MRNObtainOptimizerNodeModule module = new MRNObtainOptimizerNodeModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        RecordingPromise promise = new RecordingPromise();
        module.obtainOptimizerNode(promise);
        assertNull(promise.resolved);
        assertNull(promise.rejected);
    }
}
