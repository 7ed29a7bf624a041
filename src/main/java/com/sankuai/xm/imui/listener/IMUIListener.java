package com.sankuai.xm.imui.listener;

/**
 * IM UI 框架对外开放的listener
 */
public interface IMUIListener {
}
