/*
 * Holds the results of one offline sync pass, tagged with a random UUID and the sync type it was
 * created for. The constructor creates empty lists for local messages, notices, failed messages
 * and sessions. remoteMessages stays null until a caller assigns it.
 */
package com.sankuai.xm.im.message.offline;

import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.Conversation;
import com.sankuai.xm.im.notice.bean.Notice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OfflineBatch {
    public String uuid;
    public int syncType;
    public List<BaseMessage2> localMessages;
    public List<Notice> notices;
    public List<BaseMessage2> failedMessages;
    public List<BaseMessage2> remoteMessages;
    public List<Conversation> sessions;

    public OfflineBatch(int syncType) {
        this.uuid = UUID.randomUUID().toString();
        this.syncType = syncType;
        this.localMessages = new ArrayList<>();
        this.notices = new ArrayList<>();
        this.failedMessages = new ArrayList<>();
        this.sessions = new ArrayList<>();
    }
}
