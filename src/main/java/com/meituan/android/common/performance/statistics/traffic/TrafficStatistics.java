/*
 * Measures network traffic per activity and per session, with image traffic (read from
 * TrafficPictureCalculator) subtracted from the total. init binds a Handler to ThreadManager's
 * looper. start, setActivity, trafficFlag and stop only post RESET, ACTIVITY, FLAG and STORE
 * messages, so the per-activity baselines change on that one thread, in posting order. STORE turns
 * counter deltas into an entity for mCache and queues a session entity for database storage on the
 * IO thread. getSession, called through SessionManager after init registers this object, runs on
 * the caller's thread and restarts the session baseline on each call.
 */
package com.meituan.android.common.performance.statistics.traffic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.serialize.ISession;
import com.meituan.android.common.performance.serialize.SessionManager;
import com.meituan.android.common.performance.serialize.TrafficSessionDao;
import com.meituan.android.common.performance.statistics.AbstractSystemStatusStatistics;
import com.meituan.android.common.performance.thread.Task;
import com.meituan.android.common.performance.thread.ThreadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TrafficStatistics extends AbstractSystemStatusStatistics implements ISession {
	public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_TRAFFIC = "traffic";
    /**
     * Message codes posted by the public methods and dispatched in handleMessage.
     */
    private static final int RESET = 0;
    private static final int STORE = 1;
    private static final int FLAG = 2;
    private static final int ACTIVITY = 3;
    private TrafficInfo mTrafficInfo;
    private Handler handler;
    /**
     * Written only by ACTIVITY messages on the handler thread; FLAG compares against it and
     * storeTraffic uses it as the entity name.
     */
    private volatile String activity;
    /**
     * Raw counter reading taken by the last RESET; every stored delta is measured from it.
     */
    private long startTraffic;
    /**
     * Counter reading from the last matching FLAG, or 0 after a RESET until a flag arrives.
     */
    private long flagTraffic;
    /**
     * Image-traffic counterpart of startTraffic, taken by the same RESET.
     */
    private long pictureStartTraffic;
    /**
     * Image-traffic counterpart of flagTraffic, set and cleared together with it.
     */
    private long flagPictureTraffic;
    //会话流量统计
    private long sessionStartTraffic;
    /**
     * Session baselines stay 0 until the first getSession, so the first session delta runs from
     * the counters' raw values.
     */
    private long sessionPictureStartTraffic;

    public TrafficStatistics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63c568327907bbd14d1d82e7795cea93", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63c568327907bbd14d1d82e7795cea93");
        } else {
            mTrafficInfo = new TrafficInfo();
        }
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60a2f841ffa66e448b7fd92e8b1c2db0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60a2f841ffa66e448b7fd92e8b1c2db0");
            return;
        }
        super.init();
        // Entities added to mCache are grouped under the "traffic" key.
        mCache.setJsonKey(KEY_TRAFFIC);
        // Registration lets SessionManager pull getSession, getSessionFromDB and clearDB from this
        // object.
        SessionManager.getInstance().registerSession(this);
        Looper looper = ThreadManager.getInstance().getHandler().getLooper();
        // With no looper, handler stays null, and start, stop, setActivity and trafficFlag then
        // post nothing and record nothing.
        if (looper != null) {
            handler = new Handler(looper) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "29fba162bf64e2fd0fc3cd8e5c8f457a", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "29fba162bf64e2fd0fc3cd8e5c8f457a");
                        return;
                    }
                    if (msg == null) return;
                    try {
                        switch (msg.what) {
                            case RESET:
                                // Takes fresh readings of both counters as new baselines and
                                // clears the flag values.
                                resetTraffic(mTrafficInfo.getTrafficInfo(), TrafficPictureCalculator.getInstance().getPictureTraffic());
                                break;
                            case STORE:
                                // Activity traffic is stored first and session traffic second;
                                // each reads the counters again and leaves the baselines as they
                                // are.
                                storeTraffic();
                                storeSessionTraffic();
                                break;
                            case FLAG:
                                // A flag counts only for the activity set by the latest ACTIVITY
                                // message; with activity "A" set, trafficFlag("B") is ignored.
                                if ((msg.obj instanceof CharSequence) && TextUtils.equals((CharSequence) msg.obj, activity)) {
                                    flagTraffic = mTrafficInfo.getTrafficInfo();
                                    flagPictureTraffic = TrafficPictureCalculator.getInstance().getPictureTraffic();
                                }
                                break;
                            case ACTIVITY:
                                if (msg.obj instanceof String) {
                                    activity = (String) msg.obj;
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Throwable e) {
                        PerformanceManager.storeCrash(e, "safeRun", false);
                    }
                }
            };
            // First RESET sets baselines even if start is never called.
            handler.sendEmptyMessage(RESET);
        }
    }

    /**
     * The name is applied on the handler thread after every message posted earlier, so a RESET
     * posted before it is handled first.
     */
    public void setActivity(String activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "57d4b29850be8efbba53645f624c78f4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "57d4b29850be8efbba53645f624c78f4");
            return;
        }
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = ACTIVITY;
            msg.obj = activity;
            handler.sendMessage(msg);
        }
    }

    /**
     * Re-basing happens later on the handler thread; the result is always true, even when no
     * handler exists.
     */
    @Override
    public boolean start() {
    	if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6c28287966fec9986ac4c593bcae029", 6917529027641081856L)) {
    		return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6c28287966fec9986ac4c593bcae029");
    	}
        if (handler != null) {
            handler.sendEmptyMessage(RESET);
        }
        return true;
    }

    /**
     * Marks a midpoint reading for the named activity; it takes effect only if the name still
     * matches when the message is handled.
     */
    public boolean trafficFlag(String activity) {
    	if(PatchProxy.isSupport(new Object[] {activity}, this, changeQuickRedirect, false, "f011fd2215c7fc22fef9a1baace6616e", 6917529027641081856L)) {
    		return (boolean) PatchProxy.accessDispatch(new Object[] {activity}, this, changeQuickRedirect, false, "f011fd2215c7fc22fef9a1baace6616e");
    	}
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = FLAG;
            msg.obj = activity;
            handler.sendMessage(msg);
        }
        return true;
    }

    /**
     * Posts STORE so the interval since the last RESET is stored; always returns true.
     */
    @Override
    public boolean stop() {
    	if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f46693d238d0d7b51f147739aa93da38", 6917529027641081856L)) {
    		return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f46693d238d0d7b51f147739aa93da38");
    	}
        if (handler != null) {
            handler.sendEmptyMessage(STORE);
        }
        return true;
    }

    /**
     * Example: startTraffic 1000, current 5000, pictureStartTraffic 200, current picture 1200; the
     * picture delta is 1000, so traffic = 4000 - 1000 = 3000. A flag at 3000 with flag picture 700
     * gives flag = 2000 - 500 = 1500.
     */
    private void storeTraffic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2eab75f237cb8f1ee46f0dddd7dbad62", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2eab75f237cb8f1ee46f0dddd7dbad62");
            return;
        }
        long thisTimeTraffic = mTrafficInfo.getTrafficInfo();
        // A reading of 0 or below skips storing the activity entity.
        if (thisTimeTraffic > 0) {
            long traffic = thisTimeTraffic - startTraffic;
            long flag = flagTraffic - startTraffic;
            long thisTimePictureTraffic = TrafficPictureCalculator.getInstance().getPictureTraffic() - pictureStartTraffic;
            // This local holds the flag's picture delta and hides the field of the same name
            // inside this method.
            long flagPictureTraffic = this.flagPictureTraffic - pictureStartTraffic;
            // The picture delta is subtracted only when positive, so a picture counter below its
            // baseline does not inflate the total.
            if (thisTimePictureTraffic > 0) {
                traffic -= thisTimePictureTraffic;
            }
            if (flagPictureTraffic > 0) {
                flag -= flagPictureTraffic;
            }
            // Only intervals with positive non-image traffic are cached; the flag values are
            // stored as computed, whatever their sign.
            if (traffic > 0) {
                TrafficEntity entity = new TrafficEntity();
                entity.setName(activity);
                entity.setTraffic(traffic);
                entity.setFlagTraffic(flag);
                entity.setFlagPictureTraffic(flagPictureTraffic);
                entity.setPictureTraffic(thisTimePictureTraffic);
                mCache.addData(entity);
            }
        }
    }

    //会话内的流量统计
    private void storeSessionTraffic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9be46de5fec956eb3fc78a2fb01fb2ab", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9be46de5fec956eb3fc78a2fb01fb2ab");
            return;
        }
        long thisTimeTraffic = mTrafficInfo.getTrafficInfo();
        if (thisTimeTraffic > 0) {
            long traffic = thisTimeTraffic - sessionStartTraffic;
            long thisTimePictureTraffic = TrafficPictureCalculator.getInstance().getPictureTraffic() - sessionPictureStartTraffic;
            if (thisTimePictureTraffic > 0) {
                traffic -= thisTimePictureTraffic;
            }
            if (traffic > 0) {
                final TrafficEntity entity = new TrafficEntity();
                entity.setName("session");
                entity.setTraffic(traffic);
                entity.setPictureTraffic(thisTimePictureTraffic);
                // The database write runs on the IO thread, so the handler thread does not wait on
                // storage.
                ThreadManager.getInstance().postIO(new Task() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void schedule() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9cde6e396f91d7db8fdb30cc4683b09", 6917529027641081856L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9cde6e396f91d7db8fdb30cc4683b09");
                            return;
                        }
                        TrafficSessionDao.addTrafficSessionData(entity.toJson().toString());
                    }
                });
            }
        }
    }

    @Override
    public String getSession() {
    	if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c48792d3b62dd69e4070844fb8eea08", 6917529027641081856L)) {
    		return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c48792d3b62dd69e4070844fb8eea08");
    	}
        long thisTimeTraffic = mTrafficInfo.getTrafficInfo();
        long thisTimePictureTraffic = TrafficPictureCalculator.getInstance().getPictureTraffic();
        long traffic = thisTimeTraffic - sessionStartTraffic;
        long pictureTraffic = thisTimePictureTraffic - sessionPictureStartTraffic;
        // The baseline moves before the result is checked, so an interval that returns null is
        // still consumed. Example: a first call with counters 800 and 300 returns traffic 500; a
        // second call with 850 and 400 gives 50 - 100 = -50 and returns null.
        resetSessionTraffic(thisTimeTraffic, thisTimePictureTraffic);
        if (pictureTraffic > 0) {
            traffic -= pictureTraffic;
        }
        if (traffic > 0) {
            TrafficEntity entity = new TrafficEntity();
            entity.setName("session");
            entity.setTraffic(traffic);
            entity.setPictureTraffic(pictureTraffic);
            return entity.toJson().toString();
        }
        return null;
    }

    /**
     * Called only from RESET handling, so the per-activity fields change only on the handler
     * thread.
     */
    private void resetTraffic(long traffic, long pictureTraffic) {
    	if(PatchProxy.isSupport(new Object[] {traffic, pictureTraffic}, this, changeQuickRedirect, false, "1e1b44d1963dc571fc77941b115de5c6", 6917529027641081856L)) {
    		PatchProxy.accessDispatch(new Object[] {traffic, pictureTraffic}, this, changeQuickRedirect, false, "1e1b44d1963dc571fc77941b115de5c6");
    		return;
    	}
        startTraffic = traffic;
        flagTraffic = 0;
        pictureStartTraffic = pictureTraffic;
        flagPictureTraffic = 0;
    }

    /**
     * Called from getSession, which runs on the caller's thread rather than through the handler.
     */
    private void resetSessionTraffic(long traffic, long pictureTraffic) {
    	if(PatchProxy.isSupport(new Object[] {traffic, pictureTraffic}, this, changeQuickRedirect, false, "b02d655f0669c5ac7eb18eb25186445e", 6917529027641081856L)) {
    		PatchProxy.accessDispatch(new Object[] {traffic, pictureTraffic}, this, changeQuickRedirect, false, "b02d655f0669c5ac7eb18eb25186445e");
    		return;
    	}
        sessionStartTraffic = traffic;
        sessionPictureStartTraffic = pictureTraffic;
    }

    @Override
    public String getType() {
        // Type tag reported for this session source.
        return "tsd";
    }

    @Override
    public void clearDB() {
    	if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3875b1c35c2999988a5b1d437a28229", 6917529027641081856L)) {
    		PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3875b1c35c2999988a5b1d437a28229");
    		return;
    	}
        // Deletes the session records queued by storeSessionTraffic.
        TrafficSessionDao.deleteTrafficSessionData();
    }
    
    @Override
    public String getSessionFromDB() {
    	if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6915b095021c0d5820f29bac25afa802", 6917529027641081856L)) {
    		return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6915b095021c0d5820f29bac25afa802");
    	}
        // Only the first stored record is returned; the list from the DAO must be non-null, and an
        // empty list gives null.
        List<String> list = TrafficSessionDao.getTrafficSessionData();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public void release() {
    	if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "baf546dd7f6a77689eb0d96c8e95b345", 6917529027641081856L)) {
    		PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "baf546dd7f6a77689eb0d96c8e95b345");
    		return;
    	}
        // Base cleanup runs before this object is removed from SessionManager.
        super.release();
        SessionManager.getInstance().unRegisterSession(this);
    }
}
