/*
 * Shows a bottom-anchored, screen-wide action sheet for a JavaScript call and reports which entry
 * was tapped. exec passes the call's arguments to showCustomerPhoneDialog. That method builds the
 * rows in code inside an inflated layout, stores the Dialog in customPhoneDialog and shows it.
 * Tapping a selection sends {"selectedIndex": i} back through jsCallback and closes the sheet,
 * while the cancel row only closes it.
 */
package com.meituan.tripBizApp.parrot;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.js.DelegatedJsHandler;
import com.meituan.android.base.BaseConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParrotGetActionSheetJsHandler extends DelegatedJsHandler<JSONObject, com.dianping.titansmodel.BaseResult> {

    /**
     * The click listeners read this when they fire. It is assigned just before show, so it is set
     * by the time any row can be tapped.
     */
    private Dialog customPhoneDialog;

    @Override
    public void exec() {
        // Without arguments no sheet appears and nothing is sent back.
        if (args() == null) return;

        showCustomerPhoneDialog(jsHost().getContext(), args());
    }


    public void showCustomerPhoneDialog(Context context, final JSONObject json) {
        final String title = json.optString("title");
        final String cancelButton = json.optString("cancelButton");
        final JSONArray selections = json.optJSONArray("selections");
        View customPhoneDialogView = LayoutInflater.from(context).inflate(com.meituan.tripBizApp.R.layout.mh_parrot_dialog_sheet, null, false);
        LinearLayout contnet = (LinearLayout) customPhoneDialogView.findViewById(com.meituan.tripBizApp.R.id.content);
        // A one-pixel gray TextView serves as a divider; one goes above the first selection and
        // one after each selection.
        TextView textline = new TextView(context);
        textline.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        textline.setBackgroundColor(Color.GRAY);
        contnet.addView(textline);
        // An absent or empty title hides the title view instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            customPhoneDialogView.findViewById(com.meituan.tripBizApp.R.id.title).setVisibility(View.GONE);
        } else {
            ((TextView) customPhoneDialogView.findViewById(com.meituan.tripBizApp.R.id.title)).setText(title);
        }
        if (selections != null) {
            for (int i = 0; i < selections.length(); i++) {
                try {
                    // index is the position in selections, not in the row list. An entry that
                    // getString rejects is logged and skipped, and later rows keep their original
                    // indices, so with ["Call","Copy"] tapping Copy reports 1.
                    final int index = i;
                    String item = selections.getString(i);
                    TextView tv = new TextView(context);
                    tv.setText(item);
                    // Rows are 50dp tall, converted to pixels by BaseConfig.dp2px.
                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseConfig.dp2px(50)));
                    tv.setBackgroundColor(Color.WHITE);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(18);
                    tv.setTextColor(Color.RED);
                    tv.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("selectedIndex", index);
                                jsCallback(result);
                                customPhoneDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    contnet.addView(tv);
                    textline = new TextView(context);
                    textline.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    textline.setBackgroundColor(Color.GRAY);
                    contnet.addView(textline);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
        // The cancel row always appears, even when cancelButton is empty, and sits 10dp below the
        // list. It closes the sheet without sending any reply to the page.
        TextView tvcancel = new TextView(context);
        tvcancel.setText(cancelButton);
        LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseConfig.dp2px(50));
        paras.setMargins(0, BaseConfig.dp2px(10), 0, 0);
        tvcancel.setLayoutParams(paras);
        tvcancel.setBackgroundColor(Color.WHITE);
        tvcancel.setGravity(Gravity.CENTER);
        tvcancel.setTextSize(18);
        tvcancel.setTextColor(Color.BLACK);
        tvcancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    customPhoneDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        contnet.addView(tvcancel);
        // Window gravity and width are set after setContentView and before show, so the sheet
        // first appears already bottom-anchored and full width.
        customPhoneDialog = new Dialog(context, com.meituan.tripBizApp.R.style.AlertDialogTheme);
        customPhoneDialog.setContentView(customPhoneDialogView);
        // set the layout at the bottom of the screen
        Window window = customPhoneDialog.getWindow();
        window.setGravity(Gravity.BOTTOM + 1);
        // set the dialog width equal to the screen width
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); // get the screen resolution
        WindowManager.LayoutParams p = window.getAttributes(); // get window property
        p.width = d.getWidth();
        window.setAttributes(p);
        customPhoneDialog.show();
    }
}
