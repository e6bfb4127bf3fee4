/*
 * Robolectric tests of registration, password and SMS-code login, and password reset, run through
 * the real account screens against the stub server from StubServerTest. Each test types into views
 * by id, taps buttons, waits with await for a condition set by the background requests, and then
 * checks the app's login state, the stored user, toasts, result codes and started activities. Each
 * test uses its own phone number.
 */
package com.app.changjiangchuan;

import android.app.Activity;
import android.content.Intent;

import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.greendao.DaoManager;
import com.app.changjiangchuan.user.LoginActivity;
import com.app.changjiangchuan.user.LoginByYzmActivity;
import com.app.changjiangchuan.user.PasswordFindActivity;
import com.app.changjiangchuan.user.RegisterActivity;
import com.app.changjiangchuan.user.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends StubServerTest {

    @Test
    public void registerWithAnSmsCodeLogsTheNewUserIn() throws Exception {
        Activity screen = Robolectric.setupActivity(RegisterActivity.class);
        type(screen, R.id.edit_tel, "13900000001");
        tap(screen, R.id.btn_yanzhengma_get);
        // The code request runs in the background, so the code is read only once the server holds
        // one for this number.
        await(() -> server.smsCode("13900000001") != null);
        type(screen, R.id.text_yanzhengma, server.smsCode("13900000001"));
        type(screen, R.id.text_password, "secret1");
        type(screen, R.id.text_type_name, "李四");
        tap(screen, R.id.btn_register);

        await(() -> App.getInstance().isLogin());
        assertEquals("李四", App.getInstance().getCurrentUser().getUname());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void passwordLoginStoresTheUserAndTellsTheApp() throws Exception {
        registerOnServer("13900000002", "pass2");
        Activity screen = Robolectric.setupActivity(LoginActivity.class);
        type(screen, R.id.text_tel, "13900000002");
        type(screen, R.id.text_password, "pass2");
        tap(screen, R.id.btn_login);

        await(screen::isFinishing);
        User user = App.getInstance().getCurrentUser();
        assertTrue(App.getInstance().isLogin());
        assertEquals("13900000002", user.getShouji());
        // Checks that the logged-in user was also written to the local database; only the first
        // stored row is compared.
        List<User> stored = DaoManager.getInstance().getDaoSession().getUserDao().loadAll();
        assertEquals(user.getMid(), stored.get(0).getMid());
        assertEquals(10000, shadowOf(screen).getResultCode());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the most recent broadcast is checked, so earlier broadcasts do not matter.
        assertEquals("intent.login.success", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        registerOnServer("13900000003", "right");
        Activity screen = Robolectric.setupActivity(LoginActivity.class);
        type(screen, R.id.text_tel, "13900000003");
        type(screen, R.id.text_password, "wrong");
        tap(screen, R.id.btn_login);

        // The server's error text is expected to be shown as is, and the user stays logged out on
        // the same screen.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(App.getInstance().isLogin());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aBadPhoneNumberIsCaughtBeforeAnyRequest() {
        Activity screen = Robolectric.setupActivity(LoginActivity.class);
        type(screen, R.id.text_tel, "12345");
        type(screen, R.id.text_password, "any");
        tap(screen, R.id.btn_login);

        // No await is needed because the bad number is rejected synchronously on the tap, so the
        // toast already exists and no user has been set.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(App.getInstance().getCurrentUser());
    }

    @Test
    public void smsCodeLogin() throws Exception {
        registerOnServer("13900000004", "pass4");
        Activity screen = Robolectric.setupActivity(LoginByYzmActivity.class);
        type(screen, R.id.text_tel, "13900000004");
        // The wait ends only when the server's code differs from the one seen before the tap, so a
        // code already present for this number does not end it early.
        String before = server.smsCode("13900000004");
        tap(screen, R.id.btn_yanzhengma_get);
        await(() -> !server.smsCode("13900000004").equals(before));
        type(screen, R.id.text_yanzhengma, server.smsCode("13900000004"));
        tap(screen, R.id.btn_login);

        await(() -> App.getInstance().isLogin());
        assertEquals("13900000004", App.getInstance().getCurrentUser().getShouji());
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCodeThenUsed() throws Exception {
        registerOnServer("13900000005", "old");
        Activity screen = Robolectric.setupActivity(PasswordFindActivity.class);
        type(screen, R.id.edit_tel, "13900000005");
        String before = server.smsCode("13900000005");
        tap(screen, R.id.btn_yzm_get);
        await(() -> !server.smsCode("13900000005").equals(before));
        type(screen, R.id.edit_yzm, server.smsCode("13900000005"));
        type(screen, R.id.edit_pwd, "new5");
        type(screen, R.id.edit_pwd_confirm, "new5");
        tap(screen, R.id.btn_pwd_find);

        await(screen::isFinishing);
        // A successful reset shows a toast, finishes the screen and starts LoginActivity.
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is replayed into a new login screen and only the password is typed,
        // so the phone number must reach that screen through the intent.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login, R.id.text_password, "new5");
        tap(login, R.id.btn_login);
        await(() -> App.getInstance().isLogin());
        assertEquals("13900000005", App.getInstance().getCurrentUser().getShouji());
    }
}
