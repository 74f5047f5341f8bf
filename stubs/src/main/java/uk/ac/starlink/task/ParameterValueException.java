/* Stand-in for the task-framework class of this name, which no package registry serves:
 * written for this project from its callers, with only the members they use. */
package uk.ac.starlink.task;

/**
 * Signals an unusable value for a parameter; the message names the parameter.
 */
public class ParameterValueException extends TaskException {

    public ParameterValueException( Parameter param, String msg,
                                    Throwable cause ) {
        super( "Bad value for parameter " + param.getName() + ": " + msg,
               cause );
    }
}
