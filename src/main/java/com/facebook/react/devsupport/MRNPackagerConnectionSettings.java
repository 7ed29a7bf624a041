/*
 * Packager settings whose debug server host can be overridden in memory through
 * setDebugServerHost; without an override, the host comes from AndroidInfoHelpers.
 */
package com.facebook.react.devsupport;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.modules.systeminfo.AndroidInfoHelpers;
import com.facebook.react.packagerconnection.PackagerConnectionSettings;

public class MRNPackagerConnectionSettings extends PackagerConnectionSettings {

  final private Context mAppContext;
  private String mServerHost;

  private static final String TAG = "MRNPackagerConnectionSettings";
  public MRNPackagerConnectionSettings(Context applicationContext) {
    super(applicationContext);
    mAppContext = applicationContext;
  }

  @Override
  public String getDebugServerHost() {
    // A null or empty override falls through to the default host, and a warning with a
    // port-forwarding hint is logged when that host is localhost.
    if (!TextUtils.isEmpty(mServerHost)) {
      return mServerHost;
    }
    String serverHost = AndroidInfoHelpers.getServerHost();
    if (serverHost.equals("localhost")) {
      FLog.w(
          TAG,
          "You seem to be running on device. Run '"
              + "adb reverse tcp:8081 tcp:8081"
              + "' to forward the debug server's port to the device.");
    }
    return serverHost;
  }

  public void setDebugServerHost(String host) {
    mServerHost = host;
  }

  @Override
  public String getInspectorServerHost() {
    // Returns only the override, with no default, so this is null until setDebugServerHost is
    // called.
    return mServerHost;
  }

}
