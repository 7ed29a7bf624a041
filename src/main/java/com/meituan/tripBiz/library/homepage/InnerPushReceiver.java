/*
 * Shows an in-app banner when a pass-through push message of type im-message arrives. The
 * constructor registers activity lifecycle callbacks on the application, so the receiver always
 * holds a weak reference to the most recently resumed activity. onReceive parses the JSON carried
 * in the intent and calls showPopupWindow. That method inflates a banner on that activity's
 * window, plays an alert sound, opens the message's url on tap and dismisses itself after five
 * seconds. Nothing can be shown until some activity has resumed after construction, and
 * lastPopupWindow keeps at most one banner up at a time.
 */
package com.meituan.tripBiz.library.homepage;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.R;
import com.meituan.tripBiz.library.utils.TripUris;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class InnerPushReceiver extends BroadcastReceiver {
    /**
     * Consulted at the start of every method: when PatchProxy.isSupport reports a redirect for the
     * method, PatchProxy.accessDispatch runs instead and the method's own body is skipped. The
     * same pattern repeats in every method and anonymous class of these files.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak so that remembering the last resumed activity does not keep it alive. It is only
     * replaced on resume and never cleared, so get() can return null once that activity has been
     * collected.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * The banner shown most recently, checked so that a second banner is refused while this one is
     * still on screen.
     */
    private PopupWindow lastPopupWindow;

    public InnerPushReceiver(Context context) {
        if ((PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "cbf51d140db4d7718c38e504b1eb286c", 6917529027641081856L))) {
            PatchProxy.accessDispatch(
                    new Object[]{context}, this, changeQuickRedirect, false, "cbf51d140db4d7718c38e504b1eb286c");
        } else {
            // Remembers the most recently resumed activity so a popup can be shown on it
            Application application = (Application) context.getApplicationContext();
            // Registering on the application rather than on the given context makes the callbacks
            // see every activity in the process, whatever Context was passed in.
            application.registerActivityLifecycleCallbacks(
                    new Application.ActivityLifecycleCallbacks() {
                      public static ChangeQuickRedirect changeQuickRedirect;

                      @Override
                      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        if ((PatchProxy.isSupport(
                                new Object[]{activity, savedInstanceState},
                                this,
                                changeQuickRedirect,
                                false,
                                "000bdc1b82d1be7b0ee6e0d12d3f8f41",
                                4611686018427387904L))) {
                          PatchProxy.accessDispatch(
                                  new Object[]{activity, savedInstanceState},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  "000bdc1b82d1be7b0ee6e0d12d3f8f41");
                        }
                      }

                      @Override
                      public void onActivityStarted(Activity activity) {}

                      @Override
                      public void onActivityResumed(Activity activity) {
                        if ((PatchProxy.isSupport(
                                new Object[]{activity},
                                this,
                                changeQuickRedirect,
                                false,
                                "016dfebc8e0aa4b1025acb06f532d9e1",
                                4611686018427387904L))) {
                          PatchProxy.accessDispatch(
                                  new Object[]{activity},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  "016dfebc8e0aa4b1025acb06f532d9e1");
                        } else {
                          // Overwritten on every resume, so after the user switches screens the
                          // banner goes onto whichever activity came to the front last.
                          activityWeakReference = new WeakReference<>(activity);
                        }
                      }

                      @Override
                      public void onActivityPaused(Activity activity) {}

                      @Override
                      public void onActivityStopped(Activity activity) {}

                      @Override
                      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

                      @Override
                      public void onActivityDestroyed(Activity activity) {}
                    });
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((PatchProxy.isSupport(
                new Object[]{context, intent},
                this,
                changeQuickRedirect,
                false,
                "3d760eb3dad2cd21ed1eca53d1f915a8",
                4611686018427387904L))) {
            PatchProxy.accessDispatch(
                    new Object[]{context, intent},
                    this,
                    changeQuickRedirect,
                    false,
                    "3d760eb3dad2cd21ed1eca53d1f915a8");
            return;
        }
        // A null or empty action is ignored, and so is every action other than the pass-through
        // one below.
        String action = intent.getAction();
        LogUtil.e("tripBiz", " onReceive PassThrougnMessageReceiver = " + action);
        if (!TextUtils.isEmpty(action)) {
          if ("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE".equals(action)) {
            String contentString = "";
            String title = "title";
            String url = "";
            String type = "";

            try {
              String message = intent.getStringExtra("message");

              LogUtil.e("tripBiz", " onReceive message = " + message);

              // Malformed JSON, or an extra field that is not an object, throws here or below; the
              // catch at the end then drops the message without showing anything.
              JSONObject object = new JSONObject(message);
              // Each field keeps its default when absent. Title and contentString are only logged,
              // so only url and extra.type affect what happens.
              if (object.has("content")) contentString = object.getString("content");

              if (object.has("title")) title = object.getString("title");

              if (object.has("url")) url = object.getString("url");

              if (object.has("extra")) {
                JSONObject extraObj = object.getJSONObject("extra");
                if (extraObj.has("type")) type = extraObj.getString("type");
              }

              LogUtil.e("tripBiz", "title=" + title + ",contentString=" + contentString + ",url=" + url);

              // Example: a message whose extra object has type im-message shows a banner for its
              // url. A message with no extra leaves type empty, so nothing is shown.
              if (type.equals("im-message")) showPopupWindow(url);
            } catch (Exception e) {
              // A parse failure is only printed, and the broadcast is otherwise dropped.
              e.printStackTrace();
            }
          }
        }
    }

    /**
     * It builds views and shows a window, so it has to run on the main thread, which is where
     * onReceive runs by default.
     */
    public void showPopupWindow(String url) {
        if ((PatchProxy.isSupport(
                new Object[]{url},
                this,
                changeQuickRedirect,
                false,
                "4a4d08717f80ab905b7ace20cf9b0a65",
                4611686018427387904L))) {
            PatchProxy.accessDispatch(
                    new Object[]{url}, this, changeQuickRedirect, false, "4a4d08717f80ab905b7ace20cf9b0a65");
            return;
        }
        Activity activity = activityWeakReference.get();
        // If no resumed activity is still reachable, the banner is skipped silently.
        if (activity == null) {
          return;
        }

        //如果已经有一个在显示了, 就跳过
        if (lastPopupWindow != null && lastPopupWindow.isShowing()) {
          return;
        }

        View view =
                LayoutInflater.from(activity).inflate(R.layout.trip_biz_im_receiver_popwindow, null);
        // The alert sound is prepared here and started only once the window is shown. It is
        // released only when the timed dismissal below finds the window still showing.
        final MediaPlayer mp = MediaPlayer.create(activity, R.raw.message_alert);

        view.setOnClickListener(
                new View.OnClickListener() {
                  public static ChangeQuickRedirect changeQuickRedirect;

                  @Override
                  public void onClick(View v) {
                    if ((PatchProxy.isSupport(
                            new Object[]{v},
                            this,
                            changeQuickRedirect,
                            false,
                            "38f16189678c35cead2582037e5d5202",
                            4611686018427387904L))) {
                      PatchProxy.accessDispatch(
                              new Object[]{v}, this, changeQuickRedirect, false, "38f16189678c35cead2582037e5d5202");
                      return;
                    }
                    // A tap launches the url through TripUris's scheme intent builder on the
                    // activity captured when the banner was shown. With a null url a tap does
                    // nothing, and the banner stays until its timer fires, since the click never
                    // dismisses it.
                    if (url != null) {
                      Uri uri = Uri.parse(url);
                      Intent intent = new TripUris.SchemeIntentBuilder(uri).build2();
                      activity.startActivity(intent);
                    }
                  }
                });

        final PopupWindow window = new PopupWindow(view);
        // -1 and -2 are the ViewGroup.LayoutParams values MATCH_PARENT and WRAP_CONTENT, so the
        // banner spans the full width and is as tall as its layout.
        window.setWidth(-1);
        window.setHeight(-2);

        // Anchoring to the decor view with Gravity.TOP and zero offsets puts the banner at the top
        // edge of the activity's window.
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        mp.start();
        // 5000 ms after showing, the window is dismissed if nothing else has closed it. Posting on
        // the banner's own view runs the callback on that view's UI thread.
        view.postDelayed(
                new Runnable() {
                  public static ChangeQuickRedirect changeQuickRedirect;

                  @Override
                  public void run() {
                    if ((PatchProxy.isSupport(
                            new Object[0],
                            this,
                            changeQuickRedirect,
                            false,
                            "93024ce728a9b947505ddb79cd654407",
                            4611686018427387904L))) {
                      PatchProxy.accessDispatch(
                              new Object[0], this, changeQuickRedirect, false, "93024ce728a9b947505ddb79cd654407");
                      return;
                    }
                    if (window.isShowing()) {
                      window.dismiss();
                      mp.release();
                    }
                  }
                },
                5000);

        if (lastPopupWindow != null && lastPopupWindow.isShowing()) {
          lastPopupWindow.dismiss();
        }
        // Recorded so the next call can tell whether this banner is still up.
        lastPopupWindow = window;
    }
}
