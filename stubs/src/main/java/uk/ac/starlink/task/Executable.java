/* Stand-in for the task-framework class of this name, which no package registry serves:
 * written for this project from its callers, with only the members they use. */
package uk.ac.starlink.task;

import java.io.IOException;

/**
 * The work of a task, ready to run.
 */
public interface Executable {

    void execute() throws TaskException, IOException;
}
