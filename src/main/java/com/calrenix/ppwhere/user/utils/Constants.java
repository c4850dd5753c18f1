/*
 * Holds app-wide constants: database names and versions, string keys, number and date patterns, a
 * message text and integer result codes.
 */
package com.calrenix.ppwhere.user.utils;

public class Constants {
    // 数据库
    public static final String DBNAME = "ground";
    // 軟件版本号
    public static final int VERSION = 1;
    public static final String DESCRIPTOR = "com.umeng.share";

    /**
     * Matches exactly 11 digits whose first digit is 1 and second is 3 to 8; ^ and $ make the
     * whole string match, not a part.
     */
    public static final String REGULAR = "^(1[3-8])\\d{9}$";
    public static final String GETMYHOMETIME = "lastGetMyHomeTime";
    public static final String UPDATESHOPTIME = "lastUpdateShopTime";
    // 格式化日期
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public static final String COMMENT_TISHI = "无权限";
    public static final long SHAKESTART = 2000;
    public static final long DELAYTIME = 1000;
    public static final String ACTION_NAME = "location";
    public static final String CITYID = "cityId";
    public static final String MESSAGELISTS = "messageLists";
    public static final String CITYNAME = "cityName";
    public static final String CHANGECITY = "changecity";
    /**
     * In DecimalFormat pattern syntax, "0.#" keeps at most one optional decimal and "0.##" at most
     * two, so 3.14159 shows as 3.1 and 3.14, and 2.0 shows as 2 under both.
     */
    public static final String DISTANCE = "0.#";
    public static final String PRECISION = "0.##";
    public static final String MESSAGE = "message";
    // 数据库名
    public static final String DB_NAME = "ppwhere.db";
    public static final String DB_HOSTORY = "hostory";
    // 数据库城市表
    public static final String DB_CITY = "city";
    // 数据库版本
    public static final int DB_VERSION = 1;
    public static final String DB_PROVINCE = "province";
    /**
     * Result codes 2000 to 2005 are distinct from each other and from REOCODER_RESULT and ERROR,
     * so a handler switching on them can tell them apart.
     */
    public static final int ROUTE_START_SEARCH = 2000;
    public static final int ROUTE_END_SEARCH = 2001;
    public static final int ROUTE_BUS_RESULT = 2002;
    public static final int ROUTE_DRIVING_RESULT = 2003;
    public static final int ROUTE_WALK_RESULT = 2004;
    public static final int ROUTE_NO_RESULT = 2005;
    public static final int REOCODER_RESULT = 3000;
    public static final int ERROR = 1001;
    public static final String ENCODINGTYPE = "UTF-8";

    // 合作城市
    public static final String COOPERATIONCITY = "CooperationCity";

    /**
     * A separate database file from DB_NAME, with its own version number.
     */
    public static final String HOASTORY_DB_NAME = "hostory.db";

    public static final int HOASTORY_DB_NAME_VERSION = 1;
}
