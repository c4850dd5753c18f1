/*
 * Shows one image from a URL in a zoomable TouchImageView with a centred progress wheel, caching
 * downloads as JPEG files under fileroot. setUrl decodes an existing cache file directly when
 * SystemType.getUsbType allows storage; otherwise it starts an ImageLoadTask. The task downloads
 * in the background, publishes percent progress and saves the bitmap. Every UI change goes through
 * sendMessage to mHandler, which shows the wheel, updates it, or sets the bitmap or a placeholder.
 * Only the most recent task delivers a result, and clicks on the image are forwarded to listeners
 * set on this layout.
 */
package General.View.Photo.Touch;

import General.System.SystemType;
import General.System.Url;
import General.View.ProgressWheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.general.lib.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 
 * 圖片
 */
public class UrlTouchImageView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    
    /** context **/
    protected Context mContext;
    /**
     * Kept here because setOnClickListener is overridden to store it; the inner image calls
     * onClick, which forwards to it.
     */
    protected View.OnClickListener mListener;
    protected View.OnLongClickListener mLongListener;
    /** 图片 **/
    protected TouchImageView mImageView;
    /** 文件的根目录 **/
    public static final String FILEROOT = Environment.getExternalStorageDirectory() + "/invite/icon/";
    /**
     * Static and mutable, so a change affects cache reads and writes for every instance.
     */
    public static  String fileroot = FILEROOT;
    /** 文件的类型 **/
    public static  String FILETYPE = ".jpg";
    protected ProgressWheel mProgressBar;
    /**
     * The three message codes mHandler understands: show the wheel, update progress, deliver the
     * final bitmap.
     */
    private static final int STATE_PRO_VISIBLE = 0;
    private static final int STATE_PRO_UPDATE = 1;
    private static final int STATE_SUCESS = 2;
    
    /**
     * Created without a Looper argument, so it binds to the thread that builds the view;
     * background sendMessage calls then run these UI changes on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            if(msg != null){
                if(msg.what == STATE_PRO_VISIBLE && mProgressBar != null){
                    mProgressBar.setVisibility(View.VISIBLE);
                } else if(msg.what == STATE_PRO_UPDATE && mProgressBar != null){
                    // The object is an Integer percentage from onProgressUpdate, for example 42.
                    int mProgress = (Integer)msg.obj;
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(mProgress);
                } else if(msg.what == STATE_SUCESS){
                    Bitmap bitmap = (Bitmap)msg.obj;
                    // A null bitmap means the download or decode failed. The placeholder is
                    // centred rather than drawn through the zoom matrix.
                    if(bitmap == null){
                        mImageView.setScaleType(ImageView.ScaleType.CENTER);
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.view_no_photo);
                        mImageView.setImageBitmap(bitmap);
                    }else{
                        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
                        mImageView.setImageBitmap(bitmap);
                    }
                    mImageView.setVisibility(View.VISIBLE);
                    if(mProgressBar != null){
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    };
    
    /** 加载图片 **/
    private BitmapFactory.Options options;
    /** Task for the most recent url **/
    private ImageLoadTask mLoadTask;
    
    
    /**
     * Posts to mHandler, so doInBackground can call it; the view changes later, on the handler's
     * thread.
     */
    public void sendMessage(int mState, Object mObject){
        Message mMsg = new Message();
        mMsg.what = mState;
        mMsg.obj = mObject;
        mHandler.sendMessage(mMsg);
    }
    
    public UrlTouchImageView(Context ctx) {
        super(ctx);
        mContext = ctx;
        init();
    }

    public UrlTouchImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mContext = ctx;
        init();
    }
    
    /**
     * 获得imageview
     * @return TouchImageView
     */
    public TouchImageView getImageView(){
        return mImageView;
    }
    
    @Override
    public void setOnClickListener(View.OnClickListener listener){
        mListener = listener;
    }
    
    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener){
        mLongListener = listener;
    }
    
    /** inflater **/
    private LayoutInflater mInflater;
    /**
     * The image stays hidden until a bitmap arrives. Its click and long-click listeners are this
     * layout, which forwards them to mListener and mLongListener.
     */
    protected void init(){
        mInflater = LayoutInflater.from(mContext);
        mImageView = new TouchImageView(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mImageView.setLayoutParams(params);
        addView(mImageView);
        mImageView.setVisibility(View.GONE);
        mImageView.setOnClickListener(this);
        mImageView.setOnLongClickListener(this);
        
        // Inflated with a null root, so the centring layout params are set explicitly below.
        View convertView =  mInflater.inflate(R.layout.view_progresswheel, null);
        mProgressBar = (ProgressWheel)convertView.findViewById(R.id.progressbar);
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(CENTER_VERTICAL);
        params1.addRule(CENTER_HORIZONTAL);
        convertView.setLayoutParams(params1);
        if(mProgressBar != null){
            mProgressBar.resetCount();
            mProgressBar.setVisibility(View.GONE);
        }
        addView(convertView);
        
        // Decode options shared by the cache and download paths. RGB_565 uses 2 bytes per pixel
        // with no alpha: a 1000x1000 image takes about 2,000,000 bytes instead of 4,000,000 with
        // ARGB_8888.
        options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
    }
    
    /**
     * 設置url
     * @param imageUrl
     * @return void
     */
    public void setUrl(String imageUrl){
        // cancel(false) lets a running download finish. A cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, and clearing mLoadTask also makes the identity check drop it.
        if (mLoadTask != null) {
            mLoadTask.cancel(false);
            mLoadTask = null;
        }
        // The cache name comes from the URL plus ".jpg", matching the name the task saves under,
        // so a later setUrl for the same URL finds the file.
        String filename = Url.getUrlName(imageUrl, FILETYPE);
        String xmlFilename = fileroot + filename;
        if (SystemType.getUsbType(mContext) && new File(xmlFilename).exists()) {
            // Decoded synchronously on the calling thread, without showing the progress wheel.
            Bitmap bm = BitmapFactory.decodeFile(xmlFilename, options);
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageBitmap(bm);
        }else {
            // Each call starts a new task, and the earlier task is cancelled.
            ImageLoadTask imgLoadTask = new ImageLoadTask();
            // Stored before execute so onPostExecute can tell whether this task is still the
            // current one.
            mLoadTask = imgLoadTask;
            imgLoadTask.execute(imageUrl);
        }
    }
    
    /**
     * 保存圖片
     * @param bm
     * @param fileName
     * void
     */
    public void saveFile(Bitmap bm, String fileName) {
        // Writes only when storage is available and creates the folder first. JPEG quality is 80;
        // any exception is logged and swallowed, so callers cannot detect a failed save.
        try {
            if (SystemType.getUsbType(mContext)) {
                File fileSaveDir = new File(fileroot);
                if (!fileSaveDir.exists()) {
                    fileSaveDir.mkdirs();
                }
                File myCaptureFile = new File(fileroot + fileName);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                        myCaptureFile));
                try {
                    bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                } finally {
                    // Closed in finally so the file handle is released even if compress or flush
                    // throws.
                    bos.close();
                }
            }
        } catch (Exception e) {
            Log.d("UrlTouchImageView", "fileName:" + fileName + " error:"
                    + e.getMessage());
        }
    }
    
    @Override
    public void onClick(View v) {
        if(mListener != null){
            mListener.onClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(mLongListener != null){
            mLongListener.onLongClick(v);
        }
        // Returns true whatever the listener returns, so the long press is always consumed.
        return true;
    }
    
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        
        /*
         * 在后台线程中加载图片，并通过 publishProgress 更新进度.
         * 
         * @see
         * android.os.AsyncTask#doInBackground(java.lang.Object[])
         */
        @Override
        protected Bitmap doInBackground(String... strings) {
            String url = strings[0];// 获得加载图片的路径
            Bitmap bm = null;
            String filename = Url.getUrlName(url, FILETYPE);
            String xmlFilename = fileroot + filename;
            // A URL containing the external storage path is read as a local file directly, while
            // filename still comes from the URL for saving.
            if(url.indexOf("" + Environment.getExternalStorageDirectory()) != -1){// 本地路径直接读取
                xmlFilename = url;
            }
            
            // Creates the cache folder before the existence check and any later saveFile call.
            if (SystemType.getUsbType(mContext)) {
                File fileSaveDir = new File(fileroot);
                if (!fileSaveDir.exists()) {
                    fileSaveDir.mkdirs();
                }
            }
            // 已经有了这个文件 && 可以保存的时候
            if (SystemType.getUsbType(mContext) && new File(xmlFilename).exists()) {
                // A cache hit publishes 100 so the wheel shows complete until the success message
                // hides it.
                bm = BitmapFactory.decodeFile(xmlFilename, options);
                publishProgress(100);
            } else {
                // Shows the wheel before the network work starts.
                sendMessage(STATE_PRO_VISIBLE, 0);
                try {
                    Log.d("UrlTouchImageView", "url:" + url + " xmlFilename:" + xmlFilename);
                    URL aURL = new URL(url);
                    URLConnection conn = aURL.openConnection();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    final int totalLen = conn.getContentLength();
                    // Wraps the stream with an 8192-byte buffer and the content length, so
                    // progress can be reported as a fraction of the total.
                    InputStreamWrapper bis = new InputStreamWrapper(is, 8192, totalLen );
                    bis.setProgressListener(new InputStreamWrapper.InputStreamProgressListener() {
                        @Override
                        public void onProgress(float progressValue, long bytesLoaded, long bytesTotal) {
                                    // A fraction of 0.42 is published as 42.
                                    publishProgress( (int)( progressValue * 100));
                         }
                    });

                    bm = BitmapFactory.decodeStream(bis,null,options);  
                    bis.close();
                    is.close();
                } catch (Exception e) {
                    // On any failure bm stays null, which the handler turns into the placeholder
                    // image.
                    e.printStackTrace();
                }
                if(SystemType.getUsbType(mContext)){
                    if (bm != null) {
                        // Saves only a successful download, under the URL-derived name that setUrl
                        // checks.
                        saveFile(bm, filename);
                    }
                }
            }
            
            return bm;
        }
        
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A task replaced by a later setUrl is no longer mLoadTask, so its stale bitmap is
            // dropped.
            if (this != mLoadTask) {
                return;
            }
            sendMessage(STATE_SUCESS, bitmap);
        }
        
        /*
         * 当doInBackground 方法里面执行 publishProgress时刻 ,此方法会被执行， 直接将进度信息更新到UI组件上.
         * 
         * @see
         * android.os.AsyncTask#onProgressUpdate(Progress[])
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            // Only the first value is forwarded; each call publishes exactly one percentage.
            sendMessage(STATE_PRO_UPDATE, values[0]);
        }
        
    }
    
}
