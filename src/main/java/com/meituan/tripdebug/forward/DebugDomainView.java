/*
 * A row widget that shows a label on a button and the currently chosen domain as text, and lets
 * the user pick one domain from a list in a single-choice dialog. The owner supplies the
 * candidates with setDomains, the source key with setFrom and a listener; setCurrentDomain then
 * shows a starting domain and aligns selectedIndex with it. A tap on the button opens a dialog
 * built from domains with selectedIndex pre-checked, and a pick updates the index and the text,
 * then reports the from key and the chosen domain to the listener. Most methods first ask
 * PatchProxy whether a patch handles the call and, if so, return its result instead of running the
 * body.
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
import com.meituan.tripdebug.R;

import java.util.ArrayList;
import java.util.List;

public class DebugDomainView extends RelativeLayout implements View.OnClickListener {

	/**
	 * PatchRedirect.
	 */
	public static ChangeQuickRedirect patchRedirect;
	private Button selectorButton;
	private TextView domainText;
	/**
	 * Index into domains that is checked when the dialog opens; it starts at 0, so the first entry
	 * is pre-checked until a selection is set.
	 */
	private int selectedIndex = 0;
	/**
	 * Starts as an empty list in the two-argument constructor, so onClick and setCurrentDomain can
	 * run before setDomains; setDomains replaces the reference.
	 */
	private List<String> domains;
	private DataChangedListener listener;
	/**
	 * Key handed back as the first argument of onDataChanged; it stays null until setFrom is
	 * called.
	 */
	private String from;
	private Context context;

	/**
	 * Delegates to the two-argument constructor, which inflates the layout and sets up the button.
	 */
	public DebugDomainView(Context context) {
		this(context, null);
		if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "e58eb018a3942242c257125ffb4126f0", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "e58eb018a3942242c257125ffb4126f0", new Class[]{Context.class}, Void.TYPE);
			return;
		}
		this.context = context;
	}

	public DebugDomainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "5917e7cf31a4e555f551c6a4bd76b214", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "5917e7cf31a4e555f551c6a4bd76b214", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
			return;
		}
		domains = new ArrayList<>();
		this.context = context;
		// attachToRoot is true, so the inflated children are added to this RelativeLayout and the
		// returned view is this layout itself.
		View view = LayoutInflater.from(context).inflate(R.layout.trip_hplus_tripdebug__domain_item, this, true);
		selectorButton = (Button) view.findViewById(R.id.domain_selector);
		domainText = (TextView) view.findViewById(R.id.debug_domain);
		selectorButton.setOnClickListener(this);
	}

	public void setTitle(String text) {
		if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, "81fd24bd6a4f3576868914448eab7fa4", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, "81fd24bd6a4f3576868914448eab7fa4", new Class[]{String.class}, Void.TYPE);
			return;
		}
		selectorButton.setText(text);
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setDataChangedListener(DataChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "4c01815a9934e38cf64547b282cdeba0", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "4c01815a9934e38cf64547b282cdeba0", new Class[]{View.class}, Void.TYPE);
			return;
		}
		if(v.getId() == R.id.domain_selector) {
			// setSingleChoiceItems takes an array, and the click callback below reads the chosen
			// label from it by index; an empty domains list gives a dialog with no choices.
			final String[] items = new String[domains.size()];
			for (int i = 0; i < domains.size(); i++) {
				items[i] = domains.get(i);
			}
			new AlertDialog.Builder(context)
					.setTitle(getResources().getString(R.string.trip_hplus_tripdebug__server_dialog_title))
					.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "a68a5f411fa39daa23670b6ea61e41d8", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "a68a5f411fa39daa23670b6ea61e41d8", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
								return;
							}
							// which indexes items, which has the same order as domains, so
							// selectedIndex stays aligned; picking the third entry sets
							// selectedIndex to 2 and shows items[2].
							setCurrentSelection(which);
							domainText.setText(items[ which ]);
							if (listener != null) {
								listener.onDataChanged(from, items[ which ]);
							}
							// The dialog closes on the first tap, so a pick takes effect without
							// any confirm button.
							dialog.dismiss();
						}
					})
					.setNegativeButton(getResources().getString(R.string.trip_hplus_tripdebug__server_dialog_cancel), new DialogInterface.OnClickListener() {
						// The cancel button changes nothing; the dialog closes and the previous
						// index and text remain.
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "f97830c4afac81971f19f39ef947d436", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "f97830c4afac81971f19f39ef947d436", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
							}
						}
					})
					.show();
		}
	}

	public void setDomains(List<String> domains) {
		// Must be called before setCurrentDomain, which searches this list.
		this.domains = domains;
	}

	public void setCurrentSelection(int selection) {
		this.selectedIndex = selection;
	}

	/**
	 * Reads the displayed text, trimmed, rather than domains at selectedIndex, so a domain set
	 * through setCurrentDomain that is not in the list is still returned.
	 */
	public String getCurrentDomain() {
		return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6b6269756e0b556c1526cf0baf46bb4b", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6b6269756e0b556c1526cf0baf46bb4b", new Class[0], String.class) : domainText.getText().toString().trim();
	}

	/**
	 * Shows the given domain as is, then moves selectedIndex to the first equal entry, skipping
	 * null entries. With domains [p, q, r], "q" sets index 1, while "z" is still displayed but
	 * resets the index to 0.
	 */
	public void setCurrentDomain(String domain) {
		if (PatchProxy.isSupport(new Object[]{domain}, this, patchRedirect, false, "9cede70d24b30479bbef3277d5310b4c", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{domain}, this, patchRedirect, false, "9cede70d24b30479bbef3277d5310b4c", new Class[]{String.class}, Void.TYPE);
			return;
		}
		domainText.setText(domain);
		for (int i = 0; i < domains.size(); i++) {
			if(domains.get(i) != null && domains.get(i).equals(domain)) {
				selectedIndex = i;
				return;
			}
		}
		selectedIndex = 0;
	}

	/**
	 * 接口，数据变化时的回调
	 */
	public interface DataChangedListener {
		/**
		 * 获取选择的server
		 * @param name 转发规则的源地址
		 * @param host 当前选择的server地址
		 */
		void onDataChanged(String name, String host);
	}
}
