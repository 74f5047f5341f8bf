package fit.framework;

/**
 * Identifies a category of metadata item.
 * Instances of this class are <em>not</em> metadata elements themselves; 
 * rather they correspond to the names of such elements.
 * Their purpose is to signify that a number of different items
 * known to the library are conceptually associated as representing
 * things of the same sort.
 *
 * <p>As well as a String name, items may have a units String.
 * Currently no units-conversion capability is provided.
 * Items without units are incompatible with items which have them.
 */
public class MetadataItem {

    /**
     * The name is part of equals and hashCode, so two items that differ only in name are unequal
     * even when isCompatible reports true.
     */
    private final String name_;
    private final String unit_;
    public static final MetadataItem MAGNITUDE = 
                       new MetadataItem( "Magnitude" );

    public static final MetadataItem FLUX = 
                       new MetadataItem( "Flux" );
    /**
     * The unit-bearing variants reuse the base item's name, so they are equal only to items with
     * both the same name and the same unit.
     */
    public static final MetadataItem FLUX_JANSKY = 
                       new MetadataItem( FLUX.getName(), "Jy" );
    public static final MetadataItem FLUX_ERG_S_A =
                       new MetadataItem( FLUX.getName(), "erg/s/A" );
    public static final MetadataItem FLUX_ERG_S_HZ = 
                       new MetadataItem( FLUX.getName(), "erg/s/Hz" );

    public static final MetadataItem WAVELENGTH = 
                       new MetadataItem( "Wavelength" );
    public static final MetadataItem WAVELENGTH_A = 
                       new MetadataItem( WAVELENGTH.getName(), "A" );
    public static final MetadataItem WAVELENGTH_NM = 
                       new MetadataItem( WAVELENGTH.getName(), "nm" );
    public static final MetadataItem WAVELENGTH_MICRON = 
                       new MetadataItem( WAVELENGTH.getName(), "micron" );

    public static final MetadataItem X = new MetadataItem( "X" );
    public static final MetadataItem Y = new MetadataItem( "Y" );

    /**
     * Constructs an instance from a name and a units string.
     *
     * @param   name  metadata item name
     * @param   units  measurement units (if any)
     */
    public MetadataItem( String name, String units ) {
        name_ = name;
        unit_ = units;
    }

    /**
     * Constructs an instance from a name only.
     * This is equivalent to <code>MetadataItem(name,(String)null)</code>.
     *
     * @param   name  metadata item name
     */
    public MetadataItem( String name ) {
        this( name, null );
    }

    /**
     * Returns this item's name.
     *
     * @return   metadata item name
     */
    public String getName() {
        return name_;
    }

    /**
     * Returns this item's units.
     *
     * @return   metadata item units (if any)
     */
    public String getUnit() {
        return unit_;
    }

    /**
     * Indicates whether this item could represent exactly the same
     * category of object as another one.  Compatibility follows
     * the combination of name and unit as follows:
     * <ul>
     * <li>both items have a unit &amp; unit is the same</li>
     * <li>neither item has a unit &amp; names are the same</li>
     * </ul>
     *
     * @param  other   item to compare to
     * @return   true iff neither item has a unit, and the names are the same, or
     *           both items have a unit, and the units are the same.
     */
    public boolean isCompatible( MetadataItem other ) {
        String unit0 = getUnit();
        String unit1 = other.getUnit();
        String name0 = getName();
        String name1 = other.getName();
        // A unit of only whitespace counts as absent here, yet such an item then fails the next
        // branch too, because that branch needs both units to be null; a blank-unit item is
        // compatible with nothing.
        if ( unit0 != null && unit0.trim().length() > 0 &&
             unit1 != null && unit1.trim().length() > 0 ) {
            // With two non-blank units the names are ignored, so a flux in "Jy" is compatible with
            // any other item whose unit is "jy".
            return unit0.equalsIgnoreCase( unit1 );
        }
        else if ( unit0 == null && unit1 == null ) {
            return name0.equalsIgnoreCase( name1 );
        }
        else {
            return false;
        }
    }

    /**
     * Returns a label made of the name and, if present, the unit.
     *
     * @return  label
     */
    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append( getName() );
        String unit = getUnit();
        // An empty unit string is still appended, giving a label such as "Flux / ".
        if ( unit != null ) {
            sbuf.append( " / " )
                .append( unit );
        }
        return sbuf.toString();
    }

    /**
     * Unlike isCompatible, this comparison is case-sensitive and treats null and empty units as
     * different.
     */
    public boolean equals( Object other ) {
        if ( other instanceof MetadataItem ) {
            MetadataItem o = (MetadataItem) other;
            return equal( this.getName(), o.getName() )
                && equal( this.getUnit(), o.getUnit() );
        }
        else {
            return false;
        }
    }

    public int hashCode() {
        int code = 23;
        String name = getName();
        String unit = getUnit();
        // Distinct constants stand in for null name and unit so that null hashes consistently with
        // the null-tolerant equality test.
        code = 555 * ( code + ( name == null ? 99 : name.hashCode() ) );
        code = 555 * ( code + ( unit == null ? 77 : unit.hashCode() ) );
        return code;
    }

    private static boolean equal( Object o1, Object o2 ) {
        if ( o1 == null && o2 == null ) {
            return true;
        }
        else if ( o1 == null || o2 == null ) {
            return false;
        }
        else {
            return o1.equals( o2 );
        }
    }
}
