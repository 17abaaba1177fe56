/*
 * Tests the HTTP layer against a local HttpServer whose handler records each request body and
 * replies with the status and body held in fields. setUp binds the server to a free port and
 * publishes its address in the app.server system property; tearDown stops the server and clears
 * the property. The tests check the signed JSON body that is sent, how a status 0 answer and an
 * HTTP error come back, and how TaskRunner runs work off the main thread and reports the outcome.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jk.module.library.BaseApp;
import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.library.http.response.DataLongResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.prefs.AppPrefs;

/** The request body the server gets, how answers and failures come back, and how TaskRunner dispatches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpLayerTest {
    /**
     * Each request overwrites lastBody. status and reply may be changed mid-test, and the change
     * applies to the next request.
     */
    private HttpServer server;
    private String lastBody;
    private int status = 200;
    private String reply = "{\"status\":1,\"data\":7}";

    @Before
    public void setUp() throws Exception {
        BaseApp.appContext = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which is read back when the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, which is used when the reply
            // is empty; otherwise the exact byte count is sent.
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("app.server");
    }

    @Test
    public void requestSendsSignedJsonBodyAndParsesTheAnswer() throws Exception {
        // The user id and token are stored first so the body can be checked for them.
        AppPrefs.setUserId("u42");
        AppPrefs.setToken("tok");
        RequestParams params = new RequestParams();
        params.addUserId();
        // A null string value is expected to appear in the body as an empty string.
        params.putString("name", null);
        params.putPageParams(2, 20);
        params.putArray("ids", JSON.parseArray("[1,2]"));

        DataLongResponse response = ApiClient.getInstance().request("apiBase.php", "jkBase.test", params, DataLongResponse.class);

        assertTrue(response.isSucc());
        assertEquals(7L, response.getData());
        JSONObject body = JSON.parseObject(lastBody);
        assertEquals("jkBase.test", body.getString("apiMethod"));
        assertEquals("u42", body.getString("userId"));
        assertEquals("", body.getString("name"));
        assertEquals(2, body.getIntValue("pageNum"));
        assertEquals(20, body.getIntValue("pageSize"));
        assertEquals("tok", body.getString("token"));
        // Only the lengths of timestamp and sign are checked, not their contents.
        assertEquals(14, body.getString("timestamp").length());
        assertEquals(new JSONArray(List.of(1, 2)), body.getJSONArray("ids"));
        assertEquals(32, body.getString("sign").length());
    }

    @Test
    public void failuresBecomeApiExceptionsAndStatusZeroIsNoSuccess() throws Exception {
        // A status 0 answer comes back as a response with isSucc false and its error text, not as
        // an exception.
        reply = "{\"status\":0,\"errInfo\":\"验证码错误\"}";
        BaseResponse answer = ApiClient.getInstance().request("apiBase.php", "jkBase.x", null, BaseResponse.class);
        assertFalse(answer.isSucc());
        assertEquals("验证码错误", answer.getErrInfo());

        // An HTTP 500 is turned into an ApiException whose message starts with the generic API
        // error text.
        status = 500;
        try {
            ApiClient.getInstance().request("apiBase.php", "jkBase.x", null, BaseResponse.class);
            fail();
        } catch (ApiException e) {
            assertTrue(e.getMessage().startsWith("接口异常"));
        }
        // -400 maps to the no-network text whatever the data is; -200 takes the exception's
        // message.
        assertEquals("网络不可用，请检查网络设置", ErrorMessages.getErrorMessage(-400, null));
        assertEquals("接口异常", ErrorMessages.getErrorMessage(-200, new ApiException("接口异常")));
    }

    @Test
    public void taskRunnerDeliversResultErrorAndNoNetworkOnTheMainThread() throws Exception {
        List<String> events = new ArrayList<>();
        TaskCallback callback = new TaskCallback() {
            @Override
            public Object doInBackground(int requestCode, String data) throws ApiException {
                // doInBackground must run off the main looper; its results are reported once
                // waitFor idles the main looper.
                assertFalse(Looper.getMainLooper().isCurrentThread());
                if (requestCode == 2) {
                    throw new ApiException("坏了");
                }
                return "ok" + requestCode;
            }

            @Override
            public void onSuccess(int requestCode, Object data) {
                events.add("success " + requestCode + " " + data);
            }

            @Override
            public void onError(int requestCode, int resultCode, Object data) {
                events.add("error " + requestCode + " " + resultCode + " " + ErrorMessages.getErrorMessage(resultCode, data));
            }
        };
        TaskRunner runner = TaskRunner.getInstance(RuntimeEnvironment.getApplication());
        runner.execute(1, callback);
        runner.execute(2, callback);
        // Three tasks are queued but only two events are awaited. The code 0 task, whose callback
        // returns ok0, is expected to report neither success nor error.
        runner.execute(0, callback);
        waitFor(events, 2);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, task 3 ends in error -400 and becomes the third event.
        shadowOf(cm).setActiveNetworkInfo(null);
        runner.execute(3, callback);
        waitFor(events, 3);

        assertTrue(events.contains("success 1 ok1"));
        assertTrue(events.contains("error 2 -200 坏了"));
        assertEquals("error 3 -400 网络不可用，请检查网络设置", events.get(2));
    }

    /**
     * Polls up to 200 times, 10 ms apart, idling the main looper each time so posted callbacks
     * run. It then asserts the exact count, so an extra event fails as well.
     */
    private static void waitFor(List<String> events, int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, events.size());
    }
}
