/* Stand-in for the task-framework class of this name, which no package registry serves:
 * written for this project from its callers, with only the members they use. */
package uk.ac.starlink.task;

/**
 * Supplies the values of a task's parameters.
 */
public interface Environment {

    /**
     * Returns the values given for a parameter, in the order given.
     * If none was given, the parameter's default is returned, or else
     * the user may be asked; the array is empty if there is no value.
     *
     * @param  param  parameter
     * @return  values
     */
    String[] getValues( Parameter param ) throws TaskException;
}
