/*
 * Shows a grid of images and videos for a picker screen and keeps the set of URIs the user has
 * checked. The media comes from MediaPickLoader (sourceType -2 for everything, -1 for one bucket)
 * or from lists the hosting MediaPickActivity already holds (4 for images, 5 for videos).
 * selectedUris is the state shared by the grid, the bottom panel buttons and the preview, editor
 * and video screens: it goes out in intent extras and is replaced or narrowed by their results in
 * onActivityResult. Lifecycle order matters: setSourceType before onCreate, views in onCreateView,
 * listeners in onViewCreated, then the adapter is built and loading starts in onActivityCreated.
 */
package com.sankuai.xm.integration.mediapicker.picchooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ActivityUtil2;
import com.sankuai.xm.base.util.DensityUtil2;
import com.sankuai.xm.base.util.FileExtensionUtil;
import com.sankuai.xm.base.util.FileUtils2;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.base.util.UriPathUtil;
import com.sankuai.xm.integration.ProxyManager;
import com.sankuai.xm.integration.imageloader.ImageLoader2;
import com.sankuai.xm.integration.mediaeditor.EditorIntentFactory;
import com.sankuai.xm.integration.mediapicker.R;
import com.sankuai.xm.integration.mediapicker.picchooser.utils.PickerExtraKeys;
import com.sankuai.xm.integration.mediapicker.picchooser.utils.StatisticsButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the media grid and bottom panel; it also serves as the loader callback and receives
 * the adapter's tap and check events.
 */
public class MediaGridFragment extends Fragment implements View.OnClickListener, MediaPickLoader.MediaCallback {
    /**
     * Redirect hook read by every PatchProxy.isSupport guard in this class; while it does not
     * report support, each method runs its own body.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Grid bound to MediaGridAdapter in onActivityCreated; showEmptyMessage also reads its empty
     * view.
     */
    private GridView gridView;
    /**
     * 预览按钮
     */
    private TextView previewView;

    /**
     * 发送按钮
     */
    private StatisticsButton pickButton;

    /**
     * 编辑按钮
     */
    private StatisticsButton editButton;

    /**
     * 已选图片数
     */
    private TextView selectedCountView;

    /**
     * 原图复选框
     */
    private CheckBox originalImageBox;

    /**
     * 预览发送面板
     */
    private View panelView;

    /**
     * Read from the activity intent's "plainMode" extra (default false). When true, checkboxes and
     * the panel are hidden and tapping an item returns it at once.
     */
    private boolean plainMode;

    /**
     * 图片加载
     */
    private MediaPickLoader mediaLoader;
    /**
     * Only read from arguments for sourceType -1 and passed to loadBucket; saved and restored
     * through the instance state bundle.
     */
    private String bucketId;
    private String bucketName;

    /**
     * Created in onActivityCreated, so any method that touches it must run after that point.
     */
    private MediaGridAdapter adapter;

    /**
     * URIs the user has checked, in the order they were added. Its first element becomes the send
     * intent's data and the editor's input, and preview results replace the whole list.
     */
    private ArrayList<Uri> selectedUris;
    /**
     * Full list used to turn a grid position into an index for the preview. It comes from
     * onMediaBatchLoaded for loader sources and from getAllItems for sourceType 4; it stays null
     * for sourceType 5.
     */
    private List<MediaItem> mediaList;

    /**
     * Hosting activity, cast in onCreate; the fragment throws a ClassCastException if it is
     * attached to any other activity type.
     */
    private MediaPickActivity pickActivity;
    /**
     * Selection limits from the activity. Each checkX call returning true means the pick is
     * refused.
     */
    private MediaFilter pickConfig;

    /**
     * 页面类型：-2、-1 时由加载器读取数据，4、5 时使用页面提供的数据
     */
    private int sourceType;

    /**
     * Starts with an empty selection and sourceType 0; a value of 0 matches no branch in onCreate
     * or onActivityCreated, so nothing loads unless setSourceType ran first.
     */
    public MediaGridFragment() {
        // When PatchProxy.isSupport reports a redirect, the call goes to accessDispatch and the
        // body below is skipped; the same guard opens most methods here.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "9d5fe58b6572010f131ecab0b57470e7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "9d5fe58b6572010f131ecab0b57470e7");
            return;
        }
        selectedUris = new ArrayList<>();
        sourceType = 0;
    }

    /**
     * Must be called before onCreate, because onCreate and onActivityCreated choose where the data
     * comes from by this value.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Resolves the activity and its filter, then sets up the data source for the current
     * sourceType and registers this fragment as the loader callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, "dffba4ab779fa8f23d93995a514303fe", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, "dffba4ab779fa8f23d93995a514303fe");
            return;
        }
        super.onCreate(savedInstanceState);
        pickActivity = (MediaPickActivity) getActivity();
        pickConfig = pickActivity.getMediaFilter();
        // Read here rather than in onActivityCreated, but used there and in onMediaItemClick.
        plainMode = getActivity().getIntent().getBooleanExtra("plainMode", false);
        // 初始化图片加载工具
        if (sourceType == -2) {
            // All-media mode builds a loader but reads no bucket arguments.
            mediaLoader = new MediaPickLoader(getContext(), getLoaderManager(), pickConfig);
        } else if (sourceType == -1) {
            bucketId = getArguments().getString("bucketId");
            bucketName = getArguments().getString("bucketName");
            // An empty id or name is reported to the activity, yet the loader is still built for
            // the bucket id.
            if (TextUtils.isEmpty(bucketId) || TextUtils.isEmpty(bucketName)) {
                ((MediaPickActivity) getActivity()).handleInvalidBucket();
            }
            mediaLoader = new MediaPickLoader(getContext(), getLoaderManager(), pickConfig);
        } else if (sourceType == 4) {
            // For types 4 and 5 only the title is needed, because the items come from the activity
            // and no loader is created.
            bucketName = getArguments().getString("bucketName");
        } else if (sourceType == 5) {
            bucketName = getArguments().getString("bucketName");
        }


        // Values saved in onSaveInstanceState override the ones taken from the arguments above.
        if (null != savedInstanceState) {
            bucketId = savedInstanceState.getString("bucketId");
            bucketName = savedInstanceState.getString("bucketName");
        }

        // mediaLoader is null for sourceType 4 and 5, so those modes never receive onMediaLoaded
        // calls.
        if (null != mediaLoader) {
            mediaLoader.setCallback(this);
        }
    }

    /**
     * Inflates the grid layout, keeps references to the panel views and lays out the preview link
     * and the original image checkbox.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect, false, "c1d16e4d7285e67cf238a732b14b4add", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect, false, "c1d16e4d7285e67cf238a732b14b4add");
        }
        // Inflating with a null parent means the root's layout params from XML are not applied
        // against the container.
        View contentView = inflater.inflate(R.layout.xm_sdk_chooser_fragment_image_grid, null);
        gridView = (GridView) contentView.findViewById(R.id.gridview);
        previewView = (TextView) contentView.findViewById(R.id.preview);
        pickButton = (StatisticsButton) contentView.findViewById(R.id.pick);
        editButton = (StatisticsButton) contentView.findViewById(R.id.edit);
        selectedCountView = (TextView) contentView.findViewById(R.id.selected_num);
        originalImageBox = (CheckBox) contentView.findViewById(R.id.original_image);
        panelView = contentView.findViewById(R.id.panel);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) originalImageBox.getLayoutParams();
        // The preview link is shown only when a media editor proxy is registered. In that case the
        // checkbox gets an 18dp left margin so it sits beside the link; otherwise the margin is 0.
        if ((EditorIntentFactory) ProxyManager.getProxy("Proxy_MediaEditor") != null) {
            previewView.setVisibility(View.VISIBLE);
            layoutParams.leftMargin = DensityUtil2.dp2px(getContext(), 18.0F);
        } else {
            previewView.setVisibility(View.GONE);
            layoutParams.leftMargin = 0;
        }
        originalImageBox.setLayoutParams(layoutParams);
        return contentView;
    }

    /**
     * Sets the title, puts the activity in grid mode, shows the progress view and wires the panel
     * listeners before the adapter exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeRedirect, false, "9d9699b731941b636b11257c30eb535c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeRedirect, false, "9d9699b731941b636b11257c30eb535c");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // All-media mode uses the filter's title; every other mode uses the bucket name found in
        // onCreate.
        if (sourceType == -2) {
            pickActivity.setTitle(pickConfig.getTitle());
        } else {
            pickActivity.setTitle(bucketName);
        }
        ((MediaPickActivity) getActivity()).setGridMode(true);
        // 根据加载情况先初始化状态，再显示图片
        setLoadingDone(false);
        // Prepares the empty text in advance; while the progress view is visible it stays behind
        // it.
        showEmptyMessage(R.string.xm_sdk_media_image_not_found);

        previewView.setOnClickListener(this);
        pickButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        // Colors the original image label by its checked state, but only while nothing is
        // selected; with a selection, updateButtonStates always uses the enabled color.
        originalImageBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "d3e825fd04917b0d514d5ee35d1d71ab", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "d3e825fd04917b0d514d5ee35d1d71ab");
                    return;
                }

                // With a selection the label is already enabled, so a toggle needs no color
                // change.
                if (selectedUris.size() == 0) {
                    if (isChecked) {
                        originalImageBox.setTextColor(getResources().getColor(R.color.xm_sdk_media_main_style_font_color));
                    } else {
                        originalImageBox.setTextColor(getResources().getColor(R.color.xm_sdk_media_main_style_font_color_disable));
                    }
                }
            }
        });

        // Sets the first panel state from the initial, usually empty, selection.
        updateButtonStates();
    }

    /**
     * Builds the adapter and starts loading or filling data, which needs the views from
     * onCreateView and the source set in onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, "13e1f7057c5d4fe013a4e8f0b534ca92", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, "13e1f7057c5d4fe013a4e8f0b534ca92");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The adapter is an inner class, so it reads selectedUris and calls back into this
        // fragment for clicks and checks.
        adapter = new MediaGridAdapter(getActivity());
        // Plain mode hides the per-item checkboxes and the whole send panel, because a tap returns
        // a result directly.
        if (plainMode) {
            adapter.setCheckBoxVisible(false);
            panelView.setVisibility(View.GONE);
        }
        gridView.setAdapter(adapter);

        // Loader modes finish asynchronously through onMediaLoaded; the activity-fed modes below
        // hide the progress view and fill the adapter right away.
        if (mediaLoader != null && sourceType == -2) {
            mediaLoader.loadAll();
        } else if (mediaLoader != null && sourceType == -1) {
            mediaLoader.loadBucket(bucketId);
        } else if (sourceType == 4) {
            // mediaList gets every item while the grid shows only images, so tapped positions are
            // remapped in onMediaItemClick.
            setLoadingDone(true);
            mediaList = ((MediaPickActivity) getActivity()).getAllItems();
            adapter.setItems(((MediaPickActivity) getActivity()).getImageItems());
        } else if (sourceType == 5) {
            setLoadingDone(true);
            adapter.setItems(((MediaPickActivity) getActivity()).getVideoItems());
        }
    }

    /**
     * Handles the three panel buttons; each relies on the enable rules in updateButtonStates for a
     * non-empty selection.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, "f64d6910a7590b59b53d6437331e694f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, "f64d6910a7590b59b53d6437331e694f");
            return;
        }
        // Both branches open the preview at index 0 of the current selection.
        if (v.getId() == R.id.preview) {
            if (selectedUris.size() == 1) {

                openPreview(0);
            } else {
                openPreview(0);
            }
        } else if (v.getId() == R.id.pick) {
            ((MediaPickActivity) getActivity()).returnResult(buildSendIntent());
        } else if (v.getId() == R.id.edit) {
            // The edit button is enabled only when exactly one non-GIF item is selected, so index
            // 0 is that item.
            editImage(selectedUris.get(0));
        }
    }

    /**
     * 编辑图片
     *
     * @param uri 原图URI
     */
    private void editImage(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeRedirect, false, "8339ec2bbb5e605a01b0e382df53eec9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeRedirect, false, "8339ec2bbb5e605a01b0e382df53eec9");
            return;
        }

        // Without an editor proxy the tap does nothing.
        EditorIntentFactory factory = (EditorIntentFactory) ProxyManager.getProxy("Proxy_MediaEditor");
        if (factory == null) {
            return;
        }

        FragmentActivity activity = getActivity();
        // An invalid activity shows the open-failed toast instead of starting the editor.
        if (!ActivityUtil2.isActivityValid(activity)) {
            ToastUtils.show(activity, R.string.xm_sdk_video_pre_open_fail);
            return;
        }

        // The editor gets the URI, the send label resource id as its action name and the current
        // original image flag.
        Intent intent = factory.getEditorIntent(getActivity());
        intent.putExtra("input_uri", uri);
        intent.putExtra("action_name", R.string.xm_sdk_btn_send);
        intent.putExtra(PickerExtraKeys.ORIGINAL_IMAGE, originalImageBox.isChecked());

        // Checks that some activity can handle the intent first, so startActivityForResult is not
        // called with an intent nothing resolves.
        if (ActivityUtil2.isIntentResolvable(activity, intent)) {
            startActivityForResult(intent, 2);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            ToastUtils.show(activity, R.string.xm_sdk_video_pre_open_fail);
        }
    }

    /**
     * Opens the preview on the current selection only, starting at the given index; the result
     * arrives as request code 1.
     */
    private void openPreview(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeRedirect, false, "c3f57b5560f7952b46dfd85c468b10d3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeRedirect, false, "c3f57b5560f7952b46dfd85c468b10d3");
            return;
        }

        EditorIntentFactory factory = (EditorIntentFactory) ProxyManager.getProxy("Proxy_MediaEditor");
        if (factory == null) {
            return;
        }

        Intent previewIntent = factory.getPreviewIntent(getActivity());
        // The preview gets the whole selection list plus the maximum count, so it can change the
        // selection and send back a new list in EXTRA_STREAM.
        previewIntent.putParcelableArrayListExtra("selectUris", selectedUris);
        previewIntent.putExtra("fromPreview", true);
        previewIntent.putExtra(PickerExtraKeys.ORIGINAL_IMAGE, originalImageBox.isChecked());
        previewIntent.putExtra("limit", pickConfig.maxSelectSize);
        previewIntent.putExtra("position", position);
        startActivityForResult(previewIntent, 1);
    }


    /**
     * Opens the preview from a tapped grid item rather than from the selection, also using request
     * code 1 so the same result handling applies.
     */
    private void openBucketPreview(int position, String displayName) {

        if (PatchProxy.isSupport(new Object[]{position, displayName}, this, changeRedirect, false, "c7af9f718bcf8452fd4516b40cdb848f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{position, displayName}, this, changeRedirect, false, "c7af9f718bcf8452fd4516b40cdb848f");
            return;
        }

        EditorIntentFactory factory = (EditorIntentFactory) ProxyManager.getProxy("Proxy_MediaEditor");
        if (factory == null) {
            return;
        }

        Intent previewIntent = factory.getPreviewIntent(getActivity());
        previewIntent.putParcelableArrayListExtra("selectUris", selectedUris);
        // fromPreview false tells the preview it was opened from a grid item; openPreview sends
        // true.
        previewIntent.putExtra("fromPreview", false);
        previewIntent.putExtra(PickerExtraKeys.ORIGINAL_IMAGE, originalImageBox.isChecked());
        // The tapped item's displayName is sent under the "bucketId" key, and sourceType under
        // "currentId".
        previewIntent.putExtra("bucketId", displayName);
        previewIntent.putExtra("position", position);
        previewIntent.putExtra("currentId", sourceType);
        previewIntent.putExtra("limit", pickConfig.maxSelectSize);
        startActivityForResult(previewIntent, 1);


    }

    /**
     * Opens a single video through the editor factory's editor intent with request code 3; a
     * RESULT_OK result is returned to the activity unchanged.
     */
    private void openVideoPreview(MediaItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeRedirect, false, "613846a201e0258420a7304dd438ad36", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeRedirect, false, "613846a201e0258420a7304dd438ad36");
            return;
        }

        EditorIntentFactory factory = (EditorIntentFactory) ProxyManager.getProxy("Proxy_MediaEditor");
        if (factory == null) {
            return;
        }

        // The item's fields go in under these extra keys exactly as written: dateModified under
        // "duration" and duration under "size".
        Intent previewIntent = factory.getEditorIntent(getActivity());
        previewIntent.putExtra("videoUri", item.uri);
        previewIntent.putExtra("videoPath", item.path);
        previewIntent.putExtra("duration", item.dateModified);
        previewIntent.putExtra("size", item.duration);
        startActivityForResult(previewIntent, 3);
    }

    /**
     * 构建发送Intent
     */
    private Intent buildSendIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "17b687ba9223adc5917d015e09780c00", 6917529027641081856L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "17b687ba9223adc5917d015e09780c00");
        }
        Intent intent = new Intent();
        intent.setDataAndType(selectedUris.get(0), "image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedUris);
        intent.putExtra(PickerExtraKeys.ORIGINAL_IMAGE, originalImageBox.isChecked());
        return intent;
    }

    /**
     * 图片点击事件
     */
    public void onMediaItemClick(View v, final int position, final MediaItem item) {
        if (PatchProxy.isSupport(new Object[]{v, Integer.valueOf(position), item}, this, changeRedirect, false, "23bfd25879cdddc8d5909f830c8e724a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{v, Integer.valueOf(position), item}, this, changeRedirect, false, "23bfd25879cdddc8d5909f830c8e724a");
            return;
        }

        // A tap is ignored when any filter check refuses it; the count check uses the current
        // selection size.
        if (pickConfig.checkPickCount(selectedUris.size()) || pickConfig.checkFormat(item) || pickConfig.checkSize(item)) {
            return;
        }

        // Plain mode reuses the activity's own launch intent as the result, with the tapped URI as
        // its data.
        if (plainMode) {
            Intent intent = getActivity().getIntent();
            intent.setData(item.uri);
            ((MediaPickActivity) getActivity()).returnResult(intent);
            return;
        }
        int realPosition = position;
        // Finds the tapped URI in mediaList by comparing URI strings and uses that index, because
        // the grid may show a subset of mediaList. For example, if mediaList is [video, imageA]
        // and the grid shows only imageA at position 0, realPosition becomes 1. If nothing
        // matches, the grid position is kept.
        if (item.uri != null && mediaList != null && mediaList.size() > 0) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (mediaList.get(i).uri.toString().equals(item.uri.toString())) {
                    realPosition = i;
                    break;
                }

            }
        }
        openBucketPreview(realPosition, item.displayName);

    }

    /**
     * Opens a video only when no images are selected; otherwise a dialog explains it cannot be
     * chosen and the selection is left unchanged.
     */
    public void onVideoItemClick(MediaItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeRedirect, false, "28d031c075b1ad2efeb121b4cb66bc92", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeRedirect, false, "28d031c075b1ad2efeb121b4cb66bc92");
            return;
        }

        if (selectedUris.size() == 0) {
            openVideoPreview(item);
        } else {
            new AlertDialog.Builder(getContext())
                    .setMessage(getResources().getString(R.string.xm_sdk_media_video_can_not_select))
                    .setPositiveButton(R.string.xm_sdk_btn_ok, null).show();
        }
    }


    /**
     * Returns false only when the URI resolves to an existing file larger than 30 * 1024 * 1024 =
     * 31,457,280 bytes. A URI that does not resolve to a file, or a missing file, is allowed.
     */
    private boolean isUriAllowed(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, this, changeRedirect, false, "1bb6adfe42e75dec59a7b9396d81bb88", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, uri}, this, changeRedirect, false, "1bb6adfe42e75dec59a7b9396d81bb88");
        }
        File file = FileUtils2.getFile(context, uri);
        if (file != null && file.exists() && file.length() > (30 * 1024 * 1024)) {
            return false;
        }

        return true;
    }

    /**
     * 图片选择变更
     */
    public void onImageCheckedChanged(final ImageViewHolder2 viewHolder, final CompoundButton buttonView, final int position, final MediaItem item, final boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, buttonView, Integer.valueOf(position), item, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "cba94f59926e89f150de5bc2d123a66f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, buttonView, Integer.valueOf(position), item, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "cba94f59926e89f150de5bc2d123a66f");
            return;
        }


        // Oversized files are never added; the adapter's listener shows the toast and unchecks the
        // box afterwards.
        if (isChecked && !isUriAllowed(getActivity(), item.uri)) {
            return;
        }


        // Adds or removes only when the set does not already agree with the box, so repeated
        // events do not create duplicate entries.
        if (selectedUris.contains(item.uri)) {
            if (!isChecked) {
                selectedUris.remove(item.uri);
            }
        } else {
            if (isChecked) {
                selectedUris.add(item.uri);
            }
        }

        // The filter is checked after the change, so the count check sees the size including the
        // new item. On refusal the item is removed again and its mask hidden.
        if (null != selectedUris && (pickConfig.checkPickCount(selectedUris.size()) || pickConfig.checkFormat(item) || pickConfig.checkSize(item))) {
            // If the box was checked, unchecking it fires its listener again with isChecked false,
            // which re-enters this method.
            buttonView.setChecked(false);
            viewHolder.maskView.setVisibility(View.GONE);
            selectedUris.remove(item.uri);
        }


        // Refresh order matters only for shared views: the label text first, then enabled states
        // and colors, then the send text and count.
        updateOriginalImageText();
        updateButtonStates();
        updateSendButton();

    }

    /**
     * 更新原图文字
     */
    private void updateOriginalImageText() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "8daa31aeda0936a56ee3c6edc81bb92f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "8daa31aeda0936a56ee3c6edc81bb92f");
            return;
        }

        originalImageBox.setText(R.string.xm_sdk_media_original_image);
    }

    /**
     * 更新按钮状态
     */
    private void updateButtonStates() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "8d38deb48341f32ebfaa203cca59fc2b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "8d38deb48341f32ebfaa203cca59fc2b");
            return;
        }

        int enableFontColor = R.color.xm_sdk_media_main_style_font_color;
        int disabledFontColor = R.color.xm_sdk_media_main_style_font_color_disable;
        // Null-safe in case selectedUris is ever null.
        int count = selectedUris == null ? 0 : selectedUris.size();

        // Edit works on exactly one image. For example, 2 selected disables it, and 1 selected
        // ending in ".GIF" also disables it because the comparison ignores case.
        if (count != 1) {
            editButton.setEnabled(false);
        } else {
            String tmpPath = selectedUris.get(0).getPath();
            String ext = FileExtensionUtil.getExtension(tmpPath);
            if ("gif".equalsIgnoreCase(ext)) {
                editButton.setEnabled(false);
            } else {
                editButton.setEnabled(true);
            }
        }

        // Any selection enables send, preview and the original image box.
        if (count > 0) {
            pickButton.setEnabled(true);
            previewView.setEnabled(true);
            previewView.setTextColor(getResources().getColor(enableFontColor));
            originalImageBox.setEnabled(true);
            originalImageBox.setTextColor(getResources().getColor(enableFontColor));
        } else {
            pickButton.setEnabled(false);
            previewView.setEnabled(false);
            previewView.setTextColor(getResources().getColor(disabledFontColor));
            // With nothing selected the box keeps its enabled color while it is checked, which
            // matches the listener set in onViewCreated.
            if (!originalImageBox.isChecked()) {
                originalImageBox.setTextColor(getResources().getColor(disabledFontColor));
            }
        }
    }

    /**
     * 更新发送按钮
     */
    private void updateSendButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "e57e6fa50a44aa77a6575dc0d39095e9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "e57e6fa50a44aa77a6575dc0d39095e9");
            return;
        }
        int count = selectedUris == null ? 0 : selectedUris.size();
        if (count == 0) {
            pickButton.setText(R.string.xm_sdk_btn_send);
            if (selectedCountView.getVisibility() != View.GONE) {
                selectedCountView.setVisibility(View.GONE);
            }
        } else {
            if (selectedCountView.getVisibility() != View.VISIBLE) {
                selectedCountView.setVisibility(View.GONE);
            }
            selectedCountView.setText(String.valueOf(count));
            // The send label is a format string filled with the count, for example count 3 gives
            // the resource text formatted with 3.
            String format = getResources().getString(R.string.xm_sdk_media_image_send_num);
            pickButton.setText(String.format(format, count));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeRedirect, false, "210e7bc0e6293b194f4d39b2d07c5d2d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeRedirect, false, "210e7bc0e6293b194f4d39b2d07c5d2d");
            return;
        }
        // Request 1 is the image preview, 2 the editor and 3 the video preview; each is started
        // with the matching code in this class.
        if (1 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The preview's list replaces the selection; a missing list becomes an empty one.
                selectedUris = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                // A missing list becomes an empty one, so later size() and contains() calls work.
                if (null == selectedUris) {
                    selectedUris = new ArrayList<>();
                }

                // If the preview confirmed with a non-empty list, its intent is returned to the
                // activity as the result. An empty list only refreshes the grid and panel.
                if (selectedUris.isEmpty()) {
                    adapter.notifyDataSetChanged();
                    updateOriginalImageText();
                    updateButtonStates();
                    updateSendButton();
                } else {
                    ((MediaPickActivity) getActivity()).returnResult(data);
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled preview may still send back its edited selection and original image
                // flag; both are applied so the grid checkboxes and masks match.
                if (null != data) {
                    selectedUris = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    if (null == selectedUris) {
                        selectedUris = new ArrayList<>();
                    }
                    // Falls back to the box's current state when the extra is absent.
                    originalImageBox.setChecked(data.getBooleanExtra(PickerExtraKeys.ORIGINAL_IMAGE, originalImageBox.isChecked()));
                    adapter.notifyDataSetChanged();
                    updateOriginalImageText();
                    updateButtonStates();
                    updateSendButton();
                }
            }
        } else if (2 == requestCode) {
            // A successful edit replaces the whole selection with the edited image and sends it
            // right away, carrying the editor's "compressed" flag.
            if (resultCode == Activity.RESULT_OK && null != data) {
                Uri editImageUri = data.getParcelableExtra("input_uri");
                if (null != editImageUri) {
                    boolean isCompressed = data.getBooleanExtra("compressed", false);
                    // Clearing first makes the edited URI the only element, so buildSendIntent
                    // uses it as the data.
                    selectedUris.clear();
                    selectedUris.add(editImageUri);

                    Intent sendData = buildSendIntent();
                    sendData.putExtra("compressed", isCompressed);
                    ((MediaPickActivity) getActivity()).returnResult(sendData);
                }
            }
        } else if (3 == requestCode) {
            // Video results are returned to the activity without change.
            if (resultCode == Activity.RESULT_OK && null != data) {
                ((MediaPickActivity) getActivity()).returnResult(data);
            }
        }
    }

    /**
     * Saves the bucket id and name read back in onCreate, plus the max select size under its own
     * key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeRedirect, false, "b9f4199cd99e55ac862a85db6e56d8bc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeRedirect, false, "b9f4199cd99e55ac862a85db6e56d8bc");
            return;
        }


        outState.putString("bucketId", bucketId);
        outState.putString("bucketName", bucketName);
        // The key contains a space and must be read with this exact spelling.
        outState.putInt("maxSelectImage Num", pickConfig.maxSelectSize);
    }

    /**
     * 显示空提示信息
     */
    public void showEmptyMessage(int resourceId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resourceId)}, this, changeRedirect, false, "2ea38683c3ed0a3bf6cc6696fa45bfa4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resourceId)}, this, changeRedirect, false, "2ea38683c3ed0a3bf6cc6696fa45bfa4");
            return;
        }
        TextView emptyView = (TextView) gridView.getEmptyView();
        if (emptyView == null) {
            emptyView = new TextView(getActivity());
            emptyView.setTextAppearance(getActivity(), android.R.style.TextAppearance_DeviceDefault_Small);
        }
        emptyView.setText(resourceId);
    }

    /**
     * 加载状态处理，完成时隐藏加载进度
     */
    public void setLoadingDone(boolean done) {
        if (PatchProxy.isSupport(new Object[]{new Byte(done ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "08f5c44e8ebf118086a04aecc661a691", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(done ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "08f5c44e8ebf118086a04aecc661a691");
            return;
        }
        View contentView = getView();
        if (contentView != null) {
            contentView.findViewById(R.id.progressContainer).setVisibility(done ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Loader callback: hides the progress view and replaces the adapter's items with the loaded
     * list.
     */
    @Override
    public void onMediaLoaded(List<MediaItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeRedirect, false, "dff16a3e9e59aec2fd1a27c67278f3aa", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeRedirect, false, "dff16a3e9e59aec2fd1a27c67278f3aa");
            return;
        }
        setLoadingDone(true);
        adapter.setItems(items);

    }

    @Override
    public void onMediaBatchLoaded(List<MediaItem> items) {
        this.mediaList = items;
    }

    /**
     * Formats milliseconds as minutes and seconds with each part padded to two digits. For
     * example, 125400 ms gives min = 2, sec = round(5.4) = 5, so the result is "02:05". Minutes of
     * 100 or more get no padding and print in full.
     */
    public String formatDuration(long ms) {
        if (PatchProxy.isSupport(new Object[]{new Long(ms)}, this, changeRedirect, false, "8c6ad2ba8519de20a4888d9759f0ce11", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(ms)}, this, changeRedirect, false, "8c6ad2ba8519de20a4888d9759f0ce11");
        }
        long min = ms / 60000L;
        // Rounds the remaining milliseconds to the nearest second instead of truncating them.
        long sec = Math.round((float) (ms % 60000L) / 1000f);
        String videoLength = "";
        if (min < 10L) {
            videoLength += "0";
        }
        videoLength += min + ":";
        if (sec < 10L) {
            videoLength += "0";
        }
        videoLength += sec;
        return videoLength;
    }

    /**
     * Adapter that draws each item with an image or a video layout chosen by its mediaType. It
     * reads the fragment's selectedUris to restore checkbox state and reports taps and checks back
     * to the fragment.
     */
    private class MediaGridAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeRedirect;
        /**
         * Own copy of the items, so later changes to the list passed to setItems do not reach the
         * grid.
         */
        private ArrayList<MediaItem> items;
        private Context context;
        /**
         * Starts true; plain mode turns it off before the adapter is attached.
         */
        private boolean checkBoxVisible;

        private MediaGridAdapter(Context context) {
            if (PatchProxy.isSupport(new Object[]{MediaGridFragment.this, context}, this, changeRedirect, false, "0cb3d83a97a761141abdc0bfed7ea3bc", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{MediaGridFragment.this, context}, this, changeRedirect, false, "0cb3d83a97a761141abdc0bfed7ea3bc");
                return;
            }
            items = new ArrayList<>();
            checkBoxVisible = true;
            this.context = context;
        }

        /**
         * Has effect only when set before views are created, since getView reads it on each bind.
         */
        private void setCheckBoxVisible(boolean visible) {
            checkBoxVisible = visible;
        }

        /**
         * Replaces all items and redraws; a null list leaves the grid empty.
         */
        public void setItems(List<MediaItem> items) {
            if (PatchProxy.isSupport(new Object[]{items}, this, changeRedirect, false, "fec2cc73cbf1696469a1eeee2350be90", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{items}, this, changeRedirect, false, "fec2cc73cbf1696469a1eeee2350be90");
                return;
            }
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        /**
         * Returns the item's mediaType directly, so that value must be 0 (image) or 1 (video) to
         * stay within getViewTypeCount.
         */
        @Override
        public int getItemViewType(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, "73dc84a51873f6f2e61cb9b05e1166f6", 6917529027641081856L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, "73dc84a51873f6f2e61cb9b05e1166f6")).intValue();
            }
            MediaItem mediaItem = items.get(position);
            return mediaItem.mediaType;
        }

        /**
         * Two layouts, image and video, matching the cases in getView.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "e644cdc8b9dc04da0cbf45d81a7cc10b", 6917529027641081856L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "e644cdc8b9dc04da0cbf45d81a7cc10b")).intValue();
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, "9483666837e25d7551c6361f1a00e414", 6917529027641081856L)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, "9483666837e25d7551c6361f1a00e414");
            }
            return items.get(position);
        }

        /**
         * Ids are positions, so they change whenever setItems replaces the list.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Binds one cell. Recycled views keep their holder in the tag, and the type-based
         * recycling ensures an image cell is never handed a video holder.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeRedirect, false, "5ba6006f1c947ed99576a24c8e92aa9a", 6917529027641081856L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeRedirect, false, "5ba6006f1c947ed99576a24c8e92aa9a");
            }

            // Returned unchanged for any type other than 0 or 1.
            View gridItemView = convertView;
            // 根据每个项目的类型进行布局。
            switch (getItemViewType(position)) {
                case 0:
                    final ImageViewHolder2 imageViewHolder;
                    if (convertView == null) {
                        imageViewHolder = new ImageViewHolder2();
                        gridItemView = LayoutInflater.from(context).inflate(R.layout.xm_sdk_chooser_imagelist_griditem, null);
                        imageViewHolder.typeIcon = (ImageView) gridItemView.findViewById(R.id.img_grid_type);
                        imageViewHolder.imageView = gridItemView.findViewById(R.id.image);
                        imageViewHolder.selectBox = (CompoundButton) gridItemView.findViewById(R.id.select);
                        imageViewHolder.maskView = gridItemView.findViewById(R.id.view_black);
                        gridItemView.setTag(imageViewHolder);
                    } else {
                        imageViewHolder = (ImageViewHolder2) convertView.getTag();
                    }

                    final MediaItem item = items.get(position);
                    // Handles the item view click.
                    final Uri uri = item.uri;

                    imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeRedirect;

                        @Override
                        public void onClick(final View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, "6a81bb372717d107d573082dc1429590", 6917529027641081856L)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, "6a81bb372717d107d573082dc1429590");
                                return;
                            }
                            onMediaItemClick(v, position, item);
                        }
                    });

                    ImageLoader2.load(uri).setType(1).placeholder(R.drawable.xm_sdk_img_default).error(R.drawable.xm_sdk_img_default).into(imageViewHolder.imageView);
                    if (checkBoxVisible) {
                        imageViewHolder.selectBox.setVisibility(View.VISIBLE);
                    }
                    // Clearing the listener before setChecked stops the restored state on a
                    // recycled cell from firing the previous item's listener and changing the
                    // selection.
                    imageViewHolder.selectBox.setOnCheckedChangeListener(null);
                    // Checked state comes from the fragment's selection, so it survives scrolling
                    // and preview results.
                    imageViewHolder.selectBox.setChecked(selectedUris.contains(uri));
                    imageViewHolder.maskView.setVisibility(View.GONE);

                    // Final copy the listener below can capture.
                    final ImageViewHolder2 finalImageViewHolder = imageViewHolder;
                    imageViewHolder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public static ChangeQuickRedirect changeRedirect;

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "b5679ba63adadb272366da9ce6591329", 6917529027641081856L)) {
                                PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "b5679ba63adadb272366da9ce6591329");
                                return;
                            }
                            // The fragment updates the selection first; the size check here then
                            // shows the toast and unchecks the box, which fires this listener
                            // again with isChecked false.
                            onImageCheckedChanged(finalImageViewHolder, buttonView, position, item, isChecked);
                            if (isChecked) {

                                // Passes the activity context, not the cell context, so the file
                                // lookup matches the one done in onImageCheckedChanged.
                                if (!isUriAllowed(getActivity(), uri)) {
                                    ToastUtils.show(getActivity().getApplicationContext(), getString(R.string.xm_sdk_media_image_not_satisfy_size_tips));
                                    finalImageViewHolder.selectBox.setChecked(false);
                                    return;
                                }
                                finalImageViewHolder.maskView.setVisibility(View.VISIBLE);
                            } else {
                                finalImageViewHolder.maskView.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Mask visibility follows the box after binding, covering both restored and
                    // fresh cells.
                    if (imageViewHolder.selectBox.isChecked()) {
                        imageViewHolder.maskView.setVisibility(View.VISIBLE);
                    } else {
                        imageViewHolder.maskView.setVisibility(View.GONE);
                    }

                    //GIF标签显示
                    String realPath = UriPathUtil.getPath(getActivity(), uri);
                    // The GIF badge depends on the resolved file path's extension, compared
                    // without regard to case.
                    String ext = FileExtensionUtil.getExtension(realPath);
                    if ("gif".equalsIgnoreCase(ext)) {
                        imageViewHolder.typeIcon.setVisibility(View.VISIBLE);
                    } else {
                        imageViewHolder.typeIcon.setVisibility(View.GONE);
                    }
                    break;
                // Video cells have no checkbox; a tap goes to onVideoItemClick, which decides
                // whether to open the video.
                case 1:
                    final VideoViewHolder videoHolder;
                    if (convertView == null) {
                        videoHolder = new VideoViewHolder();
                        gridItemView = LayoutInflater.from(context).inflate(R.layout.xm_sdk_chooser_videolist_griditem, null);
                        videoHolder.thumbnailView = (ImageView) gridItemView.findViewById(R.id.image);
                        videoHolder.maskView = gridItemView.findViewById(R.id.view_black);
                        videoHolder.typeIcon = (ImageView) gridItemView.findViewById(R.id.video_grid_type);
                        videoHolder.contentLayout = (RelativeLayout) gridItemView.findViewById(R.id.rl_video_content);
                        videoHolder.durationView = (TextView) gridItemView.findViewById(R.id.video_length);
                        gridItemView.setTag(videoHolder);
                    } else {
                        videoHolder = (VideoViewHolder) convertView.getTag();
                    }

                    final MediaItem videoItem = items.get(position);
                    // The value passed to formatDuration as the duration is the item's
                    // dateModified field.
                    final long videoDuration = videoItem.dateModified;
                    gridItemView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, "2ff52de63a4d137aa763ab01ba25ee5e", 6917529027641081856L)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, "2ff52de63a4d137aa763ab01ba25ee5e");
                                return;
                            }
                            onVideoItemClick(videoItem);
                        }
                    });
                    // Made visible on each bind so a recycled video cell always shows its duration
                    // overlay.
                    videoHolder.contentLayout.setVisibility(View.VISIBLE);
                    videoHolder.durationView.setText(formatDuration(videoDuration));
                    // With a null URI the load is skipped and the cell keeps whatever image it had
                    // before.
                    if (videoItem.uri != null) {
                        ImageLoader2.load(videoItem.uri).setType(1).placeholder(R.drawable.xm_sdk_img_default).error(R.drawable.xm_sdk_img_default).into(videoHolder.thumbnailView);
                    }
                    break;

                default:
                    break;
            }
            return gridItemView;
        }
    }

    /**
     * 视频Holder
     */
    class VideoViewHolder {
        /**
         * Shows the video thumbnail, loaded from the item URI.
         */
        public ImageView thumbnailView;
        public View maskView;
        public ImageView typeIcon;
        public TextView durationView;
        public RelativeLayout contentLayout;

        public VideoViewHolder() {
        }
    }

    /**
     * 图片Holder
     */
    class ImageViewHolder2 {
        /**
         * Receives both the thumbnail image and the tap listener that opens the preview.
         */
        public View imageView;
        public View maskView;
        public ImageView typeIcon;
        public CompoundButton selectBox;

        public ImageViewHolder2() {
        }
    }

}
