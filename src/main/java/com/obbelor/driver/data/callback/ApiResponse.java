/*
 * Models the server's JSON envelope for Gson to fill. code is held as text so it can be compared
 * with the success status as a string, and data keeps the caller's type T.
 */
package com.obbelor.driver.data.callback;

/**
 * The envelope of every server answer, as JSON:
 *   {"code": 1, "msg": "text", "data": <the result or null>}
 * code 1 (bean.Constant.status) is success; any other code is an error, handed on as text
 * ("2000"/"410" expired login, "2001", "2002", "2004", "2", "2006", "2007": see util/ApiErrorHandler).
 * code may be a JSON number or string.
 */
public class ApiResponse<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
