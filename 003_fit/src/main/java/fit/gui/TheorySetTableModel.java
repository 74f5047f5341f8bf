package fit.gui;

import fit.framework.TheorySet;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel with one row per theory of a TheorySet: the theory name,
 * followed by the columns of the set's metadata table, if it has one.
 */
public class TheorySetTableModel extends AbstractTableModel {

    private final TheorySet tset_;
    private final ColDef[] colDefs_;

    /**
     * Constructor.
     *
     * @param  tset  theory set
     */
    public TheorySetTableModel( TheorySet tset ) {
        tset_ = tset;
        // Column 0 is always the name. The metadata columns follow, shifted right by one.
        ColDef nameCol = new ColDef( "Name", String.class ) {
            public Object getValueAt( int irow ) {
                return tset_.getTheory( irow ).getName();
            }
        };
        // With no metadata table, only the name column is shown.
        ColDef[] metaCols = tset.getMetadataTable() == null
                          ? new ColDef[ 0 ]
                          : ColUtils.getColDefs( tset.getMetadataTable() );
        colDefs_ = new ColDef[ 1 + metaCols.length ];
        colDefs_[ 0 ] = nameCol;
        System.arraycopy( metaCols, 0, colDefs_, 1, metaCols.length );
    }

    public int getRowCount() {
        // Rows follow the theories, not the metadata table.
        return tset_.getTheoryCount();
    }

    public int getColumnCount() {
        return colDefs_.length;
    }

    public String getColumnName( int icol ) {
        return colDefs_[ icol ].getColumnName();
    }

    public Class getColumnClass( int icol ) {
        return colDefs_[ icol ].getColumnClass();
    }

    public Object getValueAt( int irow, int icol ) {
        return colDefs_[ icol ].getValueAt( irow );
    }
}
