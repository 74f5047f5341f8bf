package fit.framework;

import java.io.IOException;

import uk.ac.starlink.util.DataSource;

/**
 * Can read in a source of theories and turn it into a 
 * {@link TheorySet} for use by the fitting machinery.
 */
public interface TheoryReader {

    /**
     * Parses a source of theories and returns an object which can act
     * as a theory set.
     *
     * @param   source  data source to read
     * @return   theory set containing the specified theories
     */
    public TheorySet readTheories( DataSource source ) throws IOException;
}
