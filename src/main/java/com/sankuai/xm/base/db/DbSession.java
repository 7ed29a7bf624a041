package com.sankuai.xm.base.db;

/**
 * The owner of a registered database (DbManager.register, DbRecord.getOwner).
 */
public interface DbSession {
}
