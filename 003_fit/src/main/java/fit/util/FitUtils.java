package fit.util;

import fit.framework.Comparison;
import fit.framework.FitCalculator;
import fit.framework.Interpolator;
import fit.framework.MetadataTable;
import fit.framework.ObservationSet;
import fit.framework.ResultSink;
import fit.framework.SampleComparator;
import fit.framework.Theory;
import fit.framework.TheorySet;

import java.io.IOException;

import uk.ac.starlink.table.StarTable;

/**
 * Utility methods for the fitting classes.
 */
public class FitUtils {

    private FitUtils() {
    }

    /**
     * Returns the X values of a theory as an array.
     *
     * @param  theory  theory
     * @return  array of X values
     */
    public static double[] getXs( Theory theory ) {
        // Returns a new array, so changing it leaves the theory untouched.
        double[] xs = new double[ theory.getCount() ];
        for ( int i = 0; i < xs.length; i++ ) {
            xs[ i ] = theory.getX( i );
        }
        return xs;
    }

    /**
     * Returns the Y values of a theory as an array.
     *
     * @param  theory  theory
     * @return  array of Y values
     */
    public static double[] getYs( Theory theory ) {
        double[] ys = new double[ theory.getCount() ];
        for ( int i = 0; i < ys.length; i++ ) {
            ys[ i ] = theory.getY( i );
        }
        return ys;
    }

    /**
     * Returns a StarTable view of a metadata table.
     *
     * @param  meta  metadata table
     * @return  table with the same rows and columns
     */
    public static StarTable getStarTable( MetadataTable meta ) {
        return new MetaStarTable( meta );
    }

    /**
     * Indicates whether one metadata table has the same columns as another,
     * so that it can be read using the other's column indices.
     *
     * @param  meta  table to test, may be null
     * @param  template  table giving the columns, may be null
     * @return  true iff the column names and classes match
     */
    public static boolean isCompatible( MetadataTable meta,
                                        MetadataTable template ) {
        // The same instance counts as compatible, including both null. Exactly one null does not.
        if ( meta == template ) {
            return true;
        }
        if ( meta == null || template == null ||
             meta.getColumnCount() != template.getColumnCount() ) {
            return false;
        }
        for ( int icol = 0; icol < meta.getColumnCount(); icol++ ) {
            // Names and classes are compared in order. For a StarMetadataTable a name carries its
            // unit, so differing units fail the test.
            if ( ! meta.getColumnName( icol )
                       .equals( template.getColumnName( icol ) ) ||
                 ! meta.getColumnClass( icol )
                       .equals( template.getColumnClass( icol ) ) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fits every observation of an observation set to every theory
     * of a theory set, and passes the comparisons for each observation
     * to each of the sinks.  The sinks are not closed.
     *
     * @param  theorySet  theories
     * @param  obsSet   observations
     * @param  preScale  whether theories are scaled to the observation
     *                   before scoring
     * @param  fitCalc   fit calculator
     * @param  sinks   result destinations
     */
    public static void doFitting( TheorySet theorySet, ObservationSet obsSet,
                                  boolean preScale, FitCalculator fitCalc,
                                  ResultSink[] sinks )
            throws IOException {
        // X values and interpolators are the same for every observation, so they are gathered once
        // and the comparator is built once.
        int npoint = obsSet.getPointCount();
        double[] xs = new double[ npoint ];
        Interpolator[] interps = new Interpolator[ npoint ];
        for ( int ip = 0; ip < npoint; ip++ ) {
            xs[ ip ] = obsSet.getX( ip );
            interps[ ip ] = obsSet.getInterpolator( ip );
        }
        SampleComparator comparator =
            new SampleComparator( theorySet, xs, interps );
        for ( int iobs = 0; iobs < obsSet.getObsCount(); iobs++ ) {
            // Fresh arrays for each observation, so a comparator or sink that keeps them never
            // sees later values.
            double[] ys = new double[ npoint ];
            double[] yerrs = new double[ npoint ];
            for ( int ip = 0; ip < npoint; ip++ ) {
                ys[ ip ] = obsSet.getY( iobs, ip );
                yerrs[ ip ] = obsSet.getYError( iobs, ip );
            }
            Comparison[] comps =
                comparator.fitData( ys, yerrs, fitCalc, preScale );
            // Every sink gets the same comps array, in array order of sinks. A sink must copy the
            // array before reordering it, as ResultPrinter does.
            for ( int is = 0; is < sinks.length; is++ ) {
                sinks[ is ].addResult( obsSet, iobs, comps, theorySet );
            }
        }
    }
}
