/*
 * Maps a list of table classes onto a SQLite database and runs select, join, insert, update and
 * delete requests described by a TableListener. On creation each class from getTable() that
 * implements DBService is instantiated, and a CREATE TABLE statement is built from its table name
 * and field list. An upgrade drops every such table and builds them again. doOperator gets the
 * table name from a DBService, asks Sql for the verb, field, where-clause and bind-argument
 * fragments, and joins them into one statement. Reads then go through readOperator and writes
 * through writeOperator, and both hand this helper to a shared TableOperator.
 */
package General.DB;

import General.DB.Table.SelectJoinListener;
import General.DB.Table.TableListener;
import General.DB.Table.TableOperator;
import General.DB.Table.TableReadOperator;
import General.DB.Table.TableWriteOperator;
import General.System.MyLog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.general.lib.R;

import java.util.ArrayList;

/**
 * 数据库工具，封装建表、升级和表操作
 *
 */
public abstract class DB extends SQLiteOpenHelper{
    /**
     * Static and shared by every instance; doOperator uses it only to show error messages through
     * MyLog.show.
     */
    public static volatile Context mContext;
    /**
     * Runs every read and write callback built by doOperator against this helper.
     */
    private TableOperator mTableOperator = new TableOperator();

    public DB(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        ArrayList<Class> mTable = getTable();
        if (mTable != null && mTable.size() > 0){
            for (int i = 0; i < mTable.size(); i ++){
                Class mClass = mTable.get(i);
                DBService mDB = getDBService(mClass);
                if (mDB != null){
                    String mTabName = mDB.getTableName();
                    ArrayList<DBData> mKey = mDB.getTableFiled();

                    // Each field fragment is assumed to end with a comma, so " (" + "_id integer,"
                    // + "name text," comes out as " (_id integer,name text)" once the last comma
                    // becomes ")"; String.replace swaps every comma in that last fragment, not
                    // only the trailing one.
                    String mFiled = " (";
                    for (int x = 0; x < mKey.size(); x ++){
                        if (x != mKey.size() - 1){
                            mFiled += mKey.get(x).getCreateField();
                        }else {
                            mFiled += mKey.get(x).getCreateField().replace(",", ")");
                        }
                    }
                    String mSQL = "CREATE TABLE IF NOT EXISTS " + mTabName + mFiled;
                    db.execSQL(mSQL);
                    MyLog.d(DB.class, "mSQL:" + mSQL);
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,int oldversion,int newversion){
        ArrayList<Class> mTable = getTable();
        if (mTable != null && mTable.size() > 0){
            for (int i = 0; i < mTable.size(); i ++){
                Class mClass = mTable.get(i);
                DBService mDB = getDBService(mClass);
                if (mDB != null){
                    String mTabName = mDB.getTableName();
                    // All existing data in these tables is lost on upgrade; nothing is migrated.
                    db.execSQL("DROP TABLE IF EXISTS " + mTabName);
                }
            }
            // The tables are rebuilt only when getTable() returned a non-empty list, the same
            // guard that covers the drops.
            onCreate(db);
        }
    }

    /**
     * 从子类获取需要创建的表信息
     *
     * @return 需要创建的表信息<br>详情查看，{@link DBService#getTableName()}和 {@link DBService#getTableFiled()}
     */
    public abstract ArrayList<Class> getTable();

    /**
     * Creates the table class through its no-argument constructor; returns null when the class is
     * not a DBService or the call throws, and callers skip null results.
     */
    private DBService getDBService(Class mClass){
        DBService mDBService = null;
        if (DBService.class.isAssignableFrom(mClass)){
            try {
                mDBService = (DBService)mClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return mDBService;
    }

    /**
     *  执行表操作
     */
    public Object doOperator(DBService mDBListener,final TableListener mListener){
        //获取根据传入实现类获取表名，表名信息不可为空
        final String mTableName = mDBListener.getTableName();
        if (mTableName == null || mTableName.length() <= 0){
            MyLog.show(mContext, R.string.db_table_null);
            return null;
        }

        //根据调用者的传入，获取需要操作的字段
        final String mFiled = Sql.getFiled(mListener);
        // Fails for insert or update with no fields (Sql returns null there) and for any type code
        // outside 0 to 4; delete yields " " and select yields " * ", so both pass.
        if (mFiled == null || mFiled.length() <= 0){
            MyLog.show(mContext, R.string.db_filed_null);
            return null;
        }

        //获取根据传入实现类获取相应的表操作语句
        final String mSqlType = Sql.getSqlName(mListener);

        //根据传入的待操作值，查询需要的条件语句
        final String mSelect = Sql.getSelect(mListener);
        // Type 0 builds, for example, "select " + "a, b " + " from user " + " where a = ?".
        if (mListener.getSqlType() == 0){
            //查询
            final String mTable = " from " + mTableName + " ";
            TableReadOperator mReadOperator = new TableReadOperator() {
                @Override
                public void doWork(SQLiteDatabase mDB){
                    String mSql = mSqlType + mFiled + mTable + mSelect;
                    // For types 0 and 4 Sql returns a String[] or null, which matches what
                    // rawQuery expects for its arguments.
                    String[] mSelectArg = (String[])Sql.getSelectValue(mListener);
                    mCursor = mDB.rawQuery(mSql, mSelectArg);
                    mReturnValue = mListener.parseCursor(mCursor);
                }
            };
            readOperator(mReadOperator);
            // The boolean from readOperator is ignored; the caller gets whatever parseCursor
            // produced, or null if doWork never set it.
            return mReadOperator.mReturnValue;
        }else if (mListener.getSqlType() == 4){
            //根据查询列表查询
            String mTable = " from " + mTableName + " ";
            SelectJoinListener mChildListener = (SelectJoinListener) mListener;
            if (mChildListener != null){
                //获取查询列表表名
                String mJoginTableName = mChildListener.getJoginTableName();
                //获取两张表的比较关键字
                String mJoginOnKey = mChildListener.getJoginOnKey();
                //若表连接语句中不含inner join，则需要拼接内连接语句
                if(mJoginTableName != null && mJoginTableName.indexOf("inner join") == -1){
                    // With table "user", join "orders" and key "uid" this gives " from user inner
                    // join orders on user.uid=orders.uid ".
                    mTable = " from " + mTableName + " inner join " + mJoginTableName + " on " + mTableName + "."+
                            mJoginOnKey + "=" + mJoginTableName + "." +mJoginOnKey + " ";
                }else if(mJoginOnKey != null){
                    // Here the join name already holds its own join text, and the key is appended
                    // to it as it is.
                    mTable = " from " + mJoginTableName + " " + mJoginOnKey + " ";
                }else{
                    mTable = " from " + mJoginTableName + " ";
                }
            }
            // A final copy is needed because the anonymous class below can only capture final
            // locals.
            final String mTableNameTemp = mTable;
            TableReadOperator mReadOperator = new TableReadOperator() {
                @Override
                public void doWork(SQLiteDatabase mDB) {
                    String mSql = mSqlType + mFiled + mTableNameTemp + mSelect;
                    String[] mSelectArg = (String[])Sql.getSelectValue(mListener);
                    mCursor = mDB.rawQuery(mSql, mSelectArg);
                    mReturnValue = mListener.parseCursor(mCursor);
                }
            };
            readOperator(mReadOperator);
            return mReadOperator.mReturnValue;
        }else if (mListener.getSqlType() == 3
                || mListener.getSqlType() == 2){
            //更新或插入数据操作需对原始数据进行检测
            if (Sql.checkData(mListener)){
                TableWriteOperator mWriteOperator = new TableWriteOperator() {
                    @Override
                    public void doWork(SQLiteDatabase mDB) {
                        //检测信息完成，需要对传入的数据进行分解，并调用更新或插入操作
                        int num = Sql.getDataNum(mListener);
                        for (int i = 0; i < num; i ++){
                            String mSql = mSqlType + mTableName + mFiled + mSelect;
                            Object[] binArgs = Sql.getValue(i, mListener);
                            mDB.execSQL(mSql, binArgs);
                        }
                    }
                };
                writeOperator(mWriteOperator);
                // Returns true as soon as the write is handed off; the result of writeOperator is
                // not checked.
                return true;
            }else {
                //信息不足，操作失败
                MyLog.show(mContext, R.string.db_data_null);
                return null;
            }
        }else if (mListener.getSqlType() == 1){
            //删除语句
            TableWriteOperator mWriteOperator = new TableWriteOperator() {
                @Override
                public void doWork(SQLiteDatabase mDB){
                    Object[] mObject = (Object[]) Sql.getSelectValue(mListener);
                    // Bound where values exist, so the built clause is used as it is.
                    if (mObject != null && mObject.length > 0){
                        mDB.execSQL(mSqlType + mTableName + mSelect, mObject);
                    }else {
                        // With nothing to bind, the clause "_id >= ?" is added with 0 bound,
                        // joined by "and" to any existing clause or standing alone after "where".
                        mObject = new Object[]{0};
                        if(mSelect != null && mSelect.trim().length() > 0){
                            mDB.execSQL(mSqlType + mTableName + mSelect + " and " + "_id" + " >= ? ", mObject);
                        }else{
                            mDB.execSQL(mSqlType + mTableName + " where " + "_id" + " >= ? ", mObject);
                        }
                    }
                }
            };
            writeOperator(mWriteOperator);
            return true;
        }
        return false;
    }

    /**
     * 读取数据库操作<br>
     *
     * @param mOperator 读取数据操作回调，在回调中会传出相关操作的数据库实例
     */
    public boolean readOperator(TableReadOperator mOperator){
        // Passes this helper so the operator can get the database to run the callback on.
        return mTableOperator.readOperator(mOperator, this);
    }

    /**
     * 存储数据库操作<br>
     *
     * @param mOperator 存储数据操作回调，在回调中会传出相关操作的数据库实例
     */
    public boolean writeOperator(TableWriteOperator mOperator){
        return mTableOperator.writeOperator(mOperator, this);
    }
}
