/*
 * Declares the JavaScript-callable show(String) contract with two nested holders. ShareParams
 * carries title, link, image URL and content as public strings. ShareResult turns a state and an
 * optional type into a JSONObject for the page.
 */
package DalviNor;

import General.System.MyTextUtils;

import XWebView.Object.JS.JSONListener;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public interface MethodShare {
    @JavascriptInterface
    public void show(String mValue);
    
    class ShareParams{
        public String title; 
        public String link; 
        public String imgurl;
        public String content; 
    }
    
    class ShareResult implements JSONListener{
        String state;
        String type;
        
        public ShareResult(String mState){
            this(mState,"");
        }
         
        /**
         * The one-argument constructor passes an empty type here, which leaves type out of the
         * JSON.
         */
        public ShareResult(String mState, String mType){
            state = mState;
            type = mType;
        }
        @Override
        public JSONObject toJson() {
            org.json.JSONObject mObject = new org.json.JSONObject();
            try{                
                mObject.put("state",state);
                // The type key is written only when MyTextUtils.isEmpty reports it non-empty, so a
                // result may carry only state.
                if(!MyTextUtils.isEmpty(type))mObject.put("type",type);
                
            }catch (JSONException e){
                // A failed put is only printed, and the partly filled object is still returned.
                e.printStackTrace();
            }
            return mObject;
        }
        
    }
}
