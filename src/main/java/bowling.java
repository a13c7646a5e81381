/*
 * Runs the game as a MIDlet. The first startApp builds the canvas and turns an image-loading
 * IOException into a MIDletStateChangeException. Every startApp then makes that canvas current.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet: shows the game's canvas; the menu's exit button ends it.
 */
public class bowling extends MIDlet {

    main mGR;

    protected void startApp() throws MIDletStateChangeException {
        // The null check keeps one canvas across pause and resume, so its state and repaint thread
        // are not made twice.
        if (mGR == null) {
            try {
                mGR = new main(this);
            } catch (IOException e) {
                throw new MIDletStateChangeException(e.toString());
            }
        }
        Display.getDisplay(this).setCurrent(mGR);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
