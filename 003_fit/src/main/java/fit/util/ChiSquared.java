package fit.util;

import fit.framework.FitCalculator;

/**
 * FitCalculator using the reduced chi-squared statistic.
 * Lower scores are better.
 * Points whose values are NaN, or whose error is not positive,
 * take no part; where no score can be made, NaN is returned.
 */
public class ChiSquared implements FitCalculator {

    private final int nparam_;

    /**
     * Constructor.
     *
     * @param  nparam  number of fitted parameters, taken from the
     *         degrees of freedom
     */
    public ChiSquared( int nparam ) {
        nparam_ = nparam;
    }

    public double getScale( int npoint, double[] expecteds, double[] actuals,
                            double[] yerrs ) {
        double sumEA = 0;
        double sumAA = 0;
        for ( int ip = 0; ip < npoint; ip++ ) {
            double w = weight( ip, expecteds, actuals, yerrs );
            if ( w > 0 ) {
                sumEA += w * expecteds[ ip ] * actuals[ ip ];
                sumAA += w * actuals[ ip ] * actuals[ ip ];
            }
        }
        // This is the least-squares factor s minimising the sum of w(E - sA)^2. For E {2, 4}, A
        // {1, 2} and unit weights, it is 10 / 5 = 2. With no usable points it is 0/0, which is
        // NaN.
        return sumEA / sumAA;
    }

    public double getScore( int npoint, double[] expecteds, double[] actuals,
                            double[] yerrs ) {
        double chi2 = 0;
        int nused = 0;
        for ( int ip = 0; ip < npoint; ip++ ) {
            double w = weight( ip, expecteds, actuals, yerrs );
            if ( w > 0 ) {
                double d = expecteds[ ip ] - actuals[ ip ];
                chi2 += w * d * d;
                nused++;
            }
        }
        // For example, 5 usable points with nparam 1 divide chi-squared by 4. With ndof zero or
        // less, the score is NaN.
        int ndof = nused - nparam_;
        return ndof > 0 ? chi2 / ndof : Double.NaN;
    }

    /**
     * Returns the weight 1/sigma^2 of a point, or 0 if it takes no part.
     */
    private static double weight( int ip, double[] expecteds,
                                  double[] actuals, double[] yerrs ) {
        // Null errors give every point weight 1. A NaN error fails err > 0 and is left out.
        double err = yerrs == null ? 1.0 : yerrs[ ip ];
        return err > 0 && ! Double.isNaN( expecteds[ ip ] )
                       && ! Double.isNaN( actuals[ ip ] )
             ? 1.0 / ( err * err )
             : 0.0;
    }
}
