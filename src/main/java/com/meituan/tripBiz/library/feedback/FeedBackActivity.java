/*
 * Shows a read-only screen of device, app and account details as label and value rows, and closes
 * when the back view is tapped. onCreate sets the layout, keeps the row container, and passes the
 * flat list from buildDeviceInfo to showDeviceInfo, which turns each consecutive pair into one
 * inflated row appended to the container. onStart and onStop start and stop page monitoring for
 * this activity. Each method first lets PatchProxy hand the call to an installed patch; when a
 * patch handles it, the method body is skipped.
 */
package com.meituan.tripBiz.library.feedback;

import com.meituan.tripBiz.R;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.BaseActivity;
import com.meituan.android.base.BaseConfig;
import com.meituan.tripBiz.library.utils.DeviceInfoUtils2;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Row container, assigned in onCreate and null until then; showDeviceInfo appends every row to
	 * it.
	 */
	public LinearLayout feedbackContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// If a patch handles onCreate, none of the setup below runs, so feedbackContainer stays
		// null.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5c50b4b762c8f52742bf7612e7a988eb", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5c50b4b762c8f52742bf7612e7a988eb");
			return;
		}
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which would otherwise find
		// nothing.
		setContentView(R.layout.trip_biz_activity_feed_back);
		setStatusBarAlpha(1);
		feedbackContainer = (LinearLayout) findViewById(R.id.trip_biz_feedback_container);
		this.findViewById(R.id.id_trip_biz_back).setOnClickListener(view -> onBackClicked(view));
		// Order matters here: feedbackContainer is assigned above, before showDeviceInfo appends
		// rows to it.
		List<String> deviceInfos = buildDeviceInfo();
		showDeviceInfo(deviceInfos);

	}


	private void onBackClicked(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "950f95050fb250aab4efd406f974f3f6", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "950f95050fb250aab4efd406f974f3f6");
			return;
		}
		finish();
	}

	@Override
	public void onStart() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33258a2dc422829d465ffb3313fccdf3", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33258a2dc422829d465ffb3313fccdf3");
			return;
		}
		super.onStart();
		// Paired with stopMonitor in onStop, so monitoring covers the span in which the activity
		// is started.
		com.sankuai.pagemonitor.PageMonitor.getInstance(getApplicationContext()).startMonitor(this);
	}

	@Override
	public void onStop() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "088efaa712d7ee36c10ea73b0ec0be78", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "088efaa712d7ee36c10ea73b0ec0be78");
			return;
		}
		super.onStop();
		com.sankuai.pagemonitor.PageMonitor.getInstance(getApplicationContext()).stopMonitor(this);
	}


	public List<String> buildDeviceInfo() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd40f5251be23ba18291fc990e8ce853", 4611686018427387904L)) {
			return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd40f5251be23ba18291fc990e8ce853");
		}
		// getSystemService may return null, and the operator then becomes an empty string instead
		// of throwing.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String mobileBrand = android.os.Build.MODEL;
		String operator = (telephonyManager != null) ? telephonyManager.getSimOperatorName() : "";
		String currentNetwork = DeviceInfoUtils2.getNetworkTypeName(getApplicationContext());
		String ip = DeviceInfoUtils2.getIpAddress2(getApplicationContext());
		String sysVersion = Build.VERSION.RELEASE;
		String ram = DeviceInfoUtils2.getMemorySize(getApplicationContext());
		String cpuId = DeviceInfoUtils2.getCpuModel();
		String cpuHz = DeviceInfoUtils2.getCpuFrequency();
		// For example, versionCode 120 and iVersionName "1.2.0" give "120 - 1.2.0". iVersionName
		// can be replaced at runtime by GetFeVersionReceiver.
		String appVersion = BaseConfig.versionCode + " - " + BaseConfig.iVersionName;
		String time = DeviceInfoUtils2.getCurrentTime();
		String iaccount = BaseConfig.accountName;
		String agentId = BaseConfig.userId;

		// Labels and values alternate, label first, and showDeviceInfo relies on that, so entries
		// must be added in pairs. The ten pairs give 20 entries and ten rows, in this order.
		List<String> infos = new ArrayList<>();
		infos.add("手机厂商");
		infos.add(mobileBrand);
		infos.add("系统版本");
		infos.add(sysVersion);
		infos.add("处理器");
		infos.add(cpuId + " " + cpuHz);
		infos.add("运行内存");
		infos.add(ram);
		infos.add("网络环境");
		// Operator and network type share one value, so with no telephony service the value starts
		// with a space.
		infos.add(operator + " " + currentNetwork);
		infos.add("IP地址");
		infos.add(ip);
		infos.add("软件版本");
		infos.add(appVersion);
		infos.add("账号信息");
		infos.add(iaccount);
		infos.add("商家编号");
		infos.add(agentId);
		infos.add("时间");
		infos.add(time);

		return infos;
	}

	// The list holds name/value pairs; each pair becomes one row.
	private void showDeviceInfo(List<String> deviceInfos) {
		if (PatchProxy.isSupport(new Object[]{deviceInfos}, this, changeQuickRedirect, false, "b6fa2dbc8b82bf938be6435e03d9038e", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{deviceInfos}, this, changeQuickRedirect, false, "b6fa2dbc8b82bf938be6435e03d9038e");
			return;
		}
		// Each pass reads two entries: the ++i inside get moves to the value, and the loop's ++i
		// moves to the next label. So 20 entries give rows at i = 0, 2, ..., 18, and the list must
		// have an even size.
		int size = deviceInfos.size();
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		for (int i = 0; i < size; ++i) {
			// A fresh row is inflated for each pair with no parent; addView below attaches it.
			View item = inflater.inflate(R.layout.trip_biz_item_feedback, null);
			TextView nameView = (TextView) item.findViewById(R.id.trip_biz_app_info_name);
			TextView valueView = (TextView) item.findViewById(R.id.trip_biz_app_info_value);
			String name = deviceInfos.get(i);
			String value = deviceInfos.get(++i);
			nameView.setText(name);
			valueView.setText(value);

			feedbackContainer.addView(item);
		}
	}

}
