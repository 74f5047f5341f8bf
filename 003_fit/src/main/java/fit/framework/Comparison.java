package fit.framework;

/**
 * Records how well one theory fits one observation: the scale applied
 * to the theory and the score given by the fitter.
 * The natural order puts the best fit first: lowest non-negative score,
 * with scores which are negative or NaN (no fit) last.
 */
public class Comparison implements Comparable {

    private final Theory theory_;
    private final double scale_;
    private final double score_;
    private final TheorySet theorySet_;

    /**
     * Constructor.
     *
     * @param  theory  theory compared
     * @param  scale   factor by which the theory's Y values were multiplied
     * @param  score   fit score; lower is better, negative or NaN for no fit
     * @param  theorySet  theory set to which <code>theory</code> belongs
     */
    public Comparison( Theory theory, double scale, double score,
                       TheorySet theorySet ) {
        theory_ = theory;
        scale_ = scale;
        score_ = score;
        theorySet_ = theorySet;
    }

    /**
     * Returns the theory compared.
     *
     * @return  theory
     */
    public Theory getTheory() {
        return theory_;
    }

    /**
     * Returns the factor by which the theory's Y values were multiplied.
     *
     * @return  scale
     */
    public double getScale() {
        return scale_;
    }

    /**
     * Returns the fit score.
     *
     * @return  score
     */
    public double getScore() {
        return score_;
    }

    /**
     * Returns the theory set to which the theory belongs.
     *
     * @return  theory set
     */
    public TheorySet getTheorySet() {
        return theorySet_;
    }

    /**
     * Ascending order puts the best fit first; an argument that is not a Comparison throws
     * ClassCastException.
     */
    public int compareTo( Object other ) {
        return Double.compare( sortKey( score_ ),
                               sortKey( ((Comparison) other).score_ ) );
    }

    /**
     * NaN fails the >= 0 test just like a negative score, so both sort as infinity. Scores 2.0,
     * -1, NaN and 0.5 sort as 0.5, 2.0, then -1 and NaN, which compare equal.
     */
    private static double sortKey( double score ) {
        return score >= 0 ? score : Double.POSITIVE_INFINITY;
    }
}
