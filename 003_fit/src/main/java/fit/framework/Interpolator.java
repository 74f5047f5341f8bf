package fit.framework;

/**
 * Knows how to interpolate a corresponding Y value to one found in a
 * {@link ObservationSet} given a {@link Theory} and its X value.  An
 * Interpolator is associated with one of the observations found in
 * an <code>ObservationSet</code>.
 */
public interface Interpolator {

    /**
     * Returns an interpolated Y value corresponding to a given X value
     * for a given theory.
     *
     * @param   theory  theory providing X,Y values
     * @param   x     X value for which Y is required
     * @return  Y value corresponding to <code>x</code> from
     *          <code>theory</code>
     */
    public double getY( Theory theory, double x );
}
