/*
 * Drives the account screens under Robolectric against the replacement server that ServerRule
 * holds. The tests cover login, registration with an SMS code, password reset and profile and ship
 * edits, plus password change and expired tokens. The helpers act on views by id. login waits
 * until the screen finishes or shows the wrong-password toast, and askCode reads the code the
 * server recorded. Screens started for a result are opened with the launching intent, and their
 * result is handed back through receiveResult. Several tests finally check that no recorded
 * request carries a password in its address.
 */
package com.elnenix.cjtitlegis;

import static com.elnenix.cjtitlegis.ChartTools.next;
import static com.elnenix.cjtitlegis.ChartTools.open;
import static com.elnenix.cjtitlegis.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.activity.ForgenpwdActivity;
import com.elnenix.cjtitlegis.ui.activity.ForgenpwdNextActivity;
import com.elnenix.cjtitlegis.ui.activity.LoginActivity;
import com.elnenix.cjtitlegis.ui.activity.PersionUpdataActivity;
import com.elnenix.cjtitlegis.ui.activity.RegisetActivity;
import com.elnenix.cjtitlegis.ui.activity.RegisetContentActivity;
import com.elnenix.cjtitlegis.ui.activity.RegisetNextActivity;
import com.elnenix.cjtitlegis.ui.activity.RegisetpwdActivity;
import com.elnenix.cjtitlegis.ui.activity.ShipCDActivity;
import com.elnenix.cjtitlegis.ui.activity.WSActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in, register, reset a forgotten password and the personal centre, through the screens against the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A user the replacement server accepts with password 123456, as the login tests rely on.
     */
    static final String PHONE = "13800000001";

    /**
     * Gives each test the replacement server, whose users, sent SMS codes and request log the
     * tests read.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void grantPhoneState() {
        // Set before each test so that screens reading phone state find the permission granted and
        // an IMEI present.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setImei(0, "861234567890123");
    }



    /**
     * Replaces the whole text of the view. The id must name an EditText, or the cast fails.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view and lets the main looper run, as between two taps of a user. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work that the tap posted. Replies from the server can arrive later,
        // which is why the tests still use waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fills the login form and waits for the answer; true when the screen closed logged in. */
    static boolean login(LoginActivity login, String phone, String pwd) {
        // Clears earlier toasts, so an old wrong-password toast cannot end the wait at once.
        ShadowToast.reset();
        type(login, R.id.ked_activity_login_phonenum, phone);
        type(login, R.id.ked_activity_login_pwd, pwd);
        click(login, R.id.btn_activity_login_dologin);
        // Waits for either outcome: a finishing screen means success, and the toast means the
        // server refused.
        waitFor(() -> login.isFinishing() || "手机号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        return login.isFinishing();
    }

    /** Asks for an SMS code on a Regiset/Forgenpwd screen and returns the code the phone received. */
    String askCode(Activity activity, String phone) {
        type(activity, R.id.edt_phonenum, phone);
        click(activity, R.id.btn_phonecode);
        // Polls until the server has stored a code for this phone, then returns that code.
        waitFor(() -> rule.server.users.sms(phone) != null);
        return rule.server.users.sms(phone);
    }

    @Test
    public void logInFromTheMainScreen() {
        MainActivity main = StartTest.startMain();
        click(main, R.id.btn_login);
        LoginActivity login = next(main, LoginActivity.class);

        // A wrong password must leave the stored token empty.
        assertFalse(login(login, PHONE, "1234567"));
        assertEquals("", PreferenceCache.getToken());

        assertTrue(login(login, PHONE, "123456"));
        // A successful login finishes with RESULT_OK, stores a token and turns auto login on.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertFalse(PreferenceCache.getToken().isEmpty());
        assertTrue(PreferenceCache.isAutoLogin());
    }

    @Test
    public void emptyPhoneIsRefusedWithoutAsking() {
        // Opened directly with an empty intent. The empty phone is refused with a toast and the
        // screen stays open.
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.ked_activity_login_pwd, "123456");
        click(login, R.id.btn_activity_login_dologin);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithAnSmsCodeThenLogIn() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tv_regist_tips);
        RegisetActivity regiset = next(login, RegisetActivity.class);
        type(regiset, R.id.edt_phonecode, askCode(regiset, "13900000009"));
        click(regiset, R.id.btn_next);
        waitFor(regiset::isFinishing);

        RegisetNextActivity regisetNext = next(regiset, RegisetNextActivity.class);
        // Tapping the terms only starts RegisetContentActivity. The test checks that intent and
        // goes on typing on this screen.
        click(regisetNext, R.id.tv_regiset_content);
        assertEquals(RegisetContentActivity.class.getName(),
                shadowOf(regisetNext).getNextStartedActivity().getComponent().getClassName());
        type(regisetNext, R.id.edt_newpwd, "abc123");
        type(regisetNext, R.id.edt_newpwdcheck, "abc123");
        click(regisetNext, R.id.checkbox_type);
        click(regisetNext, R.id.btn_submit);
        // Finishing the screen here also stores a token and turns on auto login, so registration
        // logs the user in.
        waitFor(regisetNext::isFinishing);
        assertTrue(PreferenceCache.isAutoLogin());
        assertFalse(PreferenceCache.getToken().isEmpty());

        // Turns auto login off first, so the next login rests on the typed password alone.
        PreferenceCache.putAutoLogin(false);
        assertTrue(login(open(LoginActivity.class, new Intent()), "13900000009", "abc123"));
        assertNoPasswordInAnAddress();
    }

    /** Passwords go in a request's body, never in its address, where logs keep them. */
    void assertNoPasswordInAnAddress() {
        // Requires at least one recorded request, so the check cannot pass on an empty log.
        assertFalse(rule.server.requests.isEmpty());
        for (String request : rule.server.requests) {
            // The lowercase match on pwd= also catches fields such as newpwd= and oldpwd=, in any
            // letter case.
            assertFalse(request, request.toLowerCase().contains("pwd="));
        }
    }

    @Test
    public void wrongSmsCodeDoesNotGoOn() {
        RegisetActivity regiset = open(RegisetActivity.class, new Intent());
        String code = askCode(regiset, "13900000009");
        // Picks a code that differs from the real one, whatever the real one is.
        type(regiset, R.id.edt_phonecode, code.equals("000000") ? "111111" : "000000");
        click(regiset, R.id.btn_next);
        waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(regiset.isFinishing());
        // No next screen may have been started after a wrong code.
        assertNull(shadowOf(regiset).getNextStartedActivity());
    }

    @Test
    public void resetAForgottenPassword() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.btn_activity_login_forgetpwd);
        ForgenpwdActivity forgenpwd = next(login, ForgenpwdActivity.class);
        type(forgenpwd, R.id.edt_phonecode, askCode(forgenpwd, PHONE));
        // Waits for the progress view to hide, which marks the code request as answered.
        waitFor(() -> forgenpwd.getWaitingView().getVisibility() != View.VISIBLE);
        // a second tap before the countdown's first tick would start a second countdown
        assertFalse(forgenpwd.findViewById(R.id.btn_phonecode).isClickable());
        click(forgenpwd, R.id.btn_next);
        waitFor(forgenpwd::isFinishing);

        ForgenpwdNextActivity forgenpwdNext = next(forgenpwd, ForgenpwdNextActivity.class);
        type(forgenpwdNext, R.id.edt_pwd, "newpass");
        type(forgenpwdNext, R.id.edt_pwdcheck, "newpass");
        click(forgenpwdNext, R.id.btn_submit);
        waitFor(forgenpwdNext::isFinishing);

        // On the same login screen the old password must now fail and the new one succeed.
        assertFalse(login(login, PHONE, "123456"));
        assertTrue(login(login, PHONE, "newpass"));
        assertNoPasswordInAnAddress();
    }

    @Test
    public void personalCentreEditsTheProfile() {
        assertTrue(login(open(LoginActivity.class, new Intent()), PHONE, "123456"));
        MainActivity main = StartTest.startMain();
        click(main, R.id.btn_persion);
        WSActivity ws = next(main, WSActivity.class);
        // The profile loads from the server, so the test waits for the phone field before reading
        // name and sex.
        waitFor(() -> PHONE.equals(text(ws, R.id.phone)));
        assertEquals("张建国", text(ws, R.id.name));
        assertEquals("男", text(ws, R.id.sex));

        click(ws, R.id.rl_sex);
        // The sex picker is a popup, reached as the latest popup window of the application.
        PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sex.getContentView().findViewById(R.id.tv_woman).performClick();
        waitFor(() -> "女".equals(text(ws, R.id.sex)));

        click(ws, R.id.rl_birthday);
        PopupWindow date = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) date.getContentView().findViewById(R.id.np_year)).setValue(1985);
        ((NumberPicker) date.getContentView().findViewById(R.id.np_month)).setValue(6);
        ((NumberPicker) date.getContentView().findViewById(R.id.np_day)).setValue(30);
        date.getContentView().findViewById(R.id.tv_sure).performClick();
        // The birthday shows as year/month/day without zero padding, here 1985/6/30.
        waitFor(() -> "1985/6/30".equals(text(ws, R.id.birthday)));

        click(ws, R.id.rl_name);
        // The name editor is started for a result. It is opened with that intent, and its result
        // is passed back so WSActivity shows the new name.
        Intent request = shadowOf(ws).getNextStartedActivity();
        PersionUpdataActivity update = open(PersionUpdataActivity.class, request);
        assertEquals("修改名字", text(update, R.id.tv_title));
        type(update, R.id.edt_name, "张国强");
        click(update, R.id.tv_add);
        waitFor(update::isFinishing);
        shadowOf(ws).receiveResult(request, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        assertEquals("张国强", text(ws, R.id.name));

        // A fresh profile screen reloads from the server, which shows that all three edits were
        // saved there and not only displayed.
        WSActivity again = open(WSActivity.class, new Intent());
        waitFor(() -> "张国强".equals(text(again, R.id.name)));
        assertEquals("女", text(again, R.id.sex));
        assertEquals("1985/6/30", text(again, R.id.birthday));
    }

    @Test
    public void changePasswordFromThePersonalCentre() {
        assertTrue(login(open(LoginActivity.class, new Intent()), PHONE, "123456"));
        WSActivity ws = open(WSActivity.class, new Intent());
        waitFor(() -> PHONE.equals(text(ws, R.id.phone)));
        click(ws, R.id.tv_password);
        Intent request = shadowOf(ws).getNextStartedActivity();
        RegisetpwdActivity pwd = open(RegisetpwdActivity.class, request);
        type(pwd, R.id.edt_oldpwd, "123456");
        type(pwd, R.id.edt_newpwd, "654321a");
        type(pwd, R.id.edt_newpwdcheck, "654321a");
        click(pwd, R.id.btn_forgnepwdologin);
        waitFor(pwd::isFinishing);
        shadowOf(ws).receiveResult(request, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
        // The name shown stays as it was after the password change result comes back.
        assertEquals("张建国", text(ws, R.id.name));

        PreferenceCache.putAutoLogin(false);
        assertTrue(login(open(LoginActivity.class, new Intent()), PHONE, "654321a"));
        assertNoPasswordInAnAddress();
    }

    @Test
    public void expiredSessionDuringAChangeOpensTheLoginInsteadOfSuccess() {
        assertTrue(login(open(LoginActivity.class, new Intent()), PHONE, "123456"));
        WSActivity ws = open(WSActivity.class, new Intent());
        waitFor(() -> PHONE.equals(text(ws, R.id.phone)));
        // Swapping in a token the server rejects makes the next change fail as an expired session.
        PreferenceCache.putToken("expired");
        click(ws, R.id.rl_birthday);
        PopupWindow date = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) date.getContentView().findViewById(R.id.np_year)).setValue(1985);
        date.getContentView().findViewById(R.id.tv_sure).performClick();
        // Clearing auto login is the sign that the app has handled the expiry.
        waitFor(() -> !PreferenceCache.isAutoLogin());
        // The birthday must not show the edit that the server refused.
        assertFalse(text(ws, R.id.birthday).startsWith("1985"));
        assertEquals(LoginActivity.class.getName(), shadowOf(ws).getNextStartedActivity().getComponent().getClassName());

        // Both values are set again, because the first half of the test cleared auto login.
        PreferenceCache.putToken("expired");
        PreferenceCache.putAutoLogin(true);
        RegisetpwdActivity pwd = open(RegisetpwdActivity.class, new Intent());
        type(pwd, R.id.edt_oldpwd, "123456");
        type(pwd, R.id.edt_newpwd, "654321a");
        type(pwd, R.id.edt_newpwdcheck, "654321a");
        click(pwd, R.id.btn_forgnepwdologin);
        waitFor(() -> !PreferenceCache.isAutoLogin());
        // Instead of finishing as it does on success, the password screen stays open and starts
        // the login.
        assertFalse(pwd.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shipParticularsAreEdited() {
        assertTrue(login(open(LoginActivity.class, new Intent()), PHONE, "123456"));
        MainActivity main = StartTest.startMain();
        click(main, R.id.btn_ship_cd);
        ShipCDActivity ship = next(main, ShipCDActivity.class);
        // Ship particulars load from the server, and each length value is shown with 米 appended.
        waitFor(() -> "长航货12".equals(text(ship, R.id.tv_shipname)));
        assertEquals("85米", text(ship, R.id.tv_ship_leght));
        assertEquals("3.2米", text(ship, R.id.tv_water));

        click(ship, R.id.rl_ship_leght);
        Intent request = shadowOf(ship).getNextStartedActivity();
        PersionUpdataActivity update = open(PersionUpdataActivity.class, request);
        // A decimal length is kept as typed and shown as 90.5米.
        type(update, R.id.edt_name, "90.5");
        click(update, R.id.tv_add);
        waitFor(update::isFinishing);
        shadowOf(ship).receiveResult(request, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        assertEquals("90.5米", text(ship, R.id.tv_ship_leght));

        // A fresh screen shows the new length, so the edit was saved on the server.
        ShipCDActivity again = open(ShipCDActivity.class, new Intent());
        waitFor(() -> "90.5米".equals(text(again, R.id.tv_ship_leght)));
    }

    @Test
    public void expiredSessionOpensTheLoginAndReloads() {
        // Sets up an expired token with auto login on. Opening a screen then makes the app clear
        // both the token and auto login.
        PreferenceCache.putToken("expired");
        PreferenceCache.putAutoLogin(true);
        ShipCDActivity ship = open(ShipCDActivity.class, new Intent());
        waitFor(() -> !PreferenceCache.isAutoLogin());
        assertEquals("", PreferenceCache.getToken());

        Intent request = shadowOf(ship).getNextStartedActivity();
        // The login is started with the boolean extra type set to true. The login screen opened
        // with that intent shows the expired-session toast.
        assertTrue(request.getBooleanExtra("type", false));
        LoginActivity login = open(LoginActivity.class, request);
        assertEquals("您的登录状态已失效", ShadowToast.getTextOfLatestToast());
        assertTrue(login(login, PHONE, "123456"));
        // Handing the login result back makes the ship screen load its data again with the new
        // token.
        shadowOf(ship).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor(() -> "长航货12".equals(text(ship, R.id.tv_shipname)));
    }
}
