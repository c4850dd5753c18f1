/*
 * Stores cooperation cities in the table named by TABLE, through the DBService base class and the
 * NewDBManage helper set up by the Context constructor. Each public operation builds an anonymous
 * Select, Insert or Delete listener. The listener names the columns, the WHERE terms and, for
 * selects, how the cursor becomes a result, and the operation passes it with this service to
 * openHelper.doOperator. Select parsers turn rows into objects through the shared parseCursorBase.
 * The no-argument constructor leaves openHelper null, so only instances built with a Context can
 * run the query methods.
 */
package com.calrenix.ppwhere.db;

import General.DB.DBData;
import General.DB.DBService;
import General.DB.Table.DeleteListener;
import General.DB.Table.InsertListener;
import General.DB.Table.SelectListener;

import android.content.Context;
import android.database.Cursor;

import com.calrenix.ppwhere.groundservice.CooperationCity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityService extends DBService {
    private static final String TABLE = "cooperationcity";
    private static final String FILED_CITY_ID = "city_id";
    private static final String FILED_NAME = "cityName";
    private static final String FILED_SERVERHOST = "serverHost";
    private static final String FILED_PINYIN = "pinyin";
    private static final String FILED_LNG = "lng";
    private static final String FILED_LAT = "lat";
    /**
     * Schema descriptors handed to the DBService base through getTableFiled. The listeners below
     * refer to columns by the same name constants.
     */
    private static final ArrayList<DBData> FILED = new ArrayList<DBData>(Arrays.asList(new DBData(),
            new DBData(FILED_CITY_ID, Integer.class), new DBData(FILED_NAME, 20), new DBData(FILED_SERVERHOST, 150),
            new DBData(FILED_PINYIN, 100), new DBData(FILED_LNG, long.class), new DBData(FILED_LAT, boolean.class)));

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public ArrayList<DBData> getTableFiled() {
        return FILED;
    }

    /**
     * Maps the cursor's current row to a CooperationCity by column name. Callers move the cursor
     * onto a row first. Both lat and lng are read back as strings.
     */
    @Override
    public Object parseCursorBase(Cursor mCursor) {
        CooperationCity mCooperationCity = new CooperationCity();
        mCooperationCity.setCityId(getInt(mCursor, FILED_CITY_ID));
        mCooperationCity.setCityName(getString(mCursor, FILED_NAME));
        mCooperationCity.setServerHost(getString(mCursor, FILED_SERVERHOST));
        mCooperationCity.setPinyin(getString(mCursor, FILED_PINYIN));
        mCooperationCity.setLat(getString(mCursor, FILED_LAT));
        mCooperationCity.setLng(getString(mCursor, FILED_LNG));

        return mCooperationCity;
    }

    /**
     * Set only by the Context constructor, and dereferenced by every query method below.
     */
    private NewDBManage openHelper;

    public CityService() {
    }

    /**
     * Takes the NewDBManage instance for this context from its getInstance factory.
     */
    public CityService(Context context) {
        openHelper = NewDBManage.getInstance(context);

    }




    /**
     * 判断是否有该城市
     * @param name
     * @return
     */
    public boolean isNewCity(final String name){
        // Returns true when no row has exactly this cityName. The parser answers false as soon as
        // the cursor yields one row, and a null result from doOperator also counts as new.
        SelectListener mListener = new SelectListener() {

            @Override
            public String[] getFiled() {
                return new String[] {FILED_NAME};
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
                add(FILED_NAME, name);
            }
        };
        Boolean mResult = (Boolean) openHelper.doOperator(this, mListener);

        return  mResult == null ? true: mResult;
    }

    /**
     * Fuzzy lookup with LIKE '%name%', so "an" matches any name containing "an". When several rows
     * match, the loop overwrites mBase each time and the last row wins. With no match the parser
     * returns a blank CooperationCity, not null; null comes back only if doOperator itself yields
     * null.
     */
    public CooperationCity MislyLook(final String name){
        SelectListener mListener = new SelectListener() {

            @Override
            public String[] getFiled() {
                return new String[] {FILED_CITY_ID, FILED_NAME, FILED_SERVERHOST, FILED_PINYIN, FILED_LNG,
                        FILED_LAT};
            }

            @Override
            public Object parseCursor(Cursor mCursor) {
                CooperationCity mBase = new CooperationCity();
                while (mCursor != null && mCursor.moveToNext()) {
                    mBase = (CooperationCity) parseCursorBase(mCursor);

                }
                return mBase;
            }

            @Override
            public void addWhere() {
                // escape quotes so the name stays inside the SQL literal
                String escaped = name == null ? null : name.replace("'", "''");
                // The whole clause goes in as one string, unlike the name/value form of add used
                // elsewhere. Any % or _ inside the name is not escaped and still acts as a LIKE
                // wildcard.
                add(  FILED_NAME + " like '%" + escaped + "%'");
            }
        };
        CooperationCity mResult = (CooperationCity) openHelper.doOperator(this, mListener);
        return mResult == null ? null : mResult;
    }

    /**
     * Inserts the city only when isNewCity finds no row with the same name. If the name is already
     * stored, the existing row stays and the new id, host and coordinates are not written.
     * isNewCity runs twice here: once for the console print and once for the check.
     */
    public void addNewFile(final CooperationCity city){
        System.out.println(isNewCity(city.getCityName()));
        if (isNewCity(city.getCityName())){
        InsertListener mListener = new InsertListener() {
            @Override
            public String[] getFiled() {
                return new String[] {FILED_CITY_ID, FILED_NAME, FILED_SERVERHOST, FILED_PINYIN, FILED_LNG,
                        FILED_LAT};
            }

            @Override
            public void addValue() {
                // Values are added in the same order as the column names from getFiled: id, name,
                // host, pinyin, lng, lat.
                addValue(city.getCityId());
                addValue(city.getCityName());
                addValue(city.getServerHost());
                addValue(city.getPinyin());
                addValue(city.getLng());
                addValue(city.getLat());
            }
        };
        openHelper.doOperator(this, mListener);
        }
    }

    /**
     * Adds cities one at a time, each with its own existence query and insert and with no shared
     * transaction. A null list throws at size() before anything is written.
     */
    public void addAllCity(List<CooperationCity> mAllCity){
        for (int mIndex = 0;mIndex < mAllCity.size(); mIndex++){
        CooperationCity city = mAllCity.get(mIndex);
        addNewFile(city);
        }

    }
    public void deleteCity(final int cityId) {
        DeleteListener mListener = new DeleteListener() {
            @Override
            public void addWhere() {
                add(FILED_CITY_ID, cityId);
            }
        };
        openHelper.doOperator(this, mListener);
    }

    /**
     * The ">=" operator travels inside the column string, so this removes every row whose city_id
     * is zero or more.
     */
    public void deleteAllCity() {
        DeleteListener mListener = new DeleteListener() {
            @Override
            public void addWhere() {
                add(FILED_CITY_ID + ">=",0);
            }
        };
        openHelper.doOperator(this, mListener);
    }

    /**
     * The given string is compared for equality with the cityName column, not with city_id. As in
     * MislyLook, the last matching row wins, and no match yields a blank CooperationCity.
     */
    public CooperationCity getCity(final String cityId){
        SelectListener mListener = new SelectListener() {

            @Override
            public String[] getFiled() {
                return new String[] {FILED_CITY_ID, FILED_NAME, FILED_SERVERHOST, FILED_PINYIN, FILED_LNG,
                        FILED_LAT};
            }

            @Override
            public Object parseCursor(Cursor mCursor) {
                CooperationCity mBase = new CooperationCity();
                while (mCursor != null && mCursor.moveToNext()) {
                    mBase = (CooperationCity) parseCursorBase(mCursor);
                }
                return mBase;
            }

            @Override
            public void addWhere() {
                add(FILED_NAME, cityId);
            }
        };
        CooperationCity mResult = (CooperationCity) openHelper.doOperator(this, mListener);
        return mResult == null ? null : mResult;
    }

    /**
     * Collects every row, in cursor order, into a list. Never returns null: if doOperator yields
     * null, it falls back to an empty list.
     */
    public ArrayList<CooperationCity> getAllCity(){
        SelectListener mListener = new SelectListener() {

            @Override
            public String[] getFiled() {
                return null;
            }

            @Override
            public Object parseCursor(Cursor mCursor) {
                ArrayList<CooperationCity> mBase = new ArrayList<>();
                while (mCursor != null && mCursor.moveToNext()) {
                    mBase.add((CooperationCity) parseCursorBase(mCursor));
                }
                return mBase;
            }

            @Override
            public void addWhere() {
            }
        };
        ArrayList<CooperationCity> mResult = (ArrayList) openHelper.doOperator(this, mListener);
        return mResult == null ? new ArrayList<CooperationCity>() : mResult;
    }
}
