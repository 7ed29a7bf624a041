/*
 * Holds a log tag and turns the number of successful pictures in an upload round into a monitor
 * code.
 */
package com.meituan.android.yoda.fragment.face;

/**
 * The face verification step of the two-step face page. Only its shared log tag and upload
 * monitor codes are in the build; FaceDetectionLoginFragment uses them.
 */
public class FaceDetectionSubFragment2 {

    public static final String TAG = "FaceDetectionSubFragment2";

    /**
     * The monitor code of an upload round by its successful pictures out of three: 200 for all,
     * 206 for some, 500 for none.
     */
    public static int makeMonitorCode(int successCount) {
        // A count above three also gives 200, and zero or a negative count gives 500.
        if (successCount >= 3) {
            return 200;
        }
        return successCount > 0 ? 206 : 500;
    }
}
