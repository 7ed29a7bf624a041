/*
 * Static helpers used around account sign-in. They check connectivity through the platform
 * ConnectivityManager, and they show, hide or test for the soft keyboard. They also set the text
 * cursor drawable by reflection, parse a dialing code out of an area-code label and build a User
 * from a login result. The methods keep no mutable state between calls, so they can be called in
 * any order. Each method with a PatchProxy guard first asks PatchProxy.isSupport whether
 * changeQuickRedirect supplies a replacement; if so, the call goes to accessDispatch and the body
 * below it never runs.
 */
package com.meituan.epassport.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class AccountUtils {

    /**
     * 没有网络
     */
    public static final int NETWORK_NO = -1;
    /**
     * wifi
     */
    public static final int NETWORK_WIFI = 1;
    /**
     * 2G
     */
    public static final int NETWORK_2G = 2;
    /**
     * 3G
     */
    public static final int NETWORK_3G = 3;
    /**
     * 4G
     */
    public static final int NETWORK_4G = 4;
    /**
     * 未知网络
     */
    public static final int NETWORK_UNKNOWN = 5;

    /**
     * Plain ints holding the same values as the TelephonyManager constants of these names.
     */
    private static final int NETWORK_TYPE_GSM = 16;
    private static final int NETWORK_TYPE_TD_SCDMA = 17;
    private static final int NETWORK_TYPE_IWLAN = 18;

    /**
     * Handle passed into every PatchProxy guard in this class; apart from constants it is the only
     * static field here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AccountUtils() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7632356eb721bb17fa061b113a674d1", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7632356eb721bb17fa061b113a674d1", new Class[0], Void.TYPE);
        }
    }

    /**
     * True only when there is an active network and it reports itself connected, so having no
     * active network gives false rather than an exception.
     */
    public static boolean isConnected(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "0ebb3d9565ce3f3b5f2903965edb98ae", 4611686018427387904L, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "0ebb3d9565ce3f3b5f2903965edb98ae", new Class[]{Context.class}, Boolean.TYPE);
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "9a4053c76585bcb241a9cee4e32a38a8", 4611686018427387904L, new Class[]{Context.class}, NetworkInfo.class)) {
            return (NetworkInfo) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "9a4053c76585bcb241a9cee4e32a38a8", new Class[]{Context.class}, NetworkInfo.class);
        }
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which isConnected
        // turns into false; the service itself is cast and used without a null check.
        return connectivity.getActiveNetworkInfo();
    }

    /**
     * 设置光标的drawable
     *
     * @param editText EditText
     * @param resId    光标drawable资源id
     */
    public static void setCursorDrawableColor(@NonNull EditText editText, int resId) {
        if (PatchProxy.isSupport(new Object[]{editText, new Integer(resId)}, null, changeQuickRedirect, true, "0cdaf8621f975cd7278116238746412a", 4611686018427387904L, new Class[]{EditText.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editText, new Integer(resId)}, null, changeQuickRedirect, true, "0cdaf8621f975cd7278116238746412a", new Class[]{EditText.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Any failure, such as the field not existing on this platform version, is swallowed
            // and the cursor keeps the drawable it had.
            try {
                // Writes the private TextView field that holds the cursor drawable resource id;
                // resId is stored as given, so it has to be a drawable resource id.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(editText, resId);
            } catch (Exception e) {
                //empty
            }
        }
    }

    /**
     * 隐藏界面的虚拟键盘.
     */
    public static void hideSoftInput(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "8b513bfacd6f085520b67b31870ed6c3", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "8b513bfacd6f085520b67b31870ed6c3", new Class[]{Activity.class}, Void.TYPE);
        } else {
            // peekDecorView returns null until the window's decor view exists, and then nothing is
            // hidden; otherwise the decor view's window token identifies the whole window to the
            // input method service.
            View view = activity.getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }

    /**
     * 隐藏界面的虚拟键盘.
     *
     * @param view 任意的视图
     */
    public static void hideSoftInput(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "2ebb54c62be2a1020df76f71b113644f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "2ebb54c62be2a1020df76f71b113644f", new Class[]{View.class}, Void.TYPE);
        } else if (view != null) {
            // A null view or a missing input method service makes this a no-op; any view attached
            // to the window will do, because only its window token is used.
            InputMethodManager inputMethodManager =
                    (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void hideSoftInput(@NonNull Context context, @NonNull EditText editText) {
        if (PatchProxy.isSupport(new Object[]{context, editText}, null, changeQuickRedirect, true, "7140db5f58a62af6ca6c5fe1bbf01608", 4611686018427387904L, new Class[]{Context.class, EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, editText}, null, changeQuickRedirect, true, "7140db5f58a62af6ca6c5fe1bbf01608", new Class[]{Context.class, EditText.class}, Void.TYPE);
        } else {
            // Focus is cleared before the keyboard is hidden for the window holding editText;
            // unlike the View overload, a null input method service from context is not checked
            // for.
            editText.clearFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }


    /**
     * 显示软键盘
     *
     * @param context  上下文
     * @param editText 需要获取焦点的edit
     */
    public static void showSoftInput(@NonNull Context context, @NonNull EditText editText) {
        if (PatchProxy.isSupport(new Object[]{context, editText}, null, changeQuickRedirect, true, "1cc60da3dedbc3134c023a51bd10ba7f", 4611686018427387904L, new Class[]{Context.class, EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, editText}, null, changeQuickRedirect, true, "1cc60da3dedbc3134c023a51bd10ba7f", new Class[]{Context.class, EditText.class}, Void.TYPE);
        } else {
            //setting edit focusable
            editText.setFocusable(true);
            // showSoftInput acts on the view that has focus, so the field is made focusable,
            // including in touch mode, and asked for focus before the service is called.
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            //show
            inputManager.showSoftInput(editText, 0);
        }
    }

    public static void toggleSoftInput(@NonNull Context context, @NonNull EditText editText) {
        if (PatchProxy.isSupport(new Object[]{context, editText}, null, changeQuickRedirect, true, "d410e08b1b4d7dce2b84c41401151c7e", 4611686018427387904L, new Class[]{Context.class, EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, editText}, null, changeQuickRedirect, true, "d410e08b1b4d7dce2b84c41401151c7e", new Class[]{Context.class, EditText.class}, Void.TYPE);
        } else {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // toggleSoftInput hides the keyboard if it is showing and shows it otherwise, and
            // SHOW_FORCED keeps a shown keyboard up until it is hidden explicitly; editText only
            // receives focus and is not passed to the service.
            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            //show
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * 判断软键盘是否显示
     *
     * @param activity Activity
     * @return 软键盘是否显示
     */
    public static boolean isSoftKeyboardShown(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "79358d04b37442db40dec6c4fa7f7563", 4611686018427387904L, new Class[]{Activity.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "79358d04b37442db40dec6c4fa7f7563", new Class[]{Activity.class}, Boolean.TYPE);
        }
        // The root view spans the whole window, while the visible display frame shrinks by the
        // part the keyboard covers, so their heights differ by about the keyboard height.
        final View activityRootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        Rect rect = new Rect();
        //取窗口的可见区域，键盘弹出时可见区域会变小
        activityRootView.getWindowVisibleDisplayFrame(rect);
        final DisplayMetrics metrics = activityRootView.getResources().getDisplayMetrics();
        final float density = metrics.density;
        //根view高度与可见高度之差大于128dp时认为键盘已显示
        final int KEYBOARD_MIN_HEIGHT_DP = 128;
        int rootViewHeight = activityRootView.getRootView().getHeight();  //获取根view的高度
        int visibleViewHeight = rect.bottom - rect.top;
        int heightDifference = rootViewHeight - visibleViewHeight;
        // Example: with density 3.0 the threshold is 128 * 3 = 384 px; a root height of 2340 and a
        // visible frame from 80 to 1480 give 2340 - 1400 = 940, which is above 384, so the
        // keyboard counts as shown.
        return (heightDifference > KEYBOARD_MIN_HEIGHT_DP * density);
    }

    /**
     * 将area code(eg:+86(北京))转换为 i18n code(eg:86).
     *
     * @param areaCode 区号,例如 +86（北京市）
     * @return i18n code, 例如 86
     */
    public static int getI18nCode(String areaCode) {
        if (PatchProxy.isSupport(new Object[]{areaCode}, null, changeQuickRedirect, true, "1a9629dd894f3b720486d38dd159b633", 4611686018427387904L, new Class[]{String.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{areaCode}, null, changeQuickRedirect, true, "1a9629dd894f3b720486d38dd159b633", new Class[]{String.class}, Integer.TYPE);
        }
        // 86 is returned for null or empty input and whenever parsing fails.
        int code = 86;
        if (!TextUtils.isEmpty(areaCode)) {
            int leftBracketIndex = areaCode.indexOf('(');
            try {
                // Takes the text between the first character and the first '(': "+86(北京)" has '('
                // at index 3, so substring(1, 3) is "86" and the result is 86. With no '(' indexOf
                // gives -1, substring throws and the default stays, and anything other than digits
                // before '(' makes parseInt fail the same way.
                code = Integer.parseInt(areaCode.substring(1, leftBracketIndex));
            } catch (Exception e) {
            }
        }
        return code;
    }

    /**
     * An ERP account signs in under a tenant: the host app gave a non-zero part type.
     */
    public static boolean isERP() {
        // getRequiredParams is read twice; a null params object counts as not ERP, and any
        // non-zero part type, negative ones included, counts as ERP.
        return ParamsManager.INSTANCE.getRequiredParams() != null
                && ParamsManager.INSTANCE.getRequiredParams().getPartType() != 0;
    }

    /**
     * The account and token parts of a login result as one User; a missing part leaves its fields
     * unset.
     */
    public static User tokenToUser(@NonNull TokenBaseModel token) {
        // A new User is built on each call from values read through the token's getters and handed
        // to the matching setters, so token itself must not be null.
        User user = new User();
        AccountInfo account = token.getBizAcct();
        if (account != null) {
            user.setBizAcctId(account.getId());
            user.setLogin(account.getLogin());
            user.setMaskMobile(account.getMaskMobile());
            user.setName(account.getName());
            user.setContact(account.getContact());
            user.setBgSources(account.getBgSources());
        }
        AccessToken accessToken = token.getAccessToken();
        if (accessToken != null) {
            user.setBizTokenID(accessToken.getBizTokenID());
            user.setAccessToken(accessToken.getAccessToken());
            user.setRefreshToken(accessToken.getRefreshToken());
            user.setExpireIn(accessToken.getExpireIn());
            user.setRefreshIn(accessToken.getRefreshIn());
        }
        return user;
    }
}
