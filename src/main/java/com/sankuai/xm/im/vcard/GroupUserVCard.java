/*
 * Builds a JSON request body that sends a list of long ids under the key "gul", and lets the
 * network layer fold several such requests into one. Each instance starts with an empty list and
 * its own ownerId. When the merge handler joins an earlier request into a newer one, the earlier
 * request's ownerId is appended to the newer request's list. buildRequestBody then adds this
 * request's own ownerId if it is absent and serializes the list. Both steps lock on the list, so a
 * merge and body building on different threads do not interleave.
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

public class GroupUserVCard extends ImRequest {

    /**
     * Passed to every PatchProxy check in this class; when isSupport reports a patch for a method,
     * the patched body runs and the code after the check is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    protected List<Long> userIds;
    protected long ownerId;

    public GroupUserVCard(String uri, long ownerId) {
        super(uri, null);
        // If a patch takes over the constructor, the list, ownerId and merge handler are not set
        // here.
        if (PatchProxy.isSupport(new Object[]{uri, new Long(ownerId)}, this, patchRedirect, false, "164705143819d7d15fd45170c582da52", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{uri, new Long(ownerId)}, this, patchRedirect, false, "164705143819d7d15fd45170c582da52");
            return;
        }
        userIds = new ArrayList<>();
        this.ownerId = ownerId;
        // Registering the handler is what lets this request be merged with others.
        setMergeHandler(new MergeHandler());
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it should lock on it as
     * buildRequestBody and merge do.
     */
    public List<Long> getUserIds() {
        return userIds;
    }

    /**
     * 构建请求参数
     */
    @Override
    public JSONObject buildRequestBody() throws JSONException {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0f2d8e3d268c371cb6662b8c4581f9b0", 6917529027641081856L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0f2d8e3d268c371cb6662b8c4581f9b0");
        }
        JSONObject result = new JSONObject();

        // Locking on the list keeps a concurrent merge from adding an id between the contains
        // check and serialization.
        synchronized (userIds) {
            // The owner's id is added at most once here: [5] with ownerId 7 becomes [5, 7], while
            // ownerId 5 leaves [5], and a second call adds nothing.
            if (!userIds.contains(ownerId)) {
                userIds.add(ownerId);
            }

            // The JSONArray copies the ids present now, so a later merge does not alter this body.
            result.put("gul", new JSONArray(userIds));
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
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9a0870d04f478a7db33081b69876e3b0", 6917529027641081856L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9a0870d04f478a7db33081b69876e3b0");
            }

            // Requests reporting the same URL get the same key, so only they are candidates for
            // merging.
            return getUrl();
        }

        @Override
        public void merge(NetTask last, NetTask newer) {
            if (PatchProxy.isSupport(new Object[]{last, newer}, this, patchRedirect, false, "b148aa25f8b3707644b4520fa3b498ac", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{last, newer}, this, patchRedirect, false, "b148aa25f8b3707644b4520fa3b498ac");
                return;
            }
            if (last == null || newer == null) {
                return;
            }

            // Tasks of any other type are left unchanged, even if their keys match.
            if (last instanceof GroupUserVCard && newer instanceof GroupUserVCard) {
                GroupUserVCard groupUserVCard = (GroupUserVCard) last;
                GroupUserVCard newerImRequest = (GroupUserVCard) newer;

                synchronized (newerImRequest.userIds) {
                    // Only the earlier request's ownerId is carried over, with no contains check.
                    // Example: earlier owner 3 merged into a newer request with owner 9 gives [3],
                    // and the body then sends [3, 9].
                    newerImRequest.userIds.add(groupUserVCard.ownerId);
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
