package fennora.resources;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A window that shows one table, with its row numbers as the row header. The caller sets the
 * model of jTable1, the title and the visibility.
 */
public class TableWindow extends JFrame {

    public JTable jTable1 = new JTable();

    public TableWindow() {
        // With auto-resize off, columns keep their widths and a wide table scrolls sideways
        // instead of being squeezed.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane scroll = new JScrollPane(jTable1);
        RowNumberTable rows = new RowNumberTable(jTable1);
        scroll.setRowHeaderView(rows);
        // The row-number header fills the top-left corner, so it lines up with the column headers.
        scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, rows.getTableHeader());
        add(scroll);
        setSize(700, 450);
    }
}
