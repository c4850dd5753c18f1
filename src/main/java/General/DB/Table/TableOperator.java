package General.DB.Table;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Runs reads and writes on a helper's database, one at a time per helper.
 */
public class TableOperator {

    /**
     * False when the work threw; the exception is printed.
     */
    public boolean readOperator(TableReadOperator mOperator, SQLiteOpenHelper mHelper) {
        synchronized (mHelper) {
            try {
                mOperator.doWork(mHelper.getReadableDatabase());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (mOperator.mCursor != null) {
                    mOperator.mCursor.close();
                }
            }
        }
    }

    /**
     * The work is committed only when it finishes without throwing; then true is returned.
     */
    public boolean writeOperator(TableWriteOperator mOperator, SQLiteOpenHelper mHelper) {
        synchronized (mHelper) {
            SQLiteDatabase mDB = null;
            try {
                mDB = mHelper.getWritableDatabase();
                mDB.beginTransaction();
                mOperator.doWork(mDB);
                mDB.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (mDB != null && mDB.inTransaction()) {
                    mDB.endTransaction();
                }
            }
        }
    }
}
