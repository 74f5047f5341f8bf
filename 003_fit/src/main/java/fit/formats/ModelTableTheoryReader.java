package fit.formats;

import fit.framework.MetadataItem;
import fit.framework.Theory;
import fit.framework.TheoryReader;
import fit.framework.TheorySet;
import fit.util.ArraysTheorySet;
import fit.util.StarMetadataTable;
import fit.util.TheoryFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.ac.starlink.fits.FitsTableBuilder;
import uk.ac.starlink.table.ColumnInfo;
import uk.ac.starlink.table.RowListStarTable;
import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.TableBuilder;
import uk.ac.starlink.table.TableFormatException;
import uk.ac.starlink.table.TableSink;
import uk.ac.starlink.table.Tables;
import uk.ac.starlink.util.DataSource;
import uk.ac.starlink.votable.VOTableBuilder;

/**
 * Reads a TheorySet from a file in "ModelTable" tabular format,
 * stored as FITS or VOTable.
 * The model file consists of a table with two columns 
 * (each of type double[]), interpreted as the x and y coordinates
 * respectively, one row per theory.
 * Any number of further (scalar) columns may follow, 
 * which are interpreted as metadata.
 *
 * @see  ModelTableTheoryWriter
 */
public class ModelTableTheoryReader implements TheoryReader {

    private final TableBuilder fitsBuilder_;
    private final TableBuilder votableBuilder_;

    /**
     * Constructor.
     */
    public ModelTableTheoryReader() {
        fitsBuilder_ = new FitsTableBuilder();
        votableBuilder_ = new VOTableBuilder();
    }

    public TheorySet readTheories( DataSource datsrc ) throws IOException {

        // Read the source as FITS or, failing that, VOTable.
        try {
            // Each attempt opens a new stream from the source, so a failed FITS read does not
            // consume input needed by the VOTable attempt.
            return readTheories( datsrc, fitsBuilder_ );
        }
        catch ( IOException e ) {
            try {
                return readTheories( datsrc, votableBuilder_ );
            }
            catch ( TableFormatException e2 ) {
                // Keeps the FITS failure beside the VOTable one so both reasons stay visible.
                e2.addSuppressed( e );
                throw new FileFormatException( e2.getMessage(), e2 );
            }
        }
    }

    /**
     * Reads a table from a source using a given table handler.
     *
     * @param   datsrc  source
     * @param   handler  table handler
     * @return   theory set
     * @throws  TableFormatException  if the table is not a recognised format
     */
    private TheorySet readTheories( DataSource datsrc, TableBuilder handler )
            throws IOException {
        InputStream in = new BufferedInputStream( datsrc.getInputStream() );
        try {
            ReaderSink sink = new ReaderSink();
            // Rows are streamed into the sink rather than loaded as a whole table.
            handler.streamStarTable( in, sink, null );
            return sink.getTheorySet();
        }
        finally {
            in.close();
        }
    }

    /**
     * Does the work of reading a table to create a TheorySet.
     */
    private static class ReaderSink implements TableSink {

        RowListStarTable metaTable_;
        List theoryList_;
        TheorySet theorySet_;
        MetadataItem xmeta_;
        MetadataItem ymeta_;
        /**
         * The first two columns hold the x and y arrays; every column after them is metadata.
         */
        final int NOT_META = 2;
        /**
         * Counts accepted rows, so theory names run t1, t2 and so on.
         */
        int irow_; 

        public void acceptMetadata( StarTable meta ) 
                throws TableFormatException {

            // Check we have at least two columns.
            List infoList = new ArrayList(
                                Arrays.asList( Tables.getColumnInfos( meta ) ) );
            // The column count and types are checked here, so a non-model table fails before any
            // row arrives.
            if ( infoList.size() >= NOT_META ) {

                // Check that the first two columns are as expected.
                ColumnInfo xInfo = (ColumnInfo) infoList.remove( 0 );
                ColumnInfo yInfo = (ColumnInfo) infoList.remove( 0 );
                // The axis metadata is taken from the column names and units even when the type
                // check below then rejects the table.
                xmeta_ =
                    new MetadataItem( xInfo.getName(), xInfo.getUnitString() );
                ymeta_ =
                    new MetadataItem( yInfo.getName(), yInfo.getUnitString() );
                if ( double[].class.equals( xInfo.getContentClass() ) &&
                     double[].class.equals( yInfo.getContentClass() ) ) {

                    // Now that we know we have the preamble we're looking
                    // for, we can set up our internal tables.
                    metaTable_ =
                        new RowListStarTable( (ColumnInfo[])
                                              infoList
                                             .toArray( new ColumnInfo[ 0 ] ) );
                    theoryList_ = new ArrayList();
                }
                else {
                    throw new TableFormatException(
                        "Not in model table format "
                      + "(first 2 columns must be double[] arrays)" );
                }
            }
            else {
                throw new TableFormatException(
                    "Not in model table format (<" + NOT_META + " columns)" );
            }
        }

        public void acceptRow( Object[] row ) {

            // Add a theory to the model theory list corresponding to this row.
            String name = "t" + ++irow_;
            TheoryFactory tfact = new TheoryFactory();
            double[] lambdas = (double[]) row[ 0 ];
            double[] fluxes = (double[]) row[ 1 ];
            // The x array sets the point count; a shorter y array would fail on indexing.
            int npoint = lambdas.length;
            for ( int ip = 0; ip < npoint; ip++ ) {
                tfact.addPoint( lambdas[ ip ], fluxes[ ip ] );
            }
            theoryList_.add( tfact.createTheory( name ) );

            // Add the corresponding metadata to row metadata list.
            int nmeta = metaTable_.getColumnCount();
            Object[] metaCells = new Object[ nmeta ];
            // Copies the cells after the x and y columns, in the same order as the metadata
            // columns.
            System.arraycopy( row, NOT_META, metaCells, 0, nmeta );
            metaTable_.addRow( metaCells );
        }

        public void endRows() throws IOException {

            // Assemble the final TheorySet from the components.
            theorySet_ =
                new ArraysTheorySet( (Theory[])
                                     theoryList_.toArray( new Theory[ 0 ] ),
                                     xmeta_, ymeta_, 
                                     new StarMetadataTable( metaTable_ ) );

            // Release table assembly table resources.
            theoryList_ = null;
         }
    
        public TheorySet getTheorySet() {
            return theorySet_;
        }
    }
}
