/*
 * Checks the fast-login dialog that MemberRegLoginPanel opens when it is asked for it and an
 * account is saved. savedAccount adds the user to the stub backend, stores the same account in
 * DBUtilImpl, initialises the SDK and opens the dialog, in that order, so the saved row exists
 * before the SDK reads it. If the countdown is left to run, the saved account logs in. Choosing to
 * switch account cancels that login and opens the login screen instead.
 */
package com.branefen.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branefen.SdkTestBase;
import com.branefen.core.DBUtilImpl;
import com.branefen.core.SDKInstace;
import com.branefen.entity.UserInfoEntity;
import com.branefen.stub.SdkBackend;
import com.branefen.view.common.FloatingPanel;

import org.junit.Test;

/** The fast login with the last saved account, and switching to another account. */
public class FastLoginTest extends SdkTestBase {

    private SdkBackend.User savedAccount() {
        SdkBackend.User user = backend.addUser("player01", "pass1234");
        // The row stores the backend's password hash, so the fast login sends exactly what the
        // backend holds.
        new DBUtilImpl(app).InsertUser(new UserInfoEntity(user.UserID, "player01", user.PassWord, "", "1000", true));
        initSdk();
        SDKInstace.MemberRegLoginPanel(loginCallBack, true);
        assertTrue(FastLogin.dialog.isShowing());
        return user;
    }

    @Test
    public void logsInWithTheLastAccountAfterItsCountdown() {
        SdkBackend.User user = savedAccount();
        // Nothing is tapped here: the login comes from the dialog's own countdown, so the test
        // only waits for the callback.
        waitUntil(() -> !calls.isEmpty());

        assertEquals("Success " + user.UserID + " " + user.Token, calls.get(0));
        assertFalse(FastLogin.dialog.isShowing());
        assertTrue(FloatingPanel.getIfShowFloating());
    }

    @Test
    public void switchAccountOpensTheLoginScreenInstead() {
        savedAccount();
        FastLogin.dialog.findViewById(1408).performClick();
        next(MemberLogin.class);

        // Waiting past the countdown shows that switching account stopped it; otherwise an
        // SDKLogin request and a callback would appear.
        long end = System.currentTimeMillis() + 4000; // longer than the countdown
        waitUntil(() -> System.currentTimeMillis() > end);
        assertTrue(backend.requestsTo("SDKLogin.ashx").isEmpty());
        assertTrue(calls.isEmpty());
    }
}
