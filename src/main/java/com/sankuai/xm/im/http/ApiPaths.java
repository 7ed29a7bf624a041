/*
 * Maps numeric request ids to server path templates and joins paths onto the base URL taken from
 * NetworkSettings. The private map is filled once, in the initializer of an anonymous HashMap
 * subclass, and only getPath reads it. getUrl skips the map and appends whatever path the caller
 * passes. Both methods first ask PatchProxy whether the static redirect can handle the call with
 * the boxed arguments. When it can, they return the dispatched result and skip their own
 * concatenation.
 */
package com.sankuai.xm.im.http;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.network.setting.NetworkSettings;

import java.util.HashMap;

public class ApiPaths {
    /**
     * Read by both static methods. Whenever PatchProxy.isSupport returns false for it, each method
     * falls through to its own concatenation.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Ids are sparse and grouped by area, so lookups must use exact keys. Insertion order does not
     * matter because HashMap keeps none, as with 20 being put before 19. Several ids share one
     * path, such as 6 and 7.
     */
    private static final HashMap<Integer, String> paths = new HashMap<Integer, String>() {
        {
            put(1, "/msg/api/chat/v3/chatlist");
            put(2, "/pubread/v1/user/chat/getPubList/byAppId/limit");

            put(3, "/msg/api/chat/v1/remove/chatlist");
            put(4, "/pubread/v1/user/chat/remove");
            put(5, "/fusion/message/v1/chat/delete/channel");

            put(6, "/msg/api/chat/v1/delete/chatlist/all");
            put(7, "/msg/api/chat/v1/delete/chatlist/all");
            put(8, "/msg/api/chat/v3/chatlist/channel/deleteall");

            put(10, "/kefu/api/info/v1/getChatlist/byAppId");

            put(11, "/msg/api/chat/v1/offline/1v1");
            put(12, "/msg/api/chat/v3/history/channel/bytime");
            put(13, "/msg/api/chat/v3/history/channel/byid");

            put(14, "/msg/api/chat/v1/offline/group");

            put(16, "/msg/api/chat/v1/remove/message");

            put(17, "/msg/api/chat/v3/history/channel/initial");

            put(18, "/msg/api/chat/v1/message/single");

            put(20, "/search/api/v4/msg/dialog");
            put(19, "/msg/api/chat/v3/history/channel/byrange");

            //媒体类
            put(21,     "/fusion/file-msg/v1/files/msg.json");


            put(22, "/ginfo/api/v1/occupant/jointime");

            //pub
            put(51, "/msg/api/pub/v1/offline/chat");
            put(52, "/msg/api/pub/v3/history/chat/channel/bytime");
            put(53, "/msg/api/pub/v3/history/broadcast/channel/byTime");
            put(54, "/msg/api/pub/v1/single");
            put(55, "/msg/api/pub/v3/history/chat/kf/channel/bytime");
            put(56, "/msg/api/pub/v3/history/chat/channel/byid");
            put(57, "/msg/api/pub/v3/history/chat/kf/channel/byid");
            put(58, "/msg/api/pub/v3/history/broadcast/channel/byid");

            //kefu
            put(59, "/msg/api/kefu/v1/history/chat/kf/mergebyuid/channel");
            put(60, "/msg/api/kefu/v1/history/chat/kf/byrange/channel");
            put(61, "/msg/api/kefu/v1/history/chat/byid");
            put(67, "/msg/api/kefu/v1/history/chat/byid/channel");
            put(64, "/msg/api/kefu/v1/offline/chat");


            //msg exist
            put(70, "/msg/api/chat/v3/message/exist");
            put(71, "/msg/api/pub/v3/message/exist");
            put(72, "/msg/api/kefu/v1/message/exist");
            //已读模块
            put(200, "/read/api/v2/list");
            put(201, "/pubread/v3/user/chat/getUnread/byAppId");
            put(202, "/kefu/api/info/v1/getReadTime/byAppId");
            //已送达模块
            put(301, "/receipt/api/v1/list");
            put(302, "/receipt/api/v1/count");

            //客服会话列表类
            put(65, "/kefu/api/chatlist/v3/serving");
            put(66, "/kefu/api/chatlist/v3/done");
            put(68, "/msg/api/chat/v3/message/previous");
            put(69, "/msg/api/pub/v3/message/previous");

            //Data
            put(401, "/msg/api/data/v1/offline");
            put(402, "/clientInst/v1/api/callback/logSettingResult");
            put(403, "/clientInst/v1/api/callback/extractResult");
            put(404, "/xs/file/v1");


            // 表情
            put(1000, "/xs/v2/emotion/%s?t=%s");


            put(501, "/msg/api/read/v1/config/tenant/opposite");
            put(502, "/msg/api/read/v1/opposite/im/unread/bothchats");
            put(503, "/pubread/v1/user/chat/config/tenant/opposite");
            put(504, "/pubread/v1/user/chat/opposite/getReadList");

            put(511, "/uinfo/api/v1/user/get");
            put(512, "/pubinfo/info/v1/get/simple");
            put(513, "/kefu/api/info/v1/getBizVCard");
            put(514, "/ginfo/api/v1/get");
        }
    };

    /**
     * Returns the base URL plus the mapped path; for example, reqId 1 yields the base URL followed
     * by /msg/api/chat/v3/chatlist. For an id with no entry, paths.get returns null and string
     * concatenation appends the text null, so callers must pass a mapped id. The entry for 1000
     * comes back with its two %s placeholders still in it, and the caller has to fill them.
     */
    public static String getPath(int reqId) {
        Object[] argus = new Object[1];
        // Boxes the id so the patch dispatcher receives it in an Object array.
        argus[0] = new Integer(reqId);
        // Copied to a local so that isSupport and accessDispatch see the same redirect, even if
        // the static field changes between the two calls.
        ChangeQuickRedirect changeQuickRedirect = redirect;
        return (PatchProxy.isSupport(argus, null, changeQuickRedirect, true, "a98dcef5632912c63a5c61ce29324025", 6917529027641081856L) ? (String) PatchProxy.accessDispatch(argus, null, changeQuickRedirect, true, "a98dcef5632912c63a5c61ce29324025") : NetworkSettings.getInstance().getConfig().getBaseUrl(false) + paths.get(reqId));

    }

    /**
     * Unlike getPath, no lookup happens: the path is appended as given, so it should start with a
     * slash like the mapped entries. A null path appends the text null.
     */
    public static String getUrl(String path) {
        Object[] argus = new Object[1];
        argus[0] = path;
        ChangeQuickRedirect changeQuickRedirect = redirect;
        return (PatchProxy.isSupport(argus, null, changeQuickRedirect, true, "9430a7fcbedfaaf3cc61e89b77269897", 6917529027641081856L) ? (String) PatchProxy.accessDispatch(argus, null, changeQuickRedirect, true, "9430a7fcbedfaaf3cc61e89b77269897") : NetworkSettings.getInstance().getConfig().getBaseUrl(false) + path);

    }
}
