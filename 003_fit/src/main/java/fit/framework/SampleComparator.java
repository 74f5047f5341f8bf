package fit.framework;

import java.io.PrintStream;

/**
 * Aggregates the evaluation of a number of theories against a 
 * single observation data set which needs fitting to them.
 * Each theory and each observed (x,y) data point is specified
 * by computable numeric values; this class resolves
 * the theories' y values to the x values of the data points.
 * The purpose of this is to assign a score for how well each
 * theory fits the data.
 */
public class SampleComparator {

    private final Sampling[] samplings_;
    private final TheorySet theorySet_;
    private final PrintStream out_;

    /**
     * Constructor.
     *
     * @param   theorySet  theory set defining the theories to be fitted
     * @param   xVals  the x values of the data points being fitted
     * @param   interps   objects to evaluate a theory as
     *                    an interpolated y value at a given x
     * @see     #fitData
     */
    public SampleComparator( TheorySet theorySet, double[] xVals, 
                             Interpolator[] interps ) {
        samplings_ = getSamplings( theorySet, xVals, interps );
        theorySet_ = theorySet;
        out_ = System.out;
    }

    /**
     * Takes a set of input y values at the same x values as the theories'
     * sample values were calculated at, and returns a list of Comparison
     * objects describing how well the theories compare with this data.
     *
     * @param    inputYs   <code>npoint</code>-element array of original
     *                     "y" values; the x values may be kept in a
     *                     separate array in the caller
     * @param    yerrs    <code>npoint</code>-element array of 1-sigma y errors
     * @param    preScale  if true, then scale the sampled theory values
     *                     to fit the input Ys before scoring them;
     *                     if false, score the unscaled theory values
     * @param    fitter   fitter algorithm to apply the fitting
     * @return  list of Comparison objects, one for each registered theory
     */
    public Comparison[] fitData( double[] inputYs, double[] yerrs,
                                 FitCalculator fitter, boolean preScale ) {
        int ntheory = samplings_.length;
        Comparison[] comparisons = new Comparison[ ntheory ];
        for ( int ith = 0; ith < ntheory; ith++ ) {
            Sampling samp = samplings_[ ith ];
            // The point count comes from the sampling, which has one entry per x value given at
            // construction, so inputYs and yerrs must be at least that long.
            int npoint = samp.ys_.length;
            double scale;
            double[] sampYs;
            if ( preScale ) {
                // The sampled values are shared by every call, so scaling is applied to a clone;
                // scaling in place would compound across successive calls to fitData.
                double[] unscaledYs = samp.ys_.clone();

                // Scale a copy of the sampled values to fit the input
                // data before scoring.
                scale = fitter.getScale( npoint, inputYs, unscaledYs, yerrs );
                for ( int ip = 0; ip < npoint; ip++ ) {
                    unscaledYs[ ip ] *= scale;
                }
                sampYs = unscaledYs;
            }
            else {
                // Unscaled scoring uses the shared sampled array directly; the fitter must not
                // modify its actuals argument, or later calls see altered samples.
                scale = 1.0;
                sampYs = samp.ys_;
            }
            double score = fitter.getScore( npoint, inputYs, sampYs, yerrs );
            // The reported scale is 1.0 whenever preScale is false, so callers can multiply theory
            // values by it unconditionally.
            comparisons[ ith ] = 
                  new Comparison( samp.theory_, scale, score, samp.theorySet_ );
        }
        return comparisons;
    }

    /**
     * Returns the theory set used in comparisons with this object.
     *
     * @return   theory set
     */
    public TheorySet getTheorySet() {
        return theorySet_;
    }

    /**
     * Turns the list of theories into a corresponding list where
     * the evaluation of Y value at each point in the given array is known.
     * It is not this class's job to do any pre-scaling.
     *
     * @param   theorySet   theory set
     * @param   xVals  array of x values at which theory should be evaluated
     * @param   interps   objects to evaluate a theory as
     *                    an interpolated y value at a given x
     * @return  <code>xVals.length</code>-element array of sampled y values
     *          for each theory
     */
    private static Sampling[] getSamplings( TheorySet theorySet,
                                            double[] xVals,
                                            Interpolator[] interps ) {
        // Each x value needs its own interpolator, paired by index.
        if ( xVals.length != interps.length ) {
            throw new IllegalArgumentException( "Array length mismatch" );
        }
        int npoint = xVals.length;
        // Sampling is done once here, so the cost of interpolating every theory at every point is
        // paid at construction, not per fitData call.
        int ntheory = theorySet.getTheoryCount();
        Sampling[] samplings = new Sampling[ ntheory ];
        for ( int ith = 0; ith < ntheory; ith++ ) {
            Theory theory = theorySet.getTheory( ith );
            double[] ys = new double[ npoint ];
            for ( int ip = 0; ip < npoint; ip++ ) {
                // An empty xVals gives zero-length samples for every theory, which are still
                // passed to the fitter.
                ys[ ip ] = interps[ ip ].getY( theory, xVals[ ip ] );
            }
            samplings[ ith ] = new Sampling( theorySet, theory, ys );
        }
        return samplings;
    }

    /**
     * Associates theories with sampled data values.
     */
    private static class Sampling {
        final TheorySet theorySet_;
        final Theory theory_;
        final double[] ys_;

        /**
         * Constructor.
         *
         * @param   theorySet  theory set to which the theory belongs
         * @param   theory   theory being sampled
         * @param   ys  sampled y values for theory corresponding to 
         *          a set of known x values
         */
        Sampling( TheorySet theorySet, Theory theory, double[] ys ) {
            theorySet_ = theorySet;
            theory_ = theory;
            ys_ = ys;
        }
    }
 
}
