/*
 * Feeds ResponseSubscriber parsed answers and errors, and records what it hands to a
 * ResultCallback as one string: "ok" and the status, or the code and the message. Answers are
 * parsed by Gson into the generic ApiResponse type, so the code may arrive as a number or a quoted
 * string.
 */
package com.obbelor.driver.data.callback;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbelor.driver.bean.DriverLoginStatusBean;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.HttpException;
import retrofit2.Response;

public class ResponseSubscriberTest {

    /**
     * Overwritten by every callback call, so each assertion reads only the latest outcome.
     */
    private String result;

    private final ResultCallback<DriverLoginStatusBean> callback = new ResultCallback<DriverLoginStatusBean>() {
        @Override
        public void onSuccess(DriverLoginStatusBean data) {
            result = "ok " + data.getStatus();
        }

        @Override
        public void onFailure(String code, String msg) {
            result = code + " " + msg;
        }
    };

    private void answer(String json) {
        ApiResponse<DriverLoginStatusBean> response = new Gson().fromJson(json,
                new TypeToken<ApiResponse<DriverLoginStatusBean>>() { }.getType());
        // A new subscriber for each answer, with onNext alone choosing success or failure.
        new ResponseSubscriber<>(callback).onNext(response);
    }

    @Test
    public void successCodeHandsOnTheData() {
        answer("{\"code\":1,\"msg\":\"ok\",\"data\":{\"status\":\"2\"}}");
        assertEquals("ok 2", result);
    }

    @Test
    public void otherCodesFailWithCodeAndMessage() {
        answer("{\"code\":2004,\"msg\":\"banned\",\"data\":null}");
        assertEquals("2004 banned", result);
        // A quoted code with no data field must fail the same way as a numeric one.
        answer("{\"code\":\"2000\",\"msg\":\"expired\"}");
        assertEquals("2000 expired", result);
    }

    @Test
    public void httpAndNetworkErrors() {
        new ResponseSubscriber<>(callback).onError(new HttpException(
                Response.error(410, ResponseBody.create(MediaType.parse("text/plain"), "gone"))));
        // Only the HTTP code, 410, is checked here. An IOException carries no code, so the
        // recorded text starts with null.
        assertEquals("410", result.split(" ")[0]);
        new ResponseSubscriber<>(callback).onError(new IOException("down"));
        assertEquals("null down", result);
    }
}
