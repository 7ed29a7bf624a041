/*
 * Shows a verification result banner from an inflated layout that holds an icon, a line of text
 * and a background container. setState with only a state code picks a fixed message. The
 * two-argument form then sets the text, its colour, the icon and the banner background together
 * for success, warning or failure. The views are looked up once, right after inflation, and reused
 * on every call.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.meituan.android.yoda.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NewImgSelectionVerifyStateView extends FrameLayout {
    /**
     * State codes accepted by both setState overloads; any other value leaves the view unchanged.
     */
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_WARNING = 1;
    public static final int STATE_FAILED = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    private RelativeLayout mStateBanner;
    private BaseImageView mImageView;
    private BaseTextView mTextView;

    public NewImgSelectionVerifyStateView(@NonNull Context context) {
        this(context, null);
    }

    public NewImgSelectionVerifyStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewImgSelectionVerifyStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true adds the layout as a child of this frame, so the
        // lookups below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.yoda_new_img_selection_caption_layout, this, true);
        mImageView = (BaseImageView) view.findViewById(R.id.img_verify_states);
        mTextView = (BaseTextView) view.findViewById(R.id.tv_verify_states);
        mStateBanner = (RelativeLayout) view.findViewById(R.id.rl_states_banner);
    }

    /**
     * The messages read "verification passed", "refreshing too often, try again later" and
     * "verification failed, try again later". An unknown code leaves textStr null, and the
     * two-argument call ignores it in its default branch.
     */
    public void setState(int stateType) {
        String textStr = null;
        switch (stateType) {
            case STATE_SUCCESS:
                textStr = "验证通过";
                break;
            case STATE_WARNING:
                textStr = "刷新频繁, 请稍后重试";
                break;
            case STATE_FAILED:
                textStr = "验证失败, 请稍后重试";
                break;
            default:
                break;
        }
        setState(stateType, textStr);
    }

    /**
     * Each known state updates the text, text colour, icon and banner background from that one
     * state. A null stickerStr is passed straight to setText. Each view is checked for null
     * because findViewById returns null when the layout lacks that id.
     */
    public void setState(int stateType, String stickerStr) {
        switch (stateType) {
            case STATE_SUCCESS:
                if (mTextView != null) {
                    mTextView.setText(stickerStr);
                    mTextView.setTextColor(getResources().getColor(R.color.yoda_new_img_selection_verify_text_state_success));
                }
                if (mImageView != null) {
                    mImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.yoda_verify_status_success));
                }
                if (mStateBanner != null) {
                    mStateBanner.setBackgroundResource(R.drawable.yoda_new_img_selection_state_success);
                }
                break;
            case STATE_WARNING:
                if (mTextView != null) {
                    mTextView.setText(stickerStr);
                    mTextView.setTextColor(getResources().getColor(R.color.yoda_new_img_selection_verify_text_state_warning));
                }
                if (mImageView != null) {
                    mImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.yoda_verify_status_warning));
                }
                if (mStateBanner != null) {
                    mStateBanner.setBackgroundResource(R.drawable.yoda_new_img_selection_state_warning);
                }
                break;
            case STATE_FAILED:
                if (mTextView != null) {
                    mTextView.setText(stickerStr);
                    mTextView.setTextColor(getResources().getColor(R.color.yoda_new_img_selection_verify_text_state_error));
                }
                if (mImageView != null) {
                    mImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.yoda_verify_status_error));
                }
                if (mStateBanner != null) {
                    mStateBanner.setBackgroundResource(R.drawable.yoda_new_img_selection_state_error);
                }
                break;
            // Unknown codes change nothing, so the previous state stays on screen.
            default:
                break;
        }
    }
}
