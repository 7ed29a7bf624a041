package com.sankuai.xm.base.db;

/**
 * The handler that a registered database is opened with (DbManager.register, DbRecord.getHandler).
 */
public interface DbHandler {
}
