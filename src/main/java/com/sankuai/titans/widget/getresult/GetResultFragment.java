/*
 * Fragment that starts an activity for a result and sends that result back to a single callback
 * supplied by the caller, then removes itself from its activity. startActivityGetResult must be
 * called first so that the request code and callback are recorded. onActivityResult compares the
 * incoming code with the stored one and calls the callback only on a match. It then removes the
 * fragment whenever the fragment is still attached to an activity.
 */
package com.sankuai.titans.widget.getresult;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetResultFragment extends Fragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int mRequestCode;
    private IGetResultCallback mCallback;

    public GetResultFragment() {

        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false,
                "dcdbd0d2652f6dd12c0b5157a6dce4ea", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false,
                    "dcdbd0d2652f6dd12c0b5157a6dce4ea");
            return;
        }
        // Stays at -1 until startActivityGetResult records a real request code.
        mRequestCode = -1;
    }

    public void startActivityGetResult(Intent intent, int requestCode, IGetResultCallback callback) {

        if (PatchProxy.isSupport(new Object[] {intent, requestCode, callback}, this, changeQuickRedirect, false,
                "5cf720260ccfb1109e59a66edf2c882d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {intent, requestCode, callback}, this, changeQuickRedirect, false,
                    "5cf720260ccfb1109e59a66edf2c882d");
            return;
        }
        startActivityForResult(intent, requestCode);
        // The code and callback are stored just after the launch, and they are read only when
        // onActivityResult runs later.
        mRequestCode = requestCode;
        mCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (PatchProxy.isSupport(new Object[] {requestCode, resultCode, data}, this, changeQuickRedirect, false,
                "bb7628e6b7f4720b49abc3febf106a88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {requestCode, resultCode, data}, this, changeQuickRedirect, false,
                    "bb7628e6b7f4720b49abc3febf106a88");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Example: after a launch with code 7, a result for code 3 skips the callback, and the
        // fragment is still removed below.
        if (requestCode == mRequestCode && mCallback != null) {
            mCallback.handleResult(data);
        }
        if (getActivity() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // commitAllowingStateLoss lets the removal go ahead even after the activity has saved
            // its state, and executePendingTransactions applies the removal at once.
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }
}
