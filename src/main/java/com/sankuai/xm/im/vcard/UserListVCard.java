/*
 * Builds a JSON request body that sends a list of long ids under "ul", and supports merging
 * several pending requests into one. Each instance keeps a list of ids and an ownerId. The merge
 * handler adds the earlier request's ownerId to the newer request's list, and buildRequestBody
 * adds this request's own ownerId if it is absent before serializing. Both paths lock on the list,
 * so a merge cannot change it during body building.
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

public class UserListVCard extends ImRequest {

    /**
     * Consulted by PatchProxy in each method; a registered patch runs in place of the code after
     * the check.
     */
    public static ChangeQuickRedirect patchRedirect;
    protected List<Long> userIds;
    protected long ownerId;

    public UserListVCard(String uri, long ownerId) {
        super(uri, null);
        // When a patch handles the constructor, nothing below is initialized here.
        if (PatchProxy.isSupport(new Object[]{uri, new Long(ownerId)}, this, patchRedirect, false, "374b2f472b8a120d23da3cbeed99d1ad", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{uri, new Long(ownerId)}, this, patchRedirect, false, "374b2f472b8a120d23da3cbeed99d1ad");
            return;
        }
        userIds = new ArrayList<>();
        this.ownerId = ownerId;
        setMergeHandler(new MergeHandler());
    }

    /**
     * Returns the live list; changes from outside should lock on it like the methods here do.
     */
    public List<Long> getUserIds() {
        return userIds;
    }

    /**
     * 构建请求参数
     */
    @Override
    public JSONObject buildRequestBody() throws JSONException {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fc73c12a4dbc1856cf1b1e89c9957f73", 6917529027641081856L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fc73c12a4dbc1856cf1b1e89c9957f73");
        }
        JSONObject result = new JSONObject();

        synchronized (userIds) {
            // The owner's id is added only if missing: [3] with ownerId 4 gives [3, 4], and repeat
            // calls add nothing.
            if (!userIds.contains(ownerId)) {
                userIds.add(ownerId);
            }

            // The array copies the ids present now, so merges after this point do not affect the
            // built body.
            result.put("ul", new JSONArray(userIds));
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
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b9b6acd4876c1ad73d57146f0c41bc69", 6917529027641081856L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b9b6acd4876c1ad73d57146f0c41bc69");
            }

            // Equal URLs produce equal keys, so only requests to the same URL can be merged.
            return getUrl();
        }

        @Override
        public void merge(NetTask last, NetTask newer) {
            if (PatchProxy.isSupport(new Object[]{last, newer}, this, patchRedirect, false, "479ab1a75a34822972e61afb14ffe39d", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{last, newer}, this, patchRedirect, false, "479ab1a75a34822972e61afb14ffe39d");
                return;
            }
            if (last == null || newer == null) {
                return;
            }

            // Nothing happens unless both tasks are UserListVCard.
            if (last instanceof UserListVCard && newer instanceof UserListVCard) {
                UserListVCard userListVCard = (UserListVCard) last;
                UserListVCard newerImRequest = (UserListVCard) newer;

                synchronized (newerImRequest.userIds) {
                    // Only the earlier request's ownerId is appended, with no contains check; e.g.
                    // earlier owner 2 into newer owner 8 gives [2], then the body sends [2, 8].
                    newerImRequest.userIds.add(userListVCard.ownerId);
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
