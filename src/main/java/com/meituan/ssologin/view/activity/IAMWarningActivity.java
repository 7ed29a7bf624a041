/*
 * Shows a warning screen for an account error, built from a code, a message and a link that start
 * passes as intent extras. onCreate logs the opening, reads the extras back and calls setupViews.
 * setupViews picks the image and text by code. It also wires the back button to finish, and the
 * mCopyBtn button to open the link with ACTION_VIEW when the link is not empty.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.ResourceIds;
import com.meituan.ssologin.utils.DeviceUiUtils;

/**
 * IAM 对应的错误页面
 */
public class IAMWarningActivity extends AppCompatActivity {
    /**
     * Each method checks this field through PatchProxy.isSupport first; when that returns true,
     * accessDispatch handles the call and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Comes from the "intent_key_code" extra and falls back to 20027 when that extra is absent, so
     * a starter that omits the code gets the first branch of setupViews.
     */
    private int errorCode;
    private String message;
    private String url;

    public static void start(Activity activity, int code, String msg, String url) {
        // The int code is boxed so it fits in the Object array passed to PatchProxy.
        Object[] arrobject = new Object[]{activity, new Integer(code), msg, url};
        ChangeQuickRedirect changeQuickRedirect = IAMWarningActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(arrobject, null, changeQuickRedirect, true, "2637da337f5cdf6a3c81d1d817b246d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrobject, null, changeQuickRedirect, true, "2637da337f5cdf6a3c81d1d817b246d7");
            return;
        } else {
            Intent intent = new Intent(activity, IAMWarningActivity.class);
            // These three keys must match the ones onCreate reads; msg and url may be null and are
            // stored as they are.
            intent.putExtra("intent_key_code", code);
            intent.putExtra("intent_key_msg", msg);
            intent.putExtra("intent_key_url", url);
            activity.startActivity(intent);
            return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Object[] arrobject = new Object[]{bundle};
        ChangeQuickRedirect changeQuickRedirect = IAMWarningActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect, false, "d30d9ffde88a1fe9f379b9556e33703d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect, false, "d30d9ffde88a1fe9f379b9556e33703d");
            return;
        } else {
            super.onCreate(bundle);
            this.setContentView(ResourceIds.Layout2.activity_iam_warning);
            // Logs a fixed message tagged with this class each time the screen opens.
            DeviceUiUtils.logWithClassTag(this, "\u6253\u5f00\u4e86\u8d26\u53f7\u4e0d\u53ef\u7528\u7684\u9875\u9762");
            this.errorCode = this.getIntent().getIntExtra("intent_key_code", 20027);
            this.message = this.getIntent().getStringExtra("intent_key_msg");
            this.url = this.getIntent().getStringExtra("intent_key_url");
            // Must run after setContentView, because it looks up views in that layout.
            this.setupViews();
            return;
        }
    }

    private void setupViews() {
        Object[] arrobject = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = IAMWarningActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect, false, "875630c5438b2a229b114b2e329b0811", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect, false, "875630c5438b2a229b114b2e329b0811");
            return;
        }
        ImageView imageView = (ImageView)this.findViewById(ResourceIds.Id.mImageView);
        TextView textView = (TextView)this.findViewById(ResourceIds.Id.mText);
        TextView textView2 = (TextView)this.findViewById(ResourceIds.Id.mCopyBtn);
        // For 20027 the forbid image and the message are shown, and mCopyBtn keeps the visibility
        // the layout gives it.
        if (this.errorCode == 20027) {
            imageView.setImageResource(ResourceIds.Drawable2.ic_iam_forbid);
            textView.setText(this.message);
        } else if (this.errorCode == 20032) {
            imageView.setImageResource(ResourceIds.Drawable2.ic_iam_no_authority);
            textView.setText(this.message);
            textView2.setVisibility(View.VISIBLE);
        }
        this.findViewById(ResourceIds.Id.mBackBtn).setOnClickListener(new View.OnClickListener(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] arrobject = new Object[]{view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect2, false, "55233b39d11334b321dfe71e3777c42e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect2, false, "55233b39d11334b321dfe71e3777c42e");
                    return;
                } else {
                    IAMWarningActivity.this.finish();
                    return;
                }
            }
        });
        // The listener is attached whatever the code, so it only matters when the button is
        // visible. A click opens url with ACTION_VIEW and copies nothing.
        this.findViewById(ResourceIds.Id.mCopyBtn).setOnClickListener(new View.OnClickListener(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] arrobject = new Object[]{view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect2, false, "9f819aa79b36da89de1eccd039412905", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect2, false, "9f819aa79b36da89de1eccd039412905");
                    return;
                } else {
                    // A null or empty url makes the click do nothing.
                    if (!TextUtils.isEmpty(IAMWarningActivity.this.url)) {
                        IAMWarningActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(IAMWarningActivity.this.url)));
                    }
                    return;
                }
            }
        });
    }

}
