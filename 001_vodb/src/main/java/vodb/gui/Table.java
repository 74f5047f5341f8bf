package vodb.gui;

import javax.swing.JTable;

/**
 * Table component that caps the number of rows it reports
 * at 0.5 billion.
 */
public class Table extends JTable
{

  private static final long serialVersionUID = 1L;
  
  /** Maximum number of rows (virtual)*/
  private final static int MAX_ROWS = 500000000;

  /**
   * Constructor - creates a Table object.
   */
  public Table()
  {
    super();
  }
  
  /**
   * Override superclass and limit the reported row count.
   * 
   * @return  the number of rows, at most MAX_ROWS
   */
  public int getRowCount()
  {
    int rowCount = super.getRowCount();
    // Row counts at or above MAX_ROWS are reported as MAX_ROWS, so the view never lays out more
    // than 500000000 rows.
    if (rowCount < MAX_ROWS) {
      return rowCount;
    } else {
      return MAX_ROWS;
    }
    
  }

}
