/*
 * Builds a JSON request body carrying a list of long ids under "pubIds", and lets the network
 * layer merge several such requests. Each instance starts with an empty list and an ownerId. On a
 * merge, the earlier request's ownerId is appended to the newer request's list. When the body is
 * built, this request's own ownerId is added if absent and the whole list is serialized. The list
 * is locked during both steps, so neither sees the other half done.
 */
package com.sankuai.xm.im.vcard;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.ImRequest;
import com.sankuai.xm.network.NetTask;
import com.sankuai.xm.network.httpurlconnection.merge.MergePolicy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubIdVCard extends ImRequest {

    /**
     * Redirect field read by PatchProxy in every method here; a registered patch runs in place of
     * the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    protected List<Long> pubIds;
    protected long ownerId;

    public PubIdVCard(String uri, long ownerId) {
        super(uri, null);
        // A patched constructor returns before the list, ownerId and merge handler are set.
        if (PatchProxy.isSupport(new Object[]{uri, new Long(ownerId)}, this, patchRedirect, false, "2b7aaa3a72c541593a27c7a9a93a4af7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{uri, new Long(ownerId)}, this, patchRedirect, false, "2b7aaa3a72c541593a27c7a9a93a4af7");
            return;
        }
        pubIds = new ArrayList<>();
        this.ownerId = ownerId;
        setMergeHandler(new MergeHandler());
    }

    /**
     * Exposes the list itself, not a copy; lock on it before changing it.
     */
    public List<Long> getPubIds() {
        return pubIds;
    }

    /**
     * 构建请求参数
     */
    @Override
    public JSONObject buildRequestBody() throws JSONException {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "23e09ff5c160c468e227460d883443ad", 6917529027641081856L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "23e09ff5c160c468e227460d883443ad");
        }
        JSONObject result = new JSONObject();

        synchronized (pubIds) {
            // Adds ownerId only once: [10] with ownerId 12 becomes [10, 12], while ownerId 10
            // stays [10].
            if (!pubIds.contains(ownerId)) {
                pubIds.add(ownerId);
            }

            // The JSONArray takes a copy of the current ids, so later additions do not change this
            // body.
            result.put("pubIds", new JSONArray(pubIds));
        }

        return result;
    }

    protected class MergeHandler implements MergePolicy {
        public static ChangeQuickRedirect patchRedirect;

        public MergeHandler() {}

        /**
         * 合并请求的key
         */
        @Override
        public String getMergeKey() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e7b2ef01557e54012b35db02e7d5356e", 6917529027641081856L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e7b2ef01557e54012b35db02e7d5356e");
            }

            // The request URL serves as the key, grouping requests that target the same URL.
            return getUrl();
        }

        @Override
        public void merge(NetTask last, NetTask newer) {
            if (PatchProxy.isSupport(new Object[]{last, newer}, this, patchRedirect, false, "926015c7b3cac732ca9a4bbc92bebdbc", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{last, newer}, this, patchRedirect, false, "926015c7b3cac732ca9a4bbc92bebdbc");
                return;
            }
            if (last == null || newer == null) {
                return;
            }

            // Mixed task types are ignored; both sides must be PubIdVCard.
            if (last instanceof PubIdVCard && newer instanceof PubIdVCard) {
                PubIdVCard pubIdVCard = (PubIdVCard) last;
                PubIdVCard newerImRequest = (PubIdVCard) newer;

                synchronized (newerImRequest.pubIds) {
                    // Carries over only the earlier ownerId, with no contains check;
                    // buildRequestBody adds the newer request's own id afterwards.
                    newerImRequest.pubIds.add(pubIdVCard.ownerId);
                }
            }
        }

        /**
         * 合并时间间隔
         */
        @Override
        public long getMergeInterval() {
            // The same merge interval of 500 is used by all four vCard request classes here.
            return 500L;
        }
    }

}
