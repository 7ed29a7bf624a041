package com.sankuai.xm.ui.service;

/**
 * 标记接口
 **/
public interface ServiceMarker {
}
