package vodb.db;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JFrame;

import org.apache.derby.drda.NetworkServerControl;

import vodb.query.PlugInQueryListener;
import vodb.settings.DerbyConnectionSettings;
import vodb.settings.FileUtils;

/**
 * Embedded Derby reached through its network server on localhost:1527; also stores query history
 * and saved connections (URL and user name).
 */
public class DerbyConnection extends JDBCConnection {

    // Connection settings object read from the configuration file
    private DerbyConnectionSettings derbyConnectionSettings;

    private NetworkServerControl derbyServer;
    private String standardLocation;
    private String databaseLocationFile;
    
    /**
     * Database directory name under the working directory and the entry added to databases.
     */
    public final static String DERBY_DBNAME = "MyDerbyDb";

    public DerbyConnection(JFrame parent,
                           DatabaseConnectionListener databaseConnectionListener,
                           PlugInQueryListener plugInQueryListener,
                           String configPath) {
        super(
            parent,
            databaseConnectionListener,
            plugInQueryListener);

        //read the settings (stored in a xml file) into a java object
        // in order to easily access the data later
        derbyConnectionSettings = (DerbyConnectionSettings)
                unmarshallSettings("vodb.settings",
                        configPath);

        driver = "org.apache.derby.jdbc.ClientDriver";

        // Settings are loaded first because init reads name, description and plugin paths.
        init();
    }

    /**
     * Does the start of the Derby Network Server that will allow
     * concurrent connections to the Derby database.
     *
     * Similar to: java org.apache.derby.drda.NetworkServerControl  start
     */
    protected void preConnectionTasks() {
        protocol = "jdbc:derby://localhost:1527/";

        try {
            derbyServer = new NetworkServerControl();
            // Start failures are only logged, e.g. when a server is already running on the port;
            // connecting may still succeed.
            derbyServer.start(null);

            System.out.println("* Derby network server has been started");
        }
        catch(Exception e) {
            System.out.println("* Could NOT start Derby network server");
        }


        // the database location is either MyDerbyDb in the working directory (i.e. standard)
        // or the location saved in databaseLocationFile if it exists
        standardLocation =  FileUtils.getWorkingDirPath() + File.separator + DERBY_DBNAME;
        // Sidecar file holding a single line with the database's moved path.
        databaseLocationFile =  standardLocation + "_DerbyLocation.txt";
    }
    
    /**
     * Does this connection need username and password?
     *
     * @return
     */
    public boolean needCredentials() {
        return false;
    }

    protected void postConnectionTasks() {
        createHistoryTable();
        createConnectionsTable();
        databases.add(DERBY_DBNAME);
    }

    /**
     * No username/password file is written for Derby.
     */
    protected boolean writeUsernamePasswordFile(String username, String password) {
        // Overrides the base so no credentials file is ever written for Derby.
        return true;
    }

    /**
     * Returns the standard location if the database is there, otherwise the location
     * stored in databaseLocationFile. If databaseLocationFile does not exist or
     * cannot be read, this method returns the standard location.
     */
    private String getDbLocation() {

        // database is at the standard location
        if(new File(standardLocation).exists()) return standardLocation;

        // no stored location, return standard location
        if(! (new File(databaseLocationFile)).exists()) return standardLocation;

        // file exists
        FileInputStream fileInputStream = null;
        String alternativeLocation = null;
        try {
            fileInputStream = new FileInputStream(databaseLocationFile);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            alternativeLocation = bufferedReader.readLine();
            fileInputStream.close();

            // An empty file yields null here, which the caller then uses as the path.
            return alternativeLocation;
        }
        catch (IOException e) {
            e.printStackTrace();
            try {
                if (fileInputStream != null) fileInputStream.close();
            }
            catch (IOException e1) {
            }
            return standardLocation;
        }


    }

    /**
     * Moves the directory where the derby database is stored into the given destination
     * directory, keeping its name, and records the new location.
     */
    public boolean setDbLocation(File destination) {

        // The database must be closed before its directory can be moved.
        disconnect();
        try {
            // Closing the client connection leaves the database booted in the network server.
            DriverManager.getConnection(protocol + getDbLocation() + ";shutdown=true");
        }
        // A shut-down always ends in an exception
        catch(SQLException e) {
        }

        File from = new File(getDbLocation());
        File to = new File(destination, from.getName());

        System.out.println("from " + from.getPath());
        System.out.println("to " + to.getPath());
        
        // renameTo may fail across file systems; on failure the recorded location is left as it
        // was.
        boolean success = from.renameTo(to);

        if(success) {
            System.out.println("Derby Db move successful");

            // Save the location in a text file
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(databaseLocationFile);
                PrintStream out = new PrintStream(fileOutputStream);
                out.println(to.getPath());
                fileOutputStream.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }

            System.out.println("new dbLocation = " + to.getPath());
        }
        else {
            System.out.println("Derby Db move NOT successful");
        }

        // Reconnects in both cases, to the new location on success or the old one otherwise.
        connect();

        return success;
    }

    private void createConnectionsTable() {
        String sql = "CREATE TABLE CONNECTIONS " +
                     "(URL VARCHAR(1000), USERNAME VARCHAR(100), PASSWORD VARCHAR(100))";
        try {
            execute(sql);
        }
        // Ignored, e.g. when the table already exists
        catch(SQLException e) {
        }
    }

    // Doubles single quotes so a value can be placed inside an SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public void insertNewConnection(String url, String username, String password) throws SQLException {
        // Update first; if it fails or matches no row, insert.
        String sql = "UPDATE CONNECTIONS " +
                     "SET USERNAME = '" + escapeSql(username) + "', " +
                     "PASSWORD = '" + escapeSql(password) + "' " +
                     "WHERE URL = '" + escapeSql(url) + "'";

        try {
            if (execute(sql) == 0) throw new SQLException("No stored connection " + url);
            System.out.println("* Updated connection: " + url);
        }
        catch(SQLException e) {
            System.out.println("* Can't update this connection, will try to insert");

            sql ="INSERT INTO CONNECTIONS (URL, USERNAME, PASSWORD) " +
                 "VALUES ('" + escapeSql(url) + "', '" + escapeSql(username) + "', '" + escapeSql(password) + "')";

            try {
                execute(sql);
            }
            catch (SQLException e1) {
                System.out.println("* Insert connection failed " + url);
                throw e1;
            }

            System.out.println("* Inserted new connection: " + url);
            return;
        }

    }


    // Creates the HISTORY table if needed and brings its columns up to date;
    // statements that fail because the change is already in place are ignored.
    private void createHistoryTable() {
        // Each step below is run on every connect; the sequence adds catalog, queue and conn, then
        // drops catalog and queue, leaving conn and database as the extra columns.
        String sql = "CREATE TABLE HISTORY " +
                     "(QUERYDATE TIMESTAMP, QUERY VARCHAR(4000), NUMROWS INT, QUERYTIME VARCHAR(30), " +
                     "PRIMARY KEY (QUERYDATE))";
        try {
            execute(sql);
        }
        catch(SQLException e) {
            // Never mind
        }

        try {
            execute("ALTER TABLE history ADD catalog VARCHAR(100)");
        }
        catch(SQLException e1) {
            // Never mind
        }

        try {
            execute("ALTER TABLE history ADD queue VARCHAR(20)");
        }
        catch(SQLException e1) {
            // Never mind
        }

        try {
            execute("ALTER TABLE history ADD conn VARCHAR(30)");
        }
        catch(SQLException e1) {
            // Never mind
        }

        try {
            execute("ALTER TABLE history DROP catalog");
        }
        catch(SQLException e1) {
            // Never mind
        }

        try {
            execute("ALTER TABLE history ADD database VARCHAR(100)");
        }
        catch(SQLException e1) {
            // Never mind
        }

        try {
            execute("ALTER TABLE history DROP queue");
        }
        catch(SQLException e1) {
            // Never mind
        }

    }

    public void insertNewHistoryRecord(String connection, String database, String query, int nRows, String queryTime) throws SQLException {

        // In the table, quotes are coded by two consecutive quotes ''
        String safeQuery = query.replace("'", "''");

        // QUERYDATE is the primary key, so two inserts in the same timestamp tick fail with
        // SQLException to the caller.
        String sql = "INSERT INTO HISTORY (QUERYDATE, CONN, DATABASE, QUERY, NUMROWS, QUERYTIME) " +
                     "VALUES (CURRENT_TIMESTAMP, '" + escapeSql(connection) + "', '" + escapeSql(database) + "', '" + safeQuery + "'," + nRows + ", '" +
                     escapeSql(queryTime) + "')";

        execute(sql);

    }

    public void shutdownNetworkServer() {
        try {
            // Throws NullPointerException, caught here, if preConnectionTasks never ran.
            this.derbyServer.shutdown();
        }
        catch(Exception e) {
            System.out.println("Could not shut down derby server");
        }
    }

    public boolean isServerRunning() {
        try {
            // ping throws when the server is down or was never created.
            derbyServer.ping();
            return true;
        }
        // When the server is not running, an exception is thrown
        catch(Exception e) {
            return false;
        }
    }

    protected void setFlags() {
        // Nothing
    }

    protected void loadSchema(String database) throws Exception {
        // Nothing
    }

    public String getIconPath() {
        return derbyConnectionSettings.getIconPath();
    }

    public String getName() {
        return derbyConnectionSettings.getName();
    }

    public String getRemotePluginsPath() {
        return derbyConnectionSettings.getRemotePlugins();
    }

    public String getLocalPluginsPath() {
        return derbyConnectionSettings.getLocalPlugins();
    }

    public String getURL() {
        // create=true makes Derby create the database at that path if it is missing.
        return protocol + getDbLocation() + ";create=true";
    }

    public String getDescription() {
        return derbyConnectionSettings.getDescription();
    }
}
