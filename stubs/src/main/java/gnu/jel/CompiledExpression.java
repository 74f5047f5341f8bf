/* Stand-in for the expression-compiler class of this name, which no package registry serves:
 * written for this project from its callers, with only the members they use. */
package gnu.jel;

/**
 * A compiled expression, which can be evaluated many times.
 */
public abstract class CompiledExpression {

    /**
     * Evaluates the expression.
     *
     * @param  context  objects on which the methods of the library's
     *         dynamic classes are called, in the order of those classes
     * @return  value
     */
    public abstract double evaluate_double( Object[] context )
            throws Throwable;
}
