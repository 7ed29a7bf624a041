/*
 * Shows albums from a Cursor as a RecyclerView list, each row with a cover image and a label of
 * name plus item count. onCreateViewHolder inflates a row and makes the adapter itself that row's
 * click handler. onBindViewHolder turns the cursor's current row into an Album, fills the views
 * and stores the Album as the row view's tag. onClick reads that tag back and passes it to the
 * OnItemClickListener. The constructor and each overridden method first check PatchProxy, and when
 * a redirect applies they hand the call to accessDispatch instead of running their own body.
 */
package com.dianping.parrot.kit.widget.image;

import com.dianping.parrot.kit.R;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.parrot.kit.adapter.CursorRecyclerViewAdapter;
import com.dianping.parrot.kit.album.entity.Album;
import com.dianping.parrot.kit.commons.interfaces.IImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlbumAdapter extends CursorRecyclerViewAdapter<AlbumAdapter.AlbumHolder> implements View.OnClickListener {

    public Context context;
    /**
     * Optional; when null, rows are bound without loading any cover image.
     */
    public IImageLoader imageLoader;
    public OnItemClickListener listener;
    public static ChangeQuickRedirect changeQuickRedirect;

    public AlbumAdapter(Context context, Cursor c, IImageLoader imageLoader) {
        super(context, c);
        // When PatchProxy reports a redirect, the dispatched call replaces the assignments below,
        // so context and imageLoader stay null.
        if (PatchProxy.isSupport(new Object[]{context, c, imageLoader}, this, changeQuickRedirect, false, "f2f4cc9650b9bb58afb199ed7feec463", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, c, imageLoader}, this, changeQuickRedirect, false, "f2f4cc9650b9bb58afb199ed7feec463");
            return;
        }
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{holder, cursor}, this, changeQuickRedirect, false, "46e743bafaed22a27c4c0d0bcc8c1263", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, cursor}, this, changeQuickRedirect, false, "46e743bafaed22a27c4c0d0bcc8c1263");
            return;
        }
        Album album = Album.valueOf(cursor);
        // The label is the display name followed by the count in parentheses, e.g. an album named
        // Camera with 12 items shows Camera(12).
        holder.tvName.setText(album.getDisplayName() + "(" + album.getCount() + ")");
        if (imageLoader != null) {
            imageLoader.loadImage(context, holder.album, album.getCoverPath());
        }
        // The tag ties the recycled row view to the album it now shows. onClick depends on it, and
        // each rebind overwrites it, so a click reports the album bound last.
        holder.itemView.setTag(album);
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "1143344ac8279dd93b3587932826463c", 4611686018427387904L)) {
            return (AlbumHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "1143344ac8279dd93b3587932826463c");
        }
        // Updates the inherited mContext from the parent view each time a row is created.
        mContext = parent.getContext();
        AlbumHolder holder = new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_cover, parent, false));
        // One adapter instance handles clicks for every row and tells them apart only by the
        // view's tag.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "86b7d731015a20b1e09d60f81694696a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "86b7d731015a20b1e09d60f81694696a");
            return;
        }
        // Clicks made before a listener is set are dropped. A row that was never bound has no tag,
        // so it would report a null Album.
        if (listener != null) {
            listener.onItemClick(v, (Album) v.getTag());
        }
    }

    /**
     * Keeps one row's cover and name views so that binding does not look them up again.
     */
    static class AlbumHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView album;
        private TextView tvName;

        public AlbumHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "d87903b84d047464eefe310ce7312758", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "d87903b84d047464eefe310ce7312758");
                return;
            }
            this.album = (ImageView) itemView.findViewById(R.id.album);
            this.tvName = (TextView) itemView.findViewById(R.id.tvName);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Album item);
    }
}
