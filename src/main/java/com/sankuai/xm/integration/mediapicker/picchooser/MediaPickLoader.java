/*
 * Turns MediaStore queries into picker data. Four loader ids (-1 bucket list, -2 images of one
 * bucket, -3 all images, -4 all videos) are created in onCreateLoader, and each finished cursor
 * goes to handleCursor, which parses it on the activity's executor into MediaItem or AlbumItem
 * lists kept in fields. Once both the image and the video results are in, they are merged, sorted
 * newest first, handed to the MediaPickActivity and posted to the media callback; album results
 * are prefixed with synthetic albums built from the activity's lists. Every result reaches the
 * registered callbacks through runOnUiThread, so listeners run on the UI thread while parsing
 * stays off it. The context is cast to MediaPickActivity for the executor, the list setters and
 * the UI-thread posting.
 */
package com.sankuai.xm.integration.mediapicker.picchooser;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.s;
import android.support.v4.content.g;
import android.support.v4.content.h;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.UriPathUtil;
import com.sankuai.xm.integration.mediapicker.R;
import com.sankuai.xm.log.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Acts as the callbacks for its own loaders: the load methods pass this object with an id, and
 * that same id selects the query in onCreateLoader and the parser in handleCursor.
 */
public class MediaPickLoader implements s.a<Cursor> {

    /**
     * Consulted by every PatchProxy.isSupport check; when a check reports support, the call goes
     * to PatchProxy.accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;//依赖的上下文
    /**
     * Given the ids -1 to -4 by the load methods, together with this object.
     */
    private s loaderManager;
    /**
     * Read in handleCursor: isImageOnly keeps videos out of the merged list and out of the
     * all-videos album, and getTitle names the album built from the activity's getMediaItems list.
     */
    private MediaFilter config;
    private ArrayList<MediaItem> allImages;//所有图片
    private ArrayList<MediaItem> videoItems; //所有视频
    private ArrayList<MediaItem> mergedItems;//图片和视频合并后的集合
    private ArrayList<MediaItem> bucketImages;//只过滤出某个Album下的图片，单独加载
    private ArrayList<AlbumItem> albums;//整个手机下的图片文件夹列表
    private ArrayList<AlbumItem> specialAlbums;//特殊目录，包括所有视频等
    private ArrayList<AlbumItem> combinedAlbums;//合并集合

    /**
     * Together with videosLoaded, this gates the merge step. Neither flag is reset anywhere in
     * this class, so once both are true every later cursor, including a bucket or album result,
     * rebuilds and re-sends the merged list.
     */
    private boolean imagesLoaded;//图片查询完毕标识
    private boolean videosLoaded;//视频查询完毕标识
    /**
     * Set after an album cursor is parsed and cleared only when images and videos are both loaded,
     * so album lists keep being re-announced until then.
     */
    private boolean albumsLoaded;//album查询完毕标识
    /**
     * Guards only the rebuild of mergedItems; the other lists are filled without it.
     */
    private Object lock;//锁对象
    public MediaCallback mediaCallback;
    public AlbumsCallback albumCallback;
    /**
     * Bucket to query for id -2. loadBucket sets it before the request, and onCreateLoader returns
     * null for -2 while it is null.
     */
    private String bucketId;
    /**
     * Collects images kept during a bucket parse; cleared at the start of each -2 parse, not after
     * a batch is posted.
     */
    private ArrayList<MediaItem> bucketImagesBatch;
    /**
     * Collects images kept during an all-images parse; cleared at the start of each -3 parse, not
     * after a batch is posted.
     */
    private ArrayList<MediaItem> allImagesBatch;
    /**
     * Taken from the activity in the constructor; when it is null, handleCursor drops every cursor
     * without parsing it.
     */
    public ExecutorService executor;

    /**
     * Creates every list up front so handleCursor and the notify methods never meet a null list.
     * The executor is fetched only once, here.
     */
    public MediaPickLoader(Context context, s manager, MediaFilter config) {
        //保存上下文
        if (PatchProxy.isSupport(new Object[]{context, manager, config}, this, changeQuickRedirect, false, "cdf69023728c01914d42c82a264e1f98", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, manager, config}, this, changeQuickRedirect, false, "cdf69023728c01914d42c82a264e1f98");
            return;
        }
        lock = new Object();
        allImages = new ArrayList<>();
        videoItems = new ArrayList<>();
        mergedItems = new ArrayList<>();
        bucketImages = new ArrayList<>();
        albums = new ArrayList<>();
        specialAlbums = new ArrayList<>();
        combinedAlbums = new ArrayList<>();
        bucketImagesBatch = new ArrayList<>();
        allImagesBatch = new ArrayList<>();
        this.context = context;
        this.loaderManager = manager;
        this.config = config;
        // Casts the context, so constructing this loader with anything other than a
        // MediaPickActivity throws ClassCastException.
        executor = ((MediaPickActivity) context).getExecutor();
    }

    //首次请求图片和视频
    public void loadImagesAndVideos() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e82a30727c47e59828c62698bb75fa6e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e82a30727c47e59828c62698bb75fa6e");
            return;
        }
        // Images (-3) and videos (-4) are requested together because the merge in handleCursor
        // waits for both flags. An exception here is printed and swallowed, so the caller sees no
        // error.
        try {
            loaderManager.a(-3, null, this);//第一个初始化的图片加载器的id为-3
            loaderManager.a(-4, null, this);//代表视频加载器
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载某个Bucket下的图片
    public void loadBucket(String bucketId) {
        if (PatchProxy.isSupport(new Object[]{bucketId}, this, changeQuickRedirect, false, "9e6ea744674f9801b3d95f8b88f5e46c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{bucketId}, this, changeQuickRedirect, false, "9e6ea744674f9801b3d95f8b88f5e46c");
            return;
        }
        // Stored before the request because onCreateLoader reads the field for id -2.
        this.bucketId = bucketId;
        try {
            loaderManager.a(-2, null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAlbums() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "53b2a919e6243670177091d3ab5333df", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "53b2a919e6243670177091d3ab5333df");
            return;
        }
        try {
            // The album list arrives as id -1; parsing it issues one extra image query per bucket
            // on the executor thread.
            loaderManager.a(-1, null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public h<Cursor> onCreateLoader(int id, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{id, args}, this, changeQuickRedirect, false, "0835c40285dde135227075da4ccf9ff1", 6917529027641081856L)) {
            return (h) PatchProxy.accessDispatch(new Object[]{id, args}, this, changeQuickRedirect, false, "0835c40285dde135227075da4ccf9ff1");
        }

        // Each id gets its own query. Id -3 reads all external images newest first by
        // DATE_MODIFIED and keeps only rows whose DATA compares greater than '/0' as a string,
        // which excludes null and empty paths.
        if (id == -3) {
            final String[] projection = {
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.BUCKET_ID
            };
            return new g(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.ImageColumns.DATA + ">'/0'", null,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
        } else if (id == -2) {
            // Without a bucket there is nothing to filter on, so no loader is built for -2.
            if (bucketId == null) {
                return null;
            }
            final String[] projection = {
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.BUCKET_ID
            };
            // Binds bucketId as a selection argument rather than pasting it into the SQL, with the
            // same path filter and newest-first order as id -3.
            return new g(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.ImageColumns.BUCKET_ID + "=?" + " AND " + MediaStore.Images.ImageColumns.DATA + ">'/0'",
                    new String[]{bucketId},
                    MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
        } else if (id == -4) {
            final String[] projection = {
                    MediaStore.Video.VideoColumns.SIZE,
                    MediaStore.Video.VideoColumns.DATE_MODIFIED,
                    MediaStore.Video.VideoColumns.DURATION,
                    MediaStore.Video.VideoColumns._ID,
                    MediaStore.Video.VideoColumns.DATA,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.BUCKET_ID
            };
            // Queries the external video table with the same path filter and DATE_MODIFIED DESC
            // order. The parser reads DATE_MODIFIED and DURATION with getColumnIndexOrThrow, so
            // both must stay in this projection.
            return new g(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Video.VideoColumns.DATA + ">'/0'", null,
                    MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC");
        } else if (id == -1) {
            // The URI carries distinct=true and the projection holds only bucket id and name, so
            // one row per bucket is requested. No sort order is given, so albums keep whatever
            // order the provider returns.
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    .buildUpon()
                    .appendQueryParameter("distinct", "true")
                    .build();
            final String[] projection = new String[]{
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            };

            return new g(context,
                    uri,
                    projection,
                    null,
                    null,
                    null);
        }
        // Any other id yields no loader.
        return null;
    }

    /**
     * Hands the cursor to the executor so file checks and, for albums, the per-bucket queries run
     * off the calling thread. Results are stored and published from inside that task.
     */
    public void handleCursor(final h<Cursor> loader,
                             final Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{loader, cursor}, this, changeQuickRedirect, false, "9b9a1072f35449c166979cbf4965d1ae", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{loader, cursor}, this, changeQuickRedirect, false, "9b9a1072f35449c166979cbf4965d1ae");
            return;
        }
        // Captured once, so the queued task branches on a fixed id.
        final int loaderId = loader.getId();
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "26b66a63f1dacde3f69d62d005dee28f", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "26b66a63f1dacde3f69d62d005dee28f");
                    return;
                }
                try {
                    // A null or already closed cursor ends the task with no notification at all.
                    if (cursor == null) {
                        return;
                    }
                    if (cursor.isClosed()) {
                        return;
                    }
                    // Rewinds to before the first row, so a cursor delivered again after an
                    // earlier parse is read from the start.
                    cursor.moveToPosition(-1);//初始化cursor读取位置
                    if (loaderId == -4) {//视频查询
                        // Each video parse replaces the whole list rather than appending to it.
                        videoItems.clear();
                        // The cursor is not closed here. Re-checking isClosed on every step stops
                        // reading if the cursor is closed while this task is still running.
                        while (cursor != null
                                && !cursor.isClosed()
                                && cursor.moveToNext()) {
                            long fileId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                            // Videos get a content URI built from the MediaStore id, for example
                            // id 42 becomes EXTERNAL_CONTENT_URI plus "/42", whereas images below
                            // get a file URI built from their path.
                            Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + fileId);
                            String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                            long modifiedTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED));
                            long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                            File file = new File(path);
                            // Rows whose file no longer exists on disk, or whose BUCKET_ID value
                            // is empty, are skipped.
                            if (!file.exists() || TextUtils.isEmpty(displayName)) {
                                continue;
                            }
                            MediaItem item = new MediaItem();
                            item.mediaId = fileId;
                            item.uri = uri;
                            // In this class, mediaType 1 marks a video and 0 marks an image.
                            item.mediaType = 1;
                            // dateAdded comes from the file's own timestamp in milliseconds, the
                            // same source used for images, so the merge sort compares like with
                            // like. dateModified keeps MediaStore's DATE_MODIFIED value, which
                            // MediaStore stores in seconds.
                            item.dateAdded = file.lastModified();
                            item.displayName = displayName;
                            item.mimeType = mimeType;
                            item.dateModified = modifiedTime;
                            item.path = path;
                            item.duration = duration;
                            item.fileSize = file.length();
                            videoItems.add(item);
                        }
                        // Set even when every row was skipped, so an empty video list still lets
                        // the merge proceed.
                        MediaPickLoader.this.videosLoaded = true;//更新视频加载完毕标识
                    } else if (loaderId == -2) {//加载删选文件夹数据
                        // No loaded flag is set for a bucket parse; its result is posted at the
                        // end of the task instead.
                        bucketImages.clear();
                        bucketImagesBatch.clear();
                        while (cursor != null
                                && !cursor.isClosed()
                                && cursor.moveToNext()) {
                            long fileId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                            String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                            File file = new File(path);
                            if (file.exists() && !TextUtils.isEmpty(displayName)) {
                                // A file URI is built so that UriPathUtil.isImage can judge the
                                // path; rows it rejects go neither into the list nor into the
                                // batch.
                                Uri uri = Uri.fromFile(file);
                                if (UriPathUtil.isImage(uri)) {
                                    MediaItem item = new MediaItem();
                                    item.mediaId = fileId;
                                    item.uri = uri;
                                    item.mediaType = 0;
                                    item.dateAdded = file.lastModified();
                                    item.displayName = displayName;
                                    item.mimeType = mimeType;
                                    item.fileSize = file.length();
                                    bucketImages.add(item);
                                    bucketImagesBatch.add(item);
                                }
                            }
                            // When the batch holds exactly 100 items after a row, a copy is posted
                            // through notifyMediaLoaded before the cursor has been read to its
                            // end.
                            if (bucketImagesBatch.size() == 100) {
                                notifyMediaLoaded(new ArrayList<MediaItem>(bucketImagesBatch));
                            }
                        }
                    } else if (loaderId == -3) { //图片加载
                        // Same parsing as the bucket branch, applied to all images.
                        allImages.clear();
                        allImagesBatch.clear();
                        while (cursor != null
                                && !cursor.isClosed()
                                && cursor.moveToNext()) {
                            long fileId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                            String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                            File file = new File(path);
                            if (file.exists() && !TextUtils.isEmpty(displayName)) {
                                Uri uri = Uri.fromFile(file);
                                if (UriPathUtil.isImage(uri)) {
                                    MediaItem item = new MediaItem();
                                    item.mediaId = fileId;
                                    item.uri = uri;
                                    item.mediaType = 0;
                                    item.dateAdded = file.lastModified();
                                    item.displayName = displayName;
                                    item.mimeType = mimeType;
                                    item.fileSize = file.length();
                                    allImages.add(item);
                                    allImagesBatch.add(item);
                                }
                            }
                            // A copy is posted, not the live list, because the runnable reads it
                            // later on the UI thread while this thread keeps adding items.
                            if (allImagesBatch.size() == 100) {
                                notifyMediaLoaded(new ArrayList<MediaItem>(allImagesBatch));
                            }
                        }
                        // Like videosLoaded, this is set no matter how many images were kept.
                        MediaPickLoader.this.imagesLoaded = true;//更新图片加载完毕标识
                    } else if (loaderId == -1) {
                        // Rebuilt from scratch on each album parse.
                        albums.clear();
                        while (cursor != null
                                && !cursor.isClosed()
                                && cursor.moveToNext()) {
                            // This local shadows the bucketId field, so the field used by loader
                            // -2 is untouched.
                            String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)); // Get the cursor column bucket ID
                            String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)); // Get the bucket name
                            AlbumItem album = new AlbumItem();
                            album.bucketId = bucketId;
                            album.name = bucketName;
                            final String[] projection = {
                                    MediaStore.Images.ImageColumns._ID,
                                    MediaStore.Images.ImageColumns.DATA,
                            };
                            // Runs a synchronous query for each bucket on this worker thread, with
                            // the same path filter and newest-first order as the image loaders, to
                            // count that bucket's images and pick a cover.
                            Cursor albumCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                                    MediaStore.Images.ImageColumns.BUCKET_ID + "=?" + " AND " + MediaStore.Images.ImageColumns.DATA + ">'/0'",
                                    new String[]{"" + bucketId},
                                    MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
                            // A null cursor drops that bucket from the list.
                            if (albumCursor == null) {
                                continue;
                            }
                            albumCursor.moveToPosition(-1);
                            int imgCount = 0;
                            Uri coverUri = null;
                            boolean getCover = false;
                            // Example: rows a.jpg, notes.txt and b.png in that order, with
                            // notes.txt rejected by isImage, give imgCount 2 and cover a.jpg, the
                            // newest accepted image.
                            while (albumCursor.moveToNext()) {
                                String path = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                                Uri uri = Uri.fromFile(new File(path));
                                if (!UriPathUtil.isImage(uri)) {
                                    continue;
                                }
                                imgCount++;
                                if (!getCover) {
                                    getCover = true;
                                    coverUri = uri;
                                }
                            }
                            // Buckets with no accepted image or an empty id are left out; type 0
                            // marks an ordinary folder album.
                            if (imgCount > 0 && !TextUtils.isEmpty(bucketId)) {
                                album.coverUri = coverUri;
                                album.count = imgCount;
                                album.type = 0;
                                albums.add(album);
                            }
                            // This per-bucket cursor is opened here and so is closed here, unlike
                            // the loader's cursor, which is left open.
                            albumCursor.close();
                        }
                        MediaPickLoader.this.albumsLoaded = true;
                    }

                    // Runs after every parse once both flags are true, not only the first time.
                    if (MediaPickLoader.this.imagesLoaded && MediaPickLoader.this.videosLoaded) {
                        // The lock is held only while mergedItems is rebuilt. Copies of the lists
                        // are then handed to the callbacks and to the activity.
                        synchronized (lock) {
                            mergedItems.clear();
                            // Images first, then videos, then a single sort puts the newest
                            // dateAdded first across both kinds.
                            mergedItems.addAll(allImages);
                            if (!config.isImageOnly()) {
                                mergedItems.addAll(videoItems);//依据参数判断是否需要加载视频文件
                            }
                            sortByDate(mergedItems);
                        }
                        // The full merged list goes to onMediaLoaded and the images alone to
                        // onMediaBatchLoaded. The activity receives separate copies of the merged,
                        // video and image lists.
                        notifyMediaLoaded(new ArrayList<MediaItem>(mergedItems));
                        notifyMediaBatch(new ArrayList<MediaItem>(allImages));
                        ((MediaPickActivity) context).setAllItems(new ArrayList<MediaItem>(mergedItems));//记录所有文件列表
                        ((MediaPickActivity) context).setAllVideos(new ArrayList<MediaItem>(videoItems));//记录所有视频文件列表
                        ((MediaPickActivity) context).setAllImages(new ArrayList<MediaItem>(allImages));//记录所有图片列表
                    }
                    // The album result is built from the activity's current lists, which the merge
                    // step above may just have updated in this same task.
                    if (MediaPickLoader.this.albumsLoaded) {
                        combinedAlbums.clear();
                        specialAlbums.clear();
                        // A non-empty getMediaItems list becomes a type 2 album named by
                        // config.getTitle, with its first item as cover and its size as count.
                        ArrayList<MediaItem> favorites = ((MediaPickActivity) context).getMediaItems();
                        if (favorites != null && favorites.size() > 0) {
                            MediaItem item = favorites.get(0);
                            AlbumItem album = new AlbumItem();
                            album.coverUri = item.uri;
                            album.count = favorites.size();
                            album.name = config.getTitle();
                            album.type = 2;
                            specialAlbums.add(album);
                        }
                        // A non-empty getVideoItems list becomes a type 1 all-videos album covered
                        // by its first item; it is built but not added when only images are
                        // wanted.
                        ArrayList<MediaItem> allVideos = ((MediaPickActivity) context).getVideoItems();//所有视频
                        if (allVideos != null && allVideos.size() > 0) {
                            MediaItem item = allVideos.get(0);
                            AlbumItem album = new AlbumItem();
                            album.count = allVideos.size();
                            album.name = context.getResources().getString(R.string.xm_sdk_media_title_all_video);
                            album.coverUri = item.uri;
                            album.type = 1;
                            if (!config.isImageOnly()) {//只显示图片就不要显示视频了
                                specialAlbums.add(album);//插入 所有视频
                            }
                        }

                        ((MediaPickActivity) context).getVideoItems();
                        // Synthetic albums come first, then folder albums in query order. For
                        // example, two synthetic albums and five folders give seven entries with
                        // the synthetic ones at positions 0 and 1.
                        combinedAlbums.addAll(specialAlbums);
                        combinedAlbums.addAll(albums);
                        notifyAlbumsLoaded(new ArrayList<AlbumItem>(combinedAlbums));
                        // The flag is cleared once images and videos are both in, so an album load
                        // that came first is announced again with the special albums.
                        if (MediaPickLoader.this.imagesLoaded && MediaPickLoader.this.videosLoaded) {
                            MediaPickLoader.this.albumsLoaded = false;
                        }
                    }
                    // A bucket parse that kept nothing posts no final list, so an empty bucket
                    // produces no media callback at all.
                    if ((loaderId == -2) && bucketImages.size() > 0) {//单独将查询bucketId的callback返回到上层
                        notifyMediaLoaded(new ArrayList<MediaItem>(bucketImages));
                    }
                } catch (Exception e) {
                    // Any exception while parsing is logged and ends the task, and the lists may
                    // be left partly filled.
                    Logger2.error("MediaCursorLoader", e, "MediaCursorLoader::onLoadFinished");
                }
            }
        });

    }

    @Override
    public void onLoadFinished(h<Cursor> loader, Cursor data) {
        // Every finished cursor is parsed asynchronously, so this returns before any callback
        // fires.
        handleCursor(loader, data);
    }

    @Override
    public void onLoaderReset(h<Cursor> loader) {
        if (PatchProxy.isSupport(new Object[]{loader}, this, changeQuickRedirect, false, "d3efa0185f254f6d760fc1d5300506de", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{loader}, this, changeQuickRedirect, false, "d3efa0185f254f6d760fc1d5300506de");
            return;
        }
        // Both media callbacks receive null rather than an empty list, so listeners must accept
        // null.
        notifyMediaLoaded(null);//回掉出空数据
        notifyMediaBatch(null);
    }

    /**
     * 排序
     *
     * @return 排序结果
     */
    private List<MediaItem> sortByDate(List<MediaItem> items) {
        // Sorts the list in place and returns that same list; the caller here ignores the return
        // value.
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, "1b989fcbd3ab209911898dac97fed236", 6917529027641081856L)) {
            return (List<MediaItem>) PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, "1b989fcbd3ab209911898dac97fed236");
        }
        Collections.sort(items, new Comparator<MediaItem>() { //按时间重新排序
            @Override
            public int compare(MediaItem first, MediaItem second) {
                return compareByDate(first, second);
            }

            // Orders by dateAdded descending: for 300 and 200 it returns -1, putting 300 first.
            // Equal times return 0, and because Collections.sort is stable, those items keep their
            // relative order.
            public int compareByDate(MediaItem firstItem, MediaItem secondItem) {
                if (PatchProxy.isSupport(new Object[]{firstItem, secondItem}, this, changeQuickRedirect, false, "9e34b325c9601cee829f6163d882674b", 6917529027641081856L)) {
                    return (int) PatchProxy.accessDispatch(new Object[]{firstItem, secondItem}, this, changeQuickRedirect, false, "9e34b325c9601cee829f6163d882674b");
                }
                long first = firstItem.dateAdded;
                long second = secondItem.dateAdded;
                if (first > second) {
                    return -1;
                } else if (first < second) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return items;
    }


    /**
     * Posts through runOnUiThread so that onMediaLoaded runs on the UI thread. Nothing is posted
     * when no media callback is registered at call time.
     */
    private void notifyMediaLoaded(final List<MediaItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, "5187debde69e5931b6c8e8140e0e0907", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, "5187debde69e5931b6c8e8140e0e0907");
            return;
        }
        if (mediaCallback != null) {
            ((MediaPickActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f11d840ce3357626f39c158039f994e7", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f11d840ce3357626f39c158039f994e7");
                        return;
                    }
                    mediaCallback.onMediaLoaded(items);
                }
            });
        }
    }

    /**
     * Same posting rule for onMediaBatchLoaded, which receives the full image list after a merge
     * or null after a reset.
     */
    private void notifyMediaBatch(final List<MediaItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, "bd51af858db2f522f0b031102815ebc3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, "bd51af858db2f522f0b031102815ebc3");
            return;
        }
        if (mediaCallback != null) {
            ((MediaPickActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af2097b06f51a7d000e352fc20ccf0ef", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af2097b06f51a7d000e352fc20ccf0ef");
                        return;
                    }
                    mediaCallback.onMediaBatchLoaded(items);
                }
            });
        }
    }

    /**
     * Posts the combined album list to onAlbumsLoaded on the UI thread, but only when an album
     * callback is set.
     */
    private void notifyAlbumsLoaded(final List<AlbumItem> albums) {
        if (PatchProxy.isSupport(new Object[]{albums}, this, changeQuickRedirect, false, "0b80c95fca2402f010b9d2496564fd1c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{albums}, this, changeQuickRedirect, false, "0b80c95fca2402f010b9d2496564fd1c");
            return;
        }
        if (albumCallback != null) {
            ((MediaPickActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "676271402d17d01497173c78fa71c416", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "676271402d17d01497173c78fa71c416");
                        return;
                    }
                    albumCallback.onAlbumsLoaded(albums);
                }
            });
        }
    }

    /**
     * May be set after loading has started; results posted while the callback was null were
     * skipped and are not replayed.
     */
    public void setMediaCallback(MediaCallback callback) {
        mediaCallback = callback;
    }

    public void setAlbumCallback(AlbumsCallback callback) {
        albumCallback = callback;
    }

    /**
     * onMediaLoaded receives merged lists, 100-item batches, bucket lists, or null after a reset.
     * onMediaBatchLoaded receives all images, or null after a reset.
     */
    public interface MediaCallback {
        void onMediaLoaded(List<MediaItem> items);
        void onMediaBatchLoaded(List<MediaItem> items);
    }

    /**
     * Receives the synthetic albums followed by the folder albums, once per album announcement.
     */
    public interface AlbumsCallback {
        void onAlbumsLoaded(List<AlbumItem> items);
    }

}
