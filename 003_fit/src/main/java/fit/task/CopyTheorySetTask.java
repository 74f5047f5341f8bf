/*
 * Builds a command-line task that reads a theory set, can rewrite each point's X and Y through
 * compiled JEL expressions, can relabel the axis names and units, and writes the result as a model
 * table. createExecutable reads and checks every parameter value up front: it compiles the
 * expressions and wraps the input set when new metadata is given. It then returns an Executable
 * that does the point-by-point transformation and the write only when execute is called. During
 * evaluation a single mutable Point per theory is the JEL context, and its index is advanced
 * before each evaluation.
 */
package fit.task;

import fit.formats.ModelTableTheoryWriter;
import fit.framework.MetadataItem;
import fit.framework.Theory;
import fit.framework.TheorySet;
import fit.util.ArraysTheorySet;
import fit.util.TheoryFactory;
import fit.util.WrapperTheorySet;

import gnu.jel.CompilationException;
import gnu.jel.CompiledExpression;
import gnu.jel.Evaluator;
import gnu.jel.Library;

import java.io.IOException;

import uk.ac.starlink.fits.FitsTableWriter;
import uk.ac.starlink.table.StarTableWriter;
import uk.ac.starlink.task.ChoiceParameter;
import uk.ac.starlink.task.Environment;
import uk.ac.starlink.task.Executable;
import uk.ac.starlink.task.OutputStreamParameter;
import uk.ac.starlink.task.Parameter;
import uk.ac.starlink.task.ParameterValueException;
import uk.ac.starlink.task.SingleTaskInvoker;
import uk.ac.starlink.task.Task;
import uk.ac.starlink.task.TaskException;
import uk.ac.starlink.task.TerminalEnvironment;
import uk.ac.starlink.ttools.JELUtils;
import uk.ac.starlink.util.Destination;
import uk.ac.starlink.votable.DataFormat;
import uk.ac.starlink.votable.VOTableWriter;

/**
 * Task which copies a theory set to another location/format,
 * possibly performing transformations on the way.
 * This task can be used to convert between file formats
 * for theory sets, and/or to do transformations of the 
 * X and Y values using algebraic expressions.
 */
public class CopyTheorySetTask implements Task {

    /**
     * Reads the input theory set; its companion reader parameter, exposed through
     * getReaderParameter, selects the input format.
     */
    private final TheorySetParameter itsetParam_ =
        new TheorySetParameter( "in" );
    private final OutputStreamParameter otsetParam_;
    private final ChoiceParameter ofmtParam_;
    private final Parameter xParam_;
    private final Parameter yParam_;
    private final Parameter xunitParam_;
    private final Parameter yunitParam_;
    private final Parameter xnameParam_;
    private final Parameter ynameParam_;
   
    /**
     * Constructor.
     */
    public CopyTheorySetTask() {
        itsetParam_.setPrompt( "Location of input model data" );
        // Renamed before the description below is built, because that description embeds the
        // reader parameter object in its text.
        itsetParam_.getReaderParameter().setName( "ifmt" );
        itsetParam_.setDescription( new String[] {
            "<p>Input model data files.",
            "The format is given by the",
            "<code>" + itsetParam_.getReaderParameter() + "</code> parameter.",
            "Multiple model files (in the same format) may be specified",
            "by giving this parameter multiple times.",
            "</p>",
        } );

        otsetParam_ = new OutputStreamParameter( "out" );
        otsetParam_.setPrompt( "Location of output model data" );
        otsetParam_.setDescription( new String[] {
            "<p>Gives the name of the output file to which the model data",
            "will be written in <code>ymodel</code> format.",
            "</p>",
        } );

        // Each option name maps to a StarTableWriter instance, which createExecutable retrieves
        // with objectValue and passes to ModelTableTheoryWriter.
        ofmtParam_ = new ChoiceParameter( "ofmt" );
        ofmtParam_.addOption( new FitsTableWriter(), "ymodel-fits" );
        ofmtParam_.addOption( new VOTableWriter(), "ymodel-votable" );
        ofmtParam_.addOption( new VOTableWriter( DataFormat.BINARY, true ),
                              "ymodel-votable-binary" );
        ofmtParam_.setPrompt( "Format for output model data" );
        // The default must match one of the option names added above.
        ofmtParam_.setDefault( "ymodel-votable" );
        ofmtParam_.setDescription( new String[] {
            "<p>Gives the format in which the output will be written.",
            "The basic format is <code>ymodel</code>, but it is possible",
            "to choose which variant (FITS, VOTable etc) of that format",
            "is used by specifying this parameter.  It doesn't matter much",
            "which is used though there may be performance implications.",
            "</p>",
        } );

        // The defaults "x" here and "y" below are the identity pair that createExecutable detects
        // in order to skip compiling any expression.
        xParam_ = new Parameter( "x" );
        xParam_.setUsage( "<expr>" );
        xParam_.setPrompt( "Formula for output X value (in x and y)" );
        xParam_.setDefault( "x" );
        xParam_.setDescription( new String[] {
            "<p>Formula for the X (wavelength) values in the output",
            "model file in terms of the X values in the input model file.",
            "The default value of \"<code>x</code>\" simply makes the one",
            "equal to the other, however it is possible to use algebraic",
            "expressions here in terms of <code>x</code> and <code>y</code>",
            "(the Y values from the input model file).",
            "Normal arithmetic operators as well as some special functions",
            "may be used - see <ref id='jel'/>.",
            "</p>",
        } );

        yParam_ = new Parameter( "y" );
        yParam_.setUsage( "<expr>" );
        yParam_.setPrompt( "Formula for output Y value (in x and y)" );
        yParam_.setDefault( "y" );
        yParam_.setDescription( new String[] {
            "<p>Formula for the Y (flux) values in the output",
            "model file in terms of the Y values in the input model file.",
            "The default value of \"<code>y</code>\" simply makes the one",
            "equal to the other, however it is possible to use algebraic",
            "expressions here in terms of <code>y</code> and <code>x</code>",
            "(the X values from the input model file).",
            "Normal arithmetic operators as well as some special functions",
            "such as <code>abToJansky()</code> may be used -",
            "see <ref id='jel'/>.",
            "</p>",
        } );

        xnameParam_ = new Parameter( "xname" );
        // Null is allowed for all four name and unit parameters; a null or blank value means the
        // matching input metadata is kept.
        xnameParam_.setNullPermitted( true );
        xnameParam_.setPrompt( "New name for output X values" );
        xnameParam_.setDescription( new String[] {
            "<p>Gives a name for the output X axis, such as \"Wavelength\".",
            "This does not affect processing, but may be used to annotate",
            "the displayed or output results, so it is a good idea to supply",
            "a value if known to reduce confusion.",
            "</p>",
        } );

        xunitParam_ = new Parameter( "xunit" );
        xunitParam_.setNullPermitted( true );
        xunitParam_.setPrompt( "New units for output X values" );
        xunitParam_.setDescription( new String[] {
            "<p>Gives a unit for the output X axis, such as \"Angstrom\".",
            "This does not affect processing, but may be used to annotate",
            "the displayed or output results, so it is a good idea to supply",
            "a value if known to reduce confusion.",
            "</p>",
        } );

        ynameParam_ = new Parameter( "yname" );
        ynameParam_.setNullPermitted( true );
        ynameParam_.setPrompt( "New name for output Y values" );
        ynameParam_.setDescription( new String[] {
            "<p>Gives a name for the output Y axis, such as \"Flux\".",
            "This does not affect processing, but may be used to annotate",
            "the displayed or output results, so it is a good idea to supply",
            "a value if known to reduce confusion.",
            "</p>",
        } );

        yunitParam_ = new Parameter( "yunit" );
        yunitParam_.setNullPermitted( true );
        yunitParam_.setPrompt( "New units for output Y values" );
        yunitParam_.setDescription( new String[] {
            "<p>Gives a unit for the output Y axis, such as \"Jansky\".",
            "This does not affect processing, but may be used to annotate",
            "the displayed or output results, so it is a good idea to supply",
            "a value if known to reduce confusion.",
            "</p>",
        } );
    }

    public String getPurpose() {
        return "Converts and/or transforms spectrum model files";
    }

    /**
     * The reader parameter is listed separately so that the input format can be set as a parameter
     * of this task in its own right.
     */
    public Parameter[] getParameters() {
        return new Parameter[] {
            itsetParam_,
            itsetParam_.getReaderParameter(),
            otsetParam_,
            ofmtParam_,
            xParam_,
            yParam_,
            xnameParam_,
            xunitParam_,
            ynameParam_,
            yunitParam_,
        };
    }

    /**
     * Every parameter is read here rather than in execute, so bad values such as an expression
     * that does not compile are reported as TaskExceptions before any output is opened.
     */
    public Executable createExecutable( Environment env )
            throws TaskException {

        /* Acquire parameter values. */
        final TheorySet itset = itsetParam_.theorySetValue( env );
        final StarTableWriter twriter =
            (StarTableWriter) ofmtParam_.objectValue( env );
        final Destination dest = otsetParam_.destinationValue( env );
        String xEx = xParam_.stringValue( env );
        String yEx = yParam_.stringValue( env );
        final CompiledExpression xCex;
        final CompiledExpression yCex;
        // The comparison ignores case, so "X" and "Y" also count as the identity. If either
        // expression differs, both are compiled; for example x="x*10" with y="y" compiles both, so
        // transformTheory never receives just one null expression from this method.
        if ( "x".equalsIgnoreCase( xEx ) && "y".equalsIgnoreCase( yEx ) ) {
            xCex = null;
            yCex = null;
        }
        else {
            Library lib = getLibrary();
            try {
                // Compiled to return double against the library from getLibrary. A compilation
                // failure is reported against the parameter that holds the bad expression.
                xCex = Evaluator.compile( xEx, lib, double.class );
            }
            catch ( CompilationException e ) {
                throw new ParameterValueException( xParam_, e.getMessage(), e );
            }
            try {
                yCex = Evaluator.compile( yEx, lib, double.class );
            }
            catch ( CompilationException e ) {
                throw new ParameterValueException( yParam_, e.getMessage(), e );
            }
        }
        String xname = xnameParam_.stringValue( env );
        String xunit = xunitParam_.stringValue( env );
        String yname = ynameParam_.stringValue( env );
        String yunit = yunitParam_.stringValue( env );
        
        /* Prepare an output theory set. */
        final TheorySet tset;
        // Only when all four labels are blank is the input set used as it is; otherwise each blank
        // label is filled from the input metadata.
        if ( isBlank( xunit ) && isBlank( xname ) &&
             isBlank( yunit ) && isBlank( yname ) ) {
            tset = itset;
        }
        else {
            // For example, if only xunit is set to "Angstrom", then xname, yname and yunit are
            // copied from the input set's metadata, so just the X unit changes.
            xname = isBlank( xname ) ? itset.getMetadataX().getName() : xname;
            yname = isBlank( yname ) ? itset.getMetadataY().getName() : yname;
            xunit = isBlank( xunit ) ? itset.getMetadataX().getUnit() : xunit;
            yunit = isBlank( yunit ) ? itset.getMetadataY().getUnit() : yunit;
            final MetadataItem xmeta = new MetadataItem( xname, xunit );
            final MetadataItem ymeta = new MetadataItem( yname, yunit );
            // The wrapper overrides only the two metadata getters. Because transformTheorySet
            // copies metadata from this set, the new labels also carry into any transformed
            // output.
            tset = new WrapperTheorySet( itset ) {
                public MetadataItem getMetadataX() {
                    return xmeta;
                }
                public MetadataItem getMetadataY() {
                    return ymeta;
                }
            };
        }
        // The transformation and the write are deferred until execute runs, and the output stream
        // is opened only at that point.
        return new Executable() {
            public void execute() throws IOException {
                TheorySet otset =
                    transformTheorySet( tset, xCex, yCex );
                new ModelTableTheoryWriter()
                   .write( otset, twriter, dest.createStream() );
            }
        };
    }

    /**
     * Applies algebraic transformations to a theory set and returns
     * the result.  If both the supplied <code>CompiledExpression</code>s
     * are null, the supplied <code>TheorySet</code> will be returned
     * unchanged. 
     *
     * @param   itset  input theory set
     * @param   xCex   compiled expression for X values or null
     * @param   yCex   compiled expression for Y values or null
     * @return   output theory set
     */
    private static TheorySet transformTheorySet( TheorySet itset,
                                                 CompiledExpression xCex,
                                                 CompiledExpression yCex )
            throws IOException {
        // This is the identity case chosen in createExecutable. The theories are passed through
        // untouched and nothing is evaluated.
        if ( xCex == null && yCex == null ) {
            return itset;
        }
        else {
            int nth = itset.getTheoryCount();
            Theory[] otheories = new Theory[ nth ];
            for ( int ith = 0; ith < nth; ith++ ) {
                otheories[ ith ] =
                    transformTheory( itset.getTheory( ith ), xCex, yCex );
            }
            // The transformed theories are held in arrays, keeping the X and Y metadata and the
            // metadata table of the set passed in, which may be the relabelling wrapper.
            return new ArraysTheorySet( otheories,
                                        itset.getMetadataX(),
                                        itset.getMetadataY(),
                                        itset.getMetadataTable() );
        }
    }

    /**
     * Applies algebraic transformations to a Theory and returns
     * the result.
     *
     * @param  th    in theory
     * @param   xCex   compiled expression for X values
     * @param   yCex   compiled expression for Y values
     * @return   out theory
     */
    private static Theory transformTheory( Theory th,
                                           CompiledExpression xCex,
                                           CompiledExpression yCex )
            throws IOException {
        // The output theory is built point by point. It has the same number of points as the input
        // and keeps the input theory's name.
        TheoryFactory tfact = new TheoryFactory();
        int np = th.getCount();
        // One Point is shared by every evaluation for this theory; JEL calls its x() and y()
        // methods on the context object, so only its index changes between points.
        Point point = new Point( th );
        Object[] context = new Object[] { point };
        for ( int ip = 0; ip < np; ip++ ) {
            // The index must be set before evaluating, because the Point starts at -1. For
            // example, at ip=3 an expression "x*10" reads getX(3) and, if that is 5000, gives
            // 50000.
            point.index_ = ip;
            final double x;
            final double y;
            try {
                x = xCex.evaluate_double( context );
                y = yCex.evaluate_double( context );
            }
            catch ( Throwable e ) {
                // Any failure during evaluation, including runtime errors from user functions, is
                // rethrown as an IOException with the original throwable kept as its cause;
                // initCause returns a Throwable, so the cast is needed.
                throw (IOException)
                      new IOException( "Evaluation error " + e.getMessage() )
                     .initCause( e );
            }
            tfact.addPoint( x, y );
        }
        return tfact.createTheory( th.getName() );
    }

    /**
     * JEL Library containing functions available to the user.
     *
     * @return   library
     */
    private static Library getLibrary() {
        // The static classes from JELUtils supply the plain functions that user expressions can
        // call without a context object.
        Class[] staticLib = (Class[]) JELUtils.getStaticClasses()
                                             .toArray( new Class[ 0 ] );
        // Point is the only dynamic class, so the calls x(), y(), X() and Y() in an expression
        // resolve against the Point in the evaluation context array.
        Class[] dynamicLib = new Class[] { Point.class, };
        Class[] dotClasses = new Class[ 0 ];
        return new Library( staticLib, dynamicLib, dotClasses, null, null );
    }

    /**
     * Indicates whether a string is blank - either null, empty or
     * whitespace only.
     *
     * @param  s  string
     * @return   true  iff  <code>s</code> is null or blank
     */
    private static boolean isBlank( String s ) {
        // Trimming makes a value of only whitespace count as blank, just like null or the empty
        // string.
        return s == null || s.trim().length() == 0;
    }

    public static void main( String[] args ) {
        // The static field is set before the task is invoked, so the single-try setting applies
        // when parameters are acquired from the terminal.
        TerminalEnvironment.NUM_TRIES = 1;
        new SingleTaskInvoker( new CopyTheorySetTask(), "copymodel" )
           .invoke( args );
    }

    /**
     * Evaluation context object for JEL expressions, describing
     * the current point in a theory.
     * The functions <code>x()</code> and <code>y()</code>
     * (or <code>X()</code> and <code>Y()</code>) give the X and Y values
     * of the theory at the current index.
     */
    public static final class Point {
        /**
         * Package-private fields, so that transformTheory can point this object at a position
         * while expressions can see only the public methods.
         */
        final Theory theory_;
        /**
         * -1 marks that no point has been selected yet; transformTheory sets a valid index before
         * each evaluation.
         */
        int index_ = -1;
        Point( Theory theory ) {
            theory_ = theory;
        }
        public double x() {
            return theory_.getX( index_ );
        }
        public double y() {
            return theory_.getY( index_ );
        }
        /**
         * Upper-case aliases, so expressions written with either case of the variable names
         * compile against this class.
         */
        public double X() {
            return x();
        }
        public double Y() {
            return y();
        }
    }
}
