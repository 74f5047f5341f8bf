/*
 * Starts the whole program once for all the tests, building it on the event thread against a local
 * PspsService and a temporary user home. The tests then drive it as a user would, through menus,
 * buttons and dialogs. A jsamp HubConnector joins the program's SAMP hub as a second client, to
 * send tables to the program and receive tables from it. All tests share one PSVO and its
 * connections, so what one test leaves behind (an added connection, a moved Derby folder, a
 * reconnected PSPS) is still there for the next; no order is set for the methods. Most effects
 * appear asynchronously, so the helpers poll the Swing component tree instead of checking once.
 */
package vodb.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.astrogrid.samp.Client;
import org.astrogrid.samp.Message;
import org.astrogrid.samp.Metadata;
import org.astrogrid.samp.client.AbstractMessageHandler;
import org.astrogrid.samp.client.DefaultClientProfile;
import org.astrogrid.samp.client.HubConnection;
import org.astrogrid.samp.client.HubConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psps.PspsService;
import psvo.PSVO;
import uk.ac.starlink.table.StarTable;
import vodb.db.DatabaseConnection;
import vodb.db.DerbyConnection;
import vodb.io.SAMPComboBoxModel;
import vodb.io.SOAPResultsConverter;
import vodb.plot.PlotDialog;
import vodb.query.PlugInQueryMenu;
import vodb.query.QueryPanel;
import vodb.settings.FileUtils;

/**
 * The program as started from its main class, with its SAMP hub (the TOPCAT stand-in's) and a
 * jsamp client playing the other application.
 */
class VODbTest {

    static PSVO program;
    static PspsService service;

    @BeforeAll
    static void start() throws Exception {
        // Both properties are set before PSVO is built. derby.system.home tells embedded Derby
        // where its system directory is, so its files also go into the temporary folder.
        System.setProperty("user.home", Files.createTempDirectory("vodb-home").toString());
        System.setProperty("derby.system.home", System.getProperty("user.home"));
        // the start also logs in to the data service: its stand-in, with a saved login
        service = new PspsService();
        service.start();
        // The start connects to PSPS with this file, so it has to exist before PSVO is created.
        // The login test later checks that only the user name remains in it.
        Files.write(Path.of(FileUtils.getWorkingDirPath(), ".PSPS_login"), List.of("demo", "demo-pass"));
        // invokeAndWait builds the frame on the event thread and sets the field before any test
        // reads it.
        SwingUtilities.invokeAndWait(() -> program = new PSVO("/psvo/config.xml"));
    }

    @AfterAll
    static void stop() throws Exception {
        // Swing components are disposed on the event thread; the service stops only after the
        // program is gone.
        SwingUtilities.invokeAndWait(program::dispose);
        service.stop();
    }

    @Test
    void startConnectsDerbyAndAPlugInQueryRunsInANewTab() throws Exception {
        assertTrue(program.isVisible());
        // Connection 0 is the Derby one and connection 1 is PSPS; both should be connected by the
        // time the start returns.
        assertTrue(program.connections.get(0).isConnected());
        assertEquals("PSPS", program.connections.get(1).getName());
        assertTrue(program.connections.get(1).isConnected());
        JMenu menu = program.getJMenuBar().getMenu(1);
        assertTrue(menu instanceof PlugInQueryMenu);
        assertEquals(3, menu.getItemCount());
        JMenuItem myTables = menu.getItem(2);
        assertEquals("My tables", myTables.getText());
        // The tab and its rows appear later, so both are polled with waitFor; the row check
        // returns null until exactly two rows are present.
        SwingUtilities.invokeAndWait(myTables::doClick);
        QueryPanel panel = waitFor(() -> find(program, QueryPanel.class, p -> p.getTitle().equals("My tables")));
        // HISTORY and CONNECTIONS, made as Derby connected
        assertEquals(2, waitFor(() -> rowCount(panel) == 2 ? 2 : null));
    }

    @Test
    void tablesGoBothWaysOverSampAndAReceivedTableIsPlotted() throws Exception {
        // Collects every table.load.votable call the program makes to the tester; poll with a
        // timeout reads them in arrival order.
        BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
        HubConnector tester = new HubConnector(DefaultClientProfile.getProfile());
        Metadata meta = new Metadata();
        meta.setName("Tester");
        tester.declareMetadata(meta);
        tester.addMessageHandler(new AbstractMessageHandler("table.load.votable") {
            public Map<?, ?> processCall(HubConnection conn, String senderId, Message msg) {
                received.add(msg);
                return null;
            }
        });
        // computeSubscriptions builds the list from the handlers added so far, so it must follow
        // addMessageHandler; setActive then registers with the hub.
        tester.declareSubscriptions(tester.computeSubscriptions());
        tester.setActive(true);
        try {
            HubConnection connection = tester.getConnection();
            // the program is the only client that takes row lists
            String programId = (String) connection.getSubscribedClients("table.select.rowList").keySet().iterator().next();

            // The action is fired directly rather than through a menu item; the saved plane should
            // reach the tester as a table.load.votable call.
            SwingUtilities.invokeAndWait(() -> program.actionPerformed(new ActionEvent(program, 0, "create_ecliptic_plane_coords")));
            Message plane = received.poll(10, TimeUnit.SECONDS);
            assertEquals("Ecliptic plane", plane.getParam("name"));
            URL url = new URL((String) plane.getParam("url"));
            StarTable ecliptic = SOAPResultsConverter.getStarTableFromFile(url);
            // Reading the sent file back shows that its first row, at 0.0, was kept.
            assertEquals(0.0, ecliptic.getCell(0, 0));
            // a table another application sent, kept in its own folder
            Path sent = Files.copy(Path.of(url.toURI()), Files.createTempDirectory("sender").resolve("sent.xml"));
            url = sent.toUri().toURL();

            // the tabs change on the event thread alone
            Set<Boolean> onEventThread = new CopyOnWriteArraySet<Boolean>();
            find(program, JTabbedPane.class, t -> true).addContainerListener(new ContainerAdapter() {
                public void componentAdded(ContainerEvent e) { onEventThread.add(SwingUtilities.isEventDispatchThread()); }
            });
            // callAndWait blocks for up to 10 seconds for the program's reply. The load goes first
            // so the row list refers to a table-id the program already has.
            connection.callAndWait(programId, new Message("table.load.votable")
                    .addParam("url", url.toString()).addParam("table-id", "t1").addParam("name", "Sent in"), 10);
            // The row indices are strings, as SAMP sends them; rows 0 and 4 should come out as the
            // table's selection.
            connection.callAndWait(programId, new Message("table.select.rowList")
                    .addParam("url", url.toString()).addParam("table-id", "t1").addParam("row-list", Arrays.asList("0", "4")), 10);
            QueryPanel panel = waitFor(() -> find(program, QueryPanel.class, p -> "t1".equals(p.getTableID())));
            assertEquals(Set.of(true), onEventThread);
            Table table = find(panel, Table.class, t -> true);
            assertEquals(360, table.getRowCount());
            assertArrayEquals(new int[] {0, 4}, table.getSelectedRows());

            // sent on to the tester alone
            JComboBox<?> clients = find(panel, JComboBox.class, c -> c.getModel() instanceof SAMPComboBoxModel);
            // The client list fills asynchronously from the hub, so the tester's entry is polled
            // for and matched by its declared name.
            Object testerEntry = waitFor(() -> {
                for (int i = 0; i < clients.getItemCount(); i++) {
                    Object item = clients.getItemAt(i);
                    // a client's metadata may arrive after the client itself
                    if (item instanceof Client && ((Client) item).getMetadata() != null
                            && "Tester".equals(((Client) item).getMetadata().getName())) return item;
                }
                return null;
            });
            // Selecting the client and clicking send happen in one event-thread task, where Swing
            // components must be changed.
            SwingUtilities.invokeAndWait(() -> {
                clients.setSelectedItem(testerEntry);
                find(panel, AbstractButton.class, b -> "send_via_samp".equals(b.getActionCommand())).doClick();
            });
            // The table goes back under the same URL it arrived with.
            assertEquals(url.toString(), received.poll(10, TimeUnit.SECONDS).getParam("url"));

            SwingUtilities.invokeAndWait(() -> find(panel, AbstractButton.class, b -> "quick_plot".equals(b.getActionCommand())).doClick());
            // The plot opens in its own frame at some later point, so visible PlotDialog frames
            // are searched until one shows up.
            PlotDialog plot = waitFor(() -> {
                for (Frame frame : Frame.getFrames()) if (frame instanceof PlotDialog && frame.isVisible()) return (PlotDialog) frame;
                return null;
            });
            SwingUtilities.invokeAndWait(plot::dispose);
            // closing the tab removes the program's own result files, never the sender's
            SwingUtilities.invokeAndWait(panel::close);
            assertTrue(Files.exists(sent));

            // a table that cannot be read: the error is shown and its tab opens empty
            connection.notify(programId, new Message("table.load.votable")
                    .addParam("url", sent.resolveSibling("missing.xml").toUri().toString()).addParam("table-id", "t2"));
            JOptionPane error = waitForPane("Error");
            SwingUtilities.invokeAndWait(() -> error.setValue(JOptionPane.OK_OPTION));
            // After the error is closed, a tab for t2 still opens but holds no Table, so rowCount
            // gives 0.
            assertEquals(0, rowCount(waitFor(() -> find(program, QueryPanel.class, p -> "t2".equals(p.getTableID())))));
        } finally {
            // Leaving the hub in finally keeps a failed assertion from leaving the tester
            // registered for later tests.
            tester.setActive(false);
        }
    }

    @Test
    void moveDerbyOpensTheDatabaseFromTheNewFolderWithItsTables() throws Exception {
        // Derby is connection 0, as the start test checks.
        DerbyConnection derby = (DerbyConnection) program.connections.get(0);
        try (Statement statement = derby.getConnection().createStatement()) {
            statement.execute("CREATE TABLE before_move (name VARCHAR(20))");
            statement.execute("INSERT INTO before_move VALUES ('Vega')");
        }
        File folder = Files.createTempDirectory("moved").toFile();
        // invokeLater rather than invokeAndWait, because the click opens a modal file chooser that
        // keeps the event-thread task from returning until it closes; waiting on it would hang the
        // test.
        SwingUtilities.invokeLater(() -> menuItem("move_derby").doClick());
        JFileChooser chooser = waitFor(() -> dialogWith(JFileChooser.class, "Open"));
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(folder);
            chooser.approveSelection();
        });
        // The move ends with a message box, which is closed here so later tests see no leftover
        // dialog.
        JOptionPane moved = waitForPane("Derby moved");
        SwingUtilities.invokeAndWait(() -> moved.setValue(JOptionPane.OK_OPTION));

        assertTrue(new File(folder, "MyDerbyDb").isDirectory());
        // The database folder is gone from the working folder, so the move did not leave a copy
        // behind.
        assertFalse(new File(FileUtils.getWorkingDirPath(), "MyDerbyDb").exists());
        assertTrue(derby.isConnected());
        // The reconnected URL names the new folder, and the table created before the move can
        // still be read there.
        assertTrue(derby.getURL().contains(new File(folder, "MyDerbyDb").getPath()));
        try (Statement statement = derby.getConnection().createStatement()) {
            ResultSet rs = statement.executeQuery("SELECT name FROM before_move");
            assertTrue(rs.next());
            assertEquals("Vega", rs.getString(1));
        }
    }

    @Test
    void aConnectionAddedFromTheMenuIsConnectedAndOfferedInTheQueryTab() throws Exception {
        SwingUtilities.invokeAndWait(() -> menuItem("new_query_tab").doClick());
        // The new tab is the first QueryPanel whose title starts with "Query ".
        QueryPanel panel = waitFor(() -> find(program, QueryPanel.class, p -> p.getTitle().startsWith("Query ")));
        // a saved login, so no login dialog asks
        Files.write(Path.of(FileUtils.getWorkingDirPath(), ".Other Derby_login"), List.of("ann", "x"));
        // Recorded so the checks below can tell whether a connection was added.
        int before = program.connections.size();

        // closing the dialog's window adds nothing
        SwingUtilities.invokeLater(() -> menuItem("new_connection").doClick());
        // The pane's window is found from the pane itself so the close can go to the real dialog
        // window.
        Window closed = SwingUtilities.getWindowAncestor(waitForPane("New database connection"));
        SwingUtilities.invokeAndWait(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        // An empty task returns only after the event thread has handled everything queued before
        // it, including the closing event, so the size check sees its result.
        SwingUtilities.invokeAndWait(() -> {});
        assertEquals(before, program.connections.size());

        SwingUtilities.invokeLater(() -> menuItem("new_connection").doClick());
        JOptionPane dialog = waitForPane("New database connection");
        SwingUtilities.invokeAndWait(() -> {
            // the name, the driver and the URL
            Object[] fields = (Object[]) dialog.getMessage();
            ((ConstrainedTextField) fields[0]).setText("Other Derby");
            ((ConstrainedTextField) fields[2]).setText("jdbc:derby://localhost:1527/memory:other;create=true");
            dialog.setValue(JOptionPane.OK_OPTION);
        });

        // connections is a Vector, so the newest connection is its last element; null keeps
        // waitFor polling until one is added.
        DatabaseConnection added = waitFor(() -> program.connections.size() > before ? program.connections.lastElement() : null);
        assertEquals("Other Derby", added.getName());
        assertTrue(waitFor(() -> added.isConnected() ? true : null));
        // The tab's connection box is taken to be the combo whose first item is a
        // DatabaseConnection.
        JComboBox<?> offered = find(panel, JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof DatabaseConnection);
        assertTrue(waitFor(() -> ((DefaultComboBoxModel<?>) offered.getModel()).getIndexOf(added) >= 0 ? true : null));
    }

    @Test
    void aLoginKeepsNoPasswordOnDiskAndAChangedOneIsAskedForAgain() throws Exception {
        DatabaseConnection psps = program.connections.get(1);
        Path saved = Path.of(FileUtils.getWorkingDirPath(), ".PSPS_login");
        // the start logged in with the saved login; only the user name stays on disk
        assertEquals(List.of("demo"), Files.readAllLines(saved));
        try (Statement statement = ((DerbyConnection) program.connections.get(0)).getConnection().createStatement()) {
            // None of the stored connections may keep the password in plain text.
            ResultSet rs = statement.executeQuery("SELECT PASSWORD FROM CONNECTIONS");
            while (rs.next()) assertNotEquals("demo-pass", rs.getString(1));
        }

        // a saved login whose password has changed since
        Files.write(saved, List.of("demo", "old-pass"));
        // Disconnecting first means the connection button starts a fresh login.
        SwingUtilities.invokeAndWait(psps::disconnect);
        AbstractButton button = (AbstractButton) psps.getButton();
        // invokeLater, because the failed login shows a modal error box that would block
        // invokeAndWait.
        SwingUtilities.invokeLater(button::doClick);
        JOptionPane error = waitForPane("Error");
        SwingUtilities.invokeAndWait(() -> error.setValue(JOptionPane.OK_OPTION));
        // The second click is expected to ask for the login in a dialog instead of reusing the
        // file that just failed.
        SwingUtilities.invokeLater(button::doClick);
        JOptionPane login = waitForPane("Login to PSPS");
        SwingUtilities.invokeAndWait(() -> {
            // the icon, then the user name and password with their labels
            Object[] fields = (Object[]) login.getMessage();
            ((JTextField) fields[2]).setText("demo");
            ((JPasswordField) fields[4]).setText("demo-pass");
            login.setValue(JOptionPane.OK_OPTION);
        });
        assertTrue(waitFor(() -> psps.isConnected() ? true : null));
    }

    /**
     * Searches the first menu for the item with this action command, skipping the null entries
     * that JMenu.getItem gives for separators. It throws when nothing matches, so a renamed
     * command fails at once instead of timing out.
     */
    static JMenuItem menuItem(String command) {
        JMenu file = program.getJMenuBar().getMenu(0);
        for (int i = 0; i < file.getItemCount(); i++)
            if (file.getItem(i) != null && command.equals(file.getItem(i).getActionCommand())) return file.getItem(i);
        throw new AssertionError(command);
    }

    /**
     * Returns the first component of the type inside a visible JDialog with exactly this title, or
     * null, so it can serve as a waitFor condition.
     */
    static <T> T dialogWith(Class<T> type, String title) {
        for (Window window : Window.getWindows())
            if (window instanceof JDialog && window.isVisible() && title.equals(((JDialog) window).getTitle()))
                return find((JDialog) window, type, c -> true);
        return null;
    }

    static JOptionPane waitForPane(String title) throws InterruptedException {
        return waitFor(() -> dialogWith(JOptionPane.class, title));
    }

    /**
     * A tab with no Table yet, such as one whose load failed, counts as 0 rows.
     */
    static int rowCount(QueryPanel panel) {
        Table table = find(panel, Table.class, t -> true);
        return table == null ? 0 : table.getRowCount();
    }

    /**
     * Polls up to 100 times, 100 ms apart, for about ten seconds. A null result means "not yet",
     * which is why the boolean conditions above return true or null, never false.
     */
    static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            T value = condition.get();
            if (value != null) return value;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    @SuppressWarnings("unchecked")
    static <T> T find(Container container, Class<T> type, Predicate<T> test) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && test.test((T) component)) return (T) component;
            if (component instanceof Container) {
                T found = find((Container) component, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }
}
