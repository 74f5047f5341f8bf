package fennora.resources;

import javax.swing.JTable;

public class RowNumberTable {
    /**
     * The constructor is package-private, so only classes in fennora.resources can call it.
     */
    RowNumberTable(JTable mainTable) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
