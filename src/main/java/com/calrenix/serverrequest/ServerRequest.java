/*
 * Static entry points that send GET and POST requests through one shared AsyncHttpClient, logging
 * each url with Log.d before sending. The overloads without params pass null params to the client.
 * Every url goes through getAbsoluteUrl before it is sent.
 */
package com.calrenix.serverrequest;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class ServerRequest {
    /**
     * One static client is shared by every request in the process; each request gets a context of
     * its own over the client's, since httpclient keeps the request's connection in its context.
     */
    private static AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // BasicHttpContext(httpContext) reads attributes from the shared context as its parent
            // but stores new ones locally, so concurrent requests do not overwrite each other's
            // entries.
            return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        Log.d("ServerRequest.get():", url);
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void get(String url, AsyncHttpResponseHandler responseHandler) {
        Log.d("ServerRequest.get():", url);
        client.get(getAbsoluteUrl(url), null, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        Log.d("ServerRequest.post():", url);
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String url, AsyncHttpResponseHandler responseHandler) {
        Log.d("ServerRequest.post():", url);
        client.post(getAbsoluteUrl(url), null, responseHandler);
    }

    /**
     * This is an identity mapping: all four request methods send the url string exactly as the
     * caller gave it, so callers pass full urls.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return relativeUrl;
    }

}
