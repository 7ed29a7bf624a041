/*
 * Shows a cursor of media items in a grid, where a row flagged as capture becomes a camera entry
 * and every other row becomes a selectable MediaGrid cell. getItemViewType reads each row to
 * choose the view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills media cells and matches their check mark to the shared SelectedItemCollection. A check
 * click adds or removes the item in that collection, up to maxNum, then rebinds the list and
 * notifies the CheckStateListener. A thumbnail click goes to the OnMediaClickListener.
 * refreshSelection lets outside code update the check marks of visible cells after the collection
 * changes. The constructor and most methods first defer to PatchProxy when a redirect is set.
 */
package com.dianping.parrot.kit.widget.image;

import com.dianping.parrot.kit.R;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dianping.parrot.kit.adapter.CursorRecyclerViewAdapter;
import com.dianping.parrot.kit.album.collection.SelectedItemCollection;
import com.dianping.parrot.kit.album.entity.Album;
import com.dianping.parrot.kit.album.entity.Item;
import com.dianping.parrot.kit.album.widget.CheckView;
import com.dianping.parrot.kit.album.widget.MediaGrid;
import com.dianping.parrot.kit.commons.BellEmotionKit;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.widget.fragment.CameraFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * RecyclerView adapter for album media items, with a capture entry.
 */
public class AlbumMediaAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> implements MediaGrid.OnMediaGridClickListener {

    /**
     * These view type codes are returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_CAPTURE = 1;
    private static final int VIEW_TYPE_MEDIA = 2;
    private CheckStateListener mCheckStateListener;
    private OnMediaClickListener mOnMediaClickListener;
    /**
     * Thumbnail size in pixels, computed once by getImageResize; 0 means it has not been computed
     * yet.
     */
    private int mImageResize;
    /**
     * Its layout manager must be a GridLayoutManager, because both refreshSelection and
     * getImageResize cast it.
     */
    private RecyclerView recyclerView;
    /**
     * Holds the selection that check marks show; setCheckStatus reads it and onCheckViewClicked
     * changes it.
     */
    private SelectedItemCollection selectedCollection;
    private int maxNum;

    public static ChangeQuickRedirect changeQuickRedirect;

    public AlbumMediaAdapter(Context context, Cursor c, SelectedItemCollection selectedItemCollection, RecyclerView recyclerView) {
        super(context, c);
        // When PatchProxy reports a redirect, the dispatched call replaces the body, and maxNum,
        // selectedCollection and recyclerView are not set.
        if (PatchProxy.isSupport(new Object[]{context, c, selectedItemCollection, recyclerView}, this, changeQuickRedirect, false, "174348a2e083a68c7dff50c24325a01d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, c, selectedItemCollection, recyclerView}, this, changeQuickRedirect, false, "174348a2e083a68c7dff50c24325a01d");
            return;
        }
        // onCheckViewClicked enforces this cap. The toast text there states the same limit of 9,
        // so the two must change together.
        maxNum = 9;
        this.selectedCollection = selectedItemCollection;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "feb22377e40c38d597965d46ea59f47b", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "feb22377e40c38d597965d46ea59f47b");
        }
        if (viewType == VIEW_TYPE_CAPTURE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_capture_item, parent, false);
            CaptureViewHolder holder = new CaptureViewHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "387c212488e2962d668e5f47a40ec73d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "387c212488e2962d668e5f47a40ec73d");
                        return;
                    }
                    // Opens the camera dialog on the hosting activity. mContext must be a
                    // FragmentActivity, or this cast throws ClassCastException.
                    new CameraFragment().show(((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction(), "camera");
                }
            });

            return holder;
        } else if (viewType == VIEW_TYPE_MEDIA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_grid_item, parent, false);
            MediaViewHolder holder = new MediaViewHolder(view);
            return holder;
        }

        // Reached only for a type other than the two above, and getItemViewType never returns one.
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{holder, cursor}, this, changeQuickRedirect, false, "4ffa9c366e9c5a172b26b6ff2f61def5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, cursor}, this, changeQuickRedirect, false, "4ffa9c366e9c5a172b26b6ff2f61def5");
            return;
        }
        // Capture rows need no binding, because their click handler was attached when the holder
        // was created.
        if (holder instanceof MediaViewHolder) {
            final MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            final Item item = Item.valueOf(cursor);
            // The thumbnail size and the holder are passed in before bindMedia. The holder later
            // comes back through onThumbnailClicked and onCheckViewClicked.
            mediaViewHolder.mMediaGrid.preBindMedia(new MediaGrid.PreBindInfo(getImageResize(
                    mediaViewHolder.mMediaGrid.getContext()), holder));
            mediaViewHolder.mMediaGrid.bindMedia(item);
            // The listener is set on every bind, so thumbnail and check clicks from recycled cells
            // also come back to this adapter.
            mediaViewHolder.mMediaGrid.setOnMediaGridClickListener(this);
            setCheckStatus(item, mediaViewHolder.mMediaGrid);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "9b14415a9c7d123361f0c1c5a58f7c06", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "9b14415a9c7d123361f0c1c5a58f7c06");
        }
        // Moves the adapter's shared cursor to the position so it can read that row;
        // item.isCapture then decides the type.
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        Item item = Item.valueOf(cursor);
        return !item.isCapture() ? VIEW_TYPE_MEDIA : VIEW_TYPE_CAPTURE;
    }

    private void setCheckStatus(Item item, MediaGrid mediaGrid) {
        if (PatchProxy.isSupport(new Object[]{item, mediaGrid}, this, changeQuickRedirect, false, "911018a958a9976405b66209549343e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item, mediaGrid}, this, changeQuickRedirect, false, "911018a958a9976405b66209549343e5");
            return;
        }
        // Both branches leave the check enabled, so unselected cells stay clickable even at the
        // limit; onCheckViewClicked enforces the limit instead.
        if (selectedCollection.isSelected(item)) {
            mediaGrid.setCheckEnabled(true);
            mediaGrid.setChecked(true);
        } else {
            mediaGrid.setCheckEnabled(true);
            mediaGrid.setChecked(false);
        }
    }

    @Override
    public void onThumbnailClicked(ImageView thumbnail, final Item item, RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{thumbnail, item, holder}, this, changeQuickRedirect, false, "aea3df18fb48c22e897baa2a9d2516e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{thumbnail, item, holder}, this, changeQuickRedirect, false, "aea3df18fb48c22e897baa2a9d2516e7");
            return;
        }
        if (mOnMediaClickListener != null) {
            // No album is passed here. The receiver gets the item and the holder's current adapter
            // position, which is RecyclerView.NO_POSITION (-1) if the holder is no longer in the
            // adapter.
            mOnMediaClickListener.onMediaClick(null, item, holder.getAdapterPosition());
        }
    }

    @Override
    public void onCheckViewClicked(CheckView checkView, Item item, RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{checkView, item, holder}, this, changeQuickRedirect, false, "85662e6208a730a90a39bd475f64796b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{checkView, item, holder}, this, changeQuickRedirect, false, "85662e6208a730a90a39bd475f64796b");
            return;
        }
        // This click toggles the item: a selected item is removed, and any other item is added
        // unless the count has already reached maxNum. With maxNum 9 and 9 items selected, a tenth
        // click shows the toast and returns before notifyCheckStateChanged, so nothing is rebound.
        if (selectedCollection.isSelected(item)) {
            selectedCollection.remove(item);
        } else {
            if (selectedCollection.count() >= maxNum) {
                Toast.makeText(checkView.getContext(), "最多选择9张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selectedCollection.add(item);
        }
        notifyCheckStateChanged();
    }

    private void notifyCheckStateChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b3ec7f53d37a873d3d1c43a5f892003", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b3ec7f53d37a873d3d1c43a5f892003");
            return;
        }
        // Rebinding all cells reruns setCheckStatus on every bound media cell, so check marks
        // match the collection before the listener reacts.
        notifyDataSetChanged();
        if (mCheckStateListener != null) {
            mCheckStateListener.onUpdate();
        }
    }

    public void registerCheckStateListener(CheckStateListener listener) {
        mCheckStateListener = listener;
    }

    public void unregisterCheckStateListener() {
        mCheckStateListener = null;
    }

    public void registerOnMediaClickListener(OnMediaClickListener listener) {
        mOnMediaClickListener = listener;
    }

    public void unregisterOnMediaClickListener() {
        mOnMediaClickListener = null;
    }

    /**
     * Refresh selection status of the currently visible images.
     */
    public void refreshSelection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc215a742a670561d972b4a8497dea69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc215a742a670561d972b4a8497dea69");
            return;
        }
        // Only on-screen positions are updated here; off-screen rows get the right state from
        // onBindViewHolder when they scroll into view.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        // -1 means no item is visible, for example when the cursor is empty.
        if (first == -1 || last == -1) {
            return;
        }
        Cursor cursor = getCursor();
        for (int i = first; i <= last; i++) {
            // This returns null for a position with no attached holder. Both null and capture
            // holders fail the instanceof check and are skipped.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder instanceof MediaViewHolder) {
                // Reuses the shared cursor; if the move fails, the row is skipped instead of
                // reading another row's data.
                if (cursor.moveToPosition(i)) {
                    MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
                    setCheckStatus(Item.valueOf(cursor), mediaViewHolder.mMediaGrid);
                }
            }
        }
    }

    private int getImageResize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f98802efde8fb68f107654feef4f1387", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f98802efde8fb68f107654feef4f1387");
        }
        // Computed only while the cache is 0. A result of 0, from a very narrow screen, would be
        // recomputed on every call.
        if (mImageResize == 0) {
            GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
            int spanCount = lm.getSpanCount();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Subtracts 4dp of spacing for each gap between columns, then uses half of one
            // column's width. Example: a 1080px screen with 4 spans and 4dp equal to 12px gives
            // 1080 - 36 = 1044, then 1044/4 = 261 by integer division, then 261 * 0.5 = 130.5,
            // cast down to 130.
            int availableWidth = screenWidth - BellEmotionKit.dip2px(4.0f) * (spanCount - 1);
            mImageResize = (int) (availableWidth / spanCount * 0.5);
        }
        return mImageResize;
    }

    /**
     * Called after each accepted selection change, once the list has been rebound.
     */
    public interface CheckStateListener {
        void onUpdate();
    }

    /**
     * The album argument is null when this is called from onThumbnailClicked.
     */
    public interface OnMediaClickListener {
        void onMediaClick(Album album, Item item, int adapterPosition);
    }

    private static class CaptureViewHolder extends RecyclerView.ViewHolder {
        private TextView mHint;

        public static ChangeQuickRedirect changeQuickRedirect;

        public CaptureViewHolder(View itemView) {
            super(itemView);
            mHint = (TextView) itemView.findViewById(R.id.hint);
        }
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        private MediaGrid mMediaGrid;
        public static ChangeQuickRedirect changeQuickRedirect;

        public MediaViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "01902c5a8c86baec76a42c4c8f8281ab", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "01902c5a8c86baec76a42c4c8f8281ab");
                return;
            }
            // The root of media_grid_item must itself be a MediaGrid, or this cast throws
            // ClassCastException.
            mMediaGrid = (MediaGrid) itemView;
            // Each cell gets the image loader from the BellKit singleton once, when its holder is
            // created.
            mMediaGrid.setImageLoader(BellKit.getInstance().getImageLoader());
        }
    }
}
