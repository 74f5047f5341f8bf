package fit.task;

import fit.formats.GalaxevTheoryReader;
import fit.formats.ModelTableTheoryReader;
import fit.framework.MetadataTable;
import fit.framework.Theory;
import fit.framework.TheoryReader;
import fit.framework.TheorySet;
import fit.util.ArraysTheorySet;
import fit.util.FitUtils;
import fit.util.StarMetadataTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.ac.starlink.table.RowListStarTable;
import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.Tables;
import uk.ac.starlink.task.ChoiceParameter;
import uk.ac.starlink.task.Environment;
import uk.ac.starlink.task.Parameter;
import uk.ac.starlink.task.ParameterValueException;
import uk.ac.starlink.task.TaskException;
import uk.ac.starlink.util.DataSource;

/**
 * Parameter whose value is a theory set read from one or more locations.
 * It may be given several times; the theories of all the files, which are
 * read in the format given by its reader parameter, are then concatenated.
 */
public class TheorySetParameter extends Parameter {

    private final ChoiceParameter readerParam_;

    /**
     * Constructor.
     *
     * @param  name  parameter name
     */
    public TheorySetParameter( String name ) {
        super( name );
        setUsage( "<location>" );
        // The format parameter is named after this one: "theories" gives "theoriesfmt".
        readerParam_ = new ChoiceParameter( name + "fmt" );
        readerParam_.addOption( new ModelTableTheoryReader(), "ymodel" );
        readerParam_.addOption( new GalaxevTheoryReader(), "galaxev" );
        readerParam_.setDefault( "ymodel" );
        readerParam_.setPrompt( "Format of input model data" );
        readerParam_.setDescription( new String[] {
            "<p>Format of the <code>" + name + "</code> files:",
            "<code>ymodel</code> (model table, FITS or VOTable)",
            "or <code>galaxev</code> (Galaxev ASCII).",
            "</p>",
        } );
    }

    /**
     * Returns the parameter choosing the format in which the files
     * are read.
     *
     * @return  reader parameter
     */
    public Parameter getReaderParameter() {
        return readerParam_;
    }

    /**
     * Reads the theory set given by this parameter's values.
     *
     * @param  env  environment
     * @return  theory set
     */
    public TheorySet theorySetValue( Environment env ) throws TaskException {
        String[] locs = env.getValues( this );
        // At least one location is required. Each repeated value names another file.
        if ( locs.length == 0 ) {
            throw new ParameterValueException( this, "No value given", null );
        }
        // One reader serves every location, so all the files must share a format.
        TheoryReader reader = (TheoryReader) readerParam_.objectValue( env );
        TheorySet[] tsets = new TheorySet[ locs.length ];
        for ( int i = 0; i < locs.length; i++ ) {
            try {
                tsets[ i ] = reader.readTheories( DataSource
                                                 .makeDataSource( locs[ i ] ) );
            }
            catch ( IOException e ) {
                // The location goes into the message so it is clear which of several files failed.
                throw new ParameterValueException( this, locs[ i ] + ": "
                                                 + e.getMessage(), e );
            }
        }
        // A single set is returned as read, keeping its own metadata table. Only several sets are
        // copied into a new one.
        return tsets.length == 1 ? tsets[ 0 ] : concatenate( tsets );
    }

    /**
     * Joins theory sets into one.  The X and Y metadata are those of the
     * first set; the metadata tables are joined if they all have the
     * columns of the first, else the result has none.
     */
    private static TheorySet concatenate( TheorySet[] tsets ) {
        List theories = new ArrayList();
        // The first set's metadata columns define the joined table. If the first set has no
        // metadata, none is kept.
        MetadataTable meta0 = tsets[ 0 ].getMetadataTable();
        StarTable star0 = meta0 == null ? null : FitUtils.getStarTable( meta0 );
        RowListStarTable metaRows = star0 == null
            ? null
            : new RowListStarTable( Tables.getColumnInfos( star0 ) );
        for ( int is = 0; is < tsets.length; is++ ) {
            TheorySet tset = tsets[ is ];
            MetadataTable meta = tset.getMetadataTable();
            // One incompatible set drops the metadata for the whole result, including rows already
            // collected. Once dropped it stays dropped, even for later compatible sets.
            if ( ! FitUtils.isCompatible( meta, meta0 ) ) {
                metaRows = null;
            }
            for ( int ith = 0; ith < tset.getTheoryCount(); ith++ ) {
                theories.add( tset.getTheory( ith ) );
                if ( metaRows != null ) {
                    // Metadata row ith is taken to describe theory ith of the same set.
                    Object[] row = new Object[ meta.getColumnCount() ];
                    for ( int icol = 0; icol < row.length; icol++ ) {
                        row[ icol ] = meta.getValueAt( ith, icol );
                    }
                    metaRows.addRow( row );
                }
            }
        }
        // Theories keep their order, set by set. The X and Y metadata of later sets are not
        // compared with those of the first.
        return new ArraysTheorySet( (Theory[])
                                    theories.toArray( new Theory[ 0 ] ),
                                    tsets[ 0 ].getMetadataX(),
                                    tsets[ 0 ].getMetadataY(),
                                    metaRows == null
                                        ? null
                                        : new StarMetadataTable( metaRows ) );
    }
}
