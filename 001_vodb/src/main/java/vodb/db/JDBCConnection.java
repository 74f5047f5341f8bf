package vodb.db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;

import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.StoragePolicy;
import uk.ac.starlink.table.gui.StarTableModel;
import uk.ac.starlink.table.jdbc.SequentialResultSetStarTable;
import uk.ac.starlink.votable.VOTableWriter;

import vodb.query.PlugInQueryListener;
import vodb.query.QueryWorker;
import vodb.settings.FileUtils;

/**
 * A connection to a database reached through a JDBC driver. Subclasses give the URL and may set
 * <code>driver</code> and <code>protocol</code> and do work before and after connecting.
 */
public abstract class JDBCConnection extends DatabaseConnection {

    /** Start of the JDBC URL, e.g. "jdbc:derby://localhost:1527/" */
    protected String protocol;
    /** Driver class to load before connecting; null if DriverManager already has it */
    protected String driver;
    private Connection connection;

    public JDBCConnection(JFrame parentComponent,
                          DatabaseConnectionListener databaseConnectionListener,
                          PlugInQueryListener plugInQueryListener) {
        super(parentComponent, databaseConnectionListener, plugInQueryListener);
    }

    /**
     * Runs before the URL is read and the connection is opened.
     */
    protected void preConnectionTasks() {
    }

    /**
     * Runs once the connection is open; may add to <code>databases</code>.
     */
    protected void postConnectionTasks() {
    }

    /**
     * Opens the connection and lists its databases: those that postConnectionTasks adds, else
     * the driver's catalogs, else the current schema.
     */
    protected boolean makeConnection() {
        try {
            // This runs before getURL(), so the hook can still set protocol and driver.
            preConnectionTasks();
            // Loading the class lets the driver register itself with DriverManager.
            if (driver != null) Class.forName(driver);
            connection = DriverManager.getConnection(getURL(), username, password);
            // The list is made before postConnectionTasks, so the hook can add databases to it.
            databases = new Vector<String>();
            postConnectionTasks();
            if (databases.isEmpty()) {
                // The driver's catalogs are used only when the hook added no database.
                ResultSet catalogs = connection.getMetaData().getCatalogs();
                while (catalogs.next()) databases.add(catalogs.getString(1));
                catalogs.close();
            }
            // The current schema is the last choice, so the list never ends up empty.
            if (databases.isEmpty()) databases.add(connection.getSchema());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Dropping the connection makes isConnected() false after a failed attempt.
            connection = null;
            return false;
        }
    }

    protected void makeDisconnection() {
        try {
            connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A failure to close is only printed, and the connection is dropped either way.
        connection = null;
    }

    public boolean isConnected() {
        try {
            // A connection that is closed counts as disconnected.
            return connection != null && !connection.isClosed();
        } catch (SQLException e) {
            // If the driver can't tell whether the connection is closed, it is treated as not
            // connected.
            return false;
        }
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Runs a statement that returns no table, e.g. CREATE or INSERT.
     *
     * @return the number of rows changed
     * @throws SQLException if the statement fails
     */
    protected int execute(String sql) throws SQLException {
        Statement statement = connection.createStatement();
        try {
            statement.execute(sql);
            // getUpdateCount() gives -1 when the statement returned a table instead of a count.
            return statement.getUpdateCount();
        } finally {
            // The statement is closed even when execution throws.
            statement.close();
        }
    }

    /**
     * @return a worker, not yet started, that runs the query and keeps its result table both in
     *         memory and in a temporary VOTable file.
     */
    public QueryWorker submitQuery(final String query, final String dbName, String queue, JLabel statusLabel) {
        return new QueryWorker(statusLabel) {
            protected Object doInBackground() {
                try {
                    setStatus("Running query");
                    // Switches database where the driver has catalogs; others ignore it.
                    connection.setCatalog(dbName);
                    Statement statement = connection.createStatement();
                    try {
                        // A statement without a result table, e.g. CREATE or INSERT, leaves no file.
                        if (!statement.execute(query)) return null;
                        // The result set can be read only once and in order. This copy can be read
                        // twice, once for the file and once for the model.
                        StarTable table = StoragePolicy.getDefaultPolicy().copyTable(
                                new SequentialResultSetStarTable(statement.getResultSet()));
                        File file = new File(FileUtils.getTemporaryXMLFilePath(1));
                        OutputStream out = new FileOutputStream(file);
                        try {
                            new VOTableWriter().writeStarTable(table, out);
                        } finally {
                            // The stream is closed even if writing fails, so no file handle stays
                            // open.
                            out.close();
                        }
                        // The model and the file URL are set only after the file has been written.
                        // On any failure both stay unset and errorMessage gives the reason.
                        starTableModel = new StarTableModel(table);
                        dataFileUrl = file.toURI().toURL();
                    } finally {
                        // The statement is closed on every path, including the early return for a
                        // statement without a table.
                        statement.close();
                    }
                } catch (Exception e) {
                    errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                return null;
            }
        };
    }
}
