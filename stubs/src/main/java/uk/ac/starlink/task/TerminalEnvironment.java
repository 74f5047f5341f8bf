/* Stand-in for the task-framework class of this name, which no package registry serves:
 * written for this project from its callers, with only the members they use. */
package uk.ac.starlink.task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.ac.starlink.util.LineReader;

/**
 * Environment taking values from <code>name=value</code> command-line
 * words, and asking on the terminal for required values not given.
 */
public class TerminalEnvironment implements Environment {

    /** Number of times the user is asked for a required value. */
    public static int NUM_TRIES = 5;

    private final Map<String,List<String>> values_ = new LinkedHashMap<>();

    /**
     * Constructor.
     *
     * @param  args  words of the form <code>name=value</code>
     * @param  params  parameters of the task
     * @throws  TaskException  if a word is not a value for one of
     *          <code>params</code>
     */
    public TerminalEnvironment( String[] args, Parameter[] params )
            throws TaskException {
        for ( String arg : args ) {
            int ieq = arg.indexOf( '=' );
            String name = ieq > 0 ? arg.substring( 0, ieq ) : null;
            boolean known = false;
            for ( Parameter p : params ) {
                known = known || p.getName().equals( name );
            }
            if ( ! known ) {
                throw new TaskException( "Unknown parameter word \"" + arg
                                       + "\"" );
            }
            values_.computeIfAbsent( name, k -> new ArrayList<>() )
                   .add( arg.substring( ieq + 1 ) );
        }
    }

    public String[] getValues( Parameter param ) throws TaskException {
        List<String> given = values_.get( param.getName() );
        if ( given != null ) {
            return given.toArray( new String[ 0 ] );
        }
        if ( param.getDefault() != null ) {
            return new String[] { param.getDefault() };
        }
        if ( ! param.isNullPermitted() ) {
            String prompt = param.getName() + " - " + param.getPrompt() + ": ";
            for ( int i = 0; i < NUM_TRIES; i++ ) {
                String line;
                try {
                    line = LineReader.readString( prompt, System.err );
                }
                catch ( IOException e ) {
                    throw new TaskException( e.getMessage(), e );
                }
                if ( line == null ) {
                    break;
                }
                if ( line.trim().length() > 0 ) {
                    return new String[] { line.trim() };
                }
            }
        }
        return new String[ 0 ];
    }
}
