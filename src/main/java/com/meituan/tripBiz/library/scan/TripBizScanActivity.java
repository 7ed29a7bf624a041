/*
 * A scan screen built on BaseCaptureActivity that returns each decoded string to the activity that
 * started it and then closes. Apart from the PatchProxy check, onCreate and onSaveInstanceState
 * only call the superclass. handleDecodeResult puts the text into a result Intent under
 * SCAN_RESULT and always sets the format to QRCode.
 */
package com.meituan.tripBiz.library.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.client.android.BaseCaptureActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TripBizScanActivity extends BaseCaptureActivity {
    /**
     * Static hook read by every PatchProxy check in this class. When isSupport accepts it,
     * accessDispatch runs instead and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "e5e4dc24c2b31b93fc033193bf913dca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "e5e4dc24c2b31b93fc033193bf913dca");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, patchRedirect, false, "89f782d69485e06527ac119a847cfcbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, patchRedirect, false, "89f782d69485e06527ac119a847cfcbf");
            return;
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 扫码回调
     * @param resultString 扫码结果
     */
    @Override
    public void handleDecodeResult(String resultString) {
        if (PatchProxy.isSupport(new Object[]{resultString}, this, patchRedirect, false, "6cd97e7785a582fa1a15144f8b7bbee5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resultString}, this, patchRedirect, false, "6cd97e7785a582fa1a15144f8b7bbee5");
            return;
        }
        Log.e("lemon", resultString);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("SCAN_RESULT", resultString);
        bundle.putString("SCAN_RESULT_FORMAT", "QRCode");
        intent.putExtras(bundle);
        // RESULT_OK with this Intent lets the caller read SCAN_RESULT in its activity result.
        // finish() follows so the result is delivered and the scanner closes after the first
        // decode.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
