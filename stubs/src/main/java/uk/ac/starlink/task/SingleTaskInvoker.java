/* Stand-in for the task-framework class of this name, which no package registry serves:
 * written for this project from its callers, with only the members they use. */
package uk.ac.starlink.task;

import java.io.IOException;

/**
 * Runs one task from command-line words of the form <code>name=value</code>.
 * On failure it prints the reason and exits with status 1.
 */
public class SingleTaskInvoker {

    private final Task task_;
    private final String name_;

    /**
     * Constructor.
     *
     * @param  task  task
     * @param  name  task name used in messages
     */
    public SingleTaskInvoker( Task task, String name ) {
        task_ = task;
        name_ = name;
    }

    /**
     * Runs the task with the given words; "-h" prints the usage.
     *
     * @param  args  command-line words
     */
    public void invoke( String[] args ) {
        StringBuffer usage = new StringBuffer( "Usage: " + name_ );
        for ( Parameter p : task_.getParameters() ) {
            usage.append( " " + p.getName() + "=" + p.getUsage() );
        }
        if ( args.length == 1 && ( args[ 0 ].equals( "-h" ) ||
                                   args[ 0 ].equals( "-help" ) ) ) {
            System.out.println( name_ + ": " + task_.getPurpose() );
            System.out.println( usage );
            return;
        }
        Environment env;
        try {
            env = new TerminalEnvironment( args, task_.getParameters() );
        }
        catch ( TaskException e ) {
            System.err.println( name_ + ": " + e.getMessage() );
            System.err.println( usage );
            System.exit( 1 );
            return;
        }
        try {
            task_.createExecutable( env ).execute();
        }
        catch ( TaskException | IOException e ) {
            System.err.println( name_ + ": " + e.getMessage() );
            System.exit( 1 );
        }
    }
}
