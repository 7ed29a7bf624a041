/*
 * Shows a picture-selection verification dialog: it fetches a challenge image from the server,
 * unscrambles it into the touch view, and has the user tap regions of it. refreshImage requests
 * the challenge, and setUp lays it out, using reDrawBitmap to reassemble the strips. The touch
 * view then calls trigger, which packs the taps, timestamps and screen geometry into an encrypted
 * behaviour string and sends it through verify. The result comes back to onVerifySuccess or
 * onVerifyError. processError decides from the error whether to hand off to a new request code,
 * close and report to listeners, or show the error and reload after one second.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.action.ConfirmFactory;
import com.meituan.android.yoda.bean.NewImgSelectionResult;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.NewImgSelectionVerifyCaller;
import com.meituan.android.yoda.config.Strategy;
import com.meituan.android.yoda.config.launch.LaunchConfigEntrance;
import com.meituan.android.yoda.data.CallerPackage;
import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.BitmapUtil;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.widget.tool.Point;
import com.meituan.android.yoda.widget.view.BaseImageView;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.NewImgSelectionVerifyStateView;
import com.meituan.android.yoda.widget.view.PickTouchView;
import com.meituan.android.yoda.xxtea.TraceEncryption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the refresh and close buttons and as the PickTouchView's
 * trigger listener, so both button taps and a finished selection land back in this class.
 */
public class NewImgSelectionVerifyFragment extends BaseDialogFragment implements View.OnClickListener, PickTouchView.TriggerVerifyListener {
    /**
     * When PatchProxy.isSupport reports a redirect for a method, that method hands its arguments
     * to PatchProxy.accessDispatch and returns without running its own body; most methods here
     * start with this check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mRootView;
    private BaseImageView mCaptionImageView; // 标题图
    private PickTouchView mPickTouchView; // 触控View
    private BaseImageView mbtnRefresh; // 点击刷新按钮.
    private BaseImageView mbtnClose; // 点击关闭按钮.
    private BaseTextView mTitle; // 提示文案
    private NewImgSelectionVerifyStateView mNewImgSelectionVerifyStateView;
    /**
     * Holds the challenge type from the last parsed result (1 to 4 are handled in setUp); it
     * starts at 0 before any challenge has loaded.
     */
    private int mCurrentType; // 当前验证类型
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the fragment;
     * processError uses it for the one-second delayed dismiss or reload.
     */
    private Handler mHandler;
    /**
     * Start time in milliseconds, stamped in initView. PickTouchView receives it, and
     * addRefreshButtonPosition subtracts it to get elapsed times.
     */
    private long initTime;
    /**
     * One list shared by reference with PickTouchView through setPoint2; addRefreshButtonPosition
     * appends a point to it on each refresh tap.
     */
    private List<Point> point2;

    /**
     * The three position arrays are declared further down without initializers, so they must be
     * created here, before trigger or addRefreshButtonPosition fill them through
     * getLocationOnScreen.
     */
    public NewImgSelectionVerifyFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "711e9a2c10153736d28dfa1bd1f1d53e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "711e9a2c10153736d28dfa1bd1f1d53e");
            return;
        }
        mCurrentType = 0;
        mHandler = new Handler();
        initTime = 0L;
        point2 = new ArrayList<>();
        containerPosition = new int[2];
        imgPosition = new int[2];
        refreshButtonPosition = new int[2];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d815e379b922b84f5677b801e1fdd16d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d815e379b922b84f5677b801e1fdd16d");
            return;
        }
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the custom theme changes the dialog's
        // look.
        setStyle(0, R.style.YodaAlertDialogStyle);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a123455e7d541d655da95f5bba4df33d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a123455e7d541d655da95f5bba4df33d");
            return;
        }
        super.onStart();
        // The dialog's window exists by onStart, which is why the size and offset are applied here
        // and not in onCreate.
        setDialogSize();
    }

    @Override
    public String getCid() {
        return "c_techportal_8xlmqw93";
    }

    @Override
    public int getType() {
        // This value is passed to NetworkHelper.requestInfo in refreshImage to pick which
        // challenge the server returns.
        return 130;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5a3a39262f7ad87fb8649cd91b3679df", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5a3a39262f7ad87fb8649cd91b3679df");
        }
        mRootView = inflater.inflate(R.layout.fragment_new_img_selection_verify, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "cf134460054277d70c632fb08ea896f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "cf134460054277d70c632fb08ea896f0");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initView ends by calling refreshImage, so the first challenge request goes out as soon
        // as the view is ready.
        initView(view);
    }

    /**
     * Left empty, so this event does nothing in this dialog.
     */
    @Override
    public void onNextVerify(String verifyType, int code, @Nullable Bundle extra) {
    }

    /**
     * Left empty, so this event does nothing in this dialog.
     */
    @Override
    public void onProtectedVerify(String verifyType) {
    }

    @Override
    public void verify(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "1555c09c3be1b47efc825e4b18316418", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "1555c09c3be1b47efc825e4b18316418");
            return;
        }
        // trigger passes the encrypted behaviour string in as requestCode. An empty string, or a
        // finishing activity, ends the call with no request sent and no callback.
        if (isActivityFinishing() || TextUtils.isEmpty(requestCode)) {
            return;
        }

        // The result is delivered through yodaVerifyCallback, which leads to onVerifySuccess or
        // onVerifyError below.
        new NewImgSelectionVerifyCaller(getActivity(), yodaVerifyCallback, requestCode, getAction()).createCall(mRequestCode);
    }

    @Override
    public void onVerifySuccess(String requestCode, String validateCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode, validateCode}, this, changeQuickRedirect, false, "bad33fd57dd5e89aed8847d76da93132", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, validateCode}, this, changeQuickRedirect, false, "bad33fd57dd5e89aed8847d76da93132");
            return;
        }

        // Clears the loading state that trigger started on the touch view. setState() then shows
        // state 0 with no message.
        mPickTouchView.endLoading();
        setState();

        StatisticsModel.create(createEmptyCollection("b_techportal_f7uzygn5_mv")).writeMV();
    }

    @Override
    public void onVerifyError(String requestCode, Error e) {
        if (PatchProxy.isSupport(new Object[]{requestCode, e}, this, changeQuickRedirect, false, "cca57a1458a26e135218f003d2f0d8ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, e}, this, changeQuickRedirect, false, "cca57a1458a26e135218f003d2f0d8ed");
            return;
        }
        mPickTouchView.endLoading();
        // processError also covers failures of the challenge request itself, so both paths share
        // one way of showing and reporting errors.
        processError(requestCode, e);
    }

    /**
     * Left empty; closing by the close button goes through dismissOnCancel in onClick.
     */
    @Override
    public void onVerifyCancel(String requestCode) {

    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "fedc2f000280e410c7ad6c97d4ed2f99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "fedc2f000280e410c7ad6c97d4ed2f99");
            return;
        }

        mTitle = (BaseTextView) view.findViewById(R.id.tv_title);

        mbtnRefresh = (BaseImageView) view.findViewById(R.id.btn_refresh);
        mbtnClose = (BaseImageView) view.findViewById(R.id.btn_close);
        mbtnRefresh.setOnClickListener(this);
        mbtnClose.setOnClickListener(this);

        mCaptionImageView = (BaseImageView) view.findViewById(R.id.img_caption_image);

        mPickTouchView = (PickTouchView) view.findViewById(R.id.img_pick_touchable_view);
        mPickTouchView.setTriggerVerifyListener(this);
        // Passes the fragment's own point2 list, so refresh-button points added later are visible
        // to the touch view without another setter call.
        mPickTouchView.setPoint2(point2);

        // 设置初始时间
        initTime = System.currentTimeMillis();
        // Must run before refreshImage so the touch view and addRefreshButtonPosition measure
        // elapsed time from the same start.
        mPickTouchView.setInitTime(initTime);

        mNewImgSelectionVerifyStateView = (NewImgSelectionVerifyStateView) view.findViewById(R.id.new_img_selection_catpion);

        refreshImage();
    }

    /**
     * 刷新验证图片
     */
    final void refreshImage() {
        // Reached from initView, from the refresh button, and after a retryable error. Each call
        // discards the current selection and asks the server for a fresh challenge.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4fee85f669e6cb0cbd200904a01a3b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4fee85f669e6cb0cbd200904a01a3b7");
            return;
        }

        // Selections made on the old image would not match the new one, so they are cleared before
        // loading starts.
        mPickTouchView.clearAllIndex();
        mPickTouchView.startLoading();

        // Both the refresh button and the touch view stay unclickable until the request answers,
        // which stops a second request or a tap on a half-loaded image.
        banButton();  // 禁止按钮点击
        startLoading();

        NetworkHelper.instance()
                .requestInfo(TAG, getType(), mAction, mRequestCode, null, isTalkBackEnable, null, new IRequestListener<YodaResult>() {

                    @Override
                    public void onSuccess(final String requestCode, @NonNull final YodaResult data) {
                        if (PatchProxy.isSupport(new Object[]{requestCode, data}, this, changeQuickRedirect, false, "035fc4912a44b7f41766a79c8ff91109", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{requestCode, data}, this, changeQuickRedirect, false, "035fc4912a44b7f41766a79c8ff91109");
                            return;
                        }
                        try {

                            // The buttons are re-enabled and loading is stopped before parsing. If
                            // NewImgSelectionResult.parse or setUp throws, the catch below only
                            // prints the stack trace, and the user can still tap refresh.
                            allowButton();
                            stopLoading();
                            mPickTouchView.endLoading();

                            // 解析响应result
                            NewImgSelectionResult newImgSelectionResult = NewImgSelectionResult.parse(data, mRequestCode);
                            // setUp reads the items list by index. For example, a type 1 result
                            // with only one item fails at items.get(1), and that failure ends up
                            // in the catch.
                            setUp(newImgSelectionResult);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(final String requestCode, @NonNull final Error error) {
                        if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "06bc79e1f798ed2f76a0a945935aaae4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "06bc79e1f798ed2f76a0a945935aaae4");
                            return;
                        }

                        // The buttons are unlocked before processError runs, so a retryable error
                        // still leaves refresh usable during the one-second wait.
                        allowButton();
                        stopLoading();
                        mPickTouchView.endLoading();
                        processError(requestCode, error);
                    }

                });
    }

    /**
     * Types 1 and 3 read two entries from items: the scrambled main image at index 0 and an
     * optional caption image at index 1. Types 2 and 4 read only index 0. Any other type leaves
     * the images and margins as they were, but the message and count below still apply.
     */
    private void setUp(NewImgSelectionResult data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "f3f0b284b7178b589ccfe0e11dc1aed0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "f3f0b284b7178b589ccfe0e11dc1aed0");
            return;
        }


        List<String> items = data.items;
        mCurrentType = data.type;

        switch (data.type) {
            case 1:
            case 3:
                // data.hint is passed as the scramble description; reDrawBitmap shows the image
                // as-is when it is null.
                if (!TextUtils.isEmpty(items.get(0))) {
                    reDrawBitmap(BitmapUtil.base64ToBitmap(items.get(0)), data.hint);
                }

                // 如果有标题，处理标题部分
                if (!TextUtils.isEmpty(items.get(1))) {
                    mCaptionImageView.setVisibility(View.VISIBLE);
                    mCaptionImageView.setImageBitmap(BitmapUtil.base64ToBitmap(items.get(1)));
                    // The 52dp top margin leaves room for the caption image above the touch view.
                    // Without a caption the margin drops to 8dp.
                    setPickTouchViewTopMargin(52);
                } else {
                    mCaptionImageView.setVisibility(View.GONE);
                    setPickTouchViewTopMargin(8);
                }
                break;

            case 2:
            case 4:
                if (!TextUtils.isEmpty(items.get(0))) {
                    reDrawBitmap(BitmapUtil.base64ToBitmap(items.get(0)), data.hint);
                }
                // Types 2 and 4 never show a caption, so a caption left from an earlier type 1 or
                // 3 challenge is hidden here.
                mCaptionImageView.setVisibility(View.GONE);
                setPickTouchViewTopMargin(8);
                break;
        }

        // An empty message keeps whatever title text was already shown.
        if (!TextUtils.isEmpty(data.message)) {
            mTitle.setText(data.message);
        }
        // A count of 0 or below leaves the touch view's previous maximum unchanged.
        if (data.cn > 0) {
            mPickTouchView.setMaxIndexCount(data.cn);
        }
    }

    // 将裁剪后的图片进行乱序重绘
    private void reDrawBitmap(Bitmap bitmap, int[] confusedIndexArray) {
        if (PatchProxy.isSupport(new Object[]{bitmap, confusedIndexArray}, this, changeQuickRedirect, false, "a141a2fadf12fba8914df9c5c52d6172", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, confusedIndexArray}, this, changeQuickRedirect, false, "a141a2fadf12fba8914df9c5c52d6172");
            return;
        }

        // A null hint means the image is not scrambled and goes to the touch view directly.
        if (confusedIndexArray == null && getContext() != null) {
            mPickTouchView.setBitmap(bitmap);
            return;
        }

        // Hint layout: index 0 is the cut direction, index 1 is the piece count n, and the
        // remaining n entries give, for each source piece in order, its 1-based target slot.
        int type = confusedIndexArray[0];
        int n = confusedIndexArray[1];
        int[] imageIndexArray = Arrays.copyOfRange(confusedIndexArray, 2, confusedIndexArray.length);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // 创建即将要绘制的Bitmap
        Bitmap drawBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, bitmap.getConfig());
        // 创建Canvas
        Canvas canvas = new Canvas(drawBitmap);
        // 创建Paint
        Paint p = new Paint();

        Bitmap piece;
        // Type 1 cuts full-width horizontal bands and type 2 cuts full-height vertical strips. For
        // any other type nothing is drawn, so the new bitmap stays blank at the source size.
        switch (type) {
            case 1:

                // When the height does not divide evenly, the piece bound for slot n takes the
                // leftover rows, so the bands still cover the full height.
                int verticalRemainingHeight = bitmapHeight % n;
                boolean isVerticalRemaining = (verticalRemainingHeight == 0) ? false : true;

                int everyHeight = bitmapHeight / n;
                int startBitmapHeight = 0;

                for (int i = 0; i < n; i++) {
                    int height;
                    // Example: height 100 and hint [1,3,2,3,1], so everyHeight is 33. Source rows
                    // 0–32 go to y=33; the next piece is bound for slot 3, so it is 34 rows tall
                    // (33–66) and drawn at y=66; rows 67–99 go to y=0.
                    if ((imageIndexArray[i] == n) && isVerticalRemaining) {
                        height = bitmapHeight - (n - 1) * everyHeight;
                    } else {
                        height = everyHeight;
                    }
                    // The source is read in order from the top, and startBitmapHeight grows by
                    // each piece's actual height. Only the target position comes from the hint.
                    piece = Bitmap.createBitmap(bitmap, 0, startBitmapHeight, bitmapWidth, height);
                    startBitmapHeight = startBitmapHeight + height;
                    // The target y is the slot number minus one, times the base height, so slot n
                    // starts at (n-1)*everyHeight, where the taller leftover piece fits exactly.
                    canvas.drawBitmap(piece, 0, ((imageIndexArray[i] - 1) * everyHeight), p);
                    // The piece has already been drawn onto the canvas, so its pixels can be freed
                    // at once.
                    piece.recycle();
                }
                break;

            case 2:
                // The same scheme as type 1, but along the width. With width 100 and n=3, the
                // piece bound for slot 3 is 34 pixels wide and the others are 33.
                int horizontalRemainingWidth = bitmapWidth % n;
                boolean isHorizontalRemaining = (horizontalRemainingWidth == 0) ? false : true;
                int everyWidth = bitmapWidth / n;
                int startBitmapWidth = 0;

                for (int i = 0; i < n; i++) {
                    int width;
                    if ((imageIndexArray[i] == n) && isHorizontalRemaining) {
                        width = bitmapWidth - (n - 1) * everyWidth;
                    } else {
                        width = everyWidth;
                    }
                    piece = Bitmap.createBitmap(bitmap, startBitmapWidth, 0, width, bitmapHeight);
                    startBitmapWidth = startBitmapWidth + width;
                    canvas.drawBitmap(piece, (imageIndexArray[i] - 1) * everyWidth, 0, p);
                    piece.recycle();
                }
                break;
        }
        // The reassembled image is handed over only while the fragment is still attached to a
        // context.
        if (getContext() != null) {
            mPickTouchView.setBitmap(drawBitmap);
        }
    }

    // 处理请求与验证中的错误
    private void processError(String requestCode, final Error error) {
        if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "860238087869b6036e6147d4060f1b6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "860238087869b6036e6147d4060f1b6a");
            return;
        }

        // The error statistic is written first, for every path below, including the
        // new-request-code handoff.
        StatisticsModel.create(createEmptyCollection("b_techportal_qp2craho_mv")).writeMV();

        // 错误携带新的requestCode时，延迟1秒后转入新的验证流程
        if (error.requestCode != null) {

            // A non-null error.requestCode means the server wants a different verification. After
            // a one-second delay the current request's record is looked up, a stub result carrying
            // only the action is stored under the new code, and the type 1 confirm flow is started
            // with it.
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (!isActivityFinishing()) {
                        // Global.query runs with the current request code before the new code is
                        // registered. The confirm call then receives both codes: the old as its
                        // second argument and the new as its third.
                        Global.query(mRequestCode);

                        YodaResult yodaResult = new YodaResult();
                        yodaResult.status = 1;
                        yodaResult.data = new HashMap<>();
                        yodaResult.data.put("action", mAction);

                        CallerPackage callerPackage = new CallerPackage();
                        callerPackage.yodaResult = yodaResult;

                        // The confirm flow started next is handed error.requestCode, and this
                        // CallerPackage is stored under that same key in Global.
                        Global.put(error.requestCode, callerPackage);

                        ConfirmFactory.getConfirmByType(1)
                                .confirm(LaunchConfigEntrance.get().embedMode(), mRequestCode, error.requestCode, getActivity(), -1,
                                        yodaFirstListener, mStatusWatcher);
                    }
                    // Runs even when the activity is finishing, so the dialog is closed whether or
                    // not the handoff happened.
                    dismissOnFinish();
                    return false;
                }

            });

            // 1000 ms matches the delay used by the other branches below.
            handler.sendEmptyMessageDelayed(0, 1000);
            return;
        }

        // Strategy decides from the code that the flow should end. Code 121038 shows state 1 and
        // every other such code shows state 2; after one second the dialog closes and listeners
        // get onError.
        if (Strategy.shouldFinishProcessAndCallback(error.code)) {
            if (error.code == 121038) {
                setState(1, error.message);
            } else {
                setState(2, error.message);
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissOnFinish();
                    // Only listeners whose weak reference is still set receive onError, with the
                    // fragment's own request code rather than the one passed in.
                    for (WeakReference<YodaResponseListener> reference : yodaListenerList) {
                        if (yodaListenerList.size() > 0 && reference.get() != null) {
                            reference.get().onError(mRequestCode, error);
                        }
                    }
                }
            }, 1000);

        } else if (Strategy.isInternalError(error)) {
            // Internal errors end the flow the same way, always showing state 2.
            setState(2, error.message);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissOnFinish();
                    for (WeakReference<YodaResponseListener> reference : yodaListenerList) {
                        if (yodaListenerList.size() > 0 && reference.get() != null) {
                            reference.get().onError(mRequestCode, error);
                        }
                    }
                }
            }, 1000);

        } else {
            // For any other error the message shows at once, and after one second a new challenge
            // is loaded. That reload's stopLoading hides the state view again once the server
            // answers.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshImage();
                }
            }, 1000);
            setState(2, error.message);
        }
    }


    // pickTouchView中的区域点击监听
    @Override
    public void trigger(long downTimeStamp, long clickTimeStamp, final long upTimeStamp, final List<Point> point1, final List<Point> point2, final int times) {
        if (PatchProxy.isSupport(new Object[]{downTimeStamp, clickTimeStamp, upTimeStamp, point1, point2, times}, this, changeQuickRedirect, false, "33d4c833ca46294267f7be732a8471e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{downTimeStamp, clickTimeStamp, upTimeStamp, point1, point2, times}, this, changeQuickRedirect, false, "33d4c833ca46294267f7be732a8471e4");
            return;
        }
        // The refresh button and the touch view stay locked until onVerifySuccess, onVerifyError
        // or a later refreshImage unlocks them.
        banButton();
        mPickTouchView.startLoading();

        // The screen positions are read at trigger time, so the behaviour data reflects the
        // current layout even if the dialog moved since it opened.
        mPickTouchView.getLocationOnScreen(imgPosition);
        mRootView.getLocationOnScreen(containerPosition);

        String vector = "h";

        // Combines the root and touch-view sizes, both screen origins, the three timestamps, the
        // tap count, a fixed vector marker, and the two point lists. The point2 here is the
        // parameter, not the field.
        String result = new NewImgSelectionVerifyCaller.BehaviorBuilder()
                .setZone(mRootView.getWidth(), mRootView.getHeight(),
                        mPickTouchView.getWidth(), mPickTouchView.getHeight())
                .setClient(containerPosition, imgPosition)
                .setTimestamp(downTimeStamp, clickTimeStamp, upTimeStamp)
                .setCount(times)
                .setVector(vector)
                .setPoint1(point1)
                .setPoint2(point2)
                .build();
        // The built string is encrypted with the current request code before it is sent.
        String behavior = TraceEncryption.encrypt(result, mRequestCode);
        if (mPickTouchView != null) {
            // Resets the touch view's first-click time to 0, so timing for the next attempt starts
            // afresh.
            mPickTouchView.setFirstClickTime(0L);
        }
        Log.d(TAG, "behavior=" + behavior);
        // The encrypted behaviour string, not a request code, is what verify receives.
        verify(behavior);
    }

    // 刷新按钮、图片区域与根布局的屏幕坐标
    private int[] imgPosition;
    private int[] containerPosition;
    private int[] refreshButtonPosition;

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "91bf2629cdbfa5471b5e420647ade38b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "91bf2629cdbfa5471b5e420647ade38b");
            return;
        }

        // refreshImage runs before the button position is recorded, so the new point is added
        // after the old selection has been cleared.
        if (v.getId() == R.id.btn_refresh) {
            StatisticsModel.create(createEmptyCollection("b_techportal_qz12cyrg_mc")).writeMC();
            refreshImage();
            addRefreshButtonPosition();
        }

        if (v.getId() == R.id.btn_close) {
            StatisticsModel.create(createEmptyCollection("b_techportal_cn94aayl_mc")).writeMC();
            dismissOnCancel();
        }
    }

    /**
     * Records a refresh tap as a point in point2, in the touch view's coordinate space. Both time
     * fields are the milliseconds elapsed since initTime.
     */
    private void addRefreshButtonPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2dbc2174584e87d517003420bf99834", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2dbc2174584e87d517003420bf99834");
            return;
        }
        mbtnRefresh.getLocationOnScreen(refreshButtonPosition);
        mPickTouchView.getLocationOnScreen(imgPosition);
        // Example: the button at (900, 300) and the touch view at (100, 400) on screen give the
        // point (800, -100). A button above the image yields a negative y.
        int x = refreshButtonPosition[0] - imgPosition[0];
        int y = refreshButtonPosition[1] - imgPosition[1];
        point2.add(new Point(x, y, 1f, (System.currentTimeMillis() - initTime), (System.currentTimeMillis() - initTime)));
    }

    /**
     * The state shown on successful verification: state 0 with no message.
     */
    private void setState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c14109925cf17620371964840148b795", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c14109925cf17620371964840148b795");
            return;
        }

        setState(0, "");
    }

    /**
     * Showing the state view always pushes the touch view down to the 52dp margin, even when no
     * caption is shown. The state view stays visible until stopLoading hides it.
     */
    private void setState(int state, String mess) {
        if (PatchProxy.isSupport(new Object[]{state, mess}, this, changeQuickRedirect, false, "5d151d20d3aafd45d8a0a87a7ee6e0f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{state, mess}, this, changeQuickRedirect, false, "5d151d20d3aafd45d8a0a87a7ee6e0f3");
            return;
        }

        setPickTouchViewTopMargin(52);
        if (mNewImgSelectionVerifyStateView != null) {
            mNewImgSelectionVerifyStateView.setVisibility(View.VISIBLE);
            mNewImgSelectionVerifyStateView.setState(state, mess);
            if (TextUtils.isEmpty(mess)) {
                mNewImgSelectionVerifyStateView.setState(state);
            } else {
                mNewImgSelectionVerifyStateView.setState(state, mess);
            }
        }
    }

    private void setPickTouchViewTopMargin(int margin) {
        if (PatchProxy.isSupport(new Object[]{margin}, this, changeQuickRedirect, false, "9050d84bd96e7912f15f4659ddd204c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{margin}, this, changeQuickRedirect, false, "9050d84bd96e7912f15f4659ddd204c7");
            return;
        }

        // The cast requires the touch view's parent to be a ConstraintLayout; the margin given in
        // dp is converted through Utils.dp2px before it is applied.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mPickTouchView.getLayoutParams();
        layoutParams.topMargin = (int) Utils.dp2px(margin);
        mPickTouchView.setLayoutParams(layoutParams);
    }

    // 禁止按钮点击事件
    private void banButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "045b510cda1e319402e7bbcc89b37943", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "045b510cda1e319402e7bbcc89b37943");
            return;
        }
        // Only the refresh button and the touch view are locked; the close button stays usable
        // during loading.
        mbtnRefresh.setClickable(false);
        mPickTouchView.setClickable(false);
    }

    // 启用按钮功能
    private void allowButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6e4944899ae93a8e284daf951b02468", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6e4944899ae93a8e284daf951b02468");
            return;
        }
        mbtnRefresh.setClickable(true);
        mPickTouchView.setClickable(true);
    }


    private void startLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5a2a7e0ee1398b53c225a2e7c68a63b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5a2a7e0ee1398b53c225a2e7c68a63b");
            return;
        }
        // A detached fragment has no context to load the animation from, so the button then just
        // stays still.
        if (getContext() != null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.yoda_button_fresh_anim);
            // Repeats without end, so the button keeps animating until stopLoading clears it.
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            mbtnRefresh.setAnimation(animation);
            mbtnRefresh.startAnimation(animation);
        }
    }

    private void stopLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d335c7c37abb556531f8302a884f0dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d335c7c37abb556531f8302a884f0dd");
            return;
        }
        // Also hides the state view, so any error or result shown earlier disappears once a new
        // challenge arrives.
        mNewImgSelectionVerifyStateView.setVisibility(View.GONE);
        mbtnRefresh.clearAnimation();
    }

    // 弹窗贴顶显示，纵向偏移为屏幕高度的50%减去139dp再加24dp
    private void setDialogSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76b1ec2137671ca3c35534a19c3d9f4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76b1ec2137671ca3c35534a19c3d9f4f");
            return;
        }

        // Pins the dialog to the top of the screen and then offsets it down by half the display
        // height, minus 139dp, plus 24dp.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.TOP);
        // Example: on a 2000-pixel-high display where 139dp and 24dp convert to 417 and 72 pixels,
        // y = 1000 - 417 + 72 = 655.
        params.y = (int) (window.getWindowManager().getDefaultDisplay().getHeight() * 0.5 - Utils.dp2px(139) + Utils.dp2px(24));
        window.setAttributes(params);
    }

    /**
     * Left empty; this fragment frees nothing extra here, and reDrawBitmap already recycles its
     * temporary pieces.
     */
    @Override
    public void recycle() {
    }
}
