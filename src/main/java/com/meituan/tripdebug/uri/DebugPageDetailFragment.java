/*
 * Shows the details of one TravelUri handed in through the fragment arguments under the key
 * "travelUri": its page name and urls, its necessary and selectable query parameters, and an input
 * row for launching a uri. onCreate reads the argument, onCreateView inflates the empty frame, and
 * onViewCreated finds the content layout before calling setUpView, which appends the header, up to
 * two argument sections and the test row to that layout in that order. ParamAdapter builds one row
 * per parameter, but its rows are added straight into a LinearLayout rather than shown by a list
 * view. Most methods first ask PatchProxy.isSupport whether to hand the call to
 * PatchProxy.accessDispatch, and then skip their own body.
 */
package com.meituan.tripdebug.uri;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripdebug.CollectionUtils;
import com.meituan.tripdebug.R;
import com.meituan.tripdebug.bean.TravelUri;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试入口，uri详情 fragment
 */
public class DebugPageDetailFragment extends Fragment {
    /**
     * Static, so one value serves every instance; each PatchProxy check in this class passes it
     * along with the method's arguments and parameter types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only in onCreate; it stays null when the fragment has no arguments, and then setUpView
     * adds nothing to the screen.
     */
    private TravelUri travelUri;
    /**
     * Parent for every section built in setUpView; onViewCreated assigns it before setUpView runs,
     * because setUpView adds to it straight away.
     */
    private LinearLayout contentLayout;

    /**
     * A public no-argument constructor lets the framework recreate the fragment; the data comes
     * from the arguments, not from constructor parameters.
     */
    public DebugPageDetailFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "261f30d8f237a6754c4077a6cb1993d9", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "261f30d8f237a6754c4077a6cb1993d9", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement, the call is dispatched and the normal body below
        // is skipped, so super.onCreate does not run in that case.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9cc8d9e7b973c5a128fd63cba015a6df", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9cc8d9e7b973c5a128fd63cba015a6df", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The value stored under "travelUri" must be a TravelUri, or the cast throws a
        // ClassCastException.
        if (getArguments() != null) {
            travelUri = (TravelUri) getArguments().getSerializable("travelUri");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, because the fragment manager attaches
        // the returned view itself.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "70790fe813fc8a193edb7dccb43d7436", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "70790fe813fc8a193edb7dccb43d7436", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.trip_hplus_tripdebug__uri_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "bfc162c40447ae66421e04d48ff1a007", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "bfc162c40447ae66421e04d48ff1a007", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the view that onCreateView produced, the same one passed in as view.
        this.contentLayout = (LinearLayout) getView().findViewById(R.id.debug_uri_content);
        // Runs on each view creation, so a recreated view gets a freshly built content layout.
        setUpView();
    }

    private void setUpView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d077cf020a802f690ecf1538a3d6800", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d077cf020a802f690ecf1538a3d6800", new Class[0], Void.TYPE);
            return;
        }
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Every section below depends on travelUri, so with no argument the content layout stays
        // empty.
        if (this.travelUri != null) {
            final View headerView = inflater.inflate(R.layout.trip_hplus_tripdebug__uri_layout, contentLayout, false);
            // The "more" control is hidden here; the list screen in TravelAllUriFragment puts a
            // click listener on the same control.
            headerView.findViewById(R.id.more).setVisibility(View.GONE);
            ((TextView) headerView.findViewById(R.id.pageName)).setText(this.travelUri.pageName);
            final LinearLayout layout = (LinearLayout) headerView.findViewById(R.id.content_layout);
            // One TextView per url, in list order; urls must not be null, because the enhanced for
            // loop would throw on it.
            for (final String uri : this.travelUri.urls) {
                final TextView textView = (TextView) inflater.inflate(R.layout.trip_hplus_tripdebug__uri_item, layout, false);
                textView.setText(uri);
                layout.addView(textView);
            }
            // The header is added first so it stays at the top, above the argument sections and
            // the test row.
            contentLayout.addView(headerView);

            // The section is skipped whenever CollectionUtils.isEmpty reports the list empty, so
            // no title appears without rows.
            if (!CollectionUtils.isEmpty(this.travelUri.necessaryQuerys)) {
                final View necessaryArgsView = inflater.inflate(R.layout.trip_hplus_tripdebug__args_layout, contentLayout, false);
                final LinearLayout argsContent = (LinearLayout) necessaryArgsView.findViewById(R.id.args_content);
                final ParamAdapter paramAdapter = new ParamAdapter(getContext(), this.travelUri.necessaryQuerys);
                // getView gets a null convertView each time, so every row is newly inflated. All
                // rows are added at once, with no recycling: three parameters give three child
                // views in argsContent.
                for (int i = 0; i < paramAdapter.getCount(); i++) {
                    final View itemView = paramAdapter.getView(i, null, argsContent);
                    argsContent.addView(itemView);
                }
                ((TextView) necessaryArgsView.findViewById(R.id.title)).setText(getString(R.string.trip_hplus_tripdebug__necessary_args));
                contentLayout.addView(necessaryArgsView);
            }
            // Same build as the necessary section, with the same layout and the other title; it
            // comes second, so it sits below the necessary arguments.
            if (!CollectionUtils.isEmpty(this.travelUri.selectableQuerys)) {
                final View selectableArgsView = inflater.inflate(R.layout.trip_hplus_tripdebug__args_layout, contentLayout, false);
                final LinearLayout argsContent = (LinearLayout) selectableArgsView.findViewById(R.id.args_content);
                final ParamAdapter paramAdapter = new ParamAdapter(getContext(), this.travelUri.selectableQuerys);
                for (int i = 0; i < paramAdapter.getCount(); i++) {
                    final View itemView = paramAdapter.getView(i, null, argsContent);
                    argsContent.addView(itemView);
                }
                ((TextView) selectableArgsView.findViewById(R.id.title)).setText(getString(R.string.trip_hplus_tripdebug__select_args));
                contentLayout.addView(selectableArgsView);
            }

            // The test row is added last, so it ends up below every other section.
            final View testView = inflater.inflate(R.layout.trip_hplus_tripdebug__test_page_item, contentLayout, false);
            final EditText uriInput = (EditText) testView.findViewById(R.id.text_uri);
            String uri;
            // The first url prefills the box; with urls ["a", "b"] the text is "a". For an empty
            // list, the hint string is set as real text, not as a hint.
            if (!CollectionUtils.isEmpty(this.travelUri.urls)) {
                uri = this.travelUri.urls.get(0);
            } else {
                uri = getString(R.string.trip_hplus_tripdebug__dialog_edit_hint);
            }
            uriInput.setText(uri);
            // Puts the cursor at the end of the text: for "a" the selection is 1, and for empty
            // text it is 0.
            uriInput.setSelection(TextUtils.isEmpty(uri) ? 0 : uri.length());
            ((Button) testView.findViewById(R.id.test)).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ca42768f23a351a7049fd75f5a9bf0d2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ca42768f23a351a7049fd75f5a9bf0d2", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The text is read when the button is clicked, so any edits the user makes to
                    // the prefilled uri are used.
                    final String uri = uriInput.getText().toString();
                    final Intent intent = new Intent();
                    // The intent carries only the parsed uri, with no action or component, so the
                    // installed intent filters decide which activity opens.
                    intent.setData(Uri.parse(uri));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No activity handles this uri, so nothing is opened.
                    }
                }
            });
            // The row is attached only after its listener is set, so it is never shown without a
            // working button.
            contentLayout.addView(testView);
        }
    }

    /**
     * Static nested class, so it holds no reference to the fragment; each instance owns its own
     * copy of the parameter list.
     */
    public final static class ParamAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Used only to get a LayoutInflater when no convertView is passed in.
         */
        private Context context;

        /**
         * Null when the constructor gets null; getCount then reports zero, so no row is ever asked
         * for.
         */
        private List<TravelUri.TravelUriParam> travelUriParams;

        /**
         * Goes through getParam, so a replacement of getParam also changes what getItem returns.
         */
        @Override
        public final Object getItem(int position) {
            return getParam(position);
        }

        public ParamAdapter(Context context, List<TravelUri.TravelUriParam> travelUriParams) {
            if (PatchProxy.isSupport(new Object[]{context, travelUriParams}, this, changeQuickRedirect, false, "c2a6045e5a0c76a908f63082af5d197d", 6917529027641081856L, new Class[]{Context.class, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, travelUriParams}, this, changeQuickRedirect, false, "c2a6045e5a0c76a908f63082af5d197d", new Class[]{Context.class, List.class}, Void.TYPE);
                return;
            }
            this.context = context;
            if (travelUriParams != null) {
                // The copy keeps later changes to the caller's list from changing the row count or
                // content.
                this.travelUriParams = new ArrayList<>(travelUriParams);
            }
        }

        @Override
        public final int getCount() {
            // Without a dispatch, this is zero for a null list and the list size otherwise.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "212fbfb021bdb4cbefaa51a49ca7cdc6", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "212fbfb021bdb4cbefaa51a49ca7cdc6", new Class[0], Integer.TYPE)).intValue() : this.travelUriParams == null ? 0 : this.travelUriParams.size();
        }

        private TravelUri.TravelUriParam getParam(int position) {
            // Positions outside 0..getCount()-1 throw IndexOutOfBoundsException from the list.
            return PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "1d682ad72cd07d6476502b67c9a0a0f6", 4611686018427387904L, new Class[]{Integer.TYPE}, TravelUri.TravelUriParam.class) ? (TravelUri.TravelUriParam) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "1d682ad72cd07d6476502b67c9a0a0f6", new Class[]{Integer.TYPE}, TravelUri.TravelUriParam.class) : this.travelUriParams.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position doubles as the item id, so ids are stable only while the copied list is
            // unchanged.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, "6e26b4cf6bc00a412e2c83a6dd4cafd0", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, "6e26b4cf6bc00a412e2c83a6dd4cafd0", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            final TravelUri.TravelUriParam param = getParam(position);
            View view;
            // A recycled view is reused as is; only the three text fields below are overwritten.
            if (convertView == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.trip_hplus_tripdebug__gridview_item, parent, false);
            } else {
                view = convertView;
            }
            // A null entry leaves the row with whatever text it already had: the layout defaults,
            // or the old values on a recycled view.
            if (param != null) {
                final TextView argsName = (TextView) view.findViewById(R.id.args_name);
                final TextView argsDesc = (TextView) view.findViewById(R.id.args_desc);
                final TextView argsValue = (TextView) view.findViewById(R.id.args_value);
                argsName.setText(param.name);
                argsDesc.setText(param.desc);
                argsValue.setText(param.value);
            }
            return view;
        }
    }
}
