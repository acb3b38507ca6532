/*
 * Checks the floating panel that a login puts on the game's window. The panel is found among the
 * window manager's views by its two buttons. One test taps the logo to open the popup menu,
 * follows a menu item into the member centre and hides the panel. The other sends raw touch events
 * to drag the logo and watches it roll back to the nearer screen edge. Each lookup reads the panel
 * again, so x() always sees the current window layout.
 */
package com.branefen.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.view.animation.RotateAnimation;

import com.branefen.SdkTestBase;
import com.branefen.view.membercenter.MemberCenter;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating panel shown after login: its menu, hiding it and dragging it. */
public class FloatingPanelTest extends SdkTestBase {

    /** The panel's window: the one holding the logo button (id 100) and the side button (id 200). */
    private View panel() {
        // Robolectric's shadow exposes every view added to the game's window manager; the first
        // one holding both ids is taken as the panel, and null is returned if none holds both.
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        for (View view : windows.getViews()) {
            if (view.findViewById(100) != null && view.findViewById(200) != null) {
                return view;
            }
        }
        return null;
    }

    private int x() {
        return ((WindowManager.LayoutParams) panel().getLayoutParams()).x;
    }

    @Test
    public void menuOpensTheMemberCentreOnItsTab() {
        loginAs("player01", "pass1234");
        panel().findViewById(100).performClick();
        // The logo tap shows the menu as a popup window, so its items are reached through the
        // popup's content view.
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();

        menu.findViewById(103).performClick();
        Intent gift = shadowOf(app).getNextStartedActivity();
        assertEquals(MemberCenter.class.getName(), gift.getComponent().getClassName());
        // The Action extra of 2 is what tells the member centre which tab to open for this menu
        // item.
        assertEquals(2, gift.getIntExtra("Action", 0));

        menu.findViewById(105).performClick(); // hide: only the side button stays, at an edge
        assertEquals(View.GONE, panel().findViewById(100).getVisibility());
        assertEquals(View.VISIBLE, panel().findViewById(200).getVisibility());
        int width = game.getWindowManager().getDefaultDisplay().getWidth();
        // A hidden panel sits against either edge, so both 0 and the full display width are
        // accepted.
        assertTrue(x() == 0 || x() == width);
    }

    @Test
    public void draggedPanelRollsToTheNearerEdge() {
        loginAs("player01", "pass1234");
        View button = panel().findViewById(100);
        int width = game.getWindowManager().getDefaultDisplay().getWidth();
        long t = SystemClock.uptimeMillis();
        // The press starts 10 pixels from the right edge; the move then drags it to a third of the
        // width.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width - 10, 300, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, width / 3, 300, 0));
        // While the finger moves, the panel follows it, so x is already left of the middle before
        // the release.
        assertTrue(x() < width / 2);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, width / 3, 300, 0));
        assertNotNull(button.getAnimation()); // res/anim/scrollanimleft, loaded by name
        assertTrue(button.getAnimation() instanceof RotateAnimation);

        // The roll ends at x 0 because a third of the width is nearer the left edge, and the
        // animation is cleared once it has finished.
        waitUntil(() -> x() == 0);
        assertNull(button.getAnimation());
    }
}
