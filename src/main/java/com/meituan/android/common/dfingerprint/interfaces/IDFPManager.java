/*
 * Defines the base that reports a fingerprint request and device information to two HTTP
 * endpoints, then routes each reply to a callback, local storage or a local-ID fallback. postDFPID
 * and postDeviceInfo each build a fresh DFPReporter with the subclass's interceptor and an inline
 * response parser. They serialize a ReqeustBody of the given payload plus getMtgVersion() to JSON
 * and send it synchronously. Replies are checked in a fixed order, and each failure is reported
 * with the endpoint tag, a status, the request type, the body length and the elapsed milliseconds.
 * Subclasses supply the context, persistence, storage, cipher, interceptor and the local fallback.
 */
package com.meituan.android.common.dfingerprint.interfaces;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.DFPIdCallBack;
import com.meituan.android.common.dfingerprint.MTGlibInterface;
import com.meituan.android.common.dfingerprint.bean.DFPResponse;
import com.meituan.android.common.dfingerprint.bean.ReqeustBody;
import com.meituan.android.common.dfingerprint.impl.DFPReporter;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.common.dfingerprint.network.IResponseParser;
import com.meituan.android.common.dfingerprint.store.SyncStoreManager;
import com.meituan.android.common.dfingerprint.utils.Logger;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Any method body can be bypassed by the patch dispatch check at its start, in which case
 * PatchProxy.accessDispatch produces the result instead.
 */
public abstract class IDFPManager {
    /**
     * Static hook read by every PatchProxy.isSupport call in this class and its anonymous parsers;
     * while it does not claim a call, the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as null; the fingerprint parser calls onFailed and onSuccess on it, so it has to be
     * assigned before postDFPID gets a response.
     */
    public DFPIdCallBack idCallback;
    /**
     * Milliseconds in an hour (3,600,000), used to turn the server's interval into an absolute
     * expiry time.
     */
    public static int ONE_HOUR = 60 * 60 * 1000;

    public IDFPManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ea47d1f349cd553463dd6e82a74728a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ea47d1f349cd553463dd6e82a74728a");
        } else {
            // Runs only when the patch hook does not take over the constructor.
            idCallback = null;
        }
    }

    /**
     * 同步上报dfpid接口
     *
     * @param msg local_dfp_id 的请求参数
     * @return 上传结果是否成功，不能代表真正获取到了dfpid
     */
    public boolean postDFPID(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "f625ba5594fc8256be5f644877e817ae", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "f625ba5594fc8256be5f644877e817ae"));
        }

        // Both values come from the subclass and are fetched once per call, before the reporter is
        // built.
        Interceptor interceptor = getInterceptor();
        String mtgVersion = getMtgVersion();

        // A new reporter is built on every call, so no parser or interceptor state carries over
        // between requests.
        DFPReporter controller = new DFPReporter.Builder()
                .addInterceptor(interceptor)
                .addResponseParser(new IResponseParser() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onResponse(Response response, long start, int reqType) {
                        if (PatchProxy.isSupport(new Object[]{response, start, reqType}, this, changeQuickRedirect, false, "cfa6814ee923204fe513080ced241785", 4611686018427387904L)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{response, start, reqType}, this, changeQuickRedirect, false, "cfa6814ee923204fe513080ced241785"));
                        }
                        Logger.logD("/v5/sign onResponse $response");

                        // A null response is reported to the callback with -3 but sends no
                        // monitoring event.
                        if (response == null) {
                            idCallback.onFailed(-3,
                                    "response is null");
                            return false;
                        }

                        // The HTTP status itself is sent as the monitoring status, with a length
                        // of 0.
                        if (response.code() != 200) {
                            idCallback.onFailed(-3,
                                    "response code is not 200");
                            MTGlibInterface.raptorAPI("v5_/v5/sign", response.code(), reqType, 0, System.currentTimeMillis() - start);
                            return false;
                        }

                        try {
                            ResponseBody body = response.body();
                            if (body == null) {
                                idCallback.onFailed(-3,
                                        "request body is invalid");
                                return false;
                            }

                            // Reads the whole body at once and decodes it with the platform
                            // default charset.
                            String result = new String(body.bytes());
                            // This event is sent before the content is checked, so a 200 with an
                            // empty body produces both this event and the 9401 event below.
                            MTGlibInterface.raptorAPI("v5_/v5/sign", response.code(), reqType, result.length(), System.currentTimeMillis() - start);
                            Logger.logD("RaptorMonitorService >> ${RaptorUtil.API_reportdfpidsync}");
                            Logger.logD("RaptorMonitorService result>> ${result}");


                            if (result.isEmpty()) {
                                idCallback.onFailed(-3,
                                        "request body is invalid");
                                MTGlibInterface.raptorAPI("v5_/v5/sign", 9401, reqType, 0, System.currentTimeMillis() - start);

                                return false;
                            }
                            Logger.logD("/v5/sign response.body() >> $result");

                            // A null parse result and a server code of -128 are both treated as a
                            // parse failure and reported as -4.
                            DFPResponse dfpResponse = new Gson().fromJson(result, DFPResponse.class);
                            if (dfpResponse == null || dfpResponse.code == -128) {
                                idCallback.onFailed(-4,
                                        "body parse failed");
                                return false;
                            }

                            // Any other non-zero server code is passed to the callback unchanged,
                            // together with the server's message.
                            if (dfpResponse.code != 0) {
                                idCallback.onFailed(dfpResponse.code, dfpResponse.message);
                                MTGlibInterface.raptorAPI("v5_/v5/sign", 9402, reqType, 0, System.currentTimeMillis() - start);

                                return false;
                            }

                            // If data is absent, these reads throw and control jumps to the outer
                            // catch, which falls back to the local ID and reports 9405.
                            String local_dfp_id = dfpResponse.data.dataDfp;
                            long interval = dfpResponse.data.dataInterval;
                            String dfpMessage = dfpResponse.message;


                            // Reading the decrypted field is isolated in its own try so that a
                            // failure here cannot cancel the ID handling that follows.
                            try {
                                String local_dfpDecrypt = dfpResponse.data.dataDecrypt;
                                Logger.logD("/v5/sign response, dataDecrypt > $dataDecrypt");
                            } catch (Exception ignored) {
                            }


                            // Only an exactly empty ID switches to local mode; any other value is
                            // stored and reported as a success.
                            if (!"".equals(local_dfp_id)) {  // 认为是成功的
                                Logger.logD("/v5/sign 返回新的 local_dfp_id，需要保存它");
                                // A single timestamp feeds both persistence and the expiry passed
                                // to the callback, so the two always agree.
                                long sdkTimeStampAtPost = System.currentTimeMillis();
                                // The static flag limits this launch-to-ID duration event to the
                                // first successful ID in the process; it is cleared right after.
                                if (DFPConfigs.isDfpidFirst) {
                                    MTGlibInterface.raptorFakeAPI("v5_dfpid_duration", 200, System.currentTimeMillis() - MTGuard.sFirstLaunchTime);
                                    DFPConfigs.isDfpidFirst = false;
                                }
                                doPersistence(local_dfp_id, interval, sdkTimeStampAtPost);
                                // Expiry is the post time plus interval hours; for example,
                                // interval 24 at t=1,000 gives 1,000 + 86,400,000 = 86,401,000.
                                idCallback.onSuccess(local_dfp_id, sdkTimeStampAtPost + interval * ONE_HOUR, dfpMessage);
                            } else {
                                //dfpid为空，直接走本地模式
                                ensureLocalID();
                            }
                            /*consume response*/
                            body.close();
                            // Also returns true after the local-ID fallback, because the response
                            // itself was handled.
                            return true;
                        } catch (Exception e) {
                            // Any exception while reading or parsing falls back to the local ID
                            // rather than calling onFailed.
                            ensureLocalID();
                            MTGlibInterface.raptorAPI("v5_/v5/sign", 9405, reqType, 0, System.currentTimeMillis() - start);

                            return false;
                        }
                    }

                    @Override
                    public boolean onError(Call call, IOException e) {
                        if (PatchProxy.isSupport(new Object[]{call, e}, this, changeQuickRedirect, false, "0231e3e90aba1d77b6009d4f4e808ce1", 4611686018427387904L)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{call, e}, this, changeQuickRedirect, false, "0231e3e90aba1d77b6009d4f4e808ce1"));
                        }
                        Logger.logD("/v5/sign onError");
                        //触底，本地模式
                        ensureLocalID();
                        return true;
                    }
                })
                .build();

        // Stays false unless reportDFPIDSync returns normally; a failure while building or sending
        // the request goes to onFailed with -3.
        boolean reportStatus = false;

        try {
            ReqeustBody reqeustBody = new ReqeustBody(msg, mtgVersion);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            if (gson != null) {
                String body = gson.toJson(reqeustBody);
                Logger.logD("postDFPID body > $body");
                reportStatus = controller.reportDFPIDSync(body, ContentType.application_json);
            }
        } catch (Exception e) {
            idCallback.onFailed(-3, "request error");
        }
        return reportStatus;
    }


    /**
     * 同步上报设备信息接口
     *
     * @param appInfo 设备信息的请求参数
     * @return 上传结果是否成功
     */
    public boolean postDeviceInfo(String appInfo) {
        // Same request flow as postDFPID, but there is no callback and no local fallback: the only
        // lasting effect is the stored report interval.
        if (PatchProxy.isSupport(new Object[]{appInfo}, this, changeQuickRedirect, false, "eefbc6b9d35e1373721a5cc185781edc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{appInfo}, this, changeQuickRedirect, false, "eefbc6b9d35e1373721a5cc185781edc"));
        }

        Interceptor interceptor = getInterceptor();
        String mtgVersion = getMtgVersion();

        DFPReporter controller = new DFPReporter.Builder()
                .addInterceptor(interceptor)
                .addResponseParser(new IResponseParser() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onResponse(Response response, long startTime, int reqType) {
                        if (PatchProxy.isSupport(new Object[]{response, startTime, reqType}, this, changeQuickRedirect, false, "55b0be58f488e1ebf44dd07b1bfc489e", 4611686018427387904L)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{response, startTime, reqType}, this, changeQuickRedirect, false, "55b0be58f488e1ebf44dd07b1bfc489e"));
                        }
                        Logger.logD("/v5/device-info onResponse $response");

                        // A null response returns without a monitoring event.
                        if (response == null) {
                            return false;
                        }

                        if (response.code() != 200) {
                            MTGlibInterface.raptorAPI("v5_/v5/device-info", response.code(), reqType, 0, System.currentTimeMillis() - startTime);
                            return false;
                        }

                        try {
                            ResponseBody body = response.body();
                            // A missing body throws here and is reported as 9405 by the catch
                            // below.
                            String resultStr = new String(body.bytes());
                            // Status 200 is hard-coded because the non-200 case already returned
                            // above.
                            MTGlibInterface.raptorAPI("v5_/v5/device-info", 200, reqType, resultStr.length(), System.currentTimeMillis() - startTime);
                            Logger.logD("RaptorMonitorService >> ${RaptorUtil.API_reportdeviceinfo}");
                            Logger.logD("RaptorMonitorService result>> ${result}");

                            if (resultStr.isEmpty()) {
                                MTGlibInterface.raptorAPI("v5_/v5/device-info", 9401, reqType, resultStr.length(), System.currentTimeMillis() - startTime);
                                return false;
                            }
                            Logger.logD("/v5/device-info response.body() >> $result");

                            JSONObject rootObj = new JSONObject(resultStr);
                            // The cast needs the JSON value to be an Integer; any other type
                            // throws and ends in the 9405 path.
                            int code = (int) rootObj.get("code");

                            // A non-zero code is reported as 9402 together with the body length.
                            if (code != 0) {
                                MTGlibInterface.raptorAPI("v5_/v5/device-info", 9402, reqType, resultStr.length(), System.currentTimeMillis() - startTime);
                                return false;
                            }

                            /*consume response*/
                            body.close();

                            // Missing data or interval fields throw here, so nothing is stored and
                            // 9405 is reported.
                            JSONObject dataObj = rootObj.getJSONObject("data");
                            int reportInterval = dataObj.getInt("interval");
                            //save to store
                            getIdStore().saveDeviceInfoReportInterval(reportInterval);
                            return true;
                        } catch (Exception t) {
                            MTGlibInterface.raptorAPI("v5_/v5/device-info", 9405, reqType, 0, System.currentTimeMillis() - startTime);
                            return false;
                        }
                    }

                    @Override
                    public boolean onError(Call call, IOException e) {
                        if (PatchProxy.isSupport(new Object[]{call, e}, this, changeQuickRedirect, false, "34060e8f9eff67b57529f4a50fbf1dbe", 4611686018427387904L)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{call, e}, this, changeQuickRedirect, false, "34060e8f9eff67b57529f4a50fbf1dbe"));
                        }
                        Logger.logD("/v5/device-info onError " + call.toString());
                        // A transport error is only logged, and the method still returns true.
                        return true;
                    }
                })
                .build();

        // Exceptions while serializing or sending are swallowed, so a failure shows up only as a
        // false return.
        boolean reportStatus = false;
        try {
            ReqeustBody reqeustBody = new ReqeustBody(appInfo, mtgVersion);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();

            if (gson != null) {
                String body = gson.toJson(reqeustBody);
                Logger.logD("postDeviceInfo body  > $body");
                reportStatus = controller.reportDeviceInfo(body, ContentType.application_json);
            }
        } catch (Exception e) {
            /*consume this */
        }

        return reportStatus;
    }

    /**
     * @return sdk 运行上下文
     */
    public abstract Context getContext();

    /**
     * 回退到本地模式
     */
    public abstract void ensureLocalID();

    /**
     * sdk获取到dfpid后进行本地持久化
     *
     * @param local_dfp_id dfpid的字符串
     * @param interval dfpid在服务端保存周期
     * @param sdkTimeStampAtPost 当前时间戳
     */
    public abstract void doPersistence(String local_dfp_id, long interval, long sdkTimeStampAtPost);

    /**
     * 请求数据传输的加解密逻辑
     *
     * @return ICypher 数据加解密实例
     */
    public abstract ICypher getCypher();

    /**
     * 请求数据传输的Interceptor
     *
     * @return Interceptor
     */
    public abstract Interceptor getInterceptor();

    /**
     * mtg_guard依赖的版本
     *
     * @return 版本号
     */
    public abstract String getMtgVersion();

    /**
     * 数据存储实例
     *
     * @return SyncStoreManager
     */
    public abstract SyncStoreManager getIdStore();
}
