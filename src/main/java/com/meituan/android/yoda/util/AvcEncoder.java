/*
 * Encodes camera frames to H.264 with the platform MediaCodec and hands each encoded sample to
 * MediaUtil, which writes it to the container path given to StartEncoderThread. Callers push NV21
 * frames with putYUVData into a static bounded queue that every instance shares. The encoder
 * thread polls that queue, rotates each frame by 270 degrees, reorders its chroma bytes for the
 * encoder's semi-planar input and feeds the codec, then drains the output that is ready before
 * taking the next frame. The constructor must run first, because it configures and starts the
 * codec. StopThread clears the running flag, and the thread then releases the codec and MediaUtil
 * when its loop ends.
 */
package com.meituan.android.yoda.util;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.PluginPanelAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AvcEncoder {

    private static final String TAG = "MeidaCodec";
    /**
     * When PatchProxy.isSupport reports a patch for a call, each method here passes its arguments
     * to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //保存YUV数据的队列
    private static int yuvqueuesize = 10;
    /**
     * The queue is static, so a frame put through any instance reaches whichever encoder thread
     * polls first; the capacity of 10 matches the size check in putYUVData.
     */
    public static ArrayBlockingQueue<byte[]> YUVQueue = new ArrayBlockingQueue<byte[]>(
            yuvqueuesize);
    private MediaCodec mediaCodec;
    private MediaUtil mMediaUtil;
    private static String path = Environment.getExternalStorageDirectory()
            + "/facedetection/test.mp4";
    private BufferedOutputStream outputStream;
    // parameters for the encoder
    public int m_width;
    public int m_height;
    public int m_framerate;
    /**
     * Volatile because StopThread writes it from the caller's thread while the encoder thread
     * reads it on every loop pass.
     */
    public volatile boolean isRuning = false;
    /**
     * Set only by StartEncoderThread; StopThread uses it to decide whether it must release the
     * codec itself.
     */
    private Thread mEncoderThread;
    /**
     * Holds the bytes of the last output buffer whose flags equal BUFFER_FLAG_CODEC_CONFIG (for
     * H.264, the SPS and PPS).
     */
    public byte[] configbyte;
    /**
     * Wait for each dequeueOutputBuffer call, in microseconds (12 ms).
     */
    private int TIMEOUT_USEC = 12000;
    private static String rootDir = Environment.getExternalStorageDirectory()
            + "/facedetection";
    private static String h264File = "temp.h264";
    private static String mp4File = "temp.mp4";

    public AvcEncoder(int width, int height, int framerate, int bitrate) {
        Object[] objArr = {new Integer(width), new Integer(height), new Integer(framerate), new Integer(bitrate)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dae5782fc04a55e5b83abab729f9838b", 6917529027641081856L))
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dae5782fc04a55e5b83abab729f9838b");
        else {
            m_width = width;
            m_height = height;
            m_framerate = framerate;
            // The bit rate scales with pixel count: a 640x480 frame gives 640*480*5 = 1,536,000
            // bits per second.
            int biterate = m_width * m_height * 5;
            // Width and height are swapped because the loop rotates every frame by 270 degrees, so
            // a width x height camera frame reaches the codec height pixels wide and width pixels
            // tall.
            MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc",
                    height, width);
            // Semi-planar 4:2:0 input, meaning a Y plane followed by interleaved chroma bytes,
            // which is the layout the loop builds in yuv420sp.
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, biterate);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
            // Requests a key frame every second of video.
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            try {
                mediaCodec = MediaCodec.createEncoderByType("video/avc");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The codec accepts input only after configure and start, so construction leaves it
            // ready for the encoder thread.
            mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();
            createfile();


        }
    }


    /**
     * 添加YUV数据
     */
    public void putYUVData(byte[] buffer, int length) {

        // When the queue already holds 10 frames the oldest is dropped first, so producers never
        // wait; an 11th frame, for example, evicts the first one.
        if (PatchProxy.isSupport(new Object[]{buffer, new Integer(length)}, this, changeQuickRedirect, false, "59f6231ee25b746497a7f0d2149e4ec2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{buffer, new Integer(length)}, this, changeQuickRedirect, false, "59f6231ee25b746497a7f0d2149e4ec2");
            return;
        }
        try {
            if (YUVQueue.size() >= 10) {
                YUVQueue.poll();
            }
            YUVQueue.add(buffer);

        } catch (Exception e) {

        }
    }

    private void createfile() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5f119d002f9b72938b49800cf392f8bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5f119d002f9b72938b49800cf392f8bd");
            return;
        }
        try {
            // Deletes rootDir/temp.h264 if it exists; when the file is missing, nothing happens.
            File file = new File(rootDir, h264File);
            if (file.exists()) {
                file.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void StopEncoder() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c906a3ee227a0723394593b05d5b5514", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c906a3ee227a0723394593b05d5b5514");
            return;
        }
        try {
            // The codec is stopped and released before MediaUtil, so no further output reaches the
            // container once MediaUtil is released.
            mediaCodec.stop();
            mediaCodec.release();
            mMediaUtil.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void StopThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "575b1b50ac91eae2d80683ec5d159800", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "575b1b50ac91eae2d80683ec5d159800");
            return;
        }
        // Cleared so the loop exits at its next check; a started encoder thread releases the
        // codec itself once it has left the loop.
        isRuning = false;
        try {
            // Without a started thread, no loop will release the codec, so it is released here on
            // the caller's thread.
            if (mEncoderThread == null) {
                StopEncoder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void StartEncoderThread(String containerPath) {

        if (PatchProxy.isSupport(new Object[]{containerPath}, this, changeQuickRedirect, false, "8c369aa02cec180561d77bb86aaa1995", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{containerPath}, this, changeQuickRedirect, false, "8c369aa02cec180561d77bb86aaa1995");
            return;
        }
        // MediaUtil must be ready before isRuning is set and the thread starts, because the loop
        // writes every output sample through it.
        mMediaUtil = MediaUtil.getDefault();
        mMediaUtil.setVideoPath(containerPath);
        isRuning = true;
        // Inside the lambda, this is the AvcEncoder instance, so the synchronized blocks below
        // lock on the encoder itself.
        Thread EncoderThread = PluginPanelAdapter.newThread("yoda_voice_record", () -> {
            byte[] input = null;
            // Frame counter for presentation times; it advances only when a frame is actually
            // queued to the codec.
            long pts = 0;
            // Stays false until the first key frame is written, so any non-key frames that come
            // before it are dropped.
            boolean firstSendVideo = false;
            while (isRuning) {
                input = null;
                if (YUVQueue != null && YUVQueue.size() > 0) {
                    input = YUVQueue.poll();
                    // NV12 output is width*height*3/2 bytes; for example, 640x480 gives 307,200
                    // luma plus 153,600 chroma bytes, 460,800 in total.
                    byte[] yuv420sp = new byte[m_width * m_height * 3 / 2];
                    input = rotateYUV420Degree270(input, m_width, m_height);

                    NV21ToNV12Simple(input, yuv420sp, m_width, m_height);
                    input = yuv420sp;
                }


                // input is cleared on every pass, so an empty queue makes the loop sleep 500 ms
                // instead of encoding the previous frame again.
                if (input != null) {
                    try {
                        long startMs = System.currentTimeMillis();
                        ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
                        ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
                        // A timeout of -1 blocks until the codec frees an input buffer, so the
                        // loop waits here rather than dropping the frame.
                        int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);
                        if (inputBufferIndex >= 0) {
                            // At 30 fps, frame 0 gets 132 µs and frame 1 gets 132 + 33,333 =
                            // 33,465 µs.
                            long presentationTime = computePresentationTime(pts);
                            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                            inputBuffer.clear();
                            inputBuffer.put(input);
                            mediaCodec.queueInputBuffer(inputBufferIndex, 0, input.length, presentationTime, 0);
                            pts++;
                        }
                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                        int outputBufferIndex;
                        // Drains every ready output buffer; all three INFO_ codes are negative, so
                        // the loop ends after a timeout, a buffer-set change or a format change,
                        // and the next frame's drain picks up the rest.
                        do {
                            outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                            if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                // no output available yet
                            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {


                                // From Lollipop on, buffers are fetched per index with
                                // getOutputBuffer, so only older versions refresh the array.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    outputBuffers = mediaCodec.getOutputBuffers();
                                }
                            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                synchronized (this) {
                                    // The new output format is registered with MediaUtil as the
                                    // video track before any data buffer is written.
                                    MediaFormat newFormat = mediaCodec.getOutputFormat();
                                    mMediaUtil.addTrack(newFormat, true);
                                }
                            } else {
                                // If a data buffer arrives before any format change, the current
                                // output format is added here so that a track exists before the
                                // first putStrem.
                                if (!mMediaUtil.isAddVideoTrack()) {
                                    synchronized (this) {
                                        MediaFormat newFormat = mediaCodec.getOutputFormat();
                                        mMediaUtil.addTrack(newFormat, true);
                                    }
                                }
                                ByteBuffer outputBuffer;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    outputBuffer = mediaCodec.getOutputBuffer(outputBufferIndex);
                                } else {
                                    outputBuffer = outputBuffers[outputBufferIndex];
                                }
                                // On KitKat and older, the buffer is bounded to the valid range by
                                // hand; from Lollipop on, getOutputBuffer returns it already
                                // positioned on that range.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                                    // 限定 ByteBuffer 为 bufferInfo 描述的有效数据范围
                                    outputBuffer.position(bufferInfo.offset);
                                    outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                                }

                                boolean videoKeyFrame = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;  //    表示该outputbuffer是关键帧，因而outputBuffer中存储的是一个完整的视频帧
                                //普通帧只在发送过第一个关键帧之后才写入
                                if (videoKeyFrame) {
                                    Log.i(TAG, "编码混合,视频关键帧数据(I帧)");
                                    mMediaUtil.putStrem(outputBuffer, bufferInfo, true);
                                    firstSendVideo = true;

                                } else {
                                    //视频普通帧的发送
                                    if (firstSendVideo) {
                                        Log.i(TAG, "编码混合,视频普通帧数据(B帧,P帧)" + bufferInfo.size);
                                        mMediaUtil.putStrem(outputBuffer, bufferInfo, true);
                                    }
                                }


                                byte[] outData = new byte[bufferInfo.size];
                                outputBuffer.get(outData);


                                //视频流标识头文件
                                if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                                    configbyte = new byte[bufferInfo.size];
                                    configbyte = outData;
                                } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                                    // Concatenates the config bytes and the frame; a 20-byte
                                    // config and a 5,000-byte key frame, for example, give 5,020
                                    // bytes.
                                    byte[] keyframe = new byte[bufferInfo.size + configbyte.length];
                                    System.arraycopy(configbyte, 0, keyframe, 0, configbyte.length);
                                    System.arraycopy(outData, 0, keyframe, configbyte.length, outData.length);
                                }
                                // The buffer is returned without rendering, since the codec was
                                // configured with no output surface.
                                mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                            }
                        } while (outputBufferIndex >= 0);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } else {
                    try {
                        // When the queue is empty, the loop checks it twice a second, so after
                        // StopThread the thread can take up to this long to exit.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs on the encoder thread once isRuning is cleared, so the codec is released by the
            // same thread that used it.
            StopEncoder();
        });
        mEncoderThread = EncoderThread;
        EncoderThread.start();

    }

    /**
     * NV21为相机预览图片格式，支持格式有NV16和NV21和YUY2，默认为NV21
     * NV21与YUV420SP一样（X相当于N,Y相当于Y,21相当于420）。
     *
     * @param nv21 420sp
     * @param nv12 420sp
     * @param width 帧宽度
     * @param height 帧高度
     */
    private void NV21ToNV12Simple(byte[] nv21, byte[] nv12, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{nv21, nv12, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "b01f226744b504e17de37c631c399332", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nv21, nv12, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "b01f226744b504e17de37c631c399332");
            return;
        }
        if (nv21 == null || nv12 == null) return;
        int frameSize = width * height;
        //视频帧的y
        System.arraycopy(nv21, 0, nv12, 0, frameSize);

        // The Y plane is copied unchanged. Then, for each even i below frameSize/2, the bytes at
        // nv12 frameSize+i-1 and frameSize+i are filled crosswise from nv21, which swaps the order
        // of each neighbouring pair.
        for (int i = 0; i < frameSize / 2; i += 2) {
            //摄像头 Android摄像头一般是nv21也就是YUV420sp nv21第一个点是v 而在编码器中nv12第一个点则是u通道
            nv12[frameSize + i - 1] = nv21[i + frameSize];
            nv12[frameSize + i] = nv21[i + frameSize - 1];
        }


    }

    /**
     * convert to  去掉索引，我们的需求是根据camera的预览数据进行编码
     *
     * @param src 由预览得到的应该是nv21的矩阵，
     * @param dst 是用来编码的nv12的矩阵
     */
    private void NV21ToNV12Rotate90(byte[] src, byte[] dst, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{src, dst, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "1c0e5dc124ad76b7bd5886bd76204099", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{src, dst, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "1c0e5dc124ad76b7bd5886bd76204099");
            return;
        }
        if (src == null || dst == null)
            return;
        int wh = width * height;
        //旋转Y
        int k = 0;
        // Rotates the Y plane 90 degrees clockwise: output row n is source column n read from the
        // bottom row up. For width 4 and height 2, the first output bytes are src[4] and src[0].
        for (int i = width; i > 0; i--) {
            for (int j = height; j > 0; j--) {
                dst[k++] = src[width * j - i];
            }
        }
        //交换NV12的UV位置，同时把NV21转为NV12
        int step = height;
        int i = wh;
        // Reads the source chroma pairs in order and writes each pair swapped. step starts at
        // height and shrinks by 2 per source chroma row, so successive rows fill output columns
        // from the right, while j*height moves down one output chroma row.
        while (i < wh * 3 / 2) {
            for (int j = 0; j < width / 2; j++) {
                int base = wh + step;
                int offset = j * height;
                dst[base - 2 + offset] = src[i + 1];
                dst[base - 1 + offset] = src[i];
                i += 2;
            }
            step -= 2;
        }

    }

    /**
     * 将NV21数据旋转270度
     */

    private byte[] rotateYUV420Degree270(byte[] data, int imageWidth, int imageHeight) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(imageWidth), new Integer(imageHeight)}, this, changeQuickRedirect, false, "ff6b3ca5ea9a6f1419a67765f6b41cd9", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{data, new Integer(imageWidth), new Integer(imageHeight)}, this, changeQuickRedirect, false, "ff6b3ca5ea9a6f1419a67765f6b41cd9");
        }
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        // Rotate the Y luma
        int i = 0;
        // Source columns are read from the rightmost to the leftmost, each from top to bottom, and
        // become output rows; for a 4x2 image the output starts with data[3], data[7], data[2],
        // data[6].
        for (int x = imageWidth - 1; x >= 0; x--) {
            for (int y = 0; y < imageHeight; y++) {
                yuv[i] = data[y * imageWidth + x];
                i++;
            }
        }
        // Rotate the U and V color components
        i = imageWidth * imageHeight;
        // Chroma pairs are taken from the right, two source columns at a time, and each pair keeps
        // its source byte order, so the result stays NV21; each output chroma row is imageHeight
        // bytes long, matching the rotated width.
        for (int x = imageWidth - 1; x > 0; x = x - 2) {
            for (int y = 0; y < imageHeight / 2; y++) {
                yuv[i] = data[(imageWidth * imageHeight) + (y * imageWidth) + (x - 1)];
                i++;
                yuv[i] = data[(imageWidth * imageHeight) + (y * imageWidth) + x];
                i++;
            }
        }
        return yuv;
    }

    /**
     * Generates the presentation time for frame N, in microseconds.
     */
    private final long computePresentationTime(long frameIndex) {
        // Adds frameIndex frame durations at m_framerate to a fixed 132 µs offset, with integer
        // division: at 30 fps, frame 2 gives 132 + 2,000,000/30 = 66,798. A framerate of 0 throws
        // ArithmeticException.
        if (PatchProxy.isSupport(new Object[]{new Long(frameIndex)}, this, changeQuickRedirect, false, "03bd51ee7faaa7d6f17d60a25d604c09", 4611686018427387904L))
            return (long) PatchProxy.accessDispatch(new Object[]{new Long(frameIndex)}, this, changeQuickRedirect, false, "03bd51ee7faaa7d6f17d60a25d604c09");
        else
            return 132 + frameIndex * 1000000 / m_framerate;
    }
}
