/*
 * Fans out changes in the MediaStore image collections to registered listeners, through a
 * process-wide singleton reached by static register and unregister calls. The first registration
 * builds one dispatching listener and two content observers, one for external and one for internal
 * images, and attaches them through that listener's resolver; later registrations only join the
 * list. Each change is debounced per path, handed to the thread pool, stripped of its query and
 * passed to the listeners in registration order. When the last listener leaves, the observers are
 * detached through that listener's resolver and all shared state is dropped, so the next
 * registration starts over.
 */
package com.sankuai.titans.base.observer;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sankuai.titans.base.Titans;

import java.util.ArrayList;
import java.util.Iterator;

public class MediaObserverHandler {
    private static final String TAG = "MediaObserverHandler";

    private ContentObserver externalObserver = null;
    private ContentObserver internalObserver = null;

    private ArrayList<IMediaContentObserver> observers = new ArrayList<>();
    /**
     * Dispatcher shared by both content observers; null means nothing is set up yet. Its
     * getResolver returns null because attaching and detaching use a registered listener's
     * resolver.
     */
    private IMediaContentObserver gListener = null;

    private MediaObserverHandler() {

    }

    private void checkInit() {
        if (gListener != null) {
            return;
        }

        gListener = new IMediaContentObserver() {
            @Override
            public void onReceiver(Uri uri) {
                // Walks the live list; an exception from one listener is reported and ends
                // delivery to the listeners after it.
                Iterator<IMediaContentObserver> iterator = observers.iterator();
                try {
                    while (iterator.hasNext()) {
                        iterator.next().onReceiver(uri);
                    }
                } catch (Exception e) {
                    Titans.serviceManager().getStatisticsService().reportClassError(TAG, "checkInit", e);
                }
            }

            @Override
            public ContentResolver getResolver() {
                return null;
            }
        };
        // With a null Handler, onChange runs on the thread that delivers the notification, so the
        // work below is moved to the thread pool.
        externalObserver = new MediaContentObserver(null, gListener);
        internalObserver = new MediaContentObserver(null, gListener);
    }

    private void destroy() {
        externalObserver = null;
        internalObserver = null;
        gListener = null;
    }

    private void register(IMediaContentObserver observer) {
        // Duplicates are found with equals, while unregister removes entries by identity.
        if (observer == null || observers.contains(observer)) {
            return;
        }
        checkInit();

        if (externalObserver != null && observers.isEmpty()) {
            // The shared observers are registered once, on the first listener's resolver.
            // Descendant URIs are watched only on API 29 and above.
            observer.getResolver()
                    .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            Build.VERSION.SDK_INT >= 29, externalObserver);
        }
        // Both checks read the list before the add below, so the two observers attach only on the
        // first registration.
        if (internalObserver != null && observers.isEmpty()) {
            observer.getResolver()
                    .registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                            Build.VERSION.SDK_INT >= 29, internalObserver);
        }
        observers.add(observer);
    }

    private void unregister(IMediaContentObserver observer) {
        if (observer == null) {
            return;
        }

        Iterator<IMediaContentObserver> iterator = observers.iterator();
        while (iterator.hasNext()) {
            IMediaContentObserver iMediaContentObserver = iterator.next();
            // Reference comparison: every entry that is this exact instance is removed.
            if (iMediaContentObserver == observer) {
                iterator.remove();
            }
        }

        // The observers are detached through the departing listener's resolver, which may differ
        // from the one used to attach them. destroy() then clears them so the next register
        // rebuilds everything.
        if (observers.isEmpty()) {
            if (externalObserver != null) {
                observer.getResolver().unregisterContentObserver(externalObserver);
            }
            if (internalObserver != null) {
                observer.getResolver().unregisterContentObserver(internalObserver);
            }
            destroy();
        }
    }

    public static void registerObserver(IMediaContentObserver observer) {
        Holder.instance.register(observer);
    }

    public static void unregisterObserver(IMediaContentObserver observer) {
        Holder.instance.unregister(observer);
    }

    /**
     * The instance is created on first use of registerObserver or unregisterObserver.
     */
    static class Holder {
        public static MediaObserverHandler instance = new MediaObserverHandler();
    }

    static class MediaContentObserver extends ContentObserver {
        private IMediaContentObserver listener;
        private String path;
        /**
         * Path and time in milliseconds of the last accepted change, used to drop repeats.
         */
        private long changeTime;

        public MediaContentObserver(Handler handler, IMediaContentObserver listener) {
            super(handler);
            this.listener = listener;
        }

        @Override
        public void onChange(boolean selfChange, final Uri uri) {
            try {
                if (uri == null || TextUtils.isEmpty(uri.getPath())) {
                    return;
                }
                // A change to the same path within 2000 ms of the last accepted one is ignored.
                // Example: /external/images/media/7 at t=0 passes, again at t=1500 is dropped, and
                // at t=2100 passes and restarts the window. The window is measured from the last
                // accepted change, not the last one seen.
                if (TextUtils.equals(path, uri.getPath())
                        && System.currentTimeMillis() - changeTime < 2000) {
                    return;
                } else {
                    path = uri.getPath();
                    changeTime = System.currentTimeMillis();
                    Titans.serviceManager().getThreadPoolService()
                            .executeOnThreadPool("MediaContentObserver#onChange", new Runnable() {
                                @Override
                                public void run() {

                                    if (listener == null) {
                                        return;
                                    }
                                    // Only URIs under the path of either image collection reach
                                    // the listener.
                                    if (uri.getPath().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath()) ||
                                            uri.getPath().startsWith(MediaStore.Images.Media.INTERNAL_CONTENT_URI.getPath())) {
                                        Uri finalUri = uri;
                                        String uriString = uri.toString();
                                        // Cuts off any query so listeners get the bare item URI,
                                        // e.g. ".../media/7?x=1" becomes ".../media/7". With
                                        // startIndex > 0, a string that begins with "?" is left as
                                        // it is.
                                        int startIndex = uriString.indexOf("?");
                                        if (startIndex > 0) {
                                            finalUri = Uri.parse(uriString.substring(0, startIndex));
                                        }
                                        listener.onReceiver(finalUri);
                                    }
                                }
                            });
                }
            } catch (Exception e) {
                Titans.serviceManager().getStatisticsService().reportClassError(TAG, "onChange", e);
            }
        }
    }

    /**
     * getResolver supplies the resolver used to attach and detach the shared observers, and
     * onReceiver takes each filtered change.
     */
    interface IMediaContentObserver {
        ContentResolver getResolver();

        void onReceiver(Uri uri);
    }

}
