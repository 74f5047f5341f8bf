package fit.formats;

import fit.framework.Interpolator;
import fit.framework.MetadataItem;
import fit.framework.MetadataTable;
import fit.framework.ObservationSet;
import fit.util.ArraysObservationSet;
import fit.util.InterpolatorFactory;
import fit.util.StarMetadataTable;

import java.io.IOException;
import java.util.Iterator;

import uk.ac.starlink.table.ColumnPermutedStarTable;
import uk.ac.starlink.table.DescribedValue;
import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.StoragePolicy;
import uk.ac.starlink.table.TableBuilder;
import uk.ac.starlink.table.Tables;
import uk.ac.starlink.table.ValueInfo;
import uk.ac.starlink.util.DataSource;
import uk.ac.starlink.util.IntList;
import uk.ac.starlink.votable.VOTableBuilder;

/**
 * Reads an ObservationSet from a VOTable.
 * The structure of the table must correspond to that
 * which an ObservationSetWriter produces: y and y error columns
 * and x and x error parameters are identified by their UCDs.
 *
 * @see  ObservationSetWriter
 */
public class ObservationSetReader {

    private final TableBuilder votBuilder_;
    private final InterpolatorFactory interpFactory_;

    /**
     * Constructor.
     *
     * @param   interpFactory  generates Interpolators to use for the
     *          model theories/observations
     */
    public ObservationSetReader( InterpolatorFactory interpFactory ) {
        votBuilder_ = new VOTableBuilder();
        interpFactory_ = interpFactory;
    }
 
    /**
     * Reads a set of observations from a file.
     * 
     * @param  datsrc  data source
     * @return  observation set
     */
    public ObservationSet readObservations( DataSource datsrc )
            throws IOException {
        return readObservations( datsrc, votBuilder_ );
    }

    /**
     * Reads an observation set from a file in the form of a table,
     * interpreted using a given TableBuilder.
     *
     * @param  datsrc  data source
     * @param  handler  table builder used to interpret the table source
     * @return  observation set
     */
    private ObservationSet readObservations( DataSource datsrc,
                                             TableBuilder handler )
            throws IOException {

        // Read the data source into a table.
        StarTable table = handler.makeStarTable( datsrc, true,
                                                 StoragePolicy
                                                .getDefaultPolicy() );

        // Interpret the table as containing an ObservationSet, and return it.
        return readObservations( Tables.randomTable( table ) );
    }

    /**
     * Interprets a StarTable as an observation set.
     *
     * @param  table  random-access table
     * @return  observation set
     */
    private ObservationSet readObservations( StarTable table )
            throws IOException {

        // Identify the y values and yerror columns.
        // For any other columns, put them into a keep-list.
        IntList colmapList = new IntList( table.getColumnCount() );
        MetadataItem metaY = null;
        int iyCol = -1;
        int iyerrCol = -1;
        int ishiftCol = -1;
        for ( int icol = 0; icol < table.getColumnCount(); icol++ ) {
            ValueInfo info = table.getColumnInfo( icol );
            String ucd = info.getUCD();
            // Columns are identified by UCD, not position; when UCDs repeat, the last matching
            // column wins.
            if ( ObservationSetWriter.Y_INFO.getUCD().equals( ucd ) ) {
                iyCol = icol;
                metaY = new MetadataItem( info.getName(), info.getUnitString() );
            }
            else if ( ObservationSetWriter.YERR_INFO.getUCD().equals( ucd ) ) {
                iyerrCol = icol;
            }
            else if ( ObservationSetWriter.SHIFT_INFO.getUCD().equals( ucd ) ) {
                ishiftCol = icol;
            }
            else {
                // Every column not recognised here becomes observation metadata.
                colmapList.add( icol );
            }
        }
        if ( iyCol >= 0 && iyerrCol >= 0 ) {
            assert metaY != null;
        }
        else {
            // The y and y error columns are required, while the shift column is optional.
            throw new FileFormatException( "No y/yerror columns present" );
        }

        // Get a MetadataTable corresponding to the remaining columns.
        MetadataTable metaTable = 
            new StarMetadataTable( new ColumnPermutedStarTable(
                                       table, colmapList.toIntArray(), false ) );

        // Find the x and xerror values from the table parameters.
        double[] xs = null;
        double[] xerrs = null;
        MetadataItem metaX = null;
        for ( Iterator it = table.getParameters().iterator();
              it.hasNext(); ) {
            DescribedValue dval = (DescribedValue) it.next();
            ValueInfo info = dval.getInfo();
            String ucd = info.getUCD();
            if ( ObservationSetWriter.X_INFO.getUCD().equals( ucd ) ) {
                // The x values and errors are table parameters rather than columns, because they
                // are shared by all observations.
                xs = (double[]) dval.getValue();
                metaX = new MetadataItem( info.getName(), info.getUnitString() );
            }
            else if ( ObservationSetWriter.XERR_INFO.getUCD().equals( ucd ) ) {
                xerrs = (double[]) dval.getValue();
            }
        }
        if ( xs == null || xerrs == null ) {
            throw new FileFormatException( "No x/xerror parameters" );
        }
        else {
            assert metaX != null;
        }

        // Extract the arrays of y values and yerrors from the table.
        int npoint = xs.length;
        int nobs = Tables.checkedLongToInt( table.getRowCount() );
        // Stored by point, then by observation, which transposes the per-row arrays read from the
        // table.
        double[][] ys = new double[ npoint ][ nobs ];
        double[][] yerrs = new double[ npoint ][ nobs ];
        // Without a shift column no factors are passed on, rather than an array of defaults.
        double[] xfactors = ishiftCol >= 0 ? new double[ nobs ] : null;
        for ( int iobs = 0; iobs < nobs; iobs++ ) {
            double[] yVec = (double[]) table.getCell( iobs, iyCol );
            double[] yerrVec = (double[]) table.getCell( iobs, iyerrCol );
            for ( int ip = 0; ip < npoint; ip++ ) {
                ys[ ip ][ iobs ] = yVec[ ip ];
                yerrs[ ip ][ iobs ] = yerrVec[ ip ];
            }
            if ( ishiftCol >= 0 ) {
                xfactors[ iobs ] = ((Number) table.getCell( iobs, ishiftCol ))
                                  .doubleValue();
            }
        }

        // Assemble interpolator objects for the point bins.
        Interpolator[] interps = new Interpolator[ npoint ];
        for ( int ip = 0; ip < npoint; ip++ ) {
            // One interpolator is made per point bin, from that bin's x and x error.
            interps[ ip ] = interpFactory_.getInterpolator( xs[ ip ],
                                                            xerrs[ ip ] );
        }

        // Return the object.
        return new ArraysObservationSet( npoint, nobs, xs, xerrs, interps,
                                         ys, yerrs, xfactors, metaX, metaY, 
                                         metaTable );
    }
}
