/*
 * Implements NetworkRequester over Retrofit. The constructor turns one RawCall.Factory into three
 * Retrofit instances and six service proxies. Each method then builds a call on one proxy, runs it
 * synchronously with execute, and maps the response to a String, an InputStream or nothing. The
 * constructor and every method first ask PatchProxy whether to dispatch elsewhere, and if so they
 * return that result instead of running their own body. Methods treat failure differently: some
 * return null or an empty string, others throw IOException. The two offline downloads also add
 * each response's content length to a running total kept in the caller's SharedPreferences.
 */
package com.meituan.mars.android.network_mt_retrofit;

import android.content.SharedPreferences;
import android.location.Location;

import com.meituan.mars.android.libmain.log.Alog;
import com.meituan.mars.android.libmain.provider.NetworkRequester;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Holds no per-request state; the only instance state is the six proxies, which are set once in
 * the constructor and then only read.
 */
public class RetrofitNetworkRequester implements NetworkRequester {

    /**
     * Consulted by every PatchProxy.isSupport call in this class; while it is null or reports no
     * support, each method runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * All six proxies stay null if the constructor's dispatch branch returns early, which is why
     * several methods below check their proxy for null before use.
     */
    private ILocateApi locateApi;
    private IGeocoderApi geocoderApi;
    private IOfflineApi offlineApi;
    private IConfigApi configApi;
    private IJarDownloadApi jarDownloadApi;
    private INaviInfoApi naviInfoApi;

    /**
     * Needs a non-null factory, since all three Retrofit instances are built from it before any
     * proxy exists.
     */
    public RetrofitNetworkRequester(RawCall.Factory MrnNetworkTool) {
        // When isSupport is true, accessDispatch gets the same argument and the constructor
        // returns before assigning any field.
        if (PatchProxy.isSupport(new Object[]{MrnNetworkTool}, this, patchRedirect, false, "e88c8a1cfb30c218b86ad956384623a0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{MrnNetworkTool}, this, patchRedirect, false, "e88c8a1cfb30c218b86ad956384623a0");
            return;
        }
        // Three Retrofit instances share the same raw call factory but come from separate
        // RetrofitFactory methods, so each proxy is bound to whichever instance created it.
        Retrofit api = RetrofitFactory.createApiRetrofit(MrnNetworkTool);
        Retrofit apiMobile= RetrofitFactory.createApiMobileRetrofit(MrnNetworkTool);
        Retrofit config = RetrofitFactory.createConfigRetrofit(MrnNetworkTool);
        // Four proxies come from the api instance; only naviInfoApi uses apiMobile and only
        // configApi uses config.
        locateApi = api.create(ILocateApi.class);
        geocoderApi = api.create(IGeocoderApi.class);
        offlineApi = api.create(IOfflineApi.class);
        configApi = config.create(IConfigApi.class);
        jarDownloadApi = api.create(IJarDownloadApi.class);
        naviInfoApi = apiMobile.create(INaviInfoApi.class);
    }

    /**
     * Posts the byte body as text/plain and returns the response text. It returns null, not an
     * exception, when the response is null or unsuccessful, so callers must null-check; an
     * IOException from execute still propagates.
     */
    @Override
    public String sendGearsWithPlain(byte[] postEncryptedBody, String uuid, String key) throws IOException {
        if (PatchProxy.isSupport(new Object[]{postEncryptedBody, uuid, key}, this, patchRedirect, false, "a4c2840a249a1602fd35072e80284aff", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{postEncryptedBody, uuid, key}, this, patchRedirect, false, "a4c2840a249a1602fd35072e80284aff");
        }
        RequestBody body = RequestBodyBuilder.build(postEncryptedBody, "text/plain");
        Call<ResponseBody> call = locateApi.sendGearsRequestWithPlain(body, uuid, key);
        Response<ResponseBody> response = call.execute();
        if (response != null && response.isSuccessful()) {
            return response.body().string();
        }
        return null;
    }

    /**
     * Built exactly like sendGearsWithPlain, with the same text/plain body; only the locateApi
     * method called differs.
     */
    @Override
    public String sendGearsWithGzipped(byte[] postEncryptedBody, String uuid, String key) throws IOException {
        if (PatchProxy.isSupport(new Object[]{postEncryptedBody, uuid, key}, this, patchRedirect, false, "1b40013351291e58b3448d3e8c68909e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{postEncryptedBody, uuid, key}, this, patchRedirect, false, "1b40013351291e58b3448d3e8c68909e");
        }
        RequestBody body = RequestBodyBuilder.build(postEncryptedBody, "text/plain");
        Call<ResponseBody> call = locateApi.sendGearsRequestWithGzipped(body, uuid, key);
        Response<ResponseBody> response = call.execute();
        if (response != null && response.isSuccessful()) {
            return response.body().string();
        }
        return null;
    }

    /**
     * Unlike the gears calls, this reports failures by throwing. It returns null only when
     * geocoderApi was never assigned, so a null result means the requester is unusable, not that
     * the request failed. The location must be non-null because its latitude and longitude are
     * read directly.
     */
    @Override
    public String doGeoAddressRequest(Location location, int version) throws IOException {
        if (PatchProxy.isSupport(new Object[]{location, version}, this, patchRedirect, false, "e4804f2ace31e987994422a712a16df4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{location, version}, this, patchRedirect, false, "e4804f2ace31e987994422a712a16df4");
        }
        if (geocoderApi == null) {
            return null;
        }
        Call<ResponseBody> call = geocoderApi.send(location.getLatitude(), location.getLongitude(), version);
        Response<ResponseBody> response = null;
        // Any Throwable from execute, including runtime errors, is rethrown as an IOException
        // carrying only its message, so callers deal with a single checked type.
        try{
            response = call.execute();
        }catch (Throwable e){
            throw new IOException(e.getMessage());
        }

        if(response == null || !response.isSuccessful()){
            throw new IOException("response not success");
        }
        // A successful status other than exactly 200 is still rejected here.
        if(response.code() != 200){
            throw new IOException("status is not 200");
        }
        return response.body().string();
    }

    /**
     * Returns the body's stream unread, so reading and closing it is left to the caller. Three
     * things can make it return null: a missing offlineApi, and an X-StatusCode header whose value
     * is not "200". Transport or HTTP-status failures throw instead.
     */
    @Override
    public InputStream getOfflineData(String addtime, int version, String diff, String uuid, SharedPreferences preferences) throws IOException {
        if (PatchProxy.isSupport(new Object[]{addtime, version, diff, uuid, preferences}, this, patchRedirect, false, "86120bd2c60c2c0f2f95f767fa4d7acc", 4611686018427387904L)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{addtime, version, diff, uuid, preferences}, this, patchRedirect, false, "86120bd2c60c2c0f2f95f767fa4d7acc");
        }
        if (offlineApi == null) {
            return null;
        }
        Call<ResponseBody> call = offlineApi.requestOfflineData(addtime, version, diff, uuid);
        Response<ResponseBody> response = null;
        try{
            response = call.execute();
        }catch (Throwable e){
            throw new IOException(e.getMessage());
        }

        if(response == null || !response.isSuccessful()){
            throw new IOException("response not success");
        }

        if(response.code() != 200){
            throw new IOException("status is not 200");
        }
        // The download counter is updated before the X-StatusCode check, so a body rejected by
        // that header still adds to DownloadedData. For example, a stored total of 1000 and a
        // content length of 500 leave 1500 stored, and lastDownTime is set to now.
        if (preferences != null) {
            long dataLength = response.body().contentLength();
            preferences.edit().putLong("lastDownTime", System.currentTimeMillis()).apply();
            dataLength += preferences.getLong("DownloadedData", 0);
            preferences.edit().putLong("DownloadedData", dataLength).apply();
        }
        // Header names are matched case-sensitively with equals. If no X-StatusCode header is
        // present, the body is returned. If several are present, the first one whose value is not
        // "200" ends the loop with null.
        List<Header> headerList = response.headers();
        for (Header header : headerList) {
            if ( "X-StatusCode".equals(header.getName()) ) {
                if (!"200".equals(header.getValue())) {
                    LogUtils.d("getOfflineData X-StatusCode: "+header.getValue());
                    return null;
                }
            }
        }
        return response.body().source();
    }

    /**
     * Follows getOfflineData step for step, but calls a different offline endpoint with a fixed
     * true flag. It also logs a success line with the device id once the status checks pass and
     * before the header check runs.
     */
    @Override
    public InputStream getOfflineUserData(String datavartion, int cityCode, String duserId, String extra, SharedPreferences preferences)
            throws IOException {

        if( PatchProxy.isSupport(new Object[]{datavartion, cityCode, duserId, extra, preferences}, this, patchRedirect, false, "409158e5dee5d1967043eef1b52e7acc", 4611686018427387904L)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{datavartion, cityCode, duserId, extra, preferences}, this, patchRedirect, false, "409158e5dee5d1967043eef1b52e7acc");
        }
        if (offlineApi == null) {
            return null;
        }

        Call<ResponseBody> call = offlineApi.requestOfflineUserData(
                datavartion,
                cityCode,
                duserId,
                extra,
                true);

        Response<ResponseBody> response = null;
        try{
            response = call.execute();
        }catch (Throwable e){
            throw new IOException(e.getMessage());
        }

        if(response == null || !response.isSuccessful()){
            throw new IOException("response not success");
        }
        if(response.code() != 200){
            throw new IOException("status is not 200");
        }
        Alog.logFormatted("offlineUser", "deviceid " + duserId + " download success");

        if (preferences != null) {
            long dataLength = response.body().contentLength();
            preferences.edit().putLong("lastDownTime", System.currentTimeMillis()).apply();
            dataLength += preferences.getLong("DownloadedData", 0);
            preferences.edit().putLong("DownloadedData", dataLength).apply();
        }
        List<Header> headerList = response.headers();
        for (Header header : headerList) {
            if ( "X-StatusCode".equals(header.getName()) ) {
                if (!"200".equals(header.getValue())) {
                    LogUtils.d("getOfflineUserData X-StatusCode: "+header.getValue());
                    return null;
                }
            }
        }

        return response.body().source();
    }

    /**
     * Has no result. Success is silent; a null response, an unsuccessful response or a non-200
     * status surfaces as IOException, while a missing offlineApi silently skips the upload.
     */
    @Override
    public void uploadOfflineLog(byte[] postEncryptedBody) throws IOException {
        if (PatchProxy.isSupport(new Object[]{postEncryptedBody}, this, patchRedirect, false, "c0aaf29c5567b49aaac893812666fac2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{postEncryptedBody}, this, patchRedirect, false, "c0aaf29c5567b49aaac893812666fac2");
            return;
        }
        if (offlineApi == null) {
            return;
        }
        RequestBody body = RequestBodyBuilder.build(postEncryptedBody, "text/plain");
        Call<ResponseBody> call = offlineApi.uploadOfflineLog(body);
        Response<ResponseBody> response = null;
        try{
            response = call.execute();
        }catch (Throwable e){
            throw new IOException(e.getMessage());
        }
        if(response == null || !response.isSuccessful()){
            throw new IOException("response not success");
        }
        if(response.code() != 200){
            throw new IOException("status is not 200");
        }
    }

    /**
     * Shares the send2ErrorLog endpoint with reportException; the two differ only in their
     * parameter name. IOException from execute is not wrapped here, unlike the offline methods.
     */
    @Override
    public String sendAlogRecord(byte[] alogRecord) throws IOException {
        if (PatchProxy.isSupport(new Object[]{alogRecord}, this, patchRedirect, false, "f57132b86d835561a4051a899fa08393", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{alogRecord}, this, patchRedirect, false, "f57132b86d835561a4051a899fa08393");
        }
        RequestBody body = RequestBodyBuilder.build(alogRecord, "text/plain");
        Call<ResponseBody> call = locateApi.send2ErrorLog(body);
        Response<ResponseBody> response  = call.execute();
        if(response == null || !response.isSuccessful()){
            throw new IOException("response not success");
        }
        if(response.code() != 200){
            throw new IOException("status is not 200");
        }
        return response.body().string();
    }

    /**
     * Identical in behaviour to sendAlogRecord: it posts to the same error-log endpoint and
     * applies the same checks.
     */
    @Override
    public String reportException(byte[] info) throws IOException {
        if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, "961873b0b4855e0e33bb60080bb3a10b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, "961873b0b4855e0e33bb60080bb3a10b");
        }
        RequestBody body = RequestBodyBuilder.build(info, "text/plain");
        Call<ResponseBody> call = locateApi.send2ErrorLog(body);
        Response<ResponseBody> response  = call.execute();
        if(response == null || !response.isSuccessful()){
            throw new IOException("response not success");
        }
        if(response.code() != 200){
            throw new IOException("status is not 200");
        }
        return response.body().string();
    }

    /**
     * Returns an empty string both when configApi is missing and when the response is null or
     * unsuccessful. It throws only for a successful response whose code is not 200, so an empty
     * result does not tell the caller which case occurred.
     */
    @Override
    public String getConfigKeyValues(String ver,String secret_version,String versionCode,String deviceid, String appKey) throws IOException {
        if (PatchProxy.isSupport(new Object[]{ver, secret_version, versionCode, deviceid, appKey}, this, patchRedirect, false, "6fe758faed1a35795d15015609470ba4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ver, secret_version, versionCode, deviceid, appKey}, this, patchRedirect, false, "6fe758faed1a35795d15015609470ba4");
        }
        if (configApi == null) {
            return "";
        }
        Call<ResponseBody> call = configApi.getConfigJson(ver,secret_version,versionCode,deviceid, appKey);
        Response<ResponseBody> response = call.execute();

        if(response == null || !response.isSuccessful()){
            return "";
        }
        if(response.code() != 200){
            throw new IOException("status is not 200");
        }
        return response.body().string();
    }

    /**
     * Mirrors getConfigKeyValues with null in place of the empty string, and returns the jar body
     * as an unread stream for the caller to consume and close.
     */
    @Override
    public InputStream getMegrezJarFile(String version, String deviceId, String userId) throws IOException {
        if (PatchProxy.isSupport(new Object[]{version, deviceId, userId}, this, patchRedirect, false, "89e1fb3217753d7aa4f8c54595592e44", 4611686018427387904L)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{version, deviceId, userId}, this, patchRedirect, false, "89e1fb3217753d7aa4f8c54595592e44");
        }
        if (jarDownloadApi == null) {
            return null;
        }
        Call<ResponseBody> call = jarDownloadApi.downloadMegrezJar(version, deviceId, userId);
        Response<ResponseBody> response = call.execute();

        if(response == null || !response.isSuccessful()){
            return null;
        }
        if(response.code() != 200){
            throw new IOException("status is not 200");
        }
        return response.body().source();
    }

    /**
     * Uses the same text/plain posting and strict 200 checks as sendAlogRecord, but on the
     * collector-record endpoint of locateApi.
     */
    @Override
    public String reportCollectorRecord(byte[] info) throws IOException {
        if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, "51e69744e13491e157b646036b4a1f9c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, "51e69744e13491e157b646036b4a1f9c");
        }
        RequestBody body = RequestBodyBuilder.build(info, "text/plain");
        Call<ResponseBody> call = locateApi.reportCollectorrecord(body);
        Response<ResponseBody> response  = call.execute();
        if(response == null || !response.isSuccessful()){
            throw new IOException("response not success");
        }
        if(response.code() != 200){
            throw new IOException("status is not 200");
        }
        return response.body().string();
    }

    /**
     * The user id sent with the request is read from preferences under "uuid", falling back to
     * "defaultUserId" when unset. That makes preferences required here, unlike the offline
     * downloads, which skip their preference writes when it is null.
     */
    @Override
    public String uploadNaviInfo(byte[] info, SharedPreferences preferences) throws IOException {
        if (PatchProxy.isSupport(new Object[]{info, preferences}, this, patchRedirect, false, "3d0bcae5632c147324a827d643eb749c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{info, preferences}, this, patchRedirect, false, "3d0bcae5632c147324a827d643eb749c");
        }
        RequestBody body = RequestBodyBuilder.build(info, "text/plain");
        Call<ResponseBody> call = naviInfoApi.sendWithPlain(preferences.getString("uuid", "defaultUserId"), body);
        Response<ResponseBody> response = call.execute();
        if(response == null || !response.isSuccessful()){
            throw new IOException("response not success");
        }
        if(response.code() != 200){
            throw new IOException("status is not 200");
        }
        return response.body().string();
    }


}
