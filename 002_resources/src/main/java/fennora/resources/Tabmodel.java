package fennora.resources;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.swing.table.TableModel;

import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.Tables;
import uk.ac.starlink.table.gui.StarTableModel;

/**
 * Turns a StarTable into a Swing table model whose headers are the column names.
 */
public class Tabmodel {

    /**
     * Accepts tables without random access (such as a RowSubsetStarTable) by copying their rows
     * into a random-access table first.
     */
    public static TableModel startotab(StarTable table) {
        try {
            // A table that already has random access is used as it is; any other table has its
            // rows copied first.
            return new StarTableModel(Tables.randomTable(table));
        } catch (IOException ex) {
            // Wrapped unchecked so the method needs no throws clause; the original IOException
            // remains the cause.
            throw new UncheckedIOException(ex);
        }
    }
}
