/* Stand-in for the expression-compiler class of this name, which no package registry serves:
 * written for this project from its callers, with only the members they use. */
package gnu.jel;

/**
 * The functions an expression may call: the public static methods
 * of the static classes, and the public methods of the dynamic classes,
 * which are called on the evaluation context's object for their class.
 * A bare name, with or without empty brackets, calls a method
 * with no arguments.
 */
public class Library {

    final Class[] staticLib_;
    final Class[] dynamicLib_;

    /**
     * Constructor.
     *
     * @param  staticLib  classes whose static methods may be called
     * @param  dynamicLib  classes whose instance methods may be called
     * @param  dotClasses  not used
     * @param  resolver   not used
     * @param  cnmap   not used
     */
    public Library( Class[] staticLib, Class[] dynamicLib, Class[] dotClasses,
                    Object resolver, Object cnmap ) {
        staticLib_ = staticLib;
        dynamicLib_ = dynamicLib;
    }
}
