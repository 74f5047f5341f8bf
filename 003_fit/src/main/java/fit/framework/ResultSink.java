package fit.framework;

import java.io.IOException;

/**
 * Takes an abstract representation of an analytic result
 * and does something with it.
 */
public interface ResultSink {

    /**
     * Receives a result.  A result in this context is the result of 
     * fitting a set of theories to a given observation set.
     *
     * @param   obsSet  observation set
     * @param   iobs  index of observation in the observation set
     * @param   comparisons  result of fit to specified observation
     * @param   theorySet  theory set
     */
    public void addResult( ObservationSet obsSet, int iobs, 
                           Comparison[] comparisons, TheorySet theorySet ) 
            throws IOException;

    /**
     * Closes this sink.
     */
    public void close() throws IOException;
}
