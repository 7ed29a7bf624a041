/*
 * Holds one client's location settings: application context, auth key, city id request type,
 * network requester, heading flag, uuid and user id. The nested Builder creates the service, fills
 * it through the private setters and, in build(), hands it to MtLocationManager as the current
 * service. Setting a uuid or user id also pushes it into UrlParams. A non-empty user id can start
 * a download of offline user data when the stored useOffline preference is true and OfflineLocator
 * reports no seeking in progress. setUserid and setNeedHeadingWhenLocate stay public, so they can
 * still change the service after build.
 */
package com.meituan.mars.android.libmain;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.offline.OfflineLocator;
import com.meituan.mars.android.libmain.offline.OfflineUserDataDownloader;
import com.meituan.mars.android.libmain.provider.AppListProvider;
import com.meituan.mars.android.libmain.provider.CellInfo;
import com.meituan.mars.android.libmain.provider.NetworkRequester;
import com.meituan.mars.android.libmain.provider.UrlParams;
import com.meituan.mars.android.libmain.updater.ConfigStore;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MtLocationService {
    public static final String GEARS = "gears";
    public static final String ALL = "all";

    /**
     * The value is "mars" even though the constant is named GPS; compare against the value when
     * matching sources.
     */
    public static final String GPS = "mars";
    public static final String NETWORK = "network";
    /** 同时使用MARS和GEARS进行定位**/
    @Deprecated
    public static final String BOTH = ALL;

    /**
     * Allowed values for requestCityId; the setter stores any int without checking it against
     * these three.
     */
    public static final int REQUEST_CITYID_TYPE_NO_CITYID = 0; //请求 定位是 不返回 城市字段
    public static final int REQUEST_CITYID_TYPE_MEITUAN_CITYID = 1; //请求 定位是 返回 美团 城市字段
    public static final int REQUEST_CITYID_TYPE_DIANPING_CITYID = 2;    // 请求 定位是 返回 点评 城市字段

    private static final String TAG = "MtLocationService ";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only to the application context, so the service never keeps a short-lived context such
     * as an Activity alive.
     */
    private Context context;
    /**
     * Stays empty until a non-empty key is given; null or empty keys leave the previous value.
     */
    private String authKey = "";
    private int requestCityId = REQUEST_CITYID_TYPE_NO_CITYID; //default value
    private NetworkRequester networkRequester;
    private boolean isNeedHeadingWhenLocate;

    private String uuid = "";
    private String userid = "";

    public MtLocationService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d209b0ca9a98c8aee6faa13b1836516d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d209b0ca9a98c8aee6faa13b1836516d");
        }
    }

    /**
     * s 设置context，并在后期一直存储为appcontext
     */
    private void setContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7e11e12149e824cb07acbe52df675319", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7e11e12149e824cb07acbe52df675319");
        } else {
            // On null the field is left unchanged, null if never set, and later users such as
            // setUserid pass that value on to ConfigStore and OfflineLocator.
            if (context != null) {
                this.context = context.getApplicationContext();
            } else {
                LogUtils.d(TAG + "context is null");
            }
        }
    }

    public Context getContext() {
        return context;
    }

    private void setAuthKey(String _authKey) {
        if (PatchProxy.isSupport(new Object[]{_authKey}, this, changeQuickRedirect, false, "f8b6ae4cbbde4554dce2b8a81514848e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{_authKey}, this, changeQuickRedirect, false, "f8b6ae4cbbde4554dce2b8a81514848e");
        } else if (!TextUtils.isEmpty(_authKey)) {
            this.authKey = _authKey;
        }
    }

    public boolean isNeedHeadingWhenLocate() {
        return isNeedHeadingWhenLocate;
    }

    public void setNeedHeadingWhenLocate(boolean isNeedHeading) {
        isNeedHeadingWhenLocate = isNeedHeading;
    }

    public String getAuthKey() {
        return authKey;
    }

    private void setUuid(String uuid) {
        if (PatchProxy.isSupport(new Object[]{uuid}, this, changeQuickRedirect, false, "bf6b46acb5b635d8d5029657b227103c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uuid}, this, changeQuickRedirect, false, "bf6b46acb5b635d8d5029657b227103c");
            return;
        }
        // An empty or null uuid changes neither this field nor UrlParams, so the last non-empty
        // value stays in both.
        if (!TextUtils.isEmpty(uuid)) {
            this.uuid = uuid;
            UrlParams.setUuid(uuid);
        }
    }

    public String getUuid() {
        return uuid;
    }

    public void setUserid(String userid) {
        if (PatchProxy.isSupport(new Object[]{userid}, this, changeQuickRedirect, false, "6e1cb4d03e306a1efa45655ed2e14323", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{userid}, this, changeQuickRedirect, false, "6e1cb4d03e306a1efa45655ed2e14323");
            return;
        }
        // Empty input keeps the previous user id here and in UrlParams, but the offline check
        // below still runs.
        if (!TextUtils.isEmpty(userid)) {
            this.userid = userid;
            UrlParams.setUserId(userid);
        }

        // 开启离线定位时下载用户离线数据，离线寻优进行中则跳过
        if(ConfigStore.getPreferences(context)
                .getBoolean("useOffline", false)) {
            OfflineLocator offlineLocator = OfflineLocator.getInstance(context);
            boolean isUserSeeking = offlineLocator.getOfflineUserSeeking();
            // While OfflineLocator reports seeking, only a log line is written and no download is
            // started.
            if(isUserSeeking){
                LogUtils.d( TAG + "offline seeking,stop downloading");

            }else {
                List<CellInfo> cellInfos = AppListProvider.getInstance(context).getCellInfoList();
                String bid = null;
                // bid is taken from the first cell only; with a null or empty list it stays null
                // and download receives null as bid.
                if (cellInfos != null && cellInfos.size() != 0){
                    CellInfo cellInfo = cellInfos.get(0);
                    bid = String.valueOf(cellInfo.bid);
                }
                // Checks the argument, not the field, so an empty argument skips the download even
                // when an earlier user id is stored.
                if (!TextUtils.isEmpty(userid)) {
                    LogUtils.d( TAG + " userid is: " + userid);
                    // The requester comes from the field set through Builder; if Builder never set
                    // one, null is passed.
                    OfflineUserDataDownloader.getInstance(context)
                            .download(getNetworkRequester(), userid, bid);
                }
            }

        }
    }

    public String getUserid() {
        return userid;
    }

    private void setNetworkRequester(NetworkRequester networkRequester) {
        // No null check; a null requester is stored as given.
        this.networkRequester = networkRequester;
    }

    public NetworkRequester getNetworkRequester() {
        return networkRequester;
    }

    private void setRequestCityIdType(int type) {
        requestCityId = type;
    }

    public int getRequestCityIdType() {
        return requestCityId;
    }

    public MtLocationManager getLocationManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0dfaa2e422b3d9624cefe0e2d77d6d2c", 4611686018427387904L)) {
            return (MtLocationManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0dfaa2e422b3d9624cefe0e2d77d6d2c");
        }
        // Returns the shared manager instance, which does not depend on this service object.
        return MtLocationManager.getInstance();
    }

    /**
     * Each Builder owns one service created in its constructor; every setter changes that same
     * object and returns the Builder for chaining.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private MtLocationService locationService;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4fd9634d62dc3c3b61234d034977adfc", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4fd9634d62dc3c3b61234d034977adfc");
            } else {
                locationService = new MtLocationService();
            }
        }

        public Builder setContext(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "16324a17e2853fa47451223c1b87f1d4", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "16324a17e2853fa47451223c1b87f1d4");
            }
            locationService.setContext(context);
            return this;
        }

        public Builder setAuthKey(String authKey) {
            if (PatchProxy.isSupport(new Object[]{authKey}, this, changeQuickRedirect, false, "1ea9ad0727fd9cfca22e09c0f4755140", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{authKey}, this, changeQuickRedirect, false, "1ea9ad0727fd9cfca22e09c0f4755140");
            }
            locationService.setAuthKey(authKey);
            return this;
        }

        /**
         * 请求时，是否请求cityId
         */
        public Builder setRequestCityId(int cityId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(cityId)}, this, changeQuickRedirect, false, "db2af53d7856fe0750ef076863352002", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(cityId)}, this, changeQuickRedirect, false, "db2af53d7856fe0750ef076863352002");
            }
            // Stored without validation; use one of the REQUEST_CITYID_TYPE_ values (0, 1 or 2).
            locationService.setRequestCityIdType(cityId);
            return this;
        }

        public Builder setNetworkRequester(NetworkRequester networkRequester) {
            if (PatchProxy.isSupport(new Object[]{networkRequester}, this, changeQuickRedirect, false, "6eef468652896ebada086d3f0f1a9b74", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{networkRequester}, this, changeQuickRedirect, false, "6eef468652896ebada086d3f0f1a9b74");
            }
            locationService.setNetworkRequester(networkRequester);
            return this;
        }

        public Builder setUuid(String uuid) {
            if (PatchProxy.isSupport(new Object[]{uuid}, this, changeQuickRedirect, false, "21f005c8d1fdf512fc9bc40f160ab5eb", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{uuid}, this, changeQuickRedirect, false, "21f005c8d1fdf512fc9bc40f160ab5eb");
            }
            locationService.setUuid(uuid);
            return this;
        }

        public Builder setHeadingInfoEnable(boolean isEnable) {
            // The boolean is boxed as a Byte, 1 for true and 0 for false, only to build the
            // PatchProxy argument array.
            if (PatchProxy.isSupport(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8957f8b8a5c3caaa206c31d245768101", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8957f8b8a5c3caaa206c31d245768101");
            }
            locationService.setNeedHeadingWhenLocate(isEnable);
            return this;
        }

        /**
         * 只有调用此方法才是真正构造好，此时一次性set进入定位管理者
         */
        public MtLocationService build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1040a0a31bbafc572b9f5b9c32f9290", 4611686018427387904L)) {
                return (MtLocationService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1040a0a31bbafc572b9f5b9c32f9290");
            }
            // Registers the very object this Builder holds, not a copy, so Builder setters called
            // after build still change the registered service, and a second build registers the
            // same object again.
            MtLocationManager.setLocationService(locationService);
            return locationService;
        }
    }
}
