/*
 * Shows a dialog that cannot be cancelled and that lists eight rows for location-related settings.
 * Tapping a row requests or inspects a runtime permission, opens a system settings screen, toggles
 * Wi-Fi or Bluetooth, or explains a scan setting with an example image. onCreate registers a
 * broadcast receiver, onViewCreated fills the shared adapter and wires the clicks, and onDestroy
 * unregisters the receiver. Permission results, returns from settings screens and matching
 * broadcasts all call notifyDataSetChanged on that adapter so the rows are rebound. Each method
 * first asks PatchProxy.isSupport whether to hand its arguments to accessDispatch, and if so it
 * skips the rest of its body.
 */
package com.meituan.locate.tools.permission;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtPermissionDialogFragment extends DialogFragment {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onViewCreated and shared by the list view, onRequestPermissionsResult,
     * onActivityResult and the receiver, which all refresh it. It stays null until the view is
     * created.
     */
    private PermissionListAdapter adapter;
    /**
     * Registered with the hosting activity in onCreate and unregistered from that activity in
     * onDestroy, so both calls must reach the same activity.
     */
    private PermissionReceiver receiver;

    /**
     * Row labels in display order. The eight entries map one-to-one onto positions 0 to 7 of the
     * row-click switch, so reordering them changes which action each row triggers.
     */
    private String[] permissionNames;

    public MtPermissionDialogFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles construction, control returns before permissionNames is assigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ec7f3c15d90ffd8cc792a0eec47f038", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ec7f3c15d90ffd8cc792a0eec47f038");
            return;
        }
        this.permissionNames = new String[]{"\u5b9a\u4f4d\u670d\u52a1", "GPS\u670d\u52a1", "\u624b\u673a\u4fe1\u606f\u83b7\u53d6",
                "\u8bfb\u5199\u624b\u673a\u5b58\u50a8", "Wi-Fi\u5f00\u542f", "Wi-Fi\u80cc\u666f\u626b\u63cf",
                "\u84dd\u7259\u5f00\u542f", "\u84dd\u7259\u80cc\u666f\u626b\u63cf"};
    }

    /**
     * Sets a no-title dialog style and starts listening for Wi-Fi, Bluetooth and location-provider
     * broadcasts. Rows can then change when the user toggles those settings outside this dialog.
     */
    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0cc53676063be8e514a040c395335814", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0cc53676063be8e514a040c395335814");
        } else if (getActivity() != null) {
            super.onCreate(bundle);
            // Style 1 is DialogFragment.STYLE_NO_TITLE.
            setStyle(1, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            intentFilter.addAction("android.location.PROVIDERS_CHANGED");
            this.receiver = new PermissionReceiver();
            // The receiver is bound to the activity, not to this fragment, so onDestroy must
            // remove it from the same activity.
            getActivity().registerReceiver(this.receiver, intentFilter);
        }
    }

    /**
     * Removes the dialog title (window feature 1 is FEATURE_NO_TITLE) and inflates the dialog body
     * that holds the two buttons and the list.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ea41e4a43e742fc41863ebe9ac5cfcc", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ea41e4a43e742fc41863ebe9ac5cfcc");
        }
        getDialog().requestWindowFeature(1);
        return layoutInflater.inflate(R.layout.dialog_layout, viewGroup);
    }

    /**
     * Wires the buttons, fills the adapter and configures the list. It does nothing when the
     * fragment has no activity.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10bf7c009a0abe3dd6c36a4ada61c991", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10bf7c009a0abe3dd6c36a4ada61c991");
        } else if (getActivity() != null) {
            super.onViewCreated(view, bundle);
            // The positive button opens the app-details settings page. The negative button is the
            // only control in this class that calls dismiss, because onCreateDialog turns off
            // cancelling.
            Button positiveButton = (Button) view.findViewById(R.id.positive_button);
            Button negativeButton = (Button) view.findViewById(R.id.negative_button);
            ListView listView = (ListView) view.findViewById(R.id.listview);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    Object[] objArr = {view};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c10c6b5a0619ceae4a90d74580436def", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c10c6b5a0619ceae4a90d74580436def");
                        return;
                    }
                    MtPermissionDialogFragment.this.openAppSettings();
                }
            });
            negativeButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    Object[] objArr = {view};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "894d50662f2985b8038fec4bc50e618d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "894d50662f2985b8038fec4bc50e618d");
                        return;
                    }
                    MtPermissionDialogFragment.this.dismiss();
                }
            });
            // Rows are added in array order, so adapter position equals index into
            // permissionNames.
            this.adapter = new PermissionListAdapter(getActivity());
            for (String addItem : this.permissionNames) {
                this.adapter.addItem(addItem);
            }
            // The adapter must be filled before setupListView attaches it.
            setupListView(listView);
            // A width of -1 is MATCH_PARENT and a height of -2 is WRAP_CONTENT, so the dialog
            // spans the screen width and fits its content.
            if (!(getDialog() == null || getDialog().getWindow() == null)) {
                getDialog().getWindow().setLayout(-1, -2);
            }
        }
    }

    /**
     * Attaches the adapter and installs the row-click handler. The adapter is attached even when
     * the activity is gone, but no click handler is installed in that case.
     */
    private void setupListView(ListView listView) {
        Object[] objArr = {listView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1cbb4506830180570b8f61736aa711a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1cbb4506830180570b8f61736aa711a2");
            return;
        }
        listView.setAdapter(this.adapter);
        if (getActivity() == null) {
            return;
        }
        // Read once when the listener is built. The permission rows compare it against 23: above
        // 23 they request at runtime, and 23 or lower sends the user to app settings.
        int targetSdkVersion = getActivity().getApplicationInfo().targetSdkVersion;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Positions follow the order of permissionNames
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Object[] objArr = {adapterView, view, Integer.valueOf(position), Long.valueOf(id)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "07920a935eb539b01a8c6d58ff69768a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "07920a935eb539b01a8c6d58ff69768a");
                    return;
                }
                // Rows 0, 2 and 3 share one pattern. If the permission is already held, a toast
                // appears and app settings open. Otherwise, with a target SDK of 24 or higher,
                // requestPermissions is called with code 1000; with a target SDK of 23, for
                // example, app settings open instead.
                switch (position) {
                    case 0:
                        if (PermissionUtils.hasLocationPermission(MtPermissionDialogFragment.this.getActivity())) {
                            Toast.makeText(MtPermissionDialogFragment.this.getContext(), "定位权限已经授权成功，请前往设置页面关闭", Toast.LENGTH_SHORT).show();
                            MtPermissionDialogFragment.this.openAppSettings();
                            return;
                        } else if (targetSdkVersion > 23) {
                            MtPermissionDialogFragment.this.requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 1000);
                            return;
                        } else {
                            MtPermissionDialogFragment.this.openAppSettings();
                            return;
                        }
                    // Opens the system location-source screen with request code 0 only when a GPS
                    // provider exists, and shows a toast otherwise. onActivityResult refreshes the
                    // rows on return.
                    case 1:
                        if (PermissionUtils.hasGpsProvider(MtPermissionDialogFragment.this.getActivity())) {
                            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            MtPermissionDialogFragment.this.startActivityForResult(intent, 0);
                            return;
                        }
                        Toast.makeText(MtPermissionDialogFragment.this.getContext(), "此设备没有GPS模块", Toast.LENGTH_SHORT).show();
                        return;
                    case 2:
                        if (PermissionUtils.hasPhoneStatePermission(MtPermissionDialogFragment.this.getActivity())) {
                            Toast.makeText(MtPermissionDialogFragment.this.getContext(), "读取手机信息权限已经授权成功，请前往设置页面关闭", Toast.LENGTH_SHORT).show();
                            MtPermissionDialogFragment.this.openAppSettings();
                            return;
                        } else if (targetSdkVersion > 23) {
                            MtPermissionDialogFragment.this.requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, 1000);
                            return;
                        } else {
                            MtPermissionDialogFragment.this.openAppSettings();
                            return;
                        }
                    case 3:
                        if (PermissionUtils.hasStoragePermission(MtPermissionDialogFragment.this.getActivity())) {
                            Toast.makeText(MtPermissionDialogFragment.this.getContext(), "读写手机存储权限已经授权成功,请前往设置页面关闭", Toast.LENGTH_SHORT).show();
                            MtPermissionDialogFragment.this.openAppSettings();
                            return;
                        } else if (targetSdkVersion > 23) {
                            MtPermissionDialogFragment.this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
                            return;
                        } else {
                            MtPermissionDialogFragment.this.openAppSettings();
                            return;
                        }
                    // Flips the current Wi-Fi state through the application context. The list is
                    // refreshed by the receiver when the resulting state-change broadcast arrives,
                    // not here.
                    case 4:
                        if (PermissionUtils.isWifiEnabled(MtPermissionDialogFragment.this.getActivity().getApplication())) {
                            PermissionUtils.disableWifi(MtPermissionDialogFragment.this.getActivity().getApplication());
                            return;
                        } else {
                            PermissionUtils.enableWifi(MtPermissionDialogFragment.this.getActivity().getApplication());
                            return;
                        }
                    // Only a result of -1 is treated as an error and produces a toast. Any other
                    // value leads to the explanation dialog, and that value is not otherwise read.
                    case 5:
                        int wifiScanAlwaysEnabled = PermissionUtils.getWifiScanAlwaysEnabled(MtPermissionDialogFragment.this.getActivity());
                        if (wifiScanAlwaysEnabled == -1) {
                            Toast.makeText(MtPermissionDialogFragment.this.getContext(), "出错啦，请确定是否是Android4.3以上版本！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // "Settings" opens the location-source screen with request code 1.
                        // "Example" opens showScanExample over this dialog.
                        new AlertDialog.Builder(MtPermissionDialogFragment.this.getActivity()).setTitle("Wi-Fi扫描权限说明").setMessage("部分机型在 \"位置服务\" 中没有 \"扫描\" 选项，则默认关闭\n点击 \"示例\"，查看相关选项\n请前往\"位置服务\"设置页面打开或关闭\"Wi-Fi扫描权限\"").setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                Object[] objArr = {dialogInterface, Integer.valueOf(which)};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cc7f9d1234e016df68ce0e2ca522151e", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc7f9d1234e016df68ce0e2ca522151e");
                                    return;
                                }
                                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                MtPermissionDialogFragment.this.startActivityForResult(intent, 1);
                            }
                        }).setNegativeButton("示例", new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                Object[] objArr = {dialogInterface, Integer.valueOf(which)};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4278d6c959aa5bc05e53514180f3a4d", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4278d6c959aa5bc05e53514180f3a4d");
                                    return;
                                }
                                MtPermissionDialogFragment.this.showScanExample(MtPermissionDialogFragment.this.getActivity());
                            }
                        }).show();
                        return;
                    // Like row 4, but for Bluetooth through static PermissionUtils calls that take
                    // no context. The STATE_CHANGED broadcast refreshes the rows afterwards.
                    case 6:
                        if (PermissionUtils.isBluetoothEnabled()) {
                            PermissionUtils.disableBluetooth();
                            return;
                        } else {
                            PermissionUtils.enableBluetooth();
                            return;
                        }
                    // Same flow as row 5, with the Bluetooth scan getter and a shorter error
                    // toast. Both rows share the same settings action and the same request code 1.
                    case 7:
                        int bleScanAlwaysEnabled = PermissionUtils.getBleScanAlwaysEnabled(MtPermissionDialogFragment.this.getActivity());
                        if (bleScanAlwaysEnabled == -1) {
                            Toast.makeText(MtPermissionDialogFragment.this.getContext(), "出错啦！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        new AlertDialog.Builder(MtPermissionDialogFragment.this.getActivity()).setTitle("蓝牙扫描权限说明").setMessage("部分机型在 \"位置服务\" 中没有 \"扫描\" 选项，则默认关闭\n点击 \"示例\"，查看相关选项\n请前往\"位置服务\"设置页面打开或关闭\"蓝牙扫描权限\"").setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                Object[] objArr = {dialogInterface, Integer.valueOf(which)};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1654ab32b3492e92080a3fb2b1d5d911", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1654ab32b3492e92080a3fb2b1d5d911");
                                    return;
                                }
                                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                MtPermissionDialogFragment.this.startActivityForResult(intent, 1);
                            }
                        }).setNegativeButton("示例", new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                Object[] objArr = {dialogInterface, Integer.valueOf(which)};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9730f2de99bcbab46a9be6aaf0afbebf", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9730f2de99bcbab46a9be6aaf0afbebf");
                                    return;
                                }
                                MtPermissionDialogFragment.this.showScanExample(MtPermissionDialogFragment.this.getActivity());
                            }
                        }).show();
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Builds a standalone, title-less Dialog that shows an example screenshot. Tapping the image
     * or touching outside the dialog closes it.
     */
    private void showScanExample(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "86ac17813f46f85661520f25bbad63f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "86ac17813f46f85661520f25bbad63f2");
            return;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_scan_example_layout);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.example_show);
        // The image is chosen by country code, not language. For example, a country of CN or TW
        // gives the Chinese image, while US, or zh with country HK, gives the English one.
        if (getResources().getConfiguration().locale.getCountry().equals("CN") || getResources().getConfiguration().locale.getCountry().equals("TW")) {
            imageView.setImageResource(R.drawable.scan_setting_chinese);
        } else {
            imageView.setImageResource(R.drawable.scan_setting_english);
        }
        // The listener captures the local dialog so that a tap dismisses exactly this instance.
        imageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "910158c532bc59cc94cc94e997bdc3ca", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "910158c532bc59cc94cc94e997bdc3ca");
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Disables cancelling, so neither the back key nor an outside touch dismisses the fragment's
     * dialog.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5563c5ad2d4e05471f9ce17f83dbd42", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5563c5ad2d4e05471f9ce17f83dbd42");
        }
        setCancelable(false);
        return super.onCreateDialog(bundle);
    }

    /**
     * Scans the results in order and stops at the first permission that was denied while
     * shouldShowRequestPermissionRationale returned false, which is what Android reports once the
     * user has chosen not to be asked again. For example, with results [GRANTED, DENIED], index 1
     * is checked and at most one explanation dialog appears. The request code is not inspected.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Object[] objArr = {Integer.valueOf(requestCode), permissions, grantResults};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "274e8e57c50073c66172c3afb367fe16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "274e8e57c50073c66172c3afb367fe16");
            return;
        }
        int index = 0;
        while (true) {
            if (index >= grantResults.length) {
                break;
            } else if (grantResults[index] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permissions[index])) {
                new AlertDialog.Builder(getActivity()).setTitle("权限说明").setMessage("用户选择了【不再提示】按钮，或者系统默认不再提示\n获取相关权限失败:" + permissions[index] + "\n将导致部分功能无法正常使用，需要到设置页面手动授权").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Object[] objArr = {dialogInterface, Integer.valueOf(which)};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb3b3fffce3871f4db0f4678f49016c3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb3b3fffce3871f4db0f4678f49016c3");
                            return;
                        }
                        MtPermissionDialogFragment.this.openAppSettings();
                    }
                }).setNegativeButton("取消", null).show();
                // Breaking here keeps a request for two permissions from stacking two dialogs.
                break;
            } else {
                index++;
            }
        }
        // Runs after every result, granted or not, so the rows reflect the new permission state.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Opens this app's details page in system settings, addressed by a package: URI built from the
     * current package name. It uses request code 0, so onActivityResult refreshes the rows when
     * the user returns.
     */
    public void openAppSettings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "86ed819aa2708d0c1615b45aecdaac3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "86ed819aa2708d0c1615b45aecdaac3a");
            return;
        }
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        startActivityForResult(intent, 0);
    }

    /**
     * Handles returns from every settings screen started here (request codes 0 and 1) without
     * checking the request code or result, and simply refreshes the adapter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fbca4fd444c9c27f856fc71e57a35d5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fbca4fd444c9c27f856fc71e57a35d5d");
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Unregisters the receiver before the superclass teardown. The call is skipped when the
     * activity is already detached.
     */
    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55c7d8e954e04dce6de7fd0c245e590c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55c7d8e954e04dce6de7fd0c245e590c");
            return;
        }
        if (getActivity() != null) {
            getActivity().unregisterReceiver(this.receiver);
        }
        super.onDestroy();
    }

    /**
     * Inner receiver that refreshes the shared adapter when Wi-Fi, Bluetooth or location-provider
     * state changes. This keeps rows current after toggles made from the list or from elsewhere.
     */
    private class PermissionReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private PermissionReceiver() {
            Object[] objArr = {MtPermissionDialogFragment.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "48280c4286222be3ac9322531e1e448b", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "48280c4286222be3ac9322531e1e448b");
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] objArr = {context, intent};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5efd32e8baa0c7f63b92be7c77d6b83d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5efd32e8baa0c7f63b92be7c77d6b83d");
                return;
            }
            // The action is checked again against the three registered actions, and intents with a
            // null action are ignored.
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("android.net.wifi.WIFI_STATE_CHANGED") || intent.getAction().equals("android.bluetooth.adapter.action.STATE_CHANGED") || intent.getAction().equals("android.location.PROVIDERS_CHANGED")) {
                    MtPermissionDialogFragment.this.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
