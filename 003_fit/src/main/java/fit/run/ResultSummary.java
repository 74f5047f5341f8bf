/*
 * Writes one line per observation, numbered from one, naming the theory of the first comparison
 * after sorting, with its score and scale. It counts observations and successful fits so that
 * close can print a total such as "3 of 5 observations fitted".
 */
package fit.run;

import fit.framework.Comparison;
import fit.framework.ObservationSet;
import fit.framework.ResultSink;
import fit.framework.TheorySet;

import java.io.PrintStream;
import java.util.Arrays;

/**
 * ResultSink which prints one line for each observation on System.out,
 * naming the theory which fits it best.
 */
public class ResultSummary implements ResultSink {

    private final PrintStream out_ = System.out;
    /**
     * These counters are updated by each addResult call; only close reads them.
     */
    private int nobs_;
    private int nfit_;

    public void addResult( ObservationSet obsSet, int iobs,
                           Comparison[] comparisons, TheorySet theorySet ) {
        comparisons = comparisons.clone();
        Arrays.sort( comparisons );
        nobs_++;
        StringBuffer sbuf = new StringBuffer()
            .append( "Observation " )
            .append( iobs + 1 )
            .append( ": " );
        // An observation with no comparisons, or a best score that is negative or NaN, is reported
        // as no fit, because NaN >= 0 is false.
        if ( comparisons.length > 0 && comparisons[ 0 ].getScore() >= 0 ) {
            Comparison best = comparisons[ 0 ];
            nfit_++;
            sbuf.append( "best fit " )
                .append( best.getTheory().getName() )
                .append( " score=" )
                .append( best.getScore() )
                .append( " scale=" )
                .append( best.getScale() );
        }
        else {
            sbuf.append( "no fit" );
        }
        out_.println( sbuf );
    }

    public void close() {
        out_.println( nfit_ + " of " + nobs_ + " observations fitted" );
        out_.flush();
    }
}
