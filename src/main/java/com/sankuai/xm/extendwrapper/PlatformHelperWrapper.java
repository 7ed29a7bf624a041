/*
 * Gives the rest of the program one fixed PlatformHelper object whose real implementation comes
 * from ExtendManager and can be swapped later by calling refreshTarget. getInstance lazily builds
 * the single wrapper and loads the delegate. refreshTarget writes the shared static target while
 * holding the wrapper's monitor, and getTarget reads it under the same monitor. Each interface
 * method first offers the call to PatchProxy, then reads the delegate once and forwards to it. If
 * there is no delegate, or it throws an Exception, the method logs through Logger2 and returns a
 * fixed default (empty string, zero, false or null depending on the method).
 */
package com.sankuai.xm.extendwrapper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.extend.PlatformHelper;
import com.sankuai.xm.log.Logger2;

/**
 * Forwards every PlatformHelper call to the helper supplied by ExtendManager,
 * logging and returning a default value when it is missing or throws.
 */
public class PlatformHelperWrapper extends TargetWrapper<PlatformHelper> implements PlatformHelper {
    /**
     * Hook passed to every PatchProxy check in this class; when isSupport accepts a method for it,
     * the result of accessDispatch replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static, so it is shared by every wrapper instance; refreshTarget assigns it and getTarget
     * returns it, both while holding the wrapper's monitor.
     */
    private static PlatformHelper target;
    /**
     * Set once by getInstance and returned on every later call.
     */
    private static PlatformHelperWrapper instance;

    /**
     * Checks once without a lock so the common path stays cheap, then again under the class lock
     * so two racing first callers build only one wrapper; the creating thread returns only after
     * refreshTarget has tried to load the delegate.
     */
    public static PlatformHelperWrapper getInstance() {
        // getInstance is static, so the patch check receives null as the receiver and true as the
        // static flag, unlike the instance methods below.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "36e5064794dd61bba9508577df463740", 6917529027641081856L)) {
            return (PlatformHelperWrapper) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "36e5064794dd61bba9508577df463740");
        }
        if (instance == null) {
            synchronized (PlatformHelperWrapper.class) {
                if (instance == null) {
                    instance = new PlatformHelperWrapper();
                    instance.refreshTarget();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the shared delegate with whatever ExtendManager returns now, null included; a null
     * result is stored and logged, so later calls fall back to their defaults until another
     * refresh finds a helper. If ExtendManager throws, the assignment never happens and the
     * previous delegate stays in use.
     */
    public void refreshTarget() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "899be8c79e4529059df7bb1ae312b05e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "899be8c79e4529059df7bb1ae312b05e");
            return;
        }
        try {
            // Locking on the same monitor as getTarget makes this write visible to threads that
            // read the delegate through getTarget.
            synchronized (this) {
                target = ExtendManager.getInstance().getPlatformHelper();
                if (target == null) { Logger2.logMessage("PlatformHelperWrapper::setTarget " + "null"); }
            }
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
        }
    }

    /**
     * Returns the current delegate, which may be null; callers in this class all check for null
     * before using it.
     */
    public PlatformHelper getTarget() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "44e3a56d96138bbd742f7e109ef3450c", 6917529027641081856L)) {
            return (PlatformHelper) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "44e3a56d96138bbd742f7e109ef3450c");
        }
        synchronized (this) {
            return target;
        }
    }

    @Override
    public String getFlagString(boolean heartbeat) {
        // The boolean argument reaches the patch packed as a Byte: getFlagString(true) passes
        // {Byte 1}, and getFlagString(false) passes {Byte 0}.
        if (PatchProxy.isSupport(new Object[]{new Byte(heartbeat ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "cf1cb8e4565ee6de38b3eb1d0459b455", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Byte(heartbeat ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "cf1cb8e4565ee6de38b3eb1d0459b455");
        }
        try {
            // Reading the delegate once into a local keeps the null check and the call on the same
            // object, even if refreshTarget replaces the static field in between.
            PlatformHelper target = getTarget();
            if (target != null) {
                return target.getFlagString(heartbeat);
            }
            Logger2.logMessage("PlatformHelperWrapper::getDXDeviceId sTarget null");
            // With no delegate, the caller gets "" rather than null, so string results from this
            // method can be used without a null check.
            return "";
        } catch (Exception e) {
            // Any Exception from the delegate is logged here and turned into the same "" returned
            // when no delegate exists, so the two cases look alike to the caller.
            Logger2.logException(e, "PlatformHelperWrapper");
            return "";
        }
    }

    /**
     * Same forwarding pattern; "" is returned both without a delegate and on an Exception.
     */
    @Override
    public String getSystemName() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "09fc02143bc74d5728cb06452af1fdb5", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "09fc02143bc74d5728cb06452af1fdb5");
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) {
                return target.getSystemName();
            }
            Logger2.logMessage("PlatformHelperWrapper::getDeviceModel sTarget null");
            return "";
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return "";
        }
    }

    /**
     * Returns "" when the delegate is missing or throws.
     */
    @Override
    public String getPlatformName() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0833ecb419af82b8a7c656da2a313e04", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0833ecb419af82b8a7c656da2a313e04");
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.getPlatformName(); }
            Logger2.logMessage("PlatformHelperWrapper::getPackageName sTarget null");
            return "";
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return "";
        }
    }

    /**
     * Unlike the string getters, this returns null both without a delegate and on an Exception, so
     * a caller that starts the returned thread needs a null check first.
     */
    @Override
    public Thread newThread(String tag, Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{tag, runnable}, this, patchRedirect, false, "374448512149fa2ecdd6f522bc3a23d1", 6917529027641081856L)) {
            return (Thread) PatchProxy.accessDispatch(new Object[]{tag, runnable}, this, patchRedirect, false, "374448512149fa2ecdd6f522bc3a23d1");
        }
        try {
            PlatformHelper target = getTarget();
            // tag and runnable go to the delegate unchanged; the wrapper itself never creates or
            // starts a thread.
            if (target != null) { return target.newThread(tag, runnable); }
            Logger2.logMessage("PlatformHelperWrapper::newThread sTarget null");
            return null;
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return null;
        }
    }

    /**
     * Void forwarder: with no delegate the request is only logged, so the thread's priority is
     * left as it was.
     */
    @Override
    public void setThreadPriority(Thread thread, int nice) {
        // nice is boxed as an Integer so it fits the Object array given to the patch check.
        if (PatchProxy.isSupport(new Object[]{thread, new Integer(nice)}, this, patchRedirect, false, "f7931407f06c3f3136e8cd91d370f40a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{thread, new Integer(nice)}, this, patchRedirect, false, "f7931407f06c3f3136e8cd91d370f40a");
            return;
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { target.setThreadPriority(thread, nice); } else {
                Logger2.logMessage("PlatformHelperWrapper::setThreadPriority sTarget null");
            }
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
        }
    }

    /**
     * Returns "" when the delegate is missing or throws.
     */
    @Override
    public String getAppKey() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b558608c4e469c0e237b1aa48884a805", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b558608c4e469c0e237b1aa48884a805");
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.getAppKey(); }
            Logger2.logMessage("PlatformHelperWrapper::getVersionName sTarget null");
            return "";
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return "";
        }
    }

    /**
     * Returns 0 both without a delegate and on an Exception, so a 0 result cannot be told apart
     * from a delegate that really returns 0.
     */
    @Override
    public int getPlatformType() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1faca043279d431631c34dcf3aad2f48", 6917529027641081856L)) {
            // The patched result arrives as an Object and is unboxed through Integer.intValue; a
            // patch returning any other type would raise ClassCastException here.
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1faca043279d431631c34dcf3aad2f48")).intValue();
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.getPlatformType(); }
            Logger2.logMessage("PlatformHelperWrapper::getVersionCode sTarget null");
            return 0;
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return 0;
        }
    }

    /**
     * Returns "" when the delegate is missing or throws.
     */
    @Override
    public String getDeviceModel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1d9eb145fb55e0c9d340c615a2d5661e", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1d9eb145fb55e0c9d340c615a2d5661e");
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.getDeviceModel(); }
            Logger2.logMessage("PlatformHelperWrapper::getAppVersionName sTarget null");
            return "";
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return "";
        }
    }

    /**
     * Returns "" when the delegate is missing or throws.
     */
    @Override
    public String getRegionCode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ca6960fe2fc9be5f1f9398c8e56bfb58", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ca6960fe2fc9be5f1f9398c8e56bfb58");
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.getRegionCode(); }
            Logger2.logMessage("PlatformHelperWrapper::getReleaseVersion sTarget null");
            return "";
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return "";
        }
    }

    /**
     * Returns 0 when the delegate is missing or throws.
     */
    @Override
    public int getNetworkType() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "018f12a4612c108fd085ab0d60c4bd7e", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "018f12a4612c108fd085ab0d60c4bd7e")).intValue();
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.getNetworkType(); }
            Logger2.logMessage("PlatformHelperWrapper::getIspReal sTarget null");
            return 0;
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return 0;
        }
    }

    /**
     * Returns 0 when the delegate is missing or throws.
     */
    @Override
    public int getVersionCode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b425ec94e277b060f5d52966a76ffe71", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b425ec94e277b060f5d52966a76ffe71")).intValue();
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.getVersionCode(); }
            Logger2.logMessage("PlatformHelperWrapper::getNetType sTarget null");
            return 0;
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return 0;
        }
    }

    /**
     * Returns false when the delegate is missing or throws, so callers see the same answer as from
     * a delegate that reports false.
     */
    @Override
    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3c69b89ff079bb2710e8e1eeec13b03b", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3c69b89ff079bb2710e8e1eeec13b03b")).booleanValue();
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.isEnabled(); }
            Logger2.logMessage("PlatformHelperWrapper::hasNetwork sTarget null");
            return false;
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return false;
        }
    }

    /**
     * Returns 0 when the delegate is missing or throws.
     */
    @Override
    public int getMaxRetries() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7956fb1a9a837bd35d5cdd3d796ee046", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7956fb1a9a837bd35d5cdd3d796ee046")).intValue();
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.getMaxRetries(); }
            Logger2.logMessage("PlatformHelperWrapper::detectNetwork sTarget null");
            return 0;
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return 0;
        }
    }

    /**
     * Returns false when the delegate is missing or throws.
     */
    @Override
    public boolean isDebug() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ee7fc082271bfcb8b6e675c193c9d676", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ee7fc082271bfcb8b6e675c193c9d676")).booleanValue();
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.isDebug(); }
            Logger2.logMessage("PlatformHelperWrapper::isUseVpn sTarget null");
            return false;
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return false;
        }
    }

    /**
     * Returns false when the delegate is missing or throws.
     */
    @Override
    public boolean isSecure() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4d2793d516b0dedededf77866fb2166f", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4d2793d516b0dedededf77866fb2166f")).booleanValue();
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.isSecure(); }
            Logger2.logMessage("PlatformHelperWrapper::isExistIpv6Address sTarget null");
            return false;
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return false;
        }
    }

    /**
     * The boolean is packed as a Byte for the patch check, as in getFlagString: true becomes 1 and
     * false becomes 0.
     */
    @Override
    public String getEnvString(boolean secure) {
        if (PatchProxy.isSupport(new Object[]{new Byte(secure ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "484a5e9ae06ada70993b0b247f8e1f38", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Byte(secure ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "484a5e9ae06ada70993b0b247f8e1f38");
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.getEnvString(secure); }
            Logger2.logMessage("PlatformHelperWrapper::getAPNName sTarget null");
            return "";
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return "";
        }
    }

    /**
     * Returns "" when the delegate is missing or throws.
     */
    @Override
    public String getToken() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bcdbcfbdd5750bb77bddeadd3c26712e", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bcdbcfbdd5750bb77bddeadd3c26712e");
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.getToken(); }
            Logger2.logMessage("PlatformHelperWrapper::getLocalIP sTarget null");
            return "";
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return "";
        }
    }

    /**
     * The listener reaches only the delegate present at call time; the wrapper keeps no reference
     * to it, so a later refreshTarget does not pass it on to a new delegate.
     */
    @Override
    public void setListener(PlatformHelper.PlatformListener platformListener) {
        if (PatchProxy.isSupport(new Object[]{platformListener}, this, patchRedirect, false, "20d1b1e877a69b166af1196e69d52fdf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{platformListener}, this, patchRedirect, false, "20d1b1e877a69b166af1196e69d52fdf");
            return;
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { target.setListener(platformListener); } else {
                Logger2.logMessage("PlatformHelperWrapper::getLocalIpAsync sTarget null");
            }
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
        }
    }

    /**
     * Unlike most string getters here, this returns null rather than "" both without a delegate
     * and on an Exception.
     */
    @Override
    public String getOsVersion() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bf2f3c74f149f4c845adda757b720ff8", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bf2f3c74f149f4c845adda757b720ff8");
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.getOsVersion(); }
            Logger2.logMessage("PlatformHelperWrapper::getFilesSaveDir sTarget null");
            return null;
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return null;
        }
    }

    /**
     * data is passed through unchanged; the result is null when there is no delegate but "" when
     * the delegate throws, so callers meet two different defaults.
     */
    @Override
    public String bytesToString(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, "e5d2ada689340895c26cdc6163886d30", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, "e5d2ada689340895c26cdc6163886d30");
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.bytesToString(data); }
            Logger2.logMessage("PlatformHelperWrapper::encodeBase64 sTarget null");
            return null;
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return "";
        }
    }

    /**
     * Returns null both without a delegate and on an Exception.
     */
    @Override
    public byte[] getBytes(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, "7a3e7a33147886441e6b43bac84aef70", 6917529027641081856L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, "7a3e7a33147886441e6b43bac84aef70");
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.getBytes(str); }
            Logger2.logMessage("PlatformHelperWrapper::decodeBase64 sTarget null");
            return null;
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return null;
        }
    }

    /**
     * The patched result is unboxed through Short.shortValue; with no delegate, or on an
     * Exception, the result is (short) 0.
     */
    @Override
    public short getShortCode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8bf37b19037ddbbc08a540835d23f5d0", 6917529027641081856L)) {
            return ((Short) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8bf37b19037ddbbc08a540835d23f5d0")).shortValue();
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.getShortCode(); }
            Logger2.logMessage("PlatformHelperWrapper::getServerOSType sTarget null");
            return (short) 0;
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return (short) 0;
        }
    }

    /**
     * Same as getShortCode: the patched value is unboxed from a Short, and the fallback is (short)
     * 0 on both paths.
     */
    @Override
    public short getShortValue() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1cba879a409d7cd875fbda7019df8d15", 6917529027641081856L)) {
            return ((Short) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1cba879a409d7cd875fbda7019df8d15")).shortValue();
        }
        try {
            PlatformHelper target = getTarget();
            if (target != null) { return target.getShortValue(); }
            Logger2.logMessage("PlatformHelperWrapper::getServerDeviceType sTarget null");
            return (short) 0;
        } catch (Exception e) {
            Logger2.logException(e, "PlatformHelperWrapper");
            return (short) 0;
        }
    }
}
