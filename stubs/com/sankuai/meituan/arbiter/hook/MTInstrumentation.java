// Stand-in for the arbiter hook SDK's Instrumentation base: the SDK puts a subclass of it in
// place of the app's Instrumentation to see each page that is started. Installing it reaches into
// the framework's private ActivityThread, which this build does not do. The base also carries the
// start calls of older platforms that the hooks override; each hands on to today's call.
package com.sankuai.meituan.arbiter.hook;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;

/**
 * The Instrumentation that the arbiter's hooks extend.
 */
public class MTInstrumentation extends Instrumentation {

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                            Activity target, Intent intent, int requestCode) {
        return execStartActivity(who, contextThread, token, target, intent, requestCode, (Bundle) null);
    }

    /** A start for another user; this app runs as one user, so the start is the current user's. */
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                            Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        return execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                            Fragment target, Intent intent, int requestCode) {
        return execStartActivity(who, contextThread, token, target, intent, requestCode, null);
    }

    /** A fragment's start goes out from its activity. */
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                            Fragment target, Intent intent, int requestCode, Bundle options) {
        return execStartActivity(who, contextThread, token, target.getActivity(), intent, requestCode, options);
    }
}
