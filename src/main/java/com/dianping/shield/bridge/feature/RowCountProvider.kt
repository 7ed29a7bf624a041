/*
 * Returns an Int row count computed from a RowCountQuery argument.
 */
package com.dianping.shield.bridge.feature

import com.dianping.shield.entity.RowCountQuery

interface RowCountProvider {
    fun getRowCount (data: RowCountQuery): Int
}
