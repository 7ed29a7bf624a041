/*
 * Builds a full-width action sheet that opens at the bottom of the screen and shows a vertical
 * list of text rows. When a row is tapped, its position goes to an optional listener and the
 * dialog closes. Callers fill the rows with setItems and register an OnItemClickListener. onCreate
 * then adds the header, the rows and the cancel button to one vertical layout, in that order.
 * setItems has to run before show, because show reads the visibility flags that setItems creates
 * and uses getHeaderOffset to skip the header child when applying them.
 */
package com.sankuai.xm.imui.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.DialogUtils;
import com.sankuai.xm.imui.R;

import java.util.ArrayList;

public class DownToUpSlideDialog extends Dialog {
    /**
     * Static hook checked at the start of most methods; when it supplies a replacement, that
     * replacement runs and the method body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    public interface OnItemClickListener {
        void onItemClick(int item);
    }

    /**
     * Settings for one row; styleRes becomes the theme of the row's TextView through a
     * ContextThemeWrapper.
     */
    public static class DialogItem {
        public CharSequence text;
        public int topPadding;
        public int bottomMargin;
        public int styleRes;
    }

    private Activity activity;
    protected LinearLayout tipsLayout;

    private OnItemClickListener itemClickListener;
    protected View.OnClickListener itemClickHandler;

    private DialogItem headerItem;
    private ArrayList<DialogItem> items;
    private DialogItem buttonItem;
    /**
     * One flag per entry of items, all true after setItems; show hides each row whose flag is
     * false.
     */
    private boolean [] visibleFlags;

    private boolean showCancelButton;
    /**
     * Defaults to false; when true, onCreate puts headerItem first and getHeaderOffset shifts
     * every item's child position by one.
     */
    private boolean showHeader;


    public DownToUpSlideDialog(final Activity activity) {
        super(activity, R.style.xm_sdk_imui_dialog_DownToUpSlideDialog);
        if(PatchProxy.isSupport(new Object[]{activity},this,quickRedirect,false,"6fefca33ba3df1226c8e769d5ed90b70",6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{activity},this,quickRedirect,false,"6fefca33ba3df1226c8e769d5ed90b70");
            return;
        }
        tipsLayout = null;
        headerItem = new DialogItem();
        items = new ArrayList<>();
        buttonItem = new DialogItem();
        showCancelButton = true;
        showHeader = false;
        // A single handler shared by every item view; the tag set in createItemView tells it which
        // position was tapped. It notifies the listener before dismissing, so the listener runs
        // while the dialog is still showing.
        itemClickHandler = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,"b90c6e2aa0f05f3becd90fad6cc8a265",6917529027641081856L)){
                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,"b90c6e2aa0f05f3becd90fad6cc8a265");
                    return;
                }
                if (itemClickListener != null) {
                    // The tag is an Integer because createItemView boxes the int index into it.
                    itemClickListener.onItemClick((Integer) v.getTag());
                }
                //取消
                DialogUtils.dismiss(DownToUpSlideDialog.this);
            }
        };
        this.activity = activity;
        DialogUtils.bindToActivity(this, activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState},this,quickRedirect,false,"04d3118d9aa1cb954239ad27dfb3b0c7",6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,quickRedirect,false,"04d3118d9aa1cb954239ad27dfb3b0c7");
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.xm_sdk_imui_dialog_activity_profile_show_tips);
        //初始化
        tipsLayout = findViewById(R.id.show_tips);

        if(showHeader) {
            // The value -100 marks the header, and false leaves it without a click handler, so
            // tapping the header never reports a position.
            tipsLayout.addView(createItemView(-100, headerItem, false));
        }
        int index = 0;
        // For the titles A, empty, B, views are built only for A and B, with tags 0 and 2.
        // Listener positions therefore match the setItems argument positions, not the child
        // positions.
        for (DialogItem item : items) {
            // empty texts get no view but still use up an index
            if(!TextUtils.isEmpty(item.text)) {
                tipsLayout.addView(createItemView(index, item, true));
            }
            index ++;
        }
        if (showCancelButton) {
            // cancel
            TextView cancelView = new TextView(new ContextThemeWrapper(getContext(), buttonItem.styleRes));
            cancelView.setText(buttonItem.text);
            cancelView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,"91d774ad15af396e2207b42d31dd0d43",6917529027641081856L)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,"91d774ad15af396e2207b42d31dd0d43");
                        return;
                    }
                    DialogUtils.dismiss(DownToUpSlideDialog.this);
                }
            });

            // The cancel row gets a fixed height from resources, whereas item rows only set a
            // minimum height and can grow with their text.
            LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    getContext().getResources().getDimensionPixelSize(R.dimen.xm_sdk_imui_dialog_company_item_height));
            cancelLayoutParams.bottomMargin = buttonItem.bottomMargin;
            cancelLayoutParams.topMargin = 0;

            tipsLayout.addView(cancelView, cancelLayoutParams);
        }

        //设置对话框
        Window dialogWindow = getWindow();
        dialogWindow.getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setCanceledOnTouchOutside(true);
    }


    /**
     * Wraps a TextView and a 2-pixel divider in a vertical LinearLayout, so each row is one child
     * of tipsLayout. The index is stored as the TextView's tag, and listener decides whether taps
     * reach itemClickHandler.
     */
    public View createItemView(int index, DialogItem item, boolean listener) {
        if(PatchProxy.isSupport(new Object[]{new Integer(index), item, new Byte(
                        listener ? (byte) (1) : (byte) (0))
        },this,quickRedirect,false,"11ad69dd17b874262bd76878dbfcf5f9",6917529027641081856L)){
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(index), item, new Byte(
                            listener ? (byte) (1) : (byte) (0))
            },this,quickRedirect,false,"11ad69dd17b874262bd76878dbfcf5f9");
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(new ContextThemeWrapper(getContext(), item.styleRes));
        textView.setTag(index);
        textView.setText(item.text);
        //设置监听
        if(listener) {
            textView.setOnClickListener(itemClickHandler);
        }
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setMinHeight(getContext().getResources().getDimensionPixelSize(R.dimen.xm_sdk_imui_dialog_company_item_height));

        textView.setPadding(0, getContext().getResources().getDimensionPixelSize(R.dimen.xm_sdk_imui_dialog_slide_dialog_default_spacing_height),
                0, getContext().getResources().getDimensionPixelSize(R.dimen.xm_sdk_imui_dialog_slide_dialog_default_spacing_height));

        linearLayout.addView(textView, textLayoutParams);

        View spacingView = new View(getContext());
        spacingView.setBackgroundColor(0xffeeeeee);
        LinearLayout.LayoutParams spacingViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2);
        linearLayout.addView(spacingView, spacingViewLayoutParams);
        return linearLayout;
    }


    /**
     * Number of tipsLayout children in front of the first item: 1 when a header was added,
     * otherwise 0.
     */
    public int getHeaderOffset() {
        return showHeader ? 1 : 0;
    }


    @Override
    public void show() {
        if(PatchProxy.isSupport(new Object[0],this,quickRedirect,false,"2300654522c877ec63903c80d09e2ea5",6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[0],this,quickRedirect,false,"2300654522c877ec63903c80d09e2ea5");
            return;
        }
        // Nothing is shown for a missing or finishing activity, so in that case onCreate is not
        // triggered by this call.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.show();
        // Visibility is applied after super.show because onCreate, which fills tipsLayout, runs
        // inside the first show. With a header and three items, flag i maps to child i + 1.
        int offset = getHeaderOffset();
        for (int i=0; i<items.size(); i++) {
            tipsLayout.getChildAt(i + offset).setVisibility(visibleFlags[i] ? View.VISIBLE : View.GONE);
        }
    }


    public ArrayList<DialogItem> setItems(CharSequence ...titles) {
        if(PatchProxy.isSupport(new Object[]{titles},this,quickRedirect,false,"728746ce0d8bc9602dd7ed63375ff4d3",6917529027641081856L)){
            return (ArrayList<DialogItem>) PatchProxy.accessDispatch(new Object[]{titles},this,quickRedirect,false,"728746ce0d8bc9602dd7ed63375ff4d3");
        }
        // Replaces earlier items, but views already built by onCreate are not rebuilt, because the
        // platform calls onCreate only once per dialog.
        items.clear();
        int index = 0;
        for (CharSequence title : titles) {
            DialogItem item = new DialogItem();
            item.text = title;
            item.bottomMargin = 0;
            // The first row gets no top padding; each later row gets the default spacing
            // dimension.
            item.topPadding = index == 0 ? 0 : getContext().getResources().getDimensionPixelSize(R.dimen.xm_sdk_imui_dialog_slide_dialog_default_spacing_height);
            item.styleRes = R.style.xm_sdk_imui_dialog_MMLineButton;
            items.add(item);
            index++;
        }

        // Sized by the number of titles, empty ones included, so flag i lines up with items entry
        // i.
        visibleFlags = new boolean[index];
        for(int i = 0; i < visibleFlags.length; i++) {
            visibleFlags[i] = true;
        }

        // The cancel text and style are set only here; until setItems runs, buttonItem keeps the
        // defaults of a fresh DialogItem.
        buttonItem.text = getContext().getString(R.string.xm_sdk_btn_cancel);
        buttonItem.bottomMargin = 0;
        buttonItem.topPadding = 0;
        buttonItem.styleRes = R.style.xm_sdk_imui_dialog_MMLineButtonCancel;

        // The live list is returned, so callers can change a row's text or style before the dialog
        // is first shown.
        return items;
    }

    /**
     * Can be set or replaced at any time, because the shared handler reads this field on each
     * click.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
