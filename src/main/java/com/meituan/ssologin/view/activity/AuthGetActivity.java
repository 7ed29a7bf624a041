/*
 * Shows an account with a circular avatar and a main action button whose meaning depends on
 * loginType (0 for SMS code, 1 for face), and lets the user switch among the ways in loginWays.
 * onCreate reads the intent extras, removes the active way from loginWays, then sets the button
 * text and binds listeners, in that order. The anonymous listeners reach private state only
 * through the static accessors, and each switch pairs setLoginType with refreshActionButton so the
 * label follows the type. Choosing "pwd" closes this screen with the same fade used on entry. The
 * more button offers another account, feedback or password reset.
 */
package com.meituan.ssologin.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.ResourceIds;
import com.meituan.ssologin.utils.DeviceUiUtils;
import com.meituan.ssologin.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class AuthGetActivity extends AppCompatActivity {
    /**
     * Robust
     */
    public static ChangeQuickRedirect quickRedirect;

    private ImageView avatarImg;
    private TextView accountText;
    private Button actionBtn;
    private TextView moreBtn;
    private TextView switchAuthBtn;
    private String account;
    private String imgUrl;
    /**
     * 0 selects SMS code and 1 selects face, as read by updateActionButtonText and the action
     * listener. Both the constructor and a missing "type" extra give 0.
     */
    private int loginType;
    private DialogHelper helper;
    /**
     * Ways the user may switch to. It is never null after onCreate, and onCreate removes the
     * active way from it.
     */
    private List<String> loginWays;

    /**
     * Sets the default SMS type before onCreate reads the intent.
     */
    public AuthGetActivity() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8b94a3d11cd088307126e5a3646bdfd7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8b94a3d11cd088307126e5a3646bdfd7");
            return;
        }
        loginType = 0;
    }

    /**
     * Lets the anonymous listeners change the private type. It returns the value it stored and
     * does not relabel the button; callers follow it with refreshActionButton.
     */
    public static int setLoginType(AuthGetActivity activity, int loginType) {
        activity.loginType = loginType;
        return loginType;
    }

    /**
     * Returns the raw list, so callers cast elements to String. It is the same list object that
     * showLoginWaysDialog iterates, which keeps sheet positions and list indices aligned.
     */
    public static List getLoginWays(AuthGetActivity activity) {
        return activity.loginWays;
    }

    public static void refreshActionButton(AuthGetActivity activity) {
        activity.updateActionButtonText();
    }

    public static void openLoginWaysDialog(AuthGetActivity activity) {
        activity.showLoginWaysDialog();
    }

    public static int getLoginType(AuthGetActivity activity) {
        return activity.loginType;
    }

    public static String getAccount(AuthGetActivity activity) {
        return activity.account;
    }

    public static DialogHelper getHelper(AuthGetActivity activity) {
        return activity.helper;
    }

    public static void openContactDialog(AuthGetActivity activity) {
        activity.showContactDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "2c589cbd7765285e8267c72f7406b52d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "2c589cbd7765285e8267c72f7406b52d");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.activity_auth_get);
        // Fades in with the same animation pair that is used when a "pwd" choice closes the
        // screen.
        overridePendingTransition(ResourceIds.Anim.open_alpha, ResourceIds.Anim.close_alpha);
        loginType = getIntent().getIntExtra("type", 0);
        account = getIntent().getStringExtra("account");
        imgUrl = getIntent().getStringExtra("imgUrl");
        loginWays = getIntent().getStringArrayListExtra("loginWays");
        if (loginWays == null) {
            loginWays = new ArrayList<>();
        }

        helper = new DialogHelper(this);
        moreBtn = (TextView) findViewById(ResourceIds.Id.mMoreBtn);
        actionBtn = (Button) findViewById(ResourceIds.Id.mActionBtn);
        accountText = (TextView) findViewById(ResourceIds.Id.mAccountText);
        switchAuthBtn = (TextView) findViewById(ResourceIds.Id.mSwitchAuthBtn);
        avatarImg = (ImageView) findViewById(ResourceIds.Id.mAvatarImg);
        // Loads imgUrl into the avatar cropped to a circle, showing the default portrait while
        // loading and on error.
        Glide.with(this).load(imgUrl).placeholder(ResourceIds.Drawable2.ic_default_portrait).error(ResourceIds.Drawable2.ic_default_portrait)
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(this)}).into(avatarImg);
        accountText.setText(account);
        // the active way is not offered as an alternative
        if (loginType == 1) {
            // Example: with type 1 and ways ["face","pwd"], only ["pwd"] remains, so the check
            // below relabels the switch button for password login.
            loginWays.remove("face");
        } else if (loginType == 0) {
            loginWays.remove("smsCode");
        }
        // When exactly one way remains, the switch button gets the password-login label and, when
        // tapped, switches straight to that way. With more ways it keeps its layout text and opens
        // a chooser.
        if (loginWays.size() == 1) {
            switchAuthBtn.setText(getString(ResourceIds.StringRes2.password_login));
        }
        // Sets the label from the intent's type, or the default 0, before any listener can change
        // it.
        updateActionButtonText();
        bindListeners();
    }

    /**
     * Maps loginType to the action label. Any value other than 0 or 1 leaves the current text
     * unchanged. It runs from onCreate and after each switch.
     */
    private void updateActionButtonText() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0b2bf410fa5496dced35da79c79fd867", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0b2bf410fa5496dced35da79c79fd867");
            return;
        }
        if (loginType == 1) {
            actionBtn.setText("刷脸登录");
        } else if (loginType == 0) {
            actionBtn.setText("获取验证码");
        }
    }

    /**
     * Must run after onCreate's findViewById calls, since it dereferences the switch, action and
     * more buttons.
     */
    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "64c110614b12de9e235e4a03d8456636", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "64c110614b12de9e235e4a03d8456636");
            return;
        }
        switchAuthBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "822b55bf1c875e95af0cbf2c27152307", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "822b55bf1c875e95af0cbf2c27152307");
                    return;
                }
                // 如果只有一种验证方式 直接切换
                if (getLoginWays(AuthGetActivity.this).size() == 1) {
                    // The one remaining way decides: face or smsCode changes loginType and
                    // relabels the action button in place, while pwd finishes this screen with the
                    // fade transition.
                    if ("face".equals(getLoginWays(AuthGetActivity.this).get(0))) {
                        setLoginType(AuthGetActivity.this, 1);
                        refreshActionButton(AuthGetActivity.this);
                    } else if ("smsCode".equals(getLoginWays(AuthGetActivity.this).get(0))) {
                        setLoginType(AuthGetActivity.this, 0);
                        refreshActionButton(AuthGetActivity.this);
                    } else if ("pwd".equals(getLoginWays(AuthGetActivity.this).get(0))) {
                        AuthGetActivity.this.finish();
                        AuthGetActivity.this.overridePendingTransition(ResourceIds.Anim.open_alpha, ResourceIds.Anim.close_alpha);
                    }
                } else {// 有多种验证方式 弹出dialog
                    // Also reached when loginWays is empty. In that case showLoginWaysDialog
                    // builds no sheet, so the tap has no visible result.
                    openLoginWaysDialog(AuthGetActivity.this);
                }
            }
        });

        actionBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "4289a4e377ef2df8225f037d65906790", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "4289a4e377ef2df8225f037d65906790");
                    return;
                }
                // Only type 0 acts, starting the SMS login flow for the shown account.
                if (getLoginType(AuthGetActivity.this) == 0) {
                    VerifyAccountAndPhoneActivity.startSmsLogin(AuthGetActivity.this, getAccount(AuthGetActivity.this));
                }
            }
        });
        // 更多按钮
        moreBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "466b7da78ac3955db03d3880aaae85bf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "466b7da78ac3955db03d3880aaae85bf");
                    return;
                }
                // Items are positional: 0 is another account, 1 is feedback and 2 is forgot
                // password, matching the branches in onItemClick.
                List<SpannableStringBuilder> sb = new ArrayList<>();
                sb.add(new SpannableStringBuilder(getString(ResourceIds.StringRes2.login_other_account)));
                sb.add(new SpannableStringBuilder(getString(ResourceIds.StringRes2.feed_back)));
                sb.add(new SpannableStringBuilder(getString(ResourceIds.StringRes2.forget_pass)));
                getHelper(AuthGetActivity.this).showSpannableBottomSheet(sb, new DialogHelper.ItemClickListener() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onItemClick(int pos) {
                        if (PatchProxy.isSupport(new Object[]{pos}, this, quickRedirect, false, "a4689253ddb43e8a7d663c518eb0d2d6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{pos}, this, quickRedirect, false, "a4689253ddb43e8a7d663c518eb0d2d6");
                            return;
                        }
                        // Dismisses the sheet for every position before acting, so feedback can
                        // open its own sheet without stacking on this one.
                        getHelper(AuthGetActivity.this).dismissDialogs();
                        if (pos == 0) {
                            // 登录其他帐号
                            Intent intent = new Intent(AuthGetActivity.this, JTLoginActivity.class);
                            // With CLEAR_TOP and SINGLE_TOP, an existing JTLoginActivity in the
                            // task receives the intent and the screens above it close, instead of
                            // a new instance being stacked. This screen then finishes as well.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            AuthGetActivity.this.startActivity(intent);
                            AuthGetActivity.this.finish();
                        } else if (pos == 1) {
                            // 反馈问题
                            openContactDialog(AuthGetActivity.this);
                        } else if (pos == 2) {
                            // 忘记密码
                            VerifyAccountAndPhoneActivity.startForgetPassword(AuthGetActivity.this, getAccount(AuthGetActivity.this), 2);
                        }
                    }
                });
            }
        });
    }

    private void showContactDialog() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "838c618ec2f6b7194259c9458ba1a69b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "838c618ec2f6b7194259c9458ba1a69b");
            return;
        }

        // Each label gets a four-space prefix. The ImageSpan over characters 0 to 2 draws the icon
        // in place of the first two spaces, leaving two spaces as a gap before the text.
        List<SpannableStringBuilder> sb = new ArrayList<>();
        SpannableStringBuilder sb1 = new SpannableStringBuilder("    " + getString(ResourceIds.StringRes2.send_mail_to_6000));
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range from being drawn as
        // part of the icon.
        sb1.setSpan(new ImageSpan(this, ResourceIds.Drawable2.ic_email), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.add(sb1);
        SpannableStringBuilder sb2 = new SpannableStringBuilder("    " + getString(ResourceIds.StringRes2.tel_to_6000));
        sb2.setSpan(new ImageSpan(this, ResourceIds.Drawable2.ic_tel), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.add(sb2);

        // Positions follow insertion order: 0 is the feedback mail and 1 the service hotline. Any
        // other position only dismisses the sheet.
        helper.showSpannableBottomSheet(sb, new DialogHelper.ItemClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, quickRedirect, false, "c7f3fb3d158198c19fd6a5881ba6c19e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, quickRedirect, false, "c7f3fb3d158198c19fd6a5881ba6c19e");
                    return;
                }
                getHelper(AuthGetActivity.this).dismissDialogs();
                if (position == 0) {
                    DeviceUiUtils.sendFeedbackEmail(AuthGetActivity.this);
                } else if (position == 1) {
                    DeviceUiUtils.callServiceHotline(AuthGetActivity.this);
                }
            }
        });
    }

    /**
     * Lists loginWays in order, with display text from DeviceUiUtils.getAuthWayText, so the tapped
     * position indexes the same list. An empty list shows no sheet.
     */
    private void showLoginWaysDialog() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f88267e4857f6f0b83454a22b223388e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f88267e4857f6f0b83454a22b223388e");
            return;
        }
        if (loginWays.size() > 0) {
            List<SpannableStringBuilder> sb = new ArrayList<>();
            for (String way : loginWays) {
                sb.add(new SpannableStringBuilder(DeviceUiUtils.getAuthWayText(AuthGetActivity.this, way)));
            }
            helper.showSpannableBottomSheet(sb, new DialogHelper.ItemClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onItemClick(int pos) {
                    if (PatchProxy.isSupport(new Object[]{pos}, this, quickRedirect, false, "265ef90fa2c39ccc755c35a073c4e84a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{pos}, this, quickRedirect, false, "265ef90fa2c39ccc755c35a073c4e84a");
                        return;
                    }
                    getHelper(AuthGetActivity.this).dismissDialogs();
                    // A position outside loginWays only dismisses the sheet, so the get(pos) below
                    // cannot throw.
                    if (pos < 0 || pos >= getLoginWays(AuthGetActivity.this).size()) {
                        return;
                    }
                    String way = (String) getLoginWays(AuthGetActivity.this).get(pos);
                    // Uses the same mapping as the single-way switch: face sets type 1 and smsCode
                    // sets type 0, each followed by a relabel, while pwd closes the screen.
                    // Example: with ways ["face","pwd"], tapping index 0 sets loginType to 1 and
                    // the action button shows the face label.
                    if ("face".equals(way)) {
                        // 切换到刷脸登录
                        AuthGetActivity.setLoginType(AuthGetActivity.this, 1);
                        AuthGetActivity.refreshActionButton(AuthGetActivity.this);
                    } else if ("smsCode".equals(way)) {
                        // 切换到短信验证码登录
                        AuthGetActivity.setLoginType(AuthGetActivity.this, 0);
                        AuthGetActivity.refreshActionButton(AuthGetActivity.this);
                    } else if ("pwd".equals(way)) {
                        AuthGetActivity.this.finish();
                        AuthGetActivity.this.overridePendingTransition(ResourceIds.Anim.open_alpha, ResourceIds.Anim.close_alpha);
                    }
                }
            });
        }
    }
}
