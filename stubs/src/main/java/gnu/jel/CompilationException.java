/* Stand-in for the expression-compiler class of this name, which no package registry serves:
 * written for this project from its callers, with only the members they use. */
package gnu.jel;

/**
 * Signals an expression that cannot be compiled.
 */
public class CompilationException extends Exception {

    public CompilationException( String msg ) {
        super( msg );
    }
}
