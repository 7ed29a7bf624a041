/*
 * Shows the devices signed in to an account, one row per device with its name and a line of login
 * time, place and type. The caller can switch the rows into a delete mode. The list passed to the
 * constructor is used directly, so removeDevice also changes the caller's list. setMode redraws
 * all rows: in mode 1 each row shows a delete button that reports its device through
 * DeviceActionListener, and any other mode hides it.
 */
package com.meituan.ssologin.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.ssologin.R;
import com.meituan.ssologin.entity.response.DeviceListResponse;

import java.text.SimpleDateFormat;
import java.util.List;

public class DeviceListAdapter
    extends RecyclerView.Adapter {

  public List<DeviceListResponse.DeviceInfo> devices;
  public DeviceActionListener                listener;
  /**
   * Login times print as year-month-day hour:minute.
   */
  public SimpleDateFormat                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
  /**
   * 0 hides the delete buttons and 1 shows them; it is changed through setMode.
   */
  private int                                mode       = 0;

  /**
   * 删除某个设备
   */
  public void removeDevice(String deviceId) {
    // Only the first device with a matching id is removed, and just that row is animated out. When
    // no id matches, nothing changes.
    for (int i = 0; i < devices.size(); i++) {
      if (TextUtils.equals(devices.get(i).getDeviceId(), deviceId)) {
        devices.remove(i);
        notifyItemRemoved(i);
        return;
      }
    }
  }

  public DeviceListAdapter(List<DeviceListResponse.DeviceInfo> devices,
      DeviceActionListener listener) {
    this.devices = devices;
    this.listener = listener;
  }

  public void setMode(int mode) {
    this.mode = mode;
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindDevice((DeviceViewHolder) holder, position);
  }

  @Override
  public int getItemCount() {
    return devices.size();
  }

  public DeviceViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.device_list_item, parent, false);
    return new DeviceViewHolder(itemView);
  }

  public void bindDevice(final DeviceViewHolder holder, final int position) {
    final DeviceListResponse.DeviceInfo device = devices.get(position);
    // A null or empty name falls back to the unknown-device label.
    String deviceName = "未知设备";
    if (!TextUtils.isEmpty(device.getDeviceName())) {
      deviceName = device.getDeviceName();
    }
    holder.deviceNameText.setText(deviceName);

    // The line reads time, place and type, separated by spaces. An empty place or "未知" becomes the
    // unknown-place label, and an empty type leaves a trailing space.
    StringBuilder info = new StringBuilder();
    info.append(dateFormat.format(device.getLoginTime())).append(" ");
    if (!TextUtils.isEmpty(device.getLoginPlace()) && !"未知".equals(device.getLoginPlace())) {
      info.append(device.getLoginPlace());
    } else {
      info.append("未知地点");
    }
    info.append(" ");
    if (!TextUtils.isEmpty(device.getDeviceType())) {
      info.append(device.getDeviceType());
    }
    holder.infoText.setText(info.toString());

    // Visibility is set in both branches because reused rows may still carry the other mode's
    // state.
    if (mode == 1) {
      holder.deleteButton.setVisibility(View.VISIBLE);
      holder.deleteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (listener != null) {
            listener.onDeleteClick(position, device);
          }
        }
      });
    } else {
      holder.deleteButton.setVisibility(View.GONE);
    }
  }

  class DeviceViewHolder
      extends RecyclerView.ViewHolder {
    public TextView deviceNameText;
    public TextView infoText;
    public TextView deleteButton;

    public DeviceViewHolder(View itemView) {
      super(itemView);
      deviceNameText = (TextView) itemView.findViewById(R.id.mDeviceNameText);
      infoText = (TextView) itemView.findViewById(R.id.mInfoText);
      deleteButton = (TextView) itemView.findViewById(R.id.mDelBtn);
    }
  }

  public interface DeviceActionListener {
    void onDeleteClick(int position, DeviceListResponse.DeviceInfo device);
  }
}
