/*
 * Maps a decoder type constant to a decoder chain built on first use, feeds frames to it, and
 * forwards only non-null results to the owner's callback. Decoders are cached per type in a
 * SparseArray. Every hit calls reset, which stops and discards every cached decoder, so the next
 * frame builds fresh ones. All public methods synchronize on the manager, and after destroy, new
 * frames and late results are ignored.
 */
package com.google.zxing.client.android.decode;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.google.zxing.client.android.Result;
import com.google.zxing.client.android.decode.algorithm.BuiltInAlgorithm;
import com.google.zxing.client.android.decode.algorithm.MbarAlgorithm;
import com.google.zxing.client.android.decode.algorithm.QrcodeHeavyAlgorithm;
import com.google.zxing.client.android.decode.algorithm.QrcodeLiteAlgorithm;
import com.google.zxing.client.android.decode.scheduler.AlternatingScheduler;
import com.google.zxing.client.android.decode.scheduler.SerialScheduler;
import com.google.zxing.client.android.decode.scheduler.TimeGradientScheduler;

public class DecoderManager implements ResultCallback {

    private static final String TAG = "Code-DecoderManager";

    /**
     * Cache keyed by the TYPE_* constants. It is emptied on each hit, on reset and on destroy.
     */
    private SparseArray<Decoder> mDecoders;

    private ResultCallback mCallback;

    private Context mContext;

    public DecoderManager(Context context, ResultCallback callback) {
        mDecoders = new SparseArray<>();
        // Keeps the application context for algorithms that are built later.
        mContext = context.getApplicationContext();
        mCallback = callback;
    }

    /**
     * Set once by destroy. decode and onResultCallback check it, so no decoding or callback
     * happens afterwards.
     */
    private boolean mDestroyed;


    public static final int TYPE_BUILT_IN = 0;
    public static final int TYPE_BAR_CODE = 1;
    public static final int TYPE_QR_CODE_LITE = 2;
    public static final int TYPE_QR_CODE_COMBINED = 3;

    public synchronized void decode(int type, FrameData frame) {

        // A frame that fails isValid (for example, one whose luminance length is not width times
        // height) is dropped before any decoder is built.
        if (mDestroyed || frame == null || !frame.isValid()) {
            return ;
        }

        Decoder decoder = mDecoders.get(type);
        if (decoder == null) {
            decoder = createDecoder(type);
            // An unknown type builds no decoder, caches nothing and ignores the frame.
            if (decoder == null) {
                return;
            }
            mDecoders.put(type, decoder);
        }
        Log.d(TAG, String.format("frame index %d, type %d", frame.getIndex(), type));
        // Passes this as the callback, so outcomes come back through onResultCallback.
        decoder.decode(frame, this);
    }

    @Override
    public synchronized void onResultCallback(FrameData frame, Result result) {
        // Misses (null results) stop here; only a hit reaches mCallback.
        if (result != null && !mDestroyed) {
            if (mCallback != null) {
                mCallback.onResultCallback(frame, result);
            }
            // After a hit, every cached decoder is stopped and the cache is cleared.
            reset();
        }
    }

    private Decoder createDecoder(int type) {

        Decoder decoder;

        switch (type) {
            case TYPE_BUILT_IN:
                decoder = Scheduler.async(new BuiltInAlgorithm());
                break;
            case TYPE_BAR_CODE:
                decoder = Scheduler.async(new MbarAlgorithm(MbarAlgorithm.TYPE_BAR_CODE));
                break;
            case TYPE_QR_CODE_LITE:
                decoder = Scheduler.async(new QrcodeLiteAlgorithm(mContext, false));
                break;
            // The combined QR chain runs the filtering lite algorithm and then the heavy algorithm
            // (priority 10) serially. That serial chain is alternated with the mbar QR reader, and
            // both arrangements are handed to a TimeGradientScheduler with the values {0, 3}.
            case TYPE_QR_CODE_COMBINED: {

                Scheduler heavySchedulerAndFilter = Scheduler.async(new QrcodeLiteAlgorithm(mContext, true));
                Scheduler heavyScheduler = Scheduler.async(new QrcodeHeavyAlgorithm(), 10);
                SerialScheduler serialScheduler = new SerialScheduler(heavySchedulerAndFilter, heavyScheduler);

                Scheduler mbarQrAlgorithm = Scheduler.async(new MbarAlgorithm(MbarAlgorithm.TYPE_QR_CODE));
                AlternatingScheduler qrCodeAlternatingScheduler = new AlternatingScheduler(mbarQrAlgorithm, serialScheduler);

                // The same serialScheduler instance appears in both arguments, so the two branches
                // share one set of decoders.
                decoder = new TimeGradientScheduler(new int[]{0, 3}, serialScheduler, qrCodeAlternatingScheduler);
                break;
            }
            default:
                decoder = null;
                break;
        }
        return decoder;
    }

    public synchronized void reset() {
        // Walks the array by index and keyAt, stopping each decoder before the whole cache is
        // cleared.
        for (int i = 0, len = mDecoders.size(); i < len; i++) {
            Decoder decoder = mDecoders.get(mDecoders.keyAt(i));
            decoder.stop();
        }
        mDecoders.clear();
    }

    public synchronized void destroy() {
        mDestroyed = true;
        mCallback = null;
        mContext = null;
        reset();
    }
}
