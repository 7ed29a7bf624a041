/*
 * Decides whether the device is stationary by scoring a sliding window of paired accelerometer and
 * gyroscope samples against variances and local gravity. Gyroscope samples only fill their queue.
 * Each accelerometer sample also rescores once both queues hold window_size entries. A gap of more
 * than ten seconds on either stream clears both queues.
 */
package com.meituan.android.common.locate.posdrift;

import java.util.ArrayList;

/**
 * 零速检测算法
 */
public class ZeroVelocityDetector {
    //零速检测判断阈值
    private static final double GLRTThread = 6.0E4;
    //复位时间差阈值
    private static final double ReInitThread = 10;
    //零速检测当前一组数据的GLRT
    private double GLRT;
    //零速检测窗口大小
    private static int window_size;
    //加速度计采样方差
    private static double sigma_accelerator_2;
    //陀螺仪采样方差
    private static double sigma_gyroscope_2;
    //局部重力加速度
    private static double local_gravity;
    //加速度计数据记录队列
    private ArrayList<float[]> accelerator_data;
    //陀螺仪数据记录队列
    private ArrayList<float[]> gyroscope_data;
    //加速度计当前一组数据的时间戳
    private double accTimeStamp;
    //陀螺仪当前一组数据的时间戳
    private double gyrTimeStamp;

    public ZeroVelocityDetector(double thread) {
        accTimeStamp = -1;
        gyrTimeStamp = -1;
        // init() below overwrites this with 0, so a new detector reports static until its first
        // full window is scored.
        GLRT = 1.0E5;
        //初始化各个变量和队列
        window_size = PosDriftParameter.window_size;
        local_gravity = PosDriftParameter.local_gravity;
        sigma_accelerator_2 = Math.pow(PosDriftParameter.sigma_accelerator, 2);
        sigma_gyroscope_2 = Math.pow(PosDriftParameter.sigma_gyroscope, 2);
        init();
    }

    public void init() {
        accelerator_data = new ArrayList<>();
        gyroscope_data = new ArrayList<>();
        GLRT = 0;
    }

    //GLRT变量重置
    private void reInit() {
        accelerator_data.clear();
        gyroscope_data.clear();
        // 1.0E5 is above the 6.0E4 threshold, so after a reset isStatic returns false until a new
        // score is computed.
        GLRT = 1.0E5;
        accTimeStamp = -1;
        gyrTimeStamp = -1;
    }

    // 根据GLRT判断当前是否为静止状态
    public boolean isStatic() {
        // Static means a score at or below 6.0E4: a score of 5.9E4 gives true and 6.1E4 gives
        // false.
        return !(GLRT > GLRTThread);
    }

    public double getGLRT() {
        return GLRT;
    }

    //添加零一坐标下的加速度数据，若加速度数据与上一次数据间隔大于零速复位阈值，则重置变量，否则更新队列，并计算GLRT
    public void add_accelerator_data(long timeStampInNanos, float[] accelerator_current_array) {
        double timeStampInSeconds = (double) timeStampInNanos / 1.0E9;
        // -1 marks that no earlier sample exists. A previous sample at 5.0 s and this one at 16.0
        // s give a gap of 11 s, above 10, so both queues are cleared.
        if (accTimeStamp > 0 && timeStampInSeconds - accTimeStamp > ReInitThread) {
            reInit();
        }
        accTimeStamp = timeStampInSeconds;
        if (accelerator_data.size() == window_size) {
            accelerator_data.remove(0);
        }
        // ArrayList keeps the array by reference, so the caller must not refill it afterwards.
        accelerator_data.add(accelerator_current_array);
        if (accelerator_data.size() == window_size && gyroscope_data.size() == window_size) {
            GLRT = calculateGLRT(accelerator_data, gyroscope_data);
        }
    }

    //添加陀螺仪数据，更新队列
    public void add_gyroscope_data(long timeStampInNanos, float[] gyroscope_current_array) {
        double timeStampInSeconds = (double) timeStampInNanos / 1.0E9;
        if (gyrTimeStamp > 0 && timeStampInSeconds - gyrTimeStamp > ReInitThread) {
            reInit();
        }
        gyrTimeStamp = timeStampInSeconds;
        if (gyroscope_data.size() == window_size) {
            gyroscope_data.remove(0);
        }
        gyroscope_data.add(gyroscope_current_array);
    }

    //计算当前队列中数据的GLRT
    private double calculateGLRT(ArrayList<float[]> accelerator_data, ArrayList<float[]> gyroscope_data) {
        int dim = 3;
        float[] accelerator_data_mean = MathOperation.mean(accelerator_data, window_size, dim);
        double accelerator_data_mean_norm = MathOperation.norm(accelerator_data_mean, dim);
        double Sum = 0;
        for (int k = 0; k < window_size; k++) {
            double[] error = new double[3];
            for (int i = 0; i < dim; i++) {
                // Subtracts the mean direction scaled to local gravity, so a device at rest leaves
                // only sensor noise in error.
                error[i] = accelerator_data.get(k)[i] - local_gravity * accelerator_data_mean[i] / accelerator_data_mean_norm;
            }
            for (int i = 0; i < dim; i++) {
                // Samples are paired by index k across the two queues, and each array must hold at
                // least three values.
                Sum += error[i] * error[i] / sigma_accelerator_2 + gyroscope_data.get(k)[i] * gyroscope_data.get(k)[i] / sigma_gyroscope_2;
            }
        }
        // Dividing by the window length keeps the score comparable to the fixed threshold whatever
        // window_size is.
        return Sum / window_size;
    }

}
