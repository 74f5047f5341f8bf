package fit.run;

import fit.framework.Comparison;
import fit.framework.MetadataTable;
import fit.framework.ObservationSet;
import fit.framework.ResultSink;
import fit.framework.Theory;
import fit.framework.TheorySet;
import fit.util.FitUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.ac.starlink.table.ColumnData;
import uk.ac.starlink.table.ColumnInfo;
import uk.ac.starlink.table.ColumnStarTable;
import uk.ac.starlink.table.DefaultValueInfo;
import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.StarTableOutput;
import uk.ac.starlink.table.StarTableWriter;
import uk.ac.starlink.table.Tables;
import uk.ac.starlink.table.ValueInfo;
import uk.ac.starlink.votable.VOTableWriter;

/**
 * Displays fit results in a VOTable, with one row for each observation.
 * Each row contains information about the theory which best matches that
 * observation.
 *
 */
public class ResultBestTable implements ResultSink {

    /**
     * The first observation and theory metadata tables fix the column layout. Later results whose
     * metadata is not compatible with them give null cells in those columns.
     */
    private MetadataTable obsMeta0_;
    private MetadataTable theoryMeta0_;
    private ColumnStarTable resultTable_;
    /**
     * Holds ResultItem objects; table row i reads element i.
     */
    private List resultList_;

    private static final ValueInfo IOBS_INFO =
        new DefaultValueInfo( "IOBS", Integer.class,
                              "Index of observation in input set" );
    private static final ValueInfo TNAME_INFO =
        new DefaultValueInfo( "TNAME", String.class, "Best fit theory name" );
    private static final ValueInfo TSCORE_INFO =
        new DefaultValueInfo( "TSCORE", Double.class,
                              "Best fit theory score" );
    private static final ValueInfo TSCALE_INFO =
        new DefaultValueInfo( "TSCALE", Double.class,
                              "Best fit theory scaling factor" );

    /**
     * Synchronized so that the one-time table set-up and the list appends are not interleaved
     * between callers.
     */
    public synchronized void addResult( ObservationSet obsSet, int iobs,
                                        Comparison[] comparisons, 
                                        TheorySet theorySet ) {
        // Columns are fixed from the sets passed with the first result.
        if ( resultTable_ == null ) {
            initResultTable( obsSet, theorySet );
            resultList_ = new ArrayList();
        }
        assert resultTable_ != null;
        Comparison bestComp = getBestComparison( comparisons );
        // With no non-negative score there is no best theory; the row's theory cells are then null.
        Theory bestTheory = bestComp == null ? null : bestComp.getTheory();
        // The theory's position in the set selects its metadata row.
        int itheory = bestTheory == null ? -1 : theorySet.getIndex( bestTheory );
        resultList_.add(
            new ResultItem( obsSet.getMetadataTable(),
                            theorySet.getMetadataTable(),
                            bestComp, iobs, itheory ) );
    }

    /**
     * The table reads its rows lazily from the list, so all results collected so far are written
     * in one go here; with no result there is no table and nothing is written.
     */
    public void close() throws IOException {
        if ( resultTable_ != null ) {
            outputTable( resultTable_ );
        }
    }

    /**
     * Displays a StarTable as a votable on System.out.  May be overridden
     * to do something else with the table if required.
     *
     * @param   table   table to output
     */
    protected void outputTable( StarTable table ) throws IOException {
        StarTableWriter writer = new VOTableWriter();
        new StarTableOutput().writeStarTable( table, System.out, writer );
    }

    /**
     * Sets up this object for displaying a certain list of observations
     * as the results of a certain theory fit.
     * The resulting ColumnStarTable is available via <code>getResultTable</code>.
     * This method will only work once, before any results have been added.
     *
     * See {@link #addResult}
     *
     * @param  obsSet  the input observations
     * @param  theorySet  the theories used for the fit
     */
    private void initResultTable( ObservationSet obsSet,
                                  TheorySet theorySet ) {
        // Set-up is one-shot; a second call throws.
        if ( resultTable_ != null || obsMeta0_ != null
                                  || theoryMeta0_ != null ) {
            throw new IllegalStateException();
        }
        // The row count follows the list, so results appended after set-up appear as rows without
        // rebuilding any columns.
        resultTable_ = new ColumnStarTable() {
            public long getRowCount() {
                return resultList_.size();
            }
        };

        // Observation metadata columns come first, or else a single
        // column giving the observation index.
        obsMeta0_ = obsSet.getMetadataTable();
        if ( obsMeta0_ != null ) {
            StarTable obsStarTable = FitUtils.getStarTable( obsMeta0_ );
            int ncol = obsStarTable.getColumnCount();
            for ( int icol = 0; icol < ncol; icol++ ) {
                final ColumnInfo cinfo = obsStarTable.getColumnInfo( icol );
                // The loop index is copied into a final variable for use by the anonymous reader.
                final int ic = icol;
                resultTable_.addColumn( new ColumnData( cinfo ) {
                    public Object readValue( long ix ) {
                        ResultItem item = getResult( ix );
                        MetadataTable meta = item.obsMeta_;
                        // Null when this row's observation metadata was not compatible with the
                        // first table.
                        return meta == null ? null
                                            : meta.getValueAt( item.iobs_, ic );
                    }
                } );
            }
        }
        else {
            resultTable_.addColumn( new ColumnData( IOBS_INFO ) {
                public Object readValue( long il ) {
                    // The row's stored observation index, one-based: observation 0 gives 1.
                    return new Integer( getResult( il ).iobs_ + 1 );
                }
            } );
        }

        // Theory information follows in three columns.
        resultTable_.addColumn( new ColumnData( TNAME_INFO ) {
            public Object readValue( long il ) {
                Comparison comp = getResult( il ).comparison_;
                return comp == null ? null : comp.getTheory().getName();
            }
        } );
        resultTable_.addColumn( new ColumnData( TSCORE_INFO ) {
            public Object readValue( long il ) {
                Comparison comp = getResult( il ).comparison_;
                return comp == null ? null : new Double( comp.getScore() );
            }
        } );
        resultTable_.addColumn( new ColumnData( TSCALE_INFO ) {
            public Object readValue( long il ) {
                Comparison comp = getResult( il ).comparison_;
                return comp == null ? null : new Double( comp.getScale() );
            }
        } );

        // Metadata for the theory comes in columns at the end.
        theoryMeta0_ = theorySet.getMetadataTable();
        if ( theoryMeta0_ != null ) {
            StarTable theoryStarTable = 
                FitUtils.getStarTable( theoryMeta0_ );
            int ncol = theoryStarTable.getColumnCount();
            for ( int icol = 0; icol < ncol; icol++ ) {
                final ColumnInfo cinfo = theoryStarTable.getColumnInfo( icol );
                final int ic = icol;
                resultTable_.addColumn( new ColumnData( cinfo ) {
                    public Object readValue( long ix ) {
                        ResultItem item = getResult( ix );
                        MetadataTable meta = item.theoryMeta_;
                        // The cell comes from the best theory's row in its metadata table.
                        return meta == null || item.itheory_ < 0 ? null
                                            : meta.getValueAt( item.itheory_, ic );
                    }
                } );
            }
        }
    }

    /**
     * Returns the result table, which is null until the first result
     * has been added.
     *
     * @return   result table
     */
    public StarTable getResultTable() {
        return resultTable_;
    }

    /**
     * Returns a ResultItem object corresponding to a given zero-index 
     * row of the results table.
     *
     * @param    ix  row index
     * @return   result item object
     */
    private ResultItem getResult( long ix ) {
        // checkedLongToInt throws if the row index does not fit in an int.
        return (ResultItem) resultList_.get( Tables.checkedLongToInt( ix ) );
    }

    /**
     * Returns the <code>Comparison</code> among a list with the
     * lowest non-negative score.
     *
     * @param  list  array of comparisons
     * @return   element of <code>list</code> with lowest non-negative score,
     *           or null if there is none
     */
    private static Comparison getBestComparison( Comparison[] list ) {
        int nc = list.length;
        Comparison best = null;
        for ( int ic = 0; ic < nc; ic++ ) {
            Comparison comp = list[ ic ];
            double score = comp.getScore();
            // Negative scores are never chosen. Because the comparison is strict, ties keep the
            // earlier entry: scores {-1, 3.2, 0.5, 0.5} pick the third element.
            if ( score >= 0 && ( best == null || score < best.getScore() ) ) {
                best = comp;
            }
        }
        return best;
    }

    /**
     * Private class defining the list of information for each result
     * returned by the fitter.
     */
    private class ResultItem {
        final MetadataTable obsMeta_;
        final MetadataTable theoryMeta_;
        final Comparison comparison_;
        final int iobs_;
        final int itheory_;

        /**
         * Constructor.
         *
         * @param  obsMeta  metadata for observation
         * @param  theoryMeta  metadata for best fit theory
         * @param  comparison  Comparison describing match between obs and theory
         * @param  iobs   index of observation in input list
         * @param  itheory  index of best matching theory in theory list
         */
        ResultItem( MetadataTable obsMeta, MetadataTable theoryMeta,
                    Comparison comparison, int iobs, int itheory ) {
            // Metadata is kept only if it is compatible with the first tables, since the column
            // readers use column indices taken from those tables.
            obsMeta_ = FitUtils.isCompatible( obsMeta, obsMeta0_ )
                     ? obsMeta
                     : null;
            theoryMeta_ = FitUtils.isCompatible( theoryMeta, theoryMeta0_ )
                        ? theoryMeta
                        : null;
            comparison_ = comparison;
            iobs_ = iobs;
            itheory_ = itheory;
        }
    }

}
