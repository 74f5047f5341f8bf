package fit.util;

import fit.framework.MetadataItem;
import fit.framework.MetadataTable;
import fit.framework.Theory;
import fit.framework.TheorySet;

/**
 * TheorySet whose theories are held in an array.
 */
public class ArraysTheorySet implements TheorySet {

    private final Theory[] theories_;
    private final MetadataItem metaX_;
    private final MetadataItem metaY_;
    private final MetadataTable metaTable_;

    /**
     * Constructor.
     *
     * @param  theories  theories in the set
     * @param  metaX   interpretation of X values
     * @param  metaY   interpretation of Y values
     * @param  metaTable  metadata with one row per theory, or null
     */
    public ArraysTheorySet( Theory[] theories, MetadataItem metaX,
                            MetadataItem metaY, MetadataTable metaTable ) {
        // The array is kept, not copied. Metadata row i, if there is a table, belongs to theory i.
        theories_ = theories;
        metaX_ = metaX;
        metaY_ = metaY;
        metaTable_ = metaTable;
    }

    public int getTheoryCount() {
        return theories_.length;
    }

    public Theory getTheory( int itheory ) {
        return theories_[ itheory ];
    }

    /**
     * Matches by identity, not equals, so an equal but distinct theory gives -1. The first match
     * wins, and the search is linear in the theory count.
     */
    public int getIndex( Theory theory ) {
        for ( int i = 0; i < theories_.length; i++ ) {
            if ( theories_[ i ] == theory ) {
                return i;
            }
        }
        return -1;
    }

    public MetadataItem getMetadataX() {
        return metaX_;
    }

    public MetadataItem getMetadataY() {
        return metaY_;
    }

    public MetadataTable getMetadataTable() {
        return metaTable_;
    }
}
