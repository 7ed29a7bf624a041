/*
 * Shows a rotating set of robot message suggestions, three at a time, drawn from the list given to
 * setData. index selects the current group, intoList copies that group's entries from data into
 * list, and getView renders list. changeIndex moves to the next group and wraps to the first after
 * the third group or once no entries remain. Tapping a row passes its position and model to the
 * registered IItemSendMessage.
 */
package com.dianping.parrot.kit.adapter;

import com.dianping.parrot.kit.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dianping.parrot.kit.album.entity.RobotMessageModel;
import com.dianping.richtext.BaseRichTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RobotMessageAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Entries of the current group, at most three, in display order.
     */
    private List<RobotMessageModel> list;
    /**
     * Full source list; only its first nine entries can ever be shown, because isEnd keeps index
     * within 0..2.
     */
    private List<RobotMessageModel> data;


    private Context mContext;

    /**
     * Current group number; the group covers data[index*3] through data[index*3+2].
     */
    private int index = 0;


    /**
     * The listener may stay null, in which case taps do nothing.
     */
    public void setListener(IItemSendMessage listener) {
        this.listener = listener;
    }

    private IItemSendMessage listener;


    public RobotMessageAdapter(Context context) {
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0c20955e2c16b4ea8bcab2923a261c88", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0c20955e2c16b4ea8bcab2923a261c88");
            return;
        }
        this.mContext = context;
        data = new ArrayList<>();
        list = new ArrayList<>();
    }


    public void setData(List<RobotMessageModel> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "80678916e26aa1667922fb6f98508e9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "80678916e26aa1667922fb6f98508e9c");
            return;
        }
        // The group is reset to the first before list is rebuilt and the view redrawn.
        this.data = list;
        index = 0;
        intoList();
        notifyDataSetChanged();
    }

    private void intoList() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e35fcadd647ecb66ee9c7e53e898cdc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e35fcadd647ecb66ee9c7e53e898cdc8");
            return;
        }
        list.clear();
        // Copies as many entries as getCount reports for the current group; a count of 0 leaves
        // list empty.
        if (getCount() == 3) {
            list.add(data.get(index * 3));
            list.add(data.get(index * 3 + 1));
            list.add(data.get(index * 3 + 2));
        } else if (getCount() == 1) {
            list.add(data.get(index * 3));
        } else if (getCount() == 2) {
            list.add(data.get(index * 3));
            list.add(data.get(index * 3 + 1));
        }
    }

    public void changeIndex() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "245f1bd25f6b4ae84decaad96abaab6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "245f1bd25f6b4ae84decaad96abaab6a");
            return;
        }
        // Advances to the next group, or returns to the first when isEnd finds no group to show.
        ++index;
        if (isEnd()) {
            index = 0;
        }
        intoList();
        notifyDataSetChanged();
    }

    public boolean isEnd() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c440b233309aa701c17f4b8fb31abecd", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c440b233309aa701c17f4b8fb31abecd");
        }
        // The end is reached past the third group, or when the group's first index is beyond data:
        // with 6 entries, index 2 ends because 6 <= 6.
        if (index > 2) {
            return true;
        } else if (data.size() <= index * 3) {
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "90ce617d065ed0cf61da7fc5ad115abf", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "90ce617d065ed0cf61da7fc5ad115abf");
        }
        // A full group gives 3, otherwise the remainder: 7 entries give groups of 3, 3 and 1. An
        // empty list gives 0.
        if (data.size() >= (index + 1) * 3) {
            return 3;
        }
        return data.size() % 3;

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if (PatchProxy.isSupport(new Object[]{position, view, viewGroup}, this, changeQuickRedirect, false, "89b8d5816f2ed0fc227af266a9aabc45", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, view, viewGroup}, this, changeQuickRedirect, false, "89b8d5816f2ed0fc227af266a9aabc45");
        }
        // A fresh row is inflated on every call and the recycled view is ignored, so no state
        // carries over between rows.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_robot_text, null);

        try {
            // The divider is hidden under the last row of the group and shown on every other row.
            if (position == list.size() - 1) {
                view.findViewById(R.id.line).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.line).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseRichTextView baseRichTextView = (BaseRichTextView) view.findViewById(R.id.richText);

        final RobotMessageModel model = list.get(position);
        // Rows whose model, content or send message is null are left blank and get no click
        // handler.
        if (model != null && model.contentMessage != null && model.sendMessage != null) {

            baseRichTextView.setRichText(model.contentMessage);

            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ac62bf7439c548265a759f8e5ec5ec9d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ac62bf7439c548265a759f8e5ec5ec9d");
                    } else {
                        if (listener != null) {
                            // position counts within the current group, not within data.
                            listener.itemSendMessage(position, model);
                        }
                    }
                }
            });
        }

        return view;
    }

    /**
     * Receives the tapped row's model, but only for rows whose content and send message are both
     * set.
     */
    public interface IItemSendMessage {
        void itemSendMessage(int index, RobotMessageModel model);
    }
}
