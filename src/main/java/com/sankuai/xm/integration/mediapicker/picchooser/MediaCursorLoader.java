/*
 * Reads the device's images, videos and image folders (buckets) from MediaStore through
 * LoaderManager cursor loaders and turns each finished cursor into MediaItem or BucketMediaItem
 * lists on the activity's executor thread. Image loads send partial batches while they are read.
 * Once both the all-image and all-video loads have finished, a merged newest-first list goes to
 * the items listener and is stored on the MediaPickActivity. The bucket summary reads those stored
 * lists back to build the synthetic total and video albums ahead of the real folders. All listener
 * callbacks are posted to the UI thread, and the context must be a MediaPickActivity.
 */
package com.sankuai.xm.integration.mediapicker.picchooser;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.sankuai.xm.base.util.ImageUtils;
import com.sankuai.xm.integration.mediapicker.R;
import com.sankuai.xm.log.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 媒体资源load类
 */
public class MediaCursorLoader implements LoaderManager.LoaderCallbacks {

    private static final String TAG = "MediaCursorLoader";
    /**
     * Loader ids; each one picks the query in onCreateLoader and the parsing branch in
     * onLoadFinished.
     */
    private static final int LOADER_ALL_IMAGE = -3;
    private static final int LOADER_ALL_BUCKET = -1;
    private static final int LOADER_BUCKET_IMAGE = -2;
    private static final int LOADER_ALL_VIDEO = -4;
    /**
     * Size at which a copy of the pending image list is sent early, so the listener gets the first
     * 100 items before the cursor is fully read.
     */
    private static final int BATCH_DISPATCH_ITEMS = 100;
    Context context;
    /**
     * Taken from the activity in the constructor; if it is null, onLoadFinished parses nothing and
     * sends no callbacks.
     */
    public ExecutorService executor;
    /**
     * Both listeners are optional; with either one null, its notifications are silently dropped.
     */
    public ItemsListener listener;
    public BucketListener bucketListener;
    LoaderManager loaderManager;
    private MediaFilter filter;
    /**
     * Completion flags that persist across loads; only bucketsLoaded is ever cleared, so once
     * images and videos are both done, any later finish re-merges.
     */
    private boolean imagesLoaded;
    private boolean videosLoaded;
    private boolean bucketsLoaded;
    /**
     * Guards only the building and assignment of totalItems, not the other lists.
     */
    private Object lock = new Object();
    private ArrayList<MediaItem> imageItems = new ArrayList<>();
    private ArrayList<MediaItem> videoItems = new ArrayList<>();
    private ArrayList<MediaItem> totalItems = new ArrayList<>();
    private ArrayList<MediaItem> bucketImageItems = new ArrayList<>();
    private ArrayList<BucketMediaItem> buckets = new ArrayList<>();
    private ArrayList<BucketMediaItem> albumItems = new ArrayList<>();
    private ArrayList<BucketMediaItem> displayItems = new ArrayList<>();
    /**
     * Pending lists hold the items counted toward the early batch dispatch; they are cleared at
     * the start of each load.
     */
    private ArrayList<MediaItem> pendingBucketItems = new ArrayList<>();
    private ArrayList<MediaItem> pendingImageItems = new ArrayList<>();
    /**
     * Selection argument for the single-bucket image query; while it is null no loader is created
     * for LOADER_BUCKET_IMAGE.
     */
    String bucketId;

    /**
     * 接口回调
     */
    public interface ItemsListener {
        /**
         * Receives early batches of up to 100 images, a whole bucket's images, the merged sorted
         * list, or null on loader reset.
         */
        void onItemsUpdated(List<MediaItem> items);

        /**
         * Receives the image-only snapshot after a merge, or null on loader reset.
         */
        void onItemsReset(List<MediaItem> items);
    }

    /**
     * 接口回调
     */
    public interface BucketListener {
        /**
         * Receives the synthetic albums followed by the real buckets.
         */
        void onBucketsLoaded(List<BucketMediaItem> bucketItems);
    }

    /**
     * The cast on the executor line throws ClassCastException unless the context is a
     * MediaPickActivity.
     */
    public MediaCursorLoader(Context context, LoaderManager loaderManager, MediaFilter filter) {
        this.context = context;
        this.loaderManager = loaderManager;
        this.filter = filter;
        executor = ((MediaPickActivity) context).getExecutorService();
    }

    /**
     * LoaderManager.LoaderCallbacks 实现方法
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The image and video queries sort by DATE_MODIFIED descending and filter with a string
        // comparison on the path column.
        if (id == LOADER_ALL_IMAGE) {
            String[] projections = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_ID
            };
            return new CursorLoader(context,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projections,
                    MediaStore.Images.Media.DATA + ">'/0'",
                    null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        } else if (id == LOADER_BUCKET_IMAGE) {
            // Returning null here means LoaderManager gets no loader for this id.
            if (bucketId == null) {
                return null;
            }
            String[] projections = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_ID
            };
            return new CursorLoader(context,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projections,
                    MediaStore.Images.Media.BUCKET_ID + "=? AND " + MediaStore.Images.Media.DATA + ">'/0'",
                    new String[]{bucketId},
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        } else if (id == LOADER_ALL_VIDEO) {
            String[] projections = {
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DATE_MODIFIED,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.BUCKET_ID
            };
            return new CursorLoader(context,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projections,
                    MediaStore.Video.Media.DATA + ">'/0'",
                    null,
                    MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        } else if (id == LOADER_ALL_BUCKET) {
            // Asks the provider for distinct rows of the bucket id and name columns, so each
            // bucket is expected once; counts and covers come later from per-bucket queries.
            Uri bucketUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    .buildUpon()
                    .appendQueryParameter("distinct", "true")
                    .build();
            String[] projections = {
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME
            };
            // No selection and no sort order, so buckets arrive in whatever order the provider
            // returns them.
            return new CursorLoader(context, bucketUri, projections, null, null, null);
        }
        return null;
    }

    /**
     * LoaderManager.LoaderCallbacks 实现方法
     */
    @Override
    public void onLoadFinished(Loader loader, final Object data) {
        // The id is captured now because parsing runs later on the executor.
        final Cursor cursor = (Cursor) data;
        final int loaderId = loader.getId();
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The task runs after the callback returns, so the cursor is checked again
                        // here; a closed or missing cursor ends the task with no notification.
                        if (cursor == null || cursor.isClosed()) {
                            return;
                        }
                        // Rewinds to before the first row so the loop reads every row even if the
                        // cursor was read before.
                        cursor.moveToPosition(-1);
                        if (loaderId == LOADER_ALL_VIDEO) {
                            // The video list is rebuilt from scratch on every finish of this
                            // loader.
                            videoItems.clear();
                            while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
                                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                                // Videos get a content URI built from the row id, while images use
                                // a file URI of their path.
                                Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                                File file = new File(path);
                                // Rows whose file no longer exists on disk or that have no bucket
                                // id are skipped.
                                if (file.exists() && !TextUtils.isEmpty(bucketId)) {
                                    MediaItem item = new MediaItem();
                                    item.id = id;
                                    item.uri = uri;
                                    // 视频
                                    item.mediaType = 1;
                                    item.lastModified = file.lastModified();
                                    item.bucketId = bucketId;
                                    item.bucketName = bucketName;
                                    item.duration = duration;
                                    item.path = path;
                                    item.size = size;
                                    // length is the size of the file on disk, while size is the
                                    // value stored in MediaStore.
                                    item.length = file.length();
                                    videoItems.add(item);
                                }
                            }
                            videosLoaded = true;
                        } else if (loaderId == LOADER_BUCKET_IMAGE) {
                            // Bucket image loads set no completion flag; the whole list is sent
                            // once at the end of this task.
                            bucketImageItems.clear();
                            pendingBucketItems.clear();
                            while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
                                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                                File file = new File(path);
                                if (file.exists() && !TextUtils.isEmpty(bucketId)) {
                                    Uri uri = Uri.fromFile(file);
                                    // Only rows that ImageUtils accepts as images are kept, on top
                                    // of the file and bucket checks.
                                    if (ImageUtils.isImage(uri)) {
                                        MediaItem item = new MediaItem();
                                        item.id = id;
                                        item.uri = uri;
                                        // 图片
                                        item.mediaType = 0;
                                        item.lastModified = file.lastModified();
                                        item.bucketId = bucketId;
                                        item.bucketName = bucketName;
                                        item.length = file.length();
                                        bucketImageItems.add(item);
                                        pendingBucketItems.add(item);
                                    }
                                }
                                // 达到批量数量时先派发一次
                                if (pendingBucketItems.size() == BATCH_DISPATCH_ITEMS) {
                                    notifyItemsUpdated(new ArrayList<MediaItem>(pendingBucketItems));
                                }
                            }
                        } else if (loaderId == LOADER_ALL_IMAGE) {
                            // Same row handling as the bucket branch, but it also sets
                            // imagesLoaded so the merge below can run.
                            imageItems.clear();
                            pendingImageItems.clear();
                            while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
                                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                                File file = new File(path);
                                if (file.exists() && !TextUtils.isEmpty(bucketId)) {
                                    Uri uri = Uri.fromFile(file);
                                    if (ImageUtils.isImage(uri)) {
                                        MediaItem item = new MediaItem();
                                        item.id = id;
                                        item.uri = uri;
                                        // 图片
                                        item.mediaType = 0;
                                        item.lastModified = file.lastModified();
                                        item.bucketId = bucketId;
                                        item.bucketName = bucketName;
                                        item.length = file.length();
                                        imageItems.add(item);
                                        pendingImageItems.add(item);
                                    }
                                }

                                if (pendingImageItems.size() == BATCH_DISPATCH_ITEMS) {
                                    notifyItemsUpdated(new ArrayList<MediaItem>(pendingImageItems));
                                }
                            }
                            imagesLoaded = true;
                        } else if (loaderId == LOADER_ALL_BUCKET) {
                            // For each distinct bucket a second query runs synchronously on this
                            // executor thread to count its images and find a cover.
                            buckets.clear();
                            while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
                                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                                BucketMediaItem item = new BucketMediaItem();
                                item.bucketId = id;
                                item.bucketName = name;
                                String[] projections = {
                                        MediaStore.Images.Media._ID,
                                        MediaStore.Images.Media.DATA
                                };
                                String selection = MediaStore.Images.Media.BUCKET_ID + "=? AND " + MediaStore.Images.Media.DATA + ">'/0'";
                                String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
                                // This local cursor shadows the outer one for the rest of the loop
                                // body; the while condition still tests the outer cursor.
                                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, selection, new String[]{id}, sortOrder);
                                if (cursor == null) {
                                    // A failed per-bucket query drops that bucket from the list.
                                    continue;
                                }
                                Uri bucketUri = null;
                                int mediaCount = 0;
                                boolean bucketUriFountd = false;
                                cursor.moveToPosition(-1);
                                // Rows arrive newest first, so the first row that passes isImage
                                // becomes the cover, and every passing row adds one to the count.
                                while (cursor.moveToNext()) {
                                    String dataStr = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                    File dataFile = new File(dataStr);
                                    Uri dataUri = Uri.fromFile(dataFile);
                                    if (ImageUtils.isImage(dataUri)) {
                                        mediaCount++;
                                        if (!bucketUriFountd) {
                                            bucketUri = dataUri;
                                            bucketUriFountd = true;
                                        }
                                    }
                                }
                                // A bucket is kept only if it has at least one image and a
                                // non-empty id.
                                if (mediaCount > 0 && !TextUtils.isEmpty(id)) {
                                    item.mediaUri = bucketUri;
                                    item.count = mediaCount;
                                    // 图片
                                    item.mediaType = 0;
                                    buckets.add(item);
                                }
                                cursor.close();
                            }
                            bucketsLoaded = true;
                        }
                        // 图片和视频是否都加载完毕
                        if (imagesLoaded && videosLoaded) {
                            synchronized (lock) {
                                // Builds a fresh list under the lock, so totalItems is replaced
                                // rather than changed in place.
                                ArrayList<MediaItem> mergedItems = new ArrayList<MediaItem>(imageItems);
                                // In image-only mode the videos are left out of the merged list
                                // but still go to the activity as their own snapshot.
                                if (!filter.isImageOnly()) {
                                    mergedItems.addAll(videoItems);
                                }
                                // sortByDate sorts in place and returns the same list, so the cast
                                // is safe.
                                totalItems = (ArrayList<MediaItem>) sortByDate(mergedItems);
                            }
                            // Snapshots are taken so the activity and listener keep lists that
                            // later clear() calls on the fields cannot empty.
                            ArrayList<MediaItem> imageSnapshot = new ArrayList<MediaItem>(imageItems);
                            ArrayList<MediaItem> videoSnapshot = new ArrayList<MediaItem>(videoItems);
                            // The merged list is posted before the image-only reset, and both run
                            // on the UI thread in that order.
                            notifyItemsUpdated(totalItems);
                            notifyItemsReset(imageSnapshot);
                            //MediaPickActivity 添加 3个数组
                            ((MediaPickActivity) context).setTotalGridItems(totalItems);
                            ((MediaPickActivity) context).setVideoGridItems(videoSnapshot);
                            ((MediaPickActivity) context).setImageGridItems(imageSnapshot);
                        }

                        // 相册是否加载完毕
                        if (bucketsLoaded) {
                            // Both lists are rebuilt on every pass so repeated sends never carry
                            // duplicate entries.
                            displayItems.clear();
                            albumItems.clear();
                            // 全部的相册
                            ArrayList<MediaItem> totalGridItems = ((MediaPickActivity) context).getTotalGridItems();
                            // If the activity has no total items yet, the total album is left out
                            // of this send.
                            if (totalGridItems != null && totalGridItems.size() > 0) {
                                MediaItem firstItem = totalGridItems.get(0);
                                // This local shadows the totalItems field; it is the synthetic
                                // album holding all items, with the newest item as its cover.
                                BucketMediaItem totalItems = new BucketMediaItem();
                                totalItems.mediaUri = firstItem.uri;
                                totalItems.count = totalGridItems.size();
                                totalItems.bucketName = filter.getTotalTitle();
                                // 图片和视频
                                totalItems.mediaType = 2;
                                albumItems.add(totalItems);
                            }
                            // 视频相册
                            ArrayList<MediaItem> videoGridItems = ((MediaPickActivity) context).getVideoGridItems();
                            if (videoGridItems != null && videoGridItems.size() > 0) {
                                MediaItem firstItem = videoGridItems.get(0);
                                // This local shadows the videoItems field; it is built even in
                                // image-only mode but added only when videos are allowed.
                                BucketMediaItem videoItems = new BucketMediaItem();
                                videoItems.count = videoGridItems.size();
                                /**
                                 总视频
                                 */
                                videoItems.bucketName = context.getResources().getString(R.string.xm_sdk_media_title_all_video);
                                videoItems.mediaUri = firstItem.uri;
                                // 视频
                                videoItems.mediaType = 1;
                                if (!filter.isImageOnly()) {
                                    albumItems.add(videoItems);
                                }
                            }
                            ((MediaPickActivity) context).getVideoGridItems();

                            // Synthetic albums always come before the real buckets in the list
                            // sent to the listener.
                            displayItems.addAll(albumItems);
                            displayItems.addAll(buckets);
                            // A copy is sent because displayItems is cleared on the next pass
                            // while the UI thread may still hold the list.
                            notifyBucketsLoaded(new ArrayList<BucketMediaItem>(displayItems));
                            // The flag stays set until images and videos are both done, so the
                            // bucket list is resent on each finish before then; for example, with
                            // the order buckets, images, videos it is sent three times and only
                            // the last send has the total and video albums.
                            if (imagesLoaded && videosLoaded) {
                                bucketsLoaded = false;
                            }
                        }
                        // 分组图片加载完毕后派发
                        if (loaderId == LOADER_BUCKET_IMAGE) {
                            // An empty bucket result sends nothing, so the listener keeps whatever
                            // list it had.
                            if (bucketImageItems.size() > 0) {
                                notifyItemsUpdated(new ArrayList<MediaItem>(bucketImageItems));
                            }
                        }
                    } catch (Exception e) {
                        // Any exception ends this pass after logging; items added before the
                        // failure stay in the lists and no further callbacks are sent.
                        Logger2.error(TAG, e, "MediaCursorLoader::onLoadFinished");
                    }
                }
            });
        }
    }

    private List sortByDate(List list) {
        // Orders newest first by lastModified; Collections.sort is stable, so items with equal
        // times keep their merged order, images before videos.
        Collections.sort(list, new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem lhs, MediaItem rhs) {
                int result = 0;
                long lhsTime = lhs.lastModified;
                long rhsTime = rhs.lastModified;
                // Compares explicitly rather than subtracting, so large long differences cannot
                // overflow into a wrong sign.
                if (lhsTime > rhsTime) {
                    result = -1;
                } else if (lhsTime < rhsTime) {
                    result = 1;
                }
                return result;
            }
        });
        return list;
    }

    /**
     * LoaderManager.LoaderCallbacks 实现方法
     */
    @Override
    public void onLoaderReset(Loader loader) {
        // Listeners must accept null, since a reset sends null to both callbacks.
        notifyItemsUpdated(null);
        notifyItemsReset(null);
    }

    /**
     * 派遣媒体updated事件
     *
     * @param items
     */
    private void notifyItemsUpdated(final List<MediaItem> items) {
        // The list is handed over as is and read later on the UI thread; callers pass copies
        // except for the merged list.
        if (listener != null) {
            // listener运行在UI线程
            ((MediaPickActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onItemsUpdated(items);
                }
            });
        }
    }

    /**
     * 派遣媒体reset事件
     *
     * @param items
     */
    private void notifyItemsReset(final List<MediaItem> items) {
        // Posted after any earlier update, so on the UI thread the reset follows the update sent
        // just before it.
        if (listener != null) {
            // listener运行在UI线程
            ((MediaPickActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onItemsReset(items);
                }
            });
        }
    }

    /**
     * 分组处理
     *
     * @param bucketItems
     */
    private void notifyBucketsLoaded(final List<BucketMediaItem> bucketItems) {
        // With no bucket listener set, the built album list is simply not delivered.
        if (bucketListener != null) {
            // listener运行在UI线程
            ((MediaPickActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bucketListener.onBucketsLoaded(bucketItems);
                }
            });
        }
    }
}
