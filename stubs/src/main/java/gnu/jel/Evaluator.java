/* Stand-in for the expression-compiler class of this name, which no package registry serves:
 * written for this project from its callers, with only the members they use. */
package gnu.jel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compiles arithmetic expressions: numbers, + - * /, unary minus,
 * brackets and calls of the functions of a {@link Library}.
 */
public class Evaluator {

    private static final Pattern NUMBER =
        Pattern.compile( "(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?" );

    private Evaluator() {
    }

    /**
     * Compiles an expression.
     *
     * @param  expr  expression text
     * @param  lib  functions the expression may call
     * @param  resultType  type of result; only double is supported
     * @return  compiled expression
     */
    public static CompiledExpression compile( String expr, Library lib,
                                              Class resultType )
            throws CompilationException {
        // Only double is accepted here, whereas JEL also compiles expressions with other result
        // types, read through the other evaluate methods of CompiledExpression.
        if ( resultType != double.class ) {
            throw new CompilationException( "Only double results supported" );
        }
        final Node root = new Parser( expr, lib ).parse();
        // This stub evaluates by walking a tree of lambdas on each call, whereas JEL compiles the
        // expression to Java bytecode.
        return new CompiledExpression() {
            public double evaluate_double( Object[] context )
                    throws Throwable {
                return root.eval( context );
            }
        };
    }

    /** Part of a compiled expression. */
    private interface Node {
        double eval( Object[] context ) throws Throwable;
    }

    /** Recursive-descent parser turning the text into Nodes. */
    private static class Parser {
        private final String text_;
        private final Library lib_;
        private int pos_;

        Parser( String text, Library lib ) {
            text_ = text;
            lib_ = lib;
        }

        /**
         * The grammar here covers only numbers, + − * /, signs, brackets and function calls; JEL's
         * language also has comparison and logical operators and values that are not numbers.
         */
        Node parse() throws CompilationException {
            Node node = sum();
            skipSpace();
            if ( pos_ < text_.length() ) {
                throw error( "Unexpected \"" + text_.charAt( pos_ ) + "\"" );
            }
            return node;
        }

        private Node sum() throws CompilationException {
            Node node = product();
            while ( true ) {
                final Node a = node;
                if ( eat( '+' ) ) {
                    final Node b = product();
                    node = c -> a.eval( c ) + b.eval( c );
                }
                else if ( eat( '-' ) ) {
                    final Node b = product();
                    node = c -> a.eval( c ) - b.eval( c );
                }
                else {
                    return node;
                }
            }
        }

        private Node product() throws CompilationException {
            Node node = unary();
            while ( true ) {
                final Node a = node;
                if ( eat( '*' ) ) {
                    final Node b = unary();
                    node = c -> a.eval( c ) * b.eval( c );
                }
                else if ( eat( '/' ) ) {
                    final Node b = unary();
                    node = c -> a.eval( c ) / b.eval( c );
                }
                else {
                    return node;
                }
            }
        }

        private Node unary() throws CompilationException {
            if ( eat( '-' ) ) {
                final Node a = unary();
                return c -> - a.eval( c );
            }
            return eat( '+' ) ? unary() : primary();
        }

        private Node primary() throws CompilationException {
            if ( eat( '(' ) ) {
                Node node = sum();
                expect( ')' );
                return node;
            }
            if ( pos_ >= text_.length() ) {
                throw error( "Unexpected end" );
            }
            Matcher matcher = NUMBER.matcher( text_ )
                                    .region( pos_, text_.length() );
            if ( matcher.lookingAt() ) {
                pos_ = matcher.end();
                final double value = Double.parseDouble( matcher.group() );
                return c -> value;
            }
            if ( ! Character.isJavaIdentifierStart( text_.charAt( pos_ ) ) ) {
                throw error( "Unexpected \"" + text_.charAt( pos_ ) + "\"" );
            }
            int start = pos_;
            while ( pos_ < text_.length() &&
                    Character.isJavaIdentifierPart( text_.charAt( pos_ ) ) ) {
                pos_++;
            }
            String name = text_.substring( start, pos_ );
            List<Node> args = new ArrayList<>();
            if ( eat( '(' ) && ! eat( ')' ) ) {
                do {
                    args.add( sum() );
                } while ( eat( ',' ) );
                expect( ')' );
            }
            return call( name, args.toArray( new Node[ 0 ] ) );
        }

        /**
         * Returns a Node calling the library method with the given name
         * whose parameters are the right number of doubles.
         */
        private Node call( String name, final Node[] args )
                throws CompilationException {
            int nlib = lib_.dynamicLib_.length + lib_.staticLib_.length;
            for ( int il = 0; il < nlib; il++ ) {
                final boolean dynamic = il < lib_.dynamicLib_.length;
                final int ictx = il;
                Class clazz = dynamic ? lib_.dynamicLib_[ il ]
                                      : lib_.staticLib_[ il - lib_.dynamicLib_
                                                                  .length ];
                for ( final Method method : clazz.getMethods() ) {
                    if ( method.getName().equals( name ) &&
                         Modifier.isStatic( method.getModifiers() ) != dynamic &&
                         isNumeric( method.getReturnType() ) &&
                         isDoubles( method.getParameterTypes(), args.length ) ) {
                        return c -> {
                            Object[] argVals = new Object[ args.length ];
                            for ( int ia = 0; ia < args.length; ia++ ) {
                                argVals[ ia ] = Double.valueOf( args[ ia ]
                                                               .eval( c ) );
                            }
                            try {
                                return ((Number) method.invoke(
                                            dynamic ? c[ ictx ] : null,
                                            argVals ) ).doubleValue();
                            }
                            catch ( InvocationTargetException e ) {
                                throw e.getCause();
                            }
                        };
                    }
                }
            }
            throw error( "No function " + name + " with " + args.length
                       + " numeric argument(s)" );
        }

        private static boolean isNumeric( Class clazz ) {
            return clazz == double.class || clazz == float.class ||
                   clazz == long.class || clazz == int.class;
        }

        private static boolean isDoubles( Class[] types, int n ) {
            if ( types.length != n ) {
                return false;
            }
            for ( Class type : types ) {
                if ( type != double.class ) {
                    return false;
                }
            }
            return true;
        }

        private void skipSpace() {
            while ( pos_ < text_.length() &&
                    Character.isWhitespace( text_.charAt( pos_ ) ) ) {
                pos_++;
            }
        }

        private boolean eat( char ch ) {
            skipSpace();
            if ( pos_ < text_.length() && text_.charAt( pos_ ) == ch ) {
                pos_++;
                return true;
            }
            return false;
        }

        private void expect( char ch ) throws CompilationException {
            if ( ! eat( ch ) ) {
                throw error( "Expected \"" + ch + "\"" );
            }
        }

        private CompilationException error( String msg ) {
            return new CompilationException( msg + " at position " + pos_
                                           + " in expression \"" + text_
                                           + "\"" );
        }
    }
}
