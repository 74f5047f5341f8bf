package fit.framework;

/**
 * Defines a table structure of metadata information associated
 * with a set of {@link Theory}s or observations.
 * Each row represents one object, each column represents some item
 * of metadata associated with that object.
 */
public interface MetadataTable {

    /**
     * Returns the number of columns.
     *
     * @return   column count
     */
    public int getColumnCount();

    /**
     * Returns the number of rows.
     *
     * @return   row count
     */
    public int getRowCount();

    /**
     * Returns the name of a column.
     * This is expected to be correctly formatted for display
     * in tabular form, meaning for instance that any associated
     * units will be included.
     * 
     * @param   icol   column index
     * @return  name of specified column
     */
    public String getColumnName( int icol );

    /**
     * Returns the data class of values appearing in a given column.
     * All the elements in one column should have the same data class,
     * and the returned value from this method should indicate that class.
     *
     * @param  icol   column index
     * @return  data class of values in given column
     */
    public Class getColumnClass( int icol );

    /**
     * Returns the value of the given column for a given row.
     * 
     * @param   irow   row index
     * @param   icol   column index
     * @return   metadata item corresponding to cell;
     *           its data class is in line with the declared class
     *           from {@link #getColumnClass}
     */
    public Object getValueAt( int irow, int icol );
}
