/*
 * Throttles requests per (type, id) pair: isAllowRequest returns true for the first request of a
 * pair, and after that only when more than the given duration has passed since the last allowed
 * one. A two-level map holds, for each type, a map from id to a HitTimeBean that records the time
 * of the last allowed request and the current interval. The whole check runs under the
 * controller's lock, which also guards the beans, because they have no locking of their own.
 */
package com.meituan.android.common.locate.api;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class InnerApiRateController {
     public static ChangeQuickRedirect changeQuickRedirect;

     /**
      * The outer key is the request type and the inner key the id; inner maps are created on first
      * use and entries are never removed.
      */
     private Map<String,HashMap<String,HitTimeBean>> mRateMap;

     public InnerApiRateController() {
  		//Robust
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f2f57046e4e067135bdd0ee7040884e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f2f57046e4e067135bdd0ee7040884e");
            return;
        }
         mRateMap = new HashMap<>();
     }

     public synchronized boolean isAllowRequest(String type, String id, long duration) {
		//Robust
		if (PatchProxy.isSupport(new Object[]{type, id, new Long(duration)}, this, changeQuickRedirect, false, "cbaf55f43a560b9ef3311ab9ea93bf14", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{type, id, new Long(duration)},this, changeQuickRedirect, false, "cbaf55f43a560b9ef3311ab9ea93bf14");
        }
         HashMap<String,HitTimeBean> hashMap = mRateMap.get(type);
         if(hashMap == null){
             hashMap = new HashMap<>();
             mRateMap.put(type,hashMap);
         }

         HitTimeBean bean = hashMap.get(id);
         if(bean == null){
             hashMap.put(id,new HitTimeBean(duration));
             return true;
         }
         // The duration passed on this call replaces the stored one before the check, so a changed
         // interval applies at once to the time already elapsed since the last allowed request.
         bean.setDuration(duration);
         return bean.isHitTime();
     }

    private static class HitTimeBean{
		//Robust
        public static ChangeQuickRedirect changeQuickRedirect;

        public long timeStamp;
        public long duration;
        public HitTimeBean(long duration){
			//Robust
            if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, "11c2ae4d5adbc3dd710d345240c3c6f4", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, "11c2ae4d5adbc3dd710d345240c3c6f4");
                return;
            }
            this.duration = duration;
            this.timeStamp = (SystemClock.elapsedRealtime() );
        }

        public boolean isHitTime(){
			//Robust
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87f664d38243ff08d09b23e66810b675", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect, false, "87f664d38243ff08d09b23e66810b675");
            }
            // The comparison is strictly greater than: with timeStamp 1000 and duration 500, a
            // call at 1500 is refused and one at 1501 is allowed. Only allowed calls move
            // timeStamp, so refused calls don't lengthen the wait.
            if(SystemClock.elapsedRealtime() - (timeStamp +duration) > 0){
                timeStamp = (SystemClock.elapsedRealtime());
                return true;
            }
            return false;
        }

        public void setDuration(long duration){
			//Robust
            if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, "7a32d24b0cfffafa477cda693bea4a53", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, "7a32d24b0cfffafa477cda693bea4a53");
                return;
            }
            this.duration = duration;
        }

    }
 }
