package fit.run;

import fit.framework.FitCalculator;
import fit.framework.ObservationSet;
import fit.framework.ResultSink;
import fit.framework.TheorySet;
import fit.util.ChiSquared;
import fit.util.FitUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import uk.ac.starlink.table.StarTableFactory;

/**
 * Abstract superclass for SED fitting applications.
 * Implementation classes are specific to particular file formats
 * for observation and theory data; they know how to read observations
 * and theories in their own format.
 * The output actions performed depend on the command line arguments.
 *
 * <p>The methods <code>readObservations</code> and
 * <code>readTheories</code> must be implemented to read the
 * input in whatever format the runner subclass knows how to.
 *
 * <p>A fit with already-acquired theory and observation sets can be
 * performed by passing them to the
 * {@link #run(TheorySet,ObservationSet,ResultSink[])} method.
 */
public abstract class Runner {

    protected static final File DATA_DIR = new File( "." );
    protected final StarTableFactory tableFactory_ = new StarTableFactory( true );
    private static final Logger logger = Logger.getLogger( "fit.run" );

    /**
     * Entry point for all subclasses.
     * Accepts a list of options that allows the user to specify how
     * the results of the fitting are output.  Each option selects
     * a {@link fit.framework.ResultSink} implementation:
     * <ul>
     * <li><code>-summary</code>: {@link fit.run.ResultSummary}</li>
     * <li><code>-stdout</code>: {@link fit.run.ResultPrinter}</li>
     * <li><code>-votout</code>: {@link fit.run.ResultTabulator}</li>
     * <li><code>-gui</code>: <code>fit.run.ResultDisplay</code></li>
     * <li><code>-table</code>: {@link fit.run.ResultBestTable}</li>
     * </ul>
     * <p>If any other arguments are present, a usage message is written
     * and no fitting is done.
     *
     * @param  args  options controlling fitting
     * @return  0 on success, 1 on failure
     */
    public int run( String[] args )
            throws IOException {

        /* Make a map relating switch names to results sinks. */
        Map sinkMap = getSinkMap();

        /* Put together a usage string on the basis of this. */
        StringBuffer ubuf = new StringBuffer( "Usage: Runner <classname>" );
        // Flags are sorted so the usage message lists them in a stable order; HashMap key
        // iteration order is not defined.
        String[] sinkFlags = ( String[] )
                             new ArrayList( sinkMap.keySet() ).toArray( new String[ 0 ] );
        Arrays.sort( sinkFlags );
        for ( int i = 0; i < sinkFlags.length; i++ ) {
            ubuf.append( " [" )
                .append( sinkFlags[ i ] )
                .append( "]" );
        }

        /* Find which switches are present in the arguments list, and turn
         * them into ResultSink objects. */
        List/*<ResultSink>*/ sinkList = new ArrayList();
        // A mutable copy of the arguments is taken because recognised flags are removed from it;
        // Arrays.asList alone gives a fixed-size list whose remove fails.
        List argList = new ArrayList( Arrays.asList( args ) );
        for ( Iterator it = argList.iterator(); it.hasNext(); ) {
            String arg = ( String ) it.next();
            if ( sinkMap.containsKey( arg ) ) {
                // Removing through the iterator is what lets the list be changed during the loop;
                // anything still left afterwards is unrecognised.
                it.remove();
                ResultSink sink;
                try {
                    // Each occurrence of a flag creates its own sink instance, so a repeated flag
                    // gives two sinks of the same class.
                    Class clazz = Class.forName( ( String ) sinkMap.get( arg ) );
                    sink = ( ResultSink ) clazz.newInstance();
                }
                catch ( Throwable e ) {
                    System.err.println( "No " + arg + " output" );
                    e.printStackTrace( System.err );
                    return 1;
                }
                sinkList.add( sink );
            }
        }
        String usage = ubuf.toString();

        /* Finish if there are unrecognised arguments left on the list. */
        if ( argList.size() != 0 ) {
            System.err.println( usage );
            return 1;
        }

        /* Prepare the arrays to go to fitting. */
        ResultSink[] sinks = ( ResultSink[] )
                             sinkList.toArray( new ResultSink[ 0 ] );

        /* Warn if no result sinks were set up. */
        if ( sinks.length == 0 ) {
            // Fitting still goes ahead with no sinks; it is allowed, it just produces no output.
            logger.warning( "No result sinks - results will be discarded" );
        }

        /* Run the fit with the configuration thus supplied. */
        run( readTheories(), readObservations(), sinks );
        // A return of 0 means only that the fit was started and finished without an exception; I/O
        // failures propagate instead of giving 1.
        return 0;
    }

    /**
     * Reads the observations from whichever data file format this
     * runner knows about.
     *
     * @return  observation set
     */
    protected abstract ObservationSet readObservations()
            throws IOException;

    /**
     * Reads the theories from whichever data file format this
     * runner knows about.
     *
     * @return  theory set
     */
    protected abstract TheorySet readTheories()
            throws IOException;

    /**
     * Goes through a {@link fit.util.FitUtils#doFitting} call given
     * the theories, observations and a series of objects to receive
     * the output.
     *
     * @param   theorySet   the descriptions of all the theories
     * @param   obsSet    the list of observations to be fitted
     * @param   sinks     the objects which will receive output from fitting;
     *          by the end of this method <code>close</code> will have been 
     *          invoked on each one
     */
    public void run( TheorySet theorySet, ObservationSet obsSet,
                     ResultSink[] sinks )
            throws IOException {

        /* Set up mandatory parameters. */
        final boolean preScale = true;

        /* Create a fit calculator to do the work. */
        FitCalculator fitCalc = new ChiSquared( preScale ? 1 : 0 );

        /* Perform the fit. */
        try {
            FitUtils.doFitting( theorySet, obsSet, preScale, fitCalc, sinks );
        }
        finally {

            /* Close the supplied sinks now they have finished, even if fitting failed. */
            for ( int i = 0; i < sinks.length; i++ ) {
                sinks[ i ].close();
            }
        }
    }

    /**
     * Returns a map relating the command line switches to the names
     * of corresponding implementation {@link fit.framework.ResultSink} 
     * classes.
     *
     * @return   map from command line switch to sink class name
     */
    public static Map/*<String,String>*/ getSinkMap() {
        // A new map is built on each call, so callers may change it without affecting later calls.
        Map map = new HashMap();
        // The class literals name the sink classes, so a missing sink class fails here with
        // NoClassDefFoundError rather than later at parse time.
        map.put( "-summary", ResultSummary.class.getName() );
        map.put( "-stdout", ResultPrinter.class.getName() );
        map.put( "-votout", ResultTabulator.class.getName() );
        // This entry is kept as a plain name and is not loaded here, so a missing display class
        // only fails if -gui is actually requested, and then through the catch in run.
        map.put( "-gui", "fit.run.ResultDisplay" );
        map.put( "-table", ResultBestTable.class.getName() );
        return map;
    }

    /**
     * Performs the fitting using a given class of Runner.
     * The first element of <code>args</code> must be the class
     * name of the Runner subclass to use.
     * Other command line arguments are passed to the 
     * {@link #run(String[]) run} method of the given class.
     *
     * @param  args  command line arguments
     */
    public static void main( String[] args )
            throws IOException {

        /* Get an instance of the specified Runner class. */
        Runner runner;
        List argList = new ArrayList( Arrays.asList( args ) );
        try {
            // With no arguments, args[0] throws ArrayIndexOutOfBoundsException, which the
            // Throwable catch turns into the usage message.
            runner = ( Runner ) Class.forName( args[ 0 ] ).newInstance();
            // The runner class name is dropped so that only the sink flags reach run(String[]).
            argList.remove( 0 );
        }
        catch ( Throwable e ) {
            e.printStackTrace();
            System.err.println( "Usage: Runner <runner-class-name> [args]" );
            System.exit( 1 );
            // Never reached, since System.exit does not return; it tells the compiler that runner
            // is always assigned after the try.
            throw new AssertionError();
        }

        // A failure status from run becomes the process exit code; on success the JVM is left
        // running, so a window opened by a sink stays up.
        int status = runner.run( ( String[] ) argList.toArray( new String[ 0 ] ) );
        if ( status != 0 ) {
            System.exit( status );
        }
    }
}
