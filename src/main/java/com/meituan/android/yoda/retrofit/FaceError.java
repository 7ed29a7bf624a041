/*
 * Adds to Error the waiting text for the face page. faceHoldOnText stays null until
 * setFaceHoldOnText is called.
 */
package com.meituan.android.yoda.retrofit;

/**
 * An error of the face verification; a hold-on answer (302) also carries the text that asks the
 * user to wait.
 */
public class FaceError extends Error {

    public String faceHoldOnText;

    public FaceError(int code, String message) {
        super(code, message);
    }

    public void setFaceHoldOnText(String text) {
        this.faceHoldOnText = text;
    }
}
