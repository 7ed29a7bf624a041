/*
 * Monitor service whose union id comes from BaseConfig.uuid when set, otherwise from a lookup
 * cached in the instance. getInstance lazily creates one shared instance from the first caller's
 * context, and DnsUploadInterceptor sends its DNS reports through it.
 */
package com.meituan.tripBizApp.net.nvinterceptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.base.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressLint("all")
public final class UnionIdMonitor extends com.dianping.monitor.impl.DefaultMonitorService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call and reused on every later one.
     */
    private static UnionIdMonitor instance;
    /**
     * Kept for the union id lookup in getUnionid.
     */
    private Context context;
    private String unionid;

    /**
     * 获取单例，vgid固定为59
     * @param context 上下文对象
     */
    public static UnionIdMonitor getInstance(Context context){
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "999e4ff85f33bcc3803e24138d735a09", 4611686018427387904L)){
            return (UnionIdMonitor) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true , "999e4ff85f33bcc3803e24138d735a09" );
        }
        if(instance == null){
            // Later calls ignore their context argument and return this instance.
            instance = new UnionIdMonitor(context, 59);
        }
        return instance;
    }

    public UnionIdMonitor(Context context, int vgid) {
        super(context, vgid);
        // super must run first, so the PatchProxy check follows it; on a redirect the base class
        // is built but context stays unset.
        if(PatchProxy.isSupport(new Object[]{context, new Integer(vgid)}, this, changeQuickRedirect, false, "88bbeb8cd3027c12a6666bcb12317b86", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{context, new Integer(vgid)}, this,changeQuickRedirect, false, "88bbeb8cd3027c12a6666bcb12317b86" );
            return;
        }
        this.context = context;
    }

    /**
     * 优先返回BaseConfig.uuid，否则从uuid SDK读取并缓存
     */
    @Override
    public String getUnionid() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d08d18c4e0e6c4ca1c48d0877759034", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[0], this,changeQuickRedirect, false, "8d08d18c4e0e6c4ca1c48d0877759034" );
        }
        // BaseConfig.uuid is checked on every call, so once set it takes precedence over a cached
        // unionid.
        if (!TextUtils.isEmpty(BaseConfig.uuid)) {
            return BaseConfig.uuid;
        }

        // The lookup repeats on each call until it yields a non-empty value; an empty or null
        // result is not kept as final.
        if (TextUtils.isEmpty(unionid)) {
            unionid = com.meituan.uuid.d.a().b(context);
        }

        // A null lookup result is returned as an empty string, so callers never get null.
        if (TextUtils.isEmpty(unionid)) {
            return "";
        }

        return unionid;
    }
}
