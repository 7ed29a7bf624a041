/*
 * Provides two static helpers for float vectors: the element-wise mean of a list of arrays and the
 * Euclidean length of one array. Each method first asks PatchProxy whether a patch handles the
 * call. If one does, it returns the dispatched result instead of computing it.
 */
package com.meituan.android.common.locate.posdrift;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class MathOperation {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each element is divided by numLen before it is added, so {2,4} and {4,8} give {3,6}; with
     * numLen 0 the loops never run and an all-zero array of size length is returned.
     */
    public static float[] mean(ArrayList<float[]> datas, int numLen, int length) {
        Object[] objArr = {datas, Integer.valueOf(numLen), Integer.valueOf(length)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2dcebcdf73f8dbde0c739487db3d2420", 4611686018427387904L)) {
            return (float[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2dcebcdf73f8dbde0c739487db3d2420");
        }
        float[] result = new float[length];
        for (int i = 0; i < numLen; i++) {
            for (int j = 0; j < length; j++) {
                result[j] = result[j] + (datas.get(i)[j] / ((float) numLen));
            }
        }
        return result;
    }

    public static double norm(float[] data, int length) {
        Object[] objArr = {data, Integer.valueOf(length)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0d2c22f0a3fcedce8425c437a0430490", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0d2c22f0a3fcedce8425c437a0430490")).doubleValue();
        }
        double result = 0.0d;
        for (int i = 0; i < length; i++) {
            // The square is computed in float and then widened, so {3,4} gives sqrt(25.0) = 5.0.
            result += (double) (data[i] * data[i]);
        }
        return Math.sqrt(result);
    }
}
