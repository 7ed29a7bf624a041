/*
 * The view builds one centered TextView at construction and afterwards changes only its text as
 * updateView moves through the states. The host does the actual pick and upload: it calls
 * updateView with UPLOADING, then with SUCCEED and the server's file record, or with FAILED.
 * mState gates clicks. getUploadImage exposes the kept record, which is cleared whenever a later
 * state is not SUCCEED.
 */
package com.meituan.epassport.manage.customer.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;

/**
 * One image slot of the qualification form: tapping it asks the host to pick or take a photo,
 * and it shows the upload's state. After a successful upload it keeps the server's file record
 * for the submit and reports the file's URL to the load listener.
 */
public class ImageUploadView extends FrameLayout {

    /** The upload state the slot shows. */
    public enum State {
        UPLOADING,
        SUCCEED,
        FAILED
    }

    /** Asked when the user taps the slot to add an image. */
    public interface OnAddClickListener {
        void onAddClick();
    }

    /** Told the uploaded file's URL once an upload succeeds. */
    public interface OnLoadSuccessListener {
        void onLoadSuccess(String fileUrl);
    }

    private final TextView mStateText;
    /**
     * Null before the first updateView, and clicks then pass just as when not uploading.
     */
    private State mState;
    private UploadFileInfo.FileInfo mUploadImage;
    private OnLoadSuccessListener mOnLoadSuccessListener;

    public ImageUploadView(Context context) {
        this(context, null);
    }

    public ImageUploadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mStateText = new TextView(context);
        mStateText.setGravity(Gravity.CENTER);
        mStateText.setText(R.string.epassport_image_upload_add);
        addView(mStateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Taps while an upload is running are ignored. */
    public void setOnAddClickListener(OnAddClickListener listener) {
        // Replaces any earlier click listener. A null listener leaves the slot clickable but doing
        // nothing.
        setOnClickListener(v -> {
            if (listener != null && mState != State.UPLOADING) {
                listener.onAddClick();
            }
        });
    }

    public void setOnLoadSuccessListener(OnLoadSuccessListener listener) {
        mOnLoadSuccessListener = listener;
    }

    /** Shows the state; the file record is kept only for SUCCEED. */
    public void updateView(State state, UploadFileInfo.FileInfo fileInfo) {
        mState = state;
        // Example: SUCCEED followed by FAILED drops the record, so getUploadImage returns null
        // again.
        mUploadImage = state == State.SUCCEED ? fileInfo : null;
        switch (state) {
            case UPLOADING:
                mStateText.setText(R.string.epassport_image_upload_uploading);
                break;
            case SUCCEED:
                // The file name is shown when present. A null record or null name falls back to
                // the generic done text.
                mStateText.setText(fileInfo != null && fileInfo.getFileName() != null
                        ? fileInfo.getFileName() : getContext().getString(R.string.epassport_image_upload_done));
                // The listener fires on every SUCCEED update, not only the first, and is skipped
                // when no record was given.
                if (mOnLoadSuccessListener != null && fileInfo != null) {
                    mOnLoadSuccessListener.onLoadSuccess(fileInfo.getFileUrl());
                }
                break;
            // FAILED lands here.
            default:
                mStateText.setText(R.string.epassport_image_upload_failed);
                break;
        }
    }

    /** The uploaded file's record, or null until an upload has succeeded. */
    public UploadFileInfo.FileInfo getUploadImage() {
        return mUploadImage;
    }
}
