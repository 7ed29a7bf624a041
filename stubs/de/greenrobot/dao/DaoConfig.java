// Stand-in for greenDAO 1.2's de.greenrobot.dao.DaoConfig (1.3+ moved it to dao.internal): the
// type that the DAOs' constructors take; nothing in the app makes one (no DaoMaster is here).
package de.greenrobot.dao;

/**
 * What a DAO works on: its database and table.
 */
public class DaoConfig {
}
