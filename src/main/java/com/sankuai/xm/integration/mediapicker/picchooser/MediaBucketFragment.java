/*
 * Shows the media picker's list of buckets and passes a tapped bucket on to the host
 * MediaPickActivity. Once the activity exists, onActivityCreated reads its MediaFilter, builds a
 * MediaCursorLoader with this fragment as its bucketListener, and starts the loader. The loaded
 * buckets arrive in onBucketsLoaded and are copied into BucketAdapter. getView stores each row's
 * bucket id and media type in a BucketViewHolder tag. onListItemClick reads that tag back to
 * choose which open method of the activity to call, passing a Bundle of bucket details.
 */
package com.sankuai.xm.integration.mediapicker.picchooser;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.integration.mediapicker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表界面
 */
public class MediaBucketFragment extends ListFragment implements MediaCursorLoader.BucketListener {

    /**
     * Passed to each PatchProxy.isSupport guard below. When that check returns true, the method
     * body is skipped and the call goes through PatchProxy.accessDispatch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onActivityCreated from the host activity. It supplies the screen title, the title
     * sent for bucket type 2, and the loader's filter.
     */
    private MediaFilter mediaFilter;
    private MediaPickActivity activity;

    /**
     * A new instance is created on every onActivityCreated call; the fragment registers itself on
     * the loader so buckets reach onBucketsLoaded.
     */
    private MediaCursorLoader cursorLoader;
    /**
     * Created only once per fragment instance, because of the null check in onActivityCreated.
     */
    private BucketAdapter bucketAdapter;

    /**
     * A public no-argument constructor, which the fragment framework needs in order to recreate
     * the fragment.
     */
    public MediaBucketFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "346ed7b428da7de4ddbc16b6411e181f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "346ed7b428da7de4ddbc16b6411e181f", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d5f8026f68fc59aabf9e160673de3bbd", 6917529027641081856L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d5f8026f68fc59aabf9e160673de3bbd", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onActivityCreated(savedInstanceState);
            // The cast requires the host to be a MediaPickActivity; any other host throws
            // ClassCastException here.
            activity = (MediaPickActivity) getActivity();
            mediaFilter = activity.getMediaFilter();
            activity.setTitle(mediaFilter.getTitle());

            this.cursorLoader = new MediaCursorLoader(getContext(), getLoaderManager(), mediaFilter);
            // Set before initLoader runs, so the loader already has a listener to report buckets
            // to.
            this.cursorLoader.bucketListener = this;
            MediaCursorLoader loader = this.cursorLoader;
            // Starts loading with loader id -1, no arguments, and the MediaCursorLoader itself as
            // the LoaderCallbacks. This guard checks MediaCursorLoader's changeQuickRedirect
            // rather than this fragment's.
            if (PatchProxy.isSupport(new Object[0], loader, MediaCursorLoader.changeQuickRedirect, false, "53b2a919e6243670177091d3ab5333df", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], loader, MediaCursorLoader.changeQuickRedirect, false, "53b2a919e6243670177091d3ab5333df", new Class[0], Void.TYPE);
            } else {
                try {
                    // If the LoaderManager already holds a loader with id -1, initLoader reuses it
                    // instead of creating a new one.
                    loader.loaderManager.initLoader(-1, null, loader);
                } catch (Exception e) {
                    // A failure here is only printed; no buckets are delivered and the list stays
                    // empty.
                    e.printStackTrace();
                }
            }

            // Because of this check, a repeated onActivityCreated keeps the current adapter and
            // its rows instead of starting from an empty list.
            if (bucketAdapter == null) {
                bucketAdapter = new BucketAdapter(getActivity());
                setListAdapter(bucketAdapter);
            }
            ((MediaPickActivity) getActivity()).showBackButton(false);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3a93c46e828583130af8ac5a0903b03", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3a93c46e828583130af8ac5a0903b03", new Class[0], Void.TYPE);
        } else {
            super.onStart();
        }
    }

    /**
     * Reads the BucketViewHolder that getView attached to the row. mediaType 1 opens the video
     * bucket, titled with the all-videos string. mediaType 0 opens an image bucket with its id and
     * displayed name. mediaType 2 opens the first bucket, titled with the filter's title. Any
     * other value does nothing.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{l, v, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "f52a469414f8bc3829b5326d2eaf691e", 6917529027641081856L, new Class[]{ListView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l, v, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "f52a469414f8bc3829b5326d2eaf691e", new Class[]{ListView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            BucketViewHolder holder = (BucketViewHolder) v.getTag();
            if (holder.mediaType == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("bucketName", getResources().getString(R.string.xm_sdk_media_title_all_video));
                ((MediaPickActivity) getActivity()).openVideoBucket(bundle);
            } else if (holder.mediaType == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("bucketId", holder.bucketId);
                // The name is taken from the row's TextView, which holds the bucketName that
                // getView last bound.
                bundle.putString("bucketName", holder.nameView.getText().toString());
                ((MediaPickActivity) getActivity()).openImageBucket(bundle);
            } else if (holder.mediaType == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("bucketName", mediaFilter.getTitle());
                ((MediaPickActivity) getActivity()).openFirstBucket(bundle);
            }
        }
    }

    /**
     * Loader callback that replaces every row with the loaded list. It needs bucketAdapter to
     * exist already; if it is still null, this throws NullPointerException.
     */
    @Override
    public final void onBucketsLoaded(List<BucketMediaItem> listBucket) {
        if (PatchProxy.isSupport(new Object[]{listBucket}, this, changeQuickRedirect, false, "65c7f7e0c4dbaa0203ef1b32932abde9", 6917529027641081856L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listBucket}, this, changeQuickRedirect, false, "65c7f7e0c4dbaa0203ef1b32932abde9", new Class[]{List.class}, Void.TYPE);
        } else {
            bucketAdapter.updateData(listBucket);
        }
    }

    /**
     * Keeps its own list of rows; updateData copies the given elements into it. Later changes to
     * the caller's list therefore do not show until the next updateData call.
     */
    private final class BucketAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Starts empty in the constructor; after that, only updateData clears and refills it.
         */
        List<BucketMediaItem> mediaList;
        /**
         * Used to get the LayoutInflater for new rows.
         */
        private Context context;

        private BucketAdapter(Context context) {
            if (PatchProxy.isSupport(new Object[]{MediaBucketFragment.this, context}, this, changeQuickRedirect, false, "77f01f604cc5e7143164d155cf1c25f8", 6917529027641081856L, new Class[]{MediaBucketFragment.class, Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{MediaBucketFragment.this, context}, this, changeQuickRedirect, false, "77f01f604cc5e7143164d155cf1c25f8", new Class[]{MediaBucketFragment.class, Context.class}, Void.TYPE);
            } else {
                mediaList = new ArrayList<>();
                this.context = context;
            }
        }

        @Override
        public final int getCount() {
            // The row count is simply the size of mediaList.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc0c14baf6dcd0eca87deba817d56cfe", 6917529027641081856L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc0c14baf6dcd0eca87deba817d56cfe", new Class[0], Integer.TYPE)).intValue() : mediaList.size();
        }


        @Override
        public final Object getItem(int position) {
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "ae7ac6b4d4f415e6ab52ad82029e64ab", 6917529027641081856L, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "ae7ac6b4d4f415e6ab52ad82029e64ab", new Class[]{Integer.TYPE}, Object.class) : mediaList.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position doubles as the id, so a bucket's id changes whenever updateData
            // reorders the list.
            return (long) position;
        }

        /**
         * Follows the view-holder pattern: new rows are inflated once and their child views cached
         * in the tag, while recycled rows reuse the cached holder.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "e7637e7c15f15f58976ee59cd69e0cd1", 6917529027641081856L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "e7637e7c15f15f58976ee59cd69e0cd1", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            } else {
                BucketViewHolder holder;
                if (convertView == null) {
                    holder = new BucketViewHolder();
                    // Inflated with a null parent, so the layout_ parameters on the layout's root
                    // element are ignored.
                    convertView = LayoutInflater.from(context).inflate(R.layout.xm_sdk_chooser_imagebucket_listitem, null);
                    holder.coverView = convertView.findViewById(R.id.bucket_cover);
                    holder.nameView = (TextView) convertView.findViewById(R.id.bucket_name);
                    holder.countView = (TextView) convertView.findViewById(R.id.image_count);
                    convertView.setTag(holder);
                } else {
                    // Every holder field is overwritten below, so nothing from the bucket this
                    // view showed before remains.
                    holder = (BucketViewHolder) convertView.getTag();
                }

                BucketMediaItem bucket = mediaList.get(position);
                holder.bucketId = bucket.bucketId;
                holder.nameView.setText(bucket.bucketName);
                // The count is shown in parentheses; for example, a count of 12 shows as "(12)".
                holder.countView.setText("(" + bucket.count + ")");
                // Kept on the holder so onListItemClick can get the bucket id and type from the
                // clicked view alone.
                holder.mediaType = bucket.mediaType;
                // Loads the cover from the bucket's mediaUri; the default image is shown while
                // loading and if loading fails.
                ImageLoader.load(bucket.mediaUri)
                        .scaleType(1)
                        .placeholder(R.drawable.xm_sdk_img_default)
                        .error(R.drawable.xm_sdk_img_default)
                        .into(holder.coverView);

                return convertView;
            }
        }

        /**
         * Clears the rows and then copies in the new ones, treating a null list as empty.
         * notifyDataSetChanged makes the ListView query getCount and getView again.
         */
        void updateData(List<BucketMediaItem> bucketList) {
            if (PatchProxy.isSupport(new Object[]{bucketList}, this, changeQuickRedirect, false, "6a2b7509dc445c1a90a18feb2ec86468", 6917529027641081856L, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bucketList}, this, changeQuickRedirect, false, "6a2b7509dc445c1a90a18feb2ec86468", new Class[]{List.class}, Void.TYPE);
            } else {
                mediaList.clear();
                if (bucketList != null) {
                    mediaList.addAll(bucketList);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds a row's cached child views plus the bucket id and media type last bound to it. It is
     * stored as the row view's tag.
     */
    public static final class BucketViewHolder {
        public View coverView;
        public TextView nameView;
        public TextView countView;
        public String bucketId;
        public int mediaType;
    }
}
