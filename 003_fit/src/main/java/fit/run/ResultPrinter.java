/*
 * Prints, for each observation it is given, a heading numbered from one, then one indented line
 * per comparison with the theory name, score and scale. The lines follow the natural ordering of
 * Comparison. The output goes to System.out, which close flushes.
 */
package fit.run;

import fit.framework.Comparison;
import fit.framework.ObservationSet;
import fit.framework.ResultSink;
import fit.framework.TheorySet;

import java.io.PrintStream;
import java.util.Arrays;

/**
 * ResultSink which prints every comparison for each observation
 * as text on System.out, best fit first.
 */
public class ResultPrinter implements ResultSink {

    private final PrintStream out_ = System.out;

    public void addResult( ObservationSet obsSet, int iobs,
                           Comparison[] comparisons, TheorySet theorySet ) {
        // Sorts a copy so that the caller's array keeps its order, since the same array may be
        // handed to other sinks in turn.
        comparisons = comparisons.clone();
        Arrays.sort( comparisons );
        out_.println( "Observation " + ( iobs + 1 ) + ":" );
        for ( int ic = 0; ic < comparisons.length; ic++ ) {
            Comparison comp = comparisons[ ic ];
            out_.println( "    " + comp.getTheory().getName()
                        + "  score=" + comp.getScore()
                        + "  scale=" + comp.getScale() );
        }
    }

    public void close() {
        out_.flush();
    }
}
