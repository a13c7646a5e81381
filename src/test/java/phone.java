import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's headless host and touches and paints the canvas it
 * shows, each call on the host's event thread, in turn with the canvas's own repaints.
 */
class phone {

    main mGR;
    Graphics g;

    phone() throws Exception {
        // The memory record store keeps no high score from an earlier run. The 240x320 device
        // matches the off-screen image below.
        Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320", "bowling"});
        // startApp runs on the host's own thread, so this waits up to 5 s for the canvas to be
        // shown.
        for (int i = 0; i < 100 && mGR == null; i++) {
            Thread.sleep(50);
            mGR = (main) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        }
        // Frames are painted into an off-screen image, so the game advances without the real
        // display.
        g = Image.createImage(240, 320).getGraphics();
    }

    void serially(Runnable r) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs r on the event thread between the canvas's own paints, so test calls
        // never race them.
        Display.getDisplay(mGR.mStart).callSerially(() -> {
            r.run();
            done.countDown();
        });
        if (!done.await(5, TimeUnit.SECONDS)) {
            throw new AssertionError("the event thread did not answer");
        }
    }

    /** Paints frames until the condition holds; fails after 2000. */
    void frames(java.util.function.BooleanSupplier until) throws Exception {
        for (int i = 0; i < 2000; i++) {
            if (until.getAsBoolean()) {
                return;
            }
            // Each paint moves the game on by one frame.
            serially(() -> mGR.paint(g));
        }
        throw new AssertionError("no such frame");
    }

    void press(int x, int y) throws Exception {
        serially(() -> mGR.pointerPressed(x, y));
    }

    void drag(int x, int y) throws Exception {
        serially(() -> mGR.pointerDragged(x, y));
    }

    void release(int x, int y) throws Exception {
        serially(() -> mGR.pointerReleased(x, y));
    }

    void tap(float x, float y) throws Exception {
        press((int) x, (int) y);
        release((int) x, (int) y);
    }

    /** From the menu's play button to a new game. */
    void play() throws Exception {
        // The menu's play button, at 0.8 of the width and 0.925 of the height.
        tap(0.8f * mGR.TX, 0.925f * mGR.TY);
    }

    /** Throws the resting ball toward (x, y) and waits until it is set back or the game is over. */
    void bowl(int x, int y) throws Exception {
        // A press on the ball's screen position picks it up for the throw.
        press((int) (mGR.mBall.x * mGR.TX), (int) (mGR.mBall.y * mGR.TY));
        release(x, y);
        // Waits for the pin-setter to start, then for it to finish. Once the game is over it may
        // never return, hence the screen check.
        frames(() -> mGR.mHanger.Img != 0);
        frames(() -> mGR.mHanger.Img == 0 || mGR.GameScreen != 3);
    }
}
