/*
 * Read-only holder for a file result: a FileInfo giving the file's id, name and URL.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class UploadFileInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FileInfo file;

    @Keep
    public class FileInfo implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String fileId;
        private String fileName;
        private String fileUrl;

        public String getFileName() {
            return this.fileName;
        }

        public String getFileUrl() {
            return this.fileUrl;
        }

        public String getFileId() {
            return this.fileId;
        }
    }

    public FileInfo getFile() {
        return this.file;
    }
}
