/*
 * Shows a dialog that cannot be cancelled, with a message and two buttons, each of which runs a
 * caller's click listener. newInstance stores the three texts both in fields and in the argument
 * Bundle, but stores the listeners only in fields. onCreateDialog reads the texts back from the
 * arguments before it builds the dialog, so when the system recreates the fragment the texts come
 * from the Bundle.
 */
package com.meituan.android.yoda.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Tells the user that a page's info could not be loaded, with a button to give up and one to try
 * again.
 */
public class InfoErrorDialogFragment extends DialogFragment {

    private String mContent;
    private String mNegativeText;
    private String mPositiveText;
    private View.OnClickListener mNegativeListener;
    private View.OnClickListener mPositiveListener;

    public static InfoErrorDialogFragment newInstance(String content, String negativeText, View.OnClickListener negativeListener,
            String positiveText, View.OnClickListener positiveListener) {
        InfoErrorDialogFragment fragment = new InfoErrorDialogFragment();
        fragment.mContent = content;
        fragment.mNegativeText = negativeText;
        fragment.mNegativeListener = negativeListener;
        fragment.mPositiveText = positiveText;
        fragment.mPositiveListener = positiveListener;
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("negative_text", negativeText);
        args.putString("positive_text", positiveText);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Neither a back press nor a tap outside can dismiss the dialog, so the user must pick one
        // of the two buttons.
        setCancelable(false);
        Bundle args = getArguments();
        if (args != null) {
            mContent = args.getString("content");
            mNegativeText = args.getString("negative_text");
            mPositiveText = args.getString("positive_text");
        }
        return new AlertDialog.Builder(getActivity())
                .setMessage(mContent)
                .setNegativeButton(mNegativeText, (dialog, which) -> click(mNegativeListener))
                .setPositiveButton(mPositiveText, (dialog, which) -> click(mPositiveListener))
                .create();
    }

    /**
     * Both buttons come here. A null listener is skipped, and a listener is passed a null View
     * because the click came from the dialog rather than from a view.
     */
    private void click(View.OnClickListener listener) {
        if (listener != null) {
            listener.onClick(null);
        }
    }
}
