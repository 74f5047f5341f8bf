/* Stand-in for the task-framework class of this name, which no package registry serves:
 * written for this project from its callers, with only the members they use. */
package uk.ac.starlink.task;

/**
 * Signals that a task could not be set up or run.
 */
public class TaskException extends Exception {

    public TaskException( String msg ) {
        super( msg );
    }

    public TaskException( String msg, Throwable cause ) {
        super( msg, cause );
    }
}
