/*
 * Keeps one process-wide pair of content observers on the external and internal image collections
 * and passes each change on to every registered listener. The first registration builds a shared
 * dispatcher and the two observers and hooks them to that listener's ContentResolver, while later
 * listeners are only added to the list. A change is moved to the KNB thread pool, kept only if its
 * path is one of the two image collection paths, stripped of its query, then handed to each
 * listener in list order. Removing the last listener detaches both observers and drops the
 * dispatcher, so the next registration starts over.
 */
package com.sankuai.meituan.android.knb.util;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.android.knb.KNBRuntime;

import java.util.ArrayList;

/**
 * 多媒体库，图片观察者管理类
 */
public class MediaObserverHandler {

    private static final String TAG = "MediaObserverHandler";
    /**
     * Both observers are null until the first registration and are set back to null once the last
     * listener leaves.
     */
    public ContentObserver externalObserver;
    public ContentObserver internalObserver;

    public interface IMediaContentObserver {
        void onReceiver(Uri uri);

        ContentResolver getResolver();
    }

    public ArrayList<IMediaContentObserver> observers;


    /**
     * Shared dispatcher; a null value means the observers are not built, which is what checkInit
     * tests.
     */
    public IMediaContentObserver gListener;

    private void checkInit() {
        if (gListener != null) {
            return;
        }

        // Calls each listener in turn and logs a listener's exception instead of rethrowing it, so
        // one failing listener does not stop the rest.
        gListener = new IMediaContentObserver() {
            @Override
            public void onReceiver(Uri uri) {
                for (IMediaContentObserver observer : observers) {
                    try {
                        observer.onReceiver(uri);
                    } catch (Exception e) {
                        Log.e(TAG, "checkInit onReceiver uri=" + uri + ";msg=" + e.getMessage());
                    }
                }
            }

            @Override
            public ContentResolver getResolver() {
                // Reports null while no listener is in the list; register uses that null to detect
                // the very first registration.
                return (observers.isEmpty() ? null : observers.get(0).getResolver());
            }
        };

        externalObserver = new MediaContentObserver(null, gListener);
        internalObserver = new MediaContentObserver(null, gListener);
    }

    class MediaContentObserver extends ContentObserver {

        public IMediaContentObserver listener;

        public MediaContentObserver(Handler handler, IMediaContentObserver lis) {
            super(handler);
            listener = lis;
        }

        /**
         * 当所监听的Uri发生改变时，就会回调此方法
         *
         * @param selfChange 此值意义不大, 一般情况下该回调值false
         * @param uri        发生改变的Uri
         */
        @Override
        public void onChange(boolean selfChange, final Uri uri) {
            // The work is moved off the thread that delivered the notification, so listeners run
            // on a pool thread.
            KNBRuntime.getRuntime().executeOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    observerOnChange(uri);
                }
            });
        }

        private void observerOnChange(Uri uri) {
            try {
                if (listener == null) {
                    return;
                }
                // Only notifications whose path equals a whole image collection path pass; any
                // other path, or a null uri, is dropped.
                if (uri != null && (TextUtils.equals(uri.getPath(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath())
                        || TextUtils.equals(uri.getPath(), MediaStore.Images.Media.INTERNAL_CONTENT_URI.getPath()))) {

                    // Strip the query part before passing the uri on
                    String uriString = uri.toString();
                    int index = uriString.indexOf("?");
                    if (index > 0) {
                        uriString = uriString.substring(0, index);
                        uri = Uri.parse(uriString);
                    }

                    listener.onReceiver(uri);
                }
            } catch (Exception e) {
                Log.e(TAG, "onChange msg=" + e.getMessage());
            }
        }
    }

    /**
     * The instance is created when Holder is first loaded, which happens on the first
     * registerObserver or unregisterObserver call.
     */
    static class Holder {
        public static MediaObserverHandler instance = new MediaObserverHandler();
    }

    private MediaObserverHandler() {
        externalObserver = null;
        internalObserver = null;
        observers = new ArrayList<>();
        gListener = null;
    }

    private void register(IMediaContentObserver listener) {
        // A listener that is already in the list is ignored, so registering twice does not add a
        // second entry.
        if ((listener != null) && !observers.contains(listener)) {
            checkInit();
            // The observers are registered with the system only while the list is still empty,
            // using the resolver of the listener being added.
            if (gListener.getResolver() == null) {
                if (externalObserver != null) {
                    listener.getResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
                }
                if (internalObserver != null) {
                    listener.getResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
                }
            }
            observers.add(listener);
        }
    }

    private void unregister(IMediaContentObserver mediaContentObserver) {
        if (mediaContentObserver == null) {
            return;
        }
        // The observers are detached only when the list becomes empty, using the resolver of the
        // listener that is leaving.
        observers.remove(mediaContentObserver);
        if (observers.isEmpty()) {
            if (externalObserver != null) {
                mediaContentObserver.getResolver().unregisterContentObserver(externalObserver);
                externalObserver = null;
            }
            if (internalObserver != null) {
                mediaContentObserver.getResolver().unregisterContentObserver(internalObserver);
                internalObserver = null;
            }
            // Clearing the dispatcher makes the next register call run checkInit again and rebuild
            // both observers.
            gListener = null;
        }
    }

    public static void registerObserver(IMediaContentObserver listener) {
        Holder.instance.register(listener);
    }

    public static void unregisterObserver(IMediaContentObserver mediaContentObserver) {
        Holder.instance.unregister(mediaContentObserver);
    }

}
