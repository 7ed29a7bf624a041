package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.google.gson.Gson;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.YodaVerifyCallback;
import com.meituan.android.yoda.config.Strategy;
import com.meituan.android.yoda.data.CallerPackage;
import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.help.YodaHelpConfig;
import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.interfaces.IYodaVerifyHandler;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.model.behavior.Recorder;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.plugins.NetEnvHook;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Consts;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.android.yoda.widget.view.BaseButton;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Callback;

/**
 * A verify method shown as a full page of the host activity. The arguments carry the request
 * code and action; the page asks the server for its info and sends the user's answer, and the
 * answer of each verify request comes back through yodaVerifyCallback: the response code goes to
 * the activity's listener, a next verify method to the activity's handler.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    private static final Gson GSON = new Gson();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    protected String mRequestCode;
    protected String mAction;
    protected CallerPackage mCallPackage;
    /**
     * Touch exploration (TalkBack) is on; the server then offers an accessible variant.
     */
    protected boolean isTalkBackEnable;
    /**
     * The host activity's listener: the verification's end.
     */
    protected YodaResponseListener activityYodaProxyListener;
    /**
     * The host activity: the next page.
     */
    protected IYodaVerifyHandler yodaVerifyHandler;
    protected IFragmentSwitchListener mFragmentSwitchListener;

    protected final IRequestListener<YodaResult> yodaVerifyCallback = new YodaVerifyCallback() {
        @Override
        public void onSuccess(String requestCode, YodaResult result) {
            Object responseCode = result == null || result.data == null ? null : result.data.get(Consts.KEY_RESPONSE_CODE);
            Object next = result == null || result.data == null ? null : result.data.get(Consts.KEY_NEXT_VERIFY_METHOD_ID);
            if (responseCode != null) {
                onVerifySuccess(requestCode, responseCode.toString());
                if (activityYodaProxyListener != null) {
                    activityYodaProxyListener.onYodaResponse(requestCode, responseCode.toString());
                }
            } else if (next != null) {
                int type = Utils.parseInt(next.toString());
                onNextVerify(requestCode, type, null);
                if (yodaVerifyHandler != null) {
                    yodaVerifyHandler.onNextVerify(requestCode, type, null);
                }
            } else {
                onVerifyError(requestCode, Utils.getParseError());
            }
        }

        @Override
        public void onError(String requestCode, Error error) {
            onVerifyError(requestCode, error);
        }
    };

    /**
     * Where the page's outcome goes; set by the host before the page shows.
     */
    public void setListener(YodaResponseListener listener, IYodaVerifyHandler handler, IFragmentSwitchListener switchListener) {
        activityYodaProxyListener = listener;
        yodaVerifyHandler = handler;
        mFragmentSwitchListener = switchListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mRequestCode = arguments.getString(Consts.KEY_REQUEST_CODE);
            mAction = arguments.getString(Consts.KEY_ACTION);
        }
        mCallPackage = Global.query(mRequestCode);
        AccessibilityManager manager = getActivity() == null ? null
                : (AccessibilityManager) getActivity().getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
        isTalkBackEnable = manager != null && manager.isTouchExplorationEnabled();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibleChanged(!hidden);
    }

    @Override
    public void onDestroyView() {
        idle();
        recycle();
        super.onDestroyView();
    }

    public String getAction() {
        return mAction;
    }

    /**
     * A request is out: the page takes no touch until idle().
     */
    protected void busy() {
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    protected void idle() {
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    protected boolean isActivityFinishing() {
        return ViewUtil.isActivityFinishing(getActivity()) || isRemoving() || isDetached();
    }

    protected void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    protected void postDelayed(Runnable runnable, long delay) {
        mHandler.postDelayed(runnable, delay);
    }

    /**
     * Asks the server what this verify method shows ("info").
     */
    protected void info(Map<String, String> params, IRequestListener<YodaResult> listener) {
        NetworkHelper.instance().requestInfo(TAG, getType(), mAction, mRequestCode, null, isTalkBackEnable,
                params == null ? null : new HashMap<>(params), listener);
    }

    /**
     * Asks the server for this verify method's info; the callback reads the answer's body itself.
     */
    protected void info(Map<String, String> params, Callback<ResponseBody> callback) {
        NetworkHelper.instance().requestInfo(TAG, getType(), mAction, mRequestCode, null, isTalkBackEnable,
                params == null ? null : new HashMap<>(params), callback);
    }

    protected Gson getGsonInstance() {
        return GSON;
    }

    public String getRequestCode() {
        return mRequestCode;
    }

    /**
     * The info could not be had: the user may only leave, which cancels the verification.
     */
    protected void showInfoErrorFragment() {
        if (isActivityFinishing()) {
            return;
        }
        InfoErrorDialogFragment.newInstance(Utils.getString(com.meituan.android.yoda.R.string.yoda_error_net),
                Utils.getString(com.meituan.android.yoda.R.string.yoda_face_verify_exit), v -> {
                    if (activityYodaProxyListener != null) {
                        activityYodaProxyListener.onCancel(mRequestCode);
                    }
                }, null, null).show(getChildFragmentManager(), InfoErrorDialogFragment.class.getSimpleName());
    }

    /**
     * Opens a help page that the business configured, over this page.
     */
    public void jump2ConfigFaqPage(String url) {
        jumpToWebPage(url);
    }

    /**
     * Opens the SDK's help page of this verify method, over this page.
     */
    public void jump2YodaFaqPage() {
        NetEnvHook hook = YodaPlugins.getInstance().getNetEnvHook();
        jumpToWebPage(YodaHelpConfig.getHelpURL(hook == null ? 1 : hook.getNetEnv(), getType()));
    }

    private void jumpToWebPage(String url) {
        if (isActivityFinishing() || !(getView() instanceof android.view.ViewGroup)) {
            return;
        }
        ViewUtil.ensureViewId(getView());
        SimpleWebViewFragment page = new SimpleWebViewFragment();
        page.setArguments(YodaHelpConfig.getHelpPageBundle(url, mRequestCode));
        getChildFragmentManager().beginTransaction().add(getView().getId(), page).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Sends the user's answer; the listener hears the result.
     */
    protected void verify(Map<String, String> params, IRequestListener<YodaResult> listener) {
        NetworkHelper.instance().requestVerify(TAG, getType(), mAction, mRequestCode, null, isTalkBackEnable,
                withBehavior(params), listener);
    }

    /**
     * Sends the user's answer; the listener hears the response code or the next verify method.
     */
    protected void verify(Map<String, String> params, IFragmentSwitchListener listener) {
        NetworkHelper.instance().requestVerify(TAG, getType(), mAction, mRequestCode, null, isTalkBackEnable,
                withBehavior(params), listener);
    }

    /**
     * The answer with the recorded behaviour's token (_token) added.
     */
    private static HashMap<String, String> withBehavior(Map<String, String> params) {
        HashMap<String, String> result = params == null ? new HashMap<>() : new HashMap<>(params);
        Recorder.includedEncryptedData(result);
        return result;
    }

    /**
     * Handles an error that the page need not: a server system error ends the verification and
     * goes to the caller. Otherwise the message shows; with keepPage the page goes on (false is
     * returned, the page resets its input), else the error is handled here.
     */
    protected boolean processError(String requestCode, Error error, boolean keepPage) {
        if (error == null) {
            return false;
        }
        if (Strategy.shouldFinishProcessAndCallback(error.code)) {
            if (activityYodaProxyListener != null) {
                activityYodaProxyListener.onError(requestCode, error);
            }
            return true;
        }
        toastOnError(error);
        return !keepPage;
    }

    /**
     * An error after which the user may answer again on this page: neither a system error nor
     * one that asks for a further verification.
     */
    protected boolean processErrorWithRefresh(String requestCode, Error error) {
        return error != null && !Strategy.shouldFinishProcessAndCallback(error.code) && TextUtils.isEmpty(error.requestCode);
    }

    protected void toastOnError(Error error) {
        if (error != null && !isActivityFinishing()) {
            Utils.showSnackbar(getActivity(), TextUtils.isEmpty(error.message) ? Utils.getString(com.meituan.android.yoda.R.string.yoda_error_net) : error.message);
        }
    }

    protected void invalidVerifyButtonStatus(BaseButton button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    /**
     * The view that offers the other verify methods: shown when the page data has more than one
     * group; a tap runs beforeSwitch and opens the next group.
     */
    protected View processChooseOtherTypeView(View root, int id, String bid, @Nullable IEventCallback beforeSwitch) {
        View view = root.findViewById(id);
        if (view == null) {
            return null;
        }
        final List<?> groups = mCallPackage == null ? Collections.emptyList() : mCallPackage.typeChecker.groups();
        viewBindData(view, bid);
        view.setVisibility(groups.size() > 1 ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> {
            if (beforeSwitch != null) {
                beforeSwitch.onEvent();
            }
            if (yodaVerifyHandler != null && mCallPackage != null) {
                yodaVerifyHandler.onVerifyListSwitch(mRequestCode, (mCallPackage.groupIndex + 1) % groups.size(), null);
            }
        });
        return view;
    }

    /**
     * The info's prompt, a JSON text or an object, as a Prompt; null when there is none.
     */
    protected Prompt gsonParsePrompt(YodaResult result, Class<?> promptType) {
        Object prompt = result == null || result.data == null ? null : result.data.get(Consts.KEY_PROMPT);
        if (prompt == null) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(prompt instanceof String ? (String) prompt : gson.toJson(prompt), Prompt.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Tags a view of the page with its analytics bid.
     */
    protected void viewBindData(View view, String bid) {
        if (view instanceof StatisticsModel.ICollection) {
            ((StatisticsModel.ICollection) view).setBid(bid).setPageCid(getCid()).setConfirmType(getType())
                    .setRequestCode(mRequestCode).setAction(mAction);
        }
    }

    protected StatisticsModel.ICollection createEmptyCollection(String bid) {
        return new StatisticsModel.ICollectionImpl().setBid(bid).setPageCid(getCid())
                .setConfirmType(getType()).setRequestCode(mRequestCode).setAction(mAction);
    }

    public void onVerifySuccess(String requestCode, String responseCode) {
        idle();
    }

    public void onNextVerify(String requestCode, int type, @Nullable Bundle arguments) {
        idle();
    }

    public void onVerifyListSwitch(String requestCode, int index, @Nullable Bundle arguments) {
        idle();
    }

    public void onVerifyCancel(String requestCode) {
        idle();
    }

    public void onVerifyError(String requestCode, Error error) {
        idle();
        processError(requestCode, error, true);
    }

    public void onProtectedVerify(String requestCode) {
    }

    /**
     * 0 for a white page, 1 for the grey one.
     */
    public abstract int getBackground();

    public abstract void onVisibleChanged(boolean visible);

    public abstract void recycle();

    public abstract String getCid();

    public abstract int getType();
}
