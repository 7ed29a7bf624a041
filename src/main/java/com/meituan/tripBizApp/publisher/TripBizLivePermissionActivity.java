/*
 * Shows whether camera and microphone access are granted, and closes itself with result 200 once
 * both are. startForResult launches it, and onCreate binds one PermissionItem to each status
 * TextView. Tapping either row asks the system for both permissions at once. onResume and
 * onRequestPermissionsResult both call checkAllGranted, which restyles the rows from the live
 * permission state and finishes only when both checks pass. Every method first offers its
 * arguments to PatchProxy.isSupport with a changeQuickRedirect field; when that returns true, the
 * call goes to PatchProxy.accessDispatch and the method's own body is skipped.
 */
package com.meituan.tripBizApp.publisher;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBizApp.R;

/**
 * Camera and Audio Permission guide
 */
public class TripBizLivePermissionActivity extends Activity {
    /**
     * Passed to PatchProxy.isSupport by every method of the activity; the inner PermissionItem
     * class has its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both rows are created only in onCreate on API 23 or later, and checkAllGranted dereferences
     * them, so they must be set before it runs.
     */
    private PermissionItem cameraItem;
    private PermissionItem audioItem;

    /**
     * Ties one permission string to one status TextView: the constructor wires the click handler
     * and paints the initial state, and refreshGranted re-reads the permission and restyles the
     * view.
     */
    final class PermissionItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String permission;
        private TextView statusView;


        public PermissionItem(TextView statusView, String permission) {
            Object[] objArr = {TripBizLivePermissionActivity.this, statusView, permission};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "afaa449176d0b71c12eca9d8b735cc37", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "afaa449176d0b71c12eca9d8b735cc37");
                return;
            }
            this.permission = permission;
            this.statusView = statusView;
            this.statusView.setOnClickListener(view -> onItemClicked(view));
            // Painting here means each row shows the current state as soon as onCreate builds it,
            // before any resume or permission callback.
            refreshGranted();
        }

        private void onItemClicked(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3af762e0e619143a78c275b1956295ba", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3af762e0e619143a78c275b1956295ba");
                return;
            }
            // Either row triggers the same request for both camera and audio, not just this row's
            // permission.
            TripBizLivePermissionActivity.requestCameraAndAudio(TripBizLivePermissionActivity.this);
        }

        public final boolean refreshGranted() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "73033d6f197993832d47fc46a9dad1fd", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "73033d6f197993832d47fc46a9dad1fd")).booleanValue();
            }
            // PermissionChecker returns 0 (PERMISSION_GRANTED) when the permission is held; any
            // other value counts as not granted.
            boolean granted = PermissionChecker.checkSelfPermission(TripBizLivePermissionActivity.this, this.permission) == 0;
            if (granted) {
                // -1 is opaque white as an ARGB int; a granted row also gets the tick drawable on
                // its left.
                this.statusView.setTextColor(-1);
                this.statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.trip_biz_live_permission_tick, 0, 0, 0);
            } else {
                // A denied row uses another text color and clears all four compound drawables,
                // which removes a tick left from an earlier granted state.
                this.statusView.setTextColor(-16412421);
                this.statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            return granted;
        }
    }

    /**
     * Static but takes the activity, so PermissionItem can call it through the outer instance.
     * Below API 23 it does nothing, since runtime permission requests exist only from that level.
     * Request code 123 is not checked in onRequestPermissionsResult.
     */
    public static void requestCameraAndAudio(TripBizLivePermissionActivity tripBizLivePermissionActivity) {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, tripBizLivePermissionActivity, changeQuickRedirect2, false, "cff72c8e51615e8b15f889eda12d3982", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, tripBizLivePermissionActivity, changeQuickRedirect2, false, "cff72c8e51615e8b15f889eda12d3982");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tripBizLivePermissionActivity.requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 123);
        }
    }

    public static void startForResult(Activity activity, int requestCode) {
        Object[] objArr = {activity, Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "64648b939c9c9beda8ffc11e88adaece", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "64648b939c9c9beda8ffc11e88adaece");
        } else {
            // The caller receives its own request code in onActivityResult, and result code 200
            // once both permissions are granted.
            activity.startActivityForResult(new Intent(activity, TripBizLivePermissionActivity.class), requestCode);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a4ff2dbe56bdea4685de690ac9e5f91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a4ff2dbe56bdea4685de690ac9e5f91");
            return;
        }
        super.onCreate(savedInstanceState);
        // On older API levels the activity closes without calling setResult, so the caller gets
        // the default cancelled result rather than 200.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finish();
            return;
        }
        setContentView(R.layout.trip_biz_activity_live_permission);
        this.cameraItem = new PermissionItem((TextView) findViewById(R.id.camera_tv), "android.permission.CAMERA");
        this.audioItem = new PermissionItem((TextView) findViewById(R.id.audio_tv), "android.permission.RECORD_AUDIO");
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "64e77d9468e083d7cd9f66215fff8455", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "64e77d9468e083d7cd9f66215fff8455");
            return;
        }
        super.onResume();
        // Re-checking on every resume picks up permissions granted elsewhere, such as in system
        // settings. If both were already held when the activity opened, it finishes at once.
        checkAllGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Object[] objArr = {Integer.valueOf(requestCode), permissions, grantResults};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bcb8bbaee7798927048253087039a144", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bcb8bbaee7798927048253087039a144");
            return;
        }
        // requestCode and grantResults are ignored; checkAllGranted reads the real permission
        // state again, so a partial grant leaves the activity open.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        checkAllGranted();
    }

    private void checkAllGranted() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b4db296755ace529cc69e103305e8009", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b4db296755ace529cc69e103305e8009");
        } else if (this.cameraItem.refreshGranted() && this.audioItem.refreshGranted()) {
            // 200 is an app-specific result code, distinct from Activity.RESULT_OK, which is -1.
            setResult(200);
            finish();
        }
    }
}
