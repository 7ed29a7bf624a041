/*
 * A plain text page opened with a title and a message passed as intent extras. startActivity packs
 * the two strings, and onCreate reads them back into the title bar and a single padded TextView.
 */
package com.meituan.android.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.meituan.android.contacts.base.ui.BaseActivity;

/**
 * A page that shows a title and a message, such as how to grant the contacts permission.
 */
public class MessageActivity extends BaseActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MESSAGE = "message";

    public static void startActivity(Activity activity, String title, String message) {
        Intent intent = new Intent(activity, MessageActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        TextView message = new TextView(this);
        // Converts 16 density-independent pixels to physical pixels; for example, 16 × 2.0 gives
        // 32 on a density-2 screen, and the cast truncates any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        // A missing extra gives null, which the TextView shows as empty text.
        message.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        setContentView(message);
    }
}
