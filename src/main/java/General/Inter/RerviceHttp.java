/*
 * Runs one request described by an HttpBase, either as a SOAP web-service call or as a plain fetch
 * from cache, assets, SD card or the network, and reports the outcome back to it. SendRequest acts
 * only when mHttpState is 0. It sets the state to 1, calls WebConnect or HttpConnect, and hands
 * the result to setPaintState and endConnection only if the state is still 1 afterwards. Failures
 * accumulate in the HttpBase counter mOpenNum and in a local client-error count, and doError turns
 * these into either a stop with a message or a return value of 1. Cookies returned by SOAP calls
 * are kept in Rms and sent back on later calls that ask for them.
 */
package General.Inter;

import General.Base.BytesCount;
import General.Base.CacheFile;
import General.Base.Rms;
import General.FileManager.FileHandle;
import General.Inter.Multipart.StringPart;
import General.NetWork.MyNetworkInfo;
import General.System.MyLog;

import android.content.Context;

import app.general.lib.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RerviceHttp {
	
	/**
	 * Used only as the Rms storage key for the saved cookie; COOKIE below is the header name that
	 * is sent and the lowercase text searched for in response header keys.
	 */
	private static final String COOKIE_KEY = "Set-Cookie";
	private static final String COOKIE = "cookie";
	
	/**
	 * The store is named after the package, so getCookie reads what this wrote; each save replaces
	 * the previous value.
	 */
	private static void saveCookie(Context mContext, String data){
		Rms mRms = new Rms(mContext, mContext.getPackageName());
		mRms.saveString(COOKIE_KEY, data);
	}
	
	/**
	 * Returns "" when no cookie has been saved yet.
	 */
	private static String getCookie(Context mContext){
		Rms mRms = new Rms(mContext, mContext.getPackageName());
		return mRms.readString(COOKIE_KEY, "");
	}
	
	/***Http线程操作：按类型调用WebService或Http连接方法***/
	
	public static void SendRequest(HttpBase mHttpBase){
		try {
			if(mHttpBase.mHttpState == 0){// query action
				//url链接（固定Key）
				if(mHttpBase.isWebService()){
					//WebService线程执行
					mHttpBase.mHttpState = 1;
					int httpEnd = RerviceHttp.WebConnect(mHttpBase.getHttpUrl(), mHttpBase);
					// If the state changed while the call was running, the result is not
					// delivered.
					if(mHttpBase.mHttpState == 1){
						//绘图方法（线程）
						mHttpBase.setPaintState(httpEnd);
						//停止当前线程
						mHttpBase.endConnection();
						MyLog.d(RerviceHttp.class, "web thread is stop");
					}
				}else{
					//Http线程执行
					String mConnURL = mHttpBase.getFixedKey();
					// Example: base "list.php?" plus fixed key "&uid=5" gives "list.php?&uid=5",
					// which the replace below turns into "list.php?uid=5".
					mConnURL = mHttpBase.getHttpUrl() + mConnURL;
					if(mHttpBase.isCatchUrl()){//非Json，捕获所有，直接访问
						mConnURL = mHttpBase.getHttpUrl();
					}
					mConnURL = mConnURL.replace("?&", "?");
					if(!(mHttpBase.isAssetsFile() || mHttpBase.isSDCardFile()) && mConnURL.toLowerCase().indexOf("http://")!=0 && mConnURL.toLowerCase().indexOf("https://")!=0){
						String mHost = mHttpBase.getContext().getString(R.string.url_host);
						mConnURL = mHost + mConnURL;
					}
					mHttpBase.mHttpState = 1;
					int httpEnd = RerviceHttp.HttpConnect(mConnURL, mHttpBase);
					if(mHttpBase.mHttpState == 1){
						//绘图方法（线程）
						mHttpBase.setPaintState(httpEnd);
						//停止当前线程
						mHttpBase.endConnection();
						MyLog.d(RerviceHttp.class, "thread is stop");
					}
				}
			}
		} catch (Exception mException) {
			// Any exception in dispatch stops the connection instead of delivering a result.
			MyLog.d(RerviceHttp.class, "Inter get Http:e"+mException.getMessage());
			mHttpBase.stopConnection();
		}
	}
	/*************************网络请求访问********************************/
	//Http基本网络请求
	public static int HttpConnect(String mConnURL, HttpBase mHttpBase){
		// mRetId 0 means try again. mClientNum counts parse results of 4, which are treated as
		// client-side errors.
		int mRetId = 0;
		int mClientNum = 0;
		if(mHttpBase!=null && mHttpBase.mContext!=null){
			int mNetType = MyNetworkInfo.getNetworkInfo(mHttpBase.mContext);
			// Setting mOpenNum to 3 makes doError take its network-error branch, so the 1 passed
			// as the client count has no effect.
			if(mNetType==0){//网络异常
				mHttpBase.mOpenNum = 3;
				return doError(mHttpBase, 1);
			}
		}
		Context mContext = mHttpBase.getContext();
		//获取网络请求返回Json
		while(mRetId==0){
			try {
				MyLog.d(RerviceHttp.class, "URL:"+mConnURL);
				String temp = "";
				// Only one local source is tried, in the order cache, assets, SD card. If it
				// yields nothing, the network branch below runs instead.
				if(mHttpBase.isCacheFileState()){//缓存数据
					CacheFile cachefile = new CacheFile(mHttpBase.getContext());
					temp = cachefile.read(mHttpBase.getCacheFileName(), mHttpBase.getCacheMode());
					MyLog.d(RerviceHttp.class, ">>>>>>CacheFile>>>>>>");
				}else 
				if(mHttpBase.isAssetsFile()){//ASSETS
					temp = FileHandle.getAssetsFile(mHttpBase.getContext(), mConnURL);
					MyLog.d(RerviceHttp.class, ">>>>>>AssetsFile>>>>>>");
				}else 
				if(mHttpBase.isSDCardFile()){//SDCARD
					temp = FileHandle.getSDCardFile(mHttpBase.getContext(), mConnURL);
					MyLog.d(RerviceHttp.class, ">>>>>>SDCardFile>>>>>>");
				}
				if(temp==null || temp.length()<=0){//正常访问
					Map<String, File> mFile = mHttpBase.getSendFile();//获取上传文件
					boolean mIsHttpURL = mHttpBase.isHttpURLConnection();
					// Uploading files always forces the HttpPost path, whatever
					// isHttpURLConnection says.
					if(mFile!=null){
						mIsHttpURL=false;
					}
					if(!mIsHttpURL){//httppost相关
						HttpResponse httpResponse = HttpHead.postConnection(mContext, mConnURL, mHttpBase.getSendFile());
						int res = httpResponse.getStatusLine().getStatusCode();
						MyLog.d(RerviceHttp.class, "res>>>>>>"+res);
						// Only status 200 is read. Any other status leaves temp empty, which
						// counts as a failed attempt further down.
						if (res == 200) {
							StringBuffer sb = new StringBuffer();
							InputStream mInputStream = getInputStream(httpResponse);
							BufferedReader br = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
							String data = null;
							// Lines are joined without separators, so line breaks in the body are
							// lost.
							while ((data = br.readLine()) != null) {
								sb.append(data);
							}
							br.close();
							temp = sb.toString();
						}
					}else{//HttpURLConnection相关
						HttpURLConnection httpCon = HttpHead.getHttpURConnection(mContext, mConnURL);
						try {
						int httpCode = httpCon.getResponseCode();
						MyLog.d(RerviceHttp.class, "code:"+httpCode);
						if(httpCode==200){
							final InputStream mInputStream = httpCon.getInputStream();
							ByteArrayOutputStream dos = new ByteArrayOutputStream();
							BufferedInputStream bis = new BufferedInputStream(mInputStream);
				            int hh; 
				            // The body is copied byte by byte into memory before it is decoded as
				            // UTF-8, and the raw byte count is recorded in BytesCount.
				            while( (hh=bis.read()) != -1){ 
				                 dos.write(hh); 
				            }
				            bis.close(); 
				            mInputStream.close(); 
				            byte[] value = dos.toByteArray(); 
				            temp = new String(value,"UTF-8");
				            if(mContext!=null){
				            	BytesCount.addXml(mContext, value.length);
				            }
						}
						} finally {
							httpCon.disconnect();
						}
					}
				}
				if(temp!=null && temp.length()>0){
					// When caching is on, non-empty content is written back to the cache file,
					// including content that was just read from it.
					if(mHttpBase.isCacheFileState()){//缓存数据
						CacheFile cachefile = new CacheFile(mHttpBase.getContext());
						cachefile.save(mHttpBase.getCacheFileName(), temp);
					}
					MyLog.d(RerviceHttp.class, ">>>>>>"+temp);
					// Raw text goes straight to parsePackage. Otherwise the text must be a JSON
					// object; non-JSON text throws and is counted as a failed attempt.
					if(mHttpBase.isCatchUrl()){//捕获，调用其他方法
						mRetId = mHttpBase.parsePackage(temp);
					}else{
						JSONObject mObject = new JSONObject(temp);
						//通过返回Json头判定、执行成功失败方法
						boolean mIsSucess = mHttpBase.isDoSucess(mObject);
						if(mIsSucess){//成功
							// A parse result of 0 retries and counts a failure, and 4 retries and
							// counts a client error. Any other value ends the loop.
							mRetId = mHttpBase.parsePackage(mObject);
							if(mRetId==0){
								mHttpBase.mOpenNum++;
							}else if(mRetId==4){
								mClientNum++;
								mRetId = 0;
							}
						}else{
							mRetId = 1;
						}
					}
				}else{
					mRetId = 0;
					mHttpBase.mOpenNum++;
				}
			} catch (Exception mException) {
				
				MyLog.d(RerviceHttp.class, "http:+"+mException.getMessage());
				mHttpBase.mOpenNum++;
				mException.printStackTrace();
			} finally{
				// This runs after every pass. It stops retrying after the third failure or the
				// second client error; mOpenNum is not reset here, so it continues from its value
				// in the HttpBase.
				if(mHttpBase.mOpenNum>=3 || mClientNum>=2){
					break;
				}
			}
		}
		//根据失败次数返回结果
		return doError(mHttpBase, mClientNum);
	}
	//获取网络流，判定GZIP
	public static InputStream getInputStream(HttpResponse  httpResponse){
		InputStream mInputStream = null;
		try {  
			mInputStream = httpResponse.getEntity().getContent();
			BufferedInputStream bis = new BufferedInputStream(mInputStream);
		    // mark and reset let the first two bytes be inspected while the returned stream still
		    // starts at byte 0.
		    bis.mark(2);
		    byte[] header = new byte[2];
		    int result = bis.read(header); 
		    bis.reset();
		    int headerData = getShort(header);
		    //判定是否为GZIP
		    if ( result != -1 && headerData == 8075) {
		        mInputStream = new GZIPInputStream(bis);
		    } else {
		        mInputStream = bis;
		    }
		} catch (Exception e){
			
		}
		// On an exception, the stream assigned so far is returned: null if getContent failed.
		return mInputStream;
	}
	 
	private static int getShort(byte[] data){ 
		return (data[0]<<8) | data[1]&0xff;
	}
	
	/*************************Web请求访问********************************/
	public static int WebConnect(String mConnURL, HttpBase mHttpBase){
		Context mContext = mHttpBase.getContext();
		String NAMESPACE = mContext.getString(R.string.namespace);
		String ENDPOINT = mContext.getString(R.string.endpoint);
		int mRetId = 0;
		int mClientNum = 0;
		int httpmode = MyNetworkInfo.getNetworkInfo(mContext);
		if(httpmode==0){
			MyLog.show(mContext, "network error");
		}else{
			String methodName = "";
			try {
				// The URL has the form "method?k=v&k2=v2"; without a "?" nothing is sent, and only
				// doError runs.
				int url_index = mConnURL.indexOf("?");
				if(url_index!=-1){
					methodName = mConnURL.substring(0, url_index);
					MyLog.d(RerviceHttp.class, "methodName:["+methodName+"]");
					//创建HttpTransportSE对象，传递WebService服务器地址
					//创建SoapObject对象
					String strParams = null;
					String[] params = null;
					// Parameters are parsed only if at least two characters follow "?". For "m?a"
					// (length 3, "?" at 1) the test 2 < 2 fails, so no parameters are sent.
					if(url_index + 1 < mConnURL.length()-1){
						strParams = mConnURL.substring(url_index + 1);
						params = strParams.split("&");
					}
					StringPart[] mStringPart = null;
					if(params!=null){
						// The array is sized to all "&" pieces. Pieces without "=" are skipped, so
						// the slots they leave stay null at the end.
						mStringPart = new StringPart[params.length];
						int mIndex = 0;
						for(int i=0;i<params.length;i++){
							int pos = params[i].indexOf("=");
							if(pos!=-1){
								String key = params[i].substring(0, pos);
								String value = params[i].substring(pos+1);
								MyLog.d(RerviceHttp.class, "["+methodName+"]"+key+":"+value);
								mStringPart[mIndex] = new StringPart(key,value,"UTF-8");
								mIndex++;
							}
						}
					}
					SoapObject rpc = new SoapObject(NAMESPACE, methodName);
					if(mStringPart!=null){
						for(int i=0;i<mStringPart.length;i++){
							//跳过没有"="的参数留下的空位
							if(mStringPart[i]!=null){
								rpc.addProperty(mStringPart[i].getName(), mStringPart[i].getValue());
							}
						}
					}
					
					HttpTransportSE transport = new HttpTransportSE(ENDPOINT);
					SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapSerializationEnvelope.VER10);
					envelope.bodyOut = rpc;
					// 设置是否调用的是.Net开发的Web Service
					envelope.dotNet = false;
					envelope.setOutputSoapObject(rpc);
					List headerList = null;
					// The saved cookie is sent only when the request asks for cookies and one is
					// stored.
					String mCookie = getCookie(mHttpBase.getContext());
					if(mHttpBase.isCookie() && mCookie!=null && mCookie.length()>0){
						HeaderProperty headerPropertyObj = new HeaderProperty(COOKIE, mCookie);  
						headerList = new ArrayList();
						headerList.add(headerPropertyObj);
					}
					// The null SOAP action and optional cookie header go out; the response headers
					// come back for the cookie scan below.
					List headerPropertyList = transport.call(null, envelope, headerList);
					Iterator iterator = headerPropertyList.iterator();  
					while(iterator.hasNext()) {
						HeaderProperty headerProperty = (HeaderProperty) iterator.next();  
						if(headerProperty == null) {
							continue;  
						}
						String headerKey = headerProperty.getKey();
						String headerValue = headerProperty.getValue();
						// The key match ignores case. Only the first header whose key contains
						// "cookie" and has a non-empty value is stored, replacing the
						// previous cookie.
						if(headerKey != null && headerKey.toLowerCase().indexOf(COOKIE) != -1) {  
							if(headerValue != null && headerValue.length() > 0) {  
								saveCookie(mHttpBase.getContext(), headerValue);
								break;  
							}  
						}  
					}
					Object Response = envelope.getResponse();
					MyLog.d(RerviceHttp.class, "==["+methodName+"]"+"WebConnect http:+"+Response);
					if(Response==null){//未获取到返回Json
						MyLog.d(RerviceHttp.class, ">>>>>>>["+methodName+"]"+"WebConnect http is null");
					}else{
						// The parse result is not used. A null response is only logged, and
						// neither case changes the counters.
						mHttpBase.parsePackage(envelope);
					}
				}
			} catch (Exception mException) {
				MyLog.d(RerviceHttp.class, "********["+methodName+"]"+"WebConnect http error:+"+mException.getMessage());
				mHttpBase.mOpenNum++;
				mException.printStackTrace();
			}
			//根据失败次数返回结果
			mRetId = doError(mHttpBase, mClientNum);
		}
		return mRetId;
	}
	//网络连接失败执行
	public static int doError(HttpBase mHttpBase, int mClientNum){
		Context mContext = mHttpBase.getContext();
		int mRetId = 0;
		if(mHttpBase.mOpenNum >= 3){
			mHttpBase.stopConnection();
			if(mContext!=null){
				String mNetwordError = mContext.getString(R.string.netword_error);
				mHttpBase.sendMessage(mNetwordError, 1);
			}
		}else if(mClientNum>=2){
			mHttpBase.stopConnection();
			String mNetwordClientError = mContext.getString(R.string.netword_client_error);
			mHttpBase.sendMessage(mNetwordClientError);
		}else{
			mRetId = 1;
		}
		return mRetId;
	}
	/**
	 * Concatenates two arrays, treating null or empty as length 0. Example: {1,2} and null give
	 * {1,2}.
	 */
	public byte[] join(byte[] first, byte[] second){
		int firstLength = 0;
		int secondLength = 0;
		if(first!=null && first.length>0){
			firstLength = first.length;
		}
		if(second!=null && second.length>0){
			secondLength = second.length;
		}
		byte[] result= new byte[firstLength+secondLength];
		if(first!=null && firstLength>0){
			System.arraycopy(first, 0, result, 0, firstLength);
		}
		if(second!=null && secondLength>0){
			System.arraycopy(second, 0, result, firstLength, secondLength);
		}
		return result;
	}
}
