/*
 * Scanner screen that extends the ZXing CaptureActivity and hands the decoded text back to the
 * activity that started it for a result. Each method first asks Robust's PatchProxy whether the
 * patch object held in changeQuickRedirect covers it. If so, the call is forwarded through
 * accessDispatch and the method's own body is skipped. Otherwise the lifecycle overrides just call
 * the parent, so handleDecodeResult is the one method with behavior of its own.
 */
package com.meituan.tripBiz.library.scan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.client.android.CaptureActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScanActivity extends CaptureActivity {
    /**
     * Patch hook read by every PatchProxy check in this class; because it is static, one value
     * covers all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ScanActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1af86c42de8e02374c9c94ef17bc1ddf", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1af86c42de8e02374c9c94ef17bc1ddf", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        // On the patched path the early return means super.onCreate is never reached.
        if (PatchProxy.isSupport(new Object[]{icicle}, this, changeQuickRedirect, false, "a5360148e1d16d6d62ee00f2f5afe0c7", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{icicle}, this, changeQuickRedirect, false, "a5360148e1d16d6d62ee00f2f5afe0c7", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(icicle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "f5e8f80d3ab9c19c5663aef090e011d7", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "f5e8f80d3ab9c19c5663aef090e011d7", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void handleDecodeResult(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "750beeb4ebc883bfee2e0aca77303b4d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "750beeb4ebc883bfee2e0aca77303b4d", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Writes the raw decoded text to logcat at error level before it is returned to the
        // caller.
        Log.e("lemon", result);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the text from the result Intent's extras under the SCAN_RESULT key,
        // typically in onActivityResult.
        bundle.putString("SCAN_RESULT", result);
        // The format entry is the fixed label QRCode and is not taken from the decode, so every
        // result delivered here carries the same label.
        bundle.putString("SCAN_RESULT_FORMAT", "QRCode");
        intent.putExtras(bundle);
        // Setting RESULT_OK and then calling finish() closes the scanner after the first result
        // delivered here, so one launch yields one scan.
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4820c85b4b2bd2d21c6aabb030cb1c37", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4820c85b4b2bd2d21c6aabb030cb1c37", new Class[0], Void.TYPE);
        } else {
            super.onResume();
        }

    }


    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b608fca5d0e8b14bd05d3c8da1736c7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b608fca5d0e8b14bd05d3c8da1736c7", new Class[0], Void.TYPE);
        } else {
            super.onPause();
        }
    }



    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e4a0cdee68e44999765688a63d5bff0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e4a0cdee68e44999765688a63d5bff0", new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
        }
    }
}
