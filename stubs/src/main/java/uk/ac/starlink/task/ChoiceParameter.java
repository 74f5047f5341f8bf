/* Stand-in for the task-framework class of this name, which no package registry serves:
 * written for this project from its callers, with only the members they use. */
package uk.ac.starlink.task;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameter whose value is one of a set of named options.
 */
public class ChoiceParameter extends Parameter {

    private final Map<String,Object> options_ = new LinkedHashMap<>();

    public ChoiceParameter( String name ) {
        super( name );
    }

    /**
     * Adds an option.
     *
     * @param  option  object chosen by <code>name</code>
     * @param  name  name of the option
     */
    public void addOption( Object option, String name ) {
        options_.put( name, option );
        setUsage( String.join( "|", options_.keySet() ) );
    }

    /**
     * Returns the option named by this parameter's value.
     *
     * @param  env  environment
     * @return  chosen option
     * @throws  ParameterValueException  if the value names no option
     */
    public Object objectValue( Environment env ) throws TaskException {
        String name = stringValue( env );
        if ( name == null ) {
            return null;
        }
        for ( Map.Entry<String,Object> entry : options_.entrySet() ) {
            if ( entry.getKey().equalsIgnoreCase( name.trim() ) ) {
                return entry.getValue();
            }
        }
        throw new ParameterValueException( this, "Unknown value \"" + name
                                         + "\"; choose one of " + getUsage(),
                                           null );
    }
}
