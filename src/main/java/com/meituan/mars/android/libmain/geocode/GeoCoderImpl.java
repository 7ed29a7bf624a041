/*
 * Turns a Location into an AddressResult by reverse geocoding: getAddress first asks the shared
 * LocationAddressCache for a nearby match and calls requestAddress only on a miss. requestAddress
 * gets a JSON string from the NetworkRequester taken from MtLocationManager's service at
 * construction, or from a direct HTTPS GET when that requester is null. parseAddress then maps the
 * JSON to city, district, detail, city id or an error code. Fetched results go into the cache, so
 * later lookups for close positions skip the network.
 */
package com.meituan.mars.android.libmain.geocode;

import android.location.Location;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.MtLocationManager;
import com.meituan.mars.android.libmain.provider.NetworkRequester;
import com.meituan.mars.android.libmain.provider.UrlParams;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.mars.android.libmain.utils.StreamUtils;
import com.meituan.metrics.traffic.hurl.UrlConnectionTracker;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逆地址信息获取，是一个耗时操作，需要异步调用！！
 */
public class GeoCoderImpl {

    /**
     * Set once in the constructor; when null, requests go through requestAddressJson instead.
     */
    private NetworkRequester networkRequester = null;

    public GeoCoderImpl() {
        networkRequester = MtLocationManager.getService().getNetworkRequester();
    }

    /**
     * Get Address by Location
     */
    public AddressResult getAddress(Location loc) throws IOException {
        // A null location yields null rather than an exception, so callers must handle a null
        // result as well as IOException.
        if (loc == null) {
            LogUtils.d("GeoCoderImpl getAddress location is null");
            return null;
        }

        // 如果缓存中有，则直接返回
        AddressResult tempResult = LocationAddressCache.getInstance().getCachedResult(loc);
        // A cache hit needs only an approximate match, as defined by
        // LocationAddressCache.SimpleLoc.equals.
        AddressResult resultToReturn = tempResult == null ? requestAddress(loc) : tempResult;

        return resultToReturn;
    }

    private int getProviderType(Location loc) {
        // Tag 1 for the network or gps providers, 0 for any other provider string, including a
        // null provider.
        return "network".equals(loc.getProvider()) || "gps".equals(loc.getProvider()) ? 1 : 0;
    }

    private AddressResult requestAddress(Location loc) throws IOException {
        int locType = getProviderType(loc);

        String addressJson;
        if (null != networkRequester) {
            try {
                addressJson = networkRequester.doGeoAddressRequest(loc, locType);
            } catch (IOException e) {
                return null;
            }
        } else {
            addressJson = requestAddressJson(loc, locType);
        }

        // A null body, e.g. returned by the requester, is turned into an IOException.
        if (addressJson == null) {
            throw new IOException("get addressResult is not success");
        }

        AddressResult result = parseAddress(loc, addressJson);
        // Every parsed result is cached here, including those carrying error code 3 or 4; a
        // success result was already cached in parseAddress, and the cache ignores a second put
        // for an equal key.
        LocationAddressCache.getInstance().cacheResult(loc, result);
        return result;
    }

    private String requestAddressJson(Location loc, int locType) throws IOException {
        String requestUri = "https://apimobile.example" + "/group/v1/city/latlng/" + loc.getLatitude() + "," + loc.getLongitude() + "?tag=" + locType;
        LogUtils.d("GeoCoderImpl post URI: " + requestUri);

        try {
            URL url = new URL(UrlParams.appendParams(requestUri));
            HttpURLConnection urlConnection = (HttpURLConnection) UrlConnectionTracker.wrap(url.openConnection());
            urlConnection.setDoInput(true);
            urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.connect();

            // Any status other than 200 is treated as failure.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("response code not 200");
            }

            InputStream inputStream = urlConnection.getInputStream();
            return StreamUtils.readToString(inputStream);
        } catch (Throwable t) {
            throw new IOException(t.getMessage());
        }
    }

    private AddressResult parseAddress(Location loc, String resultString) throws IOException {
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            // A top-level code other than 200 gives error code 3 with no address fields; a missing
            // code falls through to the error and data checks.
            if (jsonObject.has("code") && jsonObject.getInt("code") != 200) {
                AddressResult result = new AddressResult();
                result.setErrorCode(3);

                return result;
            } else if (jsonObject.has("error")) {
                AddressResult result = new AddressResult();

                JSONObject error = jsonObject.getJSONObject("error");
                // The error object's code is copied, defaulting to 3, and its message becomes the
                // detail text.
                result.setErrorCode(error.has("code") ? error.getInt("code") : 3);
                result.setDetail(error.has("message") ? error.getString("message") : "");

                return result;
            } else {
                JSONObject data = jsonObject.getJSONObject("data");
                AddressResult result = new AddressResult();
                String cityName;
                // An empty city falls back to province; a missing key makes getString throw
                // JSONException, which ends in error code 3 below.
                if (TextUtils.isEmpty(data.getString("city"))) {
                    cityName = data.getString("province");
                } else {
                    cityName = data.getString("city");
                }
                if (cityName != null) {
                    // Cuts the name at its last 市, e.g. "北京市" has index 2 and becomes "北京"; index
                    // > 0 leaves a name starting with 市 unchanged.
                    int index = cityName.lastIndexOf("市");
                    if (index > 0 && index < cityName.length()) {
                        cityName = cityName.substring(0, index);
                    }
                }
                result.setCity(cityName);
                result.setDistrict(data.getString("district"));
                result.setDetail(data.getString("detail"));
                // A missing id gives -2.
                result.setCityId(data.optInt("id", -2));
                // isOpen false sets error code 4 but keeps the address fields; a missing isOpen
                // counts as open.
                if (!data.optBoolean("isOpen", true)) {
                    result.setErrorCode(4);
                }

                LocationAddressCache.getInstance().cacheResult(loc, result);

                return result;
            }
        } catch (org.json.JSONException e) {
            LogUtils.d("getFromNet JSONException: " + e.getMessage());
            AddressResult result = new AddressResult();
            result.setErrorCode(3);
            return result;
        } catch (Throwable t) {
            throw new IOException(t.getMessage());
        }
    }

}
