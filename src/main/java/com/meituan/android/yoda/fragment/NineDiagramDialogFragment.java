/*
 * Runs a picture-strip puzzle check inside a fixed-size dialog. It fetches a scrambled picture and
 * a colour bar from the server, puts the picture back together from hint data, records the user's
 * drag on a TouchView and submits the encrypted trace. refreshImage feeds base64ToBitmap and
 * reDrawBitmap, and the touch listener set up in initView calls the private verify(), which builds
 * the behaviour payload and passes it to verify(String). Server errors and failed image loads both
 * go through processError. The mVerifyRunning flag ties these paths together: verify() sets it,
 * the listener ignores input while it holds, and only processError clears it, one second after a
 * retryable error.
 */
package com.meituan.android.yoda.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.action.ConfirmFactory;
import com.meituan.android.yoda.bean.NineDiagramResult;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.NineDiagramVerifyCaller;
import com.meituan.android.yoda.config.Strategy;
import com.meituan.android.yoda.config.launch.LaunchConfigEntrance;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.data.CallerPackage;
import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.widget.tool.Point;
import com.meituan.android.yoda.widget.view.ImageTextView;
import com.meituan.android.yoda.widget.view.TouchView;
import com.meituan.android.yoda.xxtea.TraceEncryption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Each method below first asks PatchProxy.isSupport; when that returns true the call goes to
 * accessDispatch and the method's own body is skipped. mRequestCode, mAction and the listener
 * fields used here are inherited from BaseDialogFragment.
 */
public final class NineDiagramDialogFragment extends BaseDialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    //view
    private View mRootView;
    /**
     * Hidden by resetTitle when the success label takes its place.
     */
    private View mTitleView;
    /**
     * Shows the reassembled picture and collects the motion points that verify() packs into the
     * payload.
     */
    private TouchView mTouchView; //选图操作区

    private TextView mTextView; //文字区
    /**
     * Gets message[1] from the server reply, while mTextView gets message[0].
     */
    private TextView mTextView1;
    /**
     * Shows the colour bar decoded from the second entry of mImgArrayList.
     */
    private ImageView mColor; //色条

    private ImageTextView mVerifySuccessImageTextView; //验证成功文案区

    private View mDivider; //色条上面的分割线
    private View mCloseButton;

    //数量
    private int overtime; //滑动时间的默认值
    private int overcount; //滑动总次数,人工设置的值
    private int mincount;
    /**
     * Counts each ACTION_UP the listener handles while no check is running, including releases
     * rejected for taking too long. Nothing in this class resets it, and its value is sent as the
     * count in the payload.
     */
    private int mCountForVerify;//用户滑动次数,每次滑动点击抬起一个来回才算一次。
    /**
     * Scratch buffer that verify() fills with the touch area's screen x and y.
     */
    public int[] mdim;
    /**
     * Bound to the Looper of the thread that constructs the fragment; it runs every delayed clear,
     * refresh and re-enable in this class.
     */
    private Handler mHandler;

    //时间
    private long mInitTime;
    /**
     * Wall-clock time of the first press in the fragment's life; -1 means no press has happened
     * yet.
     */
    private long mFirstTapTimestamp;
    /**
     * Copied from TouchView at each ACTION_DOWN and compared with the clock at release to time the
     * gesture.
     */
    private long mFirstSlipTime;

    // 接口数据
    private List mImgArrayList;
    private NineDiagramResult nineDiagramResult;

    //标志位
    private boolean mVerifyRunning;// 验证开始了的话会做个标识，验证结束后这个标识会false
    /**
     * Written on every move event and read on release to decide whether to submit.
     */
    private boolean mTriggerVerify;//触发验证

    public NineDiagramDialogFragment() {
        super();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f733ca079b1e51653c555c88006a70c2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f733ca079b1e51653c555c88006a70c2");

        } else {
            this.overtime = 3000;
            this.overcount = 90;
            this.mincount = 10;
            this.mCountForVerify = 0;

            this.mdim = new int[2];
            this.mHandler = new Handler();
            // The -1 sentinel is checked at ACTION_DOWN, so only the very first press is ever
            // stored.
            this.mFirstTapTimestamp = -1L; //最初一次点击的时间
            mImgArrayList = null;

            this.mVerifyRunning = false;
            this.mTriggerVerify = false; //是否处于滑动完成，准备去发call的阶段。
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c211ac108ddcb0fe45f6f3d6d0d00572", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c211ac108ddcb0fe45f6f3d6d0d00572");
            return;
        }
        super.onCreate(savedInstanceState);
        // 0 is DialogFragment.STYLE_NORMAL; the look comes from the YodaAlertDialogStyle theme.
        setStyle(0, R.style.YodaAlertDialogStyle);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1dffbc4294a57efbd144de2f4d0adc73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1dffbc4294a57efbd144de2f4d0adc73");
            return;
        }
        Dialog dialog = getDialog();

        if (dialog != null && dialog.getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Converts 300 by 400 dp to pixels; at density 2.0 this gives 600 by 800 px, and at
            // 1.5 gives 450 by 600 px, with the cast dropping any fraction.
            params.width = (int) (dm.density * 300.0); //单位是 dp,设置宽度
            params.height = (int) (dm.density * 400.0);
            // Clears the window's default background so only what the layout draws is visible.
            dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            dialog.getWindow().setAttributes(params);
        }
        // The size is set before super.onStart, which shows the dialog, so it is in place when the
        // window first appears.
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "baca6aa156df14f513dc899796ad604c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "baca6aa156df14f513dc899796ad604c");
            return;
        }

        super.onSaveInstanceState(outState);

    }


    @Override
    public String getCid() {
        return "c_o5uz5nfk";
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5894eb5fa9468becb63ee1b29caf59d5", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5894eb5fa9468becb63ee1b29caf59d5");
        }
        // attachToRoot is false because the dialog adds the returned view itself.
        return inflater.inflate(R.layout.yoda_fragment_ninediagram, container, false);
    }

    @Override
    public int getType() {
        return 103;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "00ff03756fb5b37f80324d5fc9a573a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "00ff03756fb5b37f80324d5fc9a573a9");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initView wires the views and starts the first image request.
        initView(view);
    }

    @Override
    public void onNextVerify(String request_code, int type, @Nullable final Bundle data) {
    }

    @Override
    public void verify(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "a3dcf7960197cdb508577b5f6c6331e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "a3dcf7960197cdb508577b5f6c6331e3");
            return;
        }
        // Nothing is sent when the host activity is finishing or the encrypted trace is null or
        // empty.
        if (isActivityFinishing() || TextUtils.isEmpty(data)) {
            return;
        }
        // The caller carries the encrypted trace and current action, and createCall sends it under
        // mRequestCode.
        NineDiagramVerifyCaller nineDiagramVerifyCaller = new NineDiagramVerifyCaller(getActivity(), yodaVerifyCallback, data, getAction());
        nineDiagramVerifyCaller.createCall(mRequestCode);
    }

    @Override
    public void onVerifySuccess(final String request_code, final String data) {
        if (PatchProxy.isSupport(new Object[]{request_code, data}, this, changeQuickRedirect, false, "a5298fee28fffc1a73e81a2eade01b7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request_code, data}, this, changeQuickRedirect, false, "a5298fee28fffc1a73e81a2eade01b7e");
            return;
        }
        resetTitle();
        mTouchView.clear();
        // Touch comes back after 1.5 s, but mVerifyRunning stays true on this path, so the
        // listener still drops every event.
        mHandler.postDelayed(() -> mTouchView.setTouchable(true), 1500);
    }

    @Override
    public void onVerifyError(final String request_code, final Error error) {
        if (PatchProxy.isSupport(new Object[]{request_code, error}, this, changeQuickRedirect, false, "fd020d786c9d73164d6befcd8b04848a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request_code, error}, this, changeQuickRedirect, false, "fd020d786c9d73164d6befcd8b04848a");
            return;
        }
        processError(request_code, error);
        // processError clears mVerifyRunning after 1 s on the retry path, so input is accepted
        // from 1.5 s onward.
        mHandler.postDelayed(() -> mTouchView.setTouchable(true), 1500);
    }

    @Override
    public void onProtectedVerify(final String request_code) {
    }

    @Override
    public void onVerifyCancel(final String request_code) {
    }

    @Override
    public void recycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc057bc13131f5adc59d2420adc30c5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc057bc13131f5adc59d2420adc30c5d");
            return;
        }
        // The null check covers a recycle that runs before initView has looked up the touch view.
        if (mTouchView != null) {
            mTouchView.recycle();
        }
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "fb091f570d62b49de371765e142b1f4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "fb091f570d62b49de371765e142b1f4f");
            return;
        }
        mRootView = view;
        mTouchView = view.findViewById(R.id.yoda_ninediagram_image);
        mDivider = view.findViewById(R.id.divider);
        mTitleView = view.findViewById(R.id.yoda_ninediagram_title);
        // Starts the asynchronous load of the puzzle picture and colour bar.
        refreshImage();

        mVerifySuccessImageTextView = view.findViewById(R.id.verify_success_image_tv);

        BitmapDrawable bitmapDrawable = null;
        if (getContext() != null) {
            // The cast assumes this resource decodes to a BitmapDrawable.
            bitmapDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.ninediagram_verify_success);
        }

        // Drawable.setTint exists only from API 21, so older devices keep the icon's own colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && bitmapDrawable != null) {
            bitmapDrawable.setTint(Utils.getColor(R.color.yoda_img_tint_color));
        }

        Drawable divider = UIConfigEntrance.get().getNineDiagramDividerDrawable();
        if (divider != null) {
            mDivider.setBackground(divider);
        }

        if (getContext() != null && bitmapDrawable != null) {
            mVerifySuccessImageTextView.setContent(Utils.getString(R.string.yoda_ninediagram_verify_success), bitmapDrawable.getBitmap(), 0, 14);
        }
        mTouchView.setListener((maskedAction) -> {
                // Every event is dropped while a check is in flight, so one submission can't
                // overlap another.
                if (mVerifyRunning) {
                    return;
                }
                switch (maskedAction) {
                    case MotionEvent.ACTION_DOWN:
                        // Each press restarts the gesture timer used at release.
                        mFirstSlipTime = mTouchView.getmFirstDownTime();
                        if (mFirstTapTimestamp == -1) {
                            mFirstTapTimestamp = System.currentTimeMillis();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        List<Point> motionPoints = mTouchView.getMotionList();
                        // When the point list holds exactly 200 entries, the user is asked to move
                        // faster and submission is called off; any other size sets the flag.
                        if (motionPoints.size() == 200) {
                            Utils.showSnackbar(mTextView, R.string.yoda_ninediagram_please_movefast);
                            mTriggerVerify = false;
                        } else {
                            Point p = motionPoints.get(motionPoints.size() - 1);
                            mTriggerVerify = checkpoint(p);
                            mTriggerVerify = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Counted before the timing check, so rejected gestures still raise the
                        // count.
                        mCountForVerify++;
                        // Example: a press at 10 000 ms released at 13 500 ms gives 3 500 > 3 000
                        // and is rejected; a release at exactly 3 000 ms passes.
                        if (System.currentTimeMillis() - mFirstSlipTime > 3000) {
                            Utils.showSnackbar(mTextView, R.string.yoda_ninediagram_verify_overtime);
                            mTriggerVerify = false;
                            mTouchView.validColor();
                            // The red state stays visible for 1.5 s before the drawn path is
                            // wiped.
                            mHandler.postDelayed(() -> mTouchView.clear(), 1500);
                        }
                        // A press and release with no move in between keeps whatever flag value
                        // the previous gesture left.
                        if (mTriggerVerify) {
                            verify();
                        }
                        break;
                }
        });


        mTextView = view.findViewById(R.id.yoda_ninediagram_caption_prefix);
        mTextView1 = view.findViewById(R.id.yoda_ninediagram_caption_postfix);
        mColor = view.findViewById(R.id.yoda_ninediagram_tip_text);

        mCloseButton = view.findViewById(R.id.yoda_ninediagram_close);
        Drawable drawable = UIConfigEntrance.get().getNineDiagramCloseDrawable();
        if (drawable != null) {
            mCloseButton.setBackground(drawable);
        }
        // Closing counts as a user cancel, not a finished check.
        mCloseButton.setOnClickListener(v -> dismissOnCancel());

        // The same start time goes to TouchView and is later sent by setTimestamp in verify().
        mInitTime = System.currentTimeMillis();
        mTouchView.setInitTime(mInitTime);

        // 文案颜色处理
        int textColor = UIConfigEntrance.get().getNineDiagramTextColor();
        // -1 from the UI config is treated as no colour chosen, and black is used instead.
        if (textColor == -1) {
            textColor = Utils.getColor(android.R.color.black);
        }

        mTextView.setTextColor(textColor);
        mTextView1.setTextColor(textColor);
        mVerifySuccessImageTextView.setTextColor(textColor);
    }

    /**
     * 判断手指是否移动到界面外
     *
     * @param notePoint 用户手指移动的坐标
     * @return 移动到界面外时返回 true
     */
    private boolean checkpoint(final Point notePoint) {
        boolean flag;
        // Returns true when the point is outside the touch view. The edges count as inside: with a
        // width of 600, x = 0 and x = 600 give false, while x = -1 or x = 601 give true.
        if (PatchProxy.isSupport(new Object[]{notePoint}, this, changeQuickRedirect, false, "2fb4bea10f1f5b3aa027e98f6ecf3301", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{notePoint}, this, changeQuickRedirect, false, "2fb4bea10f1f5b3aa027e98f6ecf3301");
        } else {
            flag = false;
            if (notePoint.getX() < 0.0f) {
                flag = true;
            }
            if (notePoint.getX() > mTouchView.getWidth()) {
                flag = true;
            }
            if (notePoint.getY() < 0.0f) {
                flag = true;
            }
            if (notePoint.getY() > mTouchView.getHeight()) {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * 此方法主要整理计算用户手势坐标等信息对数据进行加密，和 Call 网络请求的触发
     */
    private void verify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3fa733421eeb070f74ecc11dc7b83e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3fa733421eeb070f74ecc11dc7b83e7");
            return;
        }
        // Input is locked before anything else, so the short-path and error-path timers are what
        // turn it back on.
        mTouchView.setTouchable(false);
        if (mVerifyRunning) {
            return;
        }
        List<Point> motionList = mTouchView.getMotionList();
        // Fewer than 10 points counts as too quick a drag, e.g. 8 points. The path is coloured,
        // then cleared and re-enabled after 1.5 s, and mVerifyRunning is never set.
        if (motionList.size() < 10) {
            Utils.showSnackbar(mTextView, R.string.yoda_ninediagram_pease_moveslow);
            mTouchView.validColor();
            mHandler.postDelayed(() -> mTouchView.clear(), 1500);
            mHandler.postDelayed(() -> mTouchView.setTouchable(true), 1500);
            return;
        }
        // Set before the payload is built, so the listener ignores any events that arrive while
        // the request is pending.
        mVerifyRunning = true;
        // Each row holds x, y, t and p at indexes 1 to 4; index 0 is left at its default 0.
        float[][] motionArray = new float[motionList.size()][5];
        for (int i = 0; i < motionList.size(); i++) {
            Point point = motionList.get(i);
            motionArray[i][1] = point.getX();
            motionArray[i][2] = point.getY();
            motionArray[i][3] = point.getT();
            motionArray[i][4] = point.getP();
        }

        NineDiagramVerifyCaller.BehaviorBuilder builder = new NineDiagramVerifyCaller.BehaviorBuilder().setCount(mCountForVerify).setPoint(motionArray);

        /*
         * client 是选图区在屏幕上的坐标，zone 是选图区的宽高。
         * dialogClient 是弹窗根视图在屏幕上的坐标，dialogZone 是弹窗根视图的宽高。
         * timestamp 包括初始化时刻和第一次点击时刻，均以ms为单位。
         */
        int[] containerPos = new int[2];
        // Screen positions and sizes of both the touch area and the whole dialog go into the
        // payload, together with the start and first-press times.
        mTouchView.getLocationOnScreen(mdim);
        mRootView.getLocationOnScreen(containerPos);
        builder.setClient(mdim[0], mdim[1])
                .setDialogClient(containerPos[0], containerPos[1])
                .setZone(mTouchView.getWidth(), mTouchView.getHeight())
                .setDialogZone(mRootView.getWidth(), mRootView.getHeight())
                .setTimestamp(mInitTime, mFirstTapTimestamp);
        // The request code is passed to TraceEncryption along with the built payload.
        String encoded = TraceEncryption.encrypt(builder.build(), mRequestCode);
        // Goes to verify(String), which drops the request if the activity is finishing or the
        // result is empty.
        verify(encoded);
    }


    private void reDrawBitmap(Bitmap source, int[] nineDiagramHint) {
        if (PatchProxy.isSupport(new Object[]{source, nineDiagramHint}, this, changeQuickRedirect, false, "f2286e63423ee8addbe0bd8c7051b9b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source, nineDiagramHint}, this, changeQuickRedirect, false, "f2286e63423ee8addbe0bd8c7051b9b4");
            return;
        }
        // The hint array is laid out as [direction, strip count, target slot for strip 0, strip 1,
        // ...], with slots counted from 1.
        int direction = nineDiagramHint[0];
        int spec = nineDiagramHint[1];
        // Example: {1, 3, 2, 3, 1} means horizontal strips, 3 of them, and hints {2, 3, 1}. With
        // height 300, rows 0-99 are drawn at y = 100, rows 100-199 at y = 200 and rows 200-299 at
        // y = 0.
        int[] hints = Arrays.copyOfRange(nineDiagramHint, 2, nineDiagramHint.length);
        int width = source.getWidth();
        int height = source.getHeight();
        // The output keeps the source's size and pixel config, so every strip lands inside it when
        // the hints run from 1 to spec.
        Bitmap bitmap = Bitmap.createBitmap(width, source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int i;
        Bitmap strip;
        switch (direction) {
            case 1://自上而下切割图片
                for (i = 0; i < spec; ++i) {
                    // Integer division sets the strip size. With height 301 and 3 strips, each
                    // strip is 100 px, and the last source row is never copied.
                    strip = Bitmap.createBitmap(source, 0, i * height / spec, width, height / spec);
                    canvas.drawBitmap(strip, 0, (hints[i] - 1) * height / spec, paint);
                    // The canvas has already copied the strip's pixels, so it is freed straight
                    // away.
                    strip.recycle();
                }
                break;
            case 2://自左而右切割图片
                for (i = 0; i < spec; ++i) {
                    strip = Bitmap.createBitmap(source, i * width / spec, 0, width / spec, height);
                    canvas.drawBitmap(strip, (hints[i] - 1) * width / spec, 0, paint);
                    strip.recycle();
                }
                break;
        }
        // The picture is only set while the fragment has a context to build the drawable from.
        if (getContext() != null) {
            mTouchView.setImageDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
        }
    }


    public void resetTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e55e3dfbfd63988fbe0bb77c95b6b5b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e55e3dfbfd63988fbe0bb77c95b6b5b3");
            return;
        }
        // Both views are checked because this can run before initView has looked them up.
        if (mTitleView != null && mVerifySuccessImageTextView != null) {
            mTitleView.setVisibility(View.INVISIBLE);
            mVerifySuccessImageTextView.setVisibility(View.VISIBLE);
        }
    }

    private Bitmap base64ToBitmap(final String base64Data) {
        if (PatchProxy.isSupport(new Object[]{base64Data}, this, changeQuickRedirect, false, "e8be4bd37b38fde5a2949c054b1bb7f9", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{base64Data}, this, changeQuickRedirect, false, "e8be4bd37b38fde5a2949c054b1bb7f9");
        } else {
            // Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray
            // returns null when the bytes are not a decodable image.
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    private void processError(final String request_code, final Error error) {
        if (PatchProxy.isSupport(new Object[]{request_code, error}, this, changeQuickRedirect, false, "4c982357638f790e452fd167a7b9c572", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request_code, error}, this, changeQuickRedirect, false, "4c982357638f790e452fd167a7b9c572");
            return;
        }
        // The drawn path is cleared after 1.5 s whichever branch follows.
        mHandler.postDelayed(() -> mTouchView.clear(), 1500);
        // A new request code in the error means the server wants a further check step instead of a
        // retry.
        if (error.requestCode != null) {
            // This Handler is bound to the calling thread's Looper, and the step runs 300 ms
            // later.
            new android.os.Handler(msg -> {
                if (!isActivityFinishing()) {
                    // 1. Store an unverified result for the new request code.
                    Global.query(mRequestCode);
                    YodaResult yodaResult = new YodaResult();
                    // Status 1 with the current action is stored under the new code so the next
                    // step finds a result for it.
                    yodaResult.status = 1;
                    yodaResult.data = new HashMap<>();
                    yodaResult.data.put("action", mAction);
                    CallerPackage callerPackage = new CallerPackage();
                    callerPackage.yodaResult = yodaResult;
                    Global.put(error.requestCode, callerPackage);

                    // 2. Jump to next verify.
                    ConfirmFactory.getConfirmByType(1)
                            .confirm(LaunchConfigEntrance.get().embedMode(), mRequestCode, error.requestCode, getActivity(), -1, yodaFirstListener, mStatusWatcher);
                }
                // Dismissed even when the activity is finishing and the next step was skipped.
                dismissOnFinish();
                // Returning false lets Handler.handleMessage run too, which does nothing by
                // default.
                return false;
            }).sendEmptyMessageDelayed(0, 300L);
            return;
        }
        // Errors that end the flow: after 200 ms the dialog closes, the message is shown and each
        // listener still held gets onError with the original request code.
        if (Strategy.shouldFinishProcessAndCallback(error.code)) {
            mHandler.postDelayed(() -> {
                dismissOnFinish();
                Utils.showSnackbar(getActivity(), error.message);
                for (WeakReference<YodaResponseListener> listenerWeakReference : yodaListenerList) {
                    // Listeners whose referents have been garbage collected are skipped.
                    if (yodaListenerList.size() > 0 && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onError(mRequestCode, error);
                    }
                }
            }, 200);
        } else if (error.requestCode != null) {
            new android.os.Handler(msg -> {
                if (!isActivityFinishing()) {
                    // Store an unverified result for the new request code.
                    YodaResult yodaResult = new YodaResult();
                    yodaResult.status = 1;
                    yodaResult.data = new HashMap<>();
                    yodaResult.data.put("action", mAction);
                    CallerPackage callerPackage = new CallerPackage();
                    callerPackage.yodaResult = yodaResult;
                    Global.put(error.requestCode, callerPackage);

                    // Jump to next verify.
                    ConfirmFactory.getConfirmByType(1)
                            .confirm(LaunchConfigEntrance.get().embedMode(), mRequestCode, error.requestCode, getActivity(), -1, yodaFirstListener, mStatusWatcher);
                }
                dismissOnFinish();
                return false;
            }).sendEmptyMessageDelayed(0, 300L);
        } else {
            // Internal errors only show a generic network message; the current picture stays, so
            // the user can try it again.
            if (Strategy.isInternalError(error)) {
                Utils.showSnackbar(mTouchView, R.string.yoda_error_net);
            } else {
                // For other errors the path turns red, a new puzzle is fetched after 1 s and the
                // server's message is shown.
                mTouchView.validColor();
                mHandler.postDelayed(() -> refreshImage(), 1000);
                Utils.showSnackbar(mTouchView, error.message);
            }
            // Releasing the flag here, 1 s later, is what lets the listener accept gestures again.
            mHandler.postDelayed(() -> mVerifyRunning = false, 1000);
        }
    }

    public void refreshImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "649b855535d232578391dc2bbff30277", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "649b855535d232578391dc2bbff30277");
            return;
        }
        // Asks for a new puzzle of this fragment's type; the reply comes back through the listener
        // below.
        NetworkHelper.instance().requestInfo(TAG, getType(), mAction, mRequestCode, null, isTalkBackEnable, null, new IRequestListener<YodaResult>() {
            @Override
            public void onSuccess(final String requestCode, @NonNull final YodaResult response) {
                if (PatchProxy.isSupport(new Object[]{requestCode, response}, this, changeQuickRedirect, false, "d4edff3e233d80f8d51f41efa88691dd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, response}, this, changeQuickRedirect, false, "d4edff3e233d80f8d51f41efa88691dd");
                    return;
                }
                // A null parse leaves the previous list and captions, and only the colour bar is
                // decoded again from the old list.
                NineDiagramResult nineDiagramResult = NineDiagramResult.parse(response, mRequestCode);
                if (nineDiagramResult != null) {
                    mImgArrayList = nineDiagramResult.items;
                    mTextView.setText(nineDiagramResult.message[0]);
                    mTextView1.setText(nineDiagramResult.message[1]);
                }
                if (mImgArrayList != null) {
                    // Entry 0 is the scrambled picture and entry 1 the colour bar, so the list
                    // needs at least two entries.
                    String imgBase = (String) mImgArrayList.get(0);
                    String colorBase = (String) mImgArrayList.get(1);
                    // If either string is null or empty, the picture and colour bar are both left
                    // unchanged.
                    if (!TextUtils.isEmpty(imgBase) && !TextUtils.isEmpty(colorBase)) {
                        if (nineDiagramResult != null) {
                            reDrawBitmap(base64ToBitmap(imgBase), nineDiagramResult.hint);
                        }
                        mColor.setImageBitmap(base64ToBitmap(colorBase));
                    }
                }
            }

            @Override
            public void onError(final String requestCode, @NonNull final Error error) {
                if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "a753b616ec5108e801f020827cf3cb6b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "a753b616ec5108e801f020827cf3cb6b");
                    return;
                }
                // A failed load goes down the same path as a failed check, including the flag
                // reset and the delayed refresh.
                processError(requestCode, error);
            }
        });
    }
}
