package com.library.http.exception;

/**
 * A failed request: the server's non-zero code and msg, or a negative code for network, HTTP and
 * parse failures.
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
