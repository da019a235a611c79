package com.dalderia.mall.api.base;

import android.os.Bundle;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.dalderia.mall.account.AccountHelper;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.dalderia.mall.module.personalcenter.ui.order.PageScrollListener;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.net.BindException;

import app.util.Md5Utils;
import butterknife.internal.DebouncingOnClickListener;
import dao.UserInfoDao;
import mallserver.MallServer;

import static org.robolectric.Shadows.shadowOf;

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
        freshSingletons();
    }

    /**
     * Each test has its own Application: the app.api singletons (which keep their first caller's context) and
     * Glide (which keeps its first cache dir) are let go, so that they are built again on this test's one.
     */
    public static void freshSingletons() throws Exception {
        File dir = new File(MallServerRule.class.getClassLoader().getResource("app/api").toURI());
        for (String name : dir.list()) {
            if (name.endsWith(".class") && !name.contains("$")) {
                for (Field field : Class.forName("app.api." + name.replace(".class", "")).getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getName().equals("instance")) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
        for (Field field : new Field[]{Glide.class.getDeclaredField("glide"), DiskLruCacheWrapper.class.getDeclaredField("wrapper")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // a test that ends between a ButterKnife click and the main looper's next pass leaves clicks off
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        PageScrollListener.destroyListener();
    }

    /**
     * Lets the test's own calls still in flight post back within the test, not into the next one, and empties the
     * user table that sign-ins fill (ORMLite's helper outlives the test).
     */
    @Override
    protected void after() {
        Dispatcher dispatcher = ApiClient2.getSharedClient().getDispatcher();
        try {
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                    && dispatcher.getRunningCallCount() + dispatcher.getQueuedCallCount() > 0; ) {
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Throwable ignored) {
            // the test is over: what its late replies do no longer counts
        }
        try {
            UserInfoDao.get(RuntimeEnvironment.getApplication()).clear();
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in as LoginActivity does: AccountHelper.asyncUserSignIn with the MD5 of the password (at most 15 s). */
    public void signIn(String account, String password) throws Exception {
        final Bundle[] done = new Bundle[1];
        AccountHelper.asyncUserSignIn(RuntimeEnvironment.getApplication(), account, Md5Utils.getMD5Str(password), "", "",
                new AccountHelper.LoginCallback() {
                    @Override
                    public void errorLogin(RespCode code, String msg) {
                        throw new AssertionError(msg);
                    }

                    @Override
                    public void finishLogin(Bundle result) {
                        done[0] = result;
                    }
                });
        for (long end = System.currentTimeMillis() + 15000; done[0] == null; Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("sign-in timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public mallserver.State state() throws IOException {
        return server().state;
    }
}
