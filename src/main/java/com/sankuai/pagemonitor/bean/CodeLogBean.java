/*
 * Report record for one page check, with a helper that classifies the model's score.
 */
package com.sankuai.pagemonitor.bean;

/**
 * One page check as reported to the code log: the model's score, the upload's outcome, the page
 * and the time each step took (ms).
 */
public class CodeLogBean {
    public float result;
    public String uploadImageResponse;
    public String className;
    public String scheme;
    public String imageUrl;
    public int screenshotTime;
    public int detectTime;
    public int uploadImageTime;
    public TimelineBean timelineBean;

    /**
     * How a score reads: below 0 no score (the model's status), below 0.5 a white page.
     */
    public enum Status {
        UNKNOWN, ABNORMAL, NORMAL
    }

    public static Status parseResult(float result) {
        // -1 gives UNKNOWN, 0.3 ABNORMAL and 0.5 NORMAL; NaN fails both tests and so reads as
        // NORMAL.
        if (result < 0) {
            return Status.UNKNOWN;
        }
        return result < 0.5f ? Status.ABNORMAL : Status.NORMAL;
    }
}
