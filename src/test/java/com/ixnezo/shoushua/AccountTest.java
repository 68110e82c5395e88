/*
 * Robolectric tests of the account screens, driven through their views: signing in, remembering
 * the password, registering, resetting and changing the password, the more tab's rows and signing
 * out. Each test types into fields, clicks buttons, then waits through the await helpers for the
 * visible outcome of a reply. That outcome is a toast, a button label, a finished activity or a
 * started intent. Results are checked by signing in again from a fresh login screen with login and
 * assertSignsIn.
 */
package com.ixnezo.shoushua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import com.dalvolor.shoushua.R;
import com.ixnezo.shoushua.activity.AboutUsActivity;
import com.ixnezo.shoushua.activity.MainActivity;
import com.ixnezo.shoushua.activity.ModifyPasswordActivity;
import com.ixnezo.shoushua.activity.MyInfoActivity;
import com.ixnezo.shoushua.activity.MyRateActivity;
import com.ixnezo.shoushua.activity.PhoneActiviy;
import com.ixnezo.shoushua.activity.RegisterActivity;
import com.ixnezo.shoushua.activity.UserProtocolActivity;
import com.ixnezo.shoushua.authenticator.AuthenticatorActivity;
import com.ixnezo.shoushua.utils.Constants;
import java.io.File;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import stubserver.StubServer;

public class AccountTest extends TestSupport {

    /**
     * Waits, through await with isFinishing as its condition, until the screen has closed itself;
     * used where success finishes a screen.
     */
    static void awaitFinished(final Activity a) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /** Signs in on the login screen; returns the screen it starts. */
    static Intent login(String phone, String password) throws Exception {
        AuthenticatorActivity a = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        type(a, R.id.account_edit, phone);
        type(a, R.id.password_edit, password);
        a.findViewById(R.id.login_btn).performClick();
        // The intent the login screen starts next tells the caller which screen the sign-in leads
        // to.
        return awaitStarted(a);
    }

    static void assertSignsIn(String phone, String password) throws Exception {
        // Passes only when that screen is MainActivity, so it proves a new or changed password is
        // the one the server now accepts.
        assertEquals(MainActivity.class.getName(), login(phone, password).getComponent().getClassName());
    }

    @Test
    public void signIn_wrongPasswordShowsServerMessage_rightOneOpensMain_rememberedPasswordStays() throws Exception {
        // The controller is kept so the activity can later be paused and stopped before the stored
        // password is read.
        ActivityController<AuthenticatorActivity> login = Robolectric.buildActivity(AuthenticatorActivity.class).setup();
        AuthenticatorActivity a = login.get();
        type(a, R.id.account_edit, PHONE);
        // A wrong password comes first: the server's message must appear as a toast and the screen
        // must stay open.
        type(a, R.id.password_edit, "000000");
        a.findViewById(R.id.login_btn).performClick();
        awaitToast("密码错误");
        assertFalse(a.isFinishing());
        type(a, R.id.password_edit, PASSWORD);
        a.findViewById(R.id.login_btn).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
        // Success both starts MainActivity and finishes the login screen.
        assertTrue(a.isFinishing());

        // 记住密码 ticked: the next two starts show the password under a ticked box
        ((CheckBox) a.findViewById(R.id.user_protocol_cb1)).setChecked(true);
        login.pause().stop();
        // The stored value must be neither empty nor hold the plain password; a missing key yields
        // the default, which the emptiness check rejects.
        String kept = a.getSharedPreferences("user_info", 0).getString("password", ""); // cipher text only
        assertFalse(kept.isEmpty() || kept.contains(PASSWORD));
        // Two fresh login screens in a row must both show the password and the ticked box, so
        // reading the saved choice does not clear it.
        for (int i = 0; i < 2; i++) {
            login = Robolectric.buildActivity(AuthenticatorActivity.class).setup();
            assertEquals(PASSWORD, text(login.get(), R.id.password_edit));
            assertTrue(((CheckBox) login.get().findViewById(R.id.user_protocol_cb1)).isChecked());
            login.pause().stop();
        }
    }

    @Test
    public void register_codeCountdown_successReturnsPhoneToLogin() throws Exception {
        // The number is typed below with spaces, yet the result and the later sign-in use this
        // bare form, so the screen is expected to accept the spaced input as this number.
        String phone = "13700000005";
        AuthenticatorActivity auth = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        auth.findViewById(R.id.regist_tv).performClick();
        // The request is kept because Robolectric routes no result between activities by itself;
        // it is handed back with receiveResult below.
        Intent request = shadowOf(auth).getNextStartedActivity();
        RegisterActivity r = open(RegisterActivity.class, request);

        r.findViewById(R.id.user_protocol_tv).performClick();
        UserProtocolActivity protocol = open(UserProtocolActivity.class, shadowOf(r).getNextStartedActivity());
        // The protocol screen must show the full protocol string resource.
        assertEquals(protocol.getString(R.string.user_protocol), text(protocol, R.id.user_protocol_text));

        type(r, R.id.phone_num_edit1, "137 0000 0005");
        r.findViewById(R.id.obtian_auth_code_btn).performClick();
        // The label must tick from 60 to 59, proving a running countdown and not a fixed text; the
        // button stays disabled while counting.
        awaitText(r, R.id.obtian_auth_code_btn, "重发验证码(60)");
        assertFalse(r.findViewById(R.id.obtian_auth_code_btn).isEnabled());
        awaitText(r, R.id.obtian_auth_code_btn, "重发验证码(59)");

        ((CheckBox) r.findViewById(R.id.user_protocol_cb)).setChecked(true);
        type(r, R.id.auth_code_edit1, StubServer.sentCode(phone));
        // The first password has an inner space and the confirmation has none, yet registration
        // succeeds and "abc123" signs in, so spaces are expected to be dropped before comparing.
        type(r, R.id.password_edit1, "abc 123");
        type(r, R.id.password_edit2, "abc123");
        type(r, R.id.recomm_phone, PHONE);
        r.findViewById(R.id.regist_btn1).performClick();
        awaitFinished(r);
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());

        shadowOf(auth).receiveResult(request, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        // The login screen must fill in the registered phone from the result intent.
        assertEquals(phone, text(auth, R.id.account_edit));
        assertSignsIn(phone, "abc123");
    }

    @Test
    public void register_eachCheckRefusesWithItsMessage() throws Exception {
        // Built on its own, without the login screen, since only the refusal messages matter here.
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        r.findViewById(R.id.obtian_auth_code_btn).performClick();
        // An empty phone is refused first. Then PHONE, already registered, is refused by the
        // server, and the button keeps its first label and stays enabled because no countdown
        // began.
        awaitToast("请输入正确的手机号码");
        type(r, R.id.phone_num_edit1, PHONE);
        r.findViewById(R.id.obtian_auth_code_btn).performClick();
        awaitToast("该手机号已注册");
        assertTrue(r.findViewById(R.id.obtian_auth_code_btn).isEnabled());
        assertEquals("获取验证码", text(r, R.id.obtian_auth_code_btn));

        // Each row makes one change, taps register and expects the next refusal, so the rows pin
        // the order of checks. The protocol box comes before the phone format, then the code, both
        // passwords, their match, the referrer's phone, the referrer's existence and finally the
        // code itself. A null value means tick the checkbox with that id instead of typing.
        Object[][] steps = {
                {R.id.phone_num_edit1, "12800000000", "未同意用户协议的用户不可注册！"},
                {R.id.user_protocol_cb, null, "手机号码格式不正确"},
                {R.id.phone_num_edit1, "13700000006", "验证码不可为空！"},
                {R.id.auth_code_edit1, "000000", "密码不可为空！"},
                {R.id.password_edit1, "abc123", "确认密码不可为空！"},
                {R.id.password_edit2, "abc124", "两次密码输入不一致！"},
                {R.id.password_edit2, "abc123", "推广人手机号不可为空"},
                {R.id.recomm_phone, "13700000009", "推广人不存在"},
                {R.id.recomm_phone, PHONE, "验证码错误"}};
        for (Object[] step : steps) {
            if (step[1] == null) {
                ((CheckBox) r.findViewById((Integer) step[0])).setChecked(true);
            } else {
                type(r, (Integer) step[0], (String) step[1]);
            }
            r.findViewById(R.id.regist_btn1).performClick();
            awaitToast((String) step[2]);
        }
        // No step reached success, so the screen is still open.
        assertFalse(r.isFinishing());

        goOffline(); // the code request fails: the button can be pressed again
        r.findViewById(R.id.obtian_auth_code_btn).performClick();
        // After the failed request the label returns to its first text instead of counting down.
        awaitText(r, R.id.obtian_auth_code_btn, "获取验证码");
        assertTrue(r.findViewById(R.id.obtian_auth_code_btn).isEnabled());
    }

    @Test
    public void forgottenPassword_resetThenSignInWithNewOne() throws Exception {
        AuthenticatorActivity auth = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        auth.findViewById(R.id.forget_password_tv).performClick();
        PhoneActiviy p = open(PhoneActiviy.class, shadowOf(auth).getNextStartedActivity());
        type(p, R.id.forget_phone_edit, "13700000007");
        p.findViewById(R.id.forget_auth_code_btn).performClick();
        // An unregistered number is refused and leaves the code button usable.
        awaitToast("该手机号未注册");
        assertTrue(p.findViewById(R.id.forget_auth_code_btn).isEnabled());

        type(p, R.id.forget_phone_edit, PHONE);
        p.findViewById(R.id.forget_auth_code_btn).performClick();
        awaitText(p, R.id.forget_auth_code_btn, "重发验证码(60)");
        type(p, R.id.forget_password_edit, "654321");
        type(p, R.id.forget_confirm_password_edit, "654320");
        // The submit checks are met one at a time: an empty code, then mismatched passwords, then
        // a wrong code. Only the code sentCode gives for PHONE lets the screen finish.
        p.findViewById(R.id.forget_submit_btn).performClick();
        awaitToast("验证码不可为空！");
        type(p, R.id.forget_auth_code_edit, "x");
        p.findViewById(R.id.forget_submit_btn).performClick();
        awaitToast("两次密码输入不一致！");
        type(p, R.id.forget_confirm_password_edit, "654321");
        p.findViewById(R.id.forget_submit_btn).performClick();
        awaitToast("验证码错误");
        type(p, R.id.forget_auth_code_edit, StubServer.sentCode(PHONE));
        p.findViewById(R.id.forget_submit_btn).performClick();
        awaitFinished(p);
        // The old password no longer matters; the new one must sign in.
        assertSignsIn(PHONE, "654321");
    }

    @Test
    public void changePassword_wrongOldRefused_newOneSignsIn() throws Exception {
        // The change screen acts on a signed-in account, so signIn runs first.
        signIn();
        ModifyPasswordActivity m = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(m, R.id.old_pass_edit, "111111");
        type(m, R.id.new_pass_edit, "abcdef");
        type(m, R.id.confirm_pass_edit, "abcdeg");
        m.findViewById(R.id.submit_btn).performClick();
        // The new passwords must match before the old one is checked, and a wrong old password
        // leaves the screen open; only success finishes it.
        awaitToast("两次密码输入不一致！！！");
        type(m, R.id.confirm_pass_edit, "abcdef");
        m.findViewById(R.id.submit_btn).performClick();
        awaitToast("原密码错误");
        assertFalse(m.isFinishing());
        type(m, R.id.old_pass_edit, PASSWORD);
        m.findViewById(R.id.submit_btn).performClick();
        awaitToast("修改密码成功！");
        assertTrue(m.isFinishing());
        assertSignsIn(PHONE, "abcdef");
    }

    @Test
    public void moreTab_rowsOpenTheirScreens_aboutUsShowsNameAndText() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab switch commits a fragment transaction; running pending ones makes the more tab's
        // rows findable at once.
        main.findViewById(R.id.rb_more).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // Drops intents started during setup, so each getNextStartedActivity below returns the one
        // from the row just tapped.
        shadowOf(main).clearNextStartedActivities();
        // rows and screens are parallel arrays: the i-th row must start the i-th activity.
        int[] rows = {R.id.more_myinfo, R.id.more_rate, R.id.more_password, R.id.more_about};
        Class<?>[] screens = {MyInfoActivity.class, MyRateActivity.class, ModifyPasswordActivity.class,
                AboutUsActivity.class};
        Intent started = null;
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // Only the last started intent, the about-us one, is opened to check its content.
        AboutUsActivity about = open(AboutUsActivity.class, started);
        assertEquals("关于我们", about.getTitle().toString());
        assertEquals(about.getString(R.string.app_name), text(about, R.id.about_name));
        assertTrue(text(about, R.id.guanyu_ziti).contains("收款"));
        assertTrue(text(about, R.id.guanyu_ziti1).contains("合作伙伴"));
    }

    @Test
    public void signOut_backToLoginAndUserFileGone() throws Exception {
        signIn();
        // signIn leaves this user file under the app's root directory, and signing out must delete
        // it.
        File userFile = new File(Constants.FILE_ROOT_DIR + "userinfo");
        assertTrue(userFile.exists());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_more).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.more_signout).performClick();
        assertEquals(AuthenticatorActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(userFile.exists());
    }
}
