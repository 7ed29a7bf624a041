/*
 * Registers a previewer class name under the previewer key in the app's manifest meta-data and
 * initialises ProxyManager. It then asks the preview builder to show an empty list. The next
 * started activity must carry the previewer's action, and the uuid and chat activity id that were
 * set on the builder, under UUID and CHAT_ACTIVITY_ID. No crypto entry is registered, so the
 * crypto proxy is expected to report that a path is not an encrypted file.
 */
package com.sankuai.xm.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.tripBizApp.R;
import com.sankuai.xm.integration.crypto.CryptoProxy;
import com.sankuai.xm.integration.mediapreviewer.MediaPreviewBuilder;
import com.sankuai.xm.integration.mediapreviewer.MediaPreviewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The SDK's proxies come from the host's manifest meta-data; an absent one falls back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProxyManagerTest {

    @Test
    public void previewRunsThroughTheManifestsPreviewerAndCryptoFallsBackToPlainFiles() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString(app.getString(R.string.xm_sdk_integration_media_previewer), MediaPreviewer.class.getName());
        // The meta-data is written into the shadow package info before ProxyManager.init runs, so
        // it is already in place when init reads the application info.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        ProxyManager.init(app);

        MediaPreviewBuilder.create(app).setUuid("u2").setChatActivityId("chat7").show(Collections.emptyList());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.sankuai.xm.integration.mediapreviewer.preview.PreviewActivity", started.getAction());
        assertEquals("u2", started.getStringExtra("UUID"));
        assertEquals("chat7", started.getStringExtra("CHAT_ACTIVITY_ID"));
        assertFalse(CryptoProxy.getInstance().isEncryptedFile("/none"));
    }
}
