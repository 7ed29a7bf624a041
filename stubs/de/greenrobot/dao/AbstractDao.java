// Stand-in for greenDAO 1.2's de.greenrobot.dao.AbstractDao: only the constructor that the
// project's DAOs call (they bind no entities; their tables are made by their static
// createTable/dropTable).
package de.greenrobot.dao;

/**
 * Base of a table's DAO: holds its config and the session that made it.
 *
 * @param <T> entity type
 * @param <K> key type
 */
public abstract class AbstractDao<T, K> {
    protected final DaoConfig config;
    protected final AbstractDaoSession session;

    public AbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        // Only stores both arguments; greenDAO's constructor also reads the database and
        // statements out of config, so it fails on a null config, which this one accepts.
        this.config = config;
        this.session = daoSession;
    }
}
