/*
 * Renders a campaign badge inside a FrameLayout. The constructor sets a rounded background and
 * inflates the badge layout into this view. Either show method then fills the festival and detail
 * text views from a CampaignData: showSalesPromotionView draws a bordered two-part tag colored
 * from the campaign, while showTopicStyleView shows only the festival label. Every method first
 * asks PatchProxy whether a redirect handles the call; if so, it dispatches the call there and
 * skips its own body.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.base.ui.UiInternalUtils;
import com.meituan.android.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SalesPromotionView extends FrameLayout {

    /**
     * Shared by all instances and read into a local before each PatchProxy check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Inflating with this as root and attaching returns that root, so this field refers to this
     * FrameLayout itself, and later findViewById calls search its inflated children.
     */
    private View salesPromotionView;

    public SalesPromotionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] args = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c9ca26b1f00f7d1ac3195b6ae6bdc59f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c9ca26b1f00f7d1ac3195b6ae6bdc59f");
            return;
        }
        initView();
    }

    /**
     * Must run before either show method, since they cast getBackground() to GradientDrawable and
     * look up the child text views this step creates.
     */
    private void initView() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "75022326e2c1893f5340267f811c9ea8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "75022326e2c1893f5340267f811c9ea8");
            return;
        }
        setBackgroundResource(R.drawable.commonui_sale_promotion_background);
        this.salesPromotionView = LayoutInflater.from(getContext()).inflate(R.layout.commonui_sales_promotion_layout, this);
    }

    public void showSalesPromotionView(CampaignData campaignData) {
        Object[] args = {campaignData};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4d4b80e38c08f66b9ea47df91eea0099", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4d4b80e38c08f66b9ea47df91eea0099");
        } else if (campaignData != null && !TextUtils.isEmpty(campaignData.festival) && !TextUtils.isEmpty(campaignData.shortTag)) {
            // Color.parseColor throws on a null or malformed color, and the catch only prints the
            // trace, so every step after the failing call is skipped and the badge can end up
            // partly styled.
            try {
                // mutate() gives this view its own drawable state, so changing stroke and fill
                // does not alter other views that load the same background resource.
                GradientDrawable background = (GradientDrawable) getBackground().mutate();
                background.setStroke(UiInternalUtils.dp2px(getContext(), 1.0f), Color.parseColor(campaignData.color));
                background.setColor(getResources().getColor(R.color.commonui_white));
                TextView festivalView = (TextView) this.salesPromotionView.findViewById(R.id.promotion_festival);
                festivalView.setText(campaignData.festival);
                GradientDrawable festivalBackground = (GradientDrawable) festivalView.getBackground().mutate();
                festivalBackground.setColor(Color.parseColor(campaignData.color));
                int radiusPx = UiInternalUtils.dp2px(getContext(), 1.0f);
                float radius = (float) radiusPx;
                // Round only the left-hand corners of the festival label
                festivalBackground.setCornerRadii(new float[]{radius, radius, 0.0f, 0.0f, 0.0f, 0.0f, radius, radius});
                TextView detailView = (TextView) this.salesPromotionView.findViewById(R.id.promotion_detail_text);
                detailView.setText(campaignData.shortTag);
                detailView.setTextColor(Color.parseColor(campaignData.color));
                // Making both labels visible undoes the GONE that showTopicStyleView puts on the
                // detail text.
                festivalView.setVisibility(View.VISIBLE);
                detailView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only festival is required here, and the outer background and its border are left as they
     * were.
     */
    public void showTopicStyleView(CampaignData campaignData) {
        Object[] args = {campaignData};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f60adde82c816567267ed9cf8ea56198", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f60adde82c816567267ed9cf8ea56198");
        } else if (campaignData != null && !TextUtils.isEmpty(campaignData.festival)) {
            try {
                TextView festivalView = (TextView) this.salesPromotionView.findViewById(R.id.promotion_festival);
                TextView detailView = (TextView) this.salesPromotionView.findViewById(R.id.promotion_detail_text);
                festivalView.setText(campaignData.festival);
                GradientDrawable festivalBackground = (GradientDrawable) festivalView.getBackground().mutate();
                // A single radius applies 2dp to all four corners, replacing the per-corner radii
                // that showSalesPromotionView may have set on the same drawable.
                festivalBackground.setCornerRadius(UiInternalUtils.dp2px(getContext(), 2.0f));
                // A null or empty color falls back to the light green resource; a non-empty but
                // unparseable one throws, and the catch silently stops the remaining steps.
                if (!TextUtils.isEmpty(campaignData.color)) {
                    festivalBackground.setColor(Color.parseColor(campaignData.color));
                } else {
                    festivalBackground.setColor(getResources().getColor(R.color.commonui_light_green));
                }
                festivalView.setVisibility(View.VISIBLE);
                // With GONE the detail text takes no space.
                detailView.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Holds a campaign's display values: color is a string for Color.parseColor such as "#FF5500",
     * festival fills the left label and shortTag the detail text.
     */
    public static class CampaignData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String color;
        public String festival;
        public String shortTag;
        public String tag;
    }
}
