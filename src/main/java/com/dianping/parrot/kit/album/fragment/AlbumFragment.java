/*
 * Shows the device's media albums in a dialog as a vertical list. Picking one closes the dialog
 * and hands that album to the fragment tagged "media", if there is one. The cancel view only
 * closes the dialog. An AlbumCollection is made in the constructor, bound in onCreate and started
 * in onCreateView, and it returns its result through onAlbumLoad. Its state goes out in
 * onSaveInstanceState and comes back in onCreate.
 */
package com.dianping.parrot.kit.album.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.parrot.kit.R;
import com.dianping.parrot.kit.album.collection.AlbumCollection;
import com.dianping.parrot.kit.album.entity.Album;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.widget.image.AlbumAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 相册 Fragment
 */
public class AlbumFragment extends DialogFragment implements View.OnClickListener, AlbumCollection.AlbumCallbacks, AlbumAdapter.OnItemClickListener {
    /**
     * Handed to every PatchProxy check at the top of each method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private AlbumCollection albumCollection;//在 onRestoreInstanceState负责status恢复
    public AlbumAdapter albumAdapter;
    public RecyclerView rcAlbum;

    public AlbumFragment() {
        // If PatchProxy.isSupport reports a replacement for this method, accessDispatch runs in
        // its place and the normal body is skipped, here including the creation of
        // albumCollection.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fbfcb5ed345fdf4ebbfea92e847eaf5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fbfcb5ed345fdf4ebbfea92e847eaf5");
            return;
        }
        albumCollection = new AlbumCollection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "01398d945df2f6b5c4c0d194bb3c6fe1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "01398d945df2f6b5c4c0d194bb3c6fe1");
            return;
        }
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.bell_camera_jump);
        // Registers this fragment for the collection's callbacks. This must run before loadAlbums
        // is called in onCreateView.
        albumCollection.onCreate(getActivity(), this);
        // savedInstanceState is null on a first launch. The collection receives it as is.
        albumCollection.onRestoreInstanceState(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "79454c437221cdd217f6f3b12b45a10a", 4611686018427387904L)) {
            // The replacement's return value is used as the fragment's view.
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "79454c437221cdd217f6f3b12b45a10a");
        }
        View view = inflater.inflate(R.layout.layout_chatinput_album, container, false);
        rcAlbum = (RecyclerView) view.findViewById(R.id.recycler);
        View viewCancel = view.findViewById(R.id.tvCancel);
        viewCancel.setOnClickListener(this);
        View im = view.findViewById(R.id.imArr);
        // The arrow view in the shared layout stays hidden in this dialog.
        im.setVisibility(View.GONE);
        rcAlbum.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rcAlbum.setHasFixedSize(true);
        // Called only after rcAlbum has been assigned, because onAlbumLoad puts the adapter on
        // rcAlbum.
        albumCollection.loadAlbums();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "bb783bca33a8a51c337a841ab0f294c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "bb783bca33a8a51c337a841ab0f294c1");
            return;
        }
        super.onSaveInstanceState(outState);
        // Saves the collection's state so that onCreate can give it back on re-creation.
        albumCollection.onSaveInstanceState(outState);
    }

    @Override
    public void onAlbumLoad(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, "e43a3d33e96f025823a0f8f1dc338ce8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, "e43a3d33e96f025823a0f8f1dc338ce8");
            return;
        }
        // Each load builds a new adapter over the given cursor, replacing any earlier one. Images
        // come from the loader held by the BellKit singleton.
        albumAdapter = new AlbumAdapter(getActivity(), cursor, BellKit.getInstance().getImageLoader());
        albumAdapter.setOnItemClickListener(this);
        rcAlbum.setAdapter(albumAdapter);
    }

    /**
     * Nothing is cleared here, so the adapter set in onAlbumLoad stays attached to the list.
     */
    @Override
    public void onAlbumReset() {
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8052700433787193e5e8a8d9ea3fb8b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8052700433787193e5e8a8d9ea3fb8b2");
            return;
        }
        // Only the cancel view registers this listener, so any click here closes the dialog.
        dismiss();
    }

    @Override
    public void onItemClick(View v, Album album) {
        if (PatchProxy.isSupport(new Object[]{v, album}, this, changeQuickRedirect, false, "385fad2bbe6bc6df4f48d1a82ceb2e28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v, album}, this, changeQuickRedirect, false, "385fad2bbe6bc6df4f48d1a82ceb2e28");
            return;
        }
        // The dialog closes first. If no fragment is tagged "media", the chosen album is not
        // passed on.
        dismiss();
        // The cast requires the fragment tagged "media" to be a MediaSelectionFragment.
        MediaSelectionFragment mediaSelectionFragment = (MediaSelectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag("media");
        if (mediaSelectionFragment != null) {
            mediaSelectionFragment.setAlbum(album);
        }
    }
}
