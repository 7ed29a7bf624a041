/*
 * Shows a chat message's delivery state as a spinner, a failed-send icon or a status text line.
 * The constructor inflates the layout and finds the three child views. bindView takes the status
 * adapter from the bound BaseCommonView, wires the failed-icon click and sets the spinner drawable
 * and vertical placement. refreshStatus then picks which child to show from the raw message
 * status; in the text case, updateStatusText asks the adapter for visibility and color and builds
 * the read-receipt text. bindView has to precede refreshStatus, because statusAdapter and the
 * message both come from the bound view.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.VisibilityUtils;
import com.sankuai.xm.imui.session.view.BaseCommonView;
import com.sankuai.xm.imui.session.view.adapter.ICommonStatusAdapter;

public class MessageStatusView extends BaseMessageStatusView {

    protected ProgressBar progressBar;
    protected TextView statusText;
    protected ImageView failedIcon;

    private ICommonStatusAdapter statusAdapter;

    public MessageStatusView(Context context) {
        this(context,null);
    }

    public MessageStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate attaches the layout as children of this view, so the findViewById lookups below
        // search those children.
        inflate(context, R.layout.xm_sdk_msg_status_layout, this);
        statusText = (TextView) findViewById(R.id.xm_sdk_status_text);
        failedIcon = (ImageView) findViewById(R.id.xm_sdk_img_chat_msg_send_failed);
        progressBar = (ProgressBar)findViewById(R.id.xm_sdk_progress_chat_msg_sending);
    }

    @Override
    public void bindView(BaseCommonView view){
        super.bindView(view);
        statusAdapter = view.getCommonAdapter();
        failedIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMessage is evaluated at click time, so the adapter receives whatever message
                // is bound when the icon is tapped.
                statusAdapter.onMsgFailTipClick(MessageStatusView.this.failedIcon, getMessage());
            }
        });
        int resource = statusAdapter.getProgressBarResource(getMessage());
        // Only a positive resource id replaces the spinner drawable; 0 or a negative value keeps
        // the layout's own drawable.
        if(resource > 0){
            progressBar.setIndeterminateDrawable(getResources().getDrawable(resource));
        }
        // gravity 1 aligns to the top, 3 to the bottom, anything else centers vertically
        int rule = RelativeLayout.CENTER_VERTICAL;
        int gravity = view.getCommonAdapter().getStatusGravity(getMessage());
        switch (gravity){
            case 1:
                rule = RelativeLayout.ALIGN_PARENT_TOP;
                break;
            case 3:
                rule = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.addRule(rule);
        // Needed so the rule just added takes effect on the next layout pass.
        requestLayout();
    }

    public void refreshStatus(int type) {
        int status = getMessage().getRawMessage().getMsgStatus();
        // Statuses 3 and 14 show only the spinner, 4 shows only the failed icon, and any other
        // value hides both and leaves the text line to updateStatusText.
        switch (status) {
            case 3:
            case 14:
                progressBar.setVisibility(View.VISIBLE);
                VisibilityUtils.setVisibility(View.GONE, failedIcon, statusText);
                break;
            case 4:
                failedIcon.setVisibility(View.VISIBLE);
                VisibilityUtils.setVisibility(View.GONE, progressBar, statusText);
                break;
            default:
                updateStatusText();
                VisibilityUtils.setVisibility(View.GONE, failedIcon, progressBar);
                break;
        }
    }

    private void updateStatusText() {
        // The adapter can suppress the text for any message; returning here leaves the text and
        // color untouched.
        if (statusAdapter.getMsgStatusVisibility(getMessage()) != View.VISIBLE) {
            statusText.setVisibility(View.GONE);
            return;
        }
        // Clearing the text first lets the emptiness check at the end reflect only what this pass
        // set.
        statusText.setText(null);
        statusText.setTextColor(statusAdapter.getMsgStatusTextColor(getMessage()));
        // Status 16 shows the recall-failure text and is disabled, so it does not respond to
        // clicks.
        if (getMessage().getRawMessage().getMsgStatus() == 16) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.xm_sdk_recall_fail);
            statusText.setEnabled(false);
        } else if (IMUIManager.isReceiptEnabled() && getMessage().getReceiptMode() == 2) {
            statusText.setEnabled(true);
            statusText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusAdapter.onMsgStatusClick(statusText, getMessage());
                }
            });
            if (getMessage().getUnreadCount() <= 0) {
                if (getMessage().getRawMessage().getCategory() == 2) {
                    statusText.setText(R.string.xm_sdk_msg_receipt_status_all_read);
                } else {
                    statusText.setText(R.string.xm_sdk_msg_receipt_status_read);
                }
            } else {
                if (getMessage().getRawMessage().getCategory() == 2) {
                    String text = getResources().getString(R.string.xm_sdk_msg_receipt_status_unread_with_count, getMessage().getUnreadCount());
                    statusText.setText(text);
                } else {
                    statusText.setText(R.string.xm_sdk_msg_receipt_status_unread);
                }
            }
        } else if (getMessage().getRawMessage().isReceipt()) {
            statusText.setVisibility(View.VISIBLE);
            if (getMessage().getReceiptMode() == 2) {
                statusText.setEnabled(true);
                statusText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusAdapter.onMsgStatusClick(statusText, getMessage());
                    }
                });
                if (getMessage().getReceiptUnreadCount() < 0) {
                    if (getMessage().getRawMessage().getCategory() == 1) {
                        statusText.setText(R.string.xm_sdk_msg_receipt_status_unread);
                    } else {
                        statusText.setVisibility(View.GONE);
                    }
                } else if (getMessage().getReceiptUnreadCount() == 0) {
                    if (getMessage().getRawMessage().getCategory() == 1) {
                        statusText.setText(R.string.xm_sdk_msg_receipt_status_read);
                    } else {
                        statusText.setText(R.string.xm_sdk_msg_receipt_status_all_read);
                    }
                } else {
                    if (getMessage().getRawMessage().getCategory() == 1) {
                        statusText.setText(R.string.xm_sdk_msg_receipt_status_unread);
                    } else {
                        String text = getResources().getString(R.string.xm_sdk_msg_receipt_status_unread_with_count, getMessage().getReceiptUnreadCount());
                        statusText.setText(text);
                    }
                }
            } else {
                // Outside receipt mode 2 the text is not clickable; only status 17 shows read, and
                // any other status leaves the text empty, which the final check hides.
                statusText.setEnabled(false);
                if (getMessage().getRawMessage().getMsgStatus()
                        == 17) {
                    statusText.setText(R.string.xm_sdk_msg_receipt_status_read);
                } else {
                    statusText.setText("");
                }
            }
        } else {
            statusText.setVisibility(View.GONE);
        }
        // This overrides every earlier visibility call: empty text is always GONE. One example is
        // the negative-count case outside category 1, which never sets any text after the clear
        // above.
        statusText.setVisibility(TextUtils.isEmpty(statusText.getText()) ? View.GONE : View.VISIBLE);
    }
}
