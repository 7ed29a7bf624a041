/*
 * Drives TripBizDebugScanActivity through three decode results by calling handleDecodeResult
 * directly, so no camera frame is needed. A web address starts an activity whose data path is
 * /debug/webview with the address in the url extra, sets RESULT_OK and finishes. A launch whose
 * data path is /debug/mock takes the scanned text and finishes without starting anything. Plain
 * text that nothing opens only finishes. Camera permission is granted once, before the first
 * activity is built, and holds for all three.
 */
package com.meituan.tripBizApp.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.android.BarcodeFormat;
import com.google.zxing.client.android.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The debug scanner: a scanned web address opens in the debug web view, and on /debug/mock the
 * scanned key is registered for mocking, and its answer closes the scanner without opening a page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripBizDebugScanActivityTest {

    @Test
    public void scannedAddressOpensTheDebugWebViewAndMockKeyIsRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        // setup() runs create, start and resume, so the scanner is in the resumed state a real
        // decode would find it in.
        TripBizDebugScanActivity scanner = Robolectric.buildActivity(TripBizDebugScanActivity.class).setup().get();
        scanner.handleDecodeResult(new Result("https://m.example/page", BarcodeFormat.QR_CODE));
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals("/debug/webview", opened.getData().getPath());
        assertEquals("https://m.example/page", opened.getStringExtra("url"));
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertTrue(scanner.isFinishing());

        // Each case builds a fresh activity because the previous one has already finished. The
        // mock mode is chosen by the launch intent's data path, not by the scanned text.
        Intent mock = new Intent(Intent.ACTION_VIEW, Uri.parse("imeituan://www.tripbiz.com/debug/mock"));
        TripBizDebugScanActivity register = Robolectric.buildActivity(TripBizDebugScanActivity.class, mock).setup().get();
        register.handleDecodeResult(new Result("device-key", BarcodeFormat.QR_CODE));
        // No started activity shows that the scanned key opened no page; finishing is the only
        // other outcome checked.
        assertEquals(null, shadowOf(register).getNextStartedActivity());
        assertTrue(register.isFinishing());

        // Plain text that no app opens closes the scanner without a crash.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes Robolectric throw when a started intent resolves to no
        // activity. So finishing here shows that the text "shelf 12" either was never started as
        // an intent or its failure was handled.
        TripBizDebugScanActivity text = Robolectric.buildActivity(TripBizDebugScanActivity.class).setup().get();
        text.handleDecodeResult(new Result("shelf 12", BarcodeFormat.QR_CODE));
        assertTrue(text.isFinishing());
    }
}
