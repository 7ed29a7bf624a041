// Stand-in for the maker's passport (sign-in) SDK's user centre, which is not in the sources and
// whose sign-in server can't be had; the app signs in through epassport. Called member only.
package com.meituan.passport;

import android.content.Context;

/**
 * The passport's per-application user centre.
 */
public class UserCenter {
    private static UserCenter instance;

    private final Context context;

    private UserCenter(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The one user centre of the application that {@code context} belongs to. */
    public static synchronized UserCenter getInstance(Context context) {
        if (instance == null) {
            instance = new UserCenter(context);
        }
        return instance;
    }
}
