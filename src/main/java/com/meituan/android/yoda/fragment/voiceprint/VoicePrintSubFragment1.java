/*
 * First screen of voiceprint verification. It shows a tip and a start button inside a
 * VoicePrintVerifyFragment parent, and moves on to VoicePrintSubFragment2 once microphone access
 * is granted. onAttach stores the parent, onCreate reads the two strings stored by newInstance,
 * and onViewCreated binds the views and makes this fragment the button's click listener. A click
 * checks the Microphone permission through the privacy guard: when granted it swaps in the next
 * screen through the parent's child fragment manager, otherwise it requests permission and
 * audioPermissionCallback handles the answer. Every method lets PatchProxy handle the call first
 * when it reports support.
 */
package com.meituan.android.yoda.fragment.voiceprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.privacy.interfaces.IPermissionCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.fragment.VoicePrintVerifyFragment;
import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.android.yoda.util.OpenDetailPageUtil;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressLint({"NewApi"})
public class VoicePrintSubFragment1 extends Fragment implements View.OnClickListener {
    // Bundle keys written by newInstance and read back in onCreate; the two sides must use the
    // same constants.
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "VoicePrintSubFragment1";

    public static ChangeQuickRedirect changeQuickRedirect;
    // Custom tip text; when null or empty, onViewCreated falls back to yoda_voice_verify_tips1.
    private String mParam1;
    private String mParam2;
    // Assigned in onAttach; onViewCreated, onClick and the permission callback all dereference it,
    // so this fragment must be hosted as a child of VoicePrintVerifyFragment.
    private VoicePrintVerifyFragment mParentFragment;
    private BaseButton mStartVerifyButton;
    private BaseTextView mTipsTextView;
    private IPermissionCallback audioPermissionCallback;

    public VoicePrintSubFragment1() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0301b953d6e3178accdfe9364880da50", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0301b953d6e3178accdfe9364880da50");
            return;
        }
        // Built once here, so every requestPermission call made from onClick reports to this same
        // callback object.
        this.audioPermissionCallback = new IPermissionCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(String str, int i) {
                Object[] objArr = {str, Integer.valueOf(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf0ed8d9a66600b3b0e8eb42eeb2e0dd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf0ed8d9a66600b3b0e8eb42eeb2e0dd");
                } else if (i > 0) {
                    VoicePrintSubFragment1.this.mParentFragment.mChildFragmentManager.replace(new VoicePrintSubFragment2(), "voice_fragment2");
                } else {
                    Context context = VoicePrintSubFragment1.this.getContext();
                    // A -7 from checkPermission takes its own branch, but both branches build the
                    // same four strings and make the same call, so every denial ends in the same
                    // prompt.
                    if (Privacy.createPermissionGuard().checkPermission(context, "Microphone", "jcyf-0268d593bb3f5183") == -7) {
                        try {
                            String string = Utils.getString(R.string.yoda_face_verify_permission_request_title);
                            String string2 = Utils.getString(R.string.yoda_voice_verify_permission_request_message);
                            String string3 = Utils.getString(R.string.yoda_face_verify_permission_request_positive_text);
                            String string4 = Utils.getString(R.string.yoda_face_verify_permission_request_negative_text);
                            // Hands the activity and the title, message and button texts to
                            // OpenDetailPageUtil; if that throws, a snackbar with the voice
                            // permission message is shown instead.
                            OpenDetailPageUtil.openApplicationDetailActivity(VoicePrintSubFragment1.this.getActivity(), string, string2, string3, string4);
                            return;
                        } catch (Exception e) {
                            FragmentActivity activity2 = VoicePrintSubFragment1.this.getActivity();
                            Utils.showSnackbar(activity2, VoicePrintSubFragment1.this.getActivity().getString(R.string.yoda_voice_verify_permission_request_message));
                            return;
                        }
                    }
                    // Reached for any non-positive result other than -7, and also after the -7
                    // branch when neither of its returns runs.
                    try {
                        String string5 = Utils.getString(R.string.yoda_face_verify_permission_request_title);
                        String string6 = Utils.getString(R.string.yoda_voice_verify_permission_request_message);
                        String string7 = Utils.getString(R.string.yoda_face_verify_permission_request_positive_text);
                        String string8 = Utils.getString(R.string.yoda_face_verify_permission_request_negative_text);
                        OpenDetailPageUtil.openApplicationDetailActivity(VoicePrintSubFragment1.this.getActivity(), string5, string6, string7, string8);
                    } catch (Exception e2) {
                        FragmentActivity activity3 = VoicePrintSubFragment1.this.getActivity();
                        Utils.showSnackbar(activity3, VoicePrintSubFragment1.this.getActivity().getString(R.string.yoda_voice_verify_permission_request_message));
                    }
                }
            }
        };
    }

    // Storing both strings in the arguments Bundle lets the framework restore them when it
    // recreates the fragment, and onCreate reads them back from there.
    public static VoicePrintSubFragment1 newInstance(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "113907780aaf3b929496d799fc028e30", 4611686018427387904L)) {
            return (VoicePrintSubFragment1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "113907780aaf3b929496d799fc028e30");
        }
        VoicePrintSubFragment1 voicePrintSubFragment1 = new VoicePrintSubFragment1();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM1, str);
        bundle.putString(ARG_PARAM2, str2);
        voicePrintSubFragment1.setArguments(bundle);
        return voicePrintSubFragment1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "885ab15ec8abfd5834469b3bab0646f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "885ab15ec8abfd5834469b3bab0646f9");
            return;
        }
        super.onCreate(bundle);
        // Arguments are absent when the fragment is built with the no-arg constructor directly;
        // both fields then stay null and the default tip is used.
        if (getArguments() != null) {
            this.mParam1 = getArguments().getString(ARG_PARAM1);
            this.mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90bd8c2d4190973f13f6921c50a18291", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90bd8c2d4190973f13f6921c50a18291");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_voice_print_sub_fragment1, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53da424e604fd80c804e071ff1111c59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53da424e604fd80c804e071ff1111c59");
            return;
        }
        super.onViewCreated(view, bundle);
        this.mStartVerifyButton = (BaseButton) view.findViewById(R.id.btn_start_verify);
        this.mTipsTextView = (BaseTextView) view.findViewById(R.id.tips);
        // For example, newInstance(null, x) or newInstance("", x) makes TextUtils.isEmpty true, so
        // the default string is set. If getContext() is null at that point, the text view keeps
        // whatever its layout defined.
        if (!TextUtils.isEmpty(this.mParam1)) {
            this.mTipsTextView.setText(this.mParam1);
        } else if (getContext() != null) {
            String string = Utils.getString(R.string.yoda_voice_verify_tips1);
            this.mTipsTextView.setText(string);
        }
        // Clicks go to onClick below, which gates the move to the next screen on microphone
        // permission.
        this.mStartVerifyButton.setOnClickListener(this);
        // Passes the parent the view id yoda_voiceprint_choose_other_type, a null argument and the
        // shared ChooseOtherTypeCallback, whose onEvent only writes a debug log.
        this.mParentFragment.processChooseOtherTypeView(view, R.id.yoda_voiceprint_choose_other_type, null, ChooseOtherTypeCallback.lambdaFactory$());
    }

    // Target of ChooseOtherTypeCallback.onEvent; it writes a debug log under TAG and has no other
    // effect.
    public static void _lambda$onViewCreated$133() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cffc1a64f14054d7e2aeb2c61ccc0c62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cffc1a64f14054d7e2aeb2c61ccc0c62");
            return;
        }
        Log.d(TAG, "onEvent: ");
    }

    @Override
    public void onAttach(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d5599b898de0c3c193aa87dfe285e0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d5599b898de0c3c193aa87dfe285e0e");
            return;
        }
        super.onAttach(context);
        // Must run before onViewCreated and onClick read mParentFragment. The cast throws
        // ClassCastException when the parent is of another type, and getParentFragment returns
        // null when the fragment is attached directly to an activity.
        this.mParentFragment = (VoicePrintVerifyFragment) getParentFragment();
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dff01d024f24e26c08e10b617f7d961a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dff01d024f24e26c08e10b617f7d961a");
            return;
        }
        // The same two permission strings are passed to checkPermission here, in the callback, and
        // to requestPermission below.
        Context context = getContext();
        // Only a positive result skips the request. For zero or a negative result the request is
        // made and the answer arrives in audioPermissionCallback, which advances on a positive
        // value.
        if (Privacy.createPermissionGuard().checkPermission(context, "Microphone", "jcyf-0268d593bb3f5183") > 0) {
            this.mParentFragment.mChildFragmentManager.replace(new VoicePrintSubFragment2(), "voice_fragment2");
        } else {
            Privacy.createPermissionGuard().requestPermission(getActivity(), "Microphone", "jcyf-0268d593bb3f5183", this.audioPermissionCallback);
        }
    }

    // The microphone request in onClick goes through the privacy guard with
    // audioPermissionCallback, so its outcome is handled there rather than here.
    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
    }

    // Stateless IEventCallback kept as one static instance. lambdaFactory$ returns that same
    // object on every call, and onEvent forwards to _lambda$onViewCreated$133 unless PatchProxy
    // handles it.
    static final class ChooseOtherTypeCallback implements IEventCallback {

        public static ChangeQuickRedirect changeQuickRedirect;
        private static final ChooseOtherTypeCallback instance = new ChooseOtherTypeCallback();

        public static IEventCallback lambdaFactory$() {
            return instance;
        }

        @Override
        public void onEvent() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3137f4782eafa5f603719cd3b90f3b2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3137f4782eafa5f603719cd3b90f3b2");
                return;
            }
            VoicePrintSubFragment1._lambda$onViewCreated$133();
        }
    }
}
