/*
 * Shows a privacy-consent dialog over the activity's layout as soon as the activity is created. In
 * the dialog text, the policy name is drawn as a tinted link and the closing passage is drawn in
 * bold. Neither dialog can be dismissed by back press or outside touch, so the user must pick a
 * button. Agreeing calls the application's agree and closes the dialog. Declining opens a second
 * confirmation dialog, whose buttons either return to the first dialog or close both and finish
 * the activity. Every method, including those in the anonymous spans and listeners, first offers
 * its call to a patch dispatcher and returns early if the dispatcher takes it.
 */
package com.meituan.tripBizApp;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.BaseApplication;

public class PrivacyActivity extends AppCompatActivity {
    /**
     * Patch hook for this class's dispatch checks; each anonymous class below declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /** The name of the app's privacy policy, as the dialog shows it. */
    public static final String PRIVACY_POLICY = "《示例票务商户隐私政策》";
    /** The page of the app's privacy policy, which the policy's name links to. */
    public static final String PRIVACY_POLICY_URL = "https://privacy.example/html/1663899431953_1c885d/index.html";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c5fde0ff2a954329591dc45ce2e526c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c5fde0ff2a954329591dc45ce2e526c0");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_biz_activity_index);
        // Runs on every onCreate, so a re-created activity shows the dialog again.
        showPrivacyDialog();
    }

    private void showPrivacyDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d4067d355b5612d041a2b8f18c6b0a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4d4067d355b5612d041a2b8f18c6b0a3");
            return;
        }
        // The dialog is built with no title, message or buttons, because its whole content comes
        // from the custom layout set below.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window is configured, so the custom layout replaces the
        // content the alert dialog installs when first shown.
        dialog.show();
        // Back press and outside taps are ignored, leaving the two buttons as the only way out.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background define the dialog's
            // shape.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setContentView(R.layout.trip_biz_dialog_initmate);
            window.setGravity(Gravity.CENTER);
            // The confirmation layout reuses the ids tv_cancel and tv_agree, so both layouts must
            // keep them.
            TextView tvContent = (TextView) window.findViewById(R.id.tv_content);
            TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
            TextView tvAgree = (TextView) window.findViewById(R.id.tv_agree);
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            String tip = "感谢您使用示例票务商户APP！\n在您使用我们的产品前，请您认真阅读" + PRIVACY_POLICY + "，同意并接受全部条款后开始使用我们的产品和服务。我们非常重视您的个人信息和隐私保护，为了更好的保障您的个人权益，我们将通过" + PRIVACY_POLICY + "向您说明：\n1. 为向您提供基本服务，我们会遵循正当、合法、必要的原则收集和使用必要的信息；\n2. 基于您的授权我们可能会收集和使用您的个人信息（如您的联系电话、设备等信息）以保障商家管理服务正常使用；\n3. 未经您的授权同意，我们不会将您的信息共享给第三方或用于您未授权的其他用途。\n我们会严格按照政策内容使用和保护您的个人信息，感谢您的信任！";
            spannable.append(tip);
            String titleA = "《";
            // The first policy title, 12 characters including its brackets, links to the policy page
            int startA = tip.indexOf(titleA);
            // The end offset of 12 equals PRIVACY_POLICY's length, so renaming the policy means
            // changing that number. The link's default click opens PRIVACY_POLICY_URL, and only
            // the first of the two titles in the text is linked.
            spannable.setSpan(new URLSpan(PRIVACY_POLICY_URL) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, "5e0efcd075c73cfe4fe27b6ff9cb59bf", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, "5e0efcd075c73cfe4fe27b6ff9cb59bf");
                                return;
                            }
                            super.updateDrawState(ds);
                            // After super applies the default link styling, the colour is replaced
                            // with the policy colour and the underline is removed.
                            ds.setColor(getResources().getColor(R.color.trip_biz_privacy_policy));
                            ds.setUnderlineText(false);
                        }
                    }, startA, startA + 12,
                    0);
            // Everything after the last "权益，" is drawn bold
            int endB = tip.lastIndexOf("权益，");
            // Adding 3 skips the three characters of "权益，", so bold starts at "我们将通过" and runs to
            // the end of the tip, covering the second policy title and the numbered points.
            spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD) {
                                  public static ChangeQuickRedirect changeQuickRedirect;

                                  @Override
                                  public void updateDrawState(@NonNull TextPaint ds) {
                                      if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, "fef6aafcc7bc56598da28e9e62dd4093", 4611686018427387904L)) {
                                          PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, "fef6aafcc7bc56598da28e9e62dd4093");
                                          return;
                                      }
                                      super.updateDrawState(ds);
                                      ds.setColor(getResources().getColor(R.color.trip_biz_privacy_policy_bold));
                                      ds.setUnderlineText(false);
                                  }
                              },
                    endB + 3, tip.length(),
                    0);
            // Without LinkMovementMethod, taps on the URLSpan would not open the link.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            // SPANNABLE keeps the spans active inside the TextView.
            tvContent.setText(spannable, TextView.BufferType.SPANNABLE);

            // Declining does not close anything at once; it stacks a confirmation dialog on top of
            // the consent dialog.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "cebe043f3ea7b6b4e56ebf0e3f16a0ce", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "cebe043f3ea7b6b4e56ebf0e3f16a0ce");
                        return;
                    }
                    // The code uses PrivacyActivity.this, because plain this here is the click
                    // listener, not a Context.
                    final AlertDialog confirmDialog = new AlertDialog.Builder(PrivacyActivity.this).create();
                    confirmDialog.show();
                    confirmDialog.setCancelable(false);
                    Window confirmWindow = confirmDialog.getWindow();
                    if (confirmWindow != null) {
                        confirmWindow.setBackgroundDrawable(new ColorDrawable(0));
                        confirmWindow.setContentView(R.layout.trip_biz_dialog_confirm);
                        confirmWindow.setGravity(Gravity.CENTER);
                        TextView tvCancelConfirm = (TextView) confirmWindow.findViewById(R.id.tv_cancel);
                        TextView tvAgreeConfirm = (TextView) confirmWindow.findViewById(R.id.tv_agree);
                        tvCancelConfirm.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2a49ad49e6452fa99559d7237dacad5c", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2a49ad49e6452fa99559d7237dacad5c");
                                    return;
                                }
                                // Both dialogs are closed before finishing, so neither is left
                                // attached to a finishing activity.
                                confirmDialog.cancel();
                                dialog.cancel();
                                PrivacyActivity.this.finish();
                            }
                        });
                        tvAgreeConfirm.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "3b08ccc62295d772a9efec68510fe99c", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "3b08ccc62295d772a9efec68510fe99c");
                                    return;
                                }
                                // Only the confirmation closes, and the consent dialog stays open
                                // and still non-cancelable.
                                confirmDialog.cancel();
                            }
                        });
                    }
                }
            });
            tvAgree.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "83ac76782b0ceacfebaeb8600a0c0b0a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "83ac76782b0ceacfebaeb8600a0c0b0a");
                        return;
                    }
                    // The activity itself is not finished, so its index layout remains once the
                    // dialog closes.
                    BaseApplication.getApp().agree(PrivacyActivity.this, true, null);
                    dialog.cancel();
                }
            });
        }
    }
}
