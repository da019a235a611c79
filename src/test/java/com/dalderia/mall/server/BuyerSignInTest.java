/*
 * Signs a buyer in through BuyerApi against the server that MallServerRule runs for each test,
 * then checks both the parsed reply and the server's token map. The signIn helper sends the MD5
 * digest of the password from Md5Utils and turns the asynchronous callback into a return value by
 * polling the main looper.
 */
package com.dalderia.mall.server;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.api.base.MallServerRule;
import com.dalderia.mall.api.base.RespCode;
import com.dalderia.mall.model.UserInfoModel;
import com.squareup.okhttp.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.api.BuyerApi;
import app.util.Md5Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in through BuyerApi (as LoginActivity calls it) against the mall server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BuyerSignInTest {
    @Rule
    public MallServerRule server = new MallServerRule();

    /**
     * Returns the reply or fails the test; a transport failure is thrown as an AssertionError from
     * inside the callback rather than returned.
     */
    private ApiResult<UserInfoModel> signIn(String account, String password) throws InterruptedException {
        final AtomicReference<ApiResult<UserInfoModel>> reply = new AtomicReference<>();
        BuyerApi.get(RuntimeEnvironment.getApplication()).asynclogin(account, Md5Utils.getMD5Str(password), "", "",
                new ApiClient2.SimpleResponseCallback<UserInfoModel>() {
                    @Override
                    public void onPostResponse(@NonNull ApiResult<UserInfoModel> result) {
                        reply.set(result);
                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable t) {
                        throw new AssertionError(t);
                    }
                });
        // Polls for up to 5 s in 20 ms steps. Idling the main looper on each pass runs work posted
        // there, so a reply delivered on it can reach the reference; if none arrives,
        // assertNotNull below fails with "no reply".
        for (long end = System.currentTimeMillis() + 5000; reply.get() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no reply", reply.get());
        return reply.get();
    }

    @Test
    public void rightPasswordGivesTheBuyerAndAToken() throws Exception {
        ApiResult<UserInfoModel> result = signIn("demo", "123456");

        assertTrue(result.isSuccess());
        UserInfoModel buyer = result.getContent();
        assertEquals(1, buyer.buyerId);
        assertEquals("demo@example.com", buyer.email);
        assertEquals(631152000000L, buyer.birthday);
        // The returned token must be a key in the server's token map that points at buyer 1, which
        // shows that sign-in also recorded the session on the server.
        assertEquals(Integer.valueOf(1), server.state().tokens.get(buyer.token));
    }

    @Test
    public void wrongPasswordIsPasswordWrongAndNotSuccessful() throws Exception {
        // Signs in by email rather than account name, with a password one character longer, so the
        // account is found but the digest differs.
        ApiResult<UserInfoModel> result = signIn("demo@example.com", "1234567");

        assertEquals(RespCode.PASSWORD_WRONG, result.getCode());
        assertFalse(result.isSuccess());
        // A refused sign-in must leave the token map empty.
        assertTrue(server.state().tokens.isEmpty());
    }
}
