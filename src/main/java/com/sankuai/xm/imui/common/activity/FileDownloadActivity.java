/*
 * Shows a chat file: it displays the text in the page, opens the file in another app, or offers a
 * button that downloads the file or cancels the download. onCreate reads the intent extras and
 * builds the views, and onResume picks the layout and wires the button. Encrypted files are
 * decrypted on a TaskScheduler task, which posts to the main-thread handler. The handler then
 * shows the text, launches a viewer, or reports a decryption failure. Each decrypted copy is
 * tracked in tempFilePath and deleted in onDestroy, and keepDecryptedCopy shares a monitor with
 * onDestroy so that a copy finished after destruction is deleted at once.
 */
package com.sankuai.xm.imui.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.xm.base.util.ActivityUtil2;
import com.sankuai.xm.base.util.EncodingDetector;
import com.sankuai.xm.base.util.FileUtils2;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.file.util.FileOpenHelper;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.imui.ImuiResources.IdRes2;
import com.sankuai.xm.imui.ImuiResources.LayoutRes2;
import com.sankuai.xm.imui.ImuiResources.StringRes2;
import com.sankuai.xm.imui.base.BaseActivity;
import com.sankuai.xm.imui.common.processors.TextProcessors;
import com.sankuai.xm.imui.common.util.ErrorReporter;
import com.sankuai.xm.chatkit.widget.LinkTextView;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.listener.IMUIListener;
import com.sankuai.xm.imui.listener.ListenerRegistry;
import com.sankuai.xm.imui.theme.Theme;
import com.sankuai.xm.imui.theme.ThemeUtils;
import com.sankuai.xm.integration.crypto.CryptoProxy;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

import java.io.File;
import java.io.IOException;

/**
 * 文件下载类
 */
public class FileDownloadActivity extends BaseActivity implements IMUIListener {

    private DefaultTitleBarAdapter titleBarAdapter;

    //下载文件布局
    private RelativeLayout downloadLayout;
    //显示文件布局
    private RelativeLayout textLayout;
    //显示短文本信息
    private LinkTextView showTextView;
    //显示长文本信息
    private WebView webView;
    private ProgressBar downloadProgress;
    private ProgressBar decryptProgress;
    private TextView nameText;
    private Button openButton;

    private String fileName;
    private String url;
    private String filePath;
    private long fileSize;
    private boolean isLongText;

    private String tempFilePath;
    private boolean isDownloadRequested;
    private boolean isDownloading;
    private boolean destroyed;

    private CryptoProxy cryptoProxy = CryptoProxy.getInstance();

    // 1: show text, 2: open with other app, 11: decryption failed
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so background decryption tasks hand their results to the views
        // only through this method.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //显示文本
                    decryptProgress.setVisibility(View.GONE);
                    // A String obj is present only when a decrypted copy was produced; that path
                    // is also stored in tempFilePath so onDestroy deletes it. Without an obj the
                    // original filePath is read.
                    String path = filePath;
                    if (msg.obj instanceof String) {
                        path = (String) msg.obj;
                        tempFilePath = path;
                    }
                    File file = new File(path);
                    // The threshold is 30 * 1024 = 30720 bytes. A 40 KB file is loaded into the
                    // WebView by file URI, while a 10 KB file is read fully and passed through
                    // TextProcessors into the LinkTextView.
                    if (file.length() > 30 * 1024) {
                        showTextFile(path);
                    } else {
                        try {
                            showTextView.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                            showTextView.setText(TextProcessors.getInstance().process(
                                    FileUtils2.readFileText(file)));
                            // The top progress bar is hidden here only after a successful read;
                            // for the WebView route DownloadChromeClient hides it when loading
                            // reaches 100.
                            downloadProgress.setVisibility(View.GONE);
                        } catch (Exception e) {
                            MonitorStatistics.reportException("imui", "FileDownloadActivity::handleMessage", e);
                            ErrorReporter.logFormat(e, "FileDownloadActivity::handleMessage path = %s", path);
                            // On a read failure the load-fail message replaces the text, and the
                            // top progress bar is left in its current state.
                            showTextView.setText(StringRes2.xm_sdk_file_download_load_fail);
                        }
                    }
                    break;
                case 11:
                    decryptProgress.setVisibility(View.GONE);
                    ToastUtils.showToast(FileDownloadActivity.this, StringRes2.xm_sdk_file_decrypt_fail);
                    break;
                case 2:
                    decryptProgress.setVisibility(View.GONE);
                    // The MIME type comes from the file name's extension, not from the content. An
                    // empty result ends handling with a toast and starts no intent.
                    String fileType = FileUtils2.getMimeType(fileName);
                    if (TextUtils.isEmpty(fileType)) {
                        ToastUtils.showToast(FileDownloadActivity.this, StringRes2.xm_sdk_file_download_unknown_file_type);
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    String path2 = filePath;
                    if (msg.obj instanceof String) {
                        path2 = (String) msg.obj;
                        tempFilePath = path2;
                    }
                    // Puts the file and MIME type into the intent, using the provider authority
                    // formed from the package name plus ".DxFileProvider".
                    FileOpenHelper.setDataAndType(getBaseContext(), intent, fileType, new File(path2),
                            getPackageName() + ".DxFileProvider", false);
                    // Checking that some app can handle the intent comes first, because
                    // startActivity throws ActivityNotFoundException when none can.
                    if (!ActivityUtil2.isIntentAvailable(getBaseContext(), intent)) {
                        ToastUtils.showToast(FileDownloadActivity.this,
                                StringRes2.xm_sdk_file_download_no_app_reply);
                    } else {
                        startActivity(intent);
                    }
                    break;
                default:
                    // Any code other than 1, 2 or 11 goes to the default Handler behaviour.
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes2.xm_sdk_file_download_activity);

        ViewGroup toolBar = (ViewGroup) findViewById(IdRes2.fragment_toolbar);
        titleBarAdapter = new DefaultTitleBarAdapter();
        // The adapter is attached and its view created inside the toolbar before the title and
        // back listener are set on it.
        titleBarAdapter.onAttach(this);
        titleBarAdapter.createView(this, toolBar);
        titleBarAdapter.setTitleRes(StringRes2.xm_sdk_file_download_download_file);
        titleBarAdapter.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        downloadLayout = (RelativeLayout) findViewById(IdRes2.rl_file_download);
        textLayout = (RelativeLayout) findViewById(IdRes2.rl_file_download_show_text);
        showTextView = (LinkTextView) findViewById(IdRes2.uisdk_file_download_show_text_with_textview);
        webView = (WebView) findViewById(IdRes2.uisdk_file_download_show_text_with_webview);
        downloadProgress = (ProgressBar) findViewById(IdRes2.progress_bar_download_file_top);
        decryptProgress = (ProgressBar) findViewById(IdRes2.progress_bar_decrypt);
        nameText = (TextView) findViewById(IdRes2.tv_file_download_name);
        openButton = (Button) findViewById(IdRes2.btn_file_download_open);

        // The registration key is the class's simple name, and onDestroy unregisters with the same
        // key, so the two must stay in step.
        ListenerRegistry.getInstance().register(FileDownloadActivity.class.getSimpleName(), this);

        Intent intent = getIntent();
        fileName = intent.getStringExtra("name");
        filePath = intent.getStringExtra("filePath");
        // Without extras, fileSize defaults to 0 and isLongText to false; name, filePath and url
        // stay null.
        fileSize = intent.getLongExtra("size", 0);
        url = intent.getStringExtra("url");
        isLongText = intent.getBooleanExtra("isLongText", false);

        nameText.setText(fileName);

        applyTheme();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The top progress bar is reset on every resume, and loadFileContent shows it again if it
        // starts loading text.
        downloadProgress.setVisibility(View.GONE);

        // When no filePath was passed, nothing below runs and the open button gets no click
        // listener.
        if (filePath != null) {

            File file = new File(filePath);
            if (!file.exists()) {
                // If the given path is missing, IMManager is asked for its own copy by url. Only
                // when that is missing too is the download layout shown, with the formatted size
                // in the button text.
                file = IMManager.getInstance().getFile(8, url);
                if (!file.exists()) {
                    downloadLayout.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.GONE);
                    String strSize = FileUtils2.formatFileSize(fileSize);
                    openButton.setText(getString(StringRes2.xm_sdk_file_download_progress, strSize));
                }
            } else {
                String fileType = FileUtils2.getMimeType(fileName);
                // Text is shown in the page when the name maps to text/plain or the caller flagged
                // long text; any other type gets the open-with-another-app button.
                if ("text/plain".equalsIgnoreCase(fileType) || isLongText) {
                    downloadLayout.setVisibility(View.GONE);
                    textLayout.setVisibility(View.VISIBLE);
                    loadFileContent();
                } else {
                    downloadLayout.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.GONE);
                    openButton.setText(StringRes2.xm_sdk_file_download_open_by_other);
                    titleBarAdapter.setTitleRes(StringRes2.xm_sdk_file_download_download_file);
                }
            }

            // The listener captures whichever file was found, either the given path or IMManager's
            // copy, and checks its existence again on every click.
            final File downloadedFile = file;
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!downloadedFile.exists()) {
                        // The toggle starts only after the first request. Trace: click 1 starts
                        // the download and sets isDownloadRequested; click 2 flips isDownloading
                        // to true and cancels; click 3 flips it back and downloads again.
                        if (isDownloadRequested) {
                            isDownloading = !isDownloading;
                        }
                        if (isDownloading) {
                            IMManager.getInstance().cancelDownload(url);
                        } else {
                            IMManager.getInstance().downloadFile(null, url, filePath, 3);
                            // The button shows zero bytes done against the total, as "0/" followed
                            // by the formatted file size.
                            openButton.setText(String.format("%s/%s", 0, FileUtils2.formatFileSize(fileSize)));
                            isDownloadRequested = true;
                        }
                    } else {
                        if (cryptoProxy.isEncryptedFile(filePath)) {
                            decryptProgress.setVisibility(View.VISIBLE);
                            // Decryption runs off the main thread. A non-zero result from
                            // decryptFile counts as failure and posts code 11.
                            TaskScheduler.getInstance().execute(24, 1, new Runnable() {
                                @Override
                                public void run() {
                                    String path = cryptoProxy.getDecryptPath(filePath);
                                    if (cryptoProxy.decryptFile(filePath, path, 1) != 0) {
                                        handler.sendEmptyMessage(11);
                                        return;
                                    }
                                    // A false result means the activity was already destroyed; the
                                    // copy has been deleted, so no message is posted.
                                    if (!keepDecryptedCopy(path)) {
                                        return;
                                    }
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = path;
                                    handler.sendMessage(msg);
                                }
                            });
                        } else {
                            decryptProgress.setVisibility(View.GONE);
                            // For an unencrypted file, code 2 goes out with no obj, so the handler
                            // opens filePath itself.
                            handler.sendEmptyMessage(2);
                        }
                    }
                }
            });
        }
    }

    private void showTextFile(final String path) {
        // The top bar stays visible until the WebView reports full progress.
        downloadProgress.setVisibility(View.VISIBLE);
        showTextView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.setHorizontalScrollBarEnabled(false); //是否水平滚动条
        webView.setWebChromeClient(new DownloadChromeClient());
        File file = new File(path);
        // The detected charset becomes the WebView's default text encoding before loading, so
        // plain text in a non-default charset is decoded with it.
        String encode = detectEncoding(file);
        webView.getSettings().setDefaultTextEncodingName(encode);
        if (file.exists()) {
            webView.loadUrl(Uri.fromFile(file).toString());
        }
    }

    private String detectEncoding(File file) {
        // gb2312 is returned only when detection throws IOException; otherwise the detector's
        // result is used as it is.
        String encoding = "gb2312";
        try {
            encoding = EncodingDetector.detectFileEncoding(file);
        } catch (IOException e) {
            MonitorStatistics.reportException("imui", "FileDownloadActivity::getFileDetector", e);
            ErrorReporter.log(e);
        }
        return encoding;
    }

    private void loadFileContent() {
        // A missing file only hides the top progress bar; the text area stays empty.
        if (FileUtils2.isFileExists(filePath)) {
            downloadProgress.setVisibility(View.VISIBLE);
            if (!isLongText) {
                // A normal text file is titled with its name, and a long-text message with the
                // text-reader string.
                titleBarAdapter.setTitleText((CharSequence) fileName);
            } else {
                titleBarAdapter.setTitleRes(StringRes2.xm_sdk_file_download_text_reader);
            }

            // The message is built here and then filled in by the background task. what changes to
            // 11 on decryption failure, and obj holds the decrypt path in both outcomes.
            final Message msg = new Message();
            msg.what = 1;
            if (cryptoProxy.isEncryptedFile(filePath)) {
                decryptProgress.setVisibility(View.VISIBLE);
                TaskScheduler.getInstance().execute(24, 1, new Runnable() {
                    @Override
                    public void run() {
                        String path = cryptoProxy.getDecryptPath(filePath);
                        msg.obj = path;
                        if (cryptoProxy.decryptFile(filePath, path, 1) != 0) {
                            msg.what = 11;
                        } else if (!keepDecryptedCopy(path)) {
                            return;
                        }
                        handler.sendMessage(msg);
                    }
                });
            } else {
                // Unencrypted text is posted as code 1 without obj, so the handler reads filePath
                // directly.
                decryptProgress.setVisibility(View.GONE);
                handler.sendMessage(msg);
            }
        } else {
            downloadProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Records a decrypted copy for onDestroy to delete, or deletes it at once when the screen is
     * already destroyed. Returns whether the copy is still to be shown.
     */
    private synchronized boolean keepDecryptedCopy(String path) {
        // onDestroy sets destroyed under the same monitor. Either this call sees destroyed and
        // deletes the copy, or it records the path before onDestroy runs, where it is then
        // deleted; no copy is left behind.
        if (destroyed) {
            FileUtils2.deleteFile(path);
            return false;
        }
        tempFilePath = path;
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ListenerRegistry.getInstance().unregister(FileDownloadActivity.class.getSimpleName());

        synchronized (this) {
            destroyed = true;
        }

        // Dropping pending messages keeps the handler from touching views or setting tempFilePath
        // after destruction. Any later decryption result is deleted by keepDecryptedCopy instead.
        handler.removeCallbacksAndMessages(null);
        if (null != tempFilePath) {
            FileUtils2.deleteFile(tempFilePath);
            tempFilePath = null;
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // Applies the theme to the title bar and activity style, then to the backgrounds of the
        // page root, the content area, the text layout and the WebView.
        titleBarAdapter.onThemeChanged(theme);
        ThemeUtils.applyActivityTheme(theme.getActivityStyle(), this);
        ThemeUtils.applyBackground(theme.getPageBackgroundColor(), theme.getPageBackgroundResource(), getRootLayout());
        ThemeUtils.applyBackground(theme.getContentBackgroundColor(), theme.getContentBackgroundResource(),
                findViewById(IdRes2.file_download_content_area));
        ThemeUtils.applyBackground(theme.getContentBackgroundColor(), theme.getContentBackgroundResource(),
                findViewById(IdRes2.rl_file_download_show_text));
        ThemeUtils.applyBackground(theme.getContentBackgroundColor(), theme.getContentBackgroundResource(),
                findViewById(IdRes2.uisdk_file_download_show_text_with_webview));
    }

    private class DownloadChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // A value of 100 hides the bar, values from 1 to 99 update it, and 0 is ignored.
            if (progress == 100) {
                downloadProgress.setVisibility(View.GONE);
            } else if (progress > 0) {
                downloadProgress.setProgress(progress);
            }
        }
    }
}
