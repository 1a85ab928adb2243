/*
 * Checks the floating ball shown after login and the game's own call to open the user centre. The
 * ball test feeds raw touch events to the ball's view and reads the ball window's position from
 * its WindowManager layout params, so drags and the snap to the screen edge show up as changes to
 * that x.
 */
package com.teldetro.gamesdk.internal.usercenter;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.teldetro.gamesdk.NofAPI;
import com.teldetro.gamesdk.floatView.NofFloatView;
import com.telrirex.TestSteps;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The floating ball and the game's own way into the user centre. */
public class FloatBallTest extends UserCentreBase {

    @Test
    public void ballAfterLoginSnapsToAnEdgeAndOpensTheMenu() throws Exception {
        startAndLogin("ballplayer");
        final View ball = waitForBall();
        assertEquals(View.VISIBLE, ball.getVisibility());
        waitFor("the ball's icon", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) ball).getDrawable() != null;
            }
        });

        // A drag from x 10 to x 260 moves the window by the 250-pixel difference, so the layout x
        // becomes 250 before the finger lifts.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 300);
        touch(ball, MotionEvent.ACTION_MOVE, 260, 200);
        assertEquals("dragged", 250, x(ball));
        // The layout params change first; this wait lets the window manager move the root view to
        // the same on-screen x.
        waitFor("the ball to move", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int[] location = new int[2];
                ball.getRootView().getLocationOnScreen(location);
                return location[0] == 250;
            }
        });
        // On release the ball snaps to an edge; here its right side meets the screen width, so x
        // plus the window width equals widthPixels.
        touch(ball, MotionEvent.ACTION_UP, 260, 200);
        assertEquals("snapped to the right edge", mActivity.getResources().getDisplayMetrics().widthPixels,
                x(ball) + ball.getRootView().getWidth());

        ball.performClick();
        Dialog menu = waitForDialogWith("ballplayer");
        waitForText(menu, "活动");
        waitForText(menu, "礼包");
        waitForText(menu, "论坛");
        assertEquals("the ball hides while the menu shows", View.INVISIBLE, ball.getVisibility());
    }

    @Test
    public void gameCenterOpensTheMenuWhenLoggedInElseLogin() throws Exception {
        openMenu("centreplayer");
        // Logging out must close the open menu, found by its fragment tag; with no user,
        // startGameCenter then shows the login dialog instead of the menu.
        NofAPI.getInstance().logout(mActivity);
        waitFor("the menu to close on logout", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mActivity.getFragmentManager().findFragmentByTag("HomeMenuDialogFragment") == null;
            }
        });
        NofAPI.getInstance().startGameCenter();
        TestSteps.dialog(mActivity, "logindialog");
    }

    /**
     * Waits until the float view reports it is showing, then returns its image view, so callers
     * can read its visibility even when init keeps it hidden.
     */
    static View waitForBall() throws Exception {
        waitFor("the ball", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NofFloatView.getInstance().isShowing();
            }
        });
        return TestSteps.view(NofFloatView.getInstance().getContentView(), "img_floatwindows");
    }

    private static int x(View ball) {
        // The ball's position is the x of the window that holds it, not of the view inside.
        return ((WindowManager.LayoutParams) ball.getRootView().getLayoutParams()).x;
    }

    private static void touch(View view, int action, int x, int y) {
        // Down time and event time are the same instant and meta state is 0; the event is recycled
        // after dispatch because obtain takes it from a shared pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
