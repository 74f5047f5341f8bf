package fit.gui;

/**
 * Defines a table column.
 */
public abstract class ColDef {

    /**
     * Name and class are fixed at construction; only the cell values are supplied by subclasses.
     */
    private final String name_;
    private final Class clazz_;
 
    /**
     * Constructor.
     *
     * @param  name  column name
     * @param  clazz  column type
     */
    public ColDef( String name, Class clazz ) {
        name_ = name;
        clazz_ = clazz;
    }

    /**
     * Returns column name.
     *
     * @return  column name
     */
    public String getColumnName() {
        return name_;
    }

    /**
     * Returns column type.
     *
     * @return   column type
     */
    public Class getColumnClass() {
        return clazz_;
    }

    /**
     * Returns the value of this column for a specified row.
     *
     * @param   irow   row index
     * @return  value for this column and specified row
     */
    public abstract Object getValueAt( int irow );
}
