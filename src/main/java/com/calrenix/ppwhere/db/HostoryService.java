/*
 * Offers search-history operations on the hostory table through the DBService base class and the
 * NewDBManage helper. Selects, inserts and deletes each pass an anonymous listener describing
 * columns, values or WHERE terms to openHelper.doOperator. getDBcount and findAll are the
 * exceptions: they query openHelper's SQLiteDatabase directly. addNewFile keeps one row per
 * keyword by deleting a matching row before inserting. The no-argument constructor leaves
 * openHelper null, so only instances built with a Context can run queries.
 */
package com.calrenix.ppwhere.db;

import General.DB.DBData;
import General.DB.DBService;
import General.DB.Table.DeleteListener;
import General.DB.Table.InsertListener;
import General.DB.Table.SelectListener;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HostoryService extends DBService {
    private static final String TABLE  = "hostory";
    private static final String FILED_KEYWORD  = "keyword";
    private static final String FILED_CREATETIME  = "createtime";

    /**
     * Schema descriptors returned by getTableFiled. The listeners refer to columns by the same
     * name constants.
     */
    private static final ArrayList<DBData> FILED = new ArrayList<DBData>(Arrays.asList(new DBData(), new DBData(
            FILED_KEYWORD, String.class), new DBData(FILED_CREATETIME, Long.class)));
    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public ArrayList<DBData> getTableFiled() {
        return FILED;
    }

    /**
     * Each row becomes just its keyword string; createtime is not read.
     */
    @Override
    public Object parseCursorBase(Cursor mCursor) {

        String hostory = getString(mCursor,FILED_KEYWORD);
        return hostory;
    }

    private NewDBManage openHelper;

    public HostoryService() {
    }

    public HostoryService(Context context) {
        openHelper = NewDBManage.getInstance(context);
    }

    /**
     * Counts rows by fetching the whole table and reading the cursor's size, then closes both the
     * cursor and the database.
     */
    public int getDBcount() {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE,null,null,null,null,null,null);//select
        int count = cursor.getCount();
        cursor.close();
        db.close();

        return count;
    }



    /**
     * 判断历史记录是否相同
     * @param key
     * @return
     */
    public boolean isNewCity(final String key){
        // Returns true when no row has exactly this keyword, or when doOperator returns null. The
        // parser answers false as soon as the cursor yields one row.
        SelectListener mListener = new SelectListener() {

            @Override
            public String[] getFiled() {
                return new String[] {FILED_KEYWORD};
            }

            @Override
            public Object parseCursor(Cursor mCursor) {
                if (mCursor != null && mCursor.moveToNext()) {
                    return false;
                }
                return true;
            }

            @Override
            public void addWhere() {
                add(FILED_KEYWORD, key);
            }
        };
        Boolean mResult = (Boolean) openHelper.doOperator(this, mListener);

        return  mResult == null ? true: mResult;
    }


    /**
     * 添加新搜索的内容
     * @param key
     */
    public void addNewFile(final String key){
        // Delete-then-insert keeps one row per keyword and refreshes its time, so a repeated
        // search moves to the top of findAll.
        if (!isNewCity(key)) {
           deleteCity(key);
        }
        InsertListener mListener = new InsertListener() {
            @Override
            public String[] getFiled() {
                return new String[] {FILED_KEYWORD, FILED_CREATETIME};
            }

            @Override
            public void addValue() {
                addValue(key);
                // Values follow the column order from getFiled: the keyword first, then the
                // current time in milliseconds.
                addValue(System.currentTimeMillis());

            }
        };
        openHelper.doOperator(this, mListener);

    }

    /**
     * 添加
     * @param mAllstr
     * @param Id
     */
    public void addAllCity(final List<String> mAllstr, final String Id){
        // Uses one insert listener that adds a keyword and the current time for each string, in
        // list order. Unlike addNewFile, it does no existence check and removes no earlier row.
        // Strings added within the same millisecond share a time, so findAll does not fix their
        // order relative to each other.
        InsertListener mListener = new InsertListener() {
            @Override
            public String[] getFiled() {
                return new String[] {FILED_KEYWORD, FILED_CREATETIME};
            }

            @Override
            public void addValue() {
                for (int mIndex = 0;mIndex < mAllstr.size(); mIndex++){
                    addValue(mAllstr.get(mIndex));
                    addValue(System.currentTimeMillis());
                }
            }
        };
        openHelper.doOperator(this, mListener);
    }

    /**
     * 删除历史记录
     * @param key
     */
    public void deleteCity(final String key) {
        DeleteListener mListener = new DeleteListener() {
            @Override
            public void addWhere() {
                add(FILED_KEYWORD, key);
            }
        };
        openHelper.doOperator(this, mListener);
    }

    /**
     * 删除所有历史记录
     */
    public void deleteAll() {
        DeleteListener mListener = new DeleteListener() {
            @Override
            public void addWhere() {
                add(FILED_KEYWORD + ">=",0);
            }
        };
        openHelper.doOperator(this, mListener);
    }


    /**
     * 查找所有历史记录
     * @return
     */
    public List<String> findAll() {
        List<String> list = new ArrayList<String>();
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // Same ordering and ten-row cap as HostoryHelper.findAll, except that the keyword column
        // is looked up by name rather than by position. The cursor is closed, but the database is
        // left open.
        Cursor c = db.query("hostory",null,null,null,null,null," createtime desc");
        while (c.moveToNext()) {
            list.add(c.getString(c.getColumnIndex(FILED_KEYWORD)));
            if (list.size() == 10) {
                break;
            }
        }
        c.close();
        return list;
    }
}
