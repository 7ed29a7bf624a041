/*
 * Shows a device-trust success screen, then passes the login info it was started with to the next
 * login step. If LoginSession reports a renewal in progress, that step is RenewalSsoActivity;
 * otherwise it is JTLoginActivity. start puts the login info into an intent extra and onCreate
 * reads it back. The action button and a runnable posted for three seconds later both do the same
 * hand-off and then finish; the back button only finishes. The constructor creates the handler and
 * runnable so onCreate can post them, and the action button and onDestroy both remove the pending
 * runnable.
 */
package com.meituan.ssologin.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginSession;
import com.meituan.ssologin.ResourceIds;

/**
 * 设备信任成功
 */
public class DeviceTrustSuccessActivity extends AppCompatActivity {
  /**
   * Each method checks this field through PatchProxy.isSupport first; when that returns true,
   * accessDispatch handles the call and the rest of the method body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Read from the "intent_key_login_info" extra in onCreate, so it is null when the starter left
   * the extra out; it is passed on as it is.
   */
  private String loginInfo;
  /**
   * The no-argument Handler binds to the Looper of the thread that builds the activity, which for
   * an activity is the main thread, so the delayed runnable runs there.
   */
  private Handler handler;
  /**
   * Created once per instance, posted in onCreate and set to null in onDestroy after its callback
   * is removed.
   */
  public Runnable finishRunnable;

  public DeviceTrustSuccessActivity() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38eca27effebba0749f8dd9275fc7e26", 6917529027641081856L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38eca27effebba0749f8dd9275fc7e26");
      return;
    }
    this.handler = new Handler();
    this.finishRunnable = new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void run() {
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "7f94ea94e817609901de8c0da3372535", 4611686018427387904L)) {
          PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "7f94ea94e817609901de8c0da3372535");
          return;
        }
        // The renewal flag is read when the timer fires, not when the screen opened, so a change
        // to the session in those three seconds picks the other screen.
        if (LoginSession.instance.isRenewing()) {
          RenewalSsoActivity.start(DeviceTrustSuccessActivity.this, DeviceTrustSuccessActivity.this.loginInfo);
        } else {
          JTLoginActivity.startLoginWithResult(DeviceTrustSuccessActivity.this, DeviceTrustSuccessActivity.this.loginInfo);
        }
        // Finishing removes this screen from the back stack, so going back from the next screen
        // skips the success page.
        DeviceTrustSuccessActivity.this.finish();
      }
    };
  }

  /**
   * loginInfo becomes the login info extra and is forwarded unchanged to whichever screen follows.
   */
  public static void start(Context context, String loginInfo) {
    Object[] objArr = {context, loginInfo};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "118c17efdeb58858473c04a6d1ad0bdb", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "118c17efdeb58858473c04a6d1ad0bdb");
      return;
    }
    Intent intent = new Intent(context, DeviceTrustSuccessActivity.class);
    // The key must match the one onCreate reads; a different key would leave loginInfo null.
    intent.putExtra("intent_key_login_info", loginInfo);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle bundle) {
    Object[] objArr = {bundle};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f6fc34dcb70655813435ec2eb9f4cdf", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f6fc34dcb70655813435ec2eb9f4cdf");
      return;
    }
    super.onCreate(bundle);
    setContentView(ResourceIds.Layout2.activity_device_trust_success);
    // Must be set before the timer is posted below, since both the runnable and the action button
    // read this field.
    this.loginInfo = getIntent().getStringExtra("intent_key_login_info");
    findViewById(ResourceIds.Id.mBackBtn).setOnClickListener(new View.OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onClick(View view) {
        Object[] objArr2 = {view};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "2389cb84b39857daee9acfc517a00fba", 4611686018427387904L)) {
          PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "2389cb84b39857daee9acfc517a00fba");
        } else {
          // Back leaves without any hand-off; onDestroy then removes the pending runnable so the
          // timer cannot still start the next screen.
          DeviceTrustSuccessActivity.this.finish();
        }
      }
    });
    findViewById(ResourceIds.Id.mActionBtn).setOnClickListener(new View.OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onClick(View view) {
        Object[] objArr2 = {view};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "003bc8a156a8cffbe8f78d593f8dfc7e", 4611686018427387904L)) {
          PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "003bc8a156a8cffbe8f78d593f8dfc7e");
          return;
        }
        // Removing the pending runnable first stops the timer from starting the next screen a
        // second time if it fires before this activity is destroyed.
        DeviceTrustSuccessActivity.this.handler.removeCallbacks(DeviceTrustSuccessActivity.this.finishRunnable);
        if (LoginSession.instance.isRenewing()) {
          RenewalSsoActivity.start(DeviceTrustSuccessActivity.this, DeviceTrustSuccessActivity.this.loginInfo);
        } else {
          JTLoginActivity.startLoginWithResult(DeviceTrustSuccessActivity.this, DeviceTrustSuccessActivity.this.loginInfo);
        }
        DeviceTrustSuccessActivity.this.finish();
      }
    });
    // Continue automatically after three seconds
    this.handler.postDelayed(this.finishRunnable, 3000L);
  }

  @Override
  public void onDestroy() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1c3554fffe215945c5c37f365595931", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1c3554fffe215945c5c37f365595931");
      return;
    }
    super.onDestroy();
    // Without this removal the handler would still hold the runnable and run the hand-off after
    // the screen was gone.
    this.handler.removeCallbacks(this.finishRunnable);
    this.finishRunnable = null;
  }
}
