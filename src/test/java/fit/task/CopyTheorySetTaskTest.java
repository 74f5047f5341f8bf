/*
 * Runs the copymodel task on the example Galaxev file and checks the model tables it writes. Most
 * tests run it in-process through copymodel, and the exit-status test runs it in a child JVM. Each
 * written file is read back with ModelTableTheoryReader and compared with a direct read of the
 * input. This checks points, metadata and the effect of the expression parameters on the stored
 * result.
 */
package fit.task;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fit.formats.GalaxevTheoryReader;
import fit.formats.ModelTableTheoryReader;
import fit.framework.MetadataItem;
import fit.framework.Theory;
import fit.framework.TheorySet;
import fit.util.FitUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.ac.starlink.task.ParameterValueException;
import uk.ac.starlink.task.TerminalEnvironment;
import uk.ac.starlink.util.FileDataSource;

/**
 * Runs copymodel on the example Galaxev file.
 */
class CopyTheorySetTaskTest {

    private static final String GALAXEV = "003_fit/example/theories.galaxev";

    @TempDir
    Path dir;

    /** Runs the task as SingleTaskInvoker does, without its exit. */
    private static void copymodel( String... args ) throws Exception {
        CopyTheorySetTask task = new CopyTheorySetTask();
        // TerminalEnvironment binds the name=value arguments to the task's parameters. A bad value
        // reaches the caller as an exception, which badExpressionNamesItsParameter relies on.
        task.createExecutable( new TerminalEnvironment( args,
                                                        task.getParameters() ) )
            .execute();
    }

    private static TheorySet readModel( Path file ) throws Exception {
        return new ModelTableTheoryReader()
              .readTheories( new FileDataSource( file.toFile() ) );
    }

    @Test
    void galaxevCopiesToModelTableWithSamePoints() throws Exception {
        Path out = dir.resolve( "m.vot" );
        copymodel( "in=" + GALAXEV, "ifmt=galaxev", "out=" + out );
        TheorySet in = new GalaxevTheoryReader()
                      .readTheories( new FileDataSource( GALAXEV ) );
        TheorySet copy = readModel( out );
        assertEquals( 3, copy.getTheoryCount() );
        for ( int ith = 0; ith < 3; ith++ ) {
            Theory th = in.getTheory( ith );
            Theory th2 = copy.getTheory( ith );
            assertArrayEquals( FitUtils.getXs( th ), FitUtils.getXs( th2 ) );
            assertArrayEquals( FitUtils.getYs( th ), FitUtils.getYs( th2 ) );
        }
        assertEquals( MetadataItem.WAVELENGTH_A, copy.getMetadataX() );
        // Row 1 of the metadata table keeps the Float age, as in the direct Galaxev read.
        assertEquals( 1.0e8f, copy.getMetadataTable().getValueAt( 1, 0 ) );
    }

    @Test
    void expressionsAndNamesTransformConcatenatedInputs() throws Exception {
        Path out = dir.resolve( "m.fits" );
        // Two in= values concatenate the same file, which gives 6 theories. The expressions
        // rescale x and y, and the name parameters replace the x metadata.
        copymodel( "in=" + GALAXEV, "in=" + GALAXEV, "ifmt=galaxev",
                   "out=" + out, "ofmt=ymodel-fits", "x=x/10", "y=-Y*2+1",
                   "xname=Lambda", "xunit=nm" );
        TheorySet copy = readModel( out );
        assertEquals( 6, copy.getTheoryCount() );
        Theory th = copy.getTheory( 5 );
        assertEquals( 8, th.getCount() );
        // Theory 5 is the third theory of the second copy. Its x of 3000 becomes 3000/10 = 300,
        // and its y of 1 becomes -1*2+1 = -1.
        assertEquals( 300.0, th.getX( 2 ), 1e-9 );
        assertEquals( -1.0, th.getY( 2 ), 1e-9 );
        assertEquals( new MetadataItem( "Lambda", "nm" ), copy.getMetadataX() );
        // With no y name given, the y metadata keeps its input name.
        assertEquals( "Flux", copy.getMetadataY().getName() );
        assertEquals( 1.0e10f, copy.getMetadataTable().getValueAt( 5, 0 ) );
    }

    @Test
    void badExpressionNamesItsParameter() {
        ParameterValueException e =
            assertThrows( ParameterValueException.class, () ->
                copymodel( "in=" + GALAXEV, "ifmt=galaxev", "out=-",
                           "y=abToJansky(y" ) );
        assertTrue( e.getMessage().startsWith(
                        "Bad value for parameter y: Expected \")\"" ) );
    }

    @Test
    void badOfmtExitsNonZero() throws Exception {
        Process proc = new ProcessBuilder(
                Path.of( System.getProperty( "java.home" ), "bin", "java" )
                    .toString(),
                "-cp", System.getProperty( "java.class.path" ),
                "fit.task.CopyTheorySetTask", "in=" + GALAXEV, "ifmt=galaxev",
                "out=" + dir.resolve( "m.vot" ), "ofmt=csv" )
            .start();
        // Standard error is read to its end before waitFor, so the child cannot block on a full
        // pipe. The error line is prefixed with the task name.
        String err = new String( proc.getErrorStream().readAllBytes(),
                                 StandardCharsets.UTF_8 );
        assertEquals( 1, proc.waitFor() );
        assertTrue( err.contains( "copymodel: Bad value for parameter ofmt:"
                                + " Unknown value \"csv\"" ) );
    }
}
