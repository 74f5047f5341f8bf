package fit.framework;

/**
 * Defines the simple functional structure of objects which can do
 * fitting scores.
 */
public interface FitCalculator {

    /**
     * Decides the scaling factor between two arrays of values.
     *
     * @param  npoint  number of samples
     * @param  expecteds  <code>npoint</code>-element array of Y values
     *         to fit to
     * @param  actuals  <code>npoint</code>-element array of Y values;
     *         this is the result needing to be scaled
     * @param  yerrs   if not null should be an error for each expected
     *         value which represents the 1-sigma deviation from it
     *         (may have zeros or negative values in it)
     * @return   the scaling to be applied to <code>actuals</code> values
     *         to produce the best fit to <code>expecteds</code> values
     */
    public double getScale( int npoint, double[] expecteds, double[] actuals,
                            double[] yerrs );

    /**
     * Decides the value of the score between two arrays of values.
     * Equal values should give the highest score.
     *
     * @param  npoint  number of samples
     * @param  expecteds  <code>npoint</code>-element array of Y values
     *         to fit to
     * @param  actuals  <code>npoint</code>-element array of Y values;
     *         this is the result needing to be scored
     * @param  yerrs   if not null should be an error for each expected
     *         value which represents the 1-sigma deviation from it
     *         (may have zeros or negative values in it)
     * @return   a number decided by the fitter to represent the fitness
     *           of <code>actuals</code> as a representation of
     *           <code>expecteds</code>
     */
    public double getScore( int npoint, double[] expecteds, double[] actuals,
                            double[] yerrs );
}
