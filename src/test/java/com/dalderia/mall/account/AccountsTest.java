/*
 * Robolectric tests that drive the account screens and AccountAuthenticator against the
 * MallServerRule server, then check both the Android AccountManager store and the server's tables.
 * The helpers chain together. startLogin takes LoginActivity's intent from the authenticator's
 * addAccount bundle, types the credentials and clicks. signIn waits for that activity to finish.
 * codeStep and passwordStep walk the e-mail code and new-password flow that register, forgot
 * password and modify password share. Every asynchronous server reply and UI update is observed
 * only through waitFor, which idles the main looper between polls. The tests expect the demo buyer
 * to have id 1 and password 123456.
 */
package com.dalderia.mall.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.MallServerRule;
import com.dalderia.mall.module.account.ForgotPasswordActivity;
import com.dalderia.mall.module.account.LoginActivity;
import com.dalderia.mall.module.account.ModifyPasswordActivity;
import com.dalderia.mall.module.account.RegisterActivity;
import com.dalderia.mall.module.personal.PersonalDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import app.util.Md5Utils;
import app.util3.AccountUtil;

/** Sign in, re-login, register, forgot / change password, the account chooser, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * This value is both the account type and the authTokenType in every authenticator call,
     * Account and AccountManager lookup below.
     */
    static final String TYPE = AccountHelper.ACCOUNT_TYPE;

    /**
     * Runs the mall server for each test. Its state() exposes the tables, tokens and sms codes
     * that the assertions read and edit directly.
     */
    @Rule public MallServerRule server = new MallServerRule();

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * AccountManager of the Robolectric application. Tests read back tokens, user data and
     * passwords from it after the screens have written them.
     */
    final AccountManager am = AccountManager.get(app);

    /**
     * Polls done for up to 15 s. It idles the main looper before the first check and after each 20
     * ms sleep, so callbacks posted by replies get to run. If done is still false at the deadline,
     * it fails with "timed out".
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle(); // also lets ButterKnife's debounced clicks come back on
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Sets the text directly, with no focus or key events. The id must name an EditText in a's
     * current layout; otherwise the cast or the call fails.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** LoginActivity as the authenticator's addAccount hands it to AccountManager. */
    LoginActivity startLogin(String account, String password) throws Exception {
        // In the authenticator's addAccount, the nulls are the response, the required features and
        // the options. The returned bundle's KEY_INTENT is the LoginActivity intent that
        // AccountManager would launch.
        Intent intent = new AccountAuthenticator(app).addAccount(null, TYPE, TYPE, null, null).getParcelable(AccountManager.KEY_INTENT);
        // setup() runs create, start, resume and visible, so the views exist before typing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.auto_account_name, account);
        type(login, R.id.edit_password, password);
        // The click only starts sign-in; callers must wait for the outcome themselves.
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /**
     * Waits only for finishing, so a refused sign-in ends in a timeout failure rather than a
     * returned value.
     */
    Account signIn(String account, String password) throws Exception {
        final LoginActivity login = startLogin(account, password);
        waitFor(() -> login.isFinishing());
        return new Account(account, TYPE);
    }

    /**
     * Returns the buyers row whose buyerAccount equals account, or null if there is none
     * (registerRefusesAWrongSmsCode relies on that). Edits to the returned object change what the
     * server answers, as wrongStoredPasswordLeadsBackToLoginWithTheNotice shows.
     */
    JSONObject buyer(String account) throws Exception {
        return server.state().find("buyers", "buyerAccount", account);
    }

    @Test
    public void signInAddsTheAccountWithTokenAndUserData() throws Exception {
        final LoginActivity login = startLogin("demo", "123456");
        waitFor(() -> login.isFinishing());
        Account account = new Account("demo", TYPE);
        // A finished LoginActivity must report RESULT_OK and the account name. That is the reply
        // AccountManager takes from an authenticator activity.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("demo", shadowOf(login).getResultIntent().getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        String token = am.peekAuthToken(account, TYPE);
        // The server maps each issued token to its buyer id; 1 is demo.
        assertEquals(Integer.valueOf(1), server.state().tokens.get(token));
        assertEquals("1", am.getUserData(account, AccountHelper.KEY_ACCOUNT_ID));
        // The expiry is stored in user data as a millisecond timestamp and must lie in the future
        // right after sign-in.
        assertTrue(AccountHelper.getTokenExpire(app, account) > System.currentTimeMillis());
        // AccountUtil now treats the new account and its token as the active ones.
        assertEquals("demo", AccountUtil.getActiveAccountName(app));
        assertEquals(token, AccountUtil.getActiveAuthToken(app));
    }

    @Test
    public void theAuthenticatorServiceIsDeclaredForTheAccountType() throws Exception {
        // Resolves the service in this package that answers the authenticator intent. get(0) fails
        // if the manifest declares none.
        ServiceInfo service = app.getPackageManager().queryIntentServices(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)
                .setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0).serviceInfo;
        assertEquals(AuthenticatorService.class.getName(), service.name);
        // The XML named by the authenticator meta-data carries the account type.
        XmlResourceParser xml = service.loadXmlMetaData(app.getPackageManager(), AccountManager.AUTHENTICATOR_META_DATA_NAME);
        // Skips the document start and any other events up to the root element, whose accountType
        // attribute is then read.
        while (xml.next() != XmlResourceParser.START_TAG) { }
        assertEquals(TYPE, xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType"));
    }

    @Test
    public void signInRefusesAWrongPasswordAndAnEmptyAccount() throws Exception {
        // The refusal arrives asynchronously, so the test polls for the toast instead of checking
        // right after the click.
        final LoginActivity login = startLogin("demo", "654321");
        waitFor(() -> login.getString(R.string.login_and_register_pwd_input_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A refused sign-in adds no account.
        assertEquals(0, am.getAccountsByType(TYPE).length);

        // An empty account name is rejected right on the click; the toast is checked with no wait.
        type(login, R.id.auto_account_name, "");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.login_and_register_username_nonull), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredTokenSignsInAgainWithTheStoredPassword() throws Exception {
        Account account = signIn("demo", "123456");
        String oldToken = am.peekAuthToken(account, TYPE);
        // Back-dating the expiry by one second makes the stored token count as expired.
        // getAuthToken must then sign in again with the password the account keeps.
        am.setUserData(account, AccountHelper.KEY_EXPIRE, String.valueOf(System.currentTimeMillis() - 1000));

        Bundle result = new AccountAuthenticator(app).getAuthToken(null, account, TYPE, null);
        String token = result.getString(AccountManager.KEY_AUTHTOKEN);
        // A new token, again mapped to buyer 1, replaces the old one in AccountManager and gets a
        // future expiry.
        assertNotEquals(oldToken, token);
        assertEquals(Integer.valueOf(1), server.state().tokens.get(token));
        assertEquals(token, am.peekAuthToken(account, TYPE));
        assertTrue(AccountHelper.getTokenExpire(app, account) > System.currentTimeMillis());
    }

    @Test
    public void wrongStoredPasswordLeadsBackToLoginWithTheNotice() throws Exception {
        Account account = signIn("demo", "123456");
        // Changing the server's MD5 password makes the stored password wrong, and an expiry of 0
        // forces a new sign-in.
        buyer("demo").put("password", Md5Utils.getMD5Str("changed1"));
        am.setUserData(account, AccountHelper.KEY_EXPIRE, "0");

        Bundle result = new AccountAuthenticator(app).getAuthToken(null, account, TYPE, null);
        // Instead of a token, the result carries a LoginActivity intent, and the stored password
        // has been cleared.
        Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
        assertNull(am.getPassword(account));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The login screen opened from that intent shows the relogin notice and prefills the
        // account name.
        assertEquals(app.getString(R.string.relogin_notice_message), ShadowToast.getTextOfLatestToast());
        assertEquals("demo", ((EditText) login.findViewById(R.id.auto_account_name)).getText().toString());
    }

    /** Fills the e-mail, asks for the code, types what the stand-in sent (or wrongCode), and goes on. */
    void codeStep(Activity a, String email, String wrongCode) throws Exception {
        type(a, R.id.edit_mobile_no, email);
        a.findViewById(R.id.btn_register_verify_code).performClick();
        // Waits until the server has recorded a code for this e-mail and the send button is
        // disabled. Only then can the code be read back from smsCodes.
        waitFor(() -> server.state().smsCodes.containsKey(email) && !a.findViewById(R.id.btn_register_verify_code).isEnabled());
        // A non-null wrongCode replaces the real code, to test refusal.
        type(a, R.id.edit_verify_code, wrongCode != null ? wrongCode : server.state().smsCodes.get(email));
        a.findViewById(R.id.button_submit).performClick();
    }

    void passwordStep(Activity a, String password) throws Exception {
        // The password fields exist only once the code is accepted. registerRefusesAWrongSmsCode
        // checks that they are absent after a wrong code.
        waitFor(() -> a.findViewById(R.id.editPassword1) != null);
        type(a, R.id.editPassword1, password);
        // Both fields get the same text. The submit button is then looked up under the password
        // fields' parent, because a.findViewById could return the code step's button_submit.
        type(a, R.id.editPassword2, password);
        ((View) a.findViewById(R.id.editPassword1).getParent()).findViewById(R.id.button_submit).performClick();
        // The flow ends with the activity finishing; a refusal here ends in a timeout.
        waitFor(() -> a.isFinishing());
    }

    @Test
    public void registerAddsTheAccountAndReturnsItToLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        // The register link starts RegisterActivity for a result; the test replays that intent by
        // hand.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
        codeStep(register, "new@example.com", null);
        passwordStep(register, "secret77");

        // The server stores the MD5 of the password. The new account already has a token, so
        // registering also signs in.
        assertEquals(Md5Utils.getMD5Str("secret77"), buyer("new@example.com").getString("password"));
        assertNotNull(am.peekAuthToken(new Account("new@example.com", TYPE), TYPE));
        // Feeding RegisterActivity's result back to LoginActivity makes LoginActivity finish with
        // the new account name as its own result.
        shadowOf(login).receiveResult(started, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals("new@example.com", shadowOf(login).getResultIntent().getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
    }

    @Test
    public void registerRefusesAWrongSmsCode() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With a wrong code, the server's refusal shows as a toast, the password fields do not
        // appear and no buyer row is created.
        codeStep(register, "new@example.com", "000000x");
        waitFor(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(register.findViewById(R.id.editPassword1));
        assertNull(buyer("new@example.com"));
    }

    @Test
    public void forgotPasswordSetsTheNewPasswordAlsoAfterARotation() throws Exception {
        // recreate() applies a configuration change before the flow. Exactly one fragment must
        // remain afterwards, not a second copy added on re-creation.
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().recreate().get();
        assertEquals(1, forgot.getSupportFragmentManager().getFragments().size());
        codeStep(forgot, "demo@example.com", null);
        passwordStep(forgot, "newpass1");
        assertEquals(Md5Utils.getMD5Str("newpass1"), buyer("demo").getString("password"));
    }

    @Test
    public void changePasswordSignsOutAndOpensLogin() throws Exception {
        Account account = signIn("demo", "123456");
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        codeStep(modify, "demo@example.com", null);
        passwordStep(modify, "newpass2");
        assertEquals(Md5Utils.getMD5Str("newpass2"), buyer("demo").getString("password"));
        // After the change, the account is gone from AccountHelper's set and LoginActivity has
        // been started.
        assertFalse(AccountHelper.getAccountSet(app).contains(account));
        assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chooserPicksAnAccountAndAddsOne() throws Exception {
        signIn("demo", "123456");
        signIn("anna", "123456");
        // caller is the screen that asks for an account. startLoginProcess starts another
        // ChooseAccountActivity, whose intent is then used to build the chooser.
        ChooseAccountActivity caller = Robolectric.buildActivity(ChooseAccountActivity.class).setup().get();
        caller.startLoginProcess();
        Intent started = shadowOf(caller).getNextStartedActivity();
        ChooseAccountActivity chooser = Robolectric.buildActivity(ChooseAccountActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) chooser.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        // The adapter's order is not fixed, so demo's position is looked up. The radio of the
        // other entry, anna, must be checked before any click.
        int demo = ((Account) list.getAdapter().getItem(0)).name.equals("demo") ? 0 : 1;
        // populateItems lays out the rows, so getChildAt returns them.
        shadowOf(list).populateItems();
        assertTrue(((RadioButton) list.getChildAt(1 - demo).findViewById(R.id.radio)).isChecked());

        // Clicking demo finishes the chooser. Delivering its result to caller makes demo, with id
        // 1, the active account.
        shadowOf(list).performItemClick(demo);
        assertTrue(chooser.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("demo", AccountUtil.getActiveAccountName(app));
        assertEquals(1, AccountUtil.getActiveUserId(app));

        // "add account": AccountManager runs the authenticator (LoginActivity) and reports the added account.
        shadowOf(am).addAuthenticator(TYPE);
        // A second chooser built from the same intent. addAuthenticator lets the shadow
        // AccountManager take the add request for TYPE.
        ChooseAccountActivity adder = Robolectric.buildActivity(ChooseAccountActivity.class, started).setup().get();
        adder.findViewById(R.id.button_add_account).performClick();
        // The account is added straight to the shadow AccountManager, and the chooser then
        // finishes with its name as the result.
        shadowOf(am).addAccount(new Account("other@example.com", TYPE));
        waitFor(() -> adder.isFinishing());
        assertEquals("other@example.com", shadowOf(adder).getResultIntent().getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
    }

    @Test
    public void profileShowsEditsAndUploadsTheAvatar() throws Exception {
        signIn("demo", "123456");
        PersonalDetailsActivity profile = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        TextView name = (TextView) profile.findViewById(R.id.tv_personal_details_username);
        // The profile loads asynchronously; the name view shows the server's display name once the
        // reply arrives.
        waitFor(() -> "Demo Buyer".equals(name.getText().toString()));
        assertEquals("demo", ((TextView) profile.findViewById(R.id.tv_personal_details_account)).getText().toString());

        // After the edit menu item, the avatar row opens a choice dialog. Its item 1 starts an
        // album pick for a result.
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        profile.findViewById(R.id.rl_personal_details_head).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choice.getListView()).performItemClick(1);
        ShadowActivity.IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
        File picked = new File(app.getCacheDir(), "picked.jpg");
        // picked.jpg is never written; only its Uri goes on to the crop request. The crop
        // request's EXTRA_OUTPUT Uri names the file the test then writes.
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A few bytes are put in the crop output so the upload has a file to send.
        Files.write(new File(cropped.getPath()).toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        // avatarUrl is private, so reflection reads it. The wait ends once it holds anything but
        // the empty string.
        Field avatarUrl = PersonalDetailsActivity.class.getDeclaredField("avatarUrl");
        avatarUrl.setAccessible(true);
        waitFor(() -> !"".equals(avatarUrl.get(profile)));

        type(profile, R.id.et_personal_username, "Ivan Petrov");
        ((RadioButton) profile.findViewById(R.id.radiobtn_personal_nan)).setChecked(true);
        // Saving sends the new name and the gender radio. The server stores gender 0 for
        // radiobtn_personal_nan.
        profile.findViewById(R.id.btn_personal_save).performClick();
        waitFor(() -> "Ivan Petrov".equals(name.getText().toString()));
        JSONObject demo = buyer("demo");
        assertEquals(0, demo.getIntValue("gender"));
        // The stored avatar path ends with the path recorded in the first avatarUploads row.
        assertTrue(demo.getString("avatarPath").endsWith(server.state().table("avatarUploads").get(0).getString("path")));
    }
}
