/*
 * Fixed integer message codes, 0 to 9, one for each scan, preview, result and capture event.
 */
package com.google.zxing.client.android;

public interface ID {
    int decode = 0;
    int decode_failed = 1;
    int decode_succeeded = 2;
    int launch_product_query = 3;
    int quit = 4;
    int restart_preview = 5;
    int return_scan_result = 6;
    int ar_capture = 7;
    int ar_succeeded = 8;
    int raw_ar_failed = 9;
}
