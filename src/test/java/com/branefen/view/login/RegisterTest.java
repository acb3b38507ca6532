/*
 * Checks the two ways to register from the login screen: quick registration with an account name
 * and password, and phone registration with an SMS code. fromLogin initialises the SDK, opens the
 * login screen and taps the named button, so each test starts on a fresh registration page. A
 * successful registration logs in straight away: the game gets its Success callback, and the
 * account is saved locally and on the stub backend. The refusal tests show that local checks,
 * backend refusals and a bad or expired code never create an account.
 */
package com.branefen.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branefen.SdkTestBase;
import com.branefen.core.DBUtilImpl;
import com.branefen.core.SDKInstace;
import com.branefen.stub.SdkBackend;
import com.branefen.view.common.FloatingPanel;

import org.junit.Test;

import java.lang.reflect.Field;

/** One-click and phone registration from the login screen. */
public class RegisterTest extends SdkTestBase {

    /**
     * Returns the activity the button opens, typed as the caller asks, after checking that the
     * login screen came first.
     */
    private <T extends android.app.Activity> T fromLogin(String button, Class<T> cls) {
        initSdk();
        SDKInstace.MemberRegLoginPanel(loginCallBack, false);
        click(next(MemberLogin.class), button);
        return next(cls);
    }

    @Test
    public void quickRegisterCreatesTheAccountAndLogsIn() {
        QuickRegister register = fromLogin("一键注册", QuickRegister.class);
        type(register, "请输入账号", "newbie_01");
        type(register, "请输入密码", "pass1234");
        click(register, "完成注册");
        waitUntil(() -> !calls.isEmpty());

        SdkBackend.User user = backend.user("newbie_01");
        assertEquals(SdkBackend.md5("pass1234"), user.PassWord);
        assertEquals("Success " + user.UserID + " " + user.Token, calls.get(0));
        assertEquals(user.UserID, new DBUtilImpl(app).SelectUserInfoForName("newbie_01").UserID);
        assertTrue(FloatingPanel.getIfShowFloating());
    }

    @Test
    public void quickRegisterRefusesBadInputAndATakenName() {
        backend.addUser("taken_01", "pass1234");
        QuickRegister register = fromLogin("一键注册", QuickRegister.class);
        type(register, "请输入账号", "ab");
        click(register, "完成注册");
        // Quick registration has its own account rule of 5 to 12 characters, which is narrower
        // than the login screen's rule.
        assertEquals("账号提示：5-12位字符,支持字母、数字及\"_\"组合。", toast());
        // The taken name passes the local check, so the next refusal comes from the short
        // password, and the backend is asked only after that.
        type(register, "请输入账号", "taken_01");
        type(register, "请输入密码", "123");
        click(register, "完成注册");
        assertEquals("密码提示：6-16位字符，建议由字母、数字和符号两种以上组合。", toast());

        type(register, "请输入密码", "pass1234");
        click(register, "完成注册");
        waitUntil(() -> "原因：用户名已存在!".equals(dialogMessage()));
        assertTrue(calls.isEmpty());
        // Only the account added before the test exists, so the refused name created nothing.
        assertEquals(1, backend.users.size());
    }

    @Test
    public void phoneRegisterLogsInWithThePhoneAsAccount() {
        MobileRegister register = fromLogin("手机注册", MobileRegister.class);
        // The touch lands outside every field, so nothing has focus when the typing starts.
        register.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0)); // a touch beside the form, nothing focused
        type(register, "请输入手机号", "13800138000");
        click(register, "发送验证码");
        // The code arrives in the background; settle lets the page finish its own handling before
        // the code is typed.
        waitUntil(() -> backend.smsCodes.containsKey("13800138000"));
        settle();
        type(register, "请输入验证码", backend.smsCodes.get("13800138000"));
        click(register, "完成注册");
        waitUntil(() -> !calls.isEmpty());

        SdkBackend.User user = backend.user("13800138000");
        assertEquals("Success " + user.UserID + " " + user.Token, calls.get(0));
        assertEquals("13800138000", SDKInstace.uEntity.UserName);
        assertEquals("13800138000", SDKInstace.uEntity.Mobile);
        // the password is the phone: the saved account logs in with it
        assertEquals(SdkBackend.md5("13800138000"), new DBUtilImpl(app).SelectUserInfoForName("13800138000").PassWord);
        assertEquals(user.PassWord, SdkBackend.md5("13800138000"));
    }

    @Test
    public void phoneRegisterRefusesABadPhoneATakenPhoneAndAWrongOrExpiredCode() throws Exception {
        backend.addUser("13900139000", "pass1234");
        MobileRegister register = fromLogin("手机注册", MobileRegister.class);
        // A ten-digit number is refused on the device before any request is made.
        type(register, "请输入手机号", "2380013800");
        click(register, "发送验证码");
        assertEquals("请填写正确的手机号码!", toast());

        type(register, "请输入手机号", "13900139000");
        click(register, "发送验证码");
        waitUntil(() -> "原因：该手机号已注册".equals(dialogMessage()));

        type(register, "请输入手机号", "13800138000");
        click(register, "发送验证码");
        waitUntil(() -> backend.smsCodes.containsKey("13800138000"));
        settle();
        String code = backend.smsCodes.get("13800138000");
        // Picks a code that is certain to differ from the one sent, whatever that code is.
        type(register, "请输入验证码", code.equals("000000") ? "111111" : "000000");
        click(register, "完成注册");
        assertEquals("验证码校验失败", toast());

        // Setting the page's private countdown to 0 makes it act as if the code has expired, so
        // the correct code is refused as well.
        Field seconds = MobileRegister.class.getDeclaredField("seconds");
        seconds.setAccessible(true);
        seconds.setInt(register, 0); // the 60 s countdown has run out
        type(register, "请输入验证码", code);
        click(register, "完成注册");
        assertEquals("验证码已超时,请重新发送!", toast());
        // Neither refusal reached the backend, and no user was logged in.
        assertTrue(backend.requestsTo("Register.ashx").isEmpty());
        assertNull(SDKInstace.uEntity);
    }
}
