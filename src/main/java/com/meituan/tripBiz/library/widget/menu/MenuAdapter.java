/*
 * Binds a list of MenuItem2 entries to the rows of PopupMenu2's RecyclerView, showing each row's
 * title, an optional check icon, a divider and a no-authority marker. The item list is shared by
 * reference with the owning menu, so onBindViewHolder reads whatever flags the items hold at bind
 * time. A row click first goes to the interceptor. If the interceptor does not consume it, the
 * adapter makes the clicked item the only selected one, rebinds every row and then dismisses the
 * owning popup.
 */
package com.meituan.tripBiz.library.widget.menu;

import com.meituan.tripBiz.R;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuItemHolder> {


    /**
     * Looks up the row's child views once per inflated row, so binding does not repeat
     * findViewById; the cast requires the row layout's top view to be a ViewGroup.
     */
    class MenuItemHolder extends RecyclerView.ViewHolder {
        private ViewGroup rootView;
        private TextView textView;
        private ImageView iconView;
        private View noAuthorityView;
        private View dividerView;

        public MenuItemHolder(View view) {
            super(view);
            rootView = (ViewGroup) view;
            iconView = (ImageView) view.findViewById(R.id.trip_biz_menu_item_icon);
            textView = (TextView) view.findViewById(R.id.trip_biz_menu_item_text);
            dividerView = view.findViewById(R.id.trip_biz_menu_item_divider);
            noAuthorityView = view.findViewById(R.id.trip_biz_menu_no_authority);
        }
    }

    private Context context;
    private List<MenuItem2> items;
    private PopupMenu2 popupMenu;

    private boolean showIcons;
    private PopupMenu2.ItemClickInterceptor clickInterceptor;

    /**
     * items may be null, in which case getItemCount reports zero rows until setItems supplies a
     * list.
     */
    public MenuAdapter(Context context, PopupMenu2 menu, List<MenuItem2> items, boolean showIcons) {
        this.context = context;
        this.popupMenu = menu;
        this.items = items;
        this.showIcons = showIcons;
    }

    /**
     * Swapping the list triggers a full rebind of every visible row.
     */
    public void setItems(List<MenuItem2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        notifyDataSetChanged();
    }

    @Override
    public MenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context)
                .inflate(R.layout.trip_biz_item_popup_menu_list, parent, false);
        return new MenuItemHolder(root);
    }

    @Override
    public void onBindViewHolder(MenuItemHolder holder, int position) {
        final MenuItem2 item = items.get(position);

        // Icon
        if(showIcons) {
            holder.iconView.setVisibility(View.VISIBLE);
            int resId = R.drawable.trip_biz_buiness_check;
            holder.iconView.setImageResource(resId < 0 ? 0 : resId);

        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        // Text
        holder.textView.setText(item.getTitle());
        // The selected colour is set first and a disabled item overrides it below, so a selected
        // but disabled row shows the no-authority colour while its icon stays selected.
        if (items.get(position).isSelected()) {
            holder.iconView.setSelected(true);
            holder.textView.setTextColor(context.getResources().getColor(R.color.trip_biz_seleceted_menu));
        } else {
            holder.iconView.setSelected(false);
            holder.textView.setTextColor(context.getResources().getColor(R.color.trip_biz_normal));
        }

        //Last Menu Item does not need divider
        if (items.size() == position +1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        if (items.get(position).isEnabled()) {
            holder.noAuthorityView.setVisibility(View.GONE);
        } else {
            holder.noAuthorityView.setVisibility(View.VISIBLE);
            holder.textView.setTextColor(context.getResources().getColor(R.color.trip_biz_no_authority));
        }
        holder.getAdapterPosition();

        // Click
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing unless an interceptor has been set; an interceptor
                // returning true leaves selection and the popup unchanged.
                if(clickInterceptor != null) {
                    if (clickInterceptor.intercept(item)) {
                        return;
                    }
                    // Clearing all items before selecting the clicked one keeps at most one item
                    // selected, and notifyDataSetChanged then redraws every row with the new
                    // state.
                    clearChecked();
                    item.setSelected(true);
                    notifyDataSetChanged();

                    // The dismissal is posted to the current thread's looper, so it runs only
                    // after this click callback has returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            popupMenu.dismiss();
                        }
                    });
                }

            }
        });
    }
    private void clearChecked(){
        for (int i = 0; i< items.size(); i++) {
            items.get(i).setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItemClickInterceptor(PopupMenu2.ItemClickInterceptor clickInterceptor) {
        this.clickInterceptor = clickInterceptor;
    }
}
