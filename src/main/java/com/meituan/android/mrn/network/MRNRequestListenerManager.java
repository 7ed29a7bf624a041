/*
 * Keeps two static registries of request listeners: per-path lists managed through register,
 * unRegister and unRegisterAll, and a per-key cache filled lazily from the service loader.
 * getMRNRequestListener merges both into a new list, with the path listeners first and then at
 * most one key listener. Every method is static synchronized, so all reads and writes of both maps
 * happen under the class lock.
 */
package com.meituan.android.mrn.network;

import android.text.TextUtils;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MRNRequestListenerManager {

    /**
     * Per-key cache that is only written in getMRNRequestListener, after a successful service
     * lookup, and is never cleared by this class.
     */
    private static Map<String, MRNRequestListener> mrnRequestListenerMap = new HashMap<>();
    /**
     * Per-path listener lists; register skips a listener that is already in the list (compared by
     * equals), so registering it twice adds it once.
     */
    private static Map<String, List<MRNRequestListener>> mrnPathRequestListenerMap = new HashMap<>();


    public static synchronized void register(String path, MRNRequestListener listener)  {
        if (TextUtils.isEmpty(path) || listener == null) {
            return;
        }

        List<MRNRequestListener> listenerList;
        if (!mrnPathRequestListenerMap.containsKey(path)) {
            listenerList = new ArrayList<>();
            mrnPathRequestListenerMap.put(path, listenerList);
        } else {
            listenerList = mrnPathRequestListenerMap.get(path);
        }
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    public static synchronized void unRegister(String path, MRNRequestListener listener)  {

        if (TextUtils.isEmpty(path) || listener == null) {
            return;
        }

        List<MRNRequestListener> listenerList = mrnPathRequestListenerMap.get(path);
        if (listenerList != null) {
            listenerList.remove(listener);
        }

    }

    public static synchronized void unRegisterAll(String path)  {

        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Removes the whole list for the path, so a later register for that path starts a new
        // empty list.
        mrnPathRequestListenerMap.remove(path);
    }

    public static synchronized List<MRNRequestListener> getMRNRequestListener(String key, String path) {

        List<MRNRequestListener> resultList = new ArrayList<>();
        if (!TextUtils.isEmpty(path)) {
            // Map keys are unique, so this scan finds at most one match and gives the same result
            // as a direct get; the break stops the loop after that match.
            for (Map.Entry<String, List<MRNRequestListener>> entry : mrnPathRequestListenerMap.entrySet()) {
                if (path.equals(entry.getKey())) {
                    if (entry.getValue() != null) {
                        resultList.addAll(entry.getValue());
                    }
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(key)) {
            // A cached listener skips the loader. If there is no cached entry and the loader is
            // not initialized, the key adds nothing, and the lookup is tried again on the next
            // call.
            if (mrnRequestListenerMap.containsKey(key)) {
                resultList.add(mrnRequestListenerMap.get(key));
            } else if (ServiceLoader.isInitialized()) {
                // Fall back to the service loader and cache the first listener found for this key
                List<MRNRequestListener> initListenerList = ServiceLoader.loadServices(MRNRequestListener.class, key);
                if (initListenerList != null && initListenerList.size() > 0) {
                    // If the loader returns two implementations, only the first is cached and
                    // returned, for this call and for every later call with the same key.
                    MRNRequestListener requestListener = initListenerList.get(0);
                    mrnRequestListenerMap.put(key, requestListener);
                    resultList.add(requestListener);
                }
            }
        }

        return resultList;
    }

}
