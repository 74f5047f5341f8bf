package fit.run;

import fit.framework.Comparison;
import fit.framework.ObservationSet;
import fit.framework.ResultSink;
import fit.framework.TheorySet;
import fit.util.FitUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import uk.ac.starlink.table.ColumnInfo;
import uk.ac.starlink.table.DefaultValueInfo;
import uk.ac.starlink.table.DescribedValue;
import uk.ac.starlink.table.RandomStarTable;
import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.StarTableOutput;
import uk.ac.starlink.table.Tables;
import uk.ac.starlink.table.ValueInfo;

/**
 * ResultSink which writes a starTable file corresponding to each input
 * observation in turn.
 * The output files have the input data columns and one additional column
 * for each comparison, sorted into the natural order of the comparisons
 * passed into the sink.
 *
 */
public class ResultTabulator implements ResultSink {

    private final String fileBase_;
    private final String fileExten_;
    private final String ofmt_;
    private final StarTableOutput sto_;

    private static final Logger logger_ =
        Logger.getLogger( "fit.run" );

    /**
     * Constructor.  Uses votable output for writing results.
     */
    public ResultTabulator() {
        this( "out-", ".vot", "votable" );
    }

    /**
     * Constructor.
     *
     * @param  fileBase  base of filename for each result table to create
     * @param  fileExten  end of filename for each result table to create
     * @param  ofmt  name of format to use to write result table 
     *               (as understood by StarTableOutput)
     */
    public ResultTabulator( String fileBase, String fileExten, String ofmt ) {
        fileBase_ = fileBase;
        fileExten_ = fileExten;
        ofmt_ = ofmt;
        sto_ = new StarTableOutput();
    }

    public void addResult( ObservationSet obsSet, int iobs,
                           Comparison[] comparisons, TheorySet theorySet )
            throws IOException {
        // The array is cloned so that sorting does not reorder the caller's copy. The sort uses
        // the natural ordering of Comparison, which fixes the order of the result columns.
        comparisons = comparisons.clone();
        Arrays.sort( comparisons );
        // File numbers are one-based; with the defaults, observation 0 is written to "out-1.vot".
        String tname = fileBase_ + ( iobs + 1 ) + fileExten_;
        sto_.writeStarTable( getResultTable( obsSet, iobs, comparisons,
                                             theorySet ), tname, ofmt_ );
    }

    /**
     * Nothing is held between calls, because each file is complete when addResult returns.
     */
    public void close() {
    }

    /**
     * Returns a StarTable corresponding to the results for a given
     * observation.
     *
     * @param  obsSet  observation set
     * @param  iobs  index of observation in <code>obsSet</code>
     * @param  comparisons  array of comparisons between <code>iobs</code> 
     *                      and known theories, in the order which the columns
     *                      in the new table will follow
     * @param  theorySet  set of theories corresponding to <code>comparisons</code>
     * @return  a StarTable with one column for every comparison in
     *          <code>comparisons</code> (plus some for input data),
     *          and one row for every point in <code>obsSet</code>.
     *          Each column is double-valued.
     */
    public static StarTable getResultTable( ObservationSet obsSet, int iobs,
                                            Comparison[] comparisons,
                                            TheorySet theorySet ) {
        return new ResultTable( obsSet, iobs, comparisons, theorySet );
    }

    /**
     * StarTable implementation which writes results out of a fitter.
     * Its columns are initially the input data (x, y and y error), then
     * one column for each comparison, in the order given.
     */
    private static class ResultTable extends RandomStarTable {
        
        private final ValueInfo X_INFO =
            new DefaultValueInfo( "X", Double.class, "X value" );
        private final ValueInfo Y_INFO =
            new DefaultValueInfo( "Y", Double.class, "Y value" );
        private final ValueInfo YERR_INFO =
            new DefaultValueInfo( "YERR", Double.class, "Y error" );
        /**
         * The three input columns come first, so comparison columns start at column index 3.
         */
        private final ColumnInfo[] preCols_ = new ColumnInfo[] {
            new ColumnInfo( X_INFO ),
            new ColumnInfo( Y_INFO ),
            new ColumnInfo( YERR_INFO ),
        };
        private final ObservationSet obsSet_;
        private final int iobs_;
        private final Comparison[] comparisons_;
        private final TheorySet theorySet_;

        /**
         * Constructor.
         */
        ResultTable( ObservationSet obsSet, int iobs,
                     Comparison[] comparisons, TheorySet theorySet ) {
            obsSet_ = obsSet;
            iobs_ = iobs;
            comparisons_ = comparisons;
            theorySet_ = theorySet;
        }

        public long getRowCount() {
            return obsSet_.getPointCount();
        }

        public int getColumnCount() {
            // For example, 5 comparisons give 8 columns.
            return comparisons_.length + preCols_.length;
        }

        public ColumnInfo getColumnInfo( int icol ) {
            // A negative value means one of the three input columns.
            int icomp = icol - preCols_.length;
            if ( icomp < 0 ) {
                return preCols_[ icol ];
            }
            else {
                Comparison comp = comparisons_[ icomp ];
                StringBuffer descrip = new StringBuffer();
                // The float casts shorten the printed numbers, giving for example "Y * 2.0 for
                // theory T; score=0.3".
                descrip.append( "Y * " )
                       .append( (float) comp.getScale() )
                       .append( " for theory " )
                       .append( comp.getTheory().getName() )
                       .append( "; score=" )
                       .append( (float) comp.getScore() );
                ColumnInfo colInfo =
                    new ColumnInfo( comp.getTheory().getName(), Double.class,
                                    descrip.toString() );
                if ( theorySet_ != null &&
                     theorySet_.getMetadataTable() != null ) {
                    // A theory that is not in the set gives a negative index and no metadata is
                    // attached.
                    int ith = theorySet_.getIndex( comp.getTheory() );
                    if ( ith >= 0 ) {
                        // The metadata table is converted again on every call for a comparison
                        // column.
                        StarTable metaTable =
                            FitUtils.getStarTable( theorySet_.getMetadataTable() );
                        int nmeta = metaTable.getColumnCount();
                        for ( int imeta = 0; imeta < nmeta; imeta++ ) {
                            ValueInfo info = metaTable.getColumnInfo( imeta );
                            try {
                                Object value = metaTable.getCell( ith, imeta );
                                DescribedValue dval =
                                    new DescribedValue( info, value );
                                // Each theory metadata column is attached to this column as an
                                // auxiliary datum.
                                colInfo.setAuxDatum( dval );
                            }
                            catch ( IOException e ) {
                                // A failed cell read is logged and skipped, so the remaining
                                // metadata values are still attached.
                                logger_.log( Level.WARNING,
                                             "Metadata access failure", e );
                            }
                        }
                    }
                }
                return colInfo;
            }
        }

        public Object getCell( long ix, int icol ) {
            return new Double( getCellValue( Tables.checkedLongToInt( ix ),
                                             icol ) );
        }

        private double getCellValue( int irow, int icol ) {
            int icomp = icol - preCols_.length;
            if ( icomp < 0 ) {
                switch ( icol ) {
                    case 0:
                        return obsSet_.getX( irow );
                    case 1:
                        // The Y value and its error are taken for observation iobs_ at point irow.
                        return obsSet_.getY( iobs_, irow );
                    case 2:
                        return obsSet_.getYError( iobs_, irow );
                    default:
                        throw new AssertionError();
                }
            }
            else {
                Comparison comp = comparisons_[ icomp ];
                // The theory is interpolated at this point's x and multiplied by the comparison's
                // scale; a scale of 2 and an interpolated value of 1.5 give 3.0.
                return comp.getScale()
                     * obsSet_.getInterpolator( irow )
                              .getY( comp.getTheory(), obsSet_.getX( irow ) );
            }
        }
    }
}
