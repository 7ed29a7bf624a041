/*
 * Full-screen camera dialog that takes a photo and sends it as an image message through the host
 * activity's presenter. onCreateView inflates a CameraView, sets its features and passes it the
 * app's files directory and "bell" for captured files. It also attaches an error listener that
 * shows toasts and a camera listener that reacts to capture and quit. A successful capture turns
 * the file path and bitmap size into a message, sends it as a preview, and closes both this dialog
 * and the one tagged "media". onResume and onPause forward to the CameraView, which depends on
 * onCreateView having set the field first.
 */
package com.dianping.parrot.kit.widget.fragment;

import com.dianping.parrot.kit.R;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dianping.parrot.kit.camera.CameraView;
import com.dianping.parrot.kit.camera.lisenter.CameraListener;
import com.dianping.parrot.kit.camera.lisenter.ErrorListener;
import com.dianping.parrot.kit.mvp.IView;
import com.dianping.parrot.kit.mvp.translator.ImageMessageTranslate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in onCreateView; onResume and onPause dereference it, so they rely on the view
     * having been created.
     */
    public CameraView cameraview;

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dde2c97d2267a8a4be139aa86061dd84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dde2c97d2267a8a4be139aa86061dd84");
            return;
        }
        super.onCreate(savedInstanceState);
        // Keeps the normal dialog style (0) and applies the camera theme; this must run before the
        // dialog is built.
        setStyle(0, R.style.bell_camera_jump);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "83c6a6f2142f67e6e3195955b8a09d20", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "83c6a6f2142f67e6e3195955b8a09d20");
        }
        rootView = inflater.inflate(R.layout.layout_chatinput_camera, container, true);
        this.cameraview = (CameraView) rootView.findViewById(R.id.cameraview);
        this.cameraview.setFeatures(257);
        // Captured files go under the activity's private files directory, which getActivity() must
        // be attached to supply.
        this.cameraview.setCameraCaptureFile(getActivity().getFilesDir().getAbsolutePath(), "bell");
        this.cameraview.setErrorLisenter(new ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onError() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd903eac6313b78b52f77e55f02bc3ef", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd903eac6313b78b52f77e55f02bc3ef");
                    return;
                }
                // Only a short toast is shown; the camera dialog stays open.
                Toast.makeText(CameraFragment.this.getActivity(), "照相机出现问题", Toast.LENGTH_SHORT).show();
            }

            public void AudioPermissionError() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0bd451b32e0f1d9efb8b09db60f31b5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0bd451b32e0f1d9efb8b09db60f31b5");
                    return;
                }
                // Shown when the camera view reports a missing audio permission; the dialog is not
                // closed.
                Toast.makeText(CameraFragment.this.getActivity(), "给点录音权限可以?", Toast.LENGTH_SHORT).show();
            }
        });
        this.cameraview.setCameraListener(new CameraListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void captureSuccess(Bitmap bitmap, String captureFilePath) {
                if (PatchProxy.isSupport(new Object[]{bitmap, captureFilePath}, this, changeQuickRedirect, false, "5fec1ea9f61769e5e1a272d619bdf3b4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bitmap, captureFilePath}, this, changeQuickRedirect, false, "5fec1ea9f61769e5e1a272d619bdf3b4");
                    return;
                }
                ((IView) CameraFragment.this.getActivity()).getPresenter().sendMessagePreview(ImageMessageTranslate.getInstance().translate(captureFilePath, bitmap.getWidth(), bitmap.getHeight()));
                // Closes the "media" dialog as well as this one, so the user returns straight to
                // the conversation screen.
                CameraFragment.this.dismissAll();
            }

            // Empty body, so recorded videos produce no message.
            public void recordSuccess(String videoPath, Bitmap firstFrame) {
            }

            public void quit() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2bb73a4be78ad112f69e466ccd343409", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2bb73a4be78ad112f69e466ccd343409");
                } else {
                    // Quit closes only this dialog and leaves any "media" dialog open, unlike a
                    // successful capture.
                    CameraFragment.this.dismiss();
                }
            }
        });
        return rootView;
    }

    public void dismissAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "583e99e986893accce24d27d1536f841", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "583e99e986893accce24d27d1536f841");
            return;
        }
        // Also close the media dialog this camera was opened from
        DialogFragment mediaDialogFragment = (DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("media");
        if (mediaDialogFragment != null) {
            mediaDialogFragment.dismiss();
        }
        dismiss();
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a26c2cbf425be22fdf904b3ec8604b19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a26c2cbf425be22fdf904b3ec8604b19");
            return;
        }
        super.onResume();
        // Forwards the lifecycle so the CameraView can start and stop the camera along with the
        // fragment.
        this.cameraview.onResume();
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "625a151353b6d39d6a9da59bf8a018b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "625a151353b6d39d6a9da59bf8a018b7");
            return;
        }
        super.onPause();
        this.cameraview.onPause();
    }
}
