/**
 * Maths that CLDC 1.1's Math lacks.
 */
public class mMath {

    /**
     * Arc tangent in -pi/2..pi/2: folds x into 0..1, halves the angle twice
     * (atan x = 2 atan(x / (1 + sqrt(1 + x * x)))) and sums the power series there.
     */
    static double atan(double x) {
        if (x < 0) {
            return -atan(-x);
        }
        if (x > 1) {
            return Math.PI / 2 - atan(1 / x);
        }
        // Two halvings take x from at most 1 down to about 0.199 (tan pi/16), where 15 odd terms
        // converge.
        x = x / (1 + Math.sqrt(1 + x * x));
        x = x / (1 + Math.sqrt(1 + x * x));
        double sum = 0, term = x;
        for (int n = 1; n < 30; n += 2) {
            sum += term / n;
            term *= -x * x;
        }
        // The 4 undoes the two halvings.
        return 4 * sum;
    }
}
