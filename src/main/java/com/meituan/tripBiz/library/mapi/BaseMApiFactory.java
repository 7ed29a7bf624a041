/*
 * Supplies the two objects an MApiFactory must produce: a TripRequestDispatcher and a header
 * provider of type i that builds the header list sent with each request. The header provider keeps
 * the Context passed to createHeaderProvider. Each time its methods run, it calls back into this
 * factory's abstract getToken and getNewToken and the overridable getExtraHeaders. Subclasses
 * therefore decide the token values and any extra headers, while this class fixes the standard
 * header set and its order. Most methods first offer the call to PatchProxy through the static
 * patchRedirect field and run their own body only when that check fails.
 */
package com.meituan.tripBiz.library.mapi;

import android.content.Context;

import com.dianping.dataservice.mapi.i;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.base.BaseConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMApiFactory implements MApiFactory {
    /**
     * Static hook read by the PatchProxy checks in this class; when it does not support a call,
     * the method body below runs instead of the dispatched result.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override // com.meituan.tripBiz.library.mapi.MApiFactory
    public TripRequestDispatcher createService(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0287a306bd9ad9093b107174d2fc2a8a", 4611686018427387904L)) {
            return (TripRequestDispatcher) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0287a306bd9ad9093b107174d2fc2a8a");
        }
        // Returns an anonymous subclass with no overrides, so it behaves exactly like a
        // TripRequestDispatcher built from this context; each call makes a new one.
        return new TripRequestDispatcher(context) {
        };
    }

    public abstract String getNewToken(Context context);

    public abstract String getToken(Context context);

    @Override // com.meituan.tripBiz.library.mapi.MApiFactory
    public i createHeaderProvider(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6ddfe948d1db5f27c6d2030668a6fc3f", 4611686018427387904L)) {
            return (i) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6ddfe948d1db5f27c6d2030668a6fc3f");
        }
        // The user agent is read once, here. Later header lists keep the value
        // BaseConfig.mapiUserAgent had when the provider was created, while device id, uuid and
        // union id are read again on every c() call.
        final String userAgent = BaseConfig.mapiUserAgent;
        return new i() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.dianping.dataservice.mapi.i
            public String a() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3a76ad0c4be16ddacfaecb8da87273f8", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3a76ad0c4be16ddacfaecb8da87273f8");
                }
                // Delegates to the enclosing factory on every call, so a changed token shows up in
                // the next header list without building a new provider.
                return BaseMApiFactory.this.getToken(context);
            }

            public String newToken() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "407f5988db8827019f0c5c24e6018380", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "407f5988db8827019f0c5c24e6018380");
                }
                return BaseMApiFactory.this.getNewToken(context);
            }

            @Override // com.dianping.dataservice.mapi.i
            public String a(boolean flag) {
                Object[] objArr = {new Byte(flag ? (byte) 1 : 0)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "23d9b0c557342a10afeda937d8e232e8", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "23d9b0c557342a10afeda937d8e232e8");
                }
                // The flag is ignored; both values return the union id from Statistics.
                return Statistics.getUnionId();
            }

            @Override // com.dianping.dataservice.mapi.i
            public List<com.dianping.apache.http.a> c() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "443c9060ba65d5550940c42dff1c6945", 4611686018427387904L)) {
                    return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "443c9060ba65d5550940c42dff1c6945");
                }
                // 7 is only the starting capacity. Five fixed headers plus dpid, token and
                // newtoken make 8 before any extras, and the list grows as needed.
                List<com.dianping.apache.http.a> arrayList = new ArrayList<>(7);
                arrayList.add(new com.dianping.apache.http.message.a("User-Agent", userAgent));
                arrayList.add(new com.dianping.apache.http.message.a("pragma-os", userAgent));
                arrayList.add(new com.dianping.apache.http.message.a("pragma-device", BaseConfig.deviceId));
                arrayList.add(new com.dianping.apache.http.message.a("pragma-uuid", BaseConfig.MT_UUID));
                arrayList.add(new com.dianping.apache.http.message.a("pragma-unionid", Statistics.getUnionId()));
                if (a(true) != null) {
                    arrayList.add(new com.dianping.apache.http.message.a("pragma-dpid", b()));
                }
                // a() and newToken() are each called twice, once for the null check and once for
                // the value, so the subclass getters run twice per header list.
                if (a() != null) {
                    arrayList.add(new com.dianping.apache.http.message.a("pragma-token", a()));
                }
                if (newToken() != null) {
                    arrayList.add(new com.dianping.apache.http.message.a("pragma-newtoken", newToken()));
                }
                // Extra headers go after all the standard ones, in their own list order; a null
                // list adds nothing.
                List<com.dianping.apache.http.a> extraHeaders = BaseMApiFactory.this.getExtraHeaders();
                if (extraHeaders != null) {
                    for (com.dianping.apache.http.a header : extraHeaders) {
                        arrayList.add(header);
                    }
                }
                return arrayList;
            }
        };
    }

    /**
     * The default adds no extra headers; subclasses override this to append headers after the
     * standard set.
     */
    public List<com.dianping.apache.http.a> getExtraHeaders() {
        return null;
    }
}
