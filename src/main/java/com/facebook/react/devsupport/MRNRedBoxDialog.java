/*
 * Red box dialog with an extra button that sends the shown JS stack to a remote symbolication
 * service and replaces the displayed frames with the mapped ones. setExceptionDetails keeps the
 * title and frames. The button handler builds a JSON request from them and posts it asynchronously
 * through one shared OkHttp client. On success it converts the response back into StackFrames and
 * updates the stack list on the UI thread. A progress dialog shows while the request runs, and
 * results and errors are reported through toast, which also dismisses it.
 */
package com.facebook.react.devsupport;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.devsupport.interfaces.StackFrame;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.engine.MRNBundleEnvironment;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支持堆栈反解的红屏
 */
public class MRNRedBoxDialog extends RedBoxDialog {

    private static final int HTTP_CONNECT_TIMEOUT_MS = 60000;
    private static final int HTTP_READ_TIMEOUT_MS = 20000;
    /**
     * Static, so the client and its timeouts are shared by every dialog instance once the first
     * request creates it.
     */
    private static OkHttpClient mClient;

    private ProgressDialog mProgressDialog;
    private StackFrame[] mStack;
    private String mTitle;

    protected MRNRedBoxDialog(Context context,
                              DevSupportManager devSupportManager,
                              @Nullable RedBoxHandler redBoxHandler) {
        super(context, devSupportManager, redBoxHandler);
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage("反解中...");
        // Relies on the base constructor having set up the layout that holds the dismiss button.
        addSolutionButton(context);
    }

    private void addSolutionButton(Context context) {
        // The new button is inflated into the dismiss button's LinearLayout, so it appears beside
        // it.
        LinearLayout ll = (LinearLayout) findViewById(R.id.rn_redbox_dismiss_button).getParent();
        getLayoutInflater().inflate(R.layout.mrn_dev_redbox_solution_button, ll);
        findViewById(R.id.rn_redbox_solution_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                solutionStack();
            }
        });
    }

    private synchronized void solutionStack() {
        // Frames arrive only through setExceptionDetails; before that there is nothing to send.
        if (mStack == null) {
            toast("参数不全，无法反解");
            return;
        }

        mProgressDialog.show();
        if (mClient == null) {
            OkHttpClient.Builder builder=new OkHttpClient.Builder();
            OkHttpTrafficHook.install(builder);
            // In OkHttp a write timeout of zero means no write timeout.
            mClient = builder.connectTimeout(HTTP_CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                        .readTimeout(HTTP_READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                        .writeTimeout(0, TimeUnit.MILLISECONDS)
                        .build();
        }
        MediaType mediaType = MediaType.parse("application/json");
        JSONObject jsonObject = new JSONObject();
        try {
            String env = MRNBundleEnvironment.getCurrentMrnEnvironment(getContext());
            // The environment name product is sent as production; other names are sent unchanged.
            String env_rep = "product".equals(env) ? "production" : env;
            jsonObject.put("env", env_rep);
            jsonObject.put("app", AppProvider.instance().getAppName());
            jsonObject.put("platform", "Android");
            JSONArray jsonArray = new JSONArray();
            for (StackFrame stackFrame: mStack) {
                JSONObject jsonStack = new JSONObject();
                String file = stackFrame.getFile();
                // Keeps the last two path segments. For a/b/c.js the last slash is at 3 and the
                // one before it at 1, so b/c.js is sent. With one slash or none, the second search
                // gives -1 and the whole string is sent.
                int index = file.lastIndexOf("/");
                index = file.lastIndexOf("/", index - 1);
                jsonStack.put("file", file.substring(index + 1));
                jsonStack.put("lineNumber", stackFrame.getLine());
                jsonStack.put("column", stackFrame.getColumn());
                jsonStack.put("method", stackFrame.getMethod());
                jsonArray.put(jsonStack);
            }
            jsonObject.put("stack", jsonArray);
        } catch (Throwable e) {
            toast("反解失败\n" + e.getMessage());
            e.printStackTrace();
            return;
        }

        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());
        Request request = new Request.Builder().post(requestBody).url("https://faas.example/api/fworks-runtime/MRN/sourcemap/symbolicate").build();
        // OkHttp runs enqueue callbacks on a background thread, so results reach the UI through
        // toast and runOnUiThread.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toast("反解失败\n" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.getInt("code");
                    // code is a status field inside the JSON body; the HTTP status itself is not
                    // checked.
                    if (code != 200) {
                        toast("反解失败\n" + code);
                        return;
                    }
                    JSONArray stackArray = jsonObject.getJSONArray("data");
                    JSONArray data = new JSONArray();
                    // Renames the service's line, name and source fields to lineNumber, methodName
                    // and file before the array goes to StackTraceHelper.convertJsStackTrace.
                    for (int index = 0; index < stackArray.length(); index++) {
                        JSONObject stack = stackArray.getJSONObject(index);
                        JSONObject jsonStack = new JSONObject();

                        jsonStack.put("column", stack.getInt("column"));
                        jsonStack.put("lineNumber", stack.getInt("line"));
                        jsonStack.put("methodName", stack.getString("name"));
                        jsonStack.put("file", stack.getString("source"));

                        data.put(jsonStack);
                    }

                    final StackFrame[] stackFrames = StackTraceHelper.convertJsStackTrace(data);

                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toast("反解成功~~");
                            // Only the list adapter changes; mStack keeps the original frames, so
                            // pressing the button again resends those.
                            mStackView.setAdapter(new StackAdapter(mTitle, stackFrames));
                        }
                    });
                } catch (Throwable t) {
                    toast("反解失败\n" + t.getMessage());
                    t.printStackTrace();
                }
            }
        });

    }

    private void toast(final String msg) {
        // The dismiss and the toast must run on the UI thread, so calls from the HTTP thread are
        // posted there.
        if (UiThreadUtil.isOnUiThread()) {
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        } else {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss();
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void setExceptionDetails(String description, StackFrame[] stack) {
        mTitle = description;
        mStack = stack;
        super.setExceptionDetails(description, stack);
    }
}
