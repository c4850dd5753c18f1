package General.DB.Table;

import android.database.sqlite.SQLiteDatabase;

/**
 * A write run by {@link TableOperator} inside one transaction.
 */
public abstract class TableWriteOperator {

    public abstract void doWork(SQLiteDatabase mDB);
}
