/*
 * QR scanner screen built on BaseCaptureActivity. handleDecodeResult gets the decoded text and, if
 * the activity was opened through a URI with the path /debug/mock, registers it with MockRegister.
 * Otherwise it treats the text as a link: text starting with http opens the debug web view, and
 * other text is started as a URI intent. The registration result turns the stored mock switch on
 * or off and closes the screen.
 */
package com.meituan.tripBizApp.debug;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.dianping.nvnetwork.MockRegister;
import com.google.zxing.client.android.BaseCaptureActivity;
import com.google.zxing.client.android.Result;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.debug.DebugMockSwitch;
import com.meituan.tripBiz.library.debug.DebugRegistry;
import com.meituan.tripBiz.library.utils.TripUris;

public class TripBizDebugScanActivity extends BaseCaptureActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "552871a5d8fe5daadd6b50b71adf043b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "552871a5d8fe5daadd6b50b71adf043b");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Only defers to the superclass unless a patch replaces it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "561e3d3eb8d5761a129071726fecbb32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "561e3d3eb8d5761a129071726fecbb32");
            return;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void handleDecodeResult(Result rawResult) {
        if (PatchProxy.isSupport(new Object[]{rawResult}, this, changeQuickRedirect, false, "5de8e44d1136f1b82d150bdb1de49fbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rawResult}, this, changeQuickRedirect, false, "5de8e44d1136f1b82d150bdb1de49fbd");
            return;
        }
        String qrCodeText = null;
        if (getIntent().getData() != null && "/debug/mock".equals(getIntent().getData().getPath())) {
            //用于Mock功能的注册
            registerDebugDevice(rawResult.getText());
        } else {
            qrCodeText = rawResult.getText();
            // If the decoder gave no text, a toast is shown and the screen closes.
            if (qrCodeText == null) {
                Toast.makeText(this, "scan nothing", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            Toast.makeText(this, qrCodeText, Toast.LENGTH_SHORT).show();
            // Text starting with "https" also takes this branch.
            if (qrCodeText.startsWith("http")) {
                // Only this branch sets a result; the other branches close without one.
                setResult(Activity.RESULT_OK, new Intent());
                // The full scanned text goes out under the "url" extra, the same key
                // TripBizDebugWebViewActivity reads.
                Intent targetIntent = new TripUris.SchemeIntentBuilder("debug/webview").putExtra("url", rawResult.getText()).build2();
                startActivity(targetIntent);
            } else {
                Intent intent = new Intent();
                // The intent carries only the parsed URI. If no activity handles it, the
                // ActivityNotFoundException is caught and shown as a toast, and the screen still
                // finishes below.
                intent.setData(Uri.parse(qrCodeText));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "no activity to open " + qrCodeText, Toast.LENGTH_SHORT).show();
                }
            }
            finish();
        }
    }

    /**
     * The scanned text is the registration key. The preferences come from DebugRegistry under
     * "devmode" and are cast, so another stored type there would throw. Both callbacks close the
     * screen, so in mock mode it stays open until MockRegister answers.
     */
    private void registerDebugDevice(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "266437deaff93e69d28da93e573228a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "266437deaff93e69d28da93e573228a4");
            return;
        }
        final SharedPreferences preferences = (SharedPreferences) DebugRegistry.getInstance().getValue("devmode");
        MockRegister.getInstance().register(key, new MockRegister.Callback() {
            @Override
            public void onSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d5b87789a15c7595929b8da395115b95", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d5b87789a15c7595929b8da395115b95");
                    return;
                }
                ToastUtil.show(TripBizDebugScanActivity.this, "注册成功");

                // On success the mock switch is turned on and saved to the devmode preferences.
                DebugMockSwitch.setMockEnabledAndSave(true, preferences);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "982ea00b7caf8cb51d39b28b84228dae", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "982ea00b7caf8cb51d39b28b84228dae");
                    return;
                }
                ToastUtil.show(TripBizDebugScanActivity.this, "注册失败，" + msg);
                // On failure the switch is turned off and saved, so a failed scan also clears
                // mocking that was on before.
                DebugMockSwitch.setMockEnabledAndSave(false, preferences);
                finish();
            }
        });
    }
}
