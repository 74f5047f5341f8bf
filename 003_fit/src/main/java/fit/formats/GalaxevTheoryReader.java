package fit.formats;

import fit.framework.MetadataItem;
import fit.framework.MetadataTable;
import fit.framework.Theory;
import fit.framework.TheoryReader;
import fit.framework.TheorySet;
import fit.util.ArraysTheory;
import fit.util.ArraysTheorySet;
import fit.util.StarMetadataTable;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import uk.ac.starlink.table.ArrayColumn;
import uk.ac.starlink.table.ColumnInfo;
import uk.ac.starlink.table.ColumnStarTable;
import uk.ac.starlink.table.DefaultValueInfo;
import uk.ac.starlink.table.ValueInfo;
import uk.ac.starlink.util.DataSource;
import uk.ac.starlink.util.DoubleList;

/**
 * Reads a TheorySet from a file in "Galaxev" format.
 * The files are in a human-readable (ASCII text) tabular format
 * in which the leading lines beginning with "#" give metadata,
 * and subsequent lines contain table data.
 * The header ends with a "# Lambda(A)" line; each following row holds
 * a wavelength followed by one flux value per theory.
 */
public class GalaxevTheoryReader implements TheoryReader {

    private static final String OUTFILE_PREFIX = "# Output file name =";
    private static final String INFILE_PREFIX = "# Input file name  =";
    private static final String COLUMNS_PREFIX = "# Column";
    private static final String RECORDS_PREFIX = "# Record";
    private static final String AGES_PREFIX = "# Age (yr)";
    private static final String FLUXES_PREFIX = "# Lambda(A)";

    private static final Logger logger_ = 
        Logger.getLogger( "fit.formats" );

    private static final ValueInfo AGE_INFO =
        new DefaultValueInfo( "Age", Float.class, "Model age" );
    private static final ValueInfo RECORD_INFO =
        new DefaultValueInfo( "Record", Integer.class, "Galaxev record number" );
    static {
        ((DefaultValueInfo) AGE_INFO).setUnitString( "year" );
    }

    /**
     * Constructor.
     */
    public GalaxevTheoryReader() {
    }

    public TheorySet readTheories( DataSource datsrc ) throws IOException {
        InputStream in = new BufferedInputStream( datsrc.getInputStream() );
        try {
            return readTheories( in );
        }
        finally {
            in.close();
        }
    }

    /**
     * Does the work for reading theories.
     *
     * @param   in  input stream
     * @return  theory set
     */
    private TheorySet readTheories( InputStream in ) throws IOException {
        LineSequence lseq = new LineSequence( in );

        // Values read from the header lines.
        String outfile = null;
        String infile = null;
        String[] icols = null;
        int[] records = null;
        String[] sAges = null;
        float[] ages = null;
        String[] fluxheads = null;

        // Work through the leading lines of the file looking for useful headers.
        int iline = 0;
        for ( boolean done = false; ! done; ) {
            // Header lines are matched by prefix in a fixed order, so a line matching several
            // prefixes is taken by the first test that fits.
            String line = lseq.nextLine();
            iline++;
            if ( line == null ) {
                // Reaching end of input before the "# Lambda(A)" line means there is no table body
                // at all.
                throw new FileFormatException( "No table body (not Galaxev format?)" );
            }
            else if ( line.startsWith( OUTFILE_PREFIX ) ) {
                outfile = FormatUtils.readTrail( line, OUTFILE_PREFIX );
            }
            else if ( line.startsWith( INFILE_PREFIX ) ) {
                infile = FormatUtils.readTrail( line, INFILE_PREFIX );
            }
            else if ( line.startsWith( COLUMNS_PREFIX ) ) {
                icols = FormatUtils.readHeadings( line, COLUMNS_PREFIX );
            }

            // Read values from record line, if present.
            else if ( line.startsWith( RECORDS_PREFIX ) ) {
                String[] sRecs = FormatUtils
                                .readHeadings( line, RECORDS_PREFIX );
                int nrec = sRecs.length;
                records = new int[ nrec ];
                try {
                    for ( int irec = 0; irec < nrec; irec++ ) {
                        records[ irec ] = Integer.parseInt( sRecs[ irec ] );
                    }
                }
                catch ( NumberFormatException e ) {
                    logger_.warning( "Failed to parse some record ids" );
                    // One unparseable id discards every record id, so the metadata never holds a
                    // partly filled record column.
                    records = null;
                }
            }

            // Read age values.  These are also used to name the theories.
            else if ( line.startsWith( AGES_PREFIX ) ) {
                sAges = FormatUtils.readHeadings( line, AGES_PREFIX );
                int nage = sAges.length;
                ages = new float[ nage ];
                try {
                    for ( int iage = 0; iage < nage; iage++ ) {
                        ages[ iage ] = Float.parseFloat( sAges[ iage ] );
                    }
                }
                catch ( NumberFormatException e ) {
                    logger_.warning( "Failed to parse some age values" );
                    // One unparseable age drops all numeric ages; the age strings in sAges are
                    // kept and still name the theories.
                    ages = null;
                }
            }

            // This line delimits the metadata header from the table body.
            else if ( line.startsWith( FLUXES_PREFIX ) ) {
                fluxheads = FormatUtils.readHeadings( line, FLUXES_PREFIX );
                // Only this line ends the header; every following line is read as numeric table
                // data.
                done = true;
            }
            else if ( line.trim().length() != 0 && ! line.startsWith( "#" ) ) {
                // A non-blank line not starting with "#" before the flux heading means the header
                // never ended properly.
                throw new FileFormatException(
                    "No line \"" + FLUXES_PREFIX + "\" - not Galaxev format" );
            }

            // Log any other comment or blank line.
            else {
                // Blank lines and unrecognised "#" lines are tolerated but logged with their line
                // number.
                logger_.warning( "Unexpected galaxev comment line " + iline );
            }
        }

        // The header is finished.  The number of theories, and hence of
        // table body columns, comes from the flux heading line.
        int nth = fluxheads.length;
        // One extra column for the wavelength; for example three flux headings give four numbers
        // per row.
        int ncol = nth + 1;
        if ( sAges != null ) {
            // sAges is indexed by theory number when the theories are named, so too few ages is an
            // error; other length mismatches only produce a warning.
            if ( sAges.length < nth ) {
                throw new FileFormatException( "Fewer ages than flux columns" );
            }
            if ( sAges.length != nth
                 || ( ages != null && ages.length != nth )
                 || ( icols != null && icols.length != nth )
                 || ( records != null && records.length != nth ) ) {
                logger_.warning( "Row length mismatches?" );
            }
        }
        else {
            // The age line is required because it supplies the theory names.
            throw new FileFormatException( "No \"" + AGES_PREFIX
                                         + "\" header line" );
        }

        // At this point we know how many columns in the table body there will
        // be, so prepare to read them.
        DoubleList[] dataLists = new DoubleList[ ncol ];
        for ( int icol = 0; icol < ncol; icol++ ) {
            dataLists[ icol ] = new DoubleList();
        }

        // Read (as doubles) values from the rest of the file.
        String line;
        int nrow = 0;
        double lastX = 0.0;
        while ( (line = lseq.nextLine()) != null ) {
            iline++;
            nrow++;
            // Each body line must supply ncol numbers, wavelength first.
            double[] values = FormatUtils.readNumbers( line, iline, ncol );
            for ( int icol = 0; icol < ncol; icol++ ) {
                double val = values[ icol ];
                dataLists[ icol ].add( val );
                if ( icol == 0 ) {
                    // Wavelengths must rise strictly from row to row; the negated comparison also
                    // rejects a NaN wavelength.
                    if ( nrow > 1 && ! ( val > dataLists[ 0 ]
                        .get( nrow - 2 ) ) ) {
                        throw new FileFormatException(
                            "Non-increasing wavelengths at line " + iline );
                    }
                }
            }
        }

        // We've finished reading the table body.
        // Give the data lists back as arrays.
        double[][] data = new double[ ncol ][];
        for ( int icol = 0; icol < ncol; icol++ ) {
            data[ icol ] = dataLists[ icol ].toDoubleArray();
            assert data[ icol ].length == nrow;
            // Drops each list once copied, so only the arrays stay referenced.
            dataLists[ icol ] = null;
        }

        // Assemble the theories.
        Theory[] theories = new Theory[ nth ];
        for ( int ith = 0; ith < nth; ith++ ) {
            // The theory name keeps the age text as written in the header, for example
            // "Age_1.0E+06".
            String name = "Age_" + sAges[ ith ];
            // All theories share the single wavelength array in data[0].
            theories[ ith ] = new ArraysTheory( name, data[ 0 ],
                                                data[ 1 + ith ] );
        }

        // Assemble the metadata.
        ColumnStarTable starTable = ColumnStarTable.makeTableWithRows( nth );
        if ( ages != null ) {
            starTable.addColumn( ArrayColumn
                .makeColumn( new ColumnInfo( AGE_INFO ), ages ) );
        }
        if ( records != null ) {
            starTable.addColumn( ArrayColumn
                .makeColumn( new ColumnInfo( RECORD_INFO ), records ) );
        }
        // Without parsed ages or records there is no metadata table, and null is passed on.
        MetadataTable metaTable = starTable.getColumnCount() > 0
                                ? new StarMetadataTable( starTable )
                                : null;

        // Return.
        MetadataItem xmeta = MetadataItem.WAVELENGTH_A;
        MetadataItem ymeta = MetadataItem.FLUX;
        return new ArraysTheorySet( theories, xmeta, ymeta, metaTable );
    }
}
