/*
 * Checks password recovery by SMS, reached from the login screen's "忘记密码?" link. sendCode fills
 * the account and phone, asks for a code and reads back the code the stub backend recorded for
 * that phone. The first test finishes the reset and then proves that the old password is refused
 * and the new one logs in. The second test shows that a phone which is not bound, or a wrong code,
 * changes nothing on the backend.
 */
package com.branefen.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branefen.SdkTestBase;
import com.branefen.core.SDKInstace;
import com.branefen.stub.SdkBackend;

import org.junit.Test;

/** "忘记密码?": a player who is not logged in resets the password by SMS to the bound phone. */
public class FindPasswordTest extends SdkTestBase {

    private FindPassword open() {
        initSdk();
        SDKInstace.MemberRegLoginPanel(loginCallBack, false);
        click(next(MemberLogin.class), "忘记密码?");
        return next(FindPassword.class);
    }

    private String sendCode(FindPassword find, String account, String phone) {
        type(find, "请输入账号", account);
        type(find, "请输入账号绑定的手机号", phone);
        // The count taken before the click lets the wait see a new SendMsg request even when an
        // earlier one was already made on the same page.
        int sent = backend.requestsTo("SendMsg.ashx").size();
        click(find, "发送验证码");
        waitUntil(() -> backend.requestsTo("SendMsg.ashx").size() > sent);
        settle();
        // The code comes from the backend's own record, keyed by phone, just as the player would
        // receive it.
        return backend.smsCodes.get(phone);
    }

    @Test
    public void resetBySmsThenOnlyTheNewPasswordLogsIn() {
        SdkBackend.User user = backend.addUser("player01", "oldpass1");
        user.Mobile = "13800138000";
        FindPassword find = open();
        type(find, "请输入验证码", sendCode(find, "player01", "13800138000"));
        type(find, "请输入新密码", "newpass2");
        click(find, "完成");
        waitUntil(() -> "恭喜您,找回密码操作成功!".equals(dialogMessage()));
        confirmDialog();
        MemberLogin login = next(MemberLogin.class);

        type(login, "请输入账号/手机号", "player01");
        type(login, "请输入密码", "oldpass1");
        click(login, "登录");
        // The old password now gets the backend's wrong-password refusal, which shows the reset
        // replaced it.
        waitUntil(() -> "原因：用户密码错误!".equals(dialogMessage()));
        type(login, "请输入密码", "newpass2");
        click(login, "登录");
        waitUntil(() -> !calls.isEmpty());
        assertEquals("Success " + user.UserID + " " + user.Token, calls.get(0));
    }

    @Test
    public void refusesAPhoneThatIsNotBoundAndAWrongCode() {
        SdkBackend.User user = backend.addUser("player01", "oldpass1");
        user.Mobile = "13800138000";
        FindPassword find = open();
        sendCode(find, "player01", "13900139000");
        assertEquals("原因：该手机号不是此账号绑定的手机号", dialogMessage());

        String code = sendCode(find, "player01", "13800138000");
        // Picks a code that is certain to differ from the one sent, whatever that code is.
        type(find, "请输入验证码", code.equals("000000") ? "111111" : "000000");
        type(find, "请输入新密码", "newpass2");
        click(find, "完成");
        assertEquals("验证码校验失败", toast());
        // The wrong code is caught on the device: no UpdatePwd request is made, and the backend
        // still holds the hash of the old password.
        assertTrue(backend.requestsTo("UpdatePwd.ashx").isEmpty());
        assertEquals(SdkBackend.md5("oldpass1"), user.PassWord);
    }
}
