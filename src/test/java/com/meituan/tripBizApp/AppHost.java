/*
 * Helpers that play the system's side of a launch and read the result. launchApp chains
 * launcherIntent, newActivity (resolve through the package manager, then create through the
 * ActivityThread's current Instrumentation) and ActivityController.setup. Because creation goes
 * through that Instrumentation, a wrapper installed by the app decides which activity class is
 * actually built. windows, texts and collect read the visible screen, and writePng renders the
 * same window list to a file. Tests that launch the app call restoreInstrumentation afterwards.
 */
package com.meituan.tripBizApp;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.tripBiz.library.RedirectInstrumentation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a start, as Android does it: find the launcher activity in the manifest, have
 * the process's Instrumentation create it (so the app's own instrumentation hook sees the launch),
 * and drive it to the resumed state. Also reads what the screen shows.
 */
public final class AppHost {

    /**
     * Static helpers only; never instantiated.
     */
    private AppHost() {
    }

    /** The launcher intent of the app, as the home screen sends it. */
    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Has the process's Instrumentation create the activity that the intent resolves to. */
    static Activity newActivity(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // resolveActivity returns null when nothing matches, and info is dereferenced right away,
        // so an unmatched intent ends in a NullPointerException.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // Makes the intent explicit with the resolved component, so the created activity receives
        // an intent naming itself, as a system launch delivers.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The installed Instrumentation may return a different class than the one resolved;
        // StartTest relies on this to get PrivacyActivity or IndexActivity from the same launcher
        // intent.
        return instrumentation().newActivity(app.getClassLoader(), info.activityInfo.name, intent);
    }

    /** Launches the app's launcher activity and returns the one that was created. */
    static Activity launchApp() throws Exception {
        Intent intent = launcherIntent();
        // setup drives the new activity through create, start, post-create and resume and makes it
        // visible.
        return ActivityController.of(newActivity(intent), intent).setup().get();
    }

    /**
     * Puts back the Instrumentation that the app's hook wrapped. A device never finishes an app's
     * Instrumentation; Robolectric does after each test, which only the original can do.
     */
    public static void restoreInstrumentation() throws Exception {
        Instrumentation current = instrumentation();
        // Acts only while the wrapper is installed, so calling it without a launch, or twice,
        // leaves things unchanged.
        if (current instanceof RedirectInstrumentation) {
            // The field is written by reflection, so its name must match the ActivityThread of the
            // Android version Robolectric runs.
            Field field = ActivityThread.class.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            field.set(RuntimeEnvironment.getActivityThread(), ((RedirectInstrumentation) current).baseInstrumentation);
        }
    }

    private static Instrumentation instrumentation() {
        // The cast is needed because Robolectric hands out the activity thread as a plain Object.
        return ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
    }

    /** The windows on screen, bottom first: the activity's, then the dialog shown last, if any. */
    static List<View> windows(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        // Only the most recently created dialog is considered; an older dialog still on screen is
        // not included.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    /** Every text that a visible TextView shows in these windows, in view order. */
    static List<String> texts(List<View> roots) {
        List<String> texts = new ArrayList<>();
        for (View root : roots) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is invisible or gone skips its whole subtree, so texts inside hidden
        // containers are never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; any TextView subclass, such as a button or edit field, counts
        // as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the windows, each centred over the first, into a PNG file. */
    static void writePng(List<View> roots, String path) throws IOException {
        View base = roots.get(0);
        // Clamped to at least 1 because a bitmap cannot have a zero dimension; a base view that
        // was never laid out gives a 1x1 white image.
        int width = Math.max(base.getWidth(), 1);
        int height = Math.max(base.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        base.draw(canvas);
        for (View window : roots.subList(1, roots.size())) {
            // A dialog's decor that was never laid out is measured to fit within the base size and
            // laid out at its origin, so it has a size before it is centred.
            if (window.getWidth() == 0) {
                window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            }
            // Each overlay first dims everything drawn so far with translucent black (alpha 0x99).
            canvas.drawColor(0x99000000);
            canvas.save();
            // Example: base 1080x1920 and dialog 800x400 translate by (140, 760), placing the
            // dialog in the middle of the screen.
            canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
