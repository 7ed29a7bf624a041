package com.dianping.shield.component.entity

/**
 * 用来管理布局相关的数据
 */
class LayoutConfig {
    /**
     * 列数
     */
    var columns: Int = 0

    /**
     * 行数
     */
    var rows: Int = 0

    /**
     * 比例
     */
    var scale: Float = 0f

    /**
     * 展示页数
     */
    var pages: Float = 0f

    /**
     * 边距
     */
    var margin: Int = 0

    /**
     * 留白
     */
    var padding: Int = 0

    /**
     * 边框
     */
    var border: Int = 0

    /**
     * 间距
     */
    var spacing: Int = 0
}
