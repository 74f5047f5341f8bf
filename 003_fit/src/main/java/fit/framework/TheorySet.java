package fit.framework;

/**
 * Defines the structure of a set of theories to be fit.
 */
public interface TheorySet {

    /**
     * Returns the number of available theories.
     *
     * @return   number of theories
     */
    public int getTheoryCount();

    /**
     * Returns a given theory from this set.
     *
     * @param  itheory  theory index within set
     * @return  <code>itheory</code>'th theory
     */
    public Theory getTheory( int itheory );

    /**
     * Indicates the index of a given theory within this set.
     * If the supplied theory is not in the set, -1 may be returned.
     *
     * @param  theory  theory for which index is required
     * @return   the index of <code>theory</code> within this set,
     *           or -1 if not found
     */
    public int getIndex( Theory theory );


    /**
     * Returns a representation of the x coordinates for theories in
     * this theory set.
     *
     * @return   metadata representing x coordinate
     */
    public MetadataItem getMetadataX();

    /**
     * Returns a representation of the y coordinates for theories in
     * this theory set.
     *
     * @return   metadata representing y coordinate
     */
    public MetadataItem getMetadataY();

    /**
     * Returns a table of metadata items assocated with this theory set
     * as a whole.  Each item has its own name, units and data type;
     * as such they can be represented in tabular form.
     *
     * @return  table of metadata
     */
    public MetadataTable getMetadataTable();
}
