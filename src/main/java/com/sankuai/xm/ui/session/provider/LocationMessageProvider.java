/*
 * Renders location messages as an address line over a static map picture. createView picks a left
 * or right bubble background from its int argument and stores a holder as the view tag. bindView
 * passes that tag and the message to bindLocation, which sets the address text and loads the map
 * from the AMap static map service with rounded corners. resolveItem gives width 4 when the sender
 * uid equals j and 0 otherwise.
 */
package com.sankuai.xm.ui.session.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.chatkit.util.PackageUtils;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.LocationMessage;
import com.sankuai.xm.integration.imageloader.ImageLoader2;
import com.sankuai.xm.integration.imageloader.shape.RoundedCornerShape;
import com.sankuai.xm.ui.R.ColorIds;
import com.sankuai.xm.ui.R.DimenIds;
import com.sankuai.xm.ui.R.DrawableIds;
import com.sankuai.xm.ui.R.LayoutIds;
import com.sankuai.xm.ui.R.ViewIds;

public class LocationMessageProvider extends MessageProvider {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public ItemSize resolveItem(Object obj, long j) {
        Object[] objArr = {obj, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2b1898d0866402a7c5881df02e48b0b7", 6917529027641081856L)) {
            return (ItemSize) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2b1898d0866402a7c5881df02e48b0b7");
        }
        ItemSize itemSize = new ItemSize();
        itemSize.setHeight(LayoutIds.xmui_chatmsg_location_content);
        // Example: a message with fromUid 1001 resolved with j = 1001 gets width 4, and with any
        // other j it gets 0. The height slot holds the layout id, not a pixel size.
        if (((BaseMessage2) obj).getFromUid() == j) {
            itemSize.setWidth(4);
        } else {
            itemSize.setWidth(0);
        }
        return itemSize;
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup, int i) {
        Object[] objArr = {context, viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a34ff7e1568eaf529055170904c60697", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a34ff7e1568eaf529055170904c60697");
        }
        View inflate = LayoutInflater.from(context).inflate(LayoutIds.xmui_chatmsg_location_content, viewGroup);
        LocationViewHolder locationViewHolder = new LocationViewHolder();
        locationViewHolder.textView = (TextView) inflate.findViewById(ViewIds.xmui_tv_chat_location);
        locationViewHolder.mapView = inflate.findViewById(ViewIds.xmui_iv_chat_location);
        // Any nonzero i gets the right-side background and keeps the layout's text color. Only i
        // == 0 gets the left background and black address text.
        if (i != 0) {
            inflate.setBackgroundResource(DrawableIds.xmui_selector_chat_location_msg_bg_right);
        } else {
            inflate.setBackgroundResource(DrawableIds.xmui_selector_chat_location_msg_bg_left);
            locationViewHolder.textView.setTextColor(context.getResources().getColor(ColorIds.xmui_text_black));
        }
        // bindView casts this tag back, so it must be a LocationViewHolder.
        inflate.setTag(locationViewHolder);
        return inflate;
    }

    @Override
    public void bindView(View view, int i, Object obj) {
        Object[] objArr = {view, new Integer(i), obj};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8c21fbf0a7ff2a7df926e90b8c709ee4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8c21fbf0a7ff2a7df926e90b8c709ee4");
        } else {
            // A view with no tag reaches bindLocation with a null holder, which is ignored there.
            bindLocation(view, (LocationViewHolder) view.getTag(), (LocationMessage) obj);
        }
    }

    private void bindLocation(View view, LocationViewHolder locationViewHolder, LocationMessage locationMessage) {
        Object[] objArr = {view, locationViewHolder, locationMessage};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d7813a0d171c8668ef7ba33be89bdda7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d7813a0d171c8668ef7ba33be89bdda7");
        } else if (locationViewHolder == null) {
        } else {
            locationViewHolder.textView.setText(locationMessage.getAddress());
            // AMap static map image centered on the location, with a marker
            StringBuilder sb = new StringBuilder();
            sb.append("http://restapi.amap.com/v3/staticmap");
            sb.append("?location=");
            // Longitude comes before latitude, for both the map center and the marker. For
            // example, longitude 116.4 and latitude 39.9 become "location=116.4,39.9".
            sb.append(locationMessage.getLongitude());
            sb.append(",");
            sb.append(locationMessage.getLatitude());
            sb.append("&zoom=");
            sb.append(16);
            sb.append("&key=");
            // The API key is read from the app package through PackageUtils on every bind.
            sb.append(PackageUtils.getAMapApiKey(view.getContext()));
            sb.append("&markers=");
            sb.append("mid");
            sb.append(",,");
            sb.append("A");
            sb.append(":");
            sb.append(locationMessage.getLongitude());
            sb.append(",");
            sb.append(locationMessage.getLatitude());
            sb.append("&size=");
            // The requested size is the map slot's pixel width and height joined by "*", so 300
            // and 200 pixels give "&size=300*200" and the picture matches the view it fills.
            sb.append(view.getContext().getResources().getDimensionPixelSize(DimenIds.xmui_chat_location_width));
            sb.append("*");
            sb.append(view.getContext().getResources().getDimensionPixelSize(DimenIds.xmui_chat_location_height));
            // The corner radius comes from a dimension resource truncated to int, and the loaded
            // picture goes into mapView.
            ImageLoader2.load(sb.toString()).shape(new RoundedCornerShape((int) view.getContext().getResources().getDimension(DimenIds.xmui_chat_msg_location_map_bottom_round))).into(locationViewHolder.mapView);
        }
    }

    /**
     * Stored as the view tag. Both fields start null and are filled in createView.
     */
    class LocationViewHolder {
        public TextView textView = null;
        public View mapView = null;

        public LocationViewHolder() {
        }
    }
}
