/*
 * Holds one shared FaceLivenessDet behind a static instance created when the class loads.
 * getInstance and getOurInstance both return that same object. The constructor builds a fresh
 * detector unless PatchProxy takes over. Because setFaceLivenessDet can replace it,
 * getFaceLivenessDet returns whatever was set last.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.facedetection.algo.FaceLivenessDet;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceDetectorWrapperSingleTon {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eagerly created during class initialisation, so the first FaceLivenessDet is built before
     * any caller asks for it.
     */
    private static final FaceDetectorWrapperSingleTon ourInstance = new FaceDetectorWrapperSingleTon();
    /**
     * Not final: replaced by setFaceLivenessDet, and on the patched constructor path this
     * constructor leaves it unassigned.
     */
    private FaceLivenessDet mFaceLivenessDet;

    public FaceLivenessDet getFaceLivenessDet() {
        return this.mFaceLivenessDet;
    }

    public void setFaceLivenessDet(FaceLivenessDet mFaceLivenessDet) {
        this.mFaceLivenessDet = mFaceLivenessDet;
    }

    public static FaceDetectorWrapperSingleTon getOurInstance() {
        return ourInstance;
    }

    public static FaceDetectorWrapperSingleTon getInstance() {
        return ourInstance;
    }

    public FaceDetectorWrapperSingleTon() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f5a4e83a30ee19b094e4868a1e9f58d7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f5a4e83a30ee19b094e4868a1e9f58d7");
        } else {
            this.mFaceLivenessDet = new FaceLivenessDet();
        }
    }
}
