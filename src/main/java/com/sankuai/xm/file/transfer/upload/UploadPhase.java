/*
 * Declares an upload task's two boolean steps: preparing and sending.
 */
package com.sankuai.xm.file.transfer.upload;

public interface UploadPhase {
    boolean prepare();

    boolean upload();
}
