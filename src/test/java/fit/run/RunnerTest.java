/*
 * Exercises the fit runner end to end. Most tests start a separate JVM in a temporary directory
 * with one output flag and inspect its standard output, standard error, exit status or written
 * files. Two tests call GalaxevRunner.run in-process with result sinks they build themselves.
 * runFit prepares the directory and launches the child, and readVot turns VOTable bytes or files
 * into random-access tables for cell checks.
 */
package fit.run;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static fit.gui.TheorySetDisplayTest.find;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import fit.formats.GalaxevTheoryReader;
import fit.formats.ObservationSetReader;
import fit.framework.ResultSink;
import fit.util.InterpolatorFactory;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.StoragePolicy;
import uk.ac.starlink.table.Tables;
import uk.ac.starlink.util.ByteArrayDataSource;
import uk.ac.starlink.util.DataSource;
import uk.ac.starlink.util.FileDataSource;
import uk.ac.starlink.votable.VOTableBuilder;

/**
 * Runs the command-line fit, java fit.run.Runner fit.run.GalaxevRunner,
 * in a directory holding the example theory and observation files.
 * Observation Obj_A is twice theory Age_1.0E+08, Obj_B half of Age_1.0E+10.
 */
class RunnerTest {

    @TempDir
    Path dir;

    private String[] runFit( String flag ) throws Exception {
        // The child runs with dir as its working directory, so the example inputs are copied there
        // under the names GalaxevRunner declares. REPLACE_EXISTING tolerates a file already
        // present.
        for ( String f : new String[] { GalaxevRunner.THEORY_FILE,
                                        GalaxevRunner.OBS_FILE } ) {
            Files.copy( Path.of( "003_fit/example", f ), dir.resolve( f ),
                        StandardCopyOption.REPLACE_EXISTING );
        }
        List<String> cmd = new ArrayList<>();
        // Uses the test JVM's own java binary and class path, so the child loads the same classes.
        cmd.add( Path.of( System.getProperty( "java.home" ), "bin", "java" )
                     .toString() );
        cmd.add( "-cp" );
        cmd.add( System.getProperty( "java.class.path" ) );
        cmd.add( "fit.run.Runner" );
        cmd.add( "fit.run.GalaxevRunner" );
        cmd.add( flag );
        // Standard error goes to a file rather than a pipe, and standard output is read to its end
        // before waitFor. Together these keep the child from blocking on a full pipe while the
        // parent waits.
        Process proc = new ProcessBuilder( cmd ).directory( dir.toFile() )
                      .redirectError( dir.resolve( "err" ).toFile() )
                      .start();
        String out = new String( proc.getInputStream().readAllBytes(),
                                 StandardCharsets.UTF_8 );
        int status = proc.waitFor();
        return new String[] { out, Files.readString( dir.resolve( "err" ) ),
                              String.valueOf( status ) };
    }

    private static StarTable readVot( DataSource src ) throws Exception {
        // makeStarTable may give a sequential table, and Tables.randomTable makes it random-access
        // so that getCell works.
        return Tables.randomTable( new VOTableBuilder()
              .makeStarTable( src, false, StoragePolicy.PREFER_MEMORY ) );
    }

    @Test
    void tablePrintsBestFitPerObservation() throws Exception {
        byte[] out = runFit( "-table" )[ 0 ].getBytes( StandardCharsets.UTF_8 );
        StarTable t = readVot( new ByteArrayDataSource( "out", out ) );
        assertEquals( 3, t.getRowCount() );
        assertEquals( "NAME", t.getColumnInfo( 0 ).getName() );
        assertEquals( "Obj_A", t.getCell( 0, 0 ) );
        assertEquals( "Age_1.0E+08", t.getCell( 0, 1 ) );
        // Column 3 is a fitted value and is checked within 0.01. Column 4 carries the best fit's
        // age as a Float.
        assertEquals( 2.0, (Double) t.getCell( 0, 3 ), 0.01 );
        assertEquals( "Age_1.0E+10", t.getCell( 1, 1 ) );
        assertEquals( 0.5, (Double) t.getCell( 1, 3 ), 0.01 );
        assertEquals( "Age_1.0E+06", t.getCell( 2, 1 ) );
        assertEquals( 1.0e10f, t.getCell( 1, 4 ) );
    }

    @Test
    void tableKeepsObservationWithoutFit() throws Exception {
        String vot = Files.readString( Path.of( "003_fit/example/observations.vot" ) )
                          .replace( "9.1 5.9 4.05 2.5", "NaN NaN NaN NaN" );
        // Overriding outputTable to do nothing keeps the table from being written out, so it is
        // read back through getResultTable instead.
        ResultBestTable sink = new ResultBestTable() {
            protected void outputTable( StarTable table ) {
            }
        };
        new GalaxevRunner().run(
            new GalaxevTheoryReader().readTheories(
                new FileDataSource( "003_fit/example/theories.galaxev" ) ),
            new ObservationSetReader( new InterpolatorFactory() )
               .readObservations( new ByteArrayDataSource( "obs",
                    vot.getBytes( StandardCharsets.UTF_8 ) ) ),
            new ResultSink[] { sink } );
        StarTable t = sink.getResultTable();
        assertEquals( 3, t.getRowCount() );
        assertEquals( "Age_1.0E+10", t.getCell( 1, 1 ) );
        assertEquals( "Obj_C", t.getCell( 2, 0 ) );
        // The unfitted observation keeps its row and name, with a null best-fit name and a null
        // age.
        assertNull( t.getCell( 2, 1 ) );
        assertNull( t.getCell( 2, 4 ) );
    }

    @Test
    void votoutWritesObservationAndScaledTheories() throws Exception {
        runFit( "-votout" );
        // Files are numbered from 1, so out-2.vot belongs to the second observation, whose value
        // 0.96 at point 2 also appears in FormatsTest.
        File f = dir.resolve( "out-2.vot" ).toFile();
        StarTable t = readVot( new FileDataSource( f ) );
        assertEquals( 4, t.getRowCount() );
        // The table has three observation columns (x, y and y error), then one column per theory.
        assertEquals( 3 + 3, t.getColumnCount() );
        double[] ys = { 0.18, 0.49, 0.96, 1.44 };
        for ( int ip = 0; ip < 4; ip++ ) {
            assertEquals( ys[ ip ], (Double) t.getCell( ip, 1 ), 1e-9 );
            assertEquals( 0.02, (Double) t.getCell( ip, 2 ), 1e-9 );
            // Column 3 is the best-fit theory scaled to the data, so it only has to lie within
            // 0.03 of the observed y.
            assertEquals( ys[ ip ], (Double) t.getCell( ip, 3 ), 0.03 );
        }
        assertEquals( 1500.0, t.getCell( 0, 0 ) );
        assertEquals( "Age_1.0E+10", t.getColumnInfo( 3 ).getName() );
        assertTrue( dir.resolve( "out-3.vot" ).toFile().exists() );
    }

    @Test
    void stdoutPrintsEveryComparisonBestFirst() throws Exception {
        String[] lines = runFit( "-stdout" )[ 0 ].split( "\n" );
        // Each of the three observations prints a header line plus one line per theory, which
        // gives 3 × 4 lines. Index 1 is observation 1's best fit. Index 9 is the first theory line
        // under the third header, which sits at index 8.
        assertEquals( 3 * 4, lines.length );
        assertEquals( "Observation 1:", lines[ 0 ] );
        assertTrue( lines[ 1 ].startsWith( "    Age_1.0E+08  score=" ) );
        assertTrue( lines[ 9 ].startsWith( "    Age_1.0E+06  score=" ) );
    }

    @Test
    void summaryPrintsOneLinePerObservation() throws Exception {
        String[] lines = runFit( "-summary" )[ 0 ].split( "\n" );
        // The output is one line per observation plus a closing count line.
        assertEquals( 4, lines.length );
        assertTrue( lines[ 1 ].startsWith(
                        "Observation 2: best fit Age_1.0E+10 score=" ) );
        assertEquals( "3 of 3 observations fitted", lines[ 3 ] );
    }

    @Test
    void unknownFlagPrintsUsage() throws Exception {
        String[] res = runFit( "-bogus" );
        // An unknown flag writes nothing to stdout, prints the usage text to stderr and exits with
        // status 1.
        assertEquals( "", res[ 0 ] );
        assertTrue( res[ 1 ].contains( "Usage: Runner <classname> [-gui]"
                                     + " [-stdout] [-summary] [-table] [-votout]" ) );
        assertEquals( "1", res[ 2 ] );
    }

    @Test
    void guiShowsObservationsAndTheirBestFits() throws Exception {
        // The -gui entry of the sink map is a class name, which is instantiated through its
        // no-argument constructor.
        ResultSink gui = (ResultSink)
            Class.forName( (String) Runner.getSinkMap().get( "-gui" ) )
                 .getDeclaredConstructor().newInstance();
        new GalaxevRunner().run(
            new GalaxevTheoryReader().readTheories(
                new FileDataSource( "003_fit/example/theories.galaxev" ) ),
            new ObservationSetReader( new InterpolatorFactory() )
               .readObservations(
                new FileDataSource( "003_fit/example/observations.vot" ) ),
            new ResultSink[] { gui } );
        // Waiting on an empty task lets events already queued on the event thread run first, so a
        // frame the sink posted there is showing.
        SwingUtilities.invokeAndWait( () -> { } );
        Frame frame = null;
        for ( Frame f : Frame.getFrames() ) {
            if ( f.isShowing() && "Yafit Fit".equals( f.getTitle() ) ) {
                frame = f;
            }
        }
        try {
            JTable table = find( frame, JTable.class );
            assertEquals( 3, table.getRowCount() );
            assertEquals( "Obj_B", table.getValueAt( 1, 1 ) );
            XYPlot plot =
                find( frame, ChartPanel.class ).getChart().getXYPlot();
            assertEquals( 6.25, plot.getDataset( 0 ).getYValue( 0, 0 ) );
            assertEquals( "Age_1.0E+08", plot.getDataset( 1 ).getSeriesKey( 1 ) );
            assertEquals( new Color( 0xf00000 ),
                          plot.getRenderer( 1 ).getLegendItem( 1, 1 ).getFillPaint() );
            SwingUtilities.invokeAndWait( () ->
                table.setRowSelectionInterval( 1, 1 ) );
            // Selecting row 1 switches dataset 0 to Obj_B, whose second point is the 0.49 also
            // seen in out-2.vot, and switches the best fit to Age_1.0E+10.
            assertEquals( 0.49, plot.getDataset( 0 ).getYValue( 0, 1 ) );
            assertEquals( "Age_1.0E+10", plot.getDataset( 1 ).getSeriesKey( 1 ) );
            assertEquals( 3 * 2, plot.getDataset( 1 ).getSeriesCount() );
        }
        finally {
            // Disposing the frame keeps the window from outliving the test, even when an assertion
            // fails.
            frame.dispose();
        }
    }
}
