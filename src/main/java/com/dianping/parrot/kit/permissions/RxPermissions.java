/*
 * Turns a runtime permission request into an Observable of one Boolean. request first checks every
 * permission. If all are held, or the device runs below Android M, it emits true at once.
 * Otherwise it reuses or adds a headless RequestFragment found by tag, gives it a new
 * PublishSubject and asks the system. The fragment's callback later pushes the combined answer
 * into that subject.
 */
package com.dianping.parrot.kit.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Asks for runtime permissions and reports, once, whether all of them were granted. Permissions
 * already held answer at once; the rest are asked through a headless fragment in the activity.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // &= does not short-circuit, so every permission is checked. An empty argument list
            // leaves granted true.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return Observable.just(true);
        }
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Attaches the fragment right away; requestPermissions on a fragment that is not yet
            // attached would throw.
            manager.executePendingTransactions();
        }
        // Each call gives the fragment a new subject, so only the latest request receives the
        // system's answer.
        PublishSubject<Boolean> result = PublishSubject.create();
        fragment.result = result;
        // 42 is the request code; the callback never reads it.
        fragment.requestPermissions(permissions, 42);
        // take(1) ends the Observable after the first answer.
        return result.take(1);
    }

    /**
     * Receives the system's answer to the request.
     */
    public static class RequestFragment extends Fragment {

        PublishSubject<Boolean> result;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Starts false when grantResults is empty, so an empty result counts as not granted.
            // Example: [GRANTED, DENIED] also gives false.
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            // result is null when no request has set it; the answer is then dropped.
            if (result != null) {
                result.onNext(granted);
                result.onCompleted();
            }
        }
    }
}
