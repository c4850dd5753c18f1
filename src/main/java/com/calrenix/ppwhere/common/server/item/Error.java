package com.calrenix.ppwhere.common.server.item;

/**
 * The "error" object of a server result.
 */
public class Error {
    private String message;

    public String getMessage() {
        return message;
    }
}
