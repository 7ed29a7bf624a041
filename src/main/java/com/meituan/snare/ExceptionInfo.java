/*
 * Bundles one receiver of uncaught-exception reports: a context, a name, an optional strategy and
 * a ReportCallback or an ExceptionReportListener. Instances are made only through Builder. Each of
 * its two constructors sets one kind of receiver, so a built info has at most one of the two.
 * ExceptionRegistry calls report for every crash. The strategy runs first and can stop the report;
 * then the listener and the callback are called, in that order. All fields are final, so an info
 * cannot change after build.
 */
package com.meituan.snare;

import android.content.Context;

/**
 * One party that wants to hear of the app's uncaught exceptions: its name, the strategy that may
 * veto a report, and where the report goes. Registered with ExceptionRegistry.
 */
public class ExceptionInfo {

    private final Context context;
    private final String name;
    private final ThreadExceptionCallback strategy;
    private final ReportCallback reportCallback;
    private final ExceptionReportListener reportListener;

    private ExceptionInfo(Builder builder) {
        context = builder.context;
        name = builder.name;
        strategy = builder.strategy;
        reportCallback = builder.reportCallback;
        reportListener = builder.reportListener;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    /**
     * Hands the report on, unless the strategy refuses it.
     */
    void report(int type, Thread thread, Throwable throwable, ExceptionReport report) {
        // With no strategy every report passes. The strategy also receives this info, so it can
        // decide by its name or context.
        if (strategy != null && !strategy.handleException(type, thread, throwable, this)) {
            return;
        }
        if (reportListener != null) {
            reportListener.report(report);
        }
        if (reportCallback != null) {
            reportCallback.report(report);
        }
    }

    /**
     * Builds an ExceptionInfo for a context and the receiver of its reports.
     */
    public static class Builder {
        private final Context context;
        private ReportCallback reportCallback;
        private ExceptionReportListener reportListener;
        private String name;
        private ThreadExceptionCallback strategy;

        /**
         * The receiver passed here may be null; report then skips it, and the info delivers
         * nothing unless the other receiver is set.
         */
        public Builder(Context context, ReportCallback reportCallback) {
            this.context = context;
            this.reportCallback = reportCallback;
        }

        public Builder(Context context, ExceptionReportListener reportListener) {
            this.context = context;
            this.reportListener = reportListener;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setStrategy(ThreadExceptionCallback strategy) {
            this.strategy = strategy;
            return this;
        }

        /**
         * Builds a new info on each call, taking the builder's current values, so one builder can
         * produce several infos that differ only in later setter calls.
         */
        public ExceptionInfo build() {
            return new ExceptionInfo(this);
        }
    }
}
