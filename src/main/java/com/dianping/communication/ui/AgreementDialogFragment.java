/*
 * Shows an agreement page in a web view inside a dialog the user cannot dismiss, and lets them
 * either accept it or leave. onCreateView reads "url" and "agreementCode" from the arguments and
 * loads the page. It also wires the two buttons: OK logs a click and hands the code to an
 * ActionResultPresenter built with this fragment as its LoadingListener. Cancel, and the Back key
 * set up in onStart, finish the host activity instead of only closing the dialog. As a
 * LoadingListener the fragment closes itself in onDismiss and toasts the given text in onShow;
 * onStart also sizes the window.
 */
package com.dianping.communication.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dianping.communication.R;
import com.dianping.communication.presenter.ActionResultPresenter;
import com.dianping.communication.utils.ToastUtils;
import com.dianping.communication.view.LoadingListener;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AgreementDialogFragment extends DialogFragment implements LoadingListener {
    /**
     * Shared by the PatchProxy checks that open each method of this class to decide whether a call
     * is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled from the "url" argument in onCreateView; stays null when there are no arguments.
     */
    public String url;
    /**
     * Rebuilt on every onCreateView, with this fragment passed in as its LoadingListener.
     */
    public ActionResultPresenter presenter;
    /**
     * Read from the arguments in onCreateView; Bundle.getInt yields 0 when the key is absent.
     */
    public int agreementCode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When PatchProxy reports support, the call is dispatched through it and its result
        // replaces the body below.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "bb4cedb4dca6585ed11b5bc8c7096849", 4611686018427387904L)){
             return (View)PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this,changeQuickRedirect, false, "bb4cedb4dca6585ed11b5bc8c7096849");
        }

        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        // Logs a module-view event on the "cbg" statistics channel each time the view is created.
        Statistics.getChannel("cbg").writeModelView(
                pageInfoKey, // 当前页面的pageInfoKey
                "b_cbg_4jzjhsme_mv", // 当前模块的模块名称id
                null, // 当前模块的信息描述(当前页面信息的Map类型数据，也可以包含其他数据),可以为null
                "c_klntexcw");

        // Created before the OK listener is attached, because the listener reads this field when
        // clicked.
        presenter = new ActionResultPresenter(this);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_webview, container, false);
        rootView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "151f985b420b6736c0e24560f9d628e4", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{v}, this,changeQuickRedirect, false, "151f985b420b6736c0e24560f9d628e4");
                    return;
                }

                String pageInfoKey = AppUtil.generatePageInfoKey(this);
                Statistics.getChannel("cbg").writeModelClick(
                        pageInfoKey, // 当前页面的pageInfoKey
                        "b_cbg_fx4lx96n_mc", // 当前模块的模块名称id
                        null, // 当前模块的信息描述(当前页面信息的Map类型数据，也可以包含其他数据),可以为null
                        "c_klntexcw");
                // Reads agreementCode at click time, so it sends the value stored from the
                // arguments further down, even though that assignment runs after this listener is
                // set.
                presenter.submitAction(agreementCode);
            }
        });
        rootView.findViewById(R.id.cacel).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e204fa5ab3d35534bbe27b6708715818", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{v}, this,changeQuickRedirect, false, "e204fa5ab3d35534bbe27b6708715818");
                    return;
                }

                // A detached fragment has no activity, so in that case the click neither logs nor
                // does anything.
                if (getActivity() != null) {
                    String pageInfoKey = AppUtil.generatePageInfoKey(this);
                    Statistics.getChannel("cbg").writeModelClick(
                            pageInfoKey, // 当前页面的pageInfoKey
                            "b_cbg_e4z2z3gn_mc", // 当前模块的模块名称id
                            null, // 当前模块的信息描述(当前页面信息的Map类型数据，也可以包含其他数据),可以为null
                            "c_klntexcw");
                    // Finishes the whole host activity, so declining leaves the screen rather than
                    // just the dialog.
                    getActivity().finish();
                }
            }
        });

        WebView webView = (WebView) rootView.findViewById(R.id.webview);
        // Without arguments no page loads and url and agreementCode keep their earlier values.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            url = bundle.getString("url");
            agreementCode = bundle.getInt("agreementCode");
            // A null or empty url leaves the web view blank.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "503cbfae41b01c72aa8d35324847ceca", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this,changeQuickRedirect, false, "503cbfae41b01c72aa8d35324847ceca");
            return;
        }

        // Runs first because the dialog is shown during DialogFragment.onStart; getDialog is null
        // when the fragment is not shown as a dialog.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Non-cancelable dialogs ignore Back and outside touches for dismissal, but the key
            // listener below still receives the Back key.
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, "291e774827fe52a1bddb2427e439fdae", 4611686018427387904L)){
                        return (Boolean)PatchProxy.accessDispatch(new Object[]{dialog, new Integer(keyCode), event}, this,changeQuickRedirect, false, "291e774827fe52a1bddb2427e439fdae");
                    }

                    // Only the Back press (ACTION_DOWN) finishes the activity and is consumed; the
                    // matching ACTION_UP and all other keys return false.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (getActivity() != null) {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                if (dialog.getWindow() != null) {
                    // Full width and four fifths of the height, multiplying before dividing: a
                    // 1080x1920 display gives 1080 by 1920*4/5 = 1536 pixels.
                    dialog.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels * 4 / 5);
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad3bab01eb9993cb99cc53590026ff2b", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this,changeQuickRedirect, false, "ad3bab01eb9993cb99cc53590026ff2b");
            return;
        }

        // LoadingListener callback; closes this dialog.
        dismiss();
    }

    @Override
    public void onShow(String error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "07888c97631bac8c38059f21f1f2bf91", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{error}, this,changeQuickRedirect, false, "07888c97631bac8c38059f21f1f2bf91");
            return;
        }

        // LoadingListener callback; shows the given error text as a default toast.
        ToastUtils.showDefaultToast(getActivity(), error);
    }
}
