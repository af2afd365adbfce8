package com.obvilor.dreamgo.network;

/**
 * The server's envelope {code, msg, data}; only code 200 is success.
 */
public class HttpResult<T> {
    /**
     * Gson fills these public fields by name, so renaming one breaks parsing.
     */
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
