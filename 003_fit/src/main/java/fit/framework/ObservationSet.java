package fit.framework;

/**
 * Defines the structure of an observation set which Theory objects can
 * be fitted to.  One instance of this normally corresponds to a number
 * of distinct observations which are requested to be fitted
 * simultaneously to all available theories.
 * The supported features are:
 * <ol>
 * <li>a number of distinct observations, each with its own series of X
 *     and Y values, but all sharing the same X values</li>
 * <li>each Y value may have an associated error</li>
 * <li>each X value may have an associated error</li>
 * <li>arbitrary metadata associated with the observation(s) as a whole</li>
 * </ol>
 *
 * <p>Some implementations may provide only one set of Y values,
 * in which case the methods referring to observation indices
 * may act as though the <code>iobs</code> argument is zero.
 */
public interface ObservationSet {

    /**
     * Returns the number of different observations.
     * This is the number of different series of Y values available.
     *
     * @return   number of observations
     */
    public int getObsCount();

    /**
     * Returns the number of points.
     * This is the number of different X values, and the number of
     * different Y values for each observation.
     *
     * @return  number of points
     */
    public int getPointCount();

    /**
     * Returns the X value at a given point index.  If other Y-like
     * values are required at a given point, they can be obtained by
     * {@link #getInterpolator} and applying that to a {@link Theory} 
     * object.
     *
     * @param   ip  point index
     * @return  X-coordinate corresponding to specified point
     */
    public double getX( int ip );

    /**
     * Returns the uncertainty in X at a given point index.
     * This is the (possibly asymmetric) 1-sigma X distance
     * from the value returned by {@link #getX}.
     * If a value of <code>Double.NaN</code> is returned, no error is 
     * defined for that point.
     *
     * <p><strong>Note</strong>:
     * Not all {@link FitCalculator} objects make use of this error.
     *
     * @param   ip  point index
     * @return  1-sigma X error corresponding to specified point
     */
    public double getXError( int ip );

    /**
     * Returns an interpolating object for a given point index.
     * This can be used to obtain an interpolated Y value corresponding
     * to a real X value from a {@link Theory} object.
     *
     * @param  ip   point index
     * @return   interpolating object for Y values at specified point
     */
    public Interpolator getInterpolator( int ip );

    /**
     * Returns a Y value for a given observation and point index.
     *
     * @param  iobs  observation index
     * @param  ip    point index
     * @return  Y value for specified point and observation
     */
    public double getY( int iobs, int ip );

    /**
     * Returns the uncertainty in Y at a given observation and point index.
     * This is the (possibly asymmetric) 1-sigma Y distance
     * from the value returned by {@link #getY}.
     * If a value of <code>Double.NaN</code> is returned, no error is 
     * defined for that point.
     *
     * <p><strong>Note</strong>:
     * Not all {@link FitCalculator} objects make use of this error.
     *
     * @param  iobs  observation index
     * @param  ip    point index
     * @return  1-sigma Y error corresponding to specified point and observation
     */
    public double getYError( int iobs, int ip );

    /**
     * Indicates the factor by which Y values from a given observation
     * should be scaled so that they are somehow equivalent to the Y values
     * from the other observations.  This allows for the fact that in
     * some contexts there may be some multiplicative scope for 
     * normalisation errors which affect all values in a particular
     * observation but not other observations.
     * If no such treatment is relevant for an observation, a positive
     * unity value should be returned.
     *
     * @param  iobs  observation index
     * @return   factor to apply to all Y values from given observation;
     *           should be positive
     */
    public double getXFactor( int iobs );

    /**
     * Returns the interpretation of the X value in this observation.
     *
     * @return  X metadata
     */
    public MetadataItem getMetadataX();

    /**
     * Returns the interpretation of the Y value in this observation.
     *
     * @return  Y metadata
     */
    public MetadataItem getMetadataY();

    /**
     * Returns a table of metadata items assocated with this observation set
     * as a whole.  Each item has its own name, units and data type;
     * as such they can be represented in tabular form.
     *
     * @return  table of metadata
     */
    public MetadataTable getMetadataTable();
}
