/*
 * Least-squares slope of y against x, with x shifted so its first element is 0, and an arithmetic
 * mean that returns 0 for an empty list.
 */
package com.meituan.mars.floorrecognition;

import java.util.List;

public class Stats {

    public static final double regressionSlope(List<Double> x, List<Double> y) {
        int N = x.size();

        double mx = 0;
        double my = 0;
        double sxy = 0;
        double sx = 0;


        for (int i = 0; i < x.size(); i++) {
            double d = x.get(i) - x.get(0);
            mx += d / N;
            my += y.get(i) / N;
            sx += Math.pow(d, 2);
            sxy += d * y.get(i);
        }
        return (sxy - N * mx * my) / (sx - N * Math.pow(mx, 2));
    }

    public static final double mean(List<Double> data) {
        double sum = 0;
        for (Double num : data) {
            sum += num / data.size();
        }
        return sum;
    }
}
