/*
 * Serializable record for one bucket-list row: cover media Uri, media type code, bucket id and
 * name, and item count.
 */
package com.sankuai.xm.integration.mediapicker.picchooser;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class BucketMediaItem implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Uri mediaUri;
    public int mediaType;
    public String bucketId;
    public String bucketName;
    public int count;
}
