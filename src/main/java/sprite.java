/**
 * One thing that game.java moves: the ball, a pin, the pin-setter or a star of the burst.
 */
public class sprite {

    float x, y;
    double vx, vy;
    int Img, isTuch, isGoback, count, fallSet, isStop;
    boolean collide, ballset, tuch, tuch2, isDown;

    /**
     * Puts it at (x, y) with that speed and clears its flags and counters.
     */
    void set(float x, float y, double vx, double vy) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        // Img is left as it was; only the five-argument set changes it.
        isTuch = isGoback = count = fallSet = isStop = 0;
        collide = ballset = tuch = tuch2 = isDown = false;
    }

    /**
     * Also picks the image frame.
     */
    void set(float x, float y, double vx, double vy, int img) {
        set(x, y, vx, vy);
        Img = img;
    }
}
