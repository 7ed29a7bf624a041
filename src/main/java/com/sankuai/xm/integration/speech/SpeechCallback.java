/*
 * Callback interface that hands a speech result to onResult as one String.
 */
package com.sankuai.xm.integration.speech;

/**
 * Speech Callback
 */
public interface SpeechCallback{
    void onResult(String data);
}
