// Stand-in for greenDAO 1.2's de.greenrobot.dao.Property (served greenDAO 1.3+ keeps this class
// but moves DaoConfig and makes every DAO implement the entity binding, which these DAOs lack).
package de.greenrobot.dao;

/**
 * One column of an entity's table: its position, Java type, field name, key flag and column name.
 */
public class Property {
    public final int ordinal;
    public final Class<?> type;
    public final String name;
    public final boolean primaryKey;
    public final String columnName;

    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        this.ordinal = ordinal;
        this.type = type;
        this.name = name;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }
}
