// Stand-in for greenDAO 1.2's de.greenrobot.dao.Query (1.3+ moved it to dao.query): the type
// that DealPoiRelationDao holds for its relation query, which it never builds.
package de.greenrobot.dao;

/**
 * A prepared query for entities of type T.
 *
 * @param <T> entity type
 */
public class Query<T> {
}
