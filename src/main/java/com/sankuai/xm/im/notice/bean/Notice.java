package com.sankuai.xm.im.notice.bean;

/**
 * A notice that the IM server pushes (offline sync, NoticeManager).
 */
public class Notice {
}
