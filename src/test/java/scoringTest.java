/*
 * Checks frame totals by feeding pin counts straight into game's ballreset, skipping the ball
 * physics. It then reads the ten totals from mBScore slots 21..30.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The scoring rules, through ballreset as the game calls it after each delivery.
 */
public class scoringTest {

    phone p;

    /** Plays the deliveries of a game as HandleGame, gameLogic and the pin-setter set them. */
    int[] game(int... pins) throws Exception {
        // Runs as one event-thread call, so no paint can step the game between deliveries.
        p.serially(() -> {
            game g = p.mGR.mGame;
            // gamereset clears the previous case, since one phone serves every case.
            g.gamereset();
            for (int n : pins) {
                g.deliveries++;
                g.blast = n;
                // A ten is a strike only on a frame's first ball (odd delivery), or on delivery 20
                // after a tenth-frame first-ball strike.
                if (n == 10 && (g.deliveries % 2 == 1 || (g.blast1 == 10 && g.deliveries == 20))) {
                    // A strike from delivery 19 onward sets bonus, which grants the tenth frame's
                    // extra ball.
                    g.bonus |= g.deliveries > 18;
                    g.Strike = true;
                    int j = 0;
                    while (p.mGR.mStrikes[j] != 0) {
                        j++;
                    }
                    // Slot of the frame's total: delivery 1 gives 0 + 21 = 21 (frame 1), delivery
                    // 3 gives 22, delivery 20 gives 10 + 20 = 30.
                    p.mGR.mStrikes[j] = g.deliveries / 2 + (g.deliveries % 2 == 0 ? 20 : 21);
                }
                g.ballreset();
                // Cleared so the next ball is not taken for a strike.
                g.Strike = false;
            }
        });
        int totals[] = new int[10];
        System.arraycopy(p.mGR.mBScore, 21, totals, 0, 10);
        return totals;
    }

    @Test
    public void framesScoreByTheRules() throws Exception {
        p = new phone();
        assertArrayEquals("open frames", new int[]{7, 16, 16, 19, 27, 36, 36, 40, 49, 58},
                game(3, 4, 9, 0, 0, 0, 1, 2, 4, 4, 5, 4, 0, 0, 2, 2, 9, 0, 8, 1));
        assertEquals("a spare takes the next ball", 15, game(7, 3, 5, 0)[0]);
        // The second ball of a spare is stored as 11, the spare mark.
        assertEquals(11, p.mGR.mBScore[1]);
        assertEquals("a strike takes the next two", 17, game(10, 3, 4)[0]);
        // Totals: 10 + 10 + 3 = 23, then 23 + 10 + 3 + 4 = 40, then 40 + 7 = 47.
        assertArrayEquals("two strikes then an open frame", new int[]{23, 40, 47},
                java.util.Arrays.copyOf(game(10, 10, 3, 4), 3));
        assertEquals("two strikes then a spare", 27, game(10, 10, 7, 3, 1, 0)[0]);
        assertEquals("a tenth-frame spare", 33, game(1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 7, 3, 5)[9]);
        assertArrayEquals("a ninth-frame strike, then a tenth-frame spare", new int[]{36, 51},
                java.util.Arrays.copyOfRange(game(1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 10, 7, 3, 5), 8, 10));
        assertEquals("all spares", 150, game(5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5)[9]);
        assertEquals("a perfect game", 300, game(10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10)[9]);
    }
}
