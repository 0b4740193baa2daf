/*
 * Robolectric tests that drive the login, registration, password and phone-change screens against
 * a local ApiServer started fresh in setUp. Each test then checks that the logged-in state agrees
 * across the static user, the saved preference, the server's token table, the sticky Tokenvent and
 * the My tab. The helpers tap, type and text act on views by id, and tap lets the main looper run
 * 30 ms so answers from worker threads reach the screen. fromMyTab builds MainActivity, keeps it
 * in the field main for later checks, and returns the screen opened from the My tab.
 */
package com.lorvovel.cdz;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvovel.cdz.activity.BandingPhoneActivity;
import com.lorvovel.cdz.activity.LoginActivity;
import com.lorvovel.cdz.activity.Login_infoActivity;
import com.lorvovel.cdz.activity.MainActivity;
import com.lorvovel.cdz.activity.SetPasswordActivity;
import com.lorvovel.cdz.activity.SetingActivity;
import com.lorvovel.cdz.activity.UseragemeetActivity;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.bean.LoginUserBean;
import com.lorvovel.cdz.eventbus.Tokenvent;
import com.lorvovel.cdz.rxjava.ApiUtils;
import com.lorvovel.cdz.server.ApiServer;
import com.lorvovel.cdz.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The phone of the seeded account; the tests that start logged in use it with password 123456.
     */
    static final String PHONE = "13800000000";
    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port; startServer also clears the static state an
        // earlier test left.
        server = AppRun.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Logs in through the API with no screen, blocking on the first response, then saves the user
     * the way the login screen does, so later screens start logged in.
     */
    static LoginUserBean login(String phone, String password) {
        LoginUserBean bean = ApiUtils.getApi().login(phone, password).blockingFirst().getData();
        Login_infoActivity.saveLogin(bean);
        return bean;
    }

    /**
     * After the click, 30 ms on the main looper let quick responses arrive and let a started
     * screen be queued for AppRun.next.
     */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        AppRun.idle(30);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * AppRun.next reads the screen started by the second tap from the application's queue and
     * fails if its class is not next.
     */
    private <T extends Activity> T fromMyTab(int id, Class<T> next) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.tab_my);
        tap(main, id);
        return AppRun.next(next);
    }

    /**
     * Waits until the server has recorded a code for this phone. A null code types that real code;
     * any other value is typed as given, for example "0" as a wrong code.
     */
    private void code(Activity a, String phone, String code) throws Exception {
        type(a, R.id.phone_num, phone);
        tap(a, R.id.getcode);
        AppRun.until(() -> server.lastCode(phone) != null);
        type(a, R.id.code_num, code == null ? server.lastCode(phone) : code);
    }

    /**
     * The in-memory token must equal the one saved as JSON under LOGINUSER. The server must map it
     * to this phone's user id, and the sticky Tokenvent must carry it. The fragment main_tab_3
     * must be shown, and the nickname view must read name.
     */
    private void assertLoggedIn(String phone, String name) {
        String token = BaseActivity.getuser().token;
        String saved = PreferencesUtils.getInstance().getString(BaseActivity.LOGINUSER, "");
        assertEquals(token, new Gson().fromJson(saved, LoginUserBean.class).token);
        assertEquals(server.userByPhone(phone).get("id"), server.userIdOfToken(token));
        assertEquals(token, EventBus.getDefault().getStickyEvent(Tokenvent.class).token);
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("main_tab_3").isHidden());
        assertEquals(name, text(main, R.id.nickname));
    }

    @Test
    public void loginFromMyTab_wrongPasswordAndCodeRefused_smsCodeLogsIn() throws Exception {
        Login_infoActivity login = fromMyTab(R.id.nickname, Login_infoActivity.class);
        // The My tab opens the login screen with request code 109.
        assertEquals(109, login.getIntent().getIntExtra("code", -1));
        tap(login, R.id.login_wechart);
        // The WeChat button only shows a toast saying the login service is unavailable.
        assertEquals("微信登录失败：登录服务不可用", ShadowToast.getTextOfLatestToast());
        tap(login, R.id.login_btn);
        // With no phone entered, the prompt shows in R.id.ts.
        assertEquals("请输入手机号", text(login, R.id.ts));
        type(login, R.id.phone_num, PHONE);
        type(login, R.id.password, "654321");
        tap(login, R.id.login_btn);
        AppRun.until(() -> "密码错误".equals(text(login, R.id.ts)));

        // passlogin switches the form to code login; the typed "0" is not the sent code, so the
        // server refuses it.
        tap(login, R.id.passlogin);
        code(login, PHONE, "0");
        tap(login, R.id.login_btn);
        AppRun.until(() -> "验证码错误".equals(text(login, R.id.ts)));
        type(login, R.id.code_num, server.lastCode(PHONE));
        tap(main, R.id.tab_home); // so that the switch back to the My tab (109) is seen
        tap(login, R.id.login_btn);
        // The login screen finishes once the server accepts the real code.
        AppRun.until(login::isFinishing);
        assertLoggedIn(PHONE, "村民小王");
    }

    @Test
    public void registerNewPhone_logsIn() throws Exception {
        Login_infoActivity login = fromMyTab(R.id.nickname, Login_infoActivity.class);
        // login_activity opens LoginActivity; its login_info button starts Login_infoActivity with
        // code 109 and finishes itself.
        tap(login, R.id.login_activity);
        LoginActivity first = AppRun.next(LoginActivity.class);
        tap(first, R.id.login_info);
        assertEquals(109, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("code", 0));
        assertTrue(first.isFinishing());
        tap(login, R.id.login_activity);
        LoginActivity register = AppRun.next(LoginActivity.class);
        tap(register, R.id.login_uagment);
        // The agreement screen's visible texts are passed as the assertion message, so a failure
        // shows them.
        String agreement = AppRun.texts(AppRun.next(UseragemeetActivity.class).getWindow().getDecorView());
        assertTrue(agreement, agreement.contains("用户协议 | 欢迎您注册并使用“村里”"));
        // seepassword switches the password field to plain text.
        tap(register, R.id.seepassword);
        assertTrue(((TextView) register.findViewById(R.id.password)).getTransformationMethod() instanceof HideReturnsTransformationMethod);

        String phone = "13912345678";
        code(register, phone, "0");
        type(register, R.id.password, "abcdef");
        // The wrong code is refused before the real one is typed.
        tap(register, R.id.login_btn);
        AppRun.until(() -> "验证码错误".equals(text(register, R.id.ts)));
        type(register, R.id.code_num, server.lastCode(phone));
        tap(main, R.id.tab_home);
        tap(register, R.id.login_btn);
        AppRun.until(register::isFinishing);
        // Finishing registration also finishes the login screen below it.
        assertTrue(login.isFinishing());
        // The server stores the password exactly as typed.
        assertEquals("abcdef", server.userByPhone(phone).get("password"));
        // A new account's nickname ends with the last four digits of its phone.
        assertLoggedIn(phone, "用户5678");
    }

    @Test
    public void setPassword_logOut_logInWithIt() throws Exception {
        login(PHONE, "123456");
        SetingActivity seting = fromMyTab(R.id.seting_image, SetingActivity.class);
        tap(seting, R.id.repalce_password);
        SetPasswordActivity setpassword = AppRun.next(SetPasswordActivity.class);
        type(setpassword, R.id.password, "abc123");
        tap(setpassword, R.id.login_btn);
        // The new password is checked on the server, not on screen.
        AppRun.until(() -> "abc123".equals(server.userByPhone(PHONE).get("password")));

        // Logging out clears the static user, stores an empty string under LOGINUSER and resets
        // the My tab's nickname.
        tap(seting, R.id.login_out_btn);
        assertNull(BaseActivity.getuser());
        assertEquals("", PreferencesUtils.getInstance().getString(BaseActivity.LOGINUSER, null));
        assertEquals("未设置", text(main, R.id.nickname));
        // Once logged out, the nickname opens the login screen, and the new password logs in to
        // the same account.
        tap(main, R.id.nickname);
        Login_infoActivity login = AppRun.next(Login_infoActivity.class);
        type(login, R.id.phone_num, PHONE);
        type(login, R.id.password, "abc123");
        tap(login, R.id.login_btn);
        AppRun.until(login::isFinishing);
        assertLoggedIn(PHONE, "村民小王");
    }

    @Test
    public void changePhone_fromSettings() throws Exception {
        login(PHONE, "123456");
        SetingActivity seting = fromMyTab(R.id.seting_image, SetingActivity.class);
        tap(seting, R.id.change_phonenum_layout);
        BandingPhoneActivity banding = AppRun.next(BandingPhoneActivity.class);
        // The current phone shows with its middle four digits as stars.
        assertEquals("当前手机号：138****0000", text(banding, R.id.ts));
        // No password field appears when the screen is opened from settings.
        assertEquals(View.GONE, banding.findViewById(R.id.setpassword).getVisibility());
        // A null code types the code the server sent to the new phone.
        code(banding, "13700001111", null);
        tap(banding, R.id.login_btn);
        AppRun.until(banding::isFinishing);
        // The new phone finds the same user id 1 and the old phone finds no user; the local user's
        // phone is updated too.
        assertEquals(1, server.userByPhone("13700001111").get("id"));
        assertNull(server.userByPhone(PHONE));
        assertEquals("13700001111", BaseActivity.getuser().data.phone);
    }
}
