package fit.formats;

import fit.framework.MetadataItem;
import fit.framework.MetadataTable;
import fit.framework.Theory;
import fit.framework.TheorySet;
import fit.util.FitUtils;
import fit.util.MetaStarTable;

import java.io.IOException;
import java.io.OutputStream;

import uk.ac.starlink.table.ColumnInfo;
import uk.ac.starlink.table.EmptyStarTable;
import uk.ac.starlink.table.RandomStarTable;
import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.StarTableWriter;

/**
 * Writes a TheorySet to a file in "ModelTable" format.
 * See {@link ModelTableTheoryReader} for a description of this format.
 *
 * @see  ModelTableTheoryReader
 */
public class ModelTableTheoryWriter {

    /**
     * Constructor.
     */
    public ModelTableTheoryWriter() {
    }

    /**
     * Writes the contents of a given TheorySet to an output stream
     * as a table.
     *
     * @param  tset  theory set
     * @param  tWriter  StarTableWriter used to write table
     * @param  out  receiving stream
     */
    public void write( TheorySet tset, StarTableWriter tWriter, OutputStream out )
            throws IOException {

        // Prepare a StarTable constructed from the TheorySet.
        StarTable starTable = toStarTable( tset );

        // Write the output.
        tWriter.writeStarTable( starTable, out );
    }

    /**
     * Returns a StarTable, one row per theory, representing a TheorySet.
     *
     * @param  tset  theory set
     * @return  table view of <code>tset</code>
     */
    public StarTable toStarTable( TheorySet tset ) {
        // The table is a view computed on demand from the theory set, not a copy.
        return new TheorySetStarTable( tset );
    }

    /* Turns a TheorySet into a StarTable with one row per Theory.
     *
     * The first two columns are named from the TheorySet's X and Y
     * metadata items and contain the x and y array elements for the
     * corresponding Theory.
     * The remaining columns are described by the TheorySet's 
     * MetadataTable. */
    private static class TheorySetStarTable extends RandomStarTable {
        private final TheorySet tset_;
        private final StarTable metaTable_;
        private final ColumnInfo xInfo_;
        private final ColumnInfo yInfo_;

        /**
         * Constructor.
         *
         * @param  tset  theory set
         */
        public TheorySetStarTable( TheorySet tset ) {
            tset_ = tset;
            MetadataTable meta = tset.getMetadataTable();
            // An empty table stands in for a missing metadata table, so metadata columns are
            // simply absent.
            metaTable_ = meta == null ? new EmptyStarTable()
                                      : new MetaStarTable( meta );
            MetadataItem xmeta = tset.getMetadataX();
            MetadataItem ymeta = tset.getMetadataY();
            // Column names come from the axis metadata, so the reader recovers these items from
            // them.
            xInfo_ = new ColumnInfo( xmeta.getName(), double[].class, 
                                     "Model X values vector" );
            yInfo_ = new ColumnInfo( ymeta.getName(), double[].class, 
                                     "Model Y values vector" );
            if ( xmeta.getUnit() != null ) {
                xInfo_.setUnitString( xmeta.getUnit() );
            }
            if ( ymeta.getUnit() != null ) {
                yInfo_.setUnitString( ymeta.getUnit() );
            }
        }

        public int getColumnCount() {
            // Two leading array columns, then one column per metadata column, matching the
            // reader's layout.
            return 2 + metaTable_.getColumnCount();
        }

        public long getRowCount() {
            return tset_.getTheoryCount();
        }

        public ColumnInfo getColumnInfo( int icol ) {
            // Columns 0 and 1 describe the x and y arrays; higher indices shift down by two into
            // the metadata table.
            return icol < 2 ? new ColumnInfo[] { xInfo_, yInfo_ }[ icol ]
                            : metaTable_.getColumnInfo( icol - 2 );
        }

        public Object getCell( long lrow, int icol ) throws IOException {
            if ( icol >= 2 ) {
                return metaTable_.getCell( lrow, icol - 2 );
            }
            else {
                // Rows map directly to theory indices; the long row index must fit in an int.
                Theory th = tset_.getTheory( checkedLongToInt( lrow ) );
                if ( icol == 0 ) {
                    return FitUtils.getXs( th );
                }
                else if ( icol == 1 ) {
                    return FitUtils.getYs( th );
                }
                else {
                    // Only a negative index reaches here, since indices 2 and above go to the
                    // metadata table.
                    throw new IllegalArgumentException( "Negative column "
                                                      + icol );
                }
            }
        }
    }
}
