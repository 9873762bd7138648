/*
 * Checks the floating debug ball's touch handling and DisplayUtil on a 320x480 dp screen at xhdpi,
 * which is 640x960 px with density 2. Drags move the window's x and y, and release snaps the ball
 * to the nearer side. A touch without movement calls the menu listener instead.
 */
package c.d.b.floating;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.base.core.net.LocalServer;
import debugger.DebugFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-xhdpi")
public class FloatingDebugViewTest {
    private View touch;

    /**
     * Sends one touch event to the ball's root view and returns its window layout params, which
     * hold the position.
     */
    private WindowManager.LayoutParams touch(int action, int x, int y) {
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        return (WindowManager.LayoutParams) touch.getLayoutParams();
    }

    @Test
    public void dragFollowsTheFingerReleaseSnapsToTheNearerEdgeAndTapOpensTheMenu() throws Exception {
        DebugFixture.reset();
        DebugFixture.startGame();
        FloatingDebugView ball = FloatingDebugView.getInstance();
        int[] taps = {0};
        ball.setMenuClickListener(() -> taps[0]++);
        ball.showMenuDelayed();
        LocalServer.advance(3000);
        touch = ball.getContentView().getRootView();

        touch(MotionEvent.ACTION_DOWN, 300, 400);
        // Here the window sits 60 px left of and above the finger, and y is clamped between 0 and
        // 840.
        WindowManager.LayoutParams at = touch(MotionEvent.ACTION_MOVE, 300, 400);
        assertEquals("240,340", at.x + "," + at.y);
        at = touch(MotionEvent.ACTION_MOVE, 300, 30);
        assertEquals("240,0", at.x + "," + at.y);
        at = touch(MotionEvent.ACTION_MOVE, 300, 940);
        assertEquals("240,840", at.x + "," + at.y);
        Thread.sleep(200);
        // Released at x 300, left of the 320 px middle, the ball snaps to x 0, and the drag does
        // not count as a tap.
        at = touch(MotionEvent.ACTION_UP, 300, 400);
        assertEquals("0,340,0", at.x + "," + at.y + "," + taps[0]);

        touch(MotionEvent.ACTION_DOWN, 400, 500);
        at = touch(MotionEvent.ACTION_UP, 400, 500);
        // A press and release without movement counts as a tap, and at x 400 the ball snaps right
        // to 520.
        assertEquals("520,440,1", at.x + "," + at.y + "," + taps[0]);
    }

    @Test
    public void displayUtilConvertsWithTheScreenDensity() {
        // At density 2, 25 px is 12.5 dp, which rounds to 13, and 60 dp is 120 px.
        assertEquals(13, DisplayUtil.px2dp(25));
        assertEquals(120, DisplayUtil.dp2px(60));
    }
}
