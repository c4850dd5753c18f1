/*
 * Generic server reply holding a success flag as text, an error object and a typed data payload.
 */
package com.calrenix.ppwhere.common.server.item;

import com.calrenix.serverrequest.item.BaseResult;

/**
 *
 * 服务器返回结果的基类
 *
 */
public class ServerBaseResult<E> extends BaseResult {
    private String success;
    private Error error;
    private E data;

    @Override
    public boolean isSuccess() {
        // Success only when the flag is exactly the string "true"; null, "True" or any other text
        // counts as failure.
        if ((success != null) && (success.compareTo("true") == 0)) {
            return true;
        }
        else {
            return false;
        }
    }
    
    public E getData() {
    	return data;
    }

    public String getResponse() {
        return null;
    }

    @Override
    public String getError() {
        return error.getMessage();
    }
}
