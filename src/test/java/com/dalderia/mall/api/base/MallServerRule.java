package com.dalderia.mall.api.base;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.BindException;

import mallserver.MallServer;

/**
 * Test helper: the mall server stand-in (stubs/mall-server), started in-process once and reset before each test.
 * Use it as {@code @Rule public MallServerRule server = new MallServerRule();} and read its state through
 * {@code server.state()} (tables, tokens, captchas, SMS codes).
 * It listens on the port R.string.server_url names; when that port is taken (another test run on this
 * machine), it listens on a free one and the app's shared OkHttp client is pointed there.
 */
public class MallServerRule extends ExternalResource {
    private static MallServer server;

    public static synchronized MallServer server() throws IOException {
        if (server == null) {
            MallServer started = new MallServer();
            try {
                started.start(MallServer.PORT);
            } catch (BindException taken) {
                started.start(0);
                final int port = started.port();
                ApiClient2.getSharedClient().interceptors().add(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl url = request.httpUrl();
                        if ("127.0.0.1".equals(url.host()) && url.port() == MallServer.PORT) {
                            request = request.newBuilder().url(url.newBuilder().port(port).build()).build();
                        }
                        return chain.proceed(request);
                    }
                });
            }
            server = started;
        }
        return server;
    }

    @Override
    protected void before() throws Throwable {
        server().reset();
    }

    public mallserver.State state() throws IOException {
        return server().state;
    }
}
