/*
 * Dialog fragment for the rating prompt, added by the guide. Its layout has three buttons, all
 * routed through onClick. The good button opens this package's store page, or shows a toast if
 * nothing can open it. The feedback button opens the help center, and the close button or
 * cancelling the dialog records a click event. Every path ends in dismissAllowingStateLoss.
 */
package com.meituan.android.userratingguide;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dianping.codelog.CodeLogApp;
import com.meituan.android.base.util.UriUtils;
import com.meituan.android.common.statistics.utils.StatisticsUtils;
import com.meituan.android.pylon.basemodule.R;
import com.meituan.robust.ChangeQuickRedirect;

public class UserRatingGuideFragment extends DialogFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide_user_rating, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is created, or the theme is not applied.
        setStyle(STYLE_NORMAL, R.style.UserRatingGuideTheme);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.good_button).setOnClickListener(this);
        view.findViewById(R.id.feedback_button).setOnClickListener(this);
        view.findViewById(R.id.close_button).setOnClickListener(this);
    }

    private void likeMeituan() {
        // The market scheme URI built with this package name targets this app's store listing.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(
                "market://details?id=" + getActivity().getPackageName()));
        // resolveActivity returns null when no installed app handles the intent; starting it
        // anyway would throw ActivityNotFoundException, so a toast is shown instead, and the click
        // event is logged only when the store can open.
        if (goToMarket.resolveActivity(getActivity().getPackageManager()) != null) {
            StatisticsUtils.mgeClickEvent("b_hbezl6ub", null);
            startActivity(goToMarket);
        } else {
            Toast.makeText(CodeLogApp.getContext(), R.string.no_market_browser, Toast.LENGTH_LONG).show();
        }
        dismissAllowingStateLoss();
    }

    private void feedback() {
        StatisticsUtils.mgeClickEvent("b_lo7qc10h", null);
        Intent intent = new UriUtils.Builder("helpcenter").toIntent();
        getActivity().startActivity(intent);
        dismissAllowingStateLoss();
    }

    private void close() {
        StatisticsUtils.mgeClickEvent("b_5gtss4m7", null);
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.good_button) {
            likeMeituan();
        } else if (v.getId() == R.id.feedback_button) {
            feedback();
        } else if (v.getId() == R.id.close_button) {
            close();
        }
    }

    /**
     * Cancelling the dialog, for example with the back key, goes through close so it logs the same
     * event as the close button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        close();
    }
}
