/*
 * Calls the framework HttpClient against the server on the loopback address. It covers a file
 * download that succeeds, one that fails, and a form POST through an OkHttp callback. Each helper
 * turns one asynchronous callback into a value through a one-slot blocking queue, which is polled
 * for up to 10 s.
 */
package com.jalvitor.android.framework.http;

import com.alibaba.fastjson.JSON;
import com.dalderia.mall.api.base.MallServerRule;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.callback.HttpCallback;
import app.util.Md5Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The framework HttpClient against the mall server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    @Rule
    public MallServerRule server = new MallServerRule();

    /**
     * Builds a new client on each call, with the user agent "test".
     */
    private HttpClient client() {
        HttpConfig config = new HttpConfig();
        config.userAgent = "test";
        return new HttpClient(RuntimeEnvironment.getApplication(), config);
    }

    private String url(String path) throws IOException {
        // The port is read from the running server, so the URLs follow whichever port it bound.
        return "http://127.0.0.1:" + MallServerRule.server().port() + path;
    }

    private HttpResponse2 download(String url) throws Exception {
        // Success and failure both queue the response, so a failed download reaches the caller as
        // a response rather than a timeout. A cancellation queues nothing, and poll then returns
        // null after 10 s.
        final BlockingQueue<HttpResponse2> result = new ArrayBlockingQueue<>(1);
        client().download(url, new HttpCallback<HttpResponse2>() {
            @Override
            public void onSuccess(HttpResponse2 response) {
                result.add(response);
            }

            @Override
            public void onFailure(HttpResponse2 response) {
                result.add(response);
            }

            @Override
            public void onCancelled() {
            }
        });
        return result.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void downloadsAFileAndReportsAMissingOne() throws Exception {
        HttpResponse2 image = download(url("/img/goods1.png"));
        assertTrue(image.isSuccess());
        byte[] bytes = (byte[]) image.data;
        // Compares the leading bytes with those of the served image, which shows the body came
        // back as raw bytes.
        assertEquals((byte) 0x89, bytes[0]);
        assertEquals('P', bytes[1]);

        HttpResponse2 missing = download(url("/no/such/file"));
        // The failure callback also queues its response, which is why a missing file yields a
        // response here.
        assertFalse(missing.isSuccess());
    }

    @Test
    public void postsAFormRequest() throws Exception {
        final BlockingQueue<String> body = new ArrayBlockingQueue<>(1);
        client().post(url("/view/buyerinfo/login"), new FormEncodingBuilder()
                .add("buyerAccount", "demo").add("password", Md5Utils.getMD5Str("123456")).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failure queues the exception text, so the parse below fails at once instead of
                // waiting out the poll.
                body.add("" + e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                body.add(response.body().string());
            }
        });
        // The test expects code 1000 in the JSON reply to the login form.
        assertEquals(1000, JSON.parseObject(body.poll(10, TimeUnit.SECONDS)).getIntValue("code"));
    }
}
