package General.DB.Table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A read run by {@link TableOperator}: doWork queries into mCursor and leaves its result in
 * mReturnValue. The cursor is closed after doWork.
 */
public abstract class TableReadOperator {

    public Cursor mCursor;
    public Object mReturnValue;

    public abstract void doWork(SQLiteDatabase mDB);
}
