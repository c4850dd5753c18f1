/*
 * Base description of one table operation for the database layer. The constructor records which
 * SQL kind it is (SQL_SELECT by default), and subclasses name the fields. Where conditions and
 * bound values are collected into two lists. Both lists are filled lazily by the addWhere and
 * addValue/updateValue hooks, the first time getSelect or getFiledValue finds them empty. The add,
 * addOr and addValue(Object) helpers append to those lists from within the hooks.
 */
package General.DB.Table;

import android.database.Cursor;

import java.util.ArrayList;

public abstract class TableListener {
    public static final int SQL_DELETE = 1;
    public static final int SQL_INSERT = 2;
    public static final int SQL_SELECT = 0;
    public static final int SQL_SELECT_JOIN = 4;
    public static final int SQL_UPDATE = 3;

    private int mType = 0;
    private ArrayList<TableData> mTableData = new ArrayList<TableData>();
    private ArrayList<Object> mTableValue = new ArrayList<Object>();

    public TableListener(int type) {
        this.mType = type;
    }

    public TableListener() {
        this(0);
    }

    public abstract String[] getFiled();

    public void addWhere() {
    }

    public void addValue() {
    }

    /**
     * The default returns Boolean true rather than a parsed row; subclasses that read results
     * override it.
     */
    public Object parseCursor(Cursor cursor) {
        return true;
    }

    public ArrayList<Object> getFiledValue() {
        // The hooks run only while the list is empty, so repeated calls reuse the collected
        // values. A hook that adds nothing runs again on every call.
        if (this.mTableValue.size() <= 0) {
            addValue();
            updateValue();
        }
        return mTableValue;
    }

    public void updateValue() {
    }

    public ArrayList<TableData> getSelect() {
        // Same lazy fill as getFiledValue: addWhere runs each time the condition list is still
        // empty.
        if (this.mTableData.size() <= 0) {
            addWhere();
        }
        return mTableData;
    }

    public String getOther() {
        return "";
    }

    public int getSqlType() {
        return this.mType;
    }

    public void add(String name) {
        add(new TableData(name));
    }

    public void add(int type, String name) {
        add(new TableData(name, type));
    }

    public void add(String name, Object object) {
        add(new TableData(name, object));
    }

    public void addOr(String name) {
        add(new TableData(name, null, TableData.SEL_OR));
    }

    /**
     * The int is boxed as the bound argument, and the condition joins with or.
     */
    public void addOr(int value, String name) {
        add(new TableData(name, Integer.valueOf(value), TableData.SEL_OR));
    }

    public void addOr(String name, Object object) {
        add(new TableData(name, object, TableData.SEL_OR));
    }

    public void add(TableData tableData) {
        this.mTableData.add(tableData);
    }

    public void addValue(Object value) {
        // booleans are stored as 1 / 0
        if (value instanceof Boolean) {
            value = ((Boolean) value).booleanValue() ? 1 : 0;
        }

        this.mTableValue.add(value);
    }

    /**
     * Appends exactly like addValue, including the boolean-to-1/0 conversion.
     */
    public void updateValue(Object value) {
        addValue(value);
    }
}
