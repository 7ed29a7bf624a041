/*
 * Looks up JS resources in PicassoCache and asks PicassoClientManager to query or fetch them when
 * they are missing. initialize sets up that client manager with a context and a network service
 * built on the given MApiService, and the query and fetch calls here go through the same
 * singleton. getJs answers at once from the cache, or starts an asynchronous query on the main
 * thread and returns an empty string. fetch reports its outcome to the LoadCallback held in a
 * CallbackWrapper. The instance is created lazily with double-checked locking.
 */
package com.dianping.jsfilecache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;

import com.dianping.dataservice.mapi.MApiService;
import com.dianping.picassocache.CacheEntry;
import com.dianping.picassocache.PicassoCache;
import com.dianping.picassoclient.PicassoClientManager;
import com.dianping.picassoclient.model.PicassoExtras;
import com.dianping.picassoclient.model.PicassoRequestParameter;
import com.dianping.picassoclient.network.MapiNetworkService;

import java.util.ArrayList;

import rx.functions.Action1;

@Deprecated
public class JsPicassoCache {

    private Handler mainHandler;

    public JsPicassoCache() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void initialize(Context context, MApiService apiService) {
        PicassoClientManager.getInstance().init(context);
        PicassoClientManager.getInstance().setNetworkService(new MapiNetworkService(apiService));
    }

    /**
     * volatile is what makes the double-checked locking below work: without it, another thread
     * could see a partly built object.
     */
    private static volatile JsPicassoCache instance;

    public static JsPicassoCache getInstance() {
        if (instance == null) {
            synchronized (JsPicassoCache.class) {
                if (instance == null) {
                    instance = new JsPicassoCache();
                }
            }
        }

        return instance;
    }

    @Deprecated
    public String getJs(String groupName, final String jsName) {
        // 首先判断缓存结果，如果有，直接返回
        CacheEntry cacheEntry = PicassoCache.INSTANCE.getResource(jsName);
        // A hit returns the entry's url field, not the script text.
        if (cacheEntry != null) {
            return cacheEntry.url;
        } else {
            // 如果没有，在主线程异步拉取，并返回空字符串
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    fetchInto(groupName, jsName, new ArrayList<String>());
                }
            });
            return "";
        }
    }

    // 拉取 JS，并把结果追加到 jsContents
    @MainThread
    private void fetchInto(String groupName, final String jsName, final ArrayList<String> jsContents) {
        // groupName and jsName go in the first two parameter slots. Errors reach an empty action
        // and are dropped.
        PicassoClientManager.getInstance().queryPicassoJs(new PicassoRequestParameter(groupName, jsName, null))
                .subscribe(new Action1<PicassoExtras>() {
                    @Override
                    public void call(PicassoExtras extras) {
                        // A value is appended only when extras exist and contain an entry named
                        // exactly jsName.
                        if(extras != null && extras.params != null && extras.params.containsKey(jsName)) {
                            jsContents.add(extras.params.get(jsName));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Only checks presence in the cache and never starts a fetch.
     */
    public boolean isCached(String jsName) {
        CacheEntry cacheEntry = PicassoCache.INSTANCE.getResource(jsName);
        return cacheEntry != null;
    }

    public interface LoadCallback {

        void onSuccess(String groupName, String url);

        void onError(String groupName, String errorMsg);
    }

    /**
     * The callback is read through getCallback when the result arrives, so it can be replaced
     * after fetch is called.
     */
    public static class CallbackWrapper {
        public LoadCallback callback;

        public LoadCallback getCallback() {
            return callback;
        }
    }

    @Deprecated
    public void fetch(final String jsName, final CallbackWrapper wrapper) {
        // Here jsName is the first parameter and the others are null, unlike fetchInto. On success
        // the group name passed on is null and the value is whatever params holds for jsName. On
        // error the message is throwable.toString().
        PicassoClientManager.getInstance().fetchPicassoJs(new PicassoRequestParameter(jsName, null, null)).subscribe(new Action1<PicassoExtras>() {
            @Override
            public void call(PicassoExtras extras) {
                if (wrapper != null) {
                    wrapper.getCallback().onSuccess(null, extras.params.get(jsName));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (wrapper != null) {
                    wrapper.getCallback().onError(null, throwable.toString());
                }
            }
        });
    }
}
