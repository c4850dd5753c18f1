package General.DB;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Describes one table for {@link DB}: its name, its columns, and how a row becomes an object.
 * Subclasses need a public no-argument constructor, since DB creates them by reflection.
 */
public abstract class DBService {

    public abstract String getTableName();

    /**
     * Columns in create order; the first is normally {@code new DBData()}, the "_id" key.
     */
    public abstract ArrayList<DBData> getTableFiled();

    /**
     * Builds one object from the row the cursor is on.
     */
    public abstract Object parseCursorBase(Cursor mCursor);

    /**
     * The getters below read a column by name; a column not in the cursor gives null, 0 or false.
     */
    public String getString(Cursor mCursor, String name) {
        int index = mCursor.getColumnIndex(name);
        return index == -1 ? null : mCursor.getString(index);
    }

    public int getInt(Cursor mCursor, String name) {
        int index = mCursor.getColumnIndex(name);
        return index == -1 ? 0 : mCursor.getInt(index);
    }

    public long getLong(Cursor mCursor, String name) {
        int index = mCursor.getColumnIndex(name);
        return index == -1 ? 0 : mCursor.getLong(index);
    }

    public boolean getBoolean(Cursor mCursor, String name) {
        return getInt(mCursor, name) != 0;
    }
}
