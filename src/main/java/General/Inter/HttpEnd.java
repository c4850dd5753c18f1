/*
 * Completion callback for an HttpBase request. doEnd records the request and posts a message to
 * mHandler, which is bound to the looper of the thread that created this object. The handler
 * parses the stored reply, then calls doSucess when mErrorMsg is empty. Otherwise it shows the
 * error according to the request's mode and calls doError.
 */
package General.Inter;

import General.System.MyLog;
import General.View.DivAlertDialog;

import android.os.Handler;
import android.os.Message;

import app.general.lib.R;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public abstract class HttpEnd {
    /**
     * Set by each doEnd and read only when the message is handled, so a second doEnd before
     * handling makes the first message use the later request.
     */
    private HttpBase mHttpBase;
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mHttpBase.mObject != null) {
                if ((mHttpBase.mObject instanceof JSONObject)) {
                    mHttpBase.parseData((JSONObject) mHttpBase.mObject);
                } else if ((mHttpBase.mObject instanceof SoapSerializationEnvelope)) {
                    mHttpBase.parseData((SoapSerializationEnvelope) mHttpBase.mObject);
                } else {
                    // Any mObject that is neither a JSONObject nor an envelope is cast to String.
                    mHttpBase.parseData((String) mHttpBase.mObject);
                }
            }

            if ((mHttpBase.mErrorMsg == null) || (mHttpBase.mErrorMsg.length() <= 0)) {
                doSucess(msg);
            } else {
                // In normal mode nothing is shown, but doError still runs.
                if (mHttpBase.mShowMsgMode == HttpBase.SHOWMSGMODE_DIALOG) {
                    String title = mHttpBase.mContext.getString(R.string.alt_tiltle);
                    String btn = mHttpBase.mContext.getString(R.string.alt_define);
                    DivAlertDialog.show(mHttpBase.mContext, title, mHttpBase.mErrorMsg, btn);
                } else if (mHttpBase.mShowMsgMode == HttpBase.SHOWMSGMODE_TOAST) {
                    MyLog.show(mHttpBase.mContext, mHttpBase.mErrorMsg);
                }

                doError(mHttpBase.mErrorMsg);
            }
        }
    };

    public abstract void doSucess(Message msg);

    public void doError(String errorMsg) {

    }

    public void doEnd(HttpBase httpBase) {
        doEnd(httpBase, null);
    }

    public void doEnd(HttpBase httpBase, Object object) {
        mHttpBase = httpBase;

        Message msg = new Message();
        msg.what = 0;

        // doSucess receives what 0 and, when one is given, the object in obj.
        if (object != null)
            msg.obj = object;
        mHandler.sendMessage(msg);
    }
}
