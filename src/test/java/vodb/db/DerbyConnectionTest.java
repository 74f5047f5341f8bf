/*
 * Tests DerbyConnection against a real Derby database that is opened once for the class under a
 * temporary home and disconnected after all tests. The run helper submits SQL to the built-in
 * database and runs the worker synchronously. The tests share one connection and keep apart by
 * using different tables.
 */
package vodb.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import uk.ac.starlink.table.gui.StarTableModel;
import vodb.io.VODbInputStream;
import vodb.query.DerbyWriterWorker;
import vodb.query.QueryWorker;
import vodb.settings.FileUtils;

/**
 * The built-in Derby database as the program uses it (network server on localhost:1527, a
 * working directory under a temporary home).
 */
class DerbyConnectionTest {

    static DerbyConnection derby;

    @BeforeAll
    static void connect() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("vodb-home").toString());
        // derby.system.home is set before connecting, because Derby reads it when the engine
        // starts.
        System.setProperty("derby.system.home", System.getProperty("user.home"));
        derby = new DerbyConnection(new JFrame(), () -> { }, (c, t, q, d) -> { },
                "/vodb/settings/derbyConnectionSettings.xml");
        assertTrue(derby.connect());
        assertEquals("Derby", derby.getName());
    }

    @AfterAll
    static void disconnect() {
        derby.disconnect();
    }

    static QueryWorker run(String sql) {
        QueryWorker worker = derby.submitQuery(sql, DerbyConnection.DERBY_DBNAME, "", null);
        worker.run();
        return worker;
    }

    @Test
    void queryOnACreatedTableReturnsItsRowsAndABadQueryItsError() {
        assertFalse(run("CREATE TABLE stars (name VARCHAR(20), ra DOUBLE)").isError());
        run("INSERT INTO stars VALUES ('Vega', 279.2), ('Deneb', 310.4)");
        // Only Deneb's RA of 310.4 exceeds 300, so exactly one row comes back.
        QueryWorker select = run("SELECT name FROM stars WHERE ra > 300");
        assertFalse(select.isError());
        assertEquals(1, select.getStarTableModel().getRowCount());
        assertEquals("Deneb", select.getStarTableModel().getValueAt(0, 0));
        assertEquals(1, FileUtils.getFileType(select.getDataFileUrl()));

        QueryWorker bad = run("SELECT nosuchcolumn FROM stars");
        assertTrue(bad.isError());
        // Derby folds unquoted identifiers to upper case, so the error names NOSUCHCOLUMN. The
        // second argument shows the message if the check fails.
        assertTrue(bad.getErrorMessage().contains("NOSUCHCOLUMN"), bad.getErrorMessage());
    }

    @Test
    void aResultSavedToDerbyIsQueriedBack() {
        // The system catalog lists the APP schema, so this query gives a one-row table with no
        // setup.
        StarTableModel result = run("SELECT * FROM SYS.SYSSCHEMAS WHERE SCHEMANAME = 'APP'").getStarTableModel();
        // Writes that result into a new table named saved, then queries the table back to check
        // the column value.
        QueryWorker save = new DerbyWriterWorker(derby, "", DerbyConnection.DERBY_DBNAME, result.getStarTable(), "saved", null);
        save.run();
        assertFalse(save.isError(), save.getErrorMessage());
        assertEquals("APP", run("SELECT SCHEMANAME FROM saved").getStarTableModel().getValueAt(0, 0));
    }

    @Test
    void plugInsAreReadFromTheLocalFileWhenTheRemoteResourceIsMissing() throws Exception {
        // The stream is closed by try-with-resources, and the test only checks that the stream is
        // non-null.
        try (InputStream in = new VODbInputStream("/vodb/plugins/remote.xml", derby.getLocalPluginsPath()).getStream()) {
            assertNotNull(in);
        }
    }

    @Test
    void aConnectionIsStoredOnceAndAQueryGoesIntoTheHistory() throws Exception {
        derby.insertNewConnection("jdbc:derby:other", "ann", "x");
        // A second insert for the same URL must replace the first rather than add a row, which
        // leaves the later user name.
        derby.insertNewConnection("jdbc:derby:other", "bob", "y");
        derby.insertNewHistoryRecord("Second", "APP", "SELECT 'it''s' FROM t", 3, "0:01.0");
        try (Statement statement = derby.getConnection().createStatement()) {
            ResultSet rs = statement.executeQuery("SELECT USERNAME FROM CONNECTIONS WHERE URL = 'jdbc:derby:other'");
            assertTrue(rs.next());
            assertEquals("bob", rs.getString(1));
            assertFalse(rs.next());
            rs = statement.executeQuery("SELECT QUERY, CONN, DATABASE, NUMROWS FROM HISTORY");
            assertTrue(rs.next());
            // The doubled quote is stored as written, so query text containing quotes survives
            // insertion into the history.
            assertEquals("SELECT 'it''s' FROM t", rs.getString(1));
            assertEquals("Second", rs.getString(2));
            assertEquals("APP", rs.getString(3));
            assertEquals(3, rs.getInt(4));
        }
    }
}
