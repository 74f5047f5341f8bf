package fit.util;

import fit.framework.Theory;

import java.util.Arrays;
import java.util.Comparator;

import uk.ac.starlink.util.DoubleList;

/**
 * Builds a Theory from points added one at a time in any order.
 * The theory it creates has its points sorted by X value.
 */
public class TheoryFactory {

    private final DoubleList xList_ = new DoubleList();
    private final DoubleList yList_ = new DoubleList();

    /**
     * Adds a point.
     *
     * @param  x  X value
     * @param  y  Y value
     */
    public void addPoint( double x, double y ) {
        xList_.add( x );
        yList_.add( y );
    }

    /**
     * Creates a theory from the points added so far, sorted by X.
     *
     * @param  name  theory name
     * @return  new theory
     */
    public Theory createTheory( String name ) {
        int np = xList_.size();
        // Indices are sorted rather than values, so each Y stays with its X.
        Integer[] order = new Integer[ np ];
        for ( int ip = 0; ip < np; ip++ ) {
            order[ ip ] = new Integer( ip );
        }
        // Object sorting is stable, so points with equal X keep the order they were added in.
        // Double.compare puts NaN last.
        Arrays.sort( order, new Comparator() {
            public int compare( Object i1, Object i2 ) {
                return Double.compare( xList_.get( ((Integer) i1).intValue() ),
                                       xList_.get( ((Integer) i2).intValue() ) );
            }
        } );
        // New arrays are made on each call, so adding points afterwards leaves an earlier theory
        // unchanged. With no points added, the theory is empty.
        double[] xs = new double[ np ];
        double[] ys = new double[ np ];
        for ( int ip = 0; ip < np; ip++ ) {
            xs[ ip ] = xList_.get( order[ ip ].intValue() );
            ys[ ip ] = yList_.get( order[ ip ].intValue() );
        }
        return new ArraysTheory( name, xs, ys );
    }
}
