/*
 * Tests FindEditPassword, opened from a row of MemberCenter after logging in, by typing into its
 * fields, clicking, and checking the toasts, dialogs and the password the backend then holds. Each
 * test starts with open, which gives player01 a phone, a question type and the answer 张三 before
 * logging in, so the reset steps later find that data on the backend. Passwords are compared as
 * SdkBackend.md5 hashes: addUser stores the hash, and the update pages store the PWD parameter as
 * sent. A match therefore shows the SDK sent the new password hashed the same way.
 */
package com.branefen.view.membercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.branefen.SdkTestBase;
import com.branefen.core.DBUtilImpl;
import com.branefen.core.SDKInstace;
import com.branefen.stub.SdkBackend;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Changing the password, and resetting it by SMS or by the security question. */
public class FindEditPasswordTest extends SdkTestBase {
    /**
     * Holds the user loginAs returned; the tests read its PassWord after each change to see what
     * the backend now holds.
     */
    private SdkBackend.User user;

    /** Logs in, opens the member centre and the row "修改密码" (612) or "找回密码" (615). */
    private FindEditPassword open(int row, String mobile, String quesType) {
        backend.addUser("player01", "pass1234");
        // Mobile and QuesType come from the caller, and an empty string means none is bound:
        // UpdatePwdBySecret.ashx refuses every answer when QuesType is empty.
        backend.user("player01").Mobile = mobile;
        backend.user("player01").QuesType = quesType;
        // UpdatePwdBySecret.ashx compares this answer with equals, so 李四 fails and 张三 passes in
        // the question test.
        backend.user("player01").Answer = "张三";
        user = loginAs("player01", "pass1234");
        SDKInstace.MemberCenterPanel(null);
        MemberCenter center = next(MemberCenter.class);
        center.findViewById(row).performClick();
        return next(FindEditPassword.class);
    }

    private static void fill(FindEditPassword page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * Finds the clickable span whose text starts with word and fires its onClick with the hint as
     * the view, as a tap on that part of the text would. The hint must hold a Spanned, or the cast
     * throws.
     */
    private static void clickLink(TextView hint, String word) {
        Spanned text = (Spanned) hint.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // The substring starts at the span's start, so word only has to match the beginning of
            // the linked text; the first span that matches wins.
            if (text.toString().substring(text.getSpanStart(span)).startsWith(word)) {
                span.onClick(hint);
                return;
            }
        }
        // Fails the test when no span starts with word, instead of passing without a click.
        throw new AssertionError("no link " + word);
    }

    /**
     * Fills old, new and repeated password, then presses 314. Checks the page makes itself end in
     * a toast; a wrong old password only shows as a dialog after the backend answers.
     */
    private void changePassword(FindEditPassword page, String old, String fresh, String again) {
        fill(page, 303, old);
        fill(page, 309, fresh);
        fill(page, 312, again);
        page.findViewById(314).performClick();
    }

    @Test
    public void changedPasswordIsTheOneThatLogsInAfterwards() {
        FindEditPassword page = open(612, "", "");
        changePassword(page, "pass1234", "newpass99", "newpass99");
        // The dialog comes only after UpdatePwd.ashx has answered 1 on a server thread, so the
        // test waits instead of asserting at once.
        waitUntil(() -> "恭喜您,修改密码操作成功!".equals(dialogMessage()));
        confirmDialog();

        assertTrue(page.isFinishing());
        assertEquals(SdkBackend.md5("newpass99"), user.PassWord);
        // The account saved on the device through DBUtilImpl must carry the same hash as the
        // backend's.
        assertEquals(user.PassWord, new DBUtilImpl(app).SelectUserInfoForName("player01").PassWord);
    }

    @Test
    public void changeRefusesAWrongOldPasswordAndBadNewOnes() {
        FindEditPassword page = open(612, "", "");
        // The mismatch is caught before any request, so it shows as a toast and the backend keeps
        // pass1234.
        changePassword(page, "pass1234", "newpass99", "newpass98");
        assertEquals("两次密码不一样！", toast());
        // "new" has 3 characters, below the 6 to 18 that the toast names.
        changePassword(page, "pass1234", "new", "new");
        assertEquals("新密码长度为6-18位！", toast());
        // Only this case reaches UpdatePwd.ashx: OPWD differs from the stored hash of pass1234, so
        // the backend answers -1|当前密码错误 and the dialog shows the text after the bar.
        changePassword(page, "wrong123", "newpass99", "newpass99");
        waitUntil(() -> "当前密码错误".equals(dialogMessage()));
        // Shows that none of the three attempts changed the password.
        assertEquals(SdkBackend.md5("pass1234"), user.PassWord);
    }

    @Test
    public void resetBySmsToTheBoundPhoneOrBindOneFirst() {
        FindEditPassword page = open(615, "13800138000", "");
        TextView hint = (TextView) page.findViewById(204);
        // With QuesType empty, the hint is only the service-centre text; the question test below
        // sees it change when the question fragment is shown.
        assertEquals("温馨提示:\n若无法为您找回密码，请移步客服中心，联系专属客服进行申诉找回密码。", hint.getText().toString());
        // The bound number is shown masked, keeping the first three and last four digits:
        // 13800138000 becomes 138****8000.
        find(page, "138****8000");
        click(page, "发送验证码");
        // SendMsg.ashx puts the code into smsCodes before it answers, so the key shows the request
        // arrived; settle then lets the SDK handle the answer before the code is typed.
        waitUntil(() -> backend.smsCodes.containsKey("13800138000"));
        settle();
        // The code is read back from the backend because SendMsg draws it at random, as six
        // zero-padded digits.
        fill(page, 403, backend.smsCodes.get("13800138000"));
        fill(page, 409, "newpass99");
        fill(page, 412, "newpass99");
        page.findViewById(414).performClick();
        waitUntil(() -> "恭喜您,找回密码操作成功!".equals(dialogMessage()));
        assertEquals(SdkBackend.md5("newpass99"), user.PassWord);

        SDKInstace.uEntity.Mobile = ""; // a player with no bound phone is sent to bind one
        // A new page is built from an Intent carrying the pwd extra 2, so it starts after the
        // phone was emptied instead of reusing the old page.
        page = Robolectric.buildActivity(FindEditPassword.class, new Intent(app, FindEditPassword.class).putExtra("pwd", 2)).setup().get();
        click(page, "立即绑定");
        // Clicking only starts AccountSafeWay, so the test checks the class of the started Intent,
        // not a running activity.
        assertEquals(AccountSafeWay.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hintLinksToTheQuestionResetAndTheServiceCentre() {
        FindEditPassword page = open(615, "13800138000", "1");
        TextView hint = (TextView) page.findViewById(204);
        // The 密保 link swaps in the fragment tagged findPwdByQuestionFragment; settle lets that
        // transaction run before the look-up.
        clickLink(hint, "密保");
        settle();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("findPwdByQuestionFragment"));
        find(page, "密保问题：您母亲的姓名是？");
        // The same hint view now offers the way back to SMS, so its text changes with the
        // fragment.
        assertTrue(hint.getText().toString().contains("您还可以选择短信找回密码"));

        // A wrong answer comes first: the backend compares QuestionID and Answer exactly and
        // answers -1|密保问题或答案不正确 without touching the password.
        fill(page, 403, "李四");
        fill(page, 409, "newpass99");
        fill(page, 412, "newpass99");
        page.findViewById(414).performClick();
        waitUntil(() -> "密保问题或答案不正确".equals(dialogMessage()));
        // Only the answer is retyped; the password fields keep newpass99 from the first try.
        fill(page, 403, "张三");
        page.findViewById(414).performClick();
        waitUntil(() -> "恭喜您,找回密码操作成功!".equals(dialogMessage()));
        assertEquals(SdkBackend.md5("newpass99"), user.PassWord);

        clickLink(hint, "客服");
        // getNextStartedActivity gives the Intent the service link started; Action 1 and the
        // finishing page are what the link must produce.
        Intent service = shadowOf(app).getNextStartedActivity();
        assertEquals(MemberCenter.class.getName(), service.getComponent().getClassName());
        assertEquals(1, service.getIntExtra("Action", 0));
        assertTrue(page.isFinishing());
    }
}
