/*
 * Fetches contact cards (VCards) through IMUIManager and hands them to callers as VCardInfo
 * objects. Callers get the process-wide instance from getInstance, which offers two async loaders:
 * one keyed by a VCard and one by an IMMessage. Each loader wraps the caller's
 * ImCallback<VCardInfo> in an ImCallback<VCardEntity>. A successful result passes through
 * convertVCard, while a failure is forwarded with its code and text. No state is kept between
 * calls apart from the singleton itself.
 */
package com.sankuai.xm.ui.vcard;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.ImCallback;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.vcard.entity.VCardEntity;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.controller.vcard.VCard;
import com.sankuai.xm.ui.entity.VCardInfo;

public class VCardManager {
    /**
     * Every method first asks PatchProxy whether this redirect handles the call; if it does, the
     * dispatched replacement runs and the method's own body is skipped, with the dispatch result
     * returned where the method returns a value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance and never reset afterwards.
     */
    private static VCardManager instance;

    public static VCardManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1316a2211cb5f37f1c8b7867ee7df4ba", 6917529027641081856L)) {
            return (VCardManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1316a2211cb5f37f1c8b7867ee7df4ba");
        }
        // The outer check skips locking once the instance exists; the inner check, made under the
        // class lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (VCardManager.class) {
                if (instance == null) {
                    instance = new VCardManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载VCard
     *
     * @param vCard
     * @param callback
     */
    public void loadVCard(VCard vCard, final ImCallback<VCardInfo> callback) {
        if (PatchProxy.isSupport(new Object[]{vCard, callback}, this, changeQuickRedirect, false, "ffb2f669887b6902888dc02618c5b5b1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{vCard, callback}, this, changeQuickRedirect, false, "ffb2f669887b6902888dc02618c5b5b1");
            return;
        }
        // The card arrives only through the callback, so loadVCard returns without waiting for the
        // query to finish.
        IMUIManager.getInstance().queryVCard(vCard, new ImCallback<VCardEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(VCardEntity vCardEntity) {
                if (PatchProxy.isSupport(new Object[]{vCardEntity}, this, changeQuickRedirect, false, "1c9cb311a5906f928aa57a1e18a26952", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{vCardEntity}, this, changeQuickRedirect, false, "1c9cb311a5906f928aa57a1e18a26952");
                    return;
                }
                // A null callback is allowed: the query still runs, but its result is dropped.
                if (callback != null) {
                    // A null entity becomes a null VCardInfo through convertVCard, so onSuccess
                    // can be handed null.
                    callback.onSuccess(convertVCard(vCardEntity));
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), s}, this, changeQuickRedirect, false, "3347efd0eabc047c967a9d5b2b4c90e5", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), s}, this, changeQuickRedirect, false, "3347efd0eabc047c967a9d5b2b4c90e5");
                    return;
                }
                if (callback != null) {
                    // The error code and message are passed on exactly as received.
                    callback.onFailure(i, s);
                }
            }
        });
    }

    /**
     * 加载消息的VCard
     *
     * @param message
     * @param callback
     */
    public void loadVCardForMessage(IMMessage message, @NonNull final ImCallback<VCardInfo> callback) {
        if (PatchProxy.isSupport(new Object[]{message, callback}, this, changeQuickRedirect, false, "081e3ff12f80c28ac8857c5dd356c436", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{message, callback}, this, changeQuickRedirect, false, "081e3ff12f80c28ac8857c5dd356c436");
            return;
        }
        // Same flow as loadVCard, but the card is looked up from the message; the callback is
        // marked @NonNull, yet the null checks below still guard it.
        IMUIManager.getInstance().queryMessageVCard(message, new ImCallback<VCardEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(VCardEntity vCardEntity) {
                if (PatchProxy.isSupport(new Object[]{vCardEntity}, this, changeQuickRedirect, false, "7829757b01df949ee8d3cccdfec63466", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{vCardEntity}, this, changeQuickRedirect, false, "7829757b01df949ee8d3cccdfec63466");
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(convertVCard(vCardEntity));
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), s}, this, changeQuickRedirect, false, "63b394a1ce8dcaeee5d7f0a483ea30ec", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), s}, this, changeQuickRedirect, false, "63b394a1ce8dcaeee5d7f0a483ea30ec");
                    return;
                }
                if (callback != null) {
                    callback.onFailure(i, s);
                }
            }
        });
    }

    public VCardInfo convertVCard(VCardEntity vCardEntity) {
        if (PatchProxy.isSupport(new Object[]{vCardEntity}, this, changeQuickRedirect, false, "2b4fbaafcfc3c3907933f6a544440fa1", 6917529027641081856L)) {
            return (VCardInfo) PatchProxy.accessDispatch(new Object[]{vCardEntity}, this, changeQuickRedirect, false, "2b4fbaafcfc3c3907933f6a544440fa1");
        }
        // Null in gives null out, which is how a null card reaches callers of onSuccess.
        if (vCardEntity == null) {
            return null;
        }
        // Field-by-field copy of uid, name, both avatar URLs, extension, updateTime and type; a
        // field added to both classes is not carried over unless it is also assigned here.
        VCardInfo vCardInfo = new VCardInfo();
        vCardInfo.uid = vCardEntity.uid;
        vCardInfo.name = vCardEntity.name;
        vCardInfo.avatarUrl = vCardEntity.avatarUrl;
        vCardInfo.bigAvatarUrl = vCardEntity.bigAvatarUrl;
        vCardInfo.extension = vCardEntity.extension;
        vCardInfo.updateTime = vCardEntity.updateTime;
        vCardInfo.type = vCardEntity.type;
        return vCardInfo;
    }
}
