/*
 * Builds the SQL fragments and bind arguments that DB.doOperator joins into statements. Each
 * method reads a TableListener and uses its type code: 0 and 4 select, 3 update, 2 insert, 1
 * delete. getSqlName gives the verb, getFiled the column part and getSelect the where part.
 * getSelectValue and getValue turn the listener's values into bind arguments. checkData and
 * getDataNum use the same test: the value list must be a non-empty whole multiple of the field
 * count. That test is how a flat value list is split into rows.
 */
package General.DB;

import General.DB.Table.TableData;
import General.DB.Table.TableListener;

import java.util.ArrayList;

/**
 * 数据库语句生成类
 */
public class Sql {
    //返回数据库操作语
    protected static String getSqlName(TableListener mListener){
        // An unknown type code keeps this blank verb.
        String mSql = " ";
        if (mListener.getSqlType() == 0 || mListener.getSqlType() == 4){
            mSql = "select ";
        }else if (mListener.getSqlType() == 3){
            mSql = "update ";
        }else if (mListener.getSqlType() == 2) {
            mSql = "insert into ";
        }else if (mListener.getSqlType() == 1){
            mSql = "delete from ";
        }
        return mSql;
    }

    //获取查询关键字
    protected static String getFiled(TableListener mListener){
        // Stays null for an unknown type code, and DB rejects the request on that null.
        String mFiled = null;
        if (mListener.getSqlType() == 0 || mListener.getSqlType() == 4){
            mFiled = getSelKey(mListener.getFiled());
        }else if (mListener.getSqlType() == 3){
            mFiled = getUpdateKey(mListener.getFiled());
        }else if (mListener.getSqlType() == 2){
            mFiled = getInsertKey(mListener.getFiled());
        }else if (mListener.getSqlType() == 1){
            mFiled = " ";
        }
        return mFiled;
    }

    //构造查询语句关键字
    private static String getSelKey(String[] mFiled){
        // Fields {"a", "b"} give "a, b "; a null or empty array selects every column with " * ".
        String mSelKey = "";
        if (mFiled != null && mFiled.length > 0){
            //查询限制字段
            for(int i = 0; i < mFiled.length; i ++){
                mSelKey += mFiled[i];
                if (i != mFiled.length -1){
                    mSelKey += ", ";
                }else {
                    mSelKey += " ";
                }
            }
        }else {
            //查询所有字段
            mSelKey = " * ";
        }
        return mSelKey;
    }

    //构造数据库更新数据语句关键字
    private static String getUpdateKey(String[] mFiled){
        // Fields {"a", "b"} give " set a = ?, b = ? "; without fields the result is null, so the
        // update is refused.
        String mUpdateKey = null;
        if (mFiled != null && mFiled.length > 0){
            mUpdateKey = " set ";
            for(int i = 0; i < mFiled.length; i ++){
                mUpdateKey += mFiled[i];
                if (i != mFiled.length -1){
                    mUpdateKey += " = ?, ";
                }else {
                    mUpdateKey += " = ? ";
                }
            }
        }
        return mUpdateKey;
    }

    //构造数据库插入数据语句关键字
    private static String getInsertKey(String[] mFiled){
        // Fields {"a", "b"} give " (a, b) values (?,?) "; null without fields.
        String mUpdateKey = null;
        if (mFiled != null && mFiled.length > 0){
            mUpdateKey = " (";
            String mReplace = "";
            for(int i = 0; i < mFiled.length; i ++){
                mUpdateKey += mFiled[i];
                if (i != mFiled.length -1){
                    mUpdateKey += ", ";
                    mReplace += "?,";
                }else {
                    mUpdateKey += ") values (";
                    mReplace += "?) ";
                }
            }
            // The placeholder list is built alongside the column list so the two always hold the
            // same count.
            mUpdateKey += mReplace;
        }
        return mUpdateKey;
    }

    //构造数据库选择语句
    protected static String getSelect(TableListener mListener){
        ArrayList<TableData> mSelect = mListener.getSelect();
        String mSel = " where ";
        if (mSelect != null && mSelect.size() > 0){
            for (int i = 0; i < mSelect.size(); i ++){
                TableData mTableData = mSelect.get(i);
                // The first condition is added bare; each later one is preceded by its type text,
                // so names "a = ?" and "b = ?" with type " and " give " where a = ? and b = ?".
                if (i != 0){
                    mSel += mTableData.getType();
                }
                mSel += mTableData.getName();
            }
        }else {
            // With no conditions the "where" keyword is dropped, and any extra text from getOther
            // follows directly.
            mSel = " ";
        }

        //根据other，添加其他条件
        String mOther = mListener.getOther();
        if(mOther != null && mOther.length() > 0){
            mSel += " "+ mOther;
        }
        return mSel;
    }

    //获取查询/删除语句中的替换相
    protected static Object getSelectValue(TableListener mListener){
        ArrayList<TableData> mSelect = mListener.getSelect();
        Object mSel = null;
        if (mSelect != null && mSelect.size() > 0){
            ArrayList<Object> mTemp = new ArrayList<Object>();
            for (int i = 0; i < mSelect.size(); i ++){
                TableData mTableData = mSelect.get(i);
                // Only items with an object contribute a bind value; the others add SQL text only.
                if (mTableData.isObjExit()){
                    mTemp.add(mTableData.getObject());
                }
            }
            if(mTemp.size() > 0){
                //查询语句使用字符串参数，其他语句使用对象参数
                if(mListener.getSqlType() == 0 || mListener.getSqlType() == 4){
                    String[] mSelTemp = new String[mTemp.size()];
                    for(int i = 0; i < mTemp.size(); i ++){
                        mSelTemp[i] = String.valueOf(mTemp.get(i));
                    }
                    mSel = mSelTemp;
                }else{
                    Object[] mSelTemp = new Object[mTemp.size()];
                    for(int i = 0; i < mTemp.size(); i ++){
                        mSelTemp[i] = mTemp.get(i);
                    }
                    mSel = mSelTemp;
                }
            }
        }
        // Null when no condition carries a value.
        return mSel;
    }

    protected static Object[] getValue(TableListener mListener){
        return getValue(0, mListener);
    }

    /**
     * 将数据范围符合的数组分割为语句需要的参数格式
     *
     * @param mLoc 表示处理第几段数据
     * @param mListener 当前待处理数据
     */
    protected static Object[] getValue(int mLoc, TableListener mListener){
        // Returns null when the values are not a whole multiple of the fields.
        if (!checkData(mListener)){
            //参数不满足条件，不处理
            return null;
        }
        //根据数组和查询式字段，统计需要的参数总数
        Object[] mSelTemp = (Object[]) getSelectValue(mListener);
        Object[] mTemp = null;
        String[] mFiled = mListener.getFiled();
        // Field values go first and where values after them, matching the order of placeholders in
        // "set ... where" and "values (...)".
        if (mSelTemp != null && mSelTemp.length > 0){
            mTemp = new Object[mFiled.length + mSelTemp.length];
        }else {
            mTemp = new Object[mFiled.length];
        }

        //将待处理的数组分割为查询的参数列表
        int num = 0;
        ArrayList<Object> mValue = mListener.getFiledValue();
        // Copies only row mLoc: with 2 fields, values [1, 2, 3, 4] and mLoc 1, i runs from 2 to 3
        // and takes [3, 4]; a row past the end leaves its slots null.
        for(int i = mLoc * mFiled.length; i < mValue.size() && i < (mLoc + 1) * mFiled.length; i ++){
            mTemp[num] = mValue.get(i);
            num ++;
        }

        if (mSelTemp != null && mSelTemp.length > 0){
            for (int i = 0; i < mSelTemp.length; i ++){
                mTemp[num] = mSelTemp[i];
                num ++;
            }
        }
        return mTemp;
    }

    //检测待传入数据库的参数长度、是否为空
    protected static boolean checkData(TableListener mListener){
        ArrayList<Object> mTemp = mListener.getFiledValue();
        String[] mFiled = mListener.getFiled();
        if (mTemp != null &&
                (mFiled != null) &&
                mTemp.size() > 0 &&
                mFiled.length > 0 &&
                mTemp.size() % mFiled.length == 0){
            return true;
        }else {
            return false;
        }
    }

    //获取参数个数
    protected static int getDataNum(TableListener mListener){
        int num = 0;
        ArrayList<Object> mTemp = mListener.getFiledValue();
        String[] mFiled = mListener.getFiled();
        if (mTemp != null &&
                (mFiled != null) &&
                mTemp.size() > 0 &&
                mFiled.length > 0 &&
                mTemp.size() % mFiled.length == 0){
            // Six values over three fields give 2 rows; any failed check leaves 0, so no statement
            // runs.
            num = mTemp.size() / mFiled.length;
        }
        return num;
    }
}
