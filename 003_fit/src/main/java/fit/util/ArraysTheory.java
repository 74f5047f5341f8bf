package fit.util;

import fit.framework.Theory;

import java.util.Arrays;

/**
 * Theory whose points are held in arrays.
 * The X values must be in increasing order.
 * The arrays are used as given, not copied, so several theories
 * may share one X array.
 */
public class ArraysTheory implements Theory {

    private final String name_;
    private final double[] xs_;
    private final double[] ys_;

    /**
     * Constructor.
     *
     * @param  name  theory name
     * @param  xs   X values, increasing
     * @param  ys   Y values, one for each X value
     */
    public ArraysTheory( String name, double[] xs, double[] ys ) {
        name_ = name;
        xs_ = xs;
        ys_ = ys;
    }

    public String getName() {
        return name_;
    }

    public int getCount() {
        // The count comes from xs, so ys must be at least as long.
        return xs_.length;
    }

    public double getX( int i ) {
        return xs_[ i ];
    }

    public double getY( int i ) {
        return ys_[ i ];
    }

    /**
     * Returns the index of the most positive x value less than the given
     * value; -1 if there is none.
     */
    public int getFloorIndex( double x ) {
        // An exact hit at i returns i - 1, since the match is not strictly less. A miss returns
        // the insertion point minus one. With xs {1, 2, 3}, x = 2.5 gives 1, x = 2 gives 0 and x =
        // 0.5 gives -1.
        int i = Arrays.binarySearch( xs_, x );
        return i >= 0 ? i - 1 : -i - 2;
    }

    public String toString() {
        return name_;
    }
}
