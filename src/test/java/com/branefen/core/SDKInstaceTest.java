/*
 * Drives SDKInstace's post-login calls against the SdkBackend stub and checks both the requests
 * the backend received and the answers the game gets back. Every callback writes a line into the
 * shared calls list, so the tests count entries to know when an asynchronous answer has arrived.
 * Logging out ends in System.exit, which expectExit turns into an exception. assertLoggedOut then
 * checks what the logout must leave behind: the request, the offline user, the hidden floating
 * panel and the finishing game activity.
 */
package com.branefen.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.branefen.SdkTestBase;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.callback.MemberCenterCallBack;
import com.branefen.stub.SdkBackend;
import com.branefen.view.common.FloatingPanel;
import com.branefen.view.membercenter.MemberCenter;

import org.junit.Test;

import java.security.Permission;
import java.util.Map;

/** The game's calls after login: InGame, MemberLevelUp, and logging out. */
public class SDKInstaceTest extends SdkTestBase {

    /**
     * Records each answer as text in calls, so a test can see both that the answer arrived and
     * which path it took.
     */
    private final HttpDataCallBack answer = new HttpDataCallBack() {
        @Override
        public void HttpSuccess(String ReturnValue) {
            calls.add("answer " + ReturnValue);
        }

        @Override
        public void HttpFail(int ErrCode) {
            calls.add("fail " + ErrCode);
        }
    };

    @Test
    public void enterGameAndLevelUpReachTheBackendWithTheirValues() {
        SdkBackend.User user = loginAs("player01", "pass1234");
        SDKInstace.InGame("S1", "cp-7", 7, "勇者", answer);
        // The login itself puts the first entry into calls, so the InGame answer is the second
        // entry.
        waitUntil(() -> calls.size() == 2);
        Map<String, String> enter = SdkBackend.query(backend.requestsTo("EnterGame.ashx").get(0));
        assertEquals(String.valueOf(user.UserID), enter.get("PUserID"));
        assertEquals("cp-7", enter.get("CP_ServerID"));
        assertEquals("7", enter.get("RoleID"));
        // The role name reaches the backend's user record, not the EnterGame query that the lines
        // above read.
        assertEquals("勇者", user.RoleName);
        assertEquals("answer 1", calls.get(1));

        SDKInstace.MemberLevelUp("S1", "勇者", 12, answer);
        waitUntil(() -> calls.size() == 3);
        assertEquals(12, user.Level);
        assertEquals("answer 1", calls.get(2));
    }

    /** Runs what ends in System.exit and stops it there instead of ending the test's JVM. */
    private static void expectExit(Runnable action) {
        // The empty checkPermission allows everything else, so only the exit is stopped. checkExit
        // turns the exit into an exception that carries its status, and the catch below expects
        // status 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // Reaching this line means the action returned normally without calling System.exit.
            fail("the process did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager in finally keeps a failed assertion from leaving System.exit
            // blocked for the tests that run later.
            System.setSecurityManager(null);
        }
    }

    private void assertLoggedOut(SdkBackend.User user) {
        // The logout request is sent in the background, so this waits for it before settle lets
        // the remaining UI work finish.
        waitUntil(() -> !backend.requestsTo("Logout.ashx").isEmpty());
        settle();
        assertEquals(String.valueOf(user.UserID), SdkBackend.query(backend.requestsTo("Logout.ashx").get(0)).get("PUserID"));
        assertFalse(user.Online);
        assertFalse(FloatingPanel.getIfShowFloating());
        assertTrue(game.isFinishing());
    }

    @Test
    public void memberLogoutEndsTheSessionAndTheProcess() {
        SdkBackend.User user = loginAs("player01", "pass1234");
        expectExit(SDKInstace::MemberLogout);
        assertLoggedOut(user);
    }

    @Test
    public void logoutFromTheMemberCentreTellsTheGameWhoLeft() {
        SdkBackend.User user = loginAs("player01", "pass1234");
        SDKInstace.MemberCenterPanel(new MemberCenterCallBack() {
            @Override
            public void Logout(long UserID) {
                calls.add("Logout " + UserID);
            }
        });
        MemberCenter center = next(MemberCenter.class);
        settle();
        click(center, "退出登录");
        // Confirming the logout dialog ends in exit; by then the member-centre callback has
        // already received the id of the user who left.
        expectExit(SdkTestBase::confirmDialog);
        assertEquals("Logout " + user.UserID, calls.get(calls.size() - 1));
        assertTrue(center.isFinishing());
        assertLoggedOut(user);
    }
}
