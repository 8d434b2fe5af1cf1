/*
 * Checks that RetrofitClient builds its service for the base URL taken from the driver.baseUrl
 * system property. It also checks that the stored token is sent as a header only once one has been
 * saved. The two queued answers serve the two calls in order.
 */
package com.obbelor.driver.data.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gxtc.commlibrary.utils.SpUtil;
import com.obbelor.driver.MyApplication;
import com.obbelor.driver.api.DriverApi;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    @Test
    public void sendsTheStoredTokenToTheConfiguredServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"data\":{\"status\":\"1\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"data\":{\"status\":\"2\"}}"));
        server.start();
        // Set before getRetrofit is called so that the client points at the mock server. The
        // finally block clears the property and stops the server even when an assertion fails.
        System.setProperty("driver.baseUrl", server.url("/").toString());
        try {
            DriverApi.DriverService service = RetrofitClient.getRetrofit().create(DriverApi.DriverService.class);
            assertEquals("1", service.getOperateStatus().toBlocking().first().getData().getStatus());
            RecordedRequest first = server.takeRequest();
            assertEquals("/api/driver/operate/status", first.getPath());
            // No token has been stored yet, so the first request carries no token header.
            assertNull(first.getHeader(RetrofitClient.TOKEN_HEADER));

            // Once a token is saved, the next call on the same service must carry it.
            SpUtil.setToken(MyApplication.instance, "t-1");
            service.getOperateStatus().toBlocking().first();
            assertEquals("t-1", server.takeRequest().getHeader(RetrofitClient.TOKEN_HEADER));
        } finally {
            System.clearProperty("driver.baseUrl");
            server.shutdown();
        }
    }
}
