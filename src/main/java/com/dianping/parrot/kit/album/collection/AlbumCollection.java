/*
 * Runs the album scan through the activity's LoaderManager. onCreate must come first: it keeps the
 * activity weakly, takes its loader manager and stores the callbacks. loadAlbums then starts or
 * reuses loader 1. The LoaderManager creates an AlbumLoader, which builds an in-memory cursor of
 * albums off the main thread, and the finished cursor goes to AlbumCallbacks while the activity
 * can still be reached. The current selection only travels through the saved-state bundle.
 */
package com.dianping.parrot.kit.album.collection;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.dianping.parrot.kit.album.entity.Album;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the list of photo albums for a screen: an "all pictures" album first, then one per
 * media-store bucket, each with its newest picture as cover. Results go to the callbacks.
 */
public class AlbumCollection implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * initLoader with an id that already exists reuses that loader and hands its last result to
     * onLoadFinished again, instead of starting a second loader.
     */
    private static final int LOADER_ID = 1;
    private static final String STATE_CURRENT_SELECTION = "state_current_selection";

    /**
     * Held weakly so this collection doesn't keep the activity alive; once the activity is gone,
     * results are no longer passed on.
     */
    private WeakReference<Context> mContext;
    private LoaderManager mLoaderManager;
    private AlbumCallbacks mCallbacks;
    /**
     * Starts at 0 and is written to and read from the saved state.
     */
    private int mCurrentSelection;

    public interface AlbumCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }

    public void onCreate(FragmentActivity activity, AlbumCallbacks callbacks) {
        mContext = new WeakReference<Context>(activity);
        mLoaderManager = activity.getSupportLoaderManager();
        mCallbacks = callbacks;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCurrentSelection = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_SELECTION, mCurrentSelection);
    }

    public void loadAlbums() {
        mLoaderManager.initLoader(LOADER_ID, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Called only when loader 1 doesn't exist yet in this LoaderManager.
        return new AlbumLoader(mContext.get());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mContext.get() != null) {
            mCallbacks.onAlbumLoad(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mContext.get() != null) {
            mCallbacks.onAlbumReset();
        }
    }

    /**
     * Groups the media store's pictures (newest first) by bucket into rows of bucket_id, _data,
     * bucket_display_name and count.
     */
    static class AlbumLoader extends AsyncTaskLoader<Cursor> {

        AlbumLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            // No result is cached, so every start of loading rescans the media store.
            forceLoad();
        }

        @Override
        public Cursor loadInBackground() {
            String[] columns = {"bucket_id", MediaStore.MediaColumns.DATA, "bucket_display_name"};
            // _id plus the columns Album.valueOf reads; the last one is named by
            // Album.COLUMN_COUNT so both sides agree on it.
            MatrixCursor albums = new MatrixCursor(new String[]{"_id", "bucket_id", "_data", "bucket_display_name", Album.COLUMN_COUNT});
            // A LinkedHashMap keeps buckets in the order they are first met. With the newest-first
            // sort, that orders albums by each one's newest picture.
            Map<String, Object[]> buckets = new LinkedHashMap<>();
            String allCover = null;
            int total = 0;
            // Skips empty files and sorts by modification time, newest first, so the first picture
            // met in each bucket is its newest and becomes its cover.
            Cursor pictures = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    MediaStore.MediaColumns.SIZE + ">0", null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (pictures != null) {
                try {
                    while (pictures.moveToNext()) {
                        String bucket = pictures.getString(0);
                        Object[] row = buckets.get(bucket);
                        if (row == null) {
                            // Ids come from the map's size before the put, so buckets get 1, 2, 3
                            // and id 0 is left for the all-pictures row. The count starts at 0L
                            // and is raised just below.
                            row = new Object[]{buckets.size() + 1, bucket, pictures.getString(1), pictures.getString(2), 0L};
                            buckets.put(bucket, row);
                        }
                        // Kept as a Long so Album can read it with getLong. A bucket with three
                        // pictures ends at 3.
                        row[4] = (Long) row[4] + 1;
                        // The first picture of the whole scan is the newest overall and becomes
                        // the all-pictures cover.
                        if (allCover == null) {
                            allCover = pictures.getString(1);
                        }
                        total++;
                    }
                } finally {
                    pictures.close();
                }
            }
            // Always added first, even when the query returned null or nothing. Then its cover is
            // null and its count is 0.
            albums.addRow(new Object[]{0, Album.ALBUM_ID_ALL, allCover, "所有图片", (long) total});
            for (Object[] row : buckets.values()) {
                albums.addRow(row);
            }
            return albums;
        }
    }
}
