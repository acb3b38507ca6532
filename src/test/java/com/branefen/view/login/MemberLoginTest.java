/*
 * Checks the login screen through the stub backend and the local account store. Tests that need
 * saved accounts or backend users set them up before initSdk, and open the screen only after that.
 * A login that succeeds gives a Success callback carrying the user id and token, saves the account
 * lower-cased with its password hash, and shows the floating panel. Local checks refuse bad input
 * with a toast before any request is sent. Backend refusals show their reason in a dialog. An
 * unreachable backend reports Fail 9999 to the game and shows its error code to the player.
 */
package com.branefen.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.branefen.SdkTestBase;
import com.branefen.core.DBUtilImpl;
import com.branefen.core.SDKInstace;
import com.branefen.entity.UserInfoEntity;
import com.branefen.stub.SdkBackend;
import com.branefen.view.common.FloatingPanel;

import org.junit.Test;

/** The login screen: saved accounts, login, its checks and the backend's refusals. */
public class MemberLoginTest extends SdkTestBase {

    private MemberLogin openLogin() {
        SDKInstace.MemberRegLoginPanel(loginCallBack, false);
        return next(MemberLogin.class);
    }

    private void login(MemberLogin login, String name, String password) {
        type(login, "请输入账号/手机号", name);
        type(login, "请输入密码", password);
        click(login, "登录");
    }

    @Test
    public void loginCallsBackSavesTheAccountAndShowsTheFloatingPanel() {
        SdkBackend.User user = loginAs("Hero_01", "pass1234");

        assertEquals("Success " + user.UserID + " " + user.Token, calls.get(0));
        // The password leaves the device as its md5 hash, never in plain text.
        assertEquals(SdkBackend.md5("pass1234"), SdkBackend.query(backend.requestsTo("SDKLogin.ashx").get(0)).get("PPassword"));
        UserInfoEntity saved = new DBUtilImpl(app).GetLastLoginUser();
        // Hero_01 was typed, but hero_01 is what was saved.
        assertEquals("hero_01", saved.UserName);
        assertEquals(SdkBackend.md5("pass1234"), saved.PassWord);
        assertTrue(FloatingPanel.getIfShowFloating());
    }

    @Test
    public void savedAccountsFillTheFormSendTheStoredPasswordAndCanBeDeleted() {
        backend.addUser("first01", "pass1111");
        SdkBackend.User second = backend.addUser("second02", "pass2222");
        DBUtilImpl db = new DBUtilImpl(app);
        db.InsertUser(new UserInfoEntity(backend.user("first01").UserID, "first01", SdkBackend.md5("pass1111"), "", "1000", true));
        db.InsertUser(new UserInfoEntity(second.UserID, "second02", SdkBackend.md5("pass2222"), "", "2000", true));
        initSdk();

        MemberLogin login = openLogin();
        // The form starts with the account whose login date is later: 2000 beats 1000.
        assertEquals("second02", ((EditText) find(login, "请输入账号/手机号")).getText().toString());
        // The password field shows a fixed mask rather than the stored hash; the login further
        // down still sends the stored hash.
        assertEquals("######", ((EditText) find(login, "请输入密码")).getText().toString());

        // the drop-down lists both; delete "first01" from it
        login.findViewById(105).performClick();
        PopupWindow dropDown = shadowOf(app).getLatestPopupWindow();
        ListView list = (ListView) ((android.view.ViewGroup) dropDown.getContentView()).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is built first and then handed back as the recycled view for row 1, so the check
        // below proves that a reused row is filled with the new account.
        android.view.View recycled = list.getAdapter().getView(0, null, list); // the list hands a scrolled-off row back
        android.view.ViewGroup row = (android.view.ViewGroup) ((android.view.ViewGroup) list.getAdapter().getView(1, recycled, list)).getChildAt(0);
        assertEquals("first01", ((android.widget.TextView) row.getChildAt(0)).getText().toString());
        // The row's second child is its delete button; it asks for confirmation with a dialog that
        // names the account.
        row.getChildAt(1).performClick();
        assertTrue(dialogMessage().contains("first01"));
        confirmDialog();
        assertNull(db.SelectUserInfoForName("first01"));
        assertEquals(1, db.SelectAll().size());

        click(login, "登录");
        waitUntil(() -> !calls.isEmpty());
        assertEquals("Success " + second.UserID + " " + second.Token, calls.get(0));
        assertEquals(SdkBackend.md5("pass2222"), SdkBackend.query(backend.requestsTo("SDKLogin.ashx").get(0)).get("PPassword"));
    }

    @Test
    public void anEmailAddressLogsInAsItsAccount() {
        SdkBackend.User user = backend.addUser("player01", "pass1234");
        user.Email = "player01@163.com";
        initSdk();
        MemberLogin login = openLogin();
        // The touch lands outside every field, so nothing has focus when the typing starts.
        login.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0)); // a touch beside the form, nothing focused

        login(login, "player01@163.com", "pass1234");
        waitUntil(() -> !calls.isEmpty());
        assertEquals("Success " + user.UserID + " " + user.Token, calls.get(0));
    }

    @Test
    public void checksTheFormAndShowsWhyTheBackendRefused() {
        backend.addUser("player01", "pass1234");
        initSdk();
        MemberLogin login = openLogin();

        // Two characters fail the account rule of 6 to 16 characters or an email address; the
        // empty password is caught next, and neither check sends anything.
        login(login, "ab", "pass1234");
        assertEquals("账号提示：6-16位字符,支持字母、数字及\"_\"组合或EMail地址。", toast());
        login(login, "player01", "");
        assertEquals("请填密码!", toast());
        assertTrue(backend.requestsTo("SDKLogin.ashx").isEmpty());

        login(login, "nobody01", "pass1234");
        waitUntil(() -> "原因：注册信息不存在!".equals(dialogMessage()));
        login(login, "player01", "wrong999");
        waitUntil(() -> "原因：用户密码错误!".equals(dialogMessage()));
        assertTrue(calls.isEmpty());
        // After the refusals no user is kept in SDKInstace.
        assertNull(SDKInstace.uEntity);

        // With the backend down, the game is told 9999 while the player sees the 503 status in the
        // dialog.
        backend.Down = true;
        login(login, "player01", "pass1234");
        waitUntil(() -> !calls.isEmpty());
        assertEquals("Fail 9999", calls.get(0));
        assertEquals("服务器繁忙,请稍后再试!(错误码:503)", dialogMessage());
    }
}
