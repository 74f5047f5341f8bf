/* Stand-in for the expression-utilities class of this name, which no package registry serves:
 * written for this project from its callers, with only the members they use. */
package uk.ac.starlink.ttools;

import java.util.Arrays;
import java.util.List;

/**
 * Supplies the classes whose public static methods expressions may call.
 */
public class JELUtils {

    private JELUtils() {
    }

    /**
     * Returns the classes of static functions for expressions:
     * {@link java.lang.Math} and {@link Functions}.
     *
     * @return  list of classes
     */
    public static List getStaticClasses() {
        return Arrays.asList( new Class[] { Math.class, Functions.class } );
    }

    /**
     * Functions for expressions beside those of {@link java.lang.Math}.
     */
    public static class Functions {

        private Functions() {
        }

        /**
         * Converts an AB magnitude to a flux density in Jansky.
         *
         * @param  mag  AB magnitude
         * @return  flux density in Jy: 3631 * 10^(-mag/2.5)
         */
        public static double abToJansky( double mag ) {
            return 3631.0 * Math.pow( 10.0, -mag / 2.5 );
        }
    }
}
