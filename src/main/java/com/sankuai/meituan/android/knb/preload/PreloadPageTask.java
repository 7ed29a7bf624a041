/*
 * Steps one WebView page through the per-level preload scripts in its config list until a target
 * level is reached. run advances one level. With no page yet, it creates a page for that level's
 * item and injects the script from the page callback, but only at level 0. With a page already
 * present, it injects the next level's script directly. The task then listens for "preload"
 * messages; doNext checks each reply against the current step and injects the following level on
 * success. At the target level it hands the finished page to the callback, and a nonzero code ends
 * the task with an error.
 */
package com.sankuai.meituan.android.knb.preload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.listener.OnMessageReceiveListener;
import com.sankuai.meituan.android.knb.util.EnvUtil;

import java.util.List;

import org.json.JSONObject;

public class PreloadPageTask implements OnMessageReceiveListener, Runnable {

    public int level;
    public int curLevel; // 正在执行该层的预加载

    public String name;
    public PreloadItemExt preloadItem;
    public List<String> preloadNames;
    public List<PreloadEntity.PreloadConfigItem> relPreloadConfigItemList;
    public PreloadWebViewManager.PreloadConfigCallback callback;
    public Context context;
    public KNBWebCompat webCompat;

    /**
     * level holds the target level and curLevel the last level started. preloadItem.names and
     * configItems are read directly here, so preloadItem must not be null.
     */
    public PreloadPageTask(PreloadWebViewManager.PreloadConfigCallback callback, Context context, int level, int nextLevel, PreloadItemExt preloadItem) {
        this.callback = callback;
        this.context = context;
        this.level = nextLevel;
        this.curLevel = level;
        this.preloadItem = preloadItem;
        this.webCompat = (this.preloadItem != null) ? (KNBWebCompat) this.preloadItem.page : null;
        this.preloadNames = preloadItem.names;
        this.relPreloadConfigItemList = preloadItem.configItems;
        this.name = PreloadWebViewManager.getInstance().getLastItem(preloadNames);
    }

    @Override
    public void run() {
        // Trace: with curLevel -1 and target 2, run starts item 0; code-0 replies at levels 0 and
        // 1 inject levels 1 and 2, and the reply at level 2 reports success. If there is no item
        // at nextLevel, run does nothing.
        int nextLevel = curLevel + 1;
        if (nextLevel < relPreloadConfigItemList.size()) {
            final PreloadEntity.PreloadConfigItem item = relPreloadConfigItemList.get(nextLevel);
            curLevel = nextLevel;
            if (webCompat == null) {
                webCompat = PreloadWebViewManager.getInstance().preloadWebViewPage(context, item.name, (preloadItem != null) ? preloadItem.querys : null, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (EnvUtil.self().debugTitans()) {
                            Log.e("Preload", String.format("executePreloadJS console curLevel:%d,name:%s", curLevel, item.name));
                        }
                        if (curLevel == 0) {
                            executePreloadJS(curLevel, item.name, item.content);
                        }
                    }
                });
                // A null page ends the task through onError before any listener is registered.
                if (webCompat == null) {
                    if (callback != null) {
                        callback.onError("page init failed ");
                    }
                    return;
                }
            } else {
                if (EnvUtil.self().debugTitans()) {
                    Log.e("Preload", String.format("upgrade level:%d,nextLevel:%d,name:%s,content:%s", level, nextLevel, item.name, item.content.toString()));
                }
                executePreloadJS(nextLevel, item.name, item.content);
            }
            webCompat.registerMessageReceiverListener(this);
        }
    }

    private void executePreloadJS(int nextLevel, String name, JSONObject content) {
        // Builds a javascript: URL that calls invokePreload with the level, the quoted name and
        // the content JSON; content must not be null.
        String js = String.format("javascript:window.TitansLoader.invokePreload(%d, '%s', %s);", nextLevel, name, content.toString());
        webCompat.getWebHandler().loadJs(js);
    }

    @Override
    public void onMessageReceive(final JSONObject message) {
        // optInt gives 0 for a missing key, so a reply without a code counts as success.
        doNext(message.optInt("level"), message.optString("name"), message.optInt("code"));
    }

    public void doNext(int level, String name, int code) {
        // Replies for another level or item name are ignored, e.g. a late level-0 reply after
        // curLevel has moved to 1.
        if (level != curLevel || !TextUtils.equals(name, relPreloadConfigItemList.get(curLevel).name)) {
            return;
        }

        if (EnvUtil.self().debugTitans()) {
            Log.e("Preload", String.format("console level:%d,code:%d,name:%s", level, code, name));
        }

        if (code == 0) {
            // Reaching the target stores the page and level on preloadItem before onSuccess, then
            // stops listening; a success reply past the target changes nothing.
            if (curLevel == this.level) {
                preloadItem.page = webCompat;
                preloadItem.level = level;
                if (callback != null) {
                    callback.onSuccess(preloadItem);
                }
                webCompat.unregisterMessageReceiverListener(this);
            } else if (curLevel < this.level) {
                int nextLevel = curLevel + 1;
                PreloadEntity.PreloadConfigItem item = relPreloadConfigItemList.get(nextLevel);
                if (EnvUtil.self().debugTitans()) {
                    Log.e("Preload", String.format("will load js console nextLevel:%d,content:%s,name:%s", nextLevel, item.content.toString(), item.name));
                }
                executePreloadJS(nextLevel, item.name, item.content);
                curLevel = nextLevel;
            }
        } else {
            webCompat.unregisterMessageReceiverListener(this);
            // When debugTitans is on, the failed page is left in place instead of being destroyed.
            if (!EnvUtil.self().debugTitans()) {
                PreloadWebViewManager.getInstance().destroyPreloadWebViewPage(webCompat);
            }
            if (callback != null) {
                callback.onError("js error code=" + code);
            }
        }
    }

    @Override
    public String messageType() {
        return "preload";
    }
}
