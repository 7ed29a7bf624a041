/*
 * Keeps a string key/value configuration for one prjId/cfgId pair, cached in shared preferences as
 * a JSON object and refreshed from a remote endpoint. refresh picks one of two modes: a rule-file
 * request that replaces every value, gated by MatrixConfig.dayMillis, or a request for tracked
 * keys whose own intervals have elapsed, gated by MatrixConfig.intervalMs. Both modes persist
 * their last request time and use timer tasks to try again once the window ends. An accepted
 * response is pruned into and merged with stringValues, saved back to preferences, and reported to
 * every registered ConfigListener.
 */
package com.sankuai.xm.matrix;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.PreferenceHelper;
import com.sankuai.xm.network.NetResult;
import com.sankuai.xm.network.NetTask;
import com.sankuai.xm.network.httpurlconnection.HttpCallback;
import com.sankuai.xm.network.httpurlconnection.HttpRequest2;
import com.sankuai.xm.network.httpurlconnection.HttpUrlConnectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterRuleManager {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Called after each accepted response, from a copy of the listener list taken under the lock,
     * so a callback may add or remove listeners.
     */
    public interface ConfigListener {
        void onChanged(String prjId, String cfgId);
    }

    private Timer timer;
    private TimerTask refreshTask;
    private TimerTask keysTask;
    private long uid;
    private String version;
    private String prjId;
    private String cfgId;
    private List<ConfigListener> listeners = new ArrayList<ConfigListener>();
    /**
     * Set after the first loadCache so cached values are merged into stringValues only once.
     */
    private volatile boolean loaded;
    /**
     * Current values, read and written under this object's monitor.
     */
    private HashMap<String, String> stringValues = new HashMap<>();
    private KeyTracker keyTracker = new KeyTracker();
    /**
     * Last rule data given to refresh in rule-file mode; timer-driven file requests send a copy of
     * it.
     */
    public HashMap<String, Object> ruleData;

    /**
     * Adding a listener already present is ignored, so each listener is notified once per change.
     */
    public synchronized void addListener(ConfigListener listener){
        if(listeners.contains(listener)){
            return;
        }

        listeners.add(listener);
    }

    public synchronized void removeListener(ConfigListener listener){
        listeners.remove(listener);
    }

    /**
     * Reads the JSON string stored under prjId_cfgId; the empty default makes parseValues return
     * without changes.
     */
    public void loadCache(){
        if(loaded){
            return;
        }

        String values = PreferenceHelper.getPreferences().getString(getPrefKey(), "");

        parseValues(values);

        loaded = true;
    }

    /**
     * A missing key yields "", the same as a key whose stored value is empty.
     */
    public synchronized String getValue(String key){
        String ret = stringValues.get(key);

        if(ret == null){
            return "";
        } else{
            return ret;
        }
    }

    /**
     * A null or empty keysWithInterval selects rule-file mode. In key mode ruleData is merged into
     * the tracker's values and sent as ruleInfo. If the window has not ended, a task is scheduled
     * for the rest of it instead of sending now.
     */
    public void refresh(HashMap<String, Long> keysWithInterval, HashMap<String, Object> ruleData){

        boolean isAskForRuleFile = keysWithInterval == null || keysWithInterval.size() <= 0;

        if(!isAskForRuleFile) //ask for keys
        {
            keyTracker.updateKeys(keysWithInterval, ruleData);

            if(!isKeysRequestDue()){
                // Example: intervalMs 60000 and the last key request 20000 ms ago gives
                // clampToKeyWindow 20000, so the task runs in 40000 ms.
                scheduleKeysRefresh(MatrixConfig.intervalMs - clampToKeyWindow(System.currentTimeMillis(),getKeysLastRequestTime()));
                return;
            }

            sendRequest(keyTracker.getPendingKeys(), keyTracker.getKeyValues(), isAskForRuleFile);
        }
        else //no keys given, ask for rule file
        {

            storeRuleData(ruleData);

            if(!isFileRequestDue()){
                // Same arithmetic with the daily window: dayMillis minus the time since the last
                // file request.
                scheduleRuleRefresh(MatrixConfig.dayMillis - clampToRuleWindow(System.currentTimeMillis(),getFileLastRequestTime()));
                return;
            }

            sendRequest(null, ruleData, isAskForRuleFile);
        }
    }

    /**
     * The request time is saved and keys are marked fetched before the network call, so a failed
     * request still waits a full window and those keys stay out of getPendingKeys until updateKeys
     * finds their interval elapsed.
     */
    private void sendRequest(final Set<String> keys, HashMap<String, Object> ruleData, final boolean fileRequest){

        if(!fileRequest){
            saveKeysRequestTime();
            keyTracker.markRequested(keys);
        }
        else{
            saveFileRequestTime();
        }

        HttpRequest2 request = new HttpRequest2(buildUrl());
        request.setJsonContent(true);
        request.setParams(buildRequestBody(keys, ruleData));
        request.setCallback(new HttpCallback() {
            @Override
            public void onSuccess(NetResult req) {
                StringBuilder errCode = new StringBuilder();
                StringBuilder errMessage = new StringBuilder();

                parseCodeAndMessage(req.getBody(), errCode, errMessage);

                // Any non-empty "code" field counts as an error and the response is not applied.
                // An unparsable body also counts as an error and is not applied.
                if(!errCode.toString().isEmpty()){
                    // A rejected response is not applied; the next attempt is scheduled exactly as
                    // after success.
                    scheduleNext(fileRequest);
                }
                else{//no error code in the response, apply it

                    applyResponse(req.getBody(), fileRequest, keys);
                }

            }

            @Override
            public void onFailure(NetTask req) {
                scheduleNext(fileRequest);
            }
        });
        // Zero delay queues the request to run at once on the connection manager.
        HttpUrlConnectionManager.getInstance().scheduleWithDelay(request, 0L);
    }

    private String buildUrl(){
        // uid is turned into a string by concatenation; the four values are placed into the query
        // string as they are.
        return String.format("%s?prjid=%s&cfgid=%s&uid=%s&version=%s", "https://filter-portal.example/matrix/api/filter", prjId, cfgId, (""+uid), version);
    }

    /**
     * The body holds an optional "keyList" array and a "ruleInfo" object. ruleData entries are
     * written after uid and version, so an entry with either name replaces it. On JSONException
     * whatever was built so far is returned.
     */
    private HashMap<String, Object> buildRequestBody(Set<String> keys, HashMap<String, Object> ruleData){

        HashMap<String, Object> ret = new HashMap<>();

        try {
            if(keys != null && keys.size() > 0){
                ret.put("keyList", new JSONArray(keys));
            }

            JSONObject json = new JSONObject();
            json.put("uid", ""+uid);
            json.put("version", version);
            if(ruleData != null && ruleData.size() > 0){

                for (String key : ruleData.keySet()) {
                    Object value = ruleData.get(key);
                    json.put(key, value);
                }
            }

            ret.put("ruleInfo", json);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        return ret;
    }

    /**
     * message is recorded only when code is non-empty. A body that is not a JSON object appends
     * "invalid_response", so the caller treats it as an error.
     */
    private void parseCodeAndMessage(String response, StringBuilder errCode, StringBuilder errMessage){

        try {
            JSONObject json = new JSONObject(response);

            String code = json.optString("code");
            if(!TextUtils.isEmpty(code)){
                errCode.append(code);

                String message = json.optString("message");
                if(!TextUtils.isEmpty(message)){
                    errMessage.append(message);
                }
            }

        } catch (JSONException e) {
            errCode.append("invalid_response");
            e.printStackTrace();
        }
    }

    /**
     * loadCache runs first so cached values are already merged; if it ran later it would put stale
     * cached values over the fresh ones. Then values are pruned, merged, saved and announced, and
     * the next refresh is scheduled.
     */
    private void applyResponse(String response, final boolean fileRequest, final Set<String> keys){

        loadCache();

        pruneValues(response, fileRequest, keys);

        parseValues(response);

        saveValues();

        notifyListeners();

        // After a successful file request the next one is a full dayMillis away.
        if(fileRequest){
            scheduleRuleRefresh(MatrixConfig.dayMillis);
        }
        else{
            rescheduleKeys();
        }
    }

    /**
     * Used when a response is not applied; it reschedules the same way as a success.
     */
    private void scheduleNext(boolean fileRequest){
        if(fileRequest){
            scheduleRuleRefresh(MatrixConfig.dayMillis);
        }
        else{
            rescheduleKeys();
        }
    }

    /**
     * Returns the time since the last file request, capped at dayMillis. A negative gap from a
     * clock moved backwards also becomes dayMillis, so dayMillis minus the result is 0 and the
     * task runs at once; the result therefore never makes the delay negative.
     */
    public long clampToRuleWindow(long now, long timeLastRequest){
        long timeElapsed = now - timeLastRequest;

        if (timeElapsed >= MatrixConfig.dayMillis)
        {
            timeElapsed = MatrixConfig.dayMillis;
        }
        else if (timeElapsed < 0)
        {
            timeElapsed = MatrixConfig.dayMillis;
        }

        return timeElapsed;
    }

    /**
     * Same clamp as clampToRuleWindow, against intervalMs: a gap of 70000 with intervalMs 60000
     * returns 60000.
     */
    public long clampToKeyWindow(long now, long timeLastRequest){
        long timeElapsed = now - timeLastRequest;

        if (timeElapsed >= MatrixConfig.intervalMs)
        {
            timeElapsed = MatrixConfig.intervalMs;
        }
        else if (timeElapsed < 0)
        {
            timeElapsed = MatrixConfig.intervalMs;
        }

        return timeElapsed;
    }

    /**
     * The old task is cancelled first, so at most one rule task is pending. The task copies
     * ruleData when it runs, so later storeRuleData calls do not alter a body already being built.
     */
    private synchronized void scheduleRuleRefresh(long dueTime) {
        cancelRuleRefresh();

        refreshTask = new TimerTask() {
            @Override
            public void run() {
                sendRequest(null, copyRuleData(), true);
            }
        };

        timer.schedule(refreshTask, dueTime);
    }

    /**
     * Pending keys and values are read when the task runs, not when it is scheduled, so keys added
     * in between are included.
     */
    private synchronized void scheduleKeysRefresh(long dueTime) {
        cancelKeysRefresh();

        keysTask = new TimerTask() {
            @Override
            public void run() {
                sendRequest(keyTracker.getPendingKeys(), keyTracker.getKeyValues(), false);
            }
        };

        timer.schedule(keysTask, dueTime);
    }

    private synchronized void cancelRuleRefresh(){
        if(refreshTask != null){
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    private synchronized void cancelKeysRefresh(){
        if(keysTask != null){
            keysTask.cancel();
            keysTask = null;
        }
    }

    /**
     * If keys are still pending, for example ones added by updateKeys during the request, another
     * key request is due after a full interval; otherwise any pending key task is dropped.
     */
    private void rescheduleKeys() {
        Set<String> keys = keyTracker.getPendingKeys();

        if(keys.size() > 0){
            scheduleKeysRefresh(MatrixConfig.intervalMs);
        }
        else{
            cancelKeysRefresh();
        }
    }

    /**
     * The copy lets callbacks run without holding the lock and without failing if the listener
     * list changes.
     */
    private void notifyListeners(){
        List<ConfigListener> ls;

        synchronized (this){
            ls = new ArrayList<ConfigListener>();

            ls.addAll(listeners);
        }

        for (ConfigListener l :ls) {

            l.onChanged(prjId, cfgId);
        }
    }

    /**
     * Writes to the same preference key loadCache reads; apply() commits in the background.
     */
    private void saveValues(){
        String data = valuesToJson();

        PreferenceHelper.getPreferences().edit().putString(getPrefKey(), data).apply();
    }

    private String getPrefKey(){
        return prjId + "_" + cfgId;
    }

    /**
     * An empty map gives "", which loadCache then treats as nothing stored. A JSONException also
     * gives "".
     */
    private synchronized String valuesToJson(){
        if(stringValues.size() <= 0){
            return "";
        }

        String ret = "";

        try {
            JSONObject json = new JSONObject();
            for (String key : stringValues.keySet()) {

                json.put(key, stringValues.get(key));
            }

            ret = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    private String getFileRequestTimeKey(){
        return prjId + "_" + cfgId + "_file_last_request_time";
    }

    /**
     * 0 when no file request was ever recorded, which makes isFileRequestDue return true.
     */
    private long getFileLastRequestTime(){
        long lastTime = PreferenceHelper.getPreferences().getLong(getFileRequestTimeKey(), 0);

        return lastTime;
    }

    private  void saveFileRequestTime(){
        long now = System.currentTimeMillis();

        PreferenceHelper.getPreferences().edit().putLong(getFileRequestTimeKey(), now).apply();
    }

    /**
     * Due when the clock is not past the saved time or when at least dayMillis has passed; never
     * requested (stored 0) is due.
     */
    private  boolean isFileRequestDue(){
        long now = System.currentTimeMillis();
        long lastRequestTime = getFileLastRequestTime();

        //a clock that went backwards also counts as due
        if(now <= lastRequestTime){

            return true;
        }

        if(now - lastRequestTime >= MatrixConfig.dayMillis){

            return true;
        }

        return false;
    }


    private String getKeysRequestTimeKey(){
        return prjId + "_" + cfgId + "_keys_last_request_time";
    }

    /**
     * 0 when no key request was ever recorded, which makes isKeysRequestDue return true.
     */
    private long getKeysLastRequestTime(){
        long lastTime = PreferenceHelper.getPreferences().getLong(getKeysRequestTimeKey(), 0);

        return lastTime;
    }

    private  void saveKeysRequestTime(){
        long now = System.currentTimeMillis();

        PreferenceHelper.getPreferences().edit().putLong(getKeysRequestTimeKey(), now).apply();
    }

    /**
     * Same rule as isFileRequestDue, using intervalMs.
     */
    private  boolean isKeysRequestDue(){
        long now = System.currentTimeMillis();
        long lastRequestTime = getKeysLastRequestTime();

        //a clock that went backwards also counts as due
        if(now <= lastRequestTime){

            return true;
        }

        if(now - lastRequestTime >= MatrixConfig.intervalMs){
            return true;
        }

        return false;
    }

    /**
     * Merges into stringValues without clearing it. optString turns non-string JSON values into
     * their string form. On malformed data the entries already put are kept.
     */
    private synchronized void parseValues(String data){
        if(TextUtils.isEmpty(data)){
            return;
        }

        try {
            JSONObject json = new JSONObject(data);

            Iterator<String> it = json.keys();

            while(it.hasNext()){
                String key = it.next();

                String value = json.optString(key);

                stringValues.put(key, value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * File mode clears everything, so keys left out of the new file disappear. Key mode removes
     * only requested keys missing from the response: requesting {a,b} and getting {"a":"1"}
     * removes b, and parseValues then sets a.
     */
    private synchronized void pruneValues(String response, boolean fileRequest, Set<String> pendingKeys){

        if(fileRequest){

            stringValues.clear();
        }
        else{
            if(pendingKeys == null){
                return;
            }

            try {
                JSONObject json = new JSONObject(response);

                for (String key : pendingKeys) {

                    if(!json.has(key)){
                        stringValues.remove(key);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null argument keeps the previous rule data.
     */
    private synchronized void storeRuleData(HashMap<String, Object> ruleData){
        if(ruleData == null){
            return;
        }

        this.ruleData.clear();
        this.ruleData.putAll(ruleData);
    }

    private synchronized HashMap<String, Object> copyRuleData(){
        HashMap<String, Object> ret = new HashMap<>();

        // Copied under the lock so the caller can use the map while refresh replaces the field's
        // contents.
        ret.putAll(this.ruleData);

        return  ret;
    }

    /**
     * Tracks which keys still need fetching; a key is pending while its record's fetched flag is
     * false.
     */
    private class KeyTracker{
        private class KeyRecord{
            /**
             * Time of the last request that included this key; 0 if it was never requested.
             */
            public long timestamp;
            public boolean fetched;

            KeyRecord(){
                timestamp = 0;
                fetched = false;
            }
        }


        KeyTracker(){
            records = new HashMap<>();
            values = new HashMap<>();
        }

        private HashMap<String, KeyRecord> records;
        private HashMap<String, Object> values ;

        /**
         * Keys without a record are skipped, so only keys first registered through updateKeys are
         * tracked.
         */
        public synchronized void markRequested(Set<String> keys){
            long now = System.currentTimeMillis();

            for (String key : keys) {

                if(!records.containsKey(key)){
                    continue;
                }

                KeyRecord r = records.get(key);

                r.fetched = true;
                r.timestamp = now;
            }
        }

        /**
         * queryValues are merged and never removed. A known key becomes pending again once its
         * interval has passed since its last request: interval 300000 and a request 400000 ms ago
         * sets fetched to false. A new key starts pending.
         */
        public synchronized void updateKeys(HashMap<String, Long> keysWithInterval, HashMap<String, Object> queryValues) {

            if(queryValues != null){
                values.putAll(queryValues);
            }

            if(keysWithInterval != null){
                Long now = System.currentTimeMillis();

                for (String key : keysWithInterval.keySet()) {

                    Long interval = keysWithInterval.get(key);

                    if(records.containsKey(key)){
                        KeyRecord r = records.get(key);

                        if(now - r.timestamp >= interval){
                            r.fetched = false;
                        }
                    }
                    else{
                        KeyRecord r = new KeyRecord();

                        records.put(key, r);

                        r.fetched = false;
                    }
                }
            }
        }

        /**
         * Returns a new set, so callers may iterate it while records change.
         */
        public synchronized Set<String> getPendingKeys(){
            Set<String> ret = new HashSet<>();

            for (String key : records.keySet()) {
                KeyRecord r = records.get(key);

                if(!r.fetched){
                    ret.add(key);
                }
            }

            return ret;
        }

        /**
         * Returns a copy so a request body is not affected by later updateKeys calls.
         */
        public synchronized HashMap<String, Object> getKeyValues(){

            HashMap<String, Object> values1 = new HashMap<>();

            values1.putAll(values);

            return values1;
        }
    }

}
