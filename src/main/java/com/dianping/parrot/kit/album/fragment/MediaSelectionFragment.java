/*
 * Shows device media in a three-column grid inside a dialog, lets the user tick items, and sends
 * the ticked items as image messages through the hosting activity's presenter. In
 * onActivityCreated it binds to the activity, which must supply the shared selection collection,
 * clears that selection and starts the album load. The first album row returned gets titled, and
 * its media reach the adapter through the cursor callbacks. Each selection change toggles the send
 * and preview buttons, preview opens a PreviewImageFragment over the selected paths, and tapping
 * the title shows an AlbumFragment.
 */
package com.dianping.parrot.kit.album.fragment;

import com.dianping.parrot.kit.R;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianping.parrot.kit.album.collection.AlbumCollection;
import com.dianping.parrot.kit.album.collection.AlbumMediaCollection;
import com.dianping.parrot.kit.album.collection.SelectedItemCollection;
import com.dianping.parrot.kit.album.entity.Album;
import com.dianping.parrot.kit.album.entity.Item;
import com.dianping.parrot.kit.album.widget.MediaGridInset;
import com.dianping.parrot.kit.commons.BellEmotionKit;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.mvp.IChatPresenter;
import com.dianping.parrot.kit.mvp.IView;
import com.dianping.parrot.kit.mvp.translator.ImageMessageTranslate;
import com.dianping.parrot.kit.widget.fragment.PreviewImageFragment;
import com.dianping.parrot.kit.widget.image.AlbumMediaAdapter;

import java.util.ArrayList;
import java.util.Vector;

public class MediaSelectionFragment extends DialogFragment implements
        AlbumCollection.AlbumCallbacks, AlbumMediaCollection.AlbumMediaCallbacks, AlbumMediaAdapter.CheckStateListener, AlbumMediaAdapter.OnMediaClickListener {

    /**
     * Argument key whose parcelable Album is handed to the outer click listener in onMediaClick in
     * place of the album the adapter reports.
     */
    public static final String EXTRA_ALBUM = "extra_album";
    private static String TAG = "MediaSelectionFragment";

    private AlbumCollection albumCollection;
    private AlbumMediaCollection mAlbumMediaCollection;
    private RecyclerView mRecyclerView;
    private AlbumMediaAdapter mAdapter;
    private AlbumMediaAdapter.OnMediaClickListener mOnMediaClickListener;
    /**
     * Set in onAttachData; every click handler and onUpdate read it, so they rely on
     * onActivityCreated having run first.
     */
    private SelectionProvider mSelectionProvider;
    private TextView tvTitle;
    private TextView tvPreview;
    private TextView tvSend;

    public interface SelectionProvider {
        SelectedItemCollection provideSelectedItemCollection();
    }

    public MediaSelectionFragment() {
        albumCollection = new AlbumCollection();
        mAlbumMediaCollection = new AlbumMediaCollection();
    }

    /**
     * tvTitle is assigned in onViewCreated, so this must only be called once the view exists.
     */
    public void setAlbum(Album album) {
        tvTitle.setText(album.getDisplayName());
        mAlbumMediaCollection.load(album);
    }

    /**
     * Fails fast with IllegalStateException unless the context supplies the selection; the click
     * listener is optional, and without it grid clicks are dropped in onMediaClick.
     */
    public void onAttachData(Context context) {
        if (!(context instanceof SelectionProvider)) {
            throw new IllegalStateException("Context must implement SelectionProvider.");
        }
        mSelectionProvider = (SelectionProvider) context;

        if (context instanceof AlbumMediaAdapter.OnMediaClickListener) {
            mOnMediaClickListener = (AlbumMediaAdapter.OnMediaClickListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.bell_left_jump);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_chatinput_album, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        view.findViewById(R.id.sendLayout).setVisibility(View.VISIBLE);
        tvSend = (TextView) view.findViewById(R.id.tvSend);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvPreview = (TextView) view.findViewById(R.id.tvAlbum);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an IView activity nothing is sent, but the dialog is still dismissed
                // below.
                if (getActivity() != null && getActivity() instanceof IView) {
                    IChatPresenter iChatPresenter = ((IView) getActivity()).getPresenter();
                    Vector<BaseMessage> vector = new Vector<>();
                    for (Item item : mSelectionProvider.provideSelectedItemCollection().asList()) {
                        try {
                            // Width and height are strings on Item, parsed here; for example
                            // "1080" and "1920" give translate(path, 1080, 1920), while a parse
                            // failure falls into the catch and the image is still sent with size 0
                            // by 0.
                            vector.add(ImageMessageTranslate.getInstance().translate(item.path, Integer.parseInt(item.getWidth()), Integer.parseInt(item.getHeight())));
                            Log.e(TAG, item.path);
                        } catch (Exception e) {
                            Log.e(TAG, item.toString() + " send exception");
                            vector.add(ImageMessageTranslate.getInstance().translate(item.path, 0, 0));
                        }
                    }
                    // All selected items go out in one call, in the order asList returns them.
                    iChatPresenter.sendMessages(vector);
                }
                dismissFragment();
            }
        });
        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> images = new ArrayList<>();
                for (Item item : mSelectionProvider.provideSelectedItemCollection().asList()) {
                    images.add(item.path);
                }
                // With an empty selection no preview is opened.
                if (images.size() == 0) return;
                PreviewImageFragment previewImageFragment = new PreviewImageFragment();
                Bundle data = new Bundle();
                // These keys are the arguments the preview reads; index 0 makes it start at the
                // first selected image.
                data.putBoolean("has_cancel_button", true);
                data.putStringArrayList("image_list", images);
                data.putInt("current_image_index", 0);
                previewImageFragment.setArguments(data);
                previewImageFragment.show(getFragmentManager().beginTransaction(), "image_preview");
            }
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFragment();
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumFragment fragment = new AlbumFragment();
                fragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "album");
            }
        });
    }

    public void dismissFragment() {
        dismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before anything below, since the selection provider is used to clear and share
        // the selection.
        onAttachData(getActivity());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The span count of 3 matches the GridLayoutManager above so the inset spacing lines up
        // with the columns; 4dp is converted to pixels for the current screen.
        int spanCount = 3;
        int spacing = BellEmotionKit.dip2px(4.0f);
        boolean includeEdge = false;
        mRecyclerView.addItemDecoration(
                new MediaGridInset(spanCount, spacing, includeEdge));


        // Both collections report back through this fragment's callbacks, so they are created with
        // it before any load is started.
        mAlbumMediaCollection.onCreate(getActivity(), this);
        albumCollection.onCreate(getActivity(), this);

        // init collection
        mSelectionProvider.provideSelectedItemCollection().clear();
        // Results arrive in onAlbumLoad, which then starts the media load for the first album.
        albumCollection.loadAlbums();

        // Built with a null cursor; rows appear once onAlbumMediaLoad hands over a cursor. It
        // shares the activity's selection collection, so ticks made in the grid are what send and
        // preview read.
        mAdapter = new AlbumMediaAdapter(getActivity(),
                null,
                mSelectionProvider.provideSelectedItemCollection(),
                mRecyclerView);
        mAdapter.registerCheckStateListener(this);
        mAdapter.registerOnMediaClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the media collection's work when the view goes away.
        mAlbumMediaCollection.onDestroy();
    }

    public void refreshMediaGrid() {
        mAdapter.notifyDataSetChanged();
    }

    public void refreshSelection() {
        mAdapter.refreshSelection();
    }

    /**
     * Called with the media cursor of the album passed to load, from either setAlbum or
     * onAlbumLoad.
     */
    @Override
    public void onAlbumMediaLoad(Cursor cursor) {
        mAdapter.changeCursor(cursor);
    }

    @Override
    public void onAlbumMediaReset() {
        mAdapter.swapCursor(null);
    }

    /**
     * Called by the adapter as its check-state listener; send and preview are enabled exactly when
     * at least one item is selected.
     */
    @Override
    public void onUpdate() {
        if (mSelectionProvider.provideSelectedItemCollection().isEmpty()) {
            tvSend.setEnabled(false);
            tvPreview.setEnabled(false);
        } else {
            tvSend.setEnabled(true);
            tvPreview.setEnabled(true);
        }

    }

    @Override
    public void onMediaClick(Album album, Item item, int adapterPosition) {
        if (mOnMediaClickListener != null) {
            // Forwards the album stored in the arguments rather than the album parameter; the item
            // and position pass through unchanged.
            mOnMediaClickListener.onMediaClick((Album) getArguments().getParcelable(EXTRA_ALBUM),
                    item, adapterPosition);
        }
    }


    @Override
    public void onAlbumLoad(Cursor cursor) {
        // The first row of the album cursor is taken as the album shown when the dialog opens.
        cursor.moveToFirst();
        Album album = Album.valueOf(cursor);
        tvTitle.setText(album.getDisplayName());
        mAlbumMediaCollection.load(album);


    }

    /**
     * Left empty, so nothing is cleared when the album cursor is reset.
     */
    @Override
    public void onAlbumReset() {

    }
}
