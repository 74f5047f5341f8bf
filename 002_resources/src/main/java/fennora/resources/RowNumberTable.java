package fennora.resources;

import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Row header for a table: one column holding the 1-based row numbers of mainTable. It follows
 * mainTable when its model is replaced or changes, and shares its row selection. Set it as the
 * row header view of the scroll pane that shows mainTable.
 */
public class RowNumberTable extends JTable {
    /**
     * The constructor is package-private, so only classes in fennora.resources can call it.
     */
    RowNumberTable(final JTable mainTable) {
        final AbstractTableModel numbers = new AbstractTableModel() {
            public int getRowCount() {
                return mainTable.getRowCount();
            }

            public int getColumnCount() {
                return 1;
            }

            public Object getValueAt(int row, int column) {
                return row + 1;
            }

            public String getColumnName(int column) {
                return "";
            }
        };
        final TableModelListener follow = e -> numbers.fireTableDataChanged();
        mainTable.getModel().addTableModelListener(follow);
        mainTable.addPropertyChangeListener("model", e -> {
            ((TableModel) e.getOldValue()).removeTableModelListener(follow);
            ((TableModel) e.getNewValue()).addTableModelListener(follow);
            numbers.fireTableDataChanged();
        });
        setModel(numbers);
        setFocusable(false);
        setSelectionModel(mainTable.getSelectionModel());
        setRowHeight(mainTable.getRowHeight());
        getColumnModel().getColumn(0).setPreferredWidth(60);
        setPreferredScrollableViewportSize(getPreferredSize());
    }
}
