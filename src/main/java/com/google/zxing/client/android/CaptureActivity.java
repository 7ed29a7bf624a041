package com.google.zxing.client.android;

/**
 * The plain capture screen; screens that return the scanned text extend it and override
 * {@link #handleDecodeResult(String)}.
 */
public class CaptureActivity extends BaseCaptureActivity {
}
