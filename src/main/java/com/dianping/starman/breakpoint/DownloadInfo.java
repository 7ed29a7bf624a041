/*
 * Holds the state of one resumable download: id, digest, target path and file name, ETag, total
 * and downloaded byte counts, status, timestamps, and whether the server supports ranges. Progress
 * changes only in memory through addDownloadedLength and setDownloadedLength. It is written out
 * only when persist hands the object to the breakpoint manager from StarmanManager, and
 * deleteFromCache and reset drop that saved record. Several checks compare the file at savePath
 * with the recorded lengths. isExpired turns createTime and expireTime into a deadline under a
 * given ExpiryPolicy. clear wipes every field so that DownloadTaskPool can reuse the object.
 */
package com.dianping.starman.breakpoint;

import android.text.TextUtils;

import com.dianping.starman.StarmanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 下载信息
 */
public class DownloadInfo {

    /**
     * Hook read by PatchProxy.isSupport; when it supports a method, that method's body is skipped
     * and PatchProxy.accessDispatch handles the call.
     */
    public static ChangeQuickRedirect changeRedirect;
    // 业务id
    private String id;
    // 摘要
    private String digest;
    // 当前下载进度
    private long downloadedLength;
    // 总长度
    private long totalLength;

    // 文件存储路径
    private String savePath;
    // 文件名称
    private String fileName;
    // 缓存标记
    private String eTag;

    // 状态码
    private int status;

    // 上次更新时间
    private long lastModified;
    // 创建时间
    private long createTime;
    // 过期时间
    private long expireTime;
    // 服务器是否支持断点续传
    private boolean supportRange;

    /**
     * Start of the expiry window used by isExpired; a value of 0 means there is no window, and
     * such a record never expires.
     */
    public void setCreateTime(long createTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(createTime)}, this, changeRedirect, false, "59111a300b19aa3615d03683e6f6860c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(createTime)}, this, changeRedirect, false, "59111a300b19aa3615d03683e6f6860c");
            return;
        }
        this.createTime = createTime;
    }

    /**
     * An absolute deadline in milliseconds; when nonzero, it replaces the 30-day default under the
     * NORMAL and SERVICE policies in isExpired.
     */
    public void setExpireTime(long expireTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(expireTime)}, this, changeRedirect, false, "991aa39ef9b2d3b186ed0c0d766bf02d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(expireTime)}, this, changeRedirect, false, "991aa39ef9b2d3b186ed0c0d766bf02d");
            return;
        }
        this.expireTime = expireTime;
    }

    public void setLastModified(long lastModified) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastModified)}, this, changeRedirect, false, "02fa5c840b2e2706b36b9d825befd8be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(lastModified)}, this, changeRedirect, false, "02fa5c840b2e2706b36b9d825befd8be");
            return;
        }
        this.lastModified = lastModified;
    }

    /**
     * Restarts the expiry window from the current time, because isExpired measures every policy's
     * default deadline from createTime; it also makes a record whose createTime was 0 subject to
     * expiry.
     */
    public void touch() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "c59092c3bb243f9a2b91f7f6c324782b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "c59092c3bb243f9a2b91f7f6c324782b");
            return;
        }
        this.createTime = System.currentTimeMillis();
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    /**
     * Adds length bytes to the running count; the stored copy does not change until persist is
     * called.
     */
    public void addDownloadedLength(int length) {
        if (PatchProxy.isSupport(new Object[]{new Integer(length)}, this, changeRedirect, false, "6d26eebb93aba80f98d3a404f4b8bbad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(length)}, this, changeRedirect, false, "6d26eebb93aba80f98d3a404f4b8bbad");
            return;
        }
        this.downloadedLength += length;
    }

    /**
     * Replaces the count outright; DownloadInfoJson uses it to restore the saved progress.
     */
    public void setDownloadedLength(long length) {
        if (PatchProxy.isSupport(new Object[]{new Long(length)}, this, changeRedirect, false, "22aa6317c063c95c0e866c14eaecc81e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(length)}, this, changeRedirect, false, "22aa6317c063c95c0e866c14eaecc81e");
            return;
        }
        this.downloadedLength = length;
    }

    /**
     * Writes the current in-memory state through the breakpoint manager; fields changed since the
     * last call are lost on restart unless this runs.
     */
    public void persist() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "6461cd08f4f3164a782caf93d96d533a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "6461cd08f4f3164a782caf93d96d533a");
            return;
        }
        StarmanManager.getInstance().getBreakpointManager().save(this);
    }

    /**
     * Does nothing when id is null or empty, because the saved record is looked up by id.
     */
    public void deleteFromCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "b74a458bacfc37921e6b075b07482b16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "b74a458bacfc37921e6b075b07482b16");
            return;
        }
        if (!TextUtils.isEmpty(id))
            StarmanManager.getInstance().getBreakpointManager().remove(id);
    }

    /**
     * Status 2 is the only value treated as completed here; reset and clear both set status back
     * to 0.
     */
    public boolean isCompleted() {
        return status == 2;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 将已下载的文件移动到新的存储路径
     */
    public void changeSavePath(String savePath, String desc) {
        if (PatchProxy.isSupport(new Object[]{savePath, desc}, this, changeRedirect, false, "f17dd6869029f33504fabf1c2445aadc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savePath, desc}, this, changeRedirect, false, "f17dd6869029f33504fabf1c2445aadc");
            return;
        }
        // The file is moved only if one exists at the old path; savePath is kept if the move fails.
        File cache = new File(this.savePath);
        if (cache.isFile() && !cache.renameTo(new File(savePath))) {
            return;
        }

        this.savePath = savePath;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 设置请求id
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * 设置文件存储路径
     */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * 设置文件名称
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * 设置内容总长度
     */
    public void setTotalLength(long totalLength) {
        if (PatchProxy.isSupport(new Object[]{new Long(totalLength)}, this, changeRedirect, false, "6857451177a482acdc910d15e302bf05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(totalLength)}, this, changeRedirect, false, "6857451177a482acdc910d15e302bf05");
            return;
        }
        this.totalLength = totalLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    /**
     * 设置ETag
     */
    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }


    /**
     * 设置服务器是否支持断点续传
     */
    public void setSupportRange(boolean supported) {
        this.supportRange = supported;
    }

    public boolean isSupportRange() {
        return supportRange;
    }

    /**
     * 设置摘要
     */
    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getDigest() {
        return digest;
    }


    /**
     * 文件是否存在且已下载完整
     */
    public boolean isDownloadComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "2395296f61a1b80acbe90d340454abfb", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "2395296f61a1b80acbe90d340454abfb");
        }

        // True only when a regular file exists at savePath and its length equals totalLength. For
        // example, a 1,048,576-byte file with totalLength 1,048,576 passes, while a partial
        // 524,288-byte file does not. A totalLength of 0 with an empty file also passes, unlike
        // isAllDownloaded.
        boolean flag = false;
        if (!TextUtils.isEmpty(savePath)) {
            File cacheFile = new File(savePath);
            if (cacheFile.isFile() && cacheFile.length() == totalLength) {
                flag = true;
            }
        }
        return flag;
    }

    public boolean isDownloadedSizeMatched() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "3a62c133bf467ea6804f88b955181d6a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "3a62c133bf467ea6804f88b955181d6a");
        }

        // Checks the file against the recorded progress rather than the total: a 300-byte file
        // with downloadedLength 300 matches, while any difference, or a missing file, gives false.
        boolean flag = false;
        if (!TextUtils.isEmpty(savePath)) {
            File cacheFile = new File(savePath);
            if (cacheFile.isFile() && cacheFile.length() == downloadedLength) {
                flag = true;
            }
        }

        return flag;
    }


    public boolean isExpired(ExpiryPolicy expiryPolicy) {
        if (PatchProxy.isSupport(new Object[]{expiryPolicy}, this, changeRedirect, false, "c1ffada27488ae5528392d9d94b032ff", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{expiryPolicy}, this, changeRedirect, false, "c1ffada27488ae5528392d9d94b032ff");
        }

        // A record with no createTime never expires, whatever the policy.
        if (createTime == 0) {
            return false;
        }

        boolean expired = false;
        long expiredTime = 0;
        long current = System.currentTimeMillis();
        switch (expiryPolicy) {
            case NORMAL:
            case SERVICE:
                // A nonzero expireTime is used as the deadline directly; otherwise the deadline is
                // createTime plus 2592000000 ms (30 days). For example, createTime 1,000 and
                // expireTime 0 give a deadline of 2,592,001,000.
                expiredTime = expireTime == 0 ? createTime + 2592000000L : expireTime;
                break;
            case HOURLY:
                // One hour after creation: with createTime 1,000, the record expires once the
                // clock reaches 3,601,000.
                expiredTime = createTime + 3600000L;
                break;
            case DAILY:
                // One day (86400000 ms) after creation, ignoring expireTime.
                expiredTime = createTime + 86400000L;
                break;
            case MONTH:
                // Thirty days after creation, ignoring expireTime.
                expiredTime = createTime + 2592000000L;
                break;
        }

        // Reaching the deadline itself already counts as expired, because the comparison is >=.
        if (current >= expiredTime) {
            expired = true;
        }
        return expired;
    }

    /**
     * Starts the download over. It deletes the partial file, zeroes progress, total, status, ETag
     * and timestamps, then removes the saved record. It keeps id, savePath, fileName, digest and
     * supportRange.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "44dce86d3387778b5482906810dd9d7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "44dce86d3387778b5482906810dd9d7c");
            return;
        }
        setStatus(0);
        if (!TextUtils.isEmpty(savePath)) {
            File content = new File(savePath);
            if (content.isFile()) {
                content.delete();
            }
        }
        eTag = null;
        lastModified = 0;
        expireTime = 0;
        createTime = 0;
        downloadedLength = 0;
        status = 0;
        this.totalLength = 0;
        // Runs last and needs id, which reset keeps, to find the saved record.
        deleteFromCache();
    }

    /**
     * Fills totalLength from the size of filePath only while totalLength is still 0, so a known
     * total is never overwritten; a missing file reports length 0 and leaves totalLength at 0.
     */
    public void initTotalLength(String filePath) {

        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeRedirect, false, "e25aea9e169bf95509ec666aad08bde7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeRedirect, false, "e25aea9e169bf95509ec666aad08bde7");
            return;
        }
        if (!TextUtils.isEmpty(filePath) && totalLength == 0) {
            File file = new File(filePath);
            totalLength = file.length();
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "8b019229c0dbdd0c2769d1f59cade29e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "8b019229c0dbdd0c2769d1f59cade29e");
        }
        // One-line summary of status, id, total length and path.
        StringBuilder builder = new StringBuilder();
        builder.append("Download_Status : ").append(status).append(" id :").append(id)
                .append(" totalLength : ").append(totalLength).append(" savePath : ").append(savePath);

        return builder.toString();
    }

    /**
     * Uses only the counters, not the file. totalLength must be positive, so a record with an
     * unknown total of 0 never counts as done, even when downloadedLength is also 0.
     */
    public boolean isAllDownloaded() {
        return totalLength > 0 && totalLength == downloadedLength;
    }

    /**
     * Wipes every field, including id, unlike reset, and touches neither the file nor the saved
     * record; DownloadTaskPool.recycle calls this before pooling the object.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "4b0da14985749d5abba1a4df43885316", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "4b0da14985749d5abba1a4df43885316");
            return;
        }
        id = null;
        totalLength = 0;
        eTag = null;
        lastModified = 0;
        createTime = 0;
        expireTime = 0;
        digest = null;
        supportRange = false;
        fileName = null;
        savePath = null;
        downloadedLength = 0;
        status = 0;
    }
}
