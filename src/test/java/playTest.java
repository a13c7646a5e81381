/*
 * Drives the real game on an emulated 240x320 screen with touches and painted frames. It checks
 * aiming, throwing, pin fall, the pin-setter, a perfect game and the stored high score.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Aiming, throwing, the pins, the pin-setter, a whole game and the stored high score.
 */
public class playTest {

    @Test
    public void dragAimsTheBallWithinTheLane() throws Exception {
        phone p = new phone();
        p.play();
        int y = (int) (0.9f * p.mGR.TY);
        p.press((int) (0.5f * p.mGR.TX), y);
        // 60 px on a 240 px screen is 0.25, so the ball follows the finger as a fraction of the
        // width.
        p.drag(60, y);
        assertEquals(0.25f, p.mGR.mBall.x, 0.001f);
        // A drag past either edge clamps x to the lane, 0.155..0.845.
        p.drag(0, y);
        assertEquals(0.155f, p.mGR.mBall.x, 0);
        p.drag((int) p.mGR.TX - 1, y);
        assertEquals(0.845f, p.mGR.mBall.x, 0);
        p.release((int) p.mGR.TX - 1, y - 10);
        assertFalse("a release close to the ball throws nothing", p.mGR.mBall.ballset);
    }

    @Test
    public void theBallRollsTowardTheReleasePoint() throws Exception {
        phone p = new phone();
        p.play();
        // (120, 288) is the ball's rest point: 0.5 × 240 and 0.9 × 320.
        p.press(120, 288);
        p.release(120 + 50, 288 - 100);
        assertEquals(1, p.mGR.mGame.deliveries);
        // The speed is 0.025 whatever the drag length; only the direction follows the 50:100 drag.
        assertEquals(0.025, Math.hypot(p.mGR.mBall.vx, p.mGR.mBall.vy), 1e-9);
        assertEquals(50.0 / 100, p.mGR.mBall.vx / p.mGR.mBall.vy, 1e-9);
        p.press((int) (p.mGR.mBall.x * p.mGR.TX), (int) (p.mGR.mBall.y * p.mGR.TY));
        p.release(120, 50);
        assertEquals("the rolling ball is not thrown again", 1, p.mGR.mGame.deliveries);
    }

    @Test
    public void aStraightBallIsAStrikeAndTheRackIsSetAgain() throws Exception {
        phone p = new phone();
        p.play();
        // A release straight above the ball rolls it down the middle.
        p.bowl(120, 100);
        assertEquals(10, p.mGR.mBScore[0]);
        // Slot 21 is the frame-1 total that the pending strike will fill.
        assertEquals(21, p.mGR.mStrikes[0]);
        assertEquals("the strike ends the frame", 2, p.mGR.mGame.deliveries);
        assertStanding(p, 10);
        assertEquals(0.9f, p.mGR.mBall.y, 0);
    }

    @Test
    public void aSideBallFellsSomePinsWhichStaySweptForTheSecondBall() throws Exception {
        phone p = new phone();
        p.play();
        p.bowl(100, 100);
        int down = p.mGR.mBScore[0];
        assertTrue(down + " pins", down > 0 && down < 10);
        assertStanding(p, 10 - down);
        assertFalse("the ball is set back ready", p.mGR.mBall.ballset);
        // Aiming at the far left edge at 0.7 of the height sends the ball into the gutter.
        p.bowl(0, (int) (0.7f * p.mGR.TY));
        assertTrue("gutter", p.mGR.mBall.y == 0.9f && p.mGR.mBScore[1] == 0);
        assertEquals(down, p.mGR.mBScore[21]);
        assertStanding(p, 10);
    }

    @Test
    public void aPerfectGameEndsOn300WhichIsKeptAsTheHighScore() throws Exception {
        phone p = new phone();
        p.play();
        // Twelve strikes: one per frame plus the tenth frame's two extra balls.
        for (int i = 0; i < 12; i++) {
            assertEquals(3, p.mGR.GameScreen);
            p.bowl(120, 100);
        }
        assertEquals(11, p.mGR.GameScreen);
        assertEquals(300, p.mGR.mBScore[30]);
        // A second canvas on the same MIDlet reads the score back from the record store, so this
        // proves it was written.
        assertEquals(300, new main(p.mGR.mStart).mHScore);
        // The bottom-right button on the game-over screen returns to the menu.
        p.tap(0.95f * p.mGR.TX, 0.95f * p.mGR.TY);
        assertEquals(2, p.mGR.GameScreen);
    }

    static void assertStanding(phone p, int standing) {
        int n = 0;
        for (int i = 0; i < 10; i++) {
            // A pin counts as standing while its isTuch is 0.
            n += p.mGR.mGuli[i].isTuch == 0 ? 1 : 0;
        }
        assertEquals(standing, n);
    }
}
