package fit.gui;

import fit.framework.Theory;
import fit.framework.TheorySet;

import org.jfree.data.DomainOrder;
import org.jfree.data.xy.AbstractXYDataset;

/**
 * XYDataset with one series for each theory of a TheorySet,
 * or for each selected theory once a selection has been set.
 */
public class TheorySetDataset extends AbstractXYDataset {

    private final TheorySet tset_;
    /**
     * Maps a series index to a theory index in tset_. It starts as the identity, so every theory
     * is shown.
     */
    private int[] theoryIndices_;

    /**
     * Constructor.  All the theories are shown.
     *
     * @param  tset  theory set
     */
    public TheorySetDataset( TheorySet tset ) {
        tset_ = tset;
        int nth = tset.getTheoryCount();
        theoryIndices_ = new int[ nth ];
        for ( int ith = 0; ith < nth; ith++ ) {
            theoryIndices_[ ith ] = ith;
        }
    }

    /**
     * Returns the theory set.
     *
     * @return  theory set
     */
    public TheorySet getTheorySet() {
        return tset_;
    }

    /**
     * Sets which theories are shown, and notifies listeners.
     *
     * @param  flags  one flag for each theory, true for those shown;
     *         theories beyond the end of the array are not shown
     */
    public void setSelected( boolean[] flags ) {
        // The first pass counts, so the index array is exactly as long as the selection. For
        // example, flags {true, false, true} give {0, 2}, so series 1 shows theory 2.
        int nsel = 0;
        for ( int ith = 0; ith < flags.length; ith++ ) {
            if ( flags[ ith ] ) {
                nsel++;
            }
        }
        int[] indices = new int[ nsel ];
        int isel = 0;
        for ( int ith = 0; ith < flags.length; ith++ ) {
            if ( flags[ ith ] ) {
                indices[ isel++ ] = ith;
            }
        }
        // The array is replaced whole before listeners are told, so they never see a partly filled
        // selection.
        theoryIndices_ = indices;
        fireDatasetChanged();
    }

    private Theory getTheory( int series ) {
        return tset_.getTheory( theoryIndices_[ series ] );
    }

    public int getSeriesCount() {
        return theoryIndices_.length;
    }

    public Comparable getSeriesKey( int series ) {
        return getTheory( series ).getName();
    }

    /**
     * Declared ascending. That holds only when each theory's points are in increasing X, as
     * ArraysTheory requires.
     */
    public DomainOrder getDomainOrder() {
        return DomainOrder.ASCENDING;
    }

    public int getItemCount( int series ) {
        return getTheory( series ).getCount();
    }

    public double getXValue( int series, int item ) {
        return getTheory( series ).getX( item );
    }

    public double getYValue( int series, int item ) {
        return getTheory( series ).getY( item );
    }

    public Number getX( int series, int item ) {
        return new Double( getXValue( series, item ) );
    }

    public Number getY( int series, int item ) {
        return new Double( getYValue( series, item ) );
    }
}
