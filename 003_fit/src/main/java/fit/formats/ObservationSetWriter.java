package fit.formats;

import uk.ac.starlink.table.DefaultValueInfo;
import uk.ac.starlink.table.ValueInfo;

/**
 * Describes the layout of an observation set table,
 * as read by {@link ObservationSetReader}.
 * The table has one row per observation.
 * The X values and X errors of the points are table parameters,
 * and the Y values, Y errors and the optional shift are columns;
 * each is recognised by the UCD of the matching item here.
 */
public class ObservationSetWriter {

    /** Parameter holding the X value of each point. */
    public static final ValueInfo X_INFO =
        info( "X", double[].class, "X values", "em.wl" );

    /** Parameter holding the X error of each point. */
    public static final ValueInfo XERR_INFO =
        info( "XERR", double[].class, "X errors", "stat.error;em.wl" );

    /** Column holding the Y value of each point. */
    public static final ValueInfo Y_INFO =
        info( "Y", double[].class, "Y values", "phot.flux" );

    /** Column holding the Y error of each point. */
    public static final ValueInfo YERR_INFO =
        info( "YERR", double[].class, "Y errors", "stat.error;phot.flux" );

    /** Column holding the shift factor of each observation. */
    public static final ValueInfo SHIFT_INFO =
        info( "SHIFT", Double.class, "Shift factor of observation", "src.redshift" );

    /**
     * Only constants, so no instances.
     */
    private ObservationSetWriter() {
    }

    /**
     * The UCD set here is what the reader matches on, so changing a UCD changes which parameter or
     * column is recognised; names and descriptions are for display.
     */
    private static ValueInfo info( String name, Class clazz, String descrip,
                                   String ucd ) {
        DefaultValueInfo info = new DefaultValueInfo( name, clazz, descrip );
        info.setUCD( ucd );
        return info;
    }
}
