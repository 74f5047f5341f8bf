package fit.gui;

import fit.framework.MetadataTable;

/**
 * Provides methods for generating ColDef instances.
 */
class ColUtils {

    private ColUtils() {}

    /**
     * Generates a column definition list corresponding to a given
     * metadata table.
     *
     * @param   metaTable  table containing rows of columns in it
     * @return  {@link ColDef}s corresponding to columns in <code>metaTable</code>
     */
    public static ColDef[] getColDefs( final MetadataTable metaTable ) {
        int ncol = metaTable.getColumnCount();
        ColDef[] colDefs = new ColDef[ ncol ];
        for ( int ic = 0; ic < ncol; ic++ ) {
            // A final copy of the loop index is captured so each anonymous column reads its own
            // column index from the metadata table.
            final int icol = ic;
            colDefs[ icol ] = new ColDef( metaTable.getColumnName( icol ),
                                          metaTable.getColumnClass( icol ) ) {
                public Object getValueAt( int irow ) {
                    // Values are read from the metadata table on each call rather than copied, so
                    // they follow whatever the table reports at the time.
                    return metaTable.getValueAt( irow, icol );
                }
            };
        }
        return colDefs;
    }

    /**
     * Returns a ColDef which constructs a numerical index column.
     *
     * @return   column definition for index values
     */
    public static ColDef getIndexColDef() {
        return new ColDef( "Index", Integer.class ) {
            public Object getValueAt( int irow ) {
                // Row indices are zero-based internally but shown starting at 1, so row 0 displays
                // as 1.
                return new Integer( irow + 1 );
            }
        };
    }
}
