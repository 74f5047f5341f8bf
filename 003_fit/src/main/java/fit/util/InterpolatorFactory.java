package fit.util;

import fit.framework.Interpolator;
import fit.framework.Theory;

/**
 * Supplies the Interpolator for each point of an observation set.
 * The interpolators given here join a theory's neighbouring points
 * with straight lines; outside the theory's X range they give NaN.
 */
public class InterpolatorFactory {

    private static final Interpolator LINEAR = new Interpolator() {
        public double getY( Theory theory, double x ) {
            int n = theory.getCount();
            // Written as a negated range test so that a NaN x also gives NaN.
            if ( n < 2 || ! ( x >= theory.getX( 0 ) &&
                              x <= theory.getX( n - 1 ) ) ) {
                return Double.NaN;
            }
            // The floor index is strictly below x, so x equal to the first X gives -1. Clamping to
            // [0, n-2] keeps both neighbours in range.
            int i = Math.max( 0, Math.min( theory.getFloorIndex( x ), n - 2 ) );
            double x0 = theory.getX( i );
            double y0 = theory.getY( i );
            // For example, points (1, 10) and (3, 20) at x = 2 give 15.
            return y0 + ( theory.getY( i + 1 ) - y0 ) * ( x - x0 )
                                               / ( theory.getX( i + 1 ) - x0 );
        }
    };

    /**
     * Returns an interpolator for an observation point.
     *
     * @param  x  X value of the point
     * @param  xerr  X error of the point
     * @return  interpolator
     */
    public Interpolator getInterpolator( double x, double xerr ) {
        // Every point gets the same shared instance.
        return LINEAR;
    }
}
