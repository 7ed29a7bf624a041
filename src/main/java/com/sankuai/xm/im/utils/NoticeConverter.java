/*
 * Wraps one notice in a list so that single notices fit the list-based NoticeListener.
 */
package com.sankuai.xm.im.utils;

import com.sankuai.xm.im.notice.bean.Notice;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a published notice into the batch form that notice listeners receive.
 */
public final class NoticeConverter {

    private NoticeConverter() {
    }

    public static List<Notice> convert(Notice notice) {
        // Always returns a new mutable list of size one; a null notice gives a list that holds
        // null.
        List<Notice> list = new ArrayList<>(1);
        list.add(notice);
        return list;
    }
}
