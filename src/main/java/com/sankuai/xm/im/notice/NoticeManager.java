/*
 * Keeps a set of notice listeners and passes batches of notices on to them. Callers register with
 * addListener. publishNotice turns one Notice into a list through NoticeConverter and hands it to
 * notifyNotices. notifyNotices copies the listeners under the object lock and then submits a
 * NotifierTask to NotifierDispatcher, which calls onNotices on each copied listener. Every method
 * except addListener first asks PatchProxy whether the call is redirected, and if so it returns
 * what accessDispatch gives instead of running its own body.
 */
package com.sankuai.xm.im.notice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.notice.bean.Notice;
import com.sankuai.xm.im.notifier.NotifierDispatcher;
import com.sankuai.xm.im.notifier.NotifierTask;
import com.sankuai.xm.im.utils.NoticeConverter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class NoticeManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Registered listeners, guarded by this object's monitor through the synchronized methods.
     * Because this is a HashSet, adding the same listener twice keeps one entry, so that listener
     * is called once per batch.
     */
    private HashSet<IMManager.NoticeListener> listeners;

    public NoticeManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7be96dc5c3d9e7e41b128299ab21eeb6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7be96dc5c3d9e7e41b128299ab21eeb6");
            return;
        }
        this.listeners = new HashSet<>();
    }

    /**
     * Returns a new set holding the current listeners, so the caller can iterate it outside the
     * lock while addListener keeps changing the original set.
     */
    public synchronized HashSet<IMManager.NoticeListener> getListeners() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9947fe45b1c66c7e76b12aceeff5b139", 6917529027641081856L)) {
            return (HashSet) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9947fe45b1c66c7e76b12aceeff5b139");
        }
        HashSet<IMManager.NoticeListener> hashSet = new HashSet<>();
        hashSet.addAll(this.listeners);
        return hashSet;
    }

    public synchronized void addListener(IMManager.NoticeListener listener) {
        this.listeners.add(listener);
    }

    public void notifyNotices(final List<Notice> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a85ff6a896654fb6cdbd7f33fc2e548", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a85ff6a896654fb6cdbd7f33fc2e548");
            return;
        }
        // An empty batch creates no task at all.
        if (CollectionUtils2.isEmpty(list)) {
            return;
        }
        // This snapshot fixes who receives the batch, so a listener added after this line is not
        // called for it.
        final HashSet snapshot = getListeners();
        if (CollectionUtils2.isEmpty(snapshot)) {
            return;
        }
        // The task captures both the snapshot and the list. Every listener gets the same List
        // instance, in the HashSet's iteration order, which need not match the order listeners
        // were added.
        NotifierDispatcher.dispatch(new NotifierTask(IMManager.NoticeListener.class) { // from class: com.sankuai.xm.im.notice.NoticeManager.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.sankuai.xm.im.notifier.NotifierTask
            public void execute() throws Exception {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "009f725a6c0426c422d76c642829198d", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "009f725a6c0426c422d76c642829198d");
                    return;
                }
                Iterator it = snapshot.iterator();
                while (it.hasNext()) {
                    ((IMManager.NoticeListener) it.next()).onNotices(list);
                }
            }
        }.submit());
    }

    public void publishNotice(Notice notice) {
        Object[] objArr = {notice};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b670290a4c9247ba397581714f41014", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b670290a4c9247ba397581714f41014");
        } else if (notice != null) {
            // A non-null notice is first converted to a list, and if that list is empty,
            // notifyNotices returns without dispatching anything.
            notifyNotices(NoticeConverter.convert(notice));
        }
    }
}
