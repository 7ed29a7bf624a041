/*
 * Sharpens an 8-bit single-channel image in place by unsharp masking. The bytes become floats, a
 * copy is blurred with a very wide Gaussian, and each pixel becomes the original minus 0.99 of the
 * blur, divided by about 0.01, then rounded and clamped. The blur runs over rows, then columns:
 * each line is shrunk by up to 16 with a quadratic kernel, convolved with a small Gaussian, and
 * enlarged with a cubic kernel back into the same buffer. The two-argument constructor fixes all
 * kernels and lengths, and each pass splits its lines between two threads.
 */
package com.google.zxing.client.android;

import com.sankuai.android.jarvis.b;

import java.lang.reflect.Array;

public class GaussianBlur {
    private static final String TAG = "GaussianBlur";
    private static final int COLOR_CHANNELS = 1;
    private final double sigma = 64.0D;
    private final double accuracy = 0.01D;
    private final float weight = 0.99F;
    private final int extraLines;
    private final int UPSCALE_K_RADIUS = 2;
    private final double MIN_DOWNSCALED_SIGMA = 4.0D;
    private int width;
    private int height;
    private float[][] channelChche;
    /**
     * Blurred in place, then overwritten with the sharpened values that setPixels turns back into
     * bytes.
     */
    private float[][] newChannelChche;
    private int reduceByX;
    /**
     * Row 0 holds the one-sided Gaussian weights from the centre out; row 1 holds, for each
     * distance, the weight of all taps farther out, which stands in for samples past the line
     * ends.
     */
    private float[][] gaussKernelX;
    private int reduceByY;
    private float[][] gaussKernelY;
    private float[] downscaleKernelX;
    private float[] upscaleKernelX;
    private float[] downscaleKernelY;
    private float[] upscaleKernelY;
    private int newLengthX;
    /**
     * Pixel position that shrunk cell 0 maps to; it is -3*reduceBy here, so pixel 0 lands in cell
     * 3 and the resampling kernels have spare cells on both sides.
     */
    private int unscaled0X;
    private int newLengthY;
    private int unscaled0Y;

    public GaussianBlur() {
        // Leaves the sizes zero and the buffers null, so sharpenByte needs the two-argument
        // constructor.
        this.extraLines = (int)Math.ceil(320.0D);
    }

    public GaussianBlur(int width, int height) {
        this.extraLines = (int)Math.ceil(320.0D);
        this.width = width;
        this.height = height;
        this.reduceByX = Math.min((int)Math.floor(16.0D), this.width);
        // Gaussian on the shrunk line: 64/16 gives sigma 4, and the variance the quadratic
        // downscale (1/4) and cubic upscale (1/3) kernels add is taken off, so sigma = sqrt(16 -
        // 0.583) ≈ 3.93.
        this.gaussKernelX = this.makeGaussianKernel(Math.sqrt(64.0D * 64.0D / (double)(this.reduceByX * this.reduceByX) - 0.3333333333333333D - 0.25D), (this.width + this.reduceByX - 1) / this.reduceByX + 6);
        this.downscaleKernelX = this.makeDownscaleKernel(this.reduceByX);
        this.upscaleKernelX = this.makeUpscaleKernel(this.reduceByX);
        byte firstChannel = 0;
        // Kernel reach in full-size pixels; clamping it to the line makes start 0 and end width.
        int size = this.gaussKernelX[0].length * this.reduceByX;
        int start = -size;
        if(start < 0) {
            start = 0;
        }

        int end = size + width;
        if(end > width) {
            end = width;
        }

        // Example: width 640 gives (640 + 15) / 16 + 6 = 46 cells and unscaled0X = -48.
        this.newLengthX = (end - start + this.reduceByX - 1) / this.reduceByX + 6;
        this.unscaled0X = start - this.reduceByX * 3;
        this.reduceByY = Math.min((int)Math.floor(16.0D), this.height);
        this.gaussKernelY = this.makeGaussianKernel(Math.sqrt(64.0D * 64.0D / (double)(this.reduceByY * this.reduceByY) - 0.3333333333333333D - 0.25D), (this.height + this.reduceByY - 1) / this.reduceByY + 6);
        this.downscaleKernelY = this.makeDownscaleKernel(this.reduceByY);
        this.upscaleKernelY = this.makeUpscaleKernel(this.reduceByY);
        size = this.gaussKernelY[0].length * this.reduceByY;
        start = -size;
        if(start < 0) {
            start = 0;
        }

        end = size + height;
        if(end > height) {
            end = height;
        }

        this.newLengthY = (end - start + this.reduceByY - 1) / this.reduceByY + 6;
        this.unscaled0Y = start - this.reduceByY * 3;
        this.channelChche = new float[1][];
        this.newChannelChche = new float[1][];
        size = width * height;

        for(start = firstChannel; start < 1; ++start) {
            this.channelChche[start] = new float[size];
            this.newChannelChche[start] = new float[size];
        }

    }

    /**
     * data must hold width*height row-major bytes; null or empty input is left alone. Example: a
     * flat area of 100 blurs to 100 and gives (100 - 99) / 0.01 ≈ 100, keeping its level, while
     * 100 over a blur of 90 gives about 1090, later clamped to 255.
     */
    public void sharpenByte(byte[] data) {
        if(data != null && data.length != 0) {
            int size = this.width * this.height;
            this.toFloat(data);

            int index;
            // The blur works in place, so the original stays in channelChche for the difference.
            for(index = 0; index < size; ++index) {
                this.newChannelChche[0][index] = this.channelChche[0][index];
            }

            this.blurFloat(this.newChannelChche);

            for(index = 0; index < 1; ++index) {
                for(int row = 0; row < this.height; ++row) {
                    int offset = this.width * row + 0;

                    for(int column = 0; column < this.width; ++column) {
                        this.newChannelChche[index][offset] = (this.channelChche[index][offset] - this.newChannelChche[index][offset] * 0.99F) / 0.00999999F;
                        ++offset;
                    }
                }
            }

            this.setPixels(data);
        }
    }

    private void toFloat(byte[] data) {
        int size = this.width * this.height;

        for(int index = 0; index < size; ++index) {
            this.channelChche[0][index] = (float)(data[index] & 255);
        }

    }

    private void setPixels(byte[] data) {
        int size = this.width * this.height;

        for(int index = 0; index < size; ++index) {
            // Adding 0.5 before the clamp and the int cast rounds to nearest: 127.6 gives 128,
            // while -3.2 and 1090 clamp to 0 and 255.
            float value = this.newChannelChche[0][index] + 0.5F;
            if(value < 0.0F) {
                value = 0.0F;
            }

            if(value > 255.0F) {
                value = 255.0F;
            }

            data[index] = (byte)((int)value);
        }

    }

    private void blurFloat(float[][] pixels) {
        this.blur1Direction(pixels, true, this.extraLines);
        this.blur1Direction(pixels, false, 0);
    }

    /**
     * A row pass steps points by 1 and lines by width; a column pass steps points by width and
     * lines by 1. Each worker owns its two caches and the workers take alternate lines, so they
     * share only pixels and never write the same line.
     */
    private void blur1Direction(final float[][] pixels, final boolean horizontal, final int extraLineCount) {
        final int length = horizontal?this.width:this.height;
        final int pointInc = horizontal?1:this.width;
        final int lineInc = horizontal?this.width:1;
        int firstLine = 0 - extraLineCount;
        final int lineFrom = firstLine < 0?0:firstLine;
        int lines = horizontal?this.height:this.width;
        int lastLine = lines + extraLineCount;
        final int lineTo = lastLine > lines?lines:lastLine;
        final int writeTo = horizontal?this.width:this.height;
        Thread[] threads = new Thread[2];
        final int reduceBy = horizontal ? this.reduceByX : this.reduceByY;
        final float[][] gaussKernel = horizontal ? this.gaussKernelX : this.gaussKernelY;
        final int newLength = horizontal ? this.newLengthX : this.newLengthY;
        final int unscaled0 = horizontal ? this.unscaled0X : this.unscaled0Y;
        final float[] downscaleKernel = horizontal ? this.downscaleKernelX : this.downscaleKernelY;
        final float[] upscaleKernel = horizontal ? this.upscaleKernelX : this.upscaleKernelY;

        for (int threadIndex = 0; threadIndex < threads.length; ++threadIndex) {
            final float[][] cache1 = new float[this.COLOR_CHANNELS][];
            final float[][] cache2 = new float[this.COLOR_CHANNELS][];

            for (int channel = 0; channel < this.COLOR_CHANNELS; ++channel) {
                cache1[channel] = new float[newLength];
                cache2[channel] = new float[newLength];
            }

            final String threadName = Config.getThreadName("GaussianBlur-" + threadIndex);
            final int threadOffset = threadIndex;

            Thread thread = b.a(threadName, new Runnable() {
                @Override
                public final void run() {
                    int pixel0 = (lineFrom + threadOffset) * lineInc;

                    // each thread handles every second line
                    for (int line = lineFrom + threadOffset; line < lineTo; line += 2) {
                        // Shrink the line into cache1, blur cells 1 to newLength-2 into cache2,
                        // then enlarge back over the same line of pixels.
                        GaussianBlur.this.downscaleLine(pixels, cache1, downscaleKernel, reduceBy, pixel0, unscaled0, length, pointInc, newLength);
                        GaussianBlur.this.convolveLine(cache1, cache2, gaussKernel, 1, newLength - 1, 0, 1);
                        GaussianBlur.this.upscaleLine(cache2, pixels, upscaleKernel, reduceBy, pixel0, unscaled0, 0, writeTo, pointInc);
                        pixel0 += lineInc * 2;
                    }
                }
            });

            thread.setPriority(Thread.currentThread().getPriority());

            threads[threadIndex] = thread;
            thread.start();
        }

        // Both workers are joined before returning, so the column pass never sees a half-finished
        // row pass.
        try {
            for (Thread thread : threads) {
                if (thread != null) {
                    thread.join();
                }
            }
        } catch (InterruptedException e) {
            for (Thread thread : threads) {
                thread.interrupt();
            }

            try {
                for (Thread thread : threads) {
                    thread.join();
                }
            } catch (InterruptedException ignored) {
            }

            Thread.currentThread().interrupt();
        }
    }

    /**
     * Each block of reduceBy points is weighted by the three thirds of the kernel and added into
     * three neighbouring cells, so a cell collects 3*reduceBy points. Reading starts 3*reduceBy/2
     * points before unscaled0, and positions outside the line repeat its first or last point; with
     * unscaled0 -48 and reduceBy 16, reading starts at -72.
     */
    private final void downscaleLine(float[][] pixels, float[][] cache, float[] kernel, int reduceBy, int pixel0, int unscaled0, int length, int pointInc, int newLength) {
        int lastPoint = pixel0 + (length - 1) * pointInc;

        for(int channel = 0; channel < this.COLOR_CHANNELS; ++channel) {
            float[] input = pixels[channel];
            float[] output = cache[channel];
            int point = pixel0 + (unscaled0 - reduceBy * 3 / 2) * pointInc;
            int index = -1;

            while(index <= newLength) {
                float sum0 = 0.0F;
                float sum1 = 0.0F;
                float sum2 = 0.0F;

                for(int k = 0; k < reduceBy; ++k) {
                    int clamped = point;
                    if(point < pixel0) {
                        clamped = pixel0;
                    } else if(point > lastPoint) {
                        clamped = lastPoint;
                    }

                    float value = input[clamped];
                    sum0 += kernel[k + 2 * reduceBy] * value;
                    sum1 += kernel[k + reduceBy] * value;
                    sum2 += kernel[k] * value;
                    point += pointInc;
                }

                // A cell is set by sum2, gets sum1 one block later and sum0 two blocks later, so
                // the cache needs no clearing between lines.
                if(index > 0) {
                    output[index - 1] += sum0;
                }

                if(index >= 0 && index < newLength) {
                    output[index] += sum1;
                }

                ++index;
                if(index < newLength) {
                    output[index] = sum2;
                }
            }
        }

    }
    /**
     * Quadratic weights over 3*reduceBy points, symmetric about mid and divided by reduceBy. With
     * reduceBy 16: mid is 24, the centre is 0.75/16, and both formulas give 0.5/16 at distance 8;
     * kernel[0] stays 0.
     */
    private final float[] makeDownscaleKernel(int reduceBy) {
        float[] kernel = new float[3 * reduceBy];
        int mid = 3 * reduceBy / 2;

        for(int i = 0; i <= reduceBy / 2; ++i) {
            double x = ((double) i) / reduceBy;
            kernel[mid - i] = (float) ((0.75D - x * x) / ((double) reduceBy));
            kernel[mid + i] = kernel[mid - i];
        }

        for(int i = 1 + reduceBy / 2; i < (3 * reduceBy + 1) / 2; ++i) {
            double x = (i) / ((double) reduceBy);
            kernel[mid - i] = (float) (((x - 1.0D) * 0.5D * (x - 2.0D) + 1.0D / 8.0D) / ((double) reduceBy));
            kernel[mid + i] = kernel[mid - i];
        }

        return kernel;
    }

    /**
     * offset gives the shrunk cell index and the phase kernelPoint, and cells index-2 to index+1
     * are mixed with taps reduceBy apart. Example: position 0, unscaled0 -48 and reduceBy 16 give
     * offset 63, index 3 and kernelPoint 0, so cells 1 to 4 get weights 0, 1/6, 2/3 and 1/6.
     */
    private final void upscaleLine(float[][] cache, float[][] pixels, float[] kernel, int reduceBy, int pixel0, int unscaled0, int writeFrom, int writeTo, int pointInc) {
        for(int channel = 0; channel < 1; ++channel) {
            float[] output = pixels[channel];
            float[] input = cache[channel];
            int position = writeFrom;

            for(int point = pixel0 + pointInc * writeFrom; position < writeTo; ++position) {
                int offset = position - unscaled0 + reduceBy - 1;
                int index = offset / reduceBy;
                int kernelPoint = reduceBy - 1 - offset % reduceBy;
                output[point] = input[index - 2] * kernel[kernelPoint] + input[index - 1] * kernel[kernelPoint + reduceBy] + input[index] * kernel[kernelPoint + 2 * reduceBy] + input[index + 1] * kernel[kernelPoint + 3 * reduceBy];
                point += pointInc;
            }
        }

    }
    /**
     * Cubic weights over 4*reduceBy points around mid = 2*reduceBy: 2/3 at the centre, 1/6 at
     * distance reduceBy, and 0 at distance 2*reduceBy, which is kernel[0].
     */
    private final float[] makeUpscaleKernel(int reduceBy) {
        float[] kernel = new float[4 * reduceBy];
        int mid = 2 * reduceBy;
        kernel[0] = 0.0F;

        int i;
        double x;
        for(i = 0; i < reduceBy; ++i) {
            x = i / ((double)reduceBy);
            kernel[mid + i] = (float) ((2.0D / 3.0D - x * x * (1.0D - x / 2.0D)));
            kernel[mid - i] = kernel[mid + i];
        }

        for(i = reduceBy; i < mid; ++i) {
            x = 2.0D - i / ((double)reduceBy);
            kernel[mid + i] = (float) (x * x * x / 6.0D);
            kernel[mid - i] = kernel[mid + i];
        }

        return kernel;
    }
    /**
     * Symmetric convolution in three ranges. Near each end, taps outside the line count as zero,
     * and the edge value times kernSum stands in for their weight. In the middle every tap is
     * inside, so no checks are made.
     */
    private final void convolveLine(float[][] input, float[][] output, float[][] kernel, int readFrom, int readTo, int writeFrom, int pointInc) {
        for(int channel = 0; channel < this.COLOR_CHANNELS; ++channel) {
            float[] out = output[channel];
            float[] in = input[channel];
            int length = in.length;
            float first = in[0];
            float last = in[length - 1];
            float[] kern = kernel[0];
            float kern0 = kern[0];
            float[] kernSum = kernel[1];
            int kRadius = kern.length;
            int firstPart;
            if(kRadius < length) {
                firstPart = kRadius;
            } else {
                firstPart = length;
            }

            int point = writeFrom + readFrom * pointInc;
            int i = readFrom;

            // near the start of the line, edge pixels replace missing neighbours
            while(i < firstPart) {
                float result = in[i] * kern0 + kernSum[i] * first;
                if(i + kRadius > length) {
                    result += kernSum[length - i - 1] * last;
                }

                for(int k = 1; k < kRadius; ++k) {
                    int left = i - k;
                    float neighbours;
                    if(left >= 0) {
                        neighbours = in[left] + 0.0F;
                    } else {
                        neighbours = 0.0F;
                    }

                    int right = i + k;
                    if(right < length) {
                        neighbours += in[right];
                    }

                    result += kern[k] * neighbours;
                }

                out[point] = result;
                ++i;
                point += pointInc;
            }

            // Ends kRadius before length so i + k stays inside the line.
            int iEndInside = length - kRadius;
            if(iEndInside >= readTo) {
                iEndInside = readTo;
            }

            while(i < iEndInside) {
                float result = in[i] * kern0;

                for(int k = 1; k < kRadius; ++k) {
                    result += kern[k] * (in[i - k] + in[i + k]);
                }

                out[point] = result;
                ++i;
                point += pointInc;
            }

            while(i < readTo) {
                float result = in[i] * kern0;
                if(i < kRadius) {
                    result += kernSum[i] * first;
                }

                if(i + kRadius >= length) {
                    result += kernSum[length - i - 1] * last;
                }

                for(int k = 1; k < kRadius; ++k) {
                    int left = i - k;
                    float neighbours;
                    if(left >= 0) {
                        neighbours = in[left] + 0.0F;
                    } else {
                        neighbours = 0.0F;
                    }

                    int right = i + k;
                    if(right < length) {
                        neighbours += in[right];
                    }

                    result += kern[k] * neighbours;
                }

                out[point] = result;
                ++i;
                point += pointInc;
            }
        }

    }
    /**
     * The radius reaches sigma * sqrt(-2 ln 0.01), where the curve falls to 1% of its peak, plus
     * one. It is capped at maxRadius, which is itself raised to at least 50. Example: sigma 3.93
     * gives ceil(3.03 * 3.93) + 1 = 13.
     */
    private float[][] makeGaussianKernel(double sigma, int maxRadius) {
        int kRadius = (int)Math.ceil(Math.sqrt(Math.log(0.01D) * -2.0D) * sigma) + 1;
        if(maxRadius < 50) {
            maxRadius = 50;
        }

        if(kRadius > maxRadius) {
            kRadius = maxRadius;
        }

        float[][] kernel = (float[][])Array.newInstance(float.class, new int[]{2, kRadius});

        for(int i = 0; i < kRadius; ++i) {
            kernel[0][i] = (float)Math.exp(-0.5D * (double)i * (double)i / sigma / sigma);
        }

        // smooth the tail of a cut-off kernel towards zero
        if(kRadius < maxRadius && kRadius > 3) {
            double sqrtSlope = Double.MAX_VALUE;
            int r = kRadius;

            while(r > kRadius / 2) {
                --r;
                double slope = Math.sqrt((double)kernel[0][r]) / (double)(kRadius - r);
                if(!(slope < sqrtSlope)) {
                    break;
                }

                sqrtSlope = slope;
            }

            // Past r+1 the weights follow a parabola that reaches zero at kRadius, so the cut end
            // has no step.
            for(int i = r + 2; i < kRadius; ++i) {
                int distance = kRadius - i;
                kernel[0][i] = (float)(distance * distance * sqrtSlope * sqrtSlope);
            }
        }

        double sum;
        // An uncapped kernel is normalised by its own sum, and a capped one by the full area sigma
        // * sqrt(2π), so the mass past the cap stays in the tail sums.
        if(kRadius < maxRadius) {
            sum = kernel[0][0];

            for(int i = 1; i < kRadius; ++i) {
                sum += (double)(kernel[0][i] * 2.0F);
            }
        } else {
            sum = sigma * Math.sqrt(6.283185307179586D);
        }

        // runningSum loses each weight in turn, so kernel[1][i] is the weight of taps farther than
        // i on one side; for i = 0 it is 0.5 - kernel[0][0] / 2.
        double runningSum = (double)kernel[0][0] * 0.5D / sum + 0.5D;

        for(int i = 0; i < kRadius; ++i) {
            double value = kernel[0][i] / sum;
            kernel[0][i] = (float)value;
            runningSum -= value;
            kernel[1][i] = (float)runningSum;
        }

        return kernel;
    }

}
