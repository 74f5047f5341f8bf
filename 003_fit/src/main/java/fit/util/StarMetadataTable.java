/*
 * Adapts a StarTable to the MetadataTable interface, passing the column count, column classes and
 * cells through, and naming each column by its name and unit.
 */
package fit.util;

import fit.framework.MetadataTable;

import java.io.IOException;
import java.io.UncheckedIOException;

import uk.ac.starlink.table.ColumnInfo;
import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.Tables;

/**
 * MetadataTable view of a random-access StarTable.
 */
public class StarMetadataTable implements MetadataTable {

    private final StarTable table_;

    /**
     * Constructor.
     *
     * @param  table  random-access table
     */
    public StarMetadataTable( StarTable table ) {
        table_ = table;
    }

    /**
     * Returns the table viewed.
     *
     * @return  star table
     */
    public StarTable getStarTable() {
        return table_;
    }

    public int getColumnCount() {
        return table_.getColumnCount();
    }

    public int getRowCount() {
        // Fails rather than truncating when the table has more rows than an int can hold.
        return Tables.checkedLongToInt( table_.getRowCount() );
    }

    public String getColumnName( int icol ) {
        ColumnInfo info = table_.getColumnInfo( icol );
        String unit = info.getUnitString();
        // A null or all-blank unit leaves the bare name, while column flux with unit Jy becomes
        // "flux / Jy".
        return unit == null || unit.trim().length() == 0
             ? info.getName()
             : info.getName() + " / " + unit;
    }

    public Class getColumnClass( int icol ) {
        return table_.getColumnInfo( icol ).getContentClass();
    }

    public Object getValueAt( int irow, int icol ) {
        // Cells are read by row index, so the table must allow random access. An IOException is
        // rethrown unchecked because this method declares no checked exception.
        try {
            return table_.getCell( irow, icol );
        }
        catch ( IOException e ) {
            throw new UncheckedIOException( e );
        }
    }
}
