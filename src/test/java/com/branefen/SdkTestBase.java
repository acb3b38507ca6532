/*
 * A Robolectric base for end-to-end SDK tests. Before each test it starts the local SdkBackend for
 * app 1001, clears the SDK's static state, grants READ_PHONE_STATE and builds a bare Activity as
 * the game; after each test the backend stops. Subclasses drive screens through find, type and
 * click, and start the activities the SDK requests with next. They wait for callbacks arriving
 * from HTTP threads with waitUntil and settle, which pump the main looper while they wait.
 */
package com.branefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.branefen.biz.control.PayActionControl;
import com.branefen.biz.control.SDKControl;
import com.branefen.biz.control.UserCenterControl;
import com.branefen.biz.control.UserRegLoginControl;
import com.branefen.callback.MemberLoginCallBack;
import com.branefen.core.SDKInstace;
import com.branefen.stub.SdkBackend;
import com.branefen.view.common.FloatingPanel;
import com.branefen.view.login.MemberLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the SDK as a game and a player would: a game activity calls SDKInstace, the player types
 * into the SDK's own views and clicks; the backend stand-in answers over HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkBackend backend;
    protected Application app;
    protected Activity game;
    /** What the game's callbacks received, in order. */
    protected final List<String> calls = new ArrayList<>();

    @Before
    public void startGame() throws Exception {
        backend = new SdkBackend(1001).start();
        // the SDK keeps its state in static fields: a game process starts with none of it
        SDKInstace.sEntity = null;
        SDKInstace.uEntity = null;
        SDKControl.LockLogin = true;
        UserRegLoginControl.Close();
        UserCenterControl.Close();
        PayActionControl.callBack = null;
        PayActionControl.pEntity = null;
        // Set by reflection, so the fields needn't be visible to tests.
        setStatic(FloatingPanel.class, "instance", null);
        setStatic(FloatingPanel.class, "ifShowFloating", false);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE); // as an install does
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs whatever worker threads have posted to the main looper, so callbacks
            // land before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Gives up after 15 s by failing the test. The loop sleeps 10 ms between checks so
            // worker threads can progress.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the HTTP calls under way finish and their callbacks run. */
    protected void settle() {
        int before;
        do {
            // Waits 300 ms while pumping the looper, and repeats if new requests arrived
            // meanwhile. For example, 3 requests before and 4 after loops again, while 4 and 4
            // ends.
            before = backend.requests.size();
            long end = System.currentTimeMillis() + 300;
            waitUntil(() -> System.currentTimeMillis() > end);
        } while (backend.requests.size() != before);
    }

    protected void initSdk() {
        SDKInstace.SDKInitialize(game);
        // Init unlocks login when it finishes; settle then lets any follow-up requests complete.
        waitUntil(() -> !SDKControl.LockLogin);
        settle();
    }

    /**
     * Records each callback as text so tests can compare order and arguments, for example "Success
     * 5 alice".
     */
    protected final MemberLoginCallBack loginCallBack = new MemberLoginCallBack() {
        @Override
        public void Success(long UserID, String UserName) {
            calls.add("Success " + UserID + " " + UserName);
        }

        @Override
        public void Fail(String msg) {
            calls.add("Fail " + msg);
        }

        @Override
        public void Canel() {
            calls.add("Canel");
        }
    };

    /** Initialises the SDK and logs in on the login screen, making the account if the backend lacks it. */
    protected SdkBackend.User loginAs(String name, String password) {
        // An existing backend account is reused without changing its password, so the password
        // typed must match the one it already has.
        SdkBackend.User user = backend.user(name) != null ? backend.user(name) : backend.addUser(name, password);
        calls.clear();
        initSdk();
        SDKInstace.MemberRegLoginPanel(loginCallBack, false);
        MemberLogin login = next(MemberLogin.class);
        type(login, "请输入账号/手机号", name);
        type(login, "请输入密码", password);
        click(login, "登录");
        // Returns once any login callback fires, success or not; the returned user is the
        // backend's record.
        waitUntil(() -> !calls.isEmpty());
        return user;
    }

    /** Starts the activity that the SDK asked for last, as the system would. */
    protected <T extends Activity> T next(Class<T> cls) {
        // Removes the intent it returns, so a second call sees a different one or null. It fails
        // unless an intent exists and targets cls.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static View find(View root, String textOrHint) {
        if (root instanceof TextView) {
            TextView text = (TextView) root;
            // Matches text or hint exactly, so EditTexts can be found by their hint. The search is
            // depth-first, and the first match in child order wins.
            if (textOrHint.contentEquals(text.getText()) || (text.getHint() != null && textOrHint.contentEquals(text.getHint()))) {
                return root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), textOrHint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of that class under root. */
    protected static <T extends View> T first(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        // Uses the same depth-first order as find; a root that is not a group and isn't cls ends
        // the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static View find(Activity activity, String textOrHint) {
        View found = find(activity.getWindow().getDecorView(), textOrHint);
        // Fails with the text searched for rather than returning null.
        assertNotNull("no view " + textOrHint, found);
        return found;
    }

    protected static void type(Activity activity, String hint, String text) {
        ((EditText) find(activity, hint)).setText(text);
    }

    protected static void click(Activity activity, String text) {
        find(activity, text).performClick();
    }

    protected static AlertDialog dialog() {
        // The most recent alert dialog Robolectric saw, or null if none; it may already be
        // dismissed.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String dialogMessage() {
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    protected static void confirmDialog() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so anything the button posted runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
