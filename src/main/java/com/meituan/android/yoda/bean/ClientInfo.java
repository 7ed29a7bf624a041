/*
 * Public fields mirror the face page's info answer, with no checks of their own; code decides
 * which fields mean anything. convert is the only logic: it turns an error answer into an Error.
 */
package com.meituan.android.yoda.bean;

import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.retrofit.FaceError;

import java.util.List;

/**
 * The face page's info answer: code 0 carries the upload place, the picture keys, the liveness
 * type and the action sequence; another code is an error whose message, icons and terminal
 * strategy tell the page what to show.
 */
public class ClientInfo {

    public int code;
    public String message;
    public String requestCode;
    public List<String> icons;
    public S3Parameter s3Parameter;
    public FeLiveType feLiveType;
    public AESKeys aesKeys;
    /**
     * The liveness actions, comma-separated ids such as "2,1,3".
     */
    public String action;
    public String holdOnText;
    public TerminalStrategy terminalStrategy;

    /**
     * The error that a non-zero answer stands for.
     */
    public static Error convert(ClientInfo info) {
        Error error = new FaceError(info.code, info.message);
        error.requestCode = info.requestCode;
        error.icons = info.icons;
        return error;
    }

    /**
     * What the page does at the end of a failed verification: 1 jumps to a URL, 2 jumps and
     * refreshes.
     */
    public static class TerminalStrategy {

        public int type;
        public String url;

        /**
         * Any type other than 1 or 2 makes both checks false.
         */
        public boolean isJumpingUrl() {
            return type == 1;
        }

        public boolean isJumpingUrlAndRefresh() {
            return type == 2;
        }
    }
}
