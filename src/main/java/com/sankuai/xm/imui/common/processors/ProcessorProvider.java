/*
 * Process-wide holder for the one shared emotion processor.
 */
package com.sankuai.xm.imui.common.processors;

/**
 * Holds the one emotion processor that every text processing chain of the process shares.
 */
public class ProcessorProvider {
    private static final ProcessorProvider INSTANCE = new ProcessorProvider();

    /**
     * volatile, so a processor set on one thread is seen by all threads; it is null until
     * setEmotionProcessor is called.
     */
    private volatile EmotionProcessor emotionProcessor;

    public static ProcessorProvider getInstance() {
        return INSTANCE;
    }

    public EmotionProcessor getEmotionProcessor() {
        return emotionProcessor;
    }

    /**
     * Replaces any earlier processor; passing null clears it.
     */
    public void setEmotionProcessor(EmotionProcessor processor) {
        this.emotionProcessor = processor;
    }
}
