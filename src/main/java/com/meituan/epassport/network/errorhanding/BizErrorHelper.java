/*
 * Turns failures from account requests into UI feedback and, for captcha server codes, into a
 * retry. handleThrowable picks a toast or dialog on the BaseView from the exception type and
 * server code. getErrorMsg maps the same cases to fixed text. Both captchaErrorResume overloads
 * show a captcha dialog, wait for the entered text, call func with it and the server's captcha
 * token, and feed any new error back into themselves; every other error is re-emitted unchanged.
 * Each method first asks PatchProxy whether a replacement applies and, if so, returns its result
 * in place of the body.
 */
package com.meituan.epassport.network.errorhanding;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class BizErrorHelper {
  public static ChangeQuickRedirect changeQuickRedirect;

  public BizErrorHelper() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a2d292e607b805070010d97b6016317", 6917529027641081856L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a2d292e607b805070010d97b6016317", new Class[0], Void.TYPE);
    }
  }

  /**
   * Same as the three-argument form with type 0, so the special case for code 1001 never applies.
   */
  public static void handleThrowable(BaseView baseView, Throwable throwable) {
    if (PatchProxy.isSupport(new Object[]{baseView, throwable}, null, changeQuickRedirect, true, "4db3a1643513655afb9790fd363f1a5b", 4611686018427387904L, new Class[]{BaseView.class, Throwable.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{baseView, throwable}, null, changeQuickRedirect, true, "4db3a1643513655afb9790fd363f1a5b", new Class[]{BaseView.class, Throwable.class}, Void.TYPE);
    } else {
      handleThrowable(baseView, throwable, 0);
    }
  }

  /**
   * type only matters for server code 1001: with type 1 a fixed account-verify string replaces the
   * server's message.
   */
  public static void handleThrowable(BaseView baseView, Throwable throwable, int type) {
    if (PatchProxy.isSupport(new Object[]{baseView, throwable, new Integer(type)}, null, changeQuickRedirect, true, "ab9d77572df15d1c354cb292be8d8642", 4611686018427387904L, new Class[]{BaseView.class, Throwable.class, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{baseView, throwable, new Integer(type)}, null, changeQuickRedirect, true, "ab9d77572df15d1c354cb292be8d8642", new Class[]{BaseView.class, Throwable.class, Integer.TYPE}, Void.TYPE);
      return;
    }
    // A null throwable shows a toast only when the view reports no connection; otherwise nothing
    // is shown, though it is still logged below.
    if (throwable == null) {
      if (!baseView.isConnected()) {
        baseView.showToast(R.string.network_unavailable);
      }
    } else if (throwable instanceof ServerException) {
      ServerException serverException = (ServerException) throwable;
      // 1006 and 2015 show the server message in a dialog with a resource text pointing the user
      // to customer service. 1007 opens the phone-binding dialog and shows no server text.
      if (serverException.code == 1006) {
        baseView.showErrorDialog(serverException.getErrorMsg(), R.string.weak_pwd_call_service_to_unlock);
      } else if (serverException.code == 1007) {
        baseView.showPhoneNoBindDialog();
      } else if (serverException.code == 2015) {
        baseView.showErrorDialog(serverException.getErrorMsg(), R.string.account_risk_call_service_to_unlock);
      } else if (serverException.code == 1001 && type == 1) {
        baseView.showToast(R.string.verify_account_error_erp);
      } else {
        baseView.showToast(serverException.getErrorMsg());
      }
    } else {
      // Any non-server exception, for example a socket timeout, gets the generic network message.
      baseView.showToast(R.string.network_unavailable_please_check);
    }
    // Runs for every branch, including a null throwable.
    EpassportPrint.e("Throwable", "Throwable", throwable);
  }

  /**
   * Connectivity is checked only when throwable is null. Null and offline gives "网络不可用" (network
   * unavailable); null and online, or a non-server exception, gives "数据请求异常" (data request error).
   * Codes 1006, 1007 and 2015 give the prompt to call merchant service, and other server codes
   * give the server's message.
   */
  public static String getErrorMsg(Context context, Throwable throwable) {
    return PatchProxy.isSupport(new Object[]{context, throwable}, null, changeQuickRedirect, true, "4807b382bdc58ba8f678a276b4c43e17", 4611686018427387904L, new Class[]{Context.class, Throwable.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{context, throwable}, null, changeQuickRedirect, true, "4807b382bdc58ba8f678a276b4c43e17", new Class[]{Context.class, Throwable.class}, String.class) : throwable != null ? throwable instanceof ServerException ? ((ServerException) throwable).code == 1006 || ((ServerException) throwable).code == 1007 || ((ServerException) throwable).code == 2015 ? "请拨打商服电话" : ((ServerException) throwable).getErrorMsg() : "数据请求异常" : !AccountUtils.isConnected(context) ? "网络不可用" : "数据请求异常";
  }

  /**
   * Relies on the BaseView both to host the dialog and to publish the entered captcha through
   * getCaptchaObservable.
   */
  public static <T> Observable<T> captchaErrorResume(final BaseView baseView, Throwable throwable, final int verifyEvent, final Func2<String, String, Observable<T>> func) {
    String str = "3f73f9d9d6878f5e0333d30849507b5c";
    if (PatchProxy.isSupport(new Object[]{baseView, throwable, new Integer(verifyEvent), func}, null, changeQuickRedirect, true, str, 4611686018427387904L, new Class[]{BaseView.class, Throwable.class, Integer.TYPE, Func2.class}, Observable.class)) {
      return (Observable) PatchProxy.accessDispatch(new Object[]{baseView, throwable, new Integer(verifyEvent), func}, null, changeQuickRedirect, true, str, new Class[]{BaseView.class, Throwable.class, Integer.TYPE, Func2.class}, Observable.class);
    }
    if (throwable instanceof ServerException) {
      final ServerException serverException = (ServerException) throwable;
      // 2001, 2003 and 2004 are the captcha cases. 2001 uses the safety-verify prompt; the other
      // two use the captcha-error prompt.
      if (serverException.code == 2001 || serverException.code == 2004 || serverException.code == 2003) {
        baseView.showCaptchaDialogFragment(serverException.code == 2001 ? R.string.biz_account_safety_verify_click : R.string.biz_passport_captcha_error, verifyEvent, serverException.getCaptchaToken());
        // Nothing is emitted until the view's captcha observable produces a value; after that the
        // result emits what func's retry emits.
        return baseView.getCaptchaObservable().flatMap(new Func1<String, Observable<? extends T>>() {
          public static ChangeQuickRedirect changeQuickRedirect;

          public final Observable<? extends T> call(String captcha) {
            String str2 = "d845693233cfb84b0683165394de5a6e";
            if (PatchProxy.isSupport(new Object[]{captcha}, this, changeQuickRedirect, false, str2, 4611686018427387904L, new Class[]{String.class}, Observable.class)) {
              return (Observable) PatchProxy.accessDispatch(new Object[]{captcha}, this, changeQuickRedirect, false, str2, new Class[]{String.class}, Observable.class);
            }
            // A null or empty captcha completes with no items, ending the chain without an error
            // or a retry. Otherwise func gets (captcha, token), with the token taken from the
            // failure that opened the dialog.
            return (captcha == null || captcha.length() == 0) ? Observable.empty() : ((Observable) func.call(captcha, serverException.getCaptchaToken())).onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
              public static ChangeQuickRedirect changeQuickRedirect;

              public Observable<? extends T> call(Throwable error) {
                String str3 = "e33bb1b22f31d9d4598780c88317c71e";
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, str3, 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
                  return (Observable) PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, str3, new Class[]{Throwable.class}, Observable.class);
                }
                // A retry that fails again with a captcha code reopens the dialog using the new
                // exception's token. Any other error ends as Observable.error.
                return BizErrorHelper.captchaErrorResume(baseView, error, verifyEvent, func);
              }
            });
          }
        });
      }
    }
    // Non-server errors and non-captcha codes are passed on unchanged, so downstream handlers
    // still see them.
    return Observable.error(throwable);
  }

  /**
   * For callers holding only a Context. It must be a FragmentActivity so the dialog fragment can
   * be added; with any other Context, captcha codes are re-emitted as errors.
   */
  public static <T> Observable<T> captchaErrorResume(final Throwable throwable, final Context context, final int verifyEvent, final Func2<String, String, Observable<T>> func) {
    String str = "6868586943318282250444c829d2ef78";
    if (PatchProxy.isSupport(new Object[]{throwable, context, new Integer(verifyEvent), func}, null, changeQuickRedirect, true, str, 4611686018427387904L, new Class[]{Throwable.class, Context.class, Integer.TYPE, Func2.class}, Observable.class)) {
      return (Observable) PatchProxy.accessDispatch(new Object[]{throwable, context, new Integer(verifyEvent), func}, null, changeQuickRedirect, true, str, new Class[]{Throwable.class, Context.class, Integer.TYPE, Func2.class}, Observable.class);
    }
    if (throwable instanceof ServerException) {
      final ServerException serverException = (ServerException) throwable;
      if (context instanceof FragmentActivity) {
        final FragmentActivity fragmentActivity = (FragmentActivity) context;
        if (serverException.code == 2001 || serverException.code == 2004 || serverException.code == 2003) {
          int messageRes = R.string.biz_account_safety_verify_click;
          // Same prompt choice as the other overload: 2003 and 2004 switch to the captcha-error
          // text, and 2001 keeps the default.
          switch (serverException.code) {
            case 2003:
            case 2004:
              messageRes = R.string.biz_passport_captcha_error;
              break;
            default:
              break;
          }
          final CaptchaDialogFragment instance = CaptchaDialogFragment.getInstance(messageRes, verifyEvent, serverException.getCaptchaToken());
          // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
          // state, where commit would throw.
          fragmentActivity.getSupportFragmentManager().beginTransaction().add(instance, "captcha").commitAllowingStateLoss();
          // Subscribes to this fragment instance's own observable, so the retry waits on the
          // dialog just added.
          return instance.captchaObservable().flatMap(new Func1<String, Observable<? extends T>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public final Observable<? extends T> call(String captcha) {
              String str2 = "b8abe6304ff4328f9cec1ad4cd1c2ff1";
              if (PatchProxy.isSupport(new Object[]{captcha}, this, changeQuickRedirect, false, str2, 4611686018427387904L, new Class[]{String.class}, Observable.class)) {
                return (Observable) PatchProxy.accessDispatch(new Object[]{captcha}, this, changeQuickRedirect, false, str2, new Class[]{String.class}, Observable.class);
              } else if (TextUtils.isEmpty(captcha)) {
                return Observable.empty();
              } else {
                return ((Observable) func.call(captcha, serverException.getCaptchaToken())).onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
                  public static ChangeQuickRedirect changeQuickRedirect;

                  public Observable<? extends T> call(Throwable error) {
                    String str3 = "4bd98ad87d9b2d51ef207dfc96376350";
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, str3, 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
                      return (Observable) PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, str3, new Class[]{Throwable.class}, Observable.class);
                    }
                    // Each further captcha failure goes back through this overload with the same
                    // activity, which adds a new dialog fragment.
                    return BizErrorHelper.captchaErrorResume(error, fragmentActivity, verifyEvent, func);
                  }
                });
              }
            }
          });
        }
      }
    }
    return Observable.error(throwable);
  }
}
