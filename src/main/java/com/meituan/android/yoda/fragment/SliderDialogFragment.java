/*
 * Runs a slide-to-verify dialog: the user drags a key block along a track, and once the drag
 * covers slipLength the recorded touch trace is encrypted and sent as a slider verification
 * request. OnBlockTouthListener moves the block and the green progress strip with the finger,
 * records each move as a point, and keeps up to the last three drag traces plus attempt and
 * timeout counts in fields shared with the fragment. Its verify step blocks further touches,
 * starts a spinning loader and calls the fragment's verify(String). The verification callbacks
 * then show success or failure, and on failure hand off to another confirm flow, close the dialog
 * or reset the block for another try.
 */
package com.meituan.android.yoda.fragment;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.action.ConfirmFactory;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.SliderVerifyCaller;
import com.meituan.android.yoda.config.Strategy;
import com.meituan.android.yoda.config.launch.LaunchConfigEntrance;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.data.CallerPackage;
import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.BitmapUtil;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.xxtea.TraceEncryption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class SliderDialogFragment extends BaseDialogFragment {
    private TextView sliderText;
    private TextView greenBlock;
    private ImageView sliderBlock;
    ImageView sliderLoading;
    /**
     * True from the moment a slide reaches slipLength until a retryable error resets the block;
     * while it is set, the touch listener consumes events and does nothing with them.
     */
    private boolean mVerifyRunning;
    /**
     * Set on each ACTION_DOWN and cleared by the listener's verify, so once a slide completes the
     * remaining move events of that gesture are not recorded.
     */
    private boolean mTriggerVerify;
    /**
     * Screen position of the key block, captured once on the first ACTION_DOWN and sent with the
     * trace.
     */
    private float sliderLeft;
    private float sliderTop;
    /**
     * Track height and length come from dimension resources and are reported as the slide zone in
     * the trace.
     */
    private float sliderHeight;
    private float sliderLength;
    // 滑动多远算验证
    private float slipLength;
    /**
     * Set when the touch listener is installed; every recorded point stores its time as
     * milliseconds since this moment.
     */
    private long initTimeStamp;
    /**
     * Time of the very first ACTION_DOWN, sent together with initTimeStamp in the trace.
     */
    private long firstSlipTimeStamp;
    private OnBlockTouthListener mOnBlockTouthListener;

    public SliderDialogFragment() {
        mVerifyRunning = false;
        mTriggerVerify = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.YodaAlertDialogStyle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.yoda_fragment_slider, container, false);
    }

    /**
     * Set by initView only when the configured title splits into exactly two parts; in that mode
     * the green strip also shows pass or fail text.
     */
    private boolean mflag = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Stops the view animations, cancels the loader's repeating animator and drops the listener.
     * It then removes all pending handler tasks, so delayed resets or dismissals do not run after
     * teardown.
     */
    @Override
    public void recycle() {
        if (sliderBlock != null) {
            sliderBlock.clearAnimation();
        }
        if (greenBlock != null) {
            greenBlock.clearAnimation();
            sliderBlock = null;
        }
        if (sliderLoading != null) {
            sliderLoading.clearAnimation();
        }
        if (mOnBlockTouthListener != null) {
            if (mOnBlockTouthListener.animator != null) {
                mOnBlockTouthListener.animator.cancel();
                mOnBlockTouthListener.animator.removeAllUpdateListeners();
                mOnBlockTouthListener.animator = null;
            }
            mOnBlockTouthListener = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getCid() {
        return "c_o5uz5nfk";
    }

    @Override
    public int getType() {
        return 71;
    }

    /**
     * Ignores empty tokens and finishing activities; otherwise sends the encrypted trace through
     * SliderVerifyCaller, with yodaVerifyCallback receiving the result.
     */
    @Override
    public void verify(String token) {
        if (isActivityFinishing() || TextUtils.isEmpty(token)) {
            return;
        }
        new SliderVerifyCaller(getActivity(), yodaVerifyCallback, token, mAction).createCall(mRequestCode);
    }

    @Override
    public void onProtectedVerify(String requestCode) {

    }

    @Override
    public void onNextVerify(String action, int type, @Nullable Bundle extras) {

    }

    @Override
    public void onVerifyCancel(String action) {

    }

    @Override
    public void onVerifySuccess(String action, String requestCode) {
        setSuccessDrawable();
    }

    /**
     * An error that carries a requestCode leads to another confirm step. Without one, the block
     * shows the failure state and the error code decides between closing the dialog and letting
     * the user retry.
     */
    @Override
    public void onVerifyError(final String action, final Error error) {
        sliderLoading.setVisibility(View.GONE);
        if (error.requestCode != null) {
            // After 300 ms, stores a CallerPackage under the new request code whose result has
            // status 1 and carries this action. It then starts confirm type 1, chaining from
            // mPreRequestCode when one is present and otherwise from this dialog's own request
            // code, and finally dismisses.
            mHandler.postDelayed(() -> {
                if (!isActivityFinishing()) {
                    Global.query(mRequestCode);
                    YodaResult yodaResult = new YodaResult();
                    yodaResult.status = 1;
                    yodaResult.data = new HashMap<>();
                    yodaResult.data.put("action", mAction);
                    CallerPackage callerPackage = new CallerPackage();
                    callerPackage.yodaResult = yodaResult;
                    Global.put(error.requestCode, callerPackage);
                    if (TextUtils.isEmpty(mPreRequestCode)) {
                        ConfirmFactory.getConfirmByType(1)
                                .confirm(LaunchConfigEntrance.get().embedMode(), mRequestCode, error.requestCode,
                                        getActivity(), -1, yodaFirstListener, mStatusWatcher);
                    } else {
                        ConfirmFactory.getConfirmByType(1)
                                .confirm(LaunchConfigEntrance.get().embedMode(), mPreRequestCode, error.requestCode,
                                        getActivity(), -1, yodaFirstListener, mStatusWatcher);
                    }
                }
                dismissOnFinish();
            }, 300);
        } else {
            // A configured failure drawable takes precedence; otherwise the built-in failed image
            // is used.
            Drawable failedResult = UIConfigEntrance.get().getFailedProgressDrawable();
            if (failedResult != null) {
                setImageDrawable(sliderBlock, failedResult);
            } else if (sliderBlock != null) {
                sliderBlock.setImageResource(R.drawable.yoda_slider_failed);
            }
            if (mflag) {
                greenBlock.setText(R.string.yoda_slider_failed);
            }

            // Optional configured error background for the strip; with none, the strip keeps its
            // current background.
            Drawable sliderErroreDwable = UIConfigEntrance.get().getDialogSlideErrorBackgroundDrawable();
            if (sliderErroreDwable != null) {
                greenBlock.setBackground(sliderErroreDwable);
            }

            // 错误码列表特殊处理
            if (Strategy.shouldFinishProcessAndCallback(error.code)) {
                // The dismiss listener below is installed right away, before this 200 ms task
                // calls dismissOnFinish, so the dismissal reports the error to yodaFirstListener.
                // The listener then unregisters itself so it reports only once.
                mHandler.postDelayed(() -> {
                    dismissOnFinish();
                    Utils.showSnackbar(getActivity(), error.message);
                }, 200);
                DialogInterface.OnDismissListener onDismiss = dialog -> {
                    if (yodaFirstListener != null) {
                        yodaFirstListener.onError(action, error);
                    }
                    if (getDialog() != null) {
                        getDialog().setOnDismissListener(null);
                    }
                };
                if (getDialog() != null) {
                    getDialog().setOnDismissListener(onDismiss);
                }
            } else {
                // Internal errors show the generic network message instead of error.message.
                if (Strategy.isInternalError(error)) {
                    Utils.showSnackbar(sliderText, R.string.yoda_error_net);
                } else {
                    Utils.showSnackbar(sliderText, error.message);
                }
                // The reset puts the block back at the start and reattaches the touch listener
                // that verify removed. Clearing mVerifyRunning lets the next ACTION_DOWN begin a
                // new attempt.
                mHandler.postDelayed(() -> {
                    resetSlideBlock();
                    mVerifyRunning = false;
                }, 300);
            }
        }
    }

    private void initView(View view) {
        sliderBlock = (ImageView) view.findViewById(R.id.yoda_slider_block);
        setSliderBlockDrawable();
        sliderText = (TextView) view.findViewById(R.id.yoda_slider_window_text);
        // 支持两行验证标题
        if (UIConfigEntrance.get().getSlideDialogTitle() != null) {
            String content = UIConfigEntrance.get().getSlideDialogTitle();
            // A title such as "A-B" gives two lines and hides the arrow and lock icons. A title
            // without a dash is shown whole, and one with two or more dashes shows only the text
            // before the first dash.
            String[] sliderarray = content.split("-");
            sliderText.setText(sliderarray[0]);
            if (sliderarray.length == 2) {
                TextView second = (TextView) view.findViewById(R.id.yoda_slider_window_text1);
                second.setVisibility(View.VISIBLE);
                second.setText(sliderarray[1]);
                View arrow = view.findViewById(R.id.yoda_slider_window_arrow);
                arrow.setVisibility(View.GONE);
                View lock = view.findViewById(R.id.yoda_slider_window_lock);
                lock.setVisibility(View.GONE);
                mflag = true;
            }
        }
        greenBlock = (TextView) view.findViewById(R.id.yoda_slider_window_green_block);

        Drawable sliderBackGroundDrawable = UIConfigEntrance.get().getSlideProgressDrawable();
        if (sliderBackGroundDrawable != null) {
            greenBlock.setBackground(sliderBackGroundDrawable);
        }

        sliderLoading = (ImageView) view.findViewById(R.id.yoda_slider_loading);
        // The close button cancels the dialog rather than finishing it.
        view.findViewById(R.id.yoda_slider_window_close).setOnClickListener(v -> dismissOnCancel());
        initSliderBlock();
    }

    /**
     * Reads the threshold and track size from dimension resources and installs the single listener
     * instance, which resetSlideBlock later reattaches.
     */
    private void initSliderBlock() {
        initTimeStamp = System.currentTimeMillis();
        slipLength = Utils.getDimension(R.dimen.yoda_slip_length);
        sliderHeight = Utils.getDimension(R.dimen.yoda_slider_height);
        sliderLength = Utils.getDimension(R.dimen.yoda_slider_length);
        mOnBlockTouthListener = new OnBlockTouthListener();
        sliderBlock.setOnTouchListener(mOnBlockTouthListener);
    }

    /**
     * Undoes setViews and verify: the block goes back to x 0, the strip back to 40 dp wide, and
     * the white background, key image and empty strip text are restored.
     */
    private void resetSlideBlock() {
        if (sliderBlock != null && greenBlock != null) {
            sliderBlock.setX(0);
            sliderBlock.setOnTouchListener(mOnBlockTouthListener);
            ViewGroup.LayoutParams params = greenBlock.getLayoutParams();
            params.width = (int) Utils.dp2px(40.0F);
            greenBlock.setLayoutParams(params);
            sliderBlock.setBackgroundResource(R.drawable.yoda_slider_bg_white);
            setSliderBlockDrawable();
            greenBlock.setText("");
        }
    }

    /**
     * Picks the key image in this order. An explicit configured key drawable comes first. Under
     * the new config API, the default key is tinted with the slide progress color when that is a
     * ColorDrawable, or with the primary color when a business theme is on. The plain default key
     * is used otherwise.
     */
    private void setSliderBlockDrawable() {
        Drawable sliderKeyDrawable = UIConfigEntrance.get().getKeyProgressDrawable();
        if (sliderKeyDrawable != null) {
            setImageDrawable(sliderBlock, sliderKeyDrawable);
            return;
        }

        final Drawable sliderKey = Utils.getDrawable(R.drawable.yoda_slider_key);
        Drawable statusDrawable = null;
        if (UIConfigEntrance.get().usingNewConfigAPI()) {
            statusDrawable = UIConfigEntrance.get().getSlideProgressDrawable();
            if (statusDrawable instanceof ColorDrawable) {
                statusDrawable = BitmapUtil.tint(
                        BitmapUtil.copyDrawable(sliderKey), ((ColorDrawable) statusDrawable).getColor());
            } else {
                if (UIConfigEntrance.get().usingBusinessTheme()) {
                    statusDrawable = BitmapUtil.tint(
                            BitmapUtil.copyDrawable(sliderKey), UIConfigEntrance.get().getPrimaryColor());
                }
            }
        }
        statusDrawable = statusDrawable != null ? statusDrawable : sliderKey;
        setImageDrawable(sliderBlock, statusDrawable);
    }

    /**
     * Uses the same selection order as setSliderBlockDrawable, but for the success image. It also
     * hides the loader and, in two-line title mode, shows the pass text.
     */
    private void setSuccessDrawable() {
        sliderLoading.setVisibility(View.GONE);
        if (mflag) {
            greenBlock.setText(Utils.getString(R.string.yoda_verify_pass));
        }

        Drawable sliderSuccessDrawable = UIConfigEntrance.get().getSuccessProgressDrawable();
        if (sliderSuccessDrawable != null) {
            setImageDrawable(sliderBlock, sliderSuccessDrawable);
            return;
        }

        final Drawable sliderSuccess = Utils.getDrawable(R.drawable.yoda_slider_success);
        Drawable statusDrawable = null;
        if (UIConfigEntrance.get().usingNewConfigAPI()) {
            statusDrawable = UIConfigEntrance.get().getSlideProgressDrawable();
            if (statusDrawable instanceof ColorDrawable) {
                statusDrawable = BitmapUtil.tint(
                        BitmapUtil.copyDrawable(sliderSuccess), ((ColorDrawable) statusDrawable).getColor());
            } else {
                if (UIConfigEntrance.get().usingBusinessTheme()) {
                    statusDrawable = BitmapUtil.tint(
                            BitmapUtil.copyDrawable(sliderSuccess), UIConfigEntrance.get().getPrimaryColor());
                }
            }
        }
        statusDrawable = statusDrawable != null ? statusDrawable : sliderSuccess;
        setImageDrawable(sliderBlock, statusDrawable);
    }

    private void setImageDrawable(ImageView imageView, Drawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Tracks one drag gesture at a time using raw screen x values. difX and difW turn the finger's
     * x into the block's x and the strip's width, so both keep the offset they had from where the
     * finger went down.
     */
    class OnBlockTouthListener implements View.OnTouchListener {

        private float x;

        private float difX;

        private int difW;

        private long startTime;

        /**
         * Holds up to the three most recent traces, oldest dropped first; each trace is the point
         * list of one gesture.
         */
        private Queue<List<float[]>> queue = new LinkedList<>();

        private List<float[]> point;

        private boolean firstTouch = true;

        /**
         * Counts every attempt, including traces already dropped from the queue.
         */
        private int slipCount = 0;

        /**
         * Counts gestures that ran past the 3000 ms limit.
         */
        private int timeoutCount = 0;

        private boolean timeout = false;

        private boolean mTriggerDrag = false;

        public ValueAnimator animator;

        private OnBlockTouthListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Events whose source is unknown, or whose first pointer has an unknown tool type, are
            // consumed without any effect.
            if (event.getSource() != InputDevice.SOURCE_UNKNOWN
                    && (event.getPointerCount() <= 0 || event.getToolType(0) != MotionEvent.TOOL_TYPE_UNKNOWN)) {
                if (mVerifyRunning) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (firstTouch) {
                        firstSlipTimeStamp = System.currentTimeMillis();
                        final int[] location = new int[2];
                        sliderBlock.getLocationOnScreen(location);
                        sliderTop = location[1];
                        sliderLeft = location[0];
                        firstTouch = false;
                    }
                    mTriggerVerify = true;
                    mTriggerDrag = false;
                    timeout = false;
                    startTime = System.currentTimeMillis();
                    point = new ArrayList<>();
                    x = event.getRawX();
                    // Example: a finger down at raw x 100, with the block at x 0 and a 120 px
                    // strip, gives difX -100 and difW 20. A move to 150 then places the block at
                    // 50 and widens the strip to 170.
                    difX = sliderBlock.getX() - x;
                    difW = greenBlock.getLayoutParams().width - (int) x;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mTriggerDrag = true;
                    // A gesture held past 3000 ms after ACTION_DOWN counts as a timeout. Its trace
                    // is stored and the block snaps back, and the later moves and ACTION_UP of
                    // that gesture are ignored.
                    if (System.currentTimeMillis() - startTime > 3000 && !mVerifyRunning && !timeout) {
                        timeoutCount++;
                        timeout = true;
                        finishSlip();
                        return true;
                    }
                    if (!timeout) {
                        if (!mTriggerVerify) {
                            return true;
                        }
                        // Each move adds one point with raw x, raw y and the time since
                        // initTimeStamp. Once the finger is slipLength past the down point, the
                        // slide completes instead of moving the views.
                        float eventX = event.getRawX();
                        PointRow row = new PointRow();
                        row.x = eventX;
                        row.y = event.getRawY();
                        row.time = System.currentTimeMillis() - initTimeStamp;
                        point.add(row.getPoint());
                        if (eventX - x >= slipLength) {
                            verify();
                        } else {
                            setViews(eventX);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Logs a drag statistic only if at least one move happened; a plain tap just
                    // snaps back.
                    if (mTriggerDrag) {
                        StatisticsModel action = StatisticsModel.create(
                                createEmptyCollection("b_4qonqfpf")
                        );
                        action.writeMC();
                    }
                    if (!mVerifyRunning && !timeout) {
                        finishSlip();
                    }
                }
                return true;
            }
            return true;
        }

        /**
         * Applies the down-time offsets to a raw x; passing the down x itself restores both views
         * to their positions at ACTION_DOWN.
         */
        private void setViews(float x) {
            if (sliderBlock != null && greenBlock != null) {
                sliderBlock.setX(x + difX);
                ViewGroup.LayoutParams params = greenBlock.getLayoutParams();
                params.width = (int) x + difW;
                greenBlock.setLayoutParams(params);
            }
        }

        /**
         * Stores the gesture's trace, counts the attempt, and snaps the block and strip back to
         * where they were at ACTION_DOWN.
         */
        private void finishSlip() {
            queue.add(point);
            slipCount++;
            if (queue.size() > 3) {
                queue.poll();
            }
            setViews(x);
        }

        /**
         * Ends the gesture as a completed slide. It detaches the touch listener and sets the flags
         * so no more input is taken, pins the views exactly slipLength past the down point, stores
         * the trace, and swaps the key image for the loader.
         */
        private void verify() {
            sliderBlock.setOnTouchListener(null);
            mTriggerVerify = false;
            mVerifyRunning = true;
            setViews(x + slipLength);
            queue.add(point);
            slipCount++;
            if (queue.size() > 3) {
                queue.poll();
            }
            setImageDrawable(sliderBlock, null);
            sliderLoading.setVisibility(View.VISIBLE);
            // This posted task replaces any earlier animator, logs a statistic, then encrypts the
            // behavior trace with mRequestCode and passes it to the fragment's verify(String).
            mHandler.post(() -> {
                if (animator != null) {
                    animator.cancel();
                    animator.removeAllUpdateListeners();
                }
                animator = ValueAnimator.ofInt(0, 360).setDuration(600);
                // -1 repeats indefinitely. Each cycle takes 600 ms and turns the loading image 0
                // to 360 degrees. It stops when a later verify replaces it or recycle cancels it.
                animator.setRepeatCount(-1);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (sliderLoading != null) {
                            sliderLoading.setRotation(((Integer) animation.getAnimatedValue()).intValue());
                        }
                    }
                });
                animator.start();

                StatisticsModel action = StatisticsModel.create(
                        createEmptyCollection("b_d3agi34e")
                );
                action.writeMC();
                // The trace carries the track size, the block's screen position from the first
                // touch, the init and first-touch times, the attempt and timeout counts, and the
                // retained traces.
                String traceEncrypt = TraceEncryption.encrypt(new SliderVerifyCaller.BehaviorBuilder()
                        .setZone(sliderLength, sliderHeight)
                        .setClient(sliderLeft, sliderTop)
                        .setTimestamp(initTimeStamp, firstSlipTimeStamp)
                        .setCount(slipCount)
                        .setTimeout(timeoutCount)
                        .setPoint(queue)
                        .build(), mRequestCode);
                SliderDialogFragment.this.verify(traceEncrypt);
            });
        }
    }

    private static class PointRow {
        public float x;
        public float y;
        public long time;

        /**
         * Packs one sample as four floats: a leading 0, then x, y and the elapsed time converted
         * to float.
         */
        public float[] getPoint() {
            return new float[] {0, x, y, time};
        }
    }
}
