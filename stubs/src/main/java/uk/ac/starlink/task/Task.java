/* Stand-in for the task-framework class of this name, which no package registry serves:
 * written for this project from its callers, with only the members they use. */
package uk.ac.starlink.task;

/**
 * A command with named parameters.
 */
public interface Task {

    String getPurpose();

    Parameter[] getParameters();

    Executable createExecutable( Environment env ) throws TaskException;
}
