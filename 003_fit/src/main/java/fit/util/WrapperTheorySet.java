package fit.util;

import fit.framework.MetadataItem;
import fit.framework.MetadataTable;
import fit.framework.Theory;
import fit.framework.TheorySet;

/**
 * TheorySet which passes every call to a base set.
 * Subclasses may override methods to change what the base set reports.
 */
public class WrapperTheorySet implements TheorySet {

    /**
     * Never reassigned and never cached, so every call reads the base set as it is at that moment.
     */
    private final TheorySet base_;

    /**
     * Constructor.
     *
     * @param  base  base theory set
     */
    public WrapperTheorySet( TheorySet base ) {
        // No null check here: a null base fails only at the first delegated call.
        base_ = base;
    }

    public int getTheoryCount() {
        return base_.getTheoryCount();
    }

    public Theory getTheory( int itheory ) {
        return base_.getTheory( itheory );
    }

    public int getIndex( Theory theory ) {
        return base_.getIndex( theory );
    }

    public MetadataItem getMetadataX() {
        return base_.getMetadataX();
    }

    public MetadataItem getMetadataY() {
        return base_.getMetadataY();
    }

    public MetadataTable getMetadataTable() {
        return base_.getMetadataTable();
    }
}
