/*
 * Client wrappers around TripBizService that fill in the query values callers don't supply and
 * turn each raw JsonElement reply into a typed value. Every public method resolves a service
 * through getService(fromDy) and passes BaseConfig.userId, run through NumberParser.parseLong with
 * -1L as second argument, plus LoginHelper.getBsid(); an anonymous Func1 then maps the reply. Each
 * method and each Func1 first asks PatchProxy.isSupport; if it returns true, accessDispatch
 * supplies the result and the body is skipped. The mappers catch parse errors and fall back to
 * null, false, -1 or an empty bean instead of failing the stream.
 */
package com.meituan.tripBiz.library.rx;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.base.BaseConfig;
import com.meituan.tripBiz.library.base.retrofit.GsonHolder;
import com.meituan.tripBiz.library.base.retrofit.RetrofitProvider;
import com.meituan.tripBiz.library.homepage.bean.SignPrivacyBody;
import com.meituan.tripBiz.library.homepage.bean.UnsignedAgreement;
import com.meituan.tripBiz.library.login.LoginHelper;
import com.meituan.tripBiz.library.utils.NumberParser;
import com.meituan.tripBiz.library.widget.menu.MenusBean;

import rx.Observable;
import rx.functions.Func1;

@Keep
final public class TripBizRetrofit {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Picks getDyRetrofit when fromDy is true and getRetrofit otherwise, both for
     * ServiceType.TRIP_BIZ. Nothing is cached here, so every public call asks the chosen Retrofit
     * for a TripBizService again.
     */
    private static TripBizService getService(boolean fromDy) {
        // The flag is boxed as a Byte, 1 for true and 0 for false, so it can sit in the Object[]
        // handed to PatchProxy.
        Object[] os = {new Byte(fromDy ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = TripBizRetrofit.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "6b7c6c3dc1981fa921ec4e3f333e594e",
                4611686018427387904L)) {
            // The dispatched result is cast to TripBizService, so a patch that returns any other
            // type makes this line throw ClassCastException.
            return (TripBizService) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "6b7c6c3dc1981fa921ec4e3f333e594e");
        }
        return (fromDy ? RetrofitProvider.getDyRetrofit(RetrofitProvider.ServiceType.TRIP_BIZ) : RetrofitProvider.getRetrofit(RetrofitProvider.ServiceType.TRIP_BIZ))
                .create(TripBizService.class);
    }

    public static Observable<MenusBean> getTabBuinessList(boolean fromDy) {
        Object[] os = {new Byte(fromDy ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = TripBizRetrofit.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "928d7576b21f5b7a362a70bc4842c8ae",
                4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "928d7576b21f5b7a362a70bc4842c8ae");
        }
        // Requests the menu with the fixed feclient value "lvyou_app" and builds a MenusBean whose
        // status comes from the reply's top-level status field.
        return getService(fromDy).getTabBuinessList(NumberParser.parseLong(BaseConfig.userId, -1L), LoginHelper.getBsid(), "lvyou_app").map(new Func1<JsonElement, MenusBean>() {
            // Each anonymous Func1 reads its own static changeQuickRedirect, so a patch can
            // replace one mapper without touching the method that built it.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public MenusBean call(JsonElement jsonElement) {
                Object[] os = {jsonElement};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                // Inside a mapper the guard passes this and false, where the static wrappers pass
                // null and true, because call is an instance method.
                if (PatchProxy.isSupport(os, this, redirect, false, "a276b947c41d97927dba77ae64089d7b", 4611686018427387904L)) {
                    return (MenusBean) PatchProxy.accessDispatch(os, this, redirect, false,
                            "a276b947c41d97927dba77ae64089d7b");
                }
                MenusBean menusBean = null;
                int status;
                // Status is read in its own try, apart from data, so a bad status becomes 0
                // without losing a menu that parses.
                try {
                    // Throws, and falls to 0, when the reply is not a JSON object, when status is
                    // absent so get returns null, or when status is not a number.
                    status = jsonElement.getAsJsonObject().get("status").getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                    status = 0;
                }
                try {
                    // When data is absent, get returns null and Gson returns null for it; any
                    // other parse failure is caught and also leaves menusBean null.
                    menusBean = GsonHolder.getInstance().getGson().fromJson(jsonElement.getAsJsonObject().get("data"), MenusBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty bean stands in for a failed parse, so subscribers never get null. For
                // {"status":1} with no data, the result is a new MenusBean with status 1.
                if (menusBean == null) {
                    menusBean = new MenusBean();
                }
                // Status is set after the fallback, so it survives even when the menu failed to
                // parse.
                menusBean.setStatus(status);
                return menusBean;
            }
        });
    }

    public static Observable<Integer> reportPushToken(boolean fromDy, ReportPushToken token) {
        Object[] os = {new Byte(fromDy ? (byte) 1 : (byte) 0), token};
        ChangeQuickRedirect changeQuickRedirect = TripBizRetrofit.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "45035db91fd8a4a1f11bdfb1cc0cdbba",
                4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "45035db91fd8a4a1f11bdfb1cc0cdbba");
        }
        // Reports a ReportPushToken to the trip-notify endpoint and emits the reply's status
        // field.
        return getService(fromDy).reportPushToken(
                NumberParser.parseLong(BaseConfig.userId, -1L),
                LoginHelper.getBsid(),
                token).map(new Func1<JsonElement, Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Integer call(JsonElement jsonElement) {
                Object[] os = {jsonElement};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(os, this, redirect, false, "0bd2c5903c5a3241a772f433ab5a2222", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(os, this, redirect, false, "0bd2c5903c5a3241a772f433ab5a2222");
                }
                try {
                    // For {"status":200} this returns 200. A status such as "ok" fails Integer
                    // parsing and yields null, as do a missing status or a reply that is not an
                    // object, so subscribers must allow for null.
                    return GsonHolder.getInstance().getGson().fromJson(jsonElement.getAsJsonObject().get("status"), Integer.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only after a caught exception, because the try branch returns directly.
                return null;
            }
        });
    }

    public static Observable<Integer> reportPushTokenIM(boolean fromDy, AddTokenParam param) {
        Object[] os = {new Byte(fromDy ? (byte) 1 : (byte) 0), param};
        ChangeQuickRedirect changeQuickRedirect = TripBizRetrofit.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "38c058725b0d50e6e62b719c6b95befe",
                4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "38c058725b0d50e6e62b719c6b95befe");
        }
        // Same flow as reportPushToken, but sends an AddTokenParam to the IM reportToken endpoint;
        // its mapper keeps the same status-or-null rule.
        return getService(fromDy).reportPushTokenIM(
                NumberParser.parseLong(BaseConfig.userId, -1L),
                LoginHelper.getBsid(),
                param
        ).map(new Func1<JsonElement, Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Integer call(JsonElement jsonElement) {
                Object[] os = {jsonElement};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(os, this, redirect, false, "06d2bdac6ca66bb6a2e5cc12b433aa22", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(os, this, redirect, false, "06d2bdac6ca66bb6a2e5cc12b433aa22");
                }
                try {
                    return GsonHolder.getInstance().getGson().fromJson(jsonElement.getAsJsonObject().get("status"), Integer.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    public static Observable<Integer> disReportToken(boolean fromDy, DisReportBody disReportBody) {
        Object[] os = {new Byte(fromDy ? (byte) 1 : (byte) 0), disReportBody};
        ChangeQuickRedirect changeQuickRedirect = TripBizRetrofit.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "720bc94e9746774da58c64236a7e920e",
                4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "720bc94e9746774da58c64236a7e920e");
        }
        // Removes a token through the PUT disreport endpoint. The status is mapped as in
        // reportPushToken, with null on any failure.
        return getService(fromDy).disReportToken(
                NumberParser.parseLong(BaseConfig.userId, -1L), LoginHelper.getBsid(), disReportBody).map(new Func1<JsonElement, Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Integer call(JsonElement jsonElement) {
                Object[] os = {jsonElement};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(os, this, redirect, false, "cf8a401d7a237810fca05ecac56d81c0", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(os, this, redirect, false, "cf8a401d7a237810fca05ecac56d81c0");
                }
                try {
                    return GsonHolder.getInstance().getGson().fromJson(jsonElement.getAsJsonObject().get("status"), Integer.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    public static Observable<Integer> disReportTokenIM(boolean fromDy, DisTokenParam disReportBody) {
        Object[] os = {new Byte(fromDy ? (byte) 1 : (byte) 0), disReportBody};
        ChangeQuickRedirect changeQuickRedirect = TripBizRetrofit.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "ff9f5b2c4a98cdd8287ab25e5ef293be",
                4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "ff9f5b2c4a98cdd8287ab25e5ef293be");
        }
        // IM counterpart of disReportToken: it sends a DisTokenParam to deleteToken and maps
        // status the same way.
        return getService(fromDy).disReportTokenIM(NumberParser.parseLong(BaseConfig.userId, -1L), LoginHelper.getBsid(), disReportBody)
                .map(new Func1<JsonElement, Integer>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Integer call(JsonElement jsonElement) {
                        Object[] os = {jsonElement};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(os, this, redirect, false, "f12b32b1c4236692696df27ebf1a705e", 4611686018427387904L)) {
                            return (Integer) PatchProxy.accessDispatch(os, this, redirect, false, "f12b32b1c4236692696df27ebf1a705e");
                        }
                        try {
                            return GsonHolder.getInstance().getGson().fromJson(jsonElement.getAsJsonObject().get("status"), Integer.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });
    }

    /**
     * 8900 is the businessId passed by this method and by the three that follow. Changing it in
     * one place leaves the others sending the old value.
     */
    public static Observable<Long> getPartnerInfo(boolean fromDy){
        Object[] os = {new Byte(fromDy ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = TripBizRetrofit.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "47569f3e3db1567f404e9caa9bee309e",
                4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "47569f3e3db1567f404e9caa9bee309e");
        }
        // Sends feclient "lvyou_app" with businessId 8900 and emits data.supplierId as a Long.
        return getService(fromDy)
                .getPartnerInfo(NumberParser.parseLong(BaseConfig.userId, -1L),LoginHelper.getBsid(),"lvyou_app",8900l)
                .map(new Func1<JsonElement, Long>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Long call(JsonElement jsonElement) {
                        Object[] os = {jsonElement};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(os, this, redirect, false, "a9c41a82dd073dc989c7e942fbdb4c3f",
                                4611686018427387904L)) {
                            return (Long) PatchProxy.accessDispatch(os, this, redirect, false, "a9c41a82dd073dc989c7e942fbdb4c3f");
                        }
                        try {
                            // supplierId is read as a String and then parsed with -1l as second
                            // argument, so {"data":{"supplierId":"123"}} gives 123.
                            return NumberParser.parseLong(GsonHolder.getInstance().getGson().fromJson(jsonElement.getAsJsonObject().get("data").getAsJsonObject().get("supplierId"), String.class),-1l);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached only after an exception, for example when data is missing or is
                        // not an object, so that getAsJsonObject throws.
                        return -1l;
                    }
                });
    }

    public static Observable<Boolean> checkSignAgreement(boolean fromDy){
        Object[] os = {new Byte(fromDy ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = TripBizRetrofit.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "a45edc68fed363506ff300b16dcf9f01",
                4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "a45edc68fed363506ff300b16dcf9f01");
        }
        // Asks the protocol endpoint about businessId 8900 and emits data.canSign.
        return getService(fromDy).checkSignAgreement(NumberParser.parseLong(BaseConfig.userId, -1L),LoginHelper.getBsid(),8900l)
                .map(new Func1<JsonElement, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(JsonElement jsonElement) {
                        Object[] os = {jsonElement};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(os, this, redirect, false, "e7983a646f79641882ba9a5b0238b501", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(os, this, redirect, false, "e7983a646f79641882ba9a5b0238b501");
                        }
                        try{
                            // {"data":{"canSign":true}} gives true. Exceptions give false, but a
                            // data object without canSign makes get return null and Gson return
                            // null, so null can be emitted as well.
                            return GsonHolder.getInstance().getGson().fromJson(jsonElement.getAsJsonObject().get("data").getAsJsonObject().get("canSign"), Boolean.class);
                        }catch (Exception e){
                            return false;
                        }
                    }
                });
    }

    public static Observable<UnsignedAgreement> getUnsignedAgreement(boolean fromDy){
        Object[] os = {new Byte(fromDy ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = TripBizRetrofit.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "621835228ce124989e7df0002641bac1",
                4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "621835228ce124989e7df0002641bac1");
        }
        // Fetches the unsigned agreements for businessId 8900 and keeps only the first one.
        return getService(fromDy).getUnsignedAgreement(NumberParser.parseLong(BaseConfig.userId, -1L),LoginHelper.getBsid(),8900l)
                .map(new Func1<JsonElement, UnsignedAgreement>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public UnsignedAgreement call(JsonElement jsonElement) {
                        Object[] os = {jsonElement};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(os, this, redirect, false, "fabd3aeb57d663f309b3c2171e9998a8", 4611686018427387904L)) {
                            return (UnsignedAgreement) PatchProxy.accessDispatch(os, this, redirect, false,
                                    "fabd3aeb57d663f309b3c2171e9998a8");
                        }
                        try{
                            // Only index 0 of the data array is parsed and later entries are
                            // ignored. An empty array throws on get(0) and, like data that is not
                            // an array, ends in null.
                            return GsonHolder.getInstance().getGson().fromJson(jsonElement.getAsJsonObject().get("data").getAsJsonArray().get(0),UnsignedAgreement.class);
                        }catch (Exception e){
                            return null;
                        }

                    }
                });
    }

    public static Observable<Boolean> signPrivacy(boolean fromDy, SignPrivacyBody signPrivacyBody){
        Object[] os = {new Byte(fromDy ? (byte) 1 : (byte) 0), signPrivacyBody};
        ChangeQuickRedirect changeQuickRedirect = TripBizRetrofit.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "c14a7c5bd6e3317bdfedc8486f3013df",
                4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "c14a7c5bd6e3317bdfedc8486f3013df");
        }
        // Posts the SignPrivacyBody with businessId 8900 and signFrom 4, then emits data as a
        // Boolean.
        return getService(fromDy).signPrivacy(NumberParser.parseLong(BaseConfig.userId, -1L),LoginHelper.getBsid() , 8900l,4,signPrivacyBody)
                .map(new Func1<JsonElement, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(JsonElement jsonElement) {
                        Object[] os = {jsonElement};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(os, this, redirect, false, "3af9f7212a1e377208a60dfd49e29fa4", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(os, this, redirect, false, "3af9f7212a1e377208a60dfd49e29fa4");
                        }
                        try {
                            // {"data":true} gives true and any exception gives false. A missing
                            // data field passes null to Gson, which returns null rather than
                            // false.
                            return GsonHolder.getInstance().getGson().fromJson(jsonElement.getAsJsonObject().get("data"), Boolean.class);
                        } catch (Exception e) {
                            return false;
                        }
                    }
                });
    }


}
