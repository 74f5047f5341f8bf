/*
 * Tests the data-service connection against a PspsService that is started once for the whole class
 * and stopped after it. The tests cover logging in, listing databases, running queries and reading
 * a schema. Login reaches the connection's login step without its dialog. Each query runs
 * synchronously on the test thread through QueryWorker.run, after which the file the worker wrote
 * is deleted.
 */
package psvo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psps.PspsService;
import uk.ac.starlink.table.gui.StarTableModel;
import vodb.db.Schema;
import vodb.query.QueryWorker;
import vodb.settings.FileUtils;

/** The data service connection against the service stand-in (needs a display, for its button). */
class PspsConnectionTest {

    static PspsService service;

    /** Logs in as the dialog would, with a given name and password. */
    static class Login extends PspsConnection {
        Login() {
            super(new JFrame(), () -> {}, null, "/psvo/settings/pspsConnectionSettings.xml");
        }

        /**
         * Sets the protected username and password fields, then returns whatever makeConnection
         * reports.
         */
        boolean login(String name, String pass) {
            username = name;
            password = pass;
            return makeConnection();
        }
    }

    @BeforeAll
    static void startService() throws Exception {
        service = new PspsService();
        service.start();
    }

    @AfterAll
    static void stopService() {
        service.stop();
    }

    @Test
    void refusesAWrongPasswordThenQueriesWith64BitIdsIntact() throws Exception {
        Login connection = new Login();
        assertFalse(connection.login("demo", "wrong"));
        assertFalse(connection.isConnected());
        assertTrue(connection.login("demo", "demo-pass"));
        // After a refused login, the same object can still log in successfully.
        assertEquals(List.of("STANDARDS", "SURVEY"), connection.getDatabases());

        QueryWorker worker = connection.submitQuery("SELECT OBJID, DECMEAN FROM OBJECT WHERE GMAG > 9 ORDER BY GMAG", "SURVEY", "SURVEY_Query 1", null);
        worker.run();
        assertNull(worker.getErrorMessage());
        assertEquals(2, worker.getStarTableModel().getRowCount());
        // This id exceeds 2^53, so it matches only if it came back as a long and never passed
        // through a double.
        assertEquals(122861877059309835L, worker.getStarTableModel().getValueAt(0, 0));
        assertEquals(-29.00781, worker.getStarTableModel().getValueAt(1, 1));
        // Deletes the file the worker wrote its result to, so the run leaves nothing behind.
        FileUtils.deleteThisFile(worker.getDataFileUrl());

        worker = connection.submitQuery("SELECT * FROM NO_SUCH_TABLE", "SURVEY", "SURVEY_Query 1", null);
        worker.run();
        assertTrue(worker.isError());
    }

    @Test
    void itsButtonConnectsWithASavedLogin() throws Exception {
        // Points user.home at a new temporary directory, then writes a saved login of two lines
        // (name, then password) into the working directory.
        System.setProperty("user.home", Files.createTempDirectory("vodb-home").toString());
        Files.write(Path.of(FileUtils.getWorkingDirPath(), ".PSPS_login"), List.of("demo", "demo-pass"));
        Login connection = new Login();
        ((AbstractButton) connection.getButton()).doClick();
        assertTrue(connection.isConnected());
    }

    @Test
    void resultsWithANullRowAnOddNameOrACommaInAValueKeepEveryRowAndCell() throws Exception {
        Login connection = new Login();
        connection.login("demo", "demo-pass");
        // NULLIF blanks NAME in one row and STARID in another, and both rows must survive with
        // their other cells intact.
        StarTableModel rows = query(connection, "SELECT NULLIF(NAME, 'Standard A') AS NAME, NULLIF(STARID, 144790234620602795) AS STARID FROM PHOTOMETRIC ORDER BY VMAG");
        assertEquals(2, rows.getRowCount());
        assertEquals(56372013650607293L, rows.getValueAt(1, 1));

        rows = query(connection, "SELECT VMAG AS \"V-MAG\", NAME || ', J2000' AS LABEL FROM PHOTOMETRIC ORDER BY VMAG");
        // The quoted hyphenated alias and a value containing a comma must both come back
        // unchanged. VMAG arrives as the string 5.72.
        assertEquals("5.72", rows.getValueAt(0, 0));
        assertEquals("Standard A, J2000", rows.getValueAt(0, 1));
    }

    @Test
    void schemaListsTheTablesAndColumnsOfOneDatabase() throws Exception {
        Login connection = new Login();
        connection.login("demo", "demo-pass");
        Schema schema = connection.getSchema("STANDARDS");
        assertTrue(connection.hasSchema());
        assertEquals(List.of("PHOTOMETRIC"), List.copyOf(schema.getTables()));
        assertEquals(List.of("STARID", "NAME", "RA2000", "DEC2000", "VMAG"), schema.getColumns("PHOTOMETRIC"));
    }

    /**
     * Shared by the result tests. It fails on any error message, deletes the data file, then
     * returns the table model, which the callers still read after the file is gone.
     */
    static StarTableModel query(Login connection, String sql) {
        QueryWorker worker = connection.submitQuery(sql, "STANDARDS", "STANDARDS_Query 1", null);
        worker.run();
        assertNull(worker.getErrorMessage());
        FileUtils.deleteThisFile(worker.getDataFileUrl());
        return worker.getStarTableModel();
    }
}
