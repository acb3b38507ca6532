/*
 * Checks two member-centre pages. ImportInfo sends personal details, and AccountSafeWay binds a
 * phone and a security question. fromCentre logs in, keeps the logged-in backend user in the user
 * field, opens the member centre and taps a row, so tests can compare the page's effect with that
 * record. The details tests check that local checks run before the backend is asked. They also
 * check that a refusal or a failed request leaves SDKInstace.uEntity as it was. The binding tests
 * reopen AccountSafeWay from an Intent to check that it rebuilds its summary from what is already
 * bound.
 */
package com.branefen.view.membercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.branefen.SdkTestBase;
import com.branefen.core.SDKInstace;
import com.branefen.stub.SdkBackend;

import org.junit.Test;
import org.robolectric.Robolectric;

/** ImportInfo (personal details) and AccountSafeWay (bound phone and security question). */
public class AccountInfoTest extends SdkTestBase {
    /**
     * Set by fromCentre; stays null in a test that does not call it.
     */
    private SdkBackend.User user;

    /** Logs in, opens the member centre and taps one of its rows. */
    private <T extends android.app.Activity> T fromCentre(int row, Class<T> cls) {
        user = loginAs("player01", "pass1234");
        // No callback is passed, because these tests only open pages and do not log out.
        SDKInstace.MemberCenterPanel(null);
        next(MemberCenter.class).findViewById(row).performClick();
        return next(cls);
    }

    private void fillDetails(ImportInfo page, String qq, String email, String name, String idCard) {
        type(page, "请输入QQ号码", qq);
        type(page, "请输入电子邮箱", email);
        type(page, "请输入姓名", name);
        type(page, "请输入身份证号码", idCard);
        click(page, "确认提交");
    }

    @Test
    public void detailsAreSavedOnTheBackend() {
        ImportInfo page = fromCentre(621, ImportInfo.class);
        fillDetails(page, "123456789", "player01@163.com", "张三", "11010519491231002X");
        waitUntil(() -> "恭喜您,完善资料操作成功!".equals(dialogMessage()));
        assertEquals("123456789", user.QQ);
        assertEquals("player01@163.com", user.Email);
        assertEquals("张三", user.RealName);
        assertEquals("11010519491231002X", user.IDNum);
        confirmDialog();
        assertEquals(MemberCenter.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedOrFailedDetailsKeepWhatWasBound() {
        // player01 already has this QQ, and player02 already holds the ID card number that is
        // submitted next.
        backend.addUser("player01", "pass1234").QQ = "123456789";
        backend.addUser("player02", "pass5678").IDNum = "11010519491231002X";
        ImportInfo page = fromCentre(621, ImportInfo.class);
        fillDetails(page, "123456789", "player01@163.com", "张三", "11010519491231002X");
        waitUntil(() -> "该身份证号已被其他账号使用".equals(dialogMessage()));
        // The ID card refusal keeps the QQ that was already bound and does not store the number.
        assertEquals("123456789", SDKInstace.uEntity.QQ);
        assertEquals("", SDKInstace.uEntity.IDNum);

        // With the backend down, even an unused ID card number is not stored, and the email stays
        // empty.
        backend.Down = true;
        fillDetails(page, "123456789", "player01@163.com", "张三", "110105194912310021");
        waitUntil(() -> "服务器繁忙,请稍后再试!(错误码:503)".equals(dialogMessage()));
        assertEquals("123456789", SDKInstace.uEntity.QQ);
        assertEquals("", SDKInstace.uEntity.Email);
        assertEquals("", SDKInstace.uEntity.IDNum);
    }

    @Test
    public void detailsAreCheckedBeforeTheyAreSent() {
        ImportInfo page = fromCentre(621, ImportInfo.class);
        // A QQ number starting with 0, a Latin name and a ten-character ID number are each refused
        // by a toast.
        fillDetails(page, "0123", "player01@163.com", "张三", "11010519491231002X");
        assertEquals("请输入正确QQ号码！", toast());
        fillDetails(page, "123456789", "player01@", "张三", "11010519491231002X");
        assertEquals("请输入正确的邮箱！", toast());
        fillDetails(page, "123456789", "player01@163.com", "Zhang", "11010519491231002X");
        assertEquals("请输入正确姓名信息！", toast());
        fillDetails(page, "123456789", "player01@163.com", "张三", "1101051949");
        assertEquals("请输入正确身份证号码信息！", toast());
        // None of the bad inputs reached the backend.
        assertTrue(backend.requestsTo("UpdateInfo.ashx").isEmpty());
    }

    private String smsCode(AccountSafeWay page, String phone) {
        type(page, "请输入要绑定的手机号", phone);
        // The count taken before the click lets the wait see a new SendMsg request even when an
        // earlier one was already made on the same page.
        int sent = backend.requestsTo("SendMsg.ashx").size();
        click(page, "获取验证码");
        waitUntil(() -> backend.requestsTo("SendMsg.ashx").size() > sent);
        settle();
        return backend.smsCodes.get(phone);
    }

    private AccountSafeWay reopen() {
        // Recreating the activity right after setup gives a page that has to rebuild itself from
        // the current account.
        return Robolectric.buildActivity(AccountSafeWay.class, new Intent(app, AccountSafeWay.class)).setup().recreate().get(); // as after a rotation
    }

    @Test
    public void bindPhoneThenQuestionThenTheSummaryShowsBoth() {
        AccountSafeWay page = fromCentre(618, AccountSafeWay.class);
        type(page, "请输入短信验证码", smsCode(page, "13800138000"));
        type(page, "验证当前登录密码", "pass1234");
        click(page, "立即绑定");
        waitUntil(() -> "恭喜您,绑定手机操作成功!".equals(dialogMessage()));
        assertEquals("13800138000", user.Mobile);

        page = reopen();
        page.findViewById(424).performClick(); // the question list
        ListView questions = (ListView) ((android.view.ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0);
        // The list offers six questions; tapping position 2 is stored on the backend as QuesType
        // "3".
        assertEquals(6, questions.getAdapter().getCount());
        shadowOf(questions).performItemClick(2);
        ((EditText) page.findViewById(409)).setText("北京");
        ((EditText) page.findViewById(412)).setText("pass1234");
        click(page, "设置完成");
        waitUntil(() -> "恭喜您,设置密保操作成功!".equals(dialogMessage()));
        assertEquals("3", user.QuesType);
        assertEquals("北京", user.Answer);

        page = reopen();
        // The summary masks the middle four digits of the bound phone and names the chosen
        // question.
        find(page, "已绑定手机号码： 138****8000");
        find(page, "已绑定密保问题： 您配偶的姓名是？");
    }

    @Test
    public void bindPhoneRefusesATakenPhoneAWrongCodeAndAWrongPassword() {
        backend.addUser("player02", "pass5678").Mobile = "13900139000";
        AccountSafeWay page = fromCentre(618, AccountSafeWay.class);
        // A phone already bound to player02 is refused when the code is requested, before any code
        // is sent.
        smsCode(page, "13900139000");
        assertEquals("原因：该手机号已被其他账号使用", dialogMessage());

        String code = smsCode(page, "13800138000");
        type(page, "请输入短信验证码", code.equals("000000") ? "111111" : "000000");
        type(page, "验证当前登录密码", "pass1234");
        click(page, "立即绑定");
        // The wrong code and the wrong password are each refused by a toast on the device.
        assertEquals("验证码校验失败!", toast());
        type(page, "请输入短信验证码", code);
        type(page, "验证当前登录密码", "wrong123");
        click(page, "立即绑定");
        assertEquals("密码输入错误!", toast());
        // No UpdatePhone request was sent, so the user still has no bound phone.
        assertTrue(backend.requestsTo("UpdatePhone.ashx").isEmpty());
        assertEquals("", user.Mobile);
    }
}
