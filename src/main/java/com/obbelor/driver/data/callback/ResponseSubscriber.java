/*
 * Turns RxJava events for an ApiResponse stream into ResultCallback calls, so callers see only the
 * success data or a code and a message.
 */
package com.obbelor.driver.data.callback;

import com.obbelor.driver.bean.Constant;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Hands an ApiResponse to its ResultCallback: onSuccess(data) when the code is the success code,
 * onFailure(code, msg) otherwise; an HTTP error status becomes onFailure with that status as the
 * code (410: expired login), any other failure onFailure(null, its message).
 */
public class ResponseSubscriber<T> extends Subscriber<ApiResponse<T>> {

    private final ResultCallback<T> callback;

    public ResponseSubscriber(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(ApiResponse<T> response) {
        // Constant.status is made into text because code is held as a String. A null code never
        // equals it, so a missing code goes to onFailure.
        if (String.valueOf(Constant.status).equals(response.getCode())) {
            callback.onSuccess(response.getData());
        } else {
            callback.onFailure(response.getCode(), response.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            // The HTTP status becomes the code as text (for example 410 gives "410"), so it can be
            // compared the same way as an envelope code.
            callback.onFailure(String.valueOf(((HttpException) e).code()), e.getMessage());
        } else {
            callback.onFailure(null, e.getMessage());
        }
    }

    /**
     * Nothing to do here, since the result has already gone out through onNext or onError.
     */
    @Override
    public void onCompleted() {
    }
}
