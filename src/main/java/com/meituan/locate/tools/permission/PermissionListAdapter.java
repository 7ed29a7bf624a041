/*
 * List adapter for a settings screen that pairs each label with a switch showing whether a device
 * permission or radio setting is on. Callers add labels with addItem, and getView then picks which
 * PermissionUtils check to run from the row's position, not its label. Rows must therefore be
 * added in this order: location permission, GPS, phone state, storage, Wi-Fi, Wi-Fi scan-always,
 * Bluetooth, Bluetooth LE scan-always. All methods except getItemId first let a Robust patch in
 * changeQuickRedirect take over the call.
 */
package com.meituan.locate.tools.permission;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PermissionListAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    /**
     * Row labels in insertion order; an index in this list is also the row position that getView
     * switches on.
     */
    private List<String> items;

    /**
     * Caches a row's title and switch so that a recycled row, found through its view tag, skips
     * the findViewById lookups.
     */
    class ViewHolder2 {
        public TextView title;
        public Switch toggle;

        public ViewHolder2() {
        }
    }

    /**
     * Keeps the activity for inflating rows and as the context for every check, and starts with an
     * empty label list.
     */
    public PermissionListAdapter(Activity pActivity) {
        Object[] objArr = new Object[1];
        objArr[0] = pActivity;
        ChangeQuickRedirect changeQuickRedirect = PermissionListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c4b536f7e5f58f00aac86577e32b17ac", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c4b536f7e5f58f00aac86577e32b17ac");
            return;
        }
        this.activity = pActivity;
        this.items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PermissionListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "124fff018aacadee88239cf7fdf8d41c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "124fff018aacadee88239cf7fdf8d41c")).intValue();
        }
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public Object getItem(int position) {
        Object[] objArr = new Object[1];
        objArr[0] = Integer.valueOf(position);
        ChangeQuickRedirect changeQuickRedirect = PermissionListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8db1c928b572bcf043f69db9a099adc4", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8db1c928b572bcf043f69db9a099adc4");
        }
        return this.items.get(position);
    }

    public void addItem(String item) {
        Object[] objArr = new Object[1];
        objArr[0] = item;
        ChangeQuickRedirect changeQuickRedirect = PermissionListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2edf32bbd24cf1bfd10aa841db54684b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2edf32bbd24cf1bfd10aa841db54684b");
        } else {
            // Appends without calling notifyDataSetChanged, so a label added after the list is
            // shown appears only once the caller notifies the adapter.
            this.items.add(item);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Object[] objArr = new Object[3];
        objArr[0] = Integer.valueOf(position);
        objArr[1] = convertView;
        objArr[2] = parent;
        ChangeQuickRedirect changeQuickRedirect = PermissionListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5b8c1d0d2e04cda00dfbdf40b1a4ce98", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5b8c1d0d2e04cda00dfbdf40b1a4ce98");
        }
        // scanAlwaysOn is shared by cases 5 and 7. Only one case runs per call, so starting it at true is
        // enough.
        boolean scanAlwaysOn = true;
        ViewHolder2 holder;
        // With no row to recycle, a new one is inflated without being attached to parent, and its
        // holder is stored as the tag for later reuse.
        if (convertView == null) {
            holder = new ViewHolder2();
            view = LayoutInflater.from(this.activity).inflate(R.layout.listview_settings_item, null);
            holder.title = (TextView) view.findViewById(R.id.name);
            holder.toggle = (Switch) view.findViewById(R.id.switch_open);
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
            view = convertView;
        }
        // A position above 7 still gets its label, but no case below matches it, so its switch
        // always shows off.
        holder.title.setText(this.items.get(position));
        boolean flag = false;
        // A check that throws, for example when a system service is missing, is printed and leaves
        // flag false, so the row shows off instead of the list crashing.
        try {
            switch (position) {
                case 0:
                    flag = PermissionUtils.hasLocationPermission(this.activity);
                    break;
                case 1:
                    flag = PermissionUtils.isGpsEnabled(this.activity);
                    break;
                case 2:
                    flag = PermissionUtils.hasPhoneStatePermission(this.activity);
                    break;
                case 3:
                    flag = PermissionUtils.hasStoragePermission(this.activity);
                    break;
                case 4:
                    flag = PermissionUtils.isWifiEnabled(this.activity.getApplication());
                    break;
                case 5:
                    // The scan-always getters return 1 for on, 0 for off, unset or error, and -1
                    // for a null context or API 17 and below; any value other than 1 shows as off.
                    if (PermissionUtils.getWifiScanAlwaysEnabled(this.activity) != 1) {
                        scanAlwaysOn = false;
                    }
                    flag = scanAlwaysOn;
                    break;
                case 6:
                    flag = PermissionUtils.isBluetoothEnabled();
                    break;
                case 7:
                    if (PermissionUtils.getBleScanAlwaysEnabled(this.activity) != 1) {
                        scanAlwaysOn = false;
                    }
                    flag = scanAlwaysOn;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set on every call because a recycled row still carries the previous row's checked state.
        holder.toggle.setChecked(flag);
        // The scan-always settings cannot be read on API 17 and below, so those rows are hidden there
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 || !(position == 7 || position == 5)) {
            // Both branches set visibility because a row hidden as position 5 or 7 may be recycled
            // for another position. On API 17 the version test is false, so position 5 is hidden,
            // while position 4 passes the second test and stays visible.
            holder.title.setVisibility(View.VISIBLE);
            holder.toggle.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
            holder.toggle.setVisibility(View.GONE);
        }
        return view;
    }
}
