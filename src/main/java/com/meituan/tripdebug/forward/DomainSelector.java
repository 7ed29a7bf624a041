/*
 * A row view that shows one forwarding rule's source host and lets the user pick its target from a
 * list. Its button opens a single-choice dialog over domains, with selectedIndex pre-checked. A
 * pick updates the shown text and the index, then reports the change to OnDomainChangedListener as
 * the stored from key plus the chosen string. setDomains must run before the dialog can offer
 * choices. setCurrentDomain keeps selectedIndex in step with the shown text so the dialog opens on
 * the current pick. getCurrentDomain reads back whatever text is shown.
 */
package com.meituan.tripdebug.forward;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripdebug.TripDebugResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one forwarding rule and lets the user pick the domain it is forwarded to.
 */

public class DomainSelector extends RelativeLayout implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Button selectButton;
    private TextView domainText;
    /**
     * Position in domains that the dialog pre-checks. Kept in step by setCurrentSelection and
     * setCurrentDomain.
     */
    private int selectedIndex = 0;
    /**
     * Starts empty, so a click before setDomains opens a dialog with no choices. setDomains
     * replaces the reference rather than copying it.
     */
    private List<String> domains = new ArrayList<>();
    private Context context;
    private OnDomainChangedListener listener;
    /**
     * Opaque key returned unchanged to the listener, so the receiver knows which rule changed.
     */
    private String from;

    public DomainSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When PatchProxy reports a redirect for this constructor, the inflation below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "5917e7cf31a4e555f551c6a4bd76b214", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "5917e7cf31a4e555f551c6a4bd76b214");
            return;
        }
        this.context = context;
        // With attachToRoot true, the layout is added under this view, and v is this view.
        View v = LayoutInflater.from(context).inflate(TripDebugResources.LayoutRes2.trip_hplus_tripdebug__domain_item, this, true);
        selectButton = (Button) v.findViewById(TripDebugResources.IdRes2.domain_selector);
        domainText = (TextView) v.findViewById(TripDebugResources.IdRes2.debug_domain);
        // Only the button opens the dialog; the domain text is display only.
        selectButton.setOnClickListener(this);
    }

    public DomainSelector(Context context) {
        // Delegating to the two-argument constructor is what inflates the layout and wires the
        // click, so both constructors yield a usable view.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e58eb018a3942242c257125ffb4126f0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e58eb018a3942242c257125ffb4126f0");
            return;
        }
        this.context = context;
    }



    public void setTitle(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "81fd24bd6a4f3576868914448eab7fa4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "81fd24bd6a4f3576868914448eab7fa4");
            return;
        }
        selectButton.setText(text);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setDataChangedListener(OnDomainChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4c01815a9934e38cf64547b282cdeba0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4c01815a9934e38cf64547b282cdeba0");
            return;
        }
        // Guards against clicks from any view other than the selector button.
        if (v.getId() != TripDebugResources.IdRes2.domain_selector) {
            return;
        }
        // Snapshot of domains as an array, which the dialog API needs. The click handler indexes
        // this snapshot, so a later setDomains does not shift an open dialog.
        final String[] items = new String[domains.size()];
        for (int i = 0; i < domains.size(); i++) {
            items[i] = domains.get(i);
        }

        new AlertDialog.Builder(context)
                .setTitle(getResources().getString(TripDebugResources.StringRes2.trip_hplus_tripdebug__server_dialog_title))
                .setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "a68a5f411fa39daa23670b6ea61e41d8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "a68a5f411fa39daa23670b6ea61e41d8");
                            return;
                        }
                        // The index is updated first so the next dialog opens on this pick. Then
                        // the text is set, and the listener is told before the dialog closes.
                        setCurrentSelection(which);
                        domainText.setText(items[which]);
                        if (listener != null) {
                            listener.onDomainChanged(from, items[which]);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(TripDebugResources.StringRes2.trip_hplus_tripdebug__server_dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "f97830c4afac81971f19f39ef947d436", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "f97830c4afac81971f19f39ef947d436");
                                    return;
                                }
                            }
                        }).show();
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public void setCurrentSelection(int selection) {
        this.selectedIndex = selection;
    }

    public interface OnDomainChangedListener {
        void onDomainChanged(String from, String domain);
    }

    /**
     * Comes from the shown text, trimmed, so it can return a value that is not in domains, such as
     * a host set through setCurrentDomain.
     */
    public String getCurrentDomain() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6b6269756e0b556c1526cf0baf46bb4b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6b6269756e0b556c1526cf0baf46bb4b");
        }
        return domainText.getText().toString().trim();
    }

    public void setCurrentDomain(String domain) {
        if (PatchProxy.isSupport(new Object[]{domain}, this, changeQuickRedirect, false, "9cede70d24b30479bbef3277d5310b4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{domain}, this, changeQuickRedirect, false, "9cede70d24b30479bbef3277d5310b4c");
            return;
        }
        // The text is always set, even when domain is not in the list.
        domainText.setText(domain);
        // First match wins. With domains ["a","b"], "b" gives index 1; "c" shows "c" but falls
        // through to index 0.
        for (int i = 0; i < domains.size(); i++) {
            if (domains.get(i) != null && domains.get(i).equals(domain)) {
                selectedIndex = i;
                return;
            }
        }
        selectedIndex = 0;
    }
}
