/*
 * Base for one HTTP request that implements HttpListener with do-nothing or pass-through defaults,
 * so subclasses override only the URL, parsing and progress hooks they need. It holds the request
 * flags (cookie, web service, URL caching, cache file, response mode), the paging counters and the
 * way errors are shown. connectionHttp resets the per-request state, shows the progress handler
 * and runs an OnlineThread on a new thread. parsePackage stores the raw reply in mObject, and
 * isDoSucess sets mErrorMsg. When setPaintState receives HTTP_CONN, it hands this object to
 * HttpEnd.doEnd, which calls the matching parseData and then the success or error callback.
 */
package General.Inter;

import General.System.MyLog;
import General.System.MyTextUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpBase implements HttpListener {

    protected static final int SHOWMSGMODE_NORMAL = 0;
    protected static final int SHOWMSGMODE_DIALOG = 1;
    protected static final int SHOWMSGMODE_TOAST = 2;
    /**
     * Evaluated once when the class loads; isSDCardFile checks whether the URL starts with this
     * path.
     */
    public final static String SDCARD_FILE_FORMAT = Environment.getExternalStorageDirectory() + "/";
    public final static String CACHE_FILE_FORMAT = ".cache";
    public final static String ASSET_FILE_FORMAT = "file:///android_asset/";//assets 文件夹地址
    /**
     * Created on the first connectionHttp and reused until stopConnection or endConnection clears
     * it.
     */
    private OnlineThread mOnline = null;
    /**
     * When false, the sendMessage methods drop their text; connectionHttp sets it from its visible
     * argument.
     */
    private boolean mIsOpenProcess = true;
    private HttpProcess mHttpProcess = null;
    private String mCacheFileName = "";
    private int mCacheMode = 0;
    private boolean mCatchUrl = false;
    private boolean mIsCookie = false;
    private boolean mIsWebService = false;
    /**
     * Values follow HttpConn.HTTP_STATE_*: connectionHttp sets 0, endConnection sets 2 and
     * stopConnection sets 3.
     */
    public int mHttpState = 0;  //HttpConn
    public int mOpenNum = 0;
    public String mErrorMsg = "";
    public Context mContext;
    public HttpEnd mHttpEnd;
    /**
     * Chooses how HttpEnd presents mErrorMsg: as a dialog, as a toast, or not at all. Toast is the
     * default.
     */
    protected int mShowMsgMode = SHOWMSGMODE_TOAST;
    private boolean mIsHttpURL = true;
    public Object mObject;
    public int mCp = 1;
    public int mAp = 1;
    public int mTotal = 0;
    /**
     * True while a request is running. connectionHttp and moveNextPage set it, and setPaintState
     * clears it.
     */
    public boolean mIsConnection = true;

    public HttpBase(Context context, HttpEnd httpEnd) {
        this.mContext = context;
        this.mHttpEnd = httpEnd;
    }

    /**
     * @Description: 是否是http 协议
     * @return
     */
    public boolean isHttpURLConnection() {
        return mIsHttpURL;
    }

    /**
     * @Description:  打开Response 查看
     */
    public void openHttpResponse() {
        mIsHttpURL = false;
    }

    /**
     * @Description: 打开下一页
     */
    public void nextPage() {
        // Leaves cp 1, ap 2 and total 1, so isHaveNextPage then returns true (1 < 2 and 1 > 0).
        this.mTotal = 1;
        this.mCp = 1;
        this.mAp = (this.mCp + 1);
    }

    /**
     * @Description: 初始化页
     */
    public void initPage() {
        // Ends with cp 1, ap 1 and total 0, so isHaveNextPage is then false because 1 < 1 fails.
        this.mTotal = 1;
        this.mAp = 1;
        this.mCp = 1;
        this.mTotal = 0;
    }

    /**
     * @Description: 清除页号
     */
    public void clearPage() {
        // With cp 0, both isHaveNextPage and moveNextPage return false until the counters are set
        // again.
        this.mTotal = 0;
        this.mAp = 0;
        this.mCp = 0;
    }

    /**
     * @Description: 当前页
     * @return
     */
    public int getCp() {

        return mCp;
    }

    /**
     * @Description: 下一页
     * @return
     */
    public int getAp() {
        return mAp;
    }

    /**
     * @Description: 总页数
     * @return
     */
    public int getTotal() {
        return mTotal;
    }

    /**
     * @Description: 是否有下一页
     * @return
     */
    public boolean isHaveNextPage() {
        // Example: cp 2 with ap 3 gives true; cp 3 with ap 3, or cp 0, gives false.
        boolean bHave = this.mCp < this.mAp && this.mCp > 0;
        return bHave;
    }

    /**
     * @Description: 打开下一页
     */
    public boolean moveNextPage() {
        boolean bHave = true;
        // && binds tighter than ||, so this reads (connection running and not stopped) or cp >= ap
        // or cp <= 0. Example: with mIsConnection false, cp 1 and ap 2, cp moves to 2 and the
        // connection is marked running; a second call then fails on cp >= ap. It only advances the
        // counter and does not start a request.
        if (this.mIsConnection && this.mHttpState != 3 || this.mCp >= this.mAp || this.mCp <= 0) {
            bHave = false;
        } else {
            this.mCp = (this.mCp + 1);
            this.mIsConnection = true;
        }
        return bHave;
    }

    /**
     * @Description: 是否是链接状态
     * @return
     */
    public boolean isConnection() {
        return mIsConnection;
    }

    /**
     * @Description: 打开存放文件地址
     * @param cacheClass @see openCacheFileState(Class<?> cacheClass, int mode)
     */
    public void openCacheFileState(Class<?> cacheClass) {
        openCacheFileState(cacheClass, 0);
    }

    /**
     * @Description: 打开存放文件地址
     * @param cacheClass 类名
     * @param mode 模式
     */
    public void openCacheFileState(Class<?> cacheClass, int mode) {
        if (cacheClass == null) {
            return;
        }
        // Example: a class named NewsList gives NewsList.cache; a null class returns early and
        // leaves name and mode unchanged.
        this.mCacheFileName = (cacheClass.getSimpleName() + CACHE_FILE_FORMAT);
        this.mCacheMode = mode;
    }

    /**
     * @Description: 获取文件名称
     * @return
     */
    public String getCacheFileName() {
        return this.mCacheFileName;
    }

    /**
     * @Description: 获取存放模式
     * @return
     */
    public int getCacheMode() {
        return this.mCacheMode;
    }

    /**
     * @Description: 文件存放状态
     * @return
     */
    public boolean isCacheFileState() {
        // Needs both a non-empty file name from openCacheFileState and a context.
        boolean bState = this.mCacheFileName != null && this.mCacheFileName.length() > 0 && this.mContext != null;
        return bState;
    }

    /**
     * @Description: 是否asset 地址
     * @return
     */
    public boolean isAssetsFile() {
        // Tests the URL from getHttpUrl, which is empty in this class. So both this and
        // isSDCardFile return false unless a subclass returns a URL with the prefix at position 0.
        String mUrl = this.getHttpUrl();
        if (MyTextUtils.isEmpty(mUrl)) {
            return false;
        }

        if (mUrl.indexOf(ASSET_FILE_FORMAT) == 0) {
            return true;
        }
        return false;
    }

    /**
     * @Description: 是否是SD卡地址
     * @return
     */
    public boolean isSDCardFile() {
        String mUrl = this.getHttpUrl();
        if (MyTextUtils.isEmpty(mUrl)) {
            return false;
        }

        if (mUrl.indexOf(SDCARD_FILE_FORMAT) == 0) {
            return true;
        }
        return false;
    }

    /**
     * @Description: 获取Cookie
     * @return
     */
    public boolean isCookie() {
        return this.mIsCookie;
    }

    /**
     * @Description: 打开Cookie
     */
    public void openCookie() {
        this.mIsCookie = true;
    }

    /**
     * @Description: 获取缓存模式
     * @return
     */
    public boolean isCatchUrl() {
        return mCatchUrl;
    }

    /**
     * @Description: 打开缓存模式
     */
    public void openCatchUrl() {
        this.mCatchUrl = true;
    }

    /**
     * @Description: webservice 模式
     * @return
     */
    public boolean isWebService() {
        return mIsWebService;
    }

    /**
     * @Description: 开启 webservice 模式
     */
    public void openWebService() {
        this.mIsWebService = true;
    }

    /**
     * @Description: 开启对话框模式
     */
    public void openDialogMode() {
        mShowMsgMode = SHOWMSGMODE_DIALOG;
    }

    /**
     * @Description:  开启 toast 弹框模式
     */
    public void openToastMode() {
        mShowMsgMode = SHOWMSGMODE_TOAST;
    }

    /**
     * @Description: 开启 错误信息 不显示模式
     */
    public void openNormalMode() {
        mShowMsgMode = SHOWMSGMODE_NORMAL;
    }

    public HttpBase(Context context) {
        this(context, null);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Text is dropped when connectionHttp(false) hid the progress, or when no connection has
     * created mHttpProcess yet.
     */
    public void sendMessage(String text) {
        if (this.mIsOpenProcess && this.mHttpProcess != null) {
            this.mHttpProcess.sendMessage(text);
        }
    }

    public void sendMessage(String text, Intent intent) {
        if (this.mIsOpenProcess && this.mHttpProcess != null) {
            this.mHttpProcess.sendMessage(text, intent);
        }
    }

    public void sendMessage(String text, int what) {
        if (this.mIsOpenProcess && this.mHttpProcess != null) {
            this.mHttpProcess.sendMessage(text, what);
        }
    }

    /**
     * @Description: Http 连接 提示框状态
     * @param visible 提示框是否显示对话框
     */
    public void connectionHttp(boolean visible) {
        // The flag is set before show, so sendMessage follows the new visibility. The progress
        // handler comes from getProcess, or from HttpProcessDefault when that returns null, and is
        // kept for later calls. Per-request fields are reset before the thread starts, so the
        // worker does not see the previous reply or error. Each call starts a new Thread on the
        // same OnlineThread for as long as mOnline is set.
        this.mIsOpenProcess = visible;
        if (mHttpProcess == null) {
            mHttpProcess = this.getProcess() == null ? new HttpProcessDefault(this) : this.getProcess();
        }
        mHttpProcess.show(visible);
        mHttpState = 0;
        mOpenNum = 0;
        mErrorMsg = "";
        mObject = null;
        mIsConnection = true;
        if (mOnline == null) {
            mOnline = new OnlineThread(this);
        }
        new Thread(this.mOnline).start();
    }

    /**
     * @Description: Http 停止状态
     */
    public void stopConnection() {
        // State 3 is HTTP_STATE_STOP, which moveNextPage checks. Clearing mOnline makes the next
        // connectionHttp build a new OnlineThread.
        mHttpState = 3;
        if (mHttpProcess != null) {
            mHttpProcess.dismiss();
        }
        mOnline = null;
    }

    /**
     * @Description: Http 结束状态
     */
    public void endConnection() {
        // State 2 is HTTP_STATE_END; the progress and mOnline are released as in stopConnection.
        mHttpState = 2;
        if (mHttpProcess != null) {
            mHttpProcess.dismiss();
        }
        mOnline = null;
    }

    /**
     * @Description: URL Encode
     * @param key
     * @return
     */
    public String encode(String key) {
        // If encoding throws, the key is returned unchanged.
        try {
            key = URLEncoder.encode(key, "UTF-8");
        } catch (Exception e) {
        }
        return key;
    }

    /**
     * @Description: JSONObject 转换 int
     * @param json
     * @param key
     * @return
     * @throws Exception
     */
    public static int jsonToInt(JSONObject json, String key) throws Exception {
        // Despite the throws clause, every exception is caught: a missing key, a JSON null, a
        // non-numeric value or a null json all give 0.
        try {
            if (!json.isNull(key)) {
                return json.getInt(key);
            }
        } catch (Exception e) {
        }
        return 0;//0 代表错误
    }

    /**
     * @Description: JSONObject 转换 float
     * @param json
     * @param key
     * @return
     * @throws Exception
     */
    public static float jsonToFloat(JSONObject json, String key) throws Exception {
        // Parses the string form, so both 1.5 and "1.5" give 1.5f.
        try {
            if (!json.isNull(key)) {
                return Float.parseFloat(json.getString(key));
            }
        } catch (Exception e) {
        }
        return 0;//0 代表错误
    }

    /**
     * @Description: JSONObject 转换 String
     * @param json
     * @param key
     * @return
     * @throws Exception
     */
    public static String jsonToString(JSONObject json, String key) throws Exception {
        // Missing or null values give an empty string rather than null.
        try {
            if (!json.isNull(key)) {
                return json.getString(key);
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * @Description:JSONObject 转换 long
     * @param json
     * @param key
     * @return
     * @throws Exception
     */
    public static long jsonToLong(JSONObject json, String key) throws Exception {
        // Same fallback as jsonToInt, returning 0L.
        try {
            if (!json.isNull(key)) {
                return json.getLong(key);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * @Description: JSONObject 转换 Boolean
     * @param json
     * @param key
     * @return
     * @throws Exception
     */
    public static boolean jsonToBoolean(JSONObject json, String key) throws Exception {
        // Missing, null or non-boolean values give false.
        try {
            if (!json.isNull(key)) {
                return json.getBoolean(key);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * @Description:JSONObject 转换 数组
     * @param json
     * @param key
     * @return
     * @throws Exception
     */
    public static JSONArray jsonToArray(JSONObject json, String key) throws Exception {
        // Callers must handle null for a missing, null or non-array value; jsonToJSON behaves the
        // same way for objects.
        try {
            if (!json.isNull(key)) {
                return json.getJSONArray(key);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * @Description: JSONObject 转换 对象
     * @param json
     * @param key
     * @return
     * @throws Exception
     */
    public static JSONObject jsonToJSON(JSONObject json, String key) throws Exception {
        try {
            if (!json.isNull(key)) {
                return json.getJSONObject(key);
            }
        } catch (Exception e) {
        }
        return null;
    }

    //------------------------------------------HttpListener

    /* (non-Javadoc)
     * @see General.Inter.HttpListener#getFixedKey()
     */
    @Override
    public String getFixedKey() {
        return "";
    }

    /* (non-Javadoc)
     * @see General.Inter.HttpListener#parseData(java.lang.String)
     */
    @Override
    public void parseData(String xml) {

    }

    /* (non-Javadoc)
     * @see General.Inter.HttpListener#parseData(org.json.JSONObject)
     */
    @Override
    public void parseData(JSONObject jsonObject) {
    }

    /* (non-Javadoc)
     * @see General.Inter.HttpListener#parseData(org.ksoap2.serialization.SoapSerializationEnvelope)
     */
    @Override
    public void parseData(SoapSerializationEnvelope envelope) {

    }

    /* (non-Javadoc)
     * @see General.Inter.HttpListener#parsePackage(org.json.JSONObject)
     */
    @Override
    public int parsePackage(JSONObject jsonObject) {
        // Keeps the raw reply for HttpEnd, which picks the parseData overload by its runtime type.
        // Each parsePackage overload returns 1.
        mObject = jsonObject;
        return 1;
    }

    /* (non-Javadoc)
     * @see General.Inter.HttpListener#parsePackage(org.ksoap2.serialization.SoapSerializationEnvelope)
     */
    @Override
    public int parsePackage(SoapSerializationEnvelope envelope) {
        mObject = envelope;
        return 1;
    }

    /* (non-Javadoc)
     * @see General.Inter.HttpListener#parsePackage(java.lang.String)
     */
    @Override
    public int parsePackage(String xml) {
        mObject = xml;
        return 1;
    }

    /* (non-Javadoc)
     * @see General.Inter.HttpListener#getHttpUrl()
     */
    @Override
    public String getHttpUrl() {
        return "";
    }

    /* (non-Javadoc)
     * @see General.Inter.HttpListener#isDoSucess(org.json.JSONObject)
     */
    @Override
    public boolean isDoSucess(JSONObject jsonObject) {
        // A reply without state counts as success because errCode stays 1, and so does any parse
        // exception. Only state 0 fails. For example, {"state":0,"msg":"bad"} sets mErrorMsg to
        // bad and returns false. HttpEnd then shows the message and calls doError instead of
        // doSucess.
        try {
            int errCode = 1;
            if (!jsonObject.isNull("state")) {
                errCode = jsonObject.getInt("state");
            }
            MyLog.d(RerviceHttp.class, "state:" + errCode);

            if (errCode == 0) {
                if (!jsonObject.isNull("msg")) {
                    mErrorMsg = jsonObject.getString("msg");
                } else {
                    mErrorMsg = "date is null";
                }
                MyLog.d(RerviceHttp.class, "mMsg:" + mErrorMsg);
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    /* (non-Javadoc)
     * @see General.Inter.HttpListener#setPaintState(int)
     */
    @Override
    public void setPaintState(int httpEndCode) {
        // Only HTTP_CONN (1) reaches HttpEnd. An empty HttpEnd is supplied when none was given, so
        // doEnd still runs parseData. Every code clears mIsConnection, which lets moveNextPage
        // advance.
        switch (httpEndCode) {
            case HttpConn.HTTP_CONN:
                if (mHttpEnd == null) {
                    this.mHttpEnd = new HttpEnd() {
                        @Override
                        public void doSucess(Message msg) {
                        }
                    };
                }
                if (mHttpEnd != null) {
                    this.mHttpEnd.doEnd(this);
                }
                break;
            default:
                break;
        }
        mIsConnection = false;
    }

    /* (non-Javadoc)
     * @see General.Inter.HttpListener#getProcess()
     */
    @Override
    public HttpProcess getProcess() {
        // Returning null makes connectionHttp fall back to HttpProcessDefault.
        return null;
    }

    /* (non-Javadoc)
     * @see General.Inter.HttpListener#getSendFile()
     */
    @Override
    public Map<String, File> getSendFile() {
        return null;
    }

}
