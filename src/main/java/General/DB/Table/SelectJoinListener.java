/*
 * Abstract description of an inner-join SELECT. The constructor fixes the SQL type to
 * SQL_SELECT_JOIN, and subclasses supply the where clauses, the selected fields, cursor parsing,
 * and the joined table name with its on-key.
 */
package General.DB.Table;

import android.database.Cursor;

public abstract class SelectJoinListener extends TableListener {

    public static final String KEY_JONIN = "inner join";
    public static final String KEY_JONIN_ON = " on ";

    public SelectJoinListener() {
        super(SQL_SELECT_JOIN);
    }

    public abstract void addWhere();

    public abstract String[] getFiled();

    public abstract Object parseCursor(Cursor mCursor);

    public abstract String getJoginOnKey();

    public abstract String getJoginTableName();

}
