/*
 * Moves between screens by tapping button positions worked out from the screen size and the button
 * images. It checks GameScreen after each tap.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The menu and the buttons that move between screens.
 */
public class screensTest {

    @Test
    public void startShowsTheMenuWhosePlayButtonStartsAFreshGame() throws Exception {
        phone p = new phone();
        assertEquals(2, p.mGR.GameScreen);
        // A press on the play button only highlights it; the screen changes on a release over the
        // button.
        p.press((int) (0.8f * p.mGR.TX), (int) (0.925f * p.mGR.TY));
        assertEquals(1, p.mGR.mMenuSel);
        p.release(0, 0);
        assertEquals("a release away from the button does nothing", 2, p.mGR.GameScreen);
        p.play();
        assertEquals(3, p.mGR.GameScreen);
        assertEquals(0, p.mGR.mGame.deliveries);
        assertEquals(-1, p.mGR.mBScore[0]);
        assertEquals(0.9f, p.mGR.mBall.y, 0);
    }

    @Test
    public void menuExitEndsTheMidlet() throws Exception {
        phone p = new phone();
        // The exit button sits at the top-right corner, one image width in from the right edge.
        p.tap(p.mGR.TX - p.mGR.mTex_Exit.getWidth(), p.mGR.mTex_Exit.getHeight());
        // The MIDlet ends asynchronously, so this waits up to about 5 s for it to go.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == p.mGR.mStart; i++) {
            Thread.sleep(50);
        }
        assertNotSame(p.mGR.mStart, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void playButtonsOpenTheirScreensAndBackReturns() throws Exception {
        phone p = new phone();
        p.play();
        // The play screen's buttons share a row whose top is a quarter of the height less half the
        // select image's height.
        float w = p.mGR.mTex_Select.getWidth(), top = p.mGR.TY / 4 - p.mGR.mTex_Select.getHeight() / 2;
        float backX = 0.95f * p.mGR.TX, backY = 0.95f * p.mGR.TY;
        p.tap(p.mGR.TX / 4 + 5, top);
        assertEquals("help", 8, p.mGR.GameScreen);
        p.tap(backX, backY);
        assertEquals(3, p.mGR.GameScreen);
        p.tap(p.mGR.TX / 8 - 10, top);
        assertEquals("about", 12, p.mGR.GameScreen);
        p.tap(backX, backY);
        assertEquals(3, p.mGR.GameScreen);
        p.tap(p.mGR.TX - w / 2 + 5, top);
        assertEquals("high score", 6, p.mGR.GameScreen);
        p.tap(backX, backY);
        // Back from the high-score screen lands on pause, not on play.
        assertEquals("back from the high score pauses", 10, p.mGR.GameScreen);
        // The start button sits at the middle, three quarters down the screen.
        p.tap(p.mGR.TX / 2, 0.75f * p.mGR.TY);
        assertEquals("start resumes", 3, p.mGR.GameScreen);
        p.tap(0.05f * p.mGR.TX, backY);
        assertEquals("pause", 10, p.mGR.GameScreen);
        p.tap(p.mGR.TX / 2, 0.75f * p.mGR.TY);
        assertEquals(3, p.mGR.GameScreen);
        // The same button switches sound off and on with each tap.
        p.tap(p.mGR.TX - w - 10, top);
        assertFalse("sound off", p.mGR.mSoundOn);
        p.tap(p.mGR.TX - w - 10, top);
        assertTrue("sound on", p.mGR.mSoundOn);
        // Back from play returns to the menu.
        p.tap(backX, backY);
        assertEquals("back to the menu", 2, p.mGR.GameScreen);
    }
}
