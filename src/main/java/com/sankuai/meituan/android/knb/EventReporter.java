/*
 * Records when a page starts in a given frame and later returns that start time once, so elapsed
 * time can be measured. Callers reach one shared instance through self(). markStartEvent
 * normalizes the page with checkPage and stores or refreshes an EventInfo in a synchronized list.
 * popEventInfoTimeStamp removes the matching entry and returns its time. Entries match on frame
 * and page only, so each pair holds at most one start time, and each method first lets PatchProxy
 * run an installed replacement instead of its own body.
 */
package com.sankuai.meituan.android.knb;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every caller of the singleton. Collections.synchronizedList serializes each single
     * add, get, indexOf and remove call, and the list starts with room for 4 entries.
     */
    public List<EventInfo> mEventList;

    public EventReporter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f77e8f90124afdc415d9d58e424514e9", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f77e8f90124afdc415d9d58e424514e9", new Class[0], Void.TYPE);
        } else {
            this.mEventList = Collections.synchronizedList(new ArrayList(4));
        }
    }

    public static EventReporter self() {
        // The holder class is loaded only on first access, so the class loader creates the
        // instance lazily and once, with no explicit locking.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fcdbb840f4ac71ad5da3e89f90f932d4", 4611686018427387904L, new Class[0], EventReporter.class) ? (EventReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fcdbb840f4ac71ad5da3e89f90f932d4", new Class[0], EventReporter.class) : EventReporterHolder.instance;
    }

    /**
     * Inner, non-static class, so each instance holds a reference to the enclosing reporter. The
     * time is stamped at construction and is left out of equality.
     */
    private class EventInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String frame;
        public String page;
        public long time;

        public EventInfo(String frame, String page) {
            if (PatchProxy.isSupport(new Object[]{EventReporter.this, frame, page}, this, changeQuickRedirect, false, "2cc673587c6489bbc09eb61ada1222e6", 6917529027641081856L, new Class[]{EventReporter.class, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{EventReporter.this, frame, page}, this, changeQuickRedirect, false, "2cc673587c6489bbc09eb61ada1222e6", new Class[]{EventReporter.class, String.class, String.class}, Void.TYPE);
                return;
            }
            this.time = System.currentTimeMillis();
            this.frame = frame;
            this.page = page;
        }

        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "d4fea7fe034fdf8857380f2bb7675f06", 4611686018427387904L, new Class[]{Object.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "d4fea7fe034fdf8857380f2bb7675f06", new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
            } else if (this == obj) {
                return true;
            } else {
                // TextUtils.equals treats two nulls as equal, so a null frame matches a null
                // frame. Any other type falls back to identity, which is already known to be false
                // here.
                return obj instanceof EventInfo ? TextUtils.equals(this.frame, ((EventInfo) obj).frame) && TextUtils.equals(this.page, ((EventInfo) obj).page) : super.equals(obj);
            }
        }
    }

    private static class EventReporterHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static EventReporter instance = new EventReporter();

        public EventReporterHolder() {
        }
    }

    public void markStartEvent(String frame, String page) {
        if (PatchProxy.isSupport(new Object[]{frame, page}, this, changeQuickRedirect, false, "31199474cebf7276fce2b952db13e41e", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frame, page}, this, changeQuickRedirect, false, "31199474cebf7276fce2b952db13e41e", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Entries are keyed by the normalized page, so a web-container link and the plain URL it
        // wraps land on the same entry. An empty or null result means the page is not tracked and
        // nothing is stored.
        String checkPage = checkPage(page);
        if (!TextUtils.isEmpty(checkPage)) {
            EventInfo eventInfo = new EventInfo(frame, checkPage);
            // A repeated start for the same pair keeps one entry and only moves its time forward.
            // For example, marking (f, page) at 1000 and again at 1500 leaves a single entry with
            // time 1500.
            if (this.mEventList.contains(eventInfo)) {
                this.mEventList.get(this.mEventList.indexOf(eventInfo)).time = System.currentTimeMillis();
            } else {
                this.mEventList.add(eventInfo);
            }
        }
    }

    private String checkPage(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "f69052c931cdcb79b8d3b72c9c263794", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "f69052c931cdcb79b8d3b72c9c263794", new Class[]{String.class}, String.class);
        } else if (URLUtil.isNetworkUrl(url)) {
            return url;
        } else {
            try {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    // A URL without a scheme makes StringBuilder throw on the null, and a null url
                    // makes Uri.parse throw; the catch turns both into a null result.
                    StringBuilder sb = new StringBuilder(uri.getScheme());
                    sb.append("://").append(uri.getHost()).append(uri.getPath());
                    // Web container links carry the real page in the "url" query parameter
                    if (sb.toString().startsWith("imeituan://www.meituan.com/web")) {
                        // This is null when the parameter is absent, which markStartEvent treats
                        // as not tracked.
                        return uri.getQueryParameter("url");
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }
    }

    public long popEventInfoTimeStamp(String frame, String page) {
        if (PatchProxy.isSupport(new Object[]{frame, page}, this, changeQuickRedirect, false, "09bd3f5d465d4de0b3977a275852f2fe", 4611686018427387904L, new Class[]{String.class, String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{frame, page}, this, changeQuickRedirect, false, "09bd3f5d465d4de0b3977a275852f2fe", new Class[]{String.class, String.class}, Long.TYPE)).longValue();
        }
        // The page is compared as given, without checkPage, so callers must pass the already
        // normalized page (the network URL or the extracted url parameter) to find the entry.
        int indexOf = this.mEventList.indexOf(new EventInfo(frame, page));
        // Removing on read means each recorded start is returned once; a second call, or a pair
        // that was never marked, gives -1.
        return indexOf != -1 ? this.mEventList.remove(indexOf).time : -1;
    }
}
