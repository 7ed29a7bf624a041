/*
 * Runs a verification once it needs full pages. The request code, the earlier request code and the
 * action arrive as intent extras; everything else, including the caller's listener and the verify
 * groups, comes from the CallerPackage that Global holds for the request code. Pages and dialogs
 * report back through the activity's listener interfaces: a switch goes to onNextVerify or
 * onVerifyListSwitch, and an outcome goes through end. end runs once, removes the package and
 * finishes the activity, so Global must hold the package from start until then. Pages register
 * back-press and result callbacks and messengers, and detaching a page drops its callbacks.
 */
package com.meituan.android.yoda.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.action.ConfirmFactory;
import com.meituan.android.yoda.callbacks.IActivityLifecycleController;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.data.CallerPackage;
import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.fragment.BaseDialogFragment;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.interfaces.IActivityLifecycleCallback;
import com.meituan.android.yoda.interfaces.IActivityMessenger;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IYodaVerifyHandler;
import com.meituan.android.yoda.model.behavior.Recorder;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Consts;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the verify methods that show as full pages (voice code, trade number, ...). It opens the
 * page of the request code's current verify group, moves on to the page or dialog that the
 * server or the user names next, and tells the caller's listener how the verification ended.
 */
public class YodaConfirmActivity extends AppCompatActivity implements YodaResponseListener, IYodaVerifyHandler,
        IFragmentSwitchListener, IActivityLifecycleController {

    /**
     * When a back press falls through to cancelling, these are told pageBackTrack in the order
     * they were added.
     */
    private final List<IActivityMessenger> mMessengers = new ArrayList<>();
    /**
     * On a back press these are asked in order until one returns true; every one of them is told
     * each activity result.
     */
    private final List<IActivityLifecycleCallback> mLifecycleCallbacks = new ArrayList<>();
    private String mRequestCode;
    private String mPreRequestCode;
    private String mAction;
    /**
     * Set by end, so the caller's listener hears only one outcome, even if a back press follows a
     * success.
     */
    private boolean mDone;

    public static void start(Context context, String requestCode, String preRequestCode, String action) {
        Intent intent = new Intent(context, YodaConfirmActivity.class);
        intent.putExtra(Consts.KEY_REQUEST_CODE, requestCode);
        intent.putExtra(Consts.KEY_PRE_REQUEST_CODE, preRequestCode);
        intent.putExtra(Consts.KEY_ACTION, action);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yoda_activity_confirm);
        // A page hears back presses and results only while it is attached: a replaced page has none.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                mLifecycleCallbacks.remove(f);
            }
        }, false);
        setTitle(UIConfigEntrance.get().getToolbarTitle());
        Recorder.bindActivity(this);
        mRequestCode = getIntent().getStringExtra(Consts.KEY_REQUEST_CODE);
        mPreRequestCode = getIntent().getStringExtra(Consts.KEY_PRE_REQUEST_CODE);
        mAction = getIntent().getStringExtra(Consts.KEY_ACTION);
        CallerPackage callerPackage = Global.query(mRequestCode);
        // With no package (for instance after end removed it), the activity closes without calling
        // any listener, since it has none.
        if (callerPackage == null) {
            finish();
            return;
        }
        // After recreation the fragment manager restores the page itself; opening the group again
        // would stack a second page.
        if (savedInstanceState == null) {
            // Opens the group the package points at, which is index 0 after show.
            onVerifyListSwitch(mRequestCode, callerPackage.groupIndex, null);
        }
    }

    @Override
    public void onNextVerify(String requestCode, int type, Bundle arguments) {
        // A page id replaces the current page. A dialog id shows over it, with this activity as
        // listener and no status watcher. Any other id ends the verification with an error.
        BaseFragment page = ConfirmFactory.pageOf(type);
        if (page != null) {
            showPage(page, arguments);
            return;
        }
        BaseDialogFragment dialog = ConfirmFactory.dialogOf(type);
        if (dialog == null) {
            onError(requestCode, new Error(Error.ERROR_EXCEPTION, "unsupported verify method"));
            return;
        }
        dialog.setArguments(arguments(arguments));
        dialog.setListener(this, null);
        dialog.show(getSupportFragmentManager(), "yoda_" + type);
    }

    @Override
    public void onVerifyListSwitch(String requestCode, int index, Bundle arguments) {
        // The package is looked up by the activity's own request code, not by the one passed in.
        CallerPackage callerPackage = Global.query(mRequestCode);
        List<?> groups = callerPackage.typeChecker.groups();
        // An index outside the groups ends everything with an error: with two groups, index 2 or
        // -1 fails. With groups ["4", "90,97"], index 1 is stored and opens id 90, the trade
        // number page.
        if (index < 0 || index >= groups.size()) {
            onError(requestCode, new Error(Error.ERROR_EXCEPTION, "unsupported verify method"));
            return;
        }
        callerPackage.groupIndex = index;
        onNextVerify(requestCode, ConfirmFactory.typeOfGroup(groups.get(index)), arguments);
    }

    /**
     * A page switch: a web page when the arguments carry its address, else the verify method.
     */
    @Override
    public void onFragmentSwitch(String requestCode, int switchCode, Bundle arguments) {
        // A web address in the arguments goes to whichever app handles ACTION_VIEW and leaves the
        // current page in place; otherwise switchCode is read as a verify method id.
        String url = arguments == null ? null : arguments.getString(Consts.KEY_WEBVIEW_URL);
        if (url != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            onNextVerify(requestCode, switchCode, arguments);
        }
    }

    @Override
    public void onListSwitch(String requestCode, int index, Bundle arguments) {
        onVerifyListSwitch(requestCode, index, arguments);
    }

    private void showPage(BaseFragment page, Bundle extras) {
        page.setArguments(arguments(extras));
        page.setListener(this, this, this);
        // Background value 1 means grey and anything else white; it is set on the container before
        // the page goes in.
        findViewById(R.id.yoda_activity_rootView).setBackgroundResource(
                page.getBackground() == 1 ? R.color.yoda_page_background_grey : android.R.color.white);
        // replace drops the previous page, and its detach removes its lifecycle callbacks.
        // commitAllowingStateLoss lets a switch that arrives after the state was saved go through
        // instead of throwing, though that switch is not saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.yoda_activity_rootView, page).commitAllowingStateLoss();
    }

    private Bundle arguments(Bundle extras) {
        // The extras are copied, so the caller's bundle stays unchanged, and the three keys are
        // written last, so an extra cannot override them.
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        bundle.putString(Consts.KEY_REQUEST_CODE, mRequestCode);
        bundle.putString(Consts.KEY_PRE_REQUEST_CODE, mPreRequestCode);
        bundle.putString(Consts.KEY_ACTION, mAction);
        return bundle;
    }

    @Override
    protected void onDestroy() {
        Recorder.unBindActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Looping over copies lets a callback or messenger remove itself during its call without
        // breaking the loop.
        for (IActivityLifecycleCallback callback : new ArrayList<>(mLifecycleCallbacks)) {
            if (callback.onActivityBackPressed()) {
                return;
            }
        }
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.yoda_activity_rootView);
        if (page != null && page.getChildFragmentManager().getBackStackEntryCount() > 0) {
            // A web page (help, country) over the verify page closes first.
            page.getChildFragmentManager().popBackStack();
            return;
        }
        if (getSupportFragmentManager().popBackStackImmediate()) {
            // The face page's help page, which replaced it, closes back to it.
            return;
        }
        // Only when nothing has used the press are the messengers told and the verification
        // cancelled, which also finishes the activity.
        for (IActivityMessenger messenger : new ArrayList<>(mMessengers)) {
            messenger.pageBackTrack();
        }
        onCancel(mRequestCode);
    }

    @Override
    public void onYodaResponse(String requestCode, String responseCode) {
        // The requestCode argument is ignored here and in the two methods below; the caller hears
        // origin instead.
        YodaResponseListener listener = end();
        if (listener != null) {
            listener.onYodaResponse(origin(), responseCode);
        }
    }

    @Override
    public void onCancel(String requestCode) {
        YodaResponseListener listener = end();
        if (listener != null) {
            listener.onCancel(origin());
        }
    }

    @Override
    public void onError(String requestCode, Error error) {
        YodaResponseListener listener = end();
        if (listener != null) {
            listener.onError(origin(), error);
        }
    }

    /**
     * The request code that the caller started with.
     */
    private String origin() {
        // Example: with extras preRequestCode "A" and requestCode "B", listeners hear "A"; with no
        // earlier code they hear "B".
        return mPreRequestCode == null ? mRequestCode : mPreRequestCode;
    }

    /**
     * Ends the verification once: the caller's listener, or null when it ended already.
     */
    private YodaResponseListener end() {
        // The steps run in this order: mark done, unbind the Recorder, take the package out of
        // Global, finish. The listener comes from the removed package, so a second call, or a call
        // after the package is gone, yields null.
        if (mDone) {
            return null;
        }
        mDone = true;
        Recorder.unbind();
        CallerPackage callerPackage = Global.remove(mRequestCode);
        finish();
        return callerPackage == null ? null : callerPackage.yodaResponseListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every callback hears the result; unlike a back press, no callback can stop the others.
        for (IActivityLifecycleCallback callback : new ArrayList<>(mLifecycleCallbacks)) {
            callback.onActivityResulted(requestCode, resultCode, data);
        }
    }

    @Override
    public void add(IActivityLifecycleCallback callback) {
        if (!mLifecycleCallbacks.contains(callback)) {
            mLifecycleCallbacks.add(callback);
        }
    }

    @Override
    public void addMessenger(IActivityMessenger messenger) {
        if (!mMessengers.contains(messenger)) {
            mMessengers.add(messenger);
        }
    }

    @Override
    public void removeMessenger(IActivityMessenger messenger) {
        mMessengers.remove(messenger);
    }

    @Override
    public List<IActivityMessenger> getMessengers() {
        // Returns the live list, so a caller's changes change who hears back presses.
        return mMessengers;
    }
}
