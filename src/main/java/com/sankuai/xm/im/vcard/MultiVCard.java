/*
 * Builds a JSON request body that sends a list of long ids as objects under "vcards", and supports
 * merging several such requests into one. Each instance holds an id list and an ownerId. The merge
 * handler appends an earlier request's ownerId to a newer request's list. buildRequestBody adds
 * this request's own ownerId if it is missing, then wraps every id in its own object with the key
 * "bid". Merging and body building both lock on the list, so ids are not added while the body is
 * being written.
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

public class MultiVCard extends ImRequest {

    /**
     * Checked by PatchProxy at the start of each method; if a patch is registered for that method,
     * it runs instead and the rest is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    protected List<Long> bizIds;
    protected long ownerId;

    public MultiVCard(String uri, long ownerId) {
        super(uri, null);
        // When a patch replaces the constructor, the list, ownerId and merge handler are not
        // initialized here.
        if (PatchProxy.isSupport(new Object[]{uri, new Long(ownerId)}, this, patchRedirect, false, "bdfe050e0c33b7623a00d52c3221fc88", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{uri, new Long(ownerId)}, this, patchRedirect, false, "bdfe050e0c33b7623a00d52c3221fc88");
            return;
        }
        bizIds = new ArrayList<>();
        this.ownerId = ownerId;
        setMergeHandler(new MergeHandler());
    }

    /**
     * Gives out the list itself, so outside changes should hold its lock.
     */
    public List<Long> getBizIds() {
        return bizIds;
    }

    /**
     * 构建请求参数
     */
    @Override
    public JSONObject buildRequestBody() throws JSONException {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "375823f23ff0ad37b844304f944db19c", 6917529027641081856L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "375823f23ff0ad37b844304f944db19c");
        }
        JSONObject result = new JSONObject();

        synchronized (bizIds) {
            // At most one copy of ownerId is added: ids [2] with ownerId 6 become [2, 6].
            if (!bizIds.contains(ownerId)) {
                bizIds.add(ownerId);
            }
            JSONArray jsonArray = new JSONArray();
            // Each id becomes a one-field object, e.g. ids [4, 8] yield [{"bid":4},{"bid":8}], in
            // list order.
            for (Long bid: bizIds) {
                jsonArray.put(new JSONObject().put("bid", bid));
            }
            result.put("vcards", jsonArray);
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
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "69022a2c373f2c8df0880f84777e8f38", 6917529027641081856L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "69022a2c373f2c8df0880f84777e8f38");
            }

            // Merging is keyed by the request URL, so only requests to the same URL are combined.
            return getUrl();
        }

        @Override
        public void merge(NetTask last, NetTask newer) {
            if (PatchProxy.isSupport(new Object[]{last, newer}, this, patchRedirect, false, "576230c26ec0644322ac98123592c8f1", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{last, newer}, this, patchRedirect, false, "576230c26ec0644322ac98123592c8f1");
                return;
            }
            if (last == null || newer == null) {
                return;
            }

            // Only two MultiVCard tasks are merged; for any other pairing this is a no-op.
            if (last instanceof MultiVCard && newer instanceof MultiVCard) {
                MultiVCard multiVCard = (MultiVCard) last;
                MultiVCard newerImRequest = (MultiVCard) newer;

                synchronized (newerImRequest.bizIds) {
                    // Just the earlier request's ownerId moves over, without a contains check. The
                    // newer request's own ownerId is added later by buildRequestBody, e.g. earlier
                    // owner 1 into newer owner 5 gives [1], then [1, 5].
                    newerImRequest.bizIds.add(multiVCard.ownerId);
                }
            }
        }

        /**
         * 合并时间间隔
         */
        @Override
        public long getMergeInterval() {
            return 500L;
        }
    }
}
