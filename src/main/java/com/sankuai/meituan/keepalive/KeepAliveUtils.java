/*
 * Static helpers that route logging, feature switches and configuration lookups through the
 * KeepAliveManager singleton, falling back to fixed defaults whenever its logger, callback or
 * location strategy is absent. Push deduplication is the one stateful part: isSharkPushReceived
 * and isImPushReceived hand off to isAlreadyReceived, which reads the "msg_list" string set from
 * the callback's preferences file via loadMessageIds, checks it with containsMessage, adds a
 * timestamped entry for a new id, prunes old entries through removeExpiredMessages and writes the
 * set back. These push methods share the class lock, so each read-modify-write of that set
 * finishes before the next starts. Most methods first ask PatchProxy whether a replacement is
 * registered and, if so, return its result instead of running the body.
 */
package com.sankuai.meituan.keepalive;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.keepalive.util.ActivityTracker;
import com.sankuai.meituan.keepalive.util.SettingGuideStore;
import com.sankuai.meituan.keepalive.wrapper.FormattedLogger;
import com.sankuai.meituan.keepalive.wrapper.KeepAliveCallback;
import com.sankuai.meituan.keepalive.wrapper.LocationProvider;
import com.sankuai.meituan.keepalive.wrapper.Logger2;
import com.sankuai.meituan.keepalive.sniffer.SnifferLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class KeepAliveUtils {
    /**
     * Handed to every PatchProxy check in this class to decide whether a method's body is
     * replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void log(String message) {
        // If PatchProxy reports a replacement for this method, the call is dispatched there and
        // the body is skipped; the same guard opens most methods below.
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, "f656790e4f13927eca2589d8dd5ba15d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, "f656790e4f13927eca2589d8dd5ba15d");
            return;
        }
        // Without a logger from the manager the message is dropped silently; this overload always
        // tags it with the "KeepAliveUtils" component.
        Logger2 logger2 = KeepAliveManager.getInstance().getLogger();
        if (logger2 != null) {
            logger2.logMessage("KeepAliveUtils", message);
        }
    }

    public static void log(String component, String message) {
        if (PatchProxy.isSupport(new Object[]{component, message}, null, changeQuickRedirect, true, "84990aaf3949b022e836d08d5491a01f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{component, message}, null, changeQuickRedirect, true, "84990aaf3949b022e836d08d5491a01f");
            return;
        }
        Logger2 logger2 = KeepAliveManager.getInstance().getLogger();
        if (logger2 != null) {
            logger2.logMessage(component, message);
        }
    }

    public static void logException(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "cf941b51a64b91d12dc10f2d9c1a2cf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "cf941b51a64b91d12dc10f2d9c1a2cf3");
            return;
        }
        // Forwards with the default component tag, so anything done to the two-argument version
        // also applies to this path.
        logException("KeepAliveUtils", throwable);
    }

    public static void logException(String component, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{component, throwable}, null, changeQuickRedirect, true, "43de6f5e4e1a8e589473aab256aac540", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{component, throwable}, null, changeQuickRedirect, true, "43de6f5e4e1a8e589473aab256aac540");
            return;
        }
        Logger2 logger2 = KeepAliveManager.getInstance().getLogger();
        if (logger2 != null) {
            logger2.logError(component, throwable);
        }
    }

    public static void logMultiple(String tag, String... parameters) {
        if (PatchProxy.isSupport(new Object[]{tag, parameters}, null, changeQuickRedirect, true, "81981609a8448abc0cddf5b399a63125", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, parameters}, null, changeQuickRedirect, true, "81981609a8448abc0cddf5b399a63125");
            return;
        }
        Logger2 logger2 = KeepAliveManager.getInstance().getLogger();
        // Only a FormattedLogger receives the tag and parameter array; any other logger type, or
        // none, means the call is ignored. For example, isAlreadyReceived passes the push source,
        // the msgUnionID and "1" or "0".
        if (logger2 != null && (logger2 instanceof FormattedLogger)) {
            ((FormattedLogger) logger2).logFormatted(tag, parameters);
        }
    }

    public static boolean isKeepAliveEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fe6b06bb9224eb318f09314ad2fa62dd", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fe6b06bb9224eb318f09314ad2fa62dd");
        }
        // Decided by ActivityTracker, not by the manager's callback as the switches below are.
        return ActivityTracker.isCurrentActivityTrackable();
    }

    public static boolean isPushReceiveEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "276c39edf1815f6769c152f1f0d328bc", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "276c39edf1815f6769c152f1f0d328bc");
        }
        KeepAliveCallback callback = KeepAliveManager.getInstance().getCallback();
        // With no callback registered, push receiving defaults to enabled.
        return callback != null ? callback.isPushReceiveEnabled() : true;
    }

    public static boolean isAliveCheckEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3c8d5dbcccfe7d91b0830f31a4753108", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3c8d5dbcccfe7d91b0830f31a4753108");
        }
        KeepAliveCallback callback = KeepAliveManager.getInstance().getCallback();
        // Like push receiving, the alive check defaults to enabled when no callback is registered.
        return callback != null ? callback.isAliveCheckEnabled() : true;
    }

    public static String getConfigValueOne() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1ad1093b022e2823dcdee4223781c442", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1ad1093b022e2823dcdee4223781c442");
        }
        KeepAliveCallback callback = KeepAliveManager.getInstance().getCallback();
        // Returns "" rather than null when no callback is registered; otherwise the callback's
        // value passes through unchanged.
        return callback == null ? "" : callback.getConfigValueOne();
    }

    public static String getConfigValueTwo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8c29b8ec9d910f6ea1d0cef3b8c8b665", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8c29b8ec9d910f6ea1d0cef3b8c8b665");
        }
        KeepAliveCallback callback = KeepAliveManager.getInstance().getCallback();
        return callback == null ? "" : callback.getConfigValueTwo();
    }

    /** Title of the notification that keeps the polling service in the foreground; "" without a callback. */
    public static String getNotificationTitle() {
        // Unlike its neighbours, this lookup has no PatchProxy guard, so a patch cannot redirect
        // it.
        KeepAliveCallback callback = KeepAliveManager.getInstance().getCallback();
        return callback == null ? "" : callback.getNotificationTitle();
    }

    /** Text of the notification that keeps the polling service in the foreground; "" without a callback. */
    public static String getNotificationText() {
        KeepAliveCallback callback = KeepAliveManager.getInstance().getCallback();
        return callback == null ? "" : callback.getNotificationText();
    }

    public static boolean isFeatureOneEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e07d12214629a22ed3df54898219bca6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e07d12214629a22ed3df54898219bca6");
        }
        LocationProvider locationProvider = KeepAliveManager.getInstance().getStrategy();
        // The three feature checks map in order to network, GPS and passive location on the
        // strategy, and each reports false when no strategy is set.
        return locationProvider != null ? locationProvider.isNetworkLocationEnabled() : false;
    }

    public static boolean isFeatureTwoEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "814d736b147daa95b252d9b692270bf7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "814d736b147daa95b252d9b692270bf7");
        }
        LocationProvider locationProvider = KeepAliveManager.getInstance().getStrategy();
        return locationProvider != null ? locationProvider.isGpsEnabled() : false;
    }

    public static boolean isFeatureThreeEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "282d2dff4920cb84af3a660e0ce90000", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "282d2dff4920cb84af3a660e0ce90000");
        }
        LocationProvider locationProvider = KeepAliveManager.getInstance().getStrategy();
        return locationProvider != null ? locationProvider.isPassiveLocationEnabled() : false;
    }

    public static MasterLocator getLocator() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b9553e507f28f8fd944da31542ca699a", 4611686018427387904L)) {
            return (MasterLocator) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b9553e507f28f8fd944da31542ca699a");
        }
        LocationProvider locationProvider = KeepAliveManager.getInstance().getStrategy();
        // Null when no strategy is set, so callers must handle a missing locator.
        return locationProvider != null ? locationProvider.getLocator() : null;
    }

    public static void logEvent(int category, long count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(category), new Long(count)}, null, changeQuickRedirect, true, "a5ab84762da429562a24d0f77fe4f004", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(category), new Long(count)}, null, changeQuickRedirect, true, "a5ab84762da429562a24d0f77fe4f004");
            return;
        }
        // With no logger, neither the numeric event is logged nor the polling time saved.
        Logger2 logger2 = KeepAliveManager.getInstance().getLogger();
        if (logger2 != null) {
            try {
                logger2.logNumeric(category, count);
                // The polling time is saved only after logNumeric returns without throwing.
                SettingGuideStore.savePollingTime();
            } catch (Exception e) {
                // A failure is rethrown to the caller when push receiving is switched off, and
                // only logged when it is on, which is also the case with no callback.
                if (!isPushReceiveEnabled()) {
                    throw e;
                }
                logException(e);
            }
        }
    }

    @NonNull
    private static Set<String> loadMessageIds(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "ed3785f99aac22e93144c03191594be1", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "ed3785f99aac22e93144c03191594be1");
        }
        // Assumes a callback is registered, which isAlreadyReceived checks before calling; the
        // preferences file name comes from the callback and the ids live under the key "msg_list".
        Set<String> set = context.getSharedPreferences(KeepAliveManager.getInstance().getCallback().getPrefsName(), Context.MODE_PRIVATE).getStringSet("msg_list", null);
        if (set == null) {
            // A missing key yields an empty mutable set so callers can add to it directly.
            return new HashSet();
        }
        // Copy so that changes are detected and written back by SharedPreferences
        return new HashSet<>(set);
    }

    private static boolean containsMessage(@NonNull Set<String> messageIds, String messageId) {
        if (PatchProxy.isSupport(new Object[]{messageIds, messageId}, null, changeQuickRedirect, true, "b13f748155284d57ed70cc833ffadf12", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{messageIds, messageId}, null, changeQuickRedirect, true, "b13f748155284d57ed70cc833ffadf12");
        }
        for (String storedId : messageIds) {
            // Matches by prefix because stored entries carry a "::<time>" suffix; for example, id
            // "abc" matches the stored entry "abc::5000".
            if (storedId.startsWith(messageId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean removeExpiredMessages(@NonNull Set<String> messageIds, long expireMs) {
        if (PatchProxy.isSupport(new Object[]{messageIds, new Long(expireMs)}, null, changeQuickRedirect, true, "0af27b148cad4532e1d3b5015c66b9b6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{messageIds, new Long(expireMs)}, null, changeQuickRedirect, true, "0af27b148cad4532e1d3b5015c66b9b6");
        }
        boolean modified = false;
        // Cutoff in wall-clock milliseconds; with now at 10,000,000 and expireMs 1,800,000 the
        // cutoff is 8,200,000, so "abc::8000000" is removed and "abc::9000000" is kept.
        long expire = System.currentTimeMillis() - expireMs;
        Iterator<String> iterator = messageIds.iterator();
        // Entries are stored as "<msgUnionID>::<receive time in ms>"
        while (iterator.hasNext()) {
            // An entry with no "::" part or a non-numeric time throws here and is kept rather than
            // removed, because the exception is swallowed.
            try {
                if (Long.parseLong(iterator.next().split("::")[1]) < expire) {
                    iterator.remove();
                    modified = true;
                }
            } catch (Exception e) {
            }
        }
        // True only if at least one entry was removed, which tells the caller the set must be
        // written back.
        return modified;
    }

    /**
     * Retained only in source, so it leaves no trace at runtime; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PushType {
    }

    /**
     * Being static synchronized, this locks the class, so concurrent pushes cannot interleave
     * their reads and writes of the stored set. Returns true for a duplicate, and "2" identifies
     * this source in the logs and formatted events.
     */
    public static synchronized boolean isSharkPushReceived(Context context, String pushData) {
        if (PatchProxy.isSupport(new Object[]{context, pushData}, null, changeQuickRedirect, true, "e37887b516f1a0d903d17eea1dbfce16", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, pushData}, null, changeQuickRedirect, true, "e37887b516f1a0d903d17eea1dbfce16")).booleanValue();
        }
        log("push_received", "Push from Shark.pushData");
        return isAlreadyReceived(context, pushData, "2");
    }

    /**
     * Same flow as the Shark entry point, but it logs the full pushData and tags the source as
     * "3".
     */
    public static synchronized boolean isImPushReceived(Context context, String pushData) {
        if (PatchProxy.isSupport(new Object[]{context, pushData}, null, changeQuickRedirect, true, "30cacf4efa8c4001925ea15aad530dc0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, pushData}, null, changeQuickRedirect, true, "30cacf4efa8c4001925ea15aad530dc0")).booleanValue();
        }
        log("push_received", "Push from IM.pushData: " + pushData);
        return isAlreadyReceived(context, pushData, "3");
    }

    private static synchronized boolean isAlreadyReceived(Context context, String pushData, String pushSource) {
        String unionId;
        if (PatchProxy.isSupport(new Object[]{context, pushData, pushSource}, null, changeQuickRedirect, true, "74f84879769dcf49eae966fa3b91b624", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, pushData, pushSource}, null, changeQuickRedirect, true, "74f84879769dcf49eae966fa3b91b624")).booleanValue();
        }
        // Each early exit below returns false, so a push counts as new whenever the callback is
        // missing, deduplication is off, an input is null, the JSON is malformed or msgUnionID is
        // absent.
        KeepAliveCallback keepAliveConfig = KeepAliveManager.getInstance().getCallback();
        if (keepAliveConfig == null) {
            log("KeepAliveUtils", "isAlreadyReceived keepAliveConfig is null");
            return false;
        } else if (!keepAliveConfig.isMessageDedupEnabled()) {
            return false;
        } else {
            if (pushData == null || context == null) {
                log("KeepAliveUtils", "isAlreadyReceived pushData or context is null");
                return false;
            }
            try {
                // optString yields "" for a missing key, which the emptiness check below rejects.
                unionId = new JSONObject(pushData).optString("msgUnionID");
            } catch (JSONException e) {
                SnifferLogger.logWithExtra("keepalive", "remove_expired_msg_id", "remove_expired_msg_jsonexception", e.getMessage());
                logException("KeepAliveUtils", e);
                return false;
            }
            if (TextUtils.isEmpty(unionId)) {
                log("KeepAliveUtils", "isAlreadyReceived msgUnionID isEmpty");
                return false;
            }
            String prefsName = keepAliveConfig.getPrefsName();
            // Works on a copy, so the addition and removals below touch only this private set
            // until it is written back.
            Set<String> messageIds = loadMessageIds(context);
            boolean exist = containsMessage(messageIds, unionId);
            int needSave = 0;
            if (!exist) {
                // Stored together with its receive time so later calls can expire it.
                messageIds.add(unionId + "::" + System.currentTimeMillis());
                needSave = 1;
                log("push_received", "Push from : " + pushSource + " message is new " + ",msgUnionID is  " + unionId);
                logMultiple("action_push_message", pushSource, unionId, "1");
            } else {
                logMultiple("action_push_message", pushSource, unionId, "0");
                log("push_received", "Push from : " + pushSource + " message is exist " + ",msgUnionID is  " + unionId);
            }
            // removeExpiredMessages is the left operand, so it runs on every call, even for
            // duplicates; a getExpireMinutes of 30 gives 1,800,000 ms. The set is written back if
            // anything expired or a new id was added.
            if (removeExpiredMessages(messageIds, TimeUnit.MINUTES.toMillis(keepAliveConfig.getExpireMinutes())) || needSave != 0) {
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously, so the next call already sees the new set.
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putStringSet("msg_list", messageIds).apply();
            }
            log("KeepAliveUtils", "isAlreadyReceived exist:" + exist + " msgUnionID:" + unionId);
            // Reflects the state before this call's insertion, so the first arrival of an id
            // returns false and repeats within the expiry window return true.
            return exist;
        }
    }

    public static String toUtf8String(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, "4707e8a607cc776121471b229104fea1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, "4707e8a607cc776121471b229104fea1");
        }
        try {
            // Any exception, such as the NullPointerException for null bytes, yields null instead
            // of propagating.
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
