/*
 * Runs media cursor queries for albums through the support LoaderManager and passes the results to
 * an AlbumMediaCallbacks. Calls must come in order: onCreate binds the activity weakly, along with
 * its LoaderManager and the callbacks; load starts a loader for each album; onDestroy destroys
 * every loader id that load recorded and drops the callbacks. The LoaderManager then calls
 * onCreateLoader, which reads the Album back from the Bundle and asks AlbumMediaLoader for a
 * loader. Later it calls onLoadFinished or onLoaderReset, which forward to the callbacks only
 * while the activity can still be reached.
 */
package com.dianping.parrot.kit.album.collection;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.dianping.parrot.kit.album.entity.Album;
import com.dianping.parrot.kit.album.loader.AlbumMediaLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbumMediaCollection implements LoaderManager.LoaderCallbacks<Cursor> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int LOADER_ID = 2;
    private static final String ARGS_ALBUM = "args_album";

    /**
     * Weak, so this object does not keep the activity alive; once the reference is cleared, every
     * loader callback here does nothing.
     */
    private WeakReference<Context> mContext;
    private LoaderManager mLoaderManager;
    private AlbumMediaCallbacks mCallbacks;

    /**
     * Loader ids passed to initLoader by load, in call order. Loading the same album twice adds
     * its id twice, and onDestroy does not empty the list.
     */
    public List<Integer> ids;

    public AlbumMediaCollection() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba8b55bfa077bfaa3a85910280fef28f", 6917529027641081856L)) {
            this.ids = new ArrayList<>();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba8b55bfa077bfaa3a85910280fef28f");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader;
        if (!PatchProxy.isSupport(new Object[]{new Integer(id), args}, this, changeQuickRedirect, false, "f0a37fef6581adc60b1070ad619c6791", 4611686018427387904L)) {
            Context context = this.mContext.get();
            // If the activity is gone, or the Bundle holds no album, null is returned in place of
            // a loader.
            if (context == null) {
                loader = null;
            } else {
                // Reads the key that load writes; its text matches ARGS_ALBUM.
                Album album = (Album) args.getParcelable("args_album");
                if (album == null) {
                    loader = null;
                } else {
                    loader = AlbumMediaLoader.newInstance(context, album);
                }
            }
            return loader;
        }
        return (Loader) PatchProxy.accessDispatch(new Object[]{new Integer(id), args}, this, changeQuickRedirect, false, "f0a37fef6581adc60b1070ad619c6791");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (!PatchProxy.isSupport(new Object[]{loader, cursor}, this, changeQuickRedirect, false, "5ef4abb37880f036d8e3b2510caebce5", 4611686018427387904L)) {
            // Both checks guard delivery, so a cursor that arrives after onDestroy nulls
            // mCallbacks, or after the activity is collected, is dropped.
            if ((this.mContext.get() != null) && this.mCallbacks != null) {
                this.mCallbacks.onAlbumMediaLoad(cursor);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{loader, cursor}, this, changeQuickRedirect, false, "5ef4abb37880f036d8e3b2510caebce5");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (!PatchProxy.isSupport(new Object[]{loader}, this, changeQuickRedirect, false, "bb5c20b75b5b90193247b3a3421a9f23", 4611686018427387904L)) {
            if ((this.mContext.get() != null) && this.mCallbacks != null) {
                this.mCallbacks.onAlbumMediaReset();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{loader}, this, changeQuickRedirect, false, "bb5c20b75b5b90193247b3a3421a9f23");
    }

    /**
     * Must run before load or onDestroy, since both use mLoaderManager without a null check.
     */
    public void onCreate(@NonNull FragmentActivity activity, @NonNull AlbumMediaCallbacks callbacks) {
        if (!PatchProxy.isSupport(new Object[]{activity, callbacks}, this, changeQuickRedirect, false, "4af84a3d1f2c29f01f458f64e3617fbb", 4611686018427387904L)) {
            this.mContext = new WeakReference<>(activity);
            this.mLoaderManager = activity.getSupportLoaderManager();
            this.mCallbacks = callbacks;
            return;
        }
        PatchProxy.accessDispatch(new Object[]{activity, callbacks}, this, changeQuickRedirect, false, "4af84a3d1f2c29f01f458f64e3617fbb");
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b32beeaf2fe0b8acb77a1431e5e6c27e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b32beeaf2fe0b8acb77a1431e5e6c27e");
            return;
        }
        // Destroy every loader started by load()
        Iterator<Integer> it = this.ids.iterator();
        while (it.hasNext()) {
            // Each recorded id is destroyed in turn, including any id recorded more than once.
            this.mLoaderManager.destroyLoader(((Integer) it.next()).intValue());
        }
        this.mCallbacks = null;
    }

    public void load(@Nullable Album target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, "69a76baa50a6874df0f1e8c6f16eb5be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, "69a76baa50a6874df0f1e8c6f16eb5be");
            return;
        }
        // A null album starts nothing and records no id.
        if (target == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("args_album", target);
        // The album's hashCode serves as the loader id. For example, an album that hashes to 42 is
        // stored as 42 and started with initLoader(42, args, this). Because initLoader reuses an
        // existing loader with the same id, loading that album again does not start a new query.
        this.ids.add(Integer.valueOf(target.hashCode()));
        this.mLoaderManager.initLoader(target.hashCode(), args, this);
    }

    /**
     * Supplied to onCreate. onAlbumMediaLoad receives the finished cursor, and onAlbumMediaReset
     * is called when the LoaderManager resets the loader.
     */
    public interface AlbumMediaCallbacks {
        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaReset();
    }
}
