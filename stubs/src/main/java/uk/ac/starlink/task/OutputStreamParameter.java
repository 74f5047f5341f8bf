/* Stand-in for the task-framework class of this name, which no package registry serves:
 * written for this project from its callers, with only the members they use. */
package uk.ac.starlink.task;

import java.io.FileOutputStream;

import uk.ac.starlink.util.Destination;

/**
 * Parameter naming a file to write to; "-" means standard output.
 */
public class OutputStreamParameter extends Parameter {

    public OutputStreamParameter( String name ) {
        super( name );
        setUsage( "<out-file>" );
    }

    /**
     * Returns the destination named by this parameter's value.
     *
     * @param  env  environment
     * @return  destination
     */
    public Destination destinationValue( Environment env )
            throws TaskException {
        final String loc = stringValue( env );
        return "-".equals( loc ) ? Destination.SYSTEM_OUT
                                 : () -> new FileOutputStream( loc );
    }
}
