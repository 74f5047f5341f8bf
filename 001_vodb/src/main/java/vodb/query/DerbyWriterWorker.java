package vodb.query;

import javax.swing.JLabel;

import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.jdbc.JDBCFormatter;
import uk.ac.starlink.table.jdbc.WriteMode;

import vodb.db.DerbyConnection;

/**
 * Writes a table into a new table of the Derby database. It makes no result file, so the table
 * shown stays as it is.
 */
public class DerbyWriterWorker extends QueryWorker {

    private DerbyConnection derby;
    private StarTable table;
    private String tableName;

    public DerbyWriterWorker(DerbyConnection derby, String query, String dbName, StarTable table,
                             String tableName, JLabel statusLabel) {
        super(statusLabel);
        this.derby = derby;
        this.table = table;
        this.tableName = tableName;
    }

    protected Object doInBackground() {
        try {
            setStatus("Saving table " + tableName + " to Derby");
            // CREATE makes a new table and fails instead of replacing an existing table of that
            // name.
            new JDBCFormatter(derby.getConnection(), table).createJDBCTable(tableName, WriteMode.CREATE);
        } catch (Exception e) {
            // Failure is reported through errorMessage, and dataFileUrl and starTableModel are
            // never set here.
            errorMessage = "Unable to save table " + tableName + ":\n" + e.getMessage();
        }
        return null;
    }
}
