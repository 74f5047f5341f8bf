/*
 * Checks the theory and observation readers and the model-table writer against the example files
 * under 003_fit/example. readGalaxev is the shared loader. The Galaxev test reads its theories
 * directly, the round-trip test writes them out and reads them back in two table formats, and the
 * observation test uses them to probe an interpolator. Expected numbers are the contents of those
 * example files, so editing the files means editing these assertions.
 */
package fit.formats;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fit.framework.MetadataItem;
import fit.framework.MetadataTable;
import fit.framework.ObservationSet;
import fit.framework.Theory;
import fit.framework.TheorySet;
import fit.util.FitUtils;
import fit.util.InterpolatorFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import uk.ac.starlink.fits.FitsTableWriter;
import uk.ac.starlink.table.StarTableWriter;
import uk.ac.starlink.util.ByteArrayDataSource;
import uk.ac.starlink.util.FileDataSource;
import uk.ac.starlink.votable.VOTableWriter;

/**
 * Reads the example files in 003_fit/example, and writes and reads model
 * tables.
 */
class FormatsTest {

    /**
     * The path is relative, so the tests must run with the project root as the working directory.
     */
    static TheorySet readGalaxev() throws Exception {
        return new GalaxevTheoryReader().readTheories(
            new FileDataSource( new File( "003_fit/example/theories.galaxev" ) ) );
    }

    @Test
    void galaxevFileGivesOneTheoryPerAge() throws Exception {
        TheorySet tset = readGalaxev();
        // Three ages give three theories. Index 1 is the second age, whose third point (index 2)
        // lies at x 3000 with y 3.3.
        assertEquals( 3, tset.getTheoryCount() );
        Theory th = tset.getTheory( 1 );
        assertEquals( "Age_1.0E+08", th.getName() );
        assertEquals( 8, th.getCount() );
        assertEquals( 3000.0, th.getX( 2 ) );
        assertEquals( 3.3, th.getY( 2 ) );
        assertEquals( MetadataItem.WAVELENGTH_A, tset.getMetadataX() );
        MetadataTable meta = tset.getMetadataTable();
        assertEquals( "Age / year", meta.getColumnName( 0 ) );
        // The age column holds a Float, so the expected value must be 1.0e8f, because a boxed
        // Double 1.0e8 would not equal it.
        assertEquals( 1.0e8f, meta.getValueAt( 1, 0 ) );
        assertEquals( 2, meta.getValueAt( 1, 1 ) );
    }

    @Test
    void galaxevFileWithoutAgesIsRejected() {
        // The text has a wavelength header and a data line but no age header, which the reader
        // requires.
        String text = "# Lambda(A) F1\n1000 1.0\n";
        FileFormatException e = assertThrows( FileFormatException.class, () ->
            new GalaxevTheoryReader().readTheories( new ByteArrayDataSource(
                "g", text.getBytes( StandardCharsets.US_ASCII ) ) ) );
        assertEquals( "No \"# Age (yr)\" header line", e.getMessage() );
    }

    @Test
    void modelTableRoundTripsThroughFitsAndVotable() throws Exception {
        TheorySet tset = readGalaxev();
        StarTableWriter[] writers = { new FitsTableWriter(),
                                      new VOTableWriter() };
        for ( StarTableWriter writer : writers ) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each pass writes into a fresh in-memory buffer, so the read-back sees only that
            // writer's output.
            new ModelTableTheoryWriter().write( tset, writer, out );
            TheorySet tset2 = new ModelTableTheoryReader().readTheories(
                new ByteArrayDataSource( "m", out.toByteArray() ) );
            assertEquals( 3, tset2.getTheoryCount() );
            for ( int ith = 0; ith < 3; ith++ ) {
                Theory th = tset.getTheory( ith );
                Theory th2 = tset2.getTheory( ith );
                // Theory names are not preserved: the read-back set names them t1, t2 and t3 by
                // position, while the points must match exactly.
                assertEquals( "t" + ( ith + 1 ), th2.getName() );
                assertArrayEquals( FitUtils.getXs( th ), FitUtils.getXs( th2 ) );
                assertArrayEquals( FitUtils.getYs( th ), FitUtils.getYs( th2 ) );
            }
            // Only compatibility of the x metadata is asserted, not equality, though its name must
            // still read Wavelength.
            assertTrue( tset.getMetadataX().isCompatible( tset2.getMetadataX() ) );
            assertEquals( "Wavelength", tset2.getMetadataX().getName() );
            MetadataTable meta2 = tset2.getMetadataTable();
            assertEquals( "Age / year", meta2.getColumnName( 0 ) );
            assertEquals( 1.0e10f, meta2.getValueAt( 2, 0 ) );
        }
    }

    @Test
    void observationTableGivesYValuesPerObservation() throws Exception {
        ObservationSet obs = new ObservationSetReader( new InterpolatorFactory() )
            .readObservations( new FileDataSource(
                new File( "003_fit/example/observations.vot" ) ) );
        assertEquals( 3, obs.getObsCount() );
        assertEquals( 4, obs.getPointCount() );
        assertEquals( 4500.0, obs.getX( 2 ) );
        assertEquals( 100.0, obs.getXError( 2 ) );
        assertEquals( 0.96, obs.getY( 1, 2 ) );
        assertEquals( 0.02, obs.getYError( 1, 2 ) );
        assertEquals( 1.0, obs.getXFactor( 1 ) );
        assertEquals( new MetadataItem( "Wavelength", "A" ), obs.getMetadataX() );
        assertEquals( "Flux", obs.getMetadataY().getName() );
        assertNull( obs.getMetadataY().getUnit() );
        assertEquals( "Obj_C", obs.getMetadataTable().getValueAt( 2, 0 ) );
        // the point at 4500 A lies half-way between two theory points
        Theory th = readGalaxev().getTheory( 0 );
        // The 1e-12 tolerance absorbs rounding in the interpolation arithmetic.
        assertEquals( 4.0, obs.getInterpolator( 2 ).getY( th, 4500.0 ), 1e-12 );
    }
}
