/*
 * A debug dialog that shows one URL and offers two actions on it: copy it to the clipboard, or
 * open it in an outside viewer, URL-encoded as the value of the validator page's url parameter.
 * setUrl has to be called before the dialog is created, because onCreate reads mUrl only once to
 * fill the text view. The click handlers read mUrl again when clicked, so a later setUrl changes
 * what gets copied or validated but not what is displayed.
 */
package com.sankuai.meituan.android.knb.debug;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.clipboard.ClipboardUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.R;
import com.sankuai.meituan.android.knb.util.UIUtil;

import java.net.URLEncoder;

public class DebugUrlDialog extends DebugBaseDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The prefix ends in url=, so the encoded page URL is appended directly as that parameter's
     * value.
     */
    private static final String VALIDATE_URL = "https://m.example/proxy/cases/url-validator/index.html?url=";
    /**
     * Set only through setUrl and has no default, so it stays null if setUrl is never called.
     */
    private String mUrl;

    public DebugUrlDialog(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ebb939e92d916d034fce40e40a5c4839", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ebb939e92d916d034fce40e40a5c4839");
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f147fe5fe16aa64ffb9e6d316f27841b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f147fe5fe16aa64ffb9e6d316f27841b");
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.knb_view_debug_url_dialog);
        TextView urlTxt = findViewById(R.id.txt_url);
        urlTxt.setText(mUrl);
        // Declared final so the anonymous listener can pass it to UIUtil.showShortToast as the
        // view the toast is anchored to.
        final TextView copyTxt = findViewById(R.id.txt_copy);
        copyTxt.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a85ad5a11bb8283fd9841ecffc0fcb56", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a85ad5a11bb8283fd9841ecffc0fcb56");
                    return;
                }

                // ClipboardUtil is initialised with the dialog's context on every click, before
                // copying. An exception from either call is caught and shown as a toast reading
                // "copy failed, reason:" followed by the exception message, so the dialog does not
                // crash.
                try {
                    ClipboardUtil.init(getContext());
                    ClipboardUtil.copyText(mUrl, "knb");

                    UIUtil.showShortToast(copyTxt, getContext().getString(R.string.knb_debug_save_to_clip));
                } catch (Exception e) {
                    UIUtil.showShortToast(copyTxt, "复制内容失败，原因：" + e.getMessage());
                }
            }
        });
        TextView doctorTxt = findViewById(R.id.txt_doctor);
        doctorTxt.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "64023e417ea5821857d8c01f37e29c88", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "64023e417ea5821857d8c01f37e29c88");
                    return;
                }

                // URLEncoder.encode escapes the page URL's own '?', '=' and '&' so they stay
                // inside the url parameter instead of splitting the outer query. For example,
                // a?b=1&c=2 is appended as a%3Fb%3D1%26c%3D2.
                Uri uri = Uri.parse(VALIDATE_URL + URLEncoder.encode(mUrl));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The intent carries no extra flags and is started from the dialog's own context.
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Returns this so it can be chained onto the constructor, as in new
     * DebugUrlDialog(ctx).setUrl(url), before the dialog is created.
     */
    public DebugUrlDialog setUrl(String url) {
        mUrl = url;
        return this;
    }
}
