/*
 * Reports voice mail outcomes: a ready file, success or error messages.
 */
package com.sankuai.xm.base.voicemail;

import java.io.File;

public interface VoiceMailCallback {

    void onFileReady(long msgUuid, long creationTime, File file);

    void onSuccess(String msg);

    void onError(String msg);
}
