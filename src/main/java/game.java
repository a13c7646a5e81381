/*
 * Runs a touch-driven ten-pin bowling game on the MIDP lcdui canvas. Screens, textures, ball,
 * pins, hanger and score table live in the shared object held in mGR, and positions are screen
 * fractions multiplied by TX and TY only for drawing and hit tests. The Handle methods take an
 * event code: 0 highlights the button under the finger in the shared mMenuSel and restarts the
 * star particles, 2 acts only if the finger is still inside that button, and on the play screen 0,
 * 1 and 2 also grab, drag and flick the ball. DrawGamePlay paints a frame and, while GameScreen is
 * 3, steps gameLogic once, so the game runs at the paint rate. Each time a roll ends, gameLogic
 * calls ballreset, which books the pins into mBScore: per-delivery counts in slots 0 to 20 and
 * running frame totals in slots 21 to 30, with 31 set after the last delivery.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class game {

    /**
     * Shared game object: screen size, textures, ball, pins (mGuli), hanger, particles, score
     * table, current screen and selection are all read and written through it.
     */
    main mGR;
    /**
     * Tick raised by every gameLogic step and by each paint of screen 10. It paces pin fall frames
     * (every fourth tick) and the start-image blink (every tenth), and it times the spare banner,
     * which shows while the tick is under 50 after being zeroed on a spare.
     */
    int count = 0;
    /**
     * Index into mTex_bowl for the rolling-ball frames. It is zeroed on grab and on release,
     * raised in up to three places per paint on screen 3, and clamped to the last index before
     * each use.
     */
    int ballCnt = 0;
    /**
     * Blink counter for the start image on screen 10; its parity picks mTex_Start[0] or
     * mTex_Start[1].
     */
    int Scount = 0;
    boolean isPDown = false;
    float px, py;
    /**
     * Set when a centre hit records a strike. While it is set, ballreset holds back frame
     * settlement and the hanger reracks all pins; it clears when the hanger reaches stage 6.
     */
    boolean Strike = false;
    /**
     * Set by a strike on delivery 19 or 20 or a spare on delivery 20; it lets play go on to
     * delivery 21, otherwise the game ends after delivery 20.
     */
    boolean bonus = false;
    /**
     * Deliveries thrown this game, raised on each release and bumped once more after a first-ball
     * strike in frames one to nine. Delivery n books its pins into mBScore[n - 1], so an odd value
     * is a frame's first ball.
     */
    int deliveries = 0;
    /**
     * Pins knocked down by the current delivery, one per pin struck in gameLogic; zeroed at the
     * end of ballreset.
     */
    int blast = 0;
    /**
     * Pins of the previous delivery, copied in ballreset; on a second ball, blast1 + blast == 10
     * makes a spare.
     */
    int blast1 = 0;
    /**
     * Reset to 0.1 whenever a strike, spare or gutter banner is triggered, then raised by 0.05 per
     * paint toward 1.0 while that banner shows.
     */
    float popupCount;
    /**
     * Set when a frame's second delivery completes a spare; cleared when the next delivery settles
     * that frame.
     */
    boolean spare = false;
    /**
     * Single random source for pin scatter, star particles and coin flips.
     */
    Random mRand = new Random();

    game(main m) throws IOException {
        mGR = m;
    }

    /**
     * Play-screen input. Buttons are checked first, and any selected button consumes the event;
     * otherwise code 0 tries to grab the ball, code 1 slides it sideways and code 2 flicks it
     * toward the release point.
     */
    boolean HandleGame(int event, int x, int y) {
        // Keeps the previous selection so particles restart only when the highlight moves to a
        // different button.
        int last = mGR.mMenuSel;
        if (event == 0) {
            mGR.mMenuSel = 0;
            // Each box is centred where DrawGamePlay draws the highlight for that selection, spans
            // half the select texture each way and is widened by 5 pixels. Boxes are tested in
            // order, so a later match overrides an earlier one.
            if (CircRectsOverlap(mGR.TX / 8 - 10, (mGR.TY / 4) - (mGR.mTex_Select.getHeight() / 2),
                    mGR.mTex_Select.getWidth() / 2, mGR.mTex_Select.getHeight() / 2, x, y, 5)) {
                mGR.mMenuSel = 1;
                if (last != mGR.mMenuSel) {
                    // starReset takes screen fractions, so the button's pixel centre is divided by
                    // TX and TY.
                    starReset((mGR.TX / 8 - 10) / mGR.TX, ((mGR.TY / 4) - (mGR.mTex_Select.getHeight() / 2)) / mGR.TY);
                }
            }
            if (CircRectsOverlap((mGR.TX / 4) + 5, (mGR.TY / 4) - (mGR.mTex_Select.getHeight() / 2),
                    mGR.mTex_Select.getWidth() / 2, mGR.mTex_Select.getHeight() / 2, x, y, 5)) {
                mGR.mMenuSel = 2;
                if (last != mGR.mMenuSel) {
                    starReset((mGR.TX / 4 + 5) / mGR.TX, ((mGR.TY / 4) - (mGR.mTex_Select.getHeight() / 2)) / mGR.TY);

                }

            }
            // The sound button's box spans only a quarter of the texture each way.
            if (CircRectsOverlap(mGR.TX - mGR.mTex_Select.getWidth() - 10, (mGR.TY / 4) - (mGR.mTex_Select.getHeight() / 2),
                    mGR.mTex_Select.getWidth() / 4, mGR.mTex_Select.getHeight() / 4, x, y, 5)) {
                mGR.mMenuSel = 3;
                if (last != mGR.mMenuSel) {
                    starReset((mGR.TX - mGR.mTex_Select.getWidth() - 10) / mGR.TX, ((mGR.TY / 4) - (mGR.mTex_Select.getHeight() / 2)) / mGR.TY);

                }
            }

            if (CircRectsOverlap(mGR.TX - (mGR.mTex_Select.getWidth() / 2) + 5, (mGR.TY / 4) - (mGR.mTex_Select.getHeight() / 2),
                    mGR.mTex_Select.getWidth() / 2, mGR.mTex_Select.getWidth() / 2, x, y, 5)) {
                mGR.mMenuSel = 4;
                if (last != mGR.mMenuSel) {
                    starReset((mGR.TX - mGR.mTex_Select.getWidth() / 2 + 5) / mGR.TX, ((mGR.TY / 4) - (mGR.mTex_Select.getHeight() / 2)) / mGR.TY);
                }
            }
            // Corner buttons along the bottom edge, at 5% and 95% of the width.
            if (CircRectsOverlap(0.05f * mGR.TX, 0.95f * mGR.TY, mGR.mTex_Select.getWidth() / 2, mGR.mTex_Select.getWidth() / 2, x, y, 5)) {
                mGR.mMenuSel = 14;
                if (last != mGR.mMenuSel) {
                    starReset(0.05f, 0.95f);
                }
            }
            if (CircRectsOverlap(0.95f * mGR.TX, 0.95f * mGR.TY, mGR.mTex_Select.getWidth() / 2, mGR.mTex_Select.getWidth() / 2, x, y, 5)) {
                mGR.mMenuSel = 15;
                if (last != mGR.mMenuSel) {
                    starReset(0.95f, 0.95f);
                }
            }

        }
        // On release the held selection is re-tested against the same box, so sliding off a button
        // before lifting cancels its action.
        if (event == 2) {
            switch (mGR.mMenuSel) {
                case 1:
                    if (CircRectsOverlap(mGR.TX / 8 - 10, (mGR.TY / 4) - (mGR.mTex_Select.getHeight() / 2),
                            mGR.mTex_Select.getWidth() / 2, mGR.mTex_Select.getHeight() / 2, x, y, 5)) {
                        // DrawGamePlay draws screen 12 as the mTex_About overlay and screen 8 as
                        // mTex_Help.
                        mGR.GameScreen = 12;
                    }
                    break;
                case 2:
                    if (CircRectsOverlap((mGR.TX / 4) + 5, (mGR.TY / 4) - (mGR.mTex_Select.getHeight() / 2),
                            mGR.mTex_Select.getWidth() / 2, mGR.mTex_Select.getHeight() / 2, x, y, 5)) {
                        mGR.GameScreen = 8;
                    }
                    break;
                case 3:
                    if (CircRectsOverlap(mGR.TX - mGR.mTex_Select.getWidth() - 10, (mGR.TY / 4) - (mGR.mTex_Select.getHeight() / 2),
                            mGR.mTex_Select.getWidth() / 4, mGR.mTex_Select.getHeight() / 4, x, y, 5)) {
                        // While sound is off, DrawGamePlay draws mTex_Soundoff over this button.
                        mGR.mSoundOn = !mGR.mSoundOn;
                    }
                    break;
                case 4:
                    if (CircRectsOverlap(mGR.TX - (mGR.mTex_Select.getWidth() / 2) + 5, (mGR.TY / 4) - (mGR.mTex_Select.getHeight() / 2),
                            mGR.mTex_Select.getWidth() / 2, mGR.mTex_Select.getWidth() / 2, x, y, 5)) {
                        // Before switching to screen 6, which shows mHScore, the game's
                        // tenth-frame total replaces the high score if larger and is written out
                        // as text.
                        if (mGR.mHScore < mGR.mBScore[30]) {
                            mGR.mHScore = mGR.mBScore[30];
                            mGR.HighScoreWrite(mGR.mBScore[30] + "");
                        }
                        mGR.GameScreen = 6;
                    }
                    break;


                case 14:
                    if (CircRectsOverlap(0.05f * mGR.TX, 0.95f * mGR.TY, mGR.mTex_Select.getWidth() / 2, mGR.mTex_Select.getWidth() / 2, x, y, 5)) {
                        // On screen 10, DrawGamePlay blinks the start image at the spot
                        // HandlePause tests.
                        mGR.GameScreen = 10;
                    }
                    break;
                case 15:
                    if (CircRectsOverlap(0.95f * mGR.TX, 0.95f * mGR.TY, mGR.mTex_Select.getWidth() / 2, mGR.mTex_Select.getWidth() / 2, x, y, 5)) {
                        mGR.GameScreen = 2;
                    }
                    break;
                default:
                    break;
            }

            // A release clears the selection and consumes the event whether or not the action
            // fired.
            if (mGR.mMenuSel != 0) {

                mGR.mMenuSel = 0;
                return true;
            }
        }
        // A selection still held after a press over a button also consumes the event, keeping
        // button touches away from the ball.
        if (mGR.mMenuSel != 0) {

            return true;
        }


        switch (event) {
            case 0:

                // Pulls a stray ball position back before the grab test: below 0.16 it becomes
                // 0.175, above 1.34 it becomes 0.84.
                if (mGR.mBall.x < 0.16f) {
                    mGR.mBall.x = 0.175f;
                }
                if (mGR.mBall.x > 1.34f) {
                    mGR.mBall.x = 0.84f;
                }

                mGR.mBall.collide = false;
                // The grab succeeds only when the touch lies within the ball image's half-size
                // plus 1 pixel of the ball centre; ballCnt restarts the rolling frames.
                if (CircRectsOverlap(mGR.mBall.x * mGR.TX, mGR.mBall.y * mGR.TY, mGR.mTex_bowl[0].getWidth() / 2, mGR.mTex_bowl[0].getHeight() / 2, x, y, 1)) {
                    mGR.mBall.collide = true;
                    ballCnt = 0;
                }
                if (mGR.mBall.y < 0.875 && mGR.mBall.y > 0.975f) {
                    mGR.mBall.ballset = false;
                }

                break;
            case 1:
                // Dragging works only for a ball that is grabbed and not yet thrown; otherwise the
                // event is swallowed.
                if (!mGR.mBall.ballset && mGR.mBall.collide) {
                    // The ball follows the finger only while the finger is in the bottom fifth of
                    // the screen and the ball is still inside 0.15 to 0.85. The checks below pull
                    // it back to 0.155 to 0.845 if it crossed.
                    if (screen2worldY(y) > 0.8f && mGR.mBall.x > 0.15f && mGR.mBall.x < 0.85f) {
                        mGR.mBall.x = screen2worldX(x);
                    }
                    if (mGR.mBall.x < 0.15) {
                        mGR.mBall.x = 0.155f;
                    }
                    if (mGR.mBall.x > 0.85) {
                        mGR.mBall.x = 0.845f;
                    }
                } else {
                    return true;
                }
                break;
            case 2:
                if (!mGR.mBall.ballset && mGR.mBall.collide) {
                    // A flick counts only when the finger is released at least a tenth of the
                    // screen height above the ball; shorter releases leave the ball waiting.
                    if (mGR.mBall.y > screen2worldY(y) + 0.1f) {
                        double temp_x, temp_y, ang;
                        temp_x = (x - mGR.mBall.x * mGR.TX);
                        temp_y = (y - mGR.mBall.y * mGR.TY);
                        // Turns the pixel offset from ball to finger into a velocity of 0.025
                        // screen per step pointing at the finger. A release straight above, with
                        // dx = 0 and dy = -100, gives atan(0) + PI = PI, so vy = 0.025 (upward,
                        // since gameLogic subtracts vy from y) and vx = 0.
                        ang = GetAngle(temp_y, temp_x);
                        mGR.mBall.vy = (-(Math.cos(ang)) * 0.025);
                        mGR.mBall.vx = ((Math.sin(ang)) * 0.025);

                        // Lifts the hanger to the top, restarts the ball frames, locks the ball
                        // against further drags and counts the delivery, then plays the roll
                        // sound.
                        mGR.mHanger.y = 0;
                        ballCnt = 0;
                        mGR.mBall.ballset = true;
                        deliveries++;
                        mGR.SoundPlay(1);
                    }
                } else {
                    return true;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Menu buttons: 1 plays (a box of mTex_Select's size at 0.8, 0.925), 2 exits (where mTex_Exit
     * is drawn).
     */
    boolean HandleMenu(int event, int x, int y) {
        int last = mGR.mMenuSel;
        // Both boxes are widened by 5 pixels; the exit centre is measured in pixels from the
        // top-right corner.
        if (event == 0) {
            mGR.mMenuSel = 0;
            if (CircRectsOverlap(0.8f * mGR.TX, 0.925f * mGR.TY, mGR.mTex_Select.getWidth() / 2, mGR.mTex_Select.getHeight() / 2, x, y, 5)) {
                mGR.mMenuSel = 1;
                if (last != mGR.mMenuSel) {
                    starReset(0.8f, 0.925f);
                }
            }
            if (CircRectsOverlap(mGR.TX - mGR.mTex_Exit.getWidth(), mGR.mTex_Exit.getHeight(), mGR.mTex_Exit.getWidth() / 2, mGR.mTex_Exit.getHeight() / 2, x, y, 5)) {
                mGR.mMenuSel = 2;
                if (last != mGR.mMenuSel) {
                    starReset((mGR.TX - mGR.mTex_Exit.getWidth()) / mGR.TX, mGR.mTex_Exit.getHeight() / mGR.TY);
                }
            }
        }
        if (event == 2) {
            switch (mGR.mMenuSel) {
                case 1:
                    if (CircRectsOverlap(0.8f * mGR.TX, 0.925f * mGR.TY, mGR.mTex_Select.getWidth() / 2, mGR.mTex_Select.getHeight() / 2, x, y, 5)) {
                        // Clears the game state before switching to play screen 3.
                        gamereset();
                        mGR.GameScreen = 3;
                    }
                    break;
                case 2:
                    if (CircRectsOverlap(mGR.TX - mGR.mTex_Exit.getWidth(), mGR.mTex_Exit.getHeight(), mGR.mTex_Exit.getWidth() / 2, mGR.mTex_Exit.getHeight() / 2, x, y, 5)) {
                        // notifyDestroyed is the MIDlet call that tells the platform the
                        // application has ended.
                        mGR.mStart.notifyDestroyed();
                    }
                    break;
                default:
                    break;
            }
            // Any release clears the highlight whether or not an action fired.
            mGR.mMenuSel = 0;
        }
        return true;
    }

    /**
     * Game-over input: the single bottom-right button, selection 10, returns to screen 2 when
     * released inside its box.
     */
    boolean HandleGameOver(int event, int x, int y) {
        int last = mGR.mMenuSel;
        if (event == 0) {
            mGR.mMenuSel = 0;
            if (CircRectsOverlap(0.95f * mGR.TX, 0.95f * mGR.TY, mGR.mTex_Select.getWidth() / 2, mGR.mTex_Select.getHeight() / 2, x, y, 5)) {
                mGR.mMenuSel = 10;
                if (last != mGR.mMenuSel) {
                    starReset(0.95f, 0.95f);
                }
            }
        }
        if (event == 2) {
            switch (mGR.mMenuSel) {
                case 10:
                    if (CircRectsOverlap(0.95f * mGR.TX, 0.95f * mGR.TY, mGR.mTex_Select.getWidth() / 2, mGR.mTex_Select.getHeight() / 2, x, y, 5)) {
                        mGR.GameScreen = 2;
                    }
                    break;
                default:
                    break;
            }
            mGR.mMenuSel = 0;
        }
        return true;
    }

    /**
     * One button, centred at (0.5, 0.75) of the screen and sized by the first start texture, moves
     * to play screen 3 on release. It sits where DrawGamePlay blinks the start image on screen 10.
     */
    boolean HandlePause(int event, int x, int y) {
        int last = mGR.mMenuSel;
        if (event == 0) {
            mGR.mMenuSel = 0;
            if (CircRectsOverlap(mGR.TX / 2, 0.75f * mGR.TY, mGR.mTex_Start[0].getWidth() / 2, mGR.mTex_Start[0].getHeight() / 2, x, y, 5)) {
                mGR.mMenuSel = 16;
                if (last != mGR.mMenuSel) {
                    starReset(0.5f, 0.75f);
                }
            }
        }
        if (event == 2) {
            switch (mGR.mMenuSel) {
                case 16:
                    if (CircRectsOverlap(mGR.TX / 2, 0.75f * mGR.TY, mGR.mTex_Start[0].getWidth() / 2, mGR.mTex_Start[0].getHeight() / 2, x, y, 5)) {
                        mGR.GameScreen = 3;
                    }
                    break;
                default:
                    break;
            }
            mGR.mMenuSel = 0;
        }
        return true;
    }

    /**
     * Single bottom-right button, selection 9. When released inside it, screen 3 stays current if
     * it already is; any other screen goes to 10.
     */
    boolean HandleOption(int event, int x, int y) {
        int last = mGR.mMenuSel;
        if (event == 0) {
            mGR.mMenuSel = 0;
            if (CircRectsOverlap(0.95f * mGR.TX, 0.95f * mGR.TY, mGR.mTex_Select.getWidth() / 2, mGR.mTex_Select.getHeight() / 2, x, y, 5)) {
                mGR.mMenuSel = 9;
                if (last != mGR.mMenuSel) {
                    starReset(0.95f, 0.95f);
                }
            }
        }
        if (event == 2) {
            if (mGR.mMenuSel == 9) {
                if (CircRectsOverlap(0.95f * mGR.TX, 0.95f * mGR.TY, mGR.mTex_Select.getWidth() / 2, mGR.mTex_Select.getHeight() / 2, x, y, 5)) {
                    if (mGR.GameScreen == 3) {
                        mGR.GameScreen = 3;
                    } else {
                        mGR.GameScreen = 10;
                    }
                }
            }
            mGR.mMenuSel = 0;
        }
        return true;
    }

    /**
     * Accepts every event and does nothing with it.
     */
    boolean HandleHelp(int event, int x, int y) {
        return true;
    }

    /**
     * The bottom-right button, selection 8, leads to screen 3. Unlike the other handlers, the
     * release is not re-tested against the box, so lifting anywhere after pressing it still
     * switches screens.
     */
    boolean HandleAboutus(int event, int x, int y) {
        int last = mGR.mMenuSel;
        if (event == 0) {
            mGR.mMenuSel = 0;
            if (CircRectsOverlap(0.95f * mGR.TX, 0.95f * mGR.TY, mGR.mTex_Select.getWidth() / 2, mGR.mTex_Select.getHeight() / 2, x, y, 5)) {
                mGR.mMenuSel = 8;
                if (last != mGR.mMenuSel) {
                    starReset(0.95f, 0.95f);
                }
            }
        }
        if (event == 2) {
            switch (mGR.mMenuSel) {
                case 8:
                    mGR.GameScreen = 3;
                    break;
                default:
                    break;
            }
            mGR.mMenuSel = 0;
        }
        return true;
    }

    /**
     * Starts a game: resets the shared state through reset, then clears this object's delivery
     * count, pin counts and the strike, spare and bonus flags. count, ballCnt and popupCount keep
     * their values.
     */
    void gamereset() {
        mGR.reset();
        isPDown = false;
        bonus = false;
        Strike = false;
        deliveries = 0;
        blast1 = 0;
        blast = 0;
        spare = false;


    }

    /**
     * Ends a roll. It parks the ball at (0.5, 1.4), below the visible screen, books the pins from
     * blast and settles any frame totals now known. It then restarts the hanger and, after a
     * first-ball strike in frames one to nine, skips the second ball.
     */
    void ballreset() {
        // Collects the previous frame total, and for strikes the frame's first ball, to add into a
        // new frame total.
        int val = 0;
        mGR.mBall.set(0.5f, 0.70f * 2, 0, 0);
        mGR.mBall.ballset = true;
        // Stores the pins knocked down by the delivery that just ended into the slot for that
        // delivery; deliveries was already incremented when the ball was thrown, so the first
        // delivery lands in slot 0.
        mGR.mBScore[(deliveries - 1)] = blast;

        // A spare is an even delivery whose pins plus the first ball's make 10. Its slot is then
        // overwritten with 11, and a spare on delivery 20 grants the bonus ball.
        if (deliveries % 2 == 0 && (blast1 + blast) == 10) {
            if (deliveries > 19) {
                bonus = true;
            }
            spare = true;
            popupCount = 0.1f;
            // Zeroing count shows the spare banner for the next 50 ticks.
            count = 0;
            mGR.mBScore[(deliveries - 1)] = 11;
        }
        // Keeps this delivery's pins for the next spare test.
        blast1 = blast;


        // Running totals are only settled at the end of a frame with no pending strike and no
        // bonus delivery but a spare's, or after the twenty-first delivery.
        if ((!Strike && (!bonus || spare) && deliveries % 2 == 0) || deliveries == 21) {


            // strike check
            for (int i = 0; i < mGR.mStrikes.length; i++) {
                // mStrikes lists pending strike frame slots in order, ended by the first 0; for
                // each one the inner loop adds 10 per strike from it onward. Example: a
                // first-frame strike (slot 21), then 3 and 4. At delivery 4, point = 10 and val =
                // mBScore[2] = 3, so mBScore[21] = 10 + 3 + 4 = 17.
                if (mGR.mStrikes[i] == 0) {
                    break;
                }
                int point = 0;
                for (int j = i; j < mGR.mStrikes.length; j++) {
                    if (mGR.mStrikes[j] != 0) {
                        point += 10;
                    } else {
                        val = 0;
                        // From the second frame on, the previous frame total in the slot just
                        // before is added; a first-frame strike (slot 21) adds nothing.
                        if (mGR.mBScore[(mGR.mStrikes[i]) - 1] > 0 && mGR.mStrikes[i] > 21) {
                            val += mGR.mBScore[(mGR.mStrikes[i]) - 1];
                        }
                        // Three or more chained strikes: this frame takes 30 plus the previous
                        // total.
                        if (point > 29) {
                            mGR.mBScore[mGR.mStrikes[i]] = 30 + val;
                        } else {
                            // Otherwise the frame total is the strike run plus the first delivery
                            // of this frame; the last strike of the run also takes this delivery.
                            if (mGR.mBScore[deliveries - 2] > 0) {
                                val += mGR.mBScore[deliveries - 2];
                            }
                            mGR.mBScore[mGR.mStrikes[i]] = point + val + (point > 10 ? 0 : blast);

                        }
                        break;
                    }
                }
            }
            // All pending strikes have been settled together, so the list is emptied.
            for (int i = 0; i < mGR.mStrikes.length; i++) {
                mGR.mStrikes[i] = 0;
            }
            // strike check end
            if (deliveries % 2 == 0 && !spare) {
                val = 0;
                // Frame totals live at index (deliveries / 2) + 20; from the second frame on, the
                // previous frame total at index (deliveries / 2) + 19 is added. For deliveries = 4:
                // slot 22 = blast + mBScore[2] + mBScore[21].
                if (((deliveries / 2) + 20) > 21) {
                    val = mGR.mBScore[(deliveries / 2) + 19];

                }
                // Continuing the strike example, slot 22 becomes 4 + 3 + 17 = 24.
                mGR.mBScore[(deliveries / 2) + 20] = blast + mGR.mBScore[(deliveries - 2)] + val;
            }

        }
        // A spare is settled by the next delivery, the twenty-first too.
        if (deliveries % 2 == 1 && spare) {
            // A spare frame is written as 10 plus this ball plus the previous total. A spare in
            // frame two, settled at delivery 5, goes to 5 / 2 + 20 = 22 as 10 + blast +
            // mBScore[21].
            spare = false;
            val = 0;
            if (mGR.mBScore[(deliveries / 2) + 19] > 0) {
                val += mGR.mBScore[(deliveries / 2) + 19];
            }
            mGR.mBScore[(deliveries / 2) + 20] = 10 + blast + val;
        }


        // After the last delivery, any of slots 28 to 30 still at -1 is filled from the slot
        // before plus 20, and slot 31 is set once from slot 30 plus 20. The drawing code skips
        // negative slots.
        if (deliveries >= 21 && mGR.mBScore[31] == -1) {
            if (mGR.mBScore[28] == -1) {
                mGR.mBScore[28] = mGR.mBScore[27] + 20;
            }
            if (mGR.mBScore[29] == -1) {
                mGR.mBScore[29] = mGR.mBScore[28] + 20;
            }
            if (mGR.mBScore[30] == -1) {
                mGR.mBScore[30] = mGR.mBScore[29] + 20;
            }
            mGR.mBScore[31] = mGR.mBScore[30] + 20;
        }


        // Slots 30 and 31 are capped at 300.
        if (mGR.mBScore[31] > 300) {
            mGR.mBScore[31] = 300;
        }
        if (mGR.mBScore[30] > 300) {
            mGR.mBScore[30] = 300;
        }

        // Restarts the hanger for the sweep that gameLogic drives through its Img stages.
        mGR.mHanger.set(0.5f, 0.05f, 0, 0.018f, 1);
        // blast is cleared only after booking, and the strike skip below reads deliveries as just
        // booked.
        blast = 0;
        // After a strike in the first delivery of a frame (below delivery 19), the second delivery
        // is skipped by bumping deliveries, so the next throw starts a new frame.
        if (deliveries % 2 == 1 && Strike && deliveries < 19) {
            deliveries++;
        }

    }

    /**
     * Advances one step. It ends the roll at the pin deck, knocks pins, moves fallen pins and runs
     * the hanger stages. It then turns the ball off the gutter lines and moves it by its velocity.
     */
    void gameLogic() {
        count++;
        ballCnt++;
        // Keeps the frame index inside mTex_bowl.
        if (ballCnt > mGR.mTex_bowl.length - 1) {
            ballCnt = mGR.mTex_bowl.length - 1;
        }
        // Above 0.32 of the screen height the ball is at the deck: vy is zeroed once, then made to
        // grow downward by 0.04 per step. From y = 0.31 the ball reaches 0.35, then 0.43, so
        // ballreset runs on the third step.
        if (mGR.mBall.y < 0.32 && !mGR.mBall.isDown) {
            mGR.mBall.isDown = true;
            mGR.mBall.vy = 0;
        }
        if (mGR.mBall.isDown) {
            mGR.mBall.vy -= 0.04f;
            if (mGR.mBall.y > 0.36) {
                ballreset();
            }
        }

        // ball and pins
        for (int i = 0; i < mGR.mGuli.length; i++) {
            // A standing pin is hit when its box, in screen fractions, overlaps the ball centre
            // widened by an eighth of the ball width. This applies only while the ball rolls
            // upward outside the gutter, and each pin is hit once, as isTuch becomes 1.
            if (CircRectsOverlap(mGR.mGuli[i].x, mGR.mGuli[i].y, mGR.mTex_Guli.getWidth() / mGR.TX / 2, mGR.mTex_Guli.getHeight() / mGR.TY / 2, mGR.mBall.x, mGR.mBall.y, mGR.mTex_bowl[0].getWidth() / mGR.TX / 8) && mGR.mGuli[i].isTuch == 0 && !mGR.mBall.tuch && mGR.mBall.vy > 0) {
                mGR.SoundPlay(0);
                // Half the time the struck pin also flies up and is marked to go back.
                if (randomBoolean()) {
                    mGR.mGuli[i].vy = 0.02f;
                    mGR.mGuli[i].isGoback = 1;
                }


                // count, 0 to 9 from get_rand's 0 to 499, is how many fall frames the pin keeps
                // sliding; fallSet picks one of the mTex_GTuch fall sets.
                mGR.mGuli[i].count = Math.abs(get_rand() % 10);
                mGR.mGuli[i].isTuch = 1;
                mGR.mGuli[i].fallSet = Math.abs(get_rand() % mGR.mTex_GTuch.length);
                // Sideways drift of up to 0.05 per step: positive when the ball is right of the
                // pin, negative otherwise.
                if (mGR.mBall.x > mGR.mGuli[i].x) {
                    mGR.mGuli[i].vx = randfloat() * 0.05f;
                } else {
                    mGR.mGuli[i].vx = -randfloat() * 0.05f;
                }
                // Each struck pin adds one to this delivery's count.
                blast++;
                // strike: a dead-centre hit knocks down every pin
                if (mGR.mBall.x > 0.4950f && mGR.mBall.x < 0.5050f) {
                    // Strikes are only recorded on the first delivery of a frame (odd deliveries,
                    // counted after the throw) or on delivery 20 after a full tenth frame.
                    for (int j = 0; j < mGR.mStrikes.length && (deliveries % 2 == 1 || (blast1 == 10 && deliveries == 20)); j++) {
                        if (mGR.mStrikes[j] != 0) {
                            continue;
                        } else {
                            if (deliveries > 18) {
                                bonus = true;
                            }
                            Strike = true;
                            popupCount = 0.1f;
                            // Records the frame-total slot this strike will fill: (deliveries / 2)
                            // + 21 for odd deliveries, e.g. deliveries = 3 gives 22; for
                            // deliveries = 20 it is 30.
                            mGR.mStrikes[j] = (deliveries / 2) + 21;
                            if (deliveries % 2 == 0) {
                                mGR.mStrikes[j] = (deliveries / 2) + 20;
                            }
                            break;
                        }
                    }
                    // Every still-standing pin falls too, each adding to blast, so the delivery
                    // books all pins; these slide for 1 to 4 frames.
                    for (int j = 0; j < mGR.mGuli.length; j++) {
                        if (mGR.mGuli[j].isTuch == 0) {
                            blast++;
                            if (randomBoolean()) {
                                mGR.mGuli[j].vy = 0.02f;
                                mGR.mGuli[j].isGoback = 1;
                            }
                            mGR.mGuli[j].count = Math.abs(get_rand() % 4 + 1);
                            mGR.mGuli[j].isTuch = 1;
                            mGR.mGuli[j].fallSet = Math.abs(get_rand() % mGR.mTex_GTuch.length);
                            if (mGR.mBall.x > mGR.mGuli[j].x) {
                                mGR.mGuli[j].vx = randfloat() * 0.05f;
                            } else {
                                mGR.mGuli[j].vx = -randfloat() * 0.05f;
                            }

                        }
                    }
                }

            }
            // Stage 2 lifts standing pins with the hanger until one is at or above 0.15 of the
            // screen height, which moves the hanger to stage 3.
            if (mGR.mHanger.Img == 2 && mGR.mGuli[i].isTuch == 0) {
                if (mGR.mGuli[i].y > 0.15f) {
                    mGR.mGuli[i].y -= mGR.mHanger.vy;
                } else {
                    mGR.mHanger.Img = 3;
                }
            }
            // Stage 6 lowers standing pins until one reaches 0.36. Stage 7 then starts, the ball
            // returns to (0.5, 0.9) and standing pins are laid out from 0.268. After delivery 20
            // without bonus, or after delivery 21, the high score is updated from slot 30 and
            // screen 11 shows the final score.
            if (mGR.mHanger.Img == 6 && mGR.mGuli[i].isTuch == 0) {
                if (mGR.mGuli[i].y < 0.36) {
                    mGR.mGuli[i].y += mGR.mHanger.vy;
                } else {
                    mGR.mHanger.Img = 7;
                    mGR.mBall.set(0.5f, 0.90f, 0, 0);
                    for (int j = 0; j < mGR.mGuli.length; j++) {
                        if (mGR.mGuli[j].isTuch == 0) {
                            guliSet(0.268f, j);
                        }
                    }
                    if ((deliveries == 20 && !bonus) || deliveries == 21) {
                        if (mGR.mHScore < mGR.mBScore[30]) {
                            mGR.mHScore = mGR.mBScore[30];
                            mGR.HighScoreWrite(mGR.mBScore[30] + "");
                        }
                        mGR.GameScreen = 11;
                    }
                }
            }
            // Stage 4 sets isTuch to 20 on fallen pins not going back, so the fallen-pin block
            // below holds them at y = -11, off screen.
            if (mGR.mHanger.Img == 4 && mGR.mGuli[i].isTuch != 0 && mGR.mGuli[i].isGoback == 0) {
                mGR.mGuli[i].isTuch = 20;
                if (mGR.mGuli[i].y < 0.45f) {
                    mGR.mGuli[i].y -= mGR.mHanger.vy;
                } else {
                    mGR.mHanger.Img = 5;
                }
            }
            // Stage 5 marks every fallen pin as going back and moves it down by the hanger speed.
            if (mGR.mHanger.Img == 5 && mGR.mGuli[i].isTuch != 0) {
                mGR.mGuli[i].isGoback = 1;
                mGR.mGuli[i].y += mGR.mHanger.vy;
            }
            // knocked-down pins
            if (mGR.mGuli[i].isTuch > 0) {
                // While isTuch is below 20, the fall frame climbs every fourth tick up to 5. The
                // pin keeps moving while isTuch is below its count, moving sideways only inside
                // 0.4 to 0.6 (isStop is set once it stops), and vy drops by 0.02 per step.
                if (mGR.mGuli[i].isTuch < 20) {
                    if (mGR.mGuli[i].isTuch < 5) {
                        if (count % 4 == 0) {
                            mGR.mGuli[i].isTuch++;
                        }
                    }
                    if (mGR.mGuli[i].y < 0.34f && mGR.mGuli[i].isTuch < mGR.mGuli[i].count || mGR.mGuli[i].isGoback == 1) {
                        mGR.mGuli[i].y -= mGR.mGuli[i].vy;
                    }
                    if (mGR.mGuli[i].x > 0.4f && mGR.mGuli[i].x < 0.6f && mGR.mGuli[i].isTuch < mGR.mGuli[i].count) {
                        mGR.mGuli[i].x += mGR.mGuli[i].vx;
                    } else {
                        mGR.mGuli[i].isStop = 1;
                    }
                    mGR.mGuli[i].vy -= 0.02f;
                } else {
                    // Pins swept by the hanger (isTuch 20 and up) stay at y = -11, above the
                    // screen.
                    mGR.mGuli[i].y = -11;
                }
            }
        }
        // hanger
        if (mGR.mHanger.Img == 2) {
            // Hanger stages by Img, where y grows downward on the canvas. 1 lowers to 0.29, then
            // 2; 2 raises until above 0.175, then 3; 3 lowers to 0.29, then 4. 4 and 5 raise, then
            // 5 and 6; 6 lowers with the pins; 7 raises, then 0, where it waits.
            mGR.mHanger.y -= mGR.mHanger.vy;
            if (mGR.mHanger.y < 0.175f) {
                mGR.mHanger.Img = 3;
            }
        }
        if (mGR.mHanger.Img == 4 || mGR.mHanger.Img == 5 || mGR.mHanger.Img == 7) {
            mGR.mHanger.y -= mGR.mHanger.vy;
            if (mGR.mHanger.y < 0.175f) {
                if (mGR.mHanger.Img == 7) {
                    mGR.mHanger.Img = 0;
                } else if (mGR.mHanger.Img == 4) {
                    mGR.mHanger.Img = 5;
                } else {
                    // Entering stage 6 after a second ball or a strike lays out all pins from 0.14
                    // for a full rack; after a first ball only the standing pins remain. Strike
                    // clears here.
                    mGR.mHanger.Img = 6;
                    if (deliveries % 2 == 0 || Strike) {
                        for (int j = 0; j < mGR.mGuli.length; j++) {
                            guliSet(0.14f, j);
                        }
                    }
                    Strike = false;
                }
            }
        }

        if (mGR.mHanger.Img == 1) {
            if (mGR.mHanger.y < 0.29f) {
                mGR.mHanger.y += mGR.mHanger.vy;
            } else {
                mGR.mHanger.Img = 2;
            }
        }
        if (mGR.mHanger.Img == 3) {
            if (mGR.mHanger.y < 0.29) {
                mGR.mHanger.y += mGR.mHanger.vy;
            } else {
                mGR.mHanger.Img = 4;
            }

        }
        if (mGR.mHanger.Img == 6) {
            mGR.mHanger.y += mGR.mHanger.vy;
        }
        // ball vs gutter edges
        if (LineCircleIntersection(0, 0.95f, 0.34f, 0.3f, mGR.mBall.x, mGR.mBall.y, 0.05) && !mGR.mBall.tuch2) {
            mGR.mBall.tuch2 = true;
            mGR.mBall.vx = 0.012f;
            mGR.mBall.vy = 0.018f;
            if (mGR.mBall.y > 0.41) {
                mGR.mBall.tuch = true;
                popupCount = 0.1f;
            }
        }
        if (LineCircleIntersection(1, 0.95f, 0.66f, 0.3f, mGR.mBall.x, mGR.mBall.y, 0.05) && !mGR.mBall.tuch2) {
            mGR.mBall.tuch2 = true;
            mGR.mBall.vx = -0.012f;
            mGR.mBall.vy = 0.018f;
            if (mGR.mBall.y > 0.4) {
                mGR.mBall.tuch = true;
                popupCount = 0.1f;
            }
        }
        // ball movement

        mGR.mBall.x += mGR.mBall.vx;
        // y falls by vy, so a positive vy moves the ball up the lane.
        mGR.mBall.y -= mGR.mBall.vy;

    }

    /**
     * Draws each star particle, then moves it by its velocity, so particles advance only on paints
     * that call this; Img is wrapped to the star textures.
     */
    void DrawAnimation(Graphics g) {
        for (int i = 0; i < mGR.mAnimation.length; i++) {
            g.drawImage(mGR.mTex_Star[mGR.mAnimation[i].Img % mGR.mTex_Star.length], (int) (mGR.mAnimation[i].x * mGR.TX), (int) (mGR.mAnimation[i].y * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
            mGR.mAnimation[i].x += mGR.mAnimation[i].vx;
            mGR.mAnimation[i].y -= mGR.mAnimation[i].vy;
        }

    }

    /**
     * Paints the play field back to front, then steps gameLogic when on screen 3. It also serves
     * screens 6, 8, 10, 11 and 12, whose overlays it draws on top.
     */
    void DrawGamePlay(Graphics g) {
        if (ballCnt > mGR.mTex_bowl.length - 1) {
            ballCnt = mGR.mTex_bowl.length - 1;
        }
        // knocked-down pins
        for (int i = 0; i < mGR.mGuli.length; i++) {
            // Pins flying back (vy < 0), and further down a ball past the deck (vy < 0), are drawn
            // before the first floor layer so it covers them.
            if (mGR.mGuli[i].isTuch > 0 && mGR.mGuli[i].vy < 0) {
                if (mGR.GameScreen == 3) {
                    // The modulo keeps fallSet in range, and (isTuch - 1) % 5 picks one of
                    // five fall frames, so both indexes always fit the image table.
                    g.drawImage(mGR.mTex_GTuch[mGR.mGuli[i].fallSet % mGR.mTex_GTuch.length][(mGR.mGuli[i].isTuch - 1) % 5], (int) (mGR.mGuli[i].x * mGR.TX), (int) (mGR.mGuli[i].y * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                }
            }
        }
        // ball
        if (mGR.mBall.vy < 0) {
            g.drawImage(mGR.mTex_bowl[ballCnt], (int) (mGR.mBall.x * mGR.TX), (int) (mGR.mBall.y * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
        }

        // floor
        g.drawImage(mGR.mTex_Floor[0], 0, (int) (mGR.TY) - (mGR.mTex_Floor[0].getHeight()), Graphics.TOP | Graphics.LEFT);

        // ball
        if (mGR.mBall.tuch) {
            // A gutter ball is drawn between the two floor layers.
            g.drawImage(mGR.mTex_bowl[ballCnt], (int) (mGR.mBall.x * mGR.TX), (int) (mGR.mBall.y * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
        }
        // floor
        g.drawImage(mGR.mTex_Floor[1], 0, (int) (mGR.TY) - (mGR.mTex_Floor[1].getHeight()), Graphics.TOP | Graphics.LEFT);
        //for shadow of pin
        for (int i = 0; i < mGR.mGuli.length; i++) {
            // For fallen pins not going back and no longer rising, fallSet advances while isStop
            // is a multiple of 4; drawing takes it modulo the table length. Standing pins get a
            // shadow except in hanger stages 2 and 6, when they move with the hanger.
            if (mGR.mGuli[i].isTuch > 0) {
                if (mGR.mGuli[i].isGoback == 0 && mGR.mGuli[i].vy <= 0) {
                    if (mGR.mGuli[i].isStop % 4 == 0) {
                        mGR.mGuli[i].fallSet++;
                    }
                }
            } else {
                if (mGR.mHanger.Img != 2 && mGR.mHanger.Img != 6) {
                    g.drawImage(mGR.mTex_GuliShadow, (int) (mGR.mGuli[i].x * mGR.TX), (int) (mGR.mGuli[i].y * mGR.TY) + (mGR.mTex_Guli.getHeight()), Graphics.VCENTER | Graphics.HCENTER);
                }
            }

        }
        for (int i = 0; i < mGR.mGuli.length; i++) {
            if (mGR.mGuli[i].isTuch > 0) {
                if (mGR.mGuli[i].isGoback == 0 && mGR.mGuli[i].vy <= 0) {
                    if (mGR.GameScreen == 3) {
                        g.drawImage(mGR.mTex_GTuch[mGR.mGuli[i].fallSet % mGR.mTex_GTuch.length][(mGR.mGuli[i].isTuch - 1) % 5], (int) (mGR.mGuli[i].x * mGR.TX), (int) (mGR.mGuli[i].y * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                    }
                }
            } else {
                g.drawImage(mGR.mTex_Guli, (int) (mGR.mGuli[i].x * mGR.TX), (int) (mGR.mGuli[i].y * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);

            }
        }
        // The hanger is drawn over the pins, then the scoreboard at the top centre.
        g.drawImage(mGR.mTex_Hanger[0], (int) (mGR.mHanger.x * mGR.TX), (int) (mGR.mHanger.y * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);

        g.drawImage(mGR.mTex_ScoreBoard, (int) (mGR.TX / 2), (mGR.mTex_ScoreBoard.getHeight() / 2), Graphics.VCENTER | Graphics.HCENTER);
        // Standing pins are marked on the scoreboard at fixed spots per index, in rows of 4, 3, 2
        // and 1; pins 5 and 9 use a fixed 3.58-pixel shift left of centre.
        for (int i = 0; i < mGR.mGuli.length; i++) {

            if (mGR.mGuli[i].isTuch == 0) {
                switch (i) {

                    case 0:
                        g.drawImage(mGR.mTex_pin, (int) (0.409f * mGR.TX), (int) (0.160f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 1:
                        g.drawImage(mGR.mTex_pin, (int) (0.4665f * mGR.TX), (int) (0.160f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);

                        break;
                    case 2:
                        g.drawImage(mGR.mTex_pin, (int) (0.52350f * mGR.TX), (int) (0.160f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 3:
                        g.drawImage(mGR.mTex_pin, (int) (0.575f * mGR.TX), (int) (0.160f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 4:
                        g.drawImage(mGR.mTex_pin, (int) (0.43750f * mGR.TX), (int) (0.17850f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 5:
                        g.drawImage(mGR.mTex_pin, (int) (mGR.TX / 2 - 3.58f), (int) (0.17850f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 6:
                        g.drawImage(mGR.mTex_pin, (int) (0.550f * mGR.TX), (int) (0.17850f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 7:
                        g.drawImage(mGR.mTex_pin, (int) (0.4650f * mGR.TX), (int) (0.1975f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 8:
                        g.drawImage(mGR.mTex_pin, (int) (0.5250f * mGR.TX), (int) (0.1975f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 9:
                        g.drawImage(mGR.mTex_pin, (int) (mGR.TX / 2 - 3.58f), (int) (0.216f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    default:

                        break;
                }
            }

        }
        // ball
        if ((mGR.mBall.vy >= 0) && !mGR.mBall.tuch) {
            // A rolling ball (vy > 0) uses the animation frame, which advances here only on screen
            // 3; a ball at rest (vy == 0) uses frame 0.
            if (mGR.mBall.vy != 0) {
                if (ballCnt >= mGR.mTex_bowl.length - 1) {
                    ballCnt = mGR.mTex_bowl.length - 1;
                }
                g.drawImage(mGR.mTex_bowl[ballCnt], (int) (mGR.mBall.x * mGR.TX), (int) (mGR.mBall.y * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                if (mGR.GameScreen == 3) {
                    ballCnt++;
                }
            } else {
                g.drawImage(mGR.mTex_bowl[0], (int) (mGR.mBall.x * mGR.TX), (int) (mGR.mBall.y * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);

            }
        }
        // Row one shows slots 0 to 9 and row two slots 10 to 19, its last two spaced differently,
        // with slot 20 at the far right; totals 21 to 25 and 26 to 30 sit on two rows. Example:
        // slot 2 is at (0.07 + 0.4) / 2 = 0.235 of the width, and total 26 (i = 5) at (-1.85 +
        // 2.0) / 2 = 0.075.
        for (int i = 0; i < 10; i++) {
            if (mGR.mBScore[i] >= 0) {
                mGR.Draw_number(g, mGR.mBScore[i], (int) ((0.07f + i * 0.20f) / 2 * mGR.TX), (int) (0.02 * mGR.TY), true);
            }
            if (mGR.mBScore[i + 10] >= 0) {
                if (i < 8) {
                    mGR.Draw_number(g, mGR.mBScore[i + 10], (int) ((0.07f + i * 0.20f) / 2 * mGR.TX), (int) (0.085 * mGR.TY), true);
                } else {
                    mGR.Draw_number(g, mGR.mBScore[i + 10], (int) ((0.550f + i * 0.140f) / 2 * mGR.TX), (int) (0.085 * mGR.TY), true);
                }
            }
            if (mGR.mBScore[i + 21] >= 0) {
                if (i < 5) {
                    mGR.Draw_number(g, mGR.mBScore[i + 21], (int) ((0.190f + i * 0.40f) / 2 * mGR.TX), (int) (0.055 * mGR.TY), false);
                }
                if (i >= 5) {
                    mGR.Draw_number(g, mGR.mBScore[i + 21], (int) ((-1.85f + i * 0.400f) * mGR.TX) / 2, (int) (0.12 * mGR.TY), false);
                }
            }

        }
        if (mGR.mBScore[20] >= 0) {
            mGR.Draw_number(g, mGR.mBScore[20], (int) (0.96f * mGR.TX), (int) (0.085 * mGR.TY), true);
        }
        // Banners: strike while Strike holds, spare for 50 ticks after count is zeroed, gutter
        // while the ball is flagged.
        if (Strike) {
            if (popupCount < 1.0f) {
                popupCount += 0.05f;
            }
            g.drawImage(mGR.mTex_Strike, (int) (mGR.TX / 2), (int) (mGR.TY / 2), Graphics.VCENTER | Graphics.HCENTER);
        }
        if (spare && count < 50) {
            if (popupCount < 1.0f) {
                popupCount += 0.05f;
            }
            g.drawImage(mGR.mTex_Spare, (int) (mGR.TX / 2), (int) (mGR.TY / 2), Graphics.VCENTER | Graphics.HCENTER);
        }

        if (mGR.mBall.tuch) {
            if (popupCount < 1.0f) {
                popupCount += 0.05f;
            }
            g.drawImage(mGR.mTex_Gutter, (int) (mGR.TX / 2), (int) (mGR.TY / 2), Graphics.VCENTER | Graphics.HCENTER);
        }
        // Screen 10 blinks the start image every 10 ticks; count is raised here because gameLogic
        // runs only on screen 3.
        if (mGR.GameScreen == 10) {

            if (count % 10 == 0) {
                Scount++;
            }
            g.drawImage(mGR.mTex_Start[(Scount % 2)], (int) (mGR.TX / 2), (int) (0.750f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
            count++;
        } else {
            // Otherwise the pause and back buttons sit in the bottom-left and bottom-right
            // corners.
            g.drawImage(mGR.mTex_Pause, mGR.mTex_Pause.getWidth() / 2, (int) (mGR.TY - (mGR.mTex_Pause.getHeight() / 2)), Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(mGR.mTex_Back, (int) (mGR.TX - (mGR.mTex_Back.getWidth() / 2)), (int) (mGR.TY - (mGR.mTex_Back.getHeight() / 2)), Graphics.VCENTER | Graphics.HCENTER);

        }
        if (mGR.GameScreen == 12) {
            g.drawImage(mGR.mTex_About, 0, (int) (mGR.TY - (mGR.mTex_About.getHeight())), Graphics.TOP | Graphics.LEFT);

        }
        if (mGR.GameScreen == 8) {
            g.drawImage(mGR.mTex_Help, 0, (int) (mGR.TY - (mGR.mTex_Help.getHeight())), Graphics.TOP | Graphics.LEFT);

        }
        if (mGR.GameScreen == 11) {
            g.drawImage(mGR.mTex_ViewScore, 0, (int) (mGR.TY - (mGR.mTex_ViewScore.getHeight())), Graphics.TOP | Graphics.LEFT);

            String strs = mGR.mBScore[30] + "";
            // Centres the text by estimating half a font-texture width per digit. A 3-digit score
            // with a 20-pixel-wide font texture gives dx = 30, so x = TX / 2 - 15.
            int dx = strs.length() * (mGR.mTex_Font[0].getWidth() / 2);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
            g.setColor(0, 0, 0);
            g.drawString(strs, (int) (mGR.TX / 2 - dx / 2), (int) (0.925f * mGR.TY), 0);
        }
        if (mGR.GameScreen == 6) {
            g.drawImage(mGR.mTex_ViewScore, 0, (int) (mGR.TY - (mGR.mTex_ViewScore.getHeight())), Graphics.TOP | Graphics.LEFT);

            String strs = mGR.mHScore + "";
            int dx = strs.length() * (mGR.mTex_Font[0].getWidth() / 2);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
            g.setColor(0, 0, 0);
            g.drawString(strs, (int) (mGR.TX / 2 - dx / 2), (int) (0.925f * mGR.TY), 0);
        }

        // The sound-off mark covers the sound button while sound is off.
        if (!mGR.mSoundOn) {
            g.drawImage(mGR.mTex_Soundoff, (int) (mGR.TX - mGR.mTex_Select.getWidth()) - 10, (int) (mGR.TY / 4) - (mGR.mTex_Select.getHeight() / 2), Graphics.VCENTER | Graphics.HCENTER);
        }
        // selection
        switch (mGR.mMenuSel) {
            // For selections 1 to 4, 8 to 10 and 16, the highlight is drawn at the centre of the
            // box the matching handler tests.
            case 1:
                g.drawImage(mGR.mTex_Select, (int) (mGR.TX / 8) - 10, (int) (mGR.TY / 4) - (mGR.mTex_Select.getHeight() / 2), Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 2:
                g.drawImage(mGR.mTex_Select, (int) (mGR.TX / 4) + 5, (int) (mGR.TY / 4) - (mGR.mTex_Select.getHeight() / 2), Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 3:
                g.drawImage(mGR.mTex_Select, (int) (mGR.TX - mGR.mTex_Select.getWidth()) - 10, (int) (mGR.TY / 4) - (mGR.mTex_Select.getHeight() / 2), Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 4:
                g.drawImage(mGR.mTex_Select, (int) (mGR.TX) - (mGR.mTex_Select.getWidth() / 2) + 5, (int) (mGR.TY / 4) - (mGR.mTex_Select.getHeight() / 2), Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 7:
                g.drawImage(mGR.mTex_Select, (int) (0.925f * mGR.TX), (int) (0.335f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 8:
                g.drawImage(mGR.mTex_Select, (int) (0.95f * mGR.TX), (int) (0.95f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 9:
                g.drawImage(mGR.mTex_Select, (int) (0.95f * mGR.TX), (int) (0.95f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 10:
                g.drawImage(mGR.mTex_Select, (int) (0.95f * mGR.TX), (int) (0.95f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 11:

                g.drawImage(mGR.mTex_Select, (int) (0.875f * mGR.TX), (int) (0.825f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 12:
                g.drawImage(mGR.mTex_Select, (int) (0.675f * mGR.TX), (int) (0.950f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 13:
                g.drawImage(mGR.mTex_Select, (int) (0.325f * mGR.TX), (int) (0.950f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 16:
                g.drawImage(mGR.mTex_Select, (int) (mGR.TX / 2), (int) (0.750f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                break;
            default:
                break;
        }
        // Particles are drawn last; then the simulation steps once per paint on screen 3, raising
        // ballCnt once more.
        DrawAnimation(g);
        if (mGR.GameScreen == 3) {
            ballCnt++;//for ball animation
            gameLogic();

        }
    }

    /**
     * Main menu: splash, exit button near the top-right corner and particles, then the highlight
     * for selection 1 or 2 at the spots HandleMenu tests.
     */
    public void DrawMenu(Graphics g) {
        //splash image
        g.drawImage(mGR.mTex_Splash, 0, 0, Graphics.TOP | Graphics.LEFT);

        g.drawImage(mGR.mTex_Exit, (int) (mGR.TX) - mGR.mTex_Exit.getWidth(), mGR.mTex_Exit.getHeight(), Graphics.VCENTER | Graphics.HCENTER);

        DrawAnimation(g);
        // selection
        switch (mGR.mMenuSel) {
            case 1:
                g.drawImage(mGR.mTex_Select, (int) (0.8f * mGR.TX), (int) (0.925f * mGR.TY), Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 2:
                g.drawImage(mGR.mTex_Select, (int) (mGR.TX) - mGR.mTex_Exit.getWidth(), mGR.mTex_Exit.getHeight(), Graphics.VCENTER | Graphics.HCENTER);
                break;
            default:
                break;
        }
        //end selection

    }

    public void DrawHelp(Graphics g) {
    }

    public void DrawAbt(Graphics g) {
    }

    public void DrawOption(Graphics g) {
    }

    /**
     * Integer box test with the rectangle given by corner and size: the circle centre must lie
     * within half the size plus the radius of the rectangle centre on each axis. Rectangle (0, 0,
     * 10, 10), radius 2, centre (12, 5): |12 - 5| = 7 ≤ 5 + 2, so true.
     */
    boolean intersectCircleRect(int centerX, int centerY, int radius, int RectX, int RectY, int RectDX, int RectDY) {
        if (abs(centerX - (RectX + RectDX / 2)) <= RectDX / 2 + radius
                && abs(centerY - (RectY + RectDY / 2)) <= RectDY / 2 + radius) {
            return true;
        }
        return false;
    }

    /**
     * Returns x when positive, otherwise -x.
     */
    int abs(int x) {
        return x > 0 ? x : -x;
    }

    /**
     * True when the integer distance, from the floor square root below, is less than the radius
     * sum; (0, 0, 2) and (3, 4, 4) give distance 5 < 6, so true.
     */
    boolean circlesIntersect(int x1, int y1, int r1, int x2, int y2, int r2) {
        int d = sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        if (d < r1 + r2) {
            return true;
        }
        return false;
    }

    /**
     * Scales the low 16 bits of a random int to 0 to 499; 32768 gives 32768 × 500 >> 16 = 250.
     */
    int get_rand() {
        return ((mRand.nextInt() & 65535) * 500) >> 16;
    }

    float randfloat() {
        return mRand.nextFloat();
    }

    /**
     * Java's % keeps the dividend's sign, so nextInt() % 2 is -1, 0 or 1; after abs, odd values
     * give true.
     */
    public boolean randomBoolean() {
        int r = Math.abs(mRand.nextInt() % 2);
        if (r < 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Floor square root by counting up from 2: for x = 10 it passes 4 and 9 and stops at 16,
     * returning 3. Inputs below 3, including 0, return 1.
     */
    int sqrt(int x) {
        if (x < 3) {
            return 1;
        }
        for (int i = 2; i <= x / 2 + 1; ++i) {
            if (x == i * i) {
                return i; //if x is perfect square

            } else if (x < i * i) {
                return i - 1; //if x lies between two square numbers      
            }

        }

        return x;

    }

    /**
     * Box test: CRDX and CRDY are half-sizes around the centre CRX, CRY, each grown by the radius.
     */
    boolean CircRectsOverlap(double CRX, double CRY, double CRDX, double CRDY, double centerX, double centerY, double radius) {
        // Centres and sizes must share units: menus pass pixels with a 5-pixel margin, gameLogic
        // passes screen fractions.
        if (Math.abs(centerX - (CRX)) <= (CRDX) + radius && Math.abs(centerY - (CRY)) <= (CRDY) + radius) {
            return true;
        }
        return false;
    }

    /**
     * Compares R with the distance from C to the infinite line through A and B, computed as a
     * cross product over AB's length, so points past either end still count. Line (0, 0.95)–(0.34,
     * 0.3) with C = (0.5, 0.5): dd = 0.153 - 0.325 = -0.172 and LAB ≈ 0.734, so the distance ≈
     * 0.234, not below 0.05.
     */
    boolean LineCircleIntersection(double Ax, double Ay, double Bx, double By, double Cx, double Cy, double R) {

        double LAB = Math.sqrt((Bx - Ax) * (Bx - Ax) + (By - Ay) * (By - Ay));
        // The sign of dd only says which side of the line C lies on; the absolute value drops it.
        double dd = ((Bx - Ax) * (Ay - Cy) - (By - Ay) * (Ax - Cx));
        double Dy = Math.abs(dd / LAB);
        if (Dy < R) {
            return true;
        }
        return false;
    }

    /**
     * Lays out pin i from base y in rows of 4, 3, 2 and 1. Pins 0–3 start at x = 0.41 at y + 0.06,
     * pins 4–6 at 0.44 at y + 0.072, pins 7–8 at 0.472 at y + 0.082, and pin 9 sits at 0.505, y +
     * 0.1. Pin 5, for example, lands at 0.44 + 0.064 = 0.504.
     */
    void guliSet(float y, int i) {
        if (i < 4) {
            mGR.mGuli[i].set(0.41f + 0.064f * (i - 0), y + 0.06f, 0, 0);
        } else if (i < 7) {
            mGR.mGuli[i].set(0.44f + 0.064f * (i - 4), y + 0.072f, 0, 0);
        } else if (i < 9) {
            mGR.mGuli[i].set(0.472f + 0.070f * (i - 7), y + 0.082f, 0, 0);
        } else {
            mGR.mGuli[i].set(0.505f + 0.070f * (i - 9), y + 0.100f, 0, 0);
        }


    }

    /**
     * Pixel coordinate to screen fraction.
     */
    float screen2worldX(float value) {
        return (value / mGR.TX);
    }

    float screen2worldY(float value) {
        return (value / mGR.TY);
    }

    /**
     * Bursts every particle from (x, y), given as screen fractions, with each axis speed between
     * 0.005 and 0.05 of random sign and a random star image index.
     */
    public void starReset(float x, float y) {
        for (int i = 0; i < mGR.mAnimation.length; i++) {
            mGR.mAnimation[i].set(x, y, randomBoolean() ? randRange(0.005f, 0.05f) : -randRange(0.005f, 0.05f), randomBoolean() ? randRange(0.005f, 0.05f) : -randRange(0.005f, 0.05f), Math.abs(get_rand() % (mGR.mAnimation.length)));
        }
    }

    /**
     * Returns low plus (clock × random float) modulo the span, so the result falls in [low, high)
     * when the product is non-negative; for 0.005 to 0.05 the span is 0.045. A clock reading of 0
     * or less is read once more.
     */
    public float randRange(float low, float high) {
        long time = System.currentTimeMillis();

        if (time <= 0L) {
            time = System.currentTimeMillis();
        }
        float n = time * randfloat();
        high -= low;
        high = (n % high);
        return high + low;
    }

    /**
     * Assuming mMath.atan is an arctangent, the returned angle has sin = dx / length and cos = dy
     * / length. It is atan(dx / dy) for dy > 0, that plus PI for dy < 0, and ±PI/2 when dy is 0,
     * so HandleGame's vx = sin and vy = -cos point the ball at the finger.
     */
    double GetAngle(double dy, double dx) {
        if (dy == 0) {
            return ((dx >= 0) ? Math.PI / 2 : -Math.PI / 2);
        }
        if (dy > 0) {
            return mMath.atan(dx / dy);
        }
        return mMath.atan(dx / dy) + Math.PI;
    }
}
