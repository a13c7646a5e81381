/*
 * Builds the game's screen. The constructor loads every image from the jar root, reads the stored
 * high score from the "HighScore" record store and starts a thread that repaints forever. paint
 * draws through game, either the menu or the play view. Touches become event codes, and Handle
 * routes them by GameScreen to one of game's handlers. game reads and writes this canvas's shared
 * state: score slots, strike slots, sprites and flags. reset calls mGame.guliSet, so it can run
 * only after the constructor has made mGame.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game's full-screen canvas: holds the images and the state that game.java draws and moves,
 * repaints about every 50 ms and hands each touch to the handler of the screen shown.
 */
public class main extends Canvas implements Runnable {

    bowling mStart;
    game mGame;
    float TX, TY;
    /**
     * Screen codes: 2 menu, 3 play, 6 high score, 8 help, 12 about, 10 pause, 11 game over.
     */
    int GameScreen = 2;
    int mMenuSel = 0;
    /**
     * Best score read from record 1 at start; stays 0 when nothing is stored or the store fails.
     */
    int mHScore = 0;
    boolean mSoundOn = true;
    // 0..20 per-delivery counts, 21..30 frame totals, 31 written at the end
    int mBScore[] = new int[32];
    // frame-total slots of pending strikes; twelve at most, so the thirteenth stays empty
    int mStrikes[] = new int[13];
    sprite mBall = new sprite();
    sprite mHanger = new sprite();
    sprite mGuli[] = new sprite[10];
    sprite mAnimation[] = new sprite[8];

    Image mTex_Splash, mTex_Exit, mTex_Select, mTex_ScoreBoard, mTex_Guli, mTex_GuliShadow, mTex_pin;
    Image mTex_Strike, mTex_Spare, mTex_Gutter, mTex_Pause, mTex_Back, mTex_Soundoff;
    Image mTex_About, mTex_Help, mTex_ViewScore;
    Image mTex_Floor[], mTex_Start[], mTex_Font[], mTex_bowl[], mTex_Hanger[], mTex_Star[];
    Image mTex_GTuch[][] = new Image[1][];

    main(bowling m) throws IOException {
        mStart = m;
        // Full-screen mode comes before getWidth and getHeight so TX and TY measure the whole
        // screen. Positions elsewhere are fractions of these.
        setFullScreenMode(true);
        TX = getWidth();
        TY = getHeight();
        // Any missing image throws IOException here, which bowling.startApp turns into a failed
        // start.
        mTex_Splash = load("splash");
        mTex_Exit = load("exit");
        mTex_Select = load("select");
        mTex_ScoreBoard = load("scoreboard");
        mTex_Guli = load("guli");
        mTex_GuliShadow = load("gulishadow");
        mTex_pin = load("pin");
        mTex_Strike = load("strike");
        mTex_Spare = load("spare");
        mTex_Gutter = load("gutter");
        mTex_Pause = load("pause");
        mTex_Back = load("back");
        mTex_Soundoff = load("soundoff");
        mTex_About = load("about");
        mTex_Help = load("help");
        mTex_ViewScore = load("viewscore");
        // Indexed sets: load("floor", 2) reads floor0.png and floor1.png.
        mTex_Floor = load("floor", 2);
        mTex_Start = load("start", 2);
        // Twelve font images: digits 0..9, then the strike mark at 10 and the spare mark at 11, as
        // Draw_number uses them.
        mTex_Font = load("font", 12);
        mTex_bowl = load("bowl", 1);
        mTex_Hanger = load("hanger", 1);
        mTex_Star = load("star", 1);
        mTex_GTuch[0] = load("gtuch", 5);
        for (int i = 0; i < mGuli.length; i++) {
            mGuli[i] = new sprite();
        }
        for (int i = 0; i < mAnimation.length; i++) {
            mAnimation[i] = new sprite();
        }
        mGame = new game(this);
        try {
            RecordStore rs = RecordStore.openRecordStore("HighScore", true);
            // Record 1 holds the score as decimal text written by HighScoreWrite.
            if (rs.getNumRecords() > 0) {
                mHScore = Integer.parseInt(new String(rs.getRecord(1)));
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
        }
        // The thread starts last, once every image, sprite and the game exist for the first paint.
        new Thread(this).start();
    }

    Image load(String name) throws IOException {
        return Image.createImage("/" + name + ".png");
    }

    Image[] load(String name, int n) throws IOException {
        Image img[] = new Image[n];
        for (int i = 0; i < n; i++) {
            img[i] = load(name + i);
        }
        return img;
    }

    /**
     * Painting also steps the game, as the tests' frame loop relies on, so play speed is tied to
     * this 50 ms sleep.
     */
    public void run() {
        while (true) {
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        if (GameScreen == 2) {
            mGame.DrawMenu(g);
        } else {
            mGame.DrawGamePlay(g);
        }
    }

    /**
     * Event codes: 0 press, 1 drag, 2 release.
     */
    protected void pointerPressed(int x, int y) {
        Handle(0, x, y);
    }

    protected void pointerDragged(int x, int y) {
        Handle(1, x, y);
    }

    protected void pointerReleased(int x, int y) {
        Handle(2, x, y);
    }

    /**
     * Help (8) and about (12) share one handler; any other GameScreen value without a case ignores
     * touches.
     */
    void Handle(int event, int x, int y) {
        switch (GameScreen) {
            case 2:
                mGame.HandleMenu(event, x, y);
                break;
            case 3:
                mGame.HandleGame(event, x, y);
                break;
            case 6:
                mGame.HandleOption(event, x, y);
                break;
            case 8:
            case 12:
                mGame.HandleAboutus(event, x, y);
                break;
            case 10:
                mGame.HandlePause(event, x, y);
                break;
            case 11:
                mGame.HandleGameOver(event, x, y);
                break;
            default:
                break;
        }
    }

    /**
     * A new game: every score slot empty, no pending strike, a full rack, the ball at rest ready
     * to throw and the pin-setter idle.
     */
    void reset() {
        // -1 marks a slot not yet scored.
        for (int i = 0; i < mBScore.length; i++) {
            mBScore[i] = -1;
        }
        // Zero means no pending strike; strike slots are filled from the first zero.
        for (int i = 0; i < mStrikes.length; i++) {
            mStrikes[i] = 0;
        }
        for (int i = 0; i < mGuli.length; i++) {
            mGame.guliSet(0.268f, i);
        }
        // The ball rests centred at 0.9 of the height. The four-argument set clears ballset, so
        // the ball can be thrown again.
        mBall.set(0.5f, 0.9f, 0, 0);
        // Img 0 means the pin-setter is idle; the tests wait for it to turn nonzero and back to 0
        // around each delivery.
        mHanger.set(0.5f, 0, 0, 0, 0);
    }

    /**
     * Draws the value's digits from mTex_Font centred at (x, y); in a delivery slot 10 is the
     * strike mark and 11 the spare mark.
     */
    void Draw_number(Graphics g, int value, int x, int y, boolean delivery) {
        // Only delivery slots draw the marks; a frame total of 10 is drawn as the digits 1 and 0.
        if (delivery && value >= 10) {
            g.drawImage(mTex_Font[value], x, y, Graphics.VCENTER | Graphics.HCENTER);
            return;
        }
        String str = value + "";
        int dx = mTex_Font[0].getWidth();
        // Moves x left by half the span between the first and last digit centres. Example: 300
        // with digits 10 px wide gives x -= 2 * 10 / 2 = 10, so the digits sit at x-10, x and x+10
        // and the middle one is centred.
        x -= (str.length() - 1) * dx / 2;
        for (int i = 0; i < str.length(); i++) {
            g.drawImage(mTex_Font[str.charAt(i) - '0'], x + i * dx, y, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /**
     * The store holds one record: the first write adds it as record 1 and later writes overwrite
     * it. Any store error is swallowed, leaving the score unsaved.
     */
    void HighScoreWrite(String score) {
        try {
            RecordStore rs = RecordStore.openRecordStore("HighScore", true);
            byte data[] = score.getBytes();
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Plays sound 0 (a pin is hit) or 1 (the ball is thrown) while sound is on; a phone with no
     * audio device plays on silently.
     */
    void SoundPlay(int no) {
        // A new Player is made on each call; any failure, such as no audio device, is swallowed.
        if (mSoundOn) {
            try {
                Manager.createPlayer(getClass().getResourceAsStream("/sound" + no + ".wav"), "audio/x-wav").start();
            } catch (Exception e) {
            }
        }
    }
}
