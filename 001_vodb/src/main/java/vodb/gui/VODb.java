package vodb.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.sql.SQLException;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.astrogrid.samp.Message;
import org.astrogrid.samp.client.AbstractMessageHandler;
import org.astrogrid.samp.client.HubConnection;
import org.astrogrid.samp.client.MessageHandler;

import uk.ac.starlink.topcat.Driver;

import vodb.astro.CoordinateUtils;
import vodb.db.DatabaseConnection;
import vodb.db.DatabaseConnectionListener;
import vodb.db.DerbyConnection;
import vodb.io.SAMPCommunicator;
import vodb.io.SOAPResultsConverter;
import vodb.query.PlugInQueryListener;
import vodb.query.QueryPanel;
import vodb.settings.Config;
import vodb.settings.FileUtils;

/**
 * GUI to integrate databases that conform to a consistent schema.
 */

public abstract class VODb extends JFrame implements ActionListener, PlugInQueryListener, ChangeListener,
   DatabaseConnectionListener {
   
   private static final long serialVersionUID = 1L;

   /**
    * Configuration read at startup
    */
   protected Config config;

   private final String ACTION_ABOUT = "about";
   private final String ACTION_EXIT = "exit";
   private final String ACTION_MOVE_DERBY = "move_derby";
   private final String ACTION_NEW_QUERY_TAB = "new_query_tab";
   private final String ACTION_REFRESH_MENU = "refresh_menu";
   private final String ACTION_CHANGE_DATABASE_USER = "change_user";
   private final String ACTION_CREATE_ECLIPTIC_PLANE_COORDS = "create_ecliptic_plane_coords";
   private final String ACTION_CREATE_GALACTIC_PLANE_COORDS = "create_galactic_plane_coords";
   private final String ACTION_HELP = "help";
   private final String ACTION_TOPCAT = "topcat";
   private final String ACTION_NEW_CONNECTION = "new_connection";
   
   /**
    * Container for QueryPanel tabs.
    */
   private JTabbedPane tabbedPane;
   
   /**
    * Zero or more connections to databases.
    */
   protected Vector<DatabaseConnection> connections = new Vector<DatabaseConnection>();
   
   /**
    * Interface to SAMP hub.
    */
   private SAMPCommunicator sampCommunicator = null;
   
   /**
    * Built-in Derby database for query history.
    */
   private DerbyConnection derby = null;
   
   private int queryCount = 0;
   private boolean isMac;
   
   /**
    * Panel containing buttons for connecting to databases
    */
   private JPanel databaseConnectionPanel;


   /**
    * @param configPath HTTP or in-application URL pointing to config URL
    */
   public VODb(String configPath) throws HeadlessException {

      // Do Mac-specific stuff if we're on a Mac
      if (System.getProperty("mrj.version") == null) {
         isMac = false;
      }
      else {
         isMac = true;
         try {
            setupMacSpecifics();
         } 
         catch (Exception e) {
            e.printStackTrace();
         }
      }
      System.out.println("* Mac? "+isMac);
      
      // Open TOPCAT
      openTopcat();

      // Try to read the config file. If we can't, we're screwed, so just
      // give up
      try {
         // Without a config nothing else can be built, so the process exits; the exit status is 0
         // even on this failure.
         config = readConfig(configPath);
      } 
      catch (Exception e) {
         e.printStackTrace();
         System.exit(0);
      }

      // The VODb-specific config file can contain a URL to a remote config
      // file. Download and parse that file to see if there is a more recent
      // version. If there is, put up a dialog recommending an upgrade
      checkForNewVersion(false);
      
      // Create SAMP communicator (which registers with hub). Tell the 
      // communicator to notify this class when connections change.
      sampCommunicator = new SAMPCommunicator(createMessageHandlers(), config);
      // The listener is registered before setupGUI creates tabbedPane, so a SAMP callback arriving
      // this early would find it null.
      sampCommunicator.addConnectionListener(this);

      // Create the GUI
      setupGUI();
      
      // Delete old VOTable query results from temporary directory
      FileUtils.deleteOldVOTableFiles();

      // Create connection to built-in derby database
      derby = new DerbyConnection(this, this, this, "/vodb/settings/derbyConnectionSettings.xml");
      // Derby is the first connection, so its button is leftmost and it is connected first in
      // connectAll.
      addConnection(derby);

      // Establish connections to databases specific to the VODb
      setConnections();         
      
      // Create menu bar
      createMenuBar();

      // Add a tabbed pane (with its "About" tab)
      addEmptyTabbedPane();

      // Show!
      setVisible(true);

      // Connect to all the databases
      connectAll();
   }
   
   
   private void addEmptyTabbedPane() {
      // The "+" tab always sits last; addQueryPanelTab removes the last tab assuming it is this
      // placeholder, so nothing may be appended after it.
      tabbedPane.insertTab("+", null, new AboutPanel(config, connections), "New tab...", tabbedPane.getTabCount());
      // This runs again after every new query tab, but only the first run, from the constructor,
      // finds "+" as the only tab, so the mouse listener is attached once. It checks that the
      // AboutPanel is still selected before adding a tab.
      if (tabbedPane.getTabCount() == 1) tabbedPane.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            if( tabbedPane.getSelectedComponent() instanceof AboutPanel ) {
               addQueryPanelTab();
            }
         }
      });
   }
   
   
   /**
    * Called when a database connection changes.
    * Repopulates the database connections dropdown in each query panel.
    */
   public void connectionChanged() {
      for (int i=0; i<tabbedPane.getTabCount(); i++) {
         Component component = tabbedPane.getComponentAt(i);
         // An exact class match is used, so subclasses of QueryPanel are skipped here, in
         // findTabWithThisTableID and in exitProgram.
         if (component.getClass().equals(QueryPanel.class)) {
            ((QueryPanel)component).populateConnectionsComboBox(connections);
         }
      }
      this.validate();
   }
   
   
   /**
    * Returns the DatabaseConnection whose name matches that supplied.
    * Don't assume that name is unique!
    * Bit of a hack at the moment.
    * @param name
    * @return
    */
   private DatabaseConnection getConnectionWithThisName(String name) {
      // Names need not be unique; the first connection in list order with this name wins, and null
      // means none matched.
      DatabaseConnection connection = null;
      for (int i=0; i<connections.size(); i++) {
         connection = connections.elementAt(i);
         if (connection.getName().equals(name)) {
            return connection;
         }
      }
      return null;
   }


   /**
    * Set database connections.
    */
   protected abstract void setConnections();
   
   
   /**
    * Prompt user for a new connection
    */
   protected void addConnection() {
      UserConnection userConnection = new UserConnection(this, this, this);
      if (!userConnection.showDialog()) {
         // User cancelled
         return;
      }
      addConnection(userConnection);
      connect(userConnection);
   }
   
   
   /**
    * Add a new connection to the database
    * @param connection
    */
   protected void addConnection(DatabaseConnection connection) {
      // Duplicates are not checked; the button panel is rebuilt from the whole list in list order.
      // databaseConnectionPanel must already exist, so setupGUI has to run before any connection
      // is added.
      connections.add(connection);
      
      // Refresh the panel containing database connection buttons
      databaseConnectionPanel.removeAll();
      for (int i=0; i<connections.size(); i++) {
         databaseConnectionPanel.add(connections.elementAt(i).getButton());
      }
      validate();
   }
   
   
   /**
    * Connect (or reconnect) to all databases
    */
   protected void connectAll() {
      for (int i=0; i<connections.size(); i++) {
         connect(connections.elementAt(i));
      }
      validate();
   }
   
   
   /**
    * Try to connect to the supplied database connection. If connection is 
    * successful then store this connection in the Derby database.
    * @param connection 
    * @return true if connection successful, otherwise false
    */
   protected boolean connect(DatabaseConnection connection) {
      // A failed connect is not recorded in Derby. A failed Derby insert is only printed and still
      // returns true.
      boolean connected = connection.connect();
      if (connected) {
         try {
            // derby must be set before any connect call; the constructor creates it before
            // connectAll runs. The password is not stored, as in the connection's own login file.
            derby.insertNewConnection(connection.getURL(), connection.getUsername(), "");
         } 
         catch (SQLException e) {
            e.printStackTrace();
         }
      }
      validate();
      return connected;
   }
   

   
   /**
    * Do Mac-specific stuff like hooking up the About menu item and exit command.
    * Complicated by the fact that we can't use classes in the mac.com.* package
    * from our Java code, because they're not defined on other platforms.
    * @throws SecurityException
    * @throws NoSuchMethodException
    */
   private void setupMacSpecifics() 
   throws ClassNotFoundException, InstantiationException, IllegalAccessException,
   SecurityException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
      
      // We can't use com.apple.eawt.Application, because we will lose the
      // ability to compile the code on a non-Mac. 
      Class<?> appClass = Class.forName("com.apple.eawt.Application");
      // Reflection keeps the code compiling and loading where the Apple classes are absent. The
      // constructor only calls this when the "mrj.version" property is set.
      final Object app = appClass.newInstance();
      
      final Class<?> listenerClass = Class.forName("com.apple.eawt.ApplicationListener");
      
      // A dynamic proxy stands in for the listener interface so that no Apple type appears in the
      // source. Only handleAbout and handleQuit are acted on, and every method returns null.
      final Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[] { listenerClass }, 
         new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {

               if (method.getName().equals("handleAbout")) {
                  showAboutDialog();
                  // The event is marked as handled through reflection. A failure here is printed
                  // and the menu action still happens.
                  final Object event = args[0];
                  Method setHandledMethod = null;
                  try {
                     setHandledMethod = event.getClass().getDeclaredMethod("setHandled", new Class[] {boolean.class});
                     setHandledMethod.invoke(event, true);
                  }
                  catch (Exception e) {
                     e.printStackTrace();
                  }
               }
               if (method.getName().equals("handleQuit")) {
                  // exitProgram ends the JVM through System.exit, so setHandled below is not
                  // reached on this path.
                  exitProgram();
                  final Object event = args[0];
                  Method setHandledMethod = null;
                  try {
                     setHandledMethod = event.getClass().getDeclaredMethod("setHandled", new Class[] {boolean.class});
                     setHandledMethod.invoke(event, true);
                  }
                  catch (Exception e) {
                     e.printStackTrace();
                  }
               }
               
               return null;
            }
      });
      
      Method addListenerMethod = appClass.getMethod("addApplicationListener", new Class[] { listenerClass });
      addListenerMethod.invoke(app, new Object[] { listener });

   }
   
   
   /**
    * Parse the XML config file found at the supplied path or URL.
    */
   private Config readConfig(String path) throws Exception {

      URL url = null;
      
      // If it looks like a URL, assume it is
      if (path.startsWith("http")) {
         url = new URL(path);
      }
      else {
         url = getClass().getResource(path);
      }
      
      // Check for the existence of Config. If we can't read it, this program
      // is useless
      JAXBContext jaxbContext = JAXBContext.newInstance("vodb.settings");
      Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
      System.out.println("* Reading VODb config at "+url);
      // A missing resource or unparseable XML ends up as an exception for the caller. The
      // constructor exits on that, while checkForNewVersion treats it as being offline.
      return (Config)unmarshaller.unmarshal(url);
   }
   
   
   
   /**
    * Determine whether the external configuration file indicates a newer
    * version of VODb. If it does, notify the user with a dialog.
    * @param informIfUpToDate Inform the user if it's up to date
    */
   private void checkForNewVersion(boolean informIfUpToDate) {
      Config remoteConfig;
      try {
         // This fetches the remote config on every startup, before the GUI exists; failures are
         // only printed unless the user asked for the check.
         remoteConfig = readConfig(config.getRemoteConfig());
      } 
      catch (Exception e) {
         System.out.println("* Unable to check for new version: "+e.getMessage());
         if (informIfUpToDate) {
            JOptionPane.showMessageDialog(this, 
                  "Unable to check for new version at this address\n\n"+config.getRemoteConfig(), 
                  "Offline?",
                  JOptionPane.ERROR_MESSAGE);
         }
         return;
      }
      
      // Is remote version newer?
      if (remoteConfig.getVersion() > config.getVersion()) {
         if (JOptionPane.showConfirmDialog(this, 
               "New version of "+config.getName()+" is available.\n\n"+
               "This version: "+config.getVersion()+"\n"+
               "New version: "+remoteConfig.getVersion()+"\n\n"+
               "Get new version?",
               "Update "+config.getName()+"?",
               JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // "Get new version" opens the help URL; nothing is downloaded here.
            showWebpage(config.getHelpUrl());
         }
      }
      else {
         if (informIfUpToDate) {
            JOptionPane.showMessageDialog(this, 
                  config.getName()+" is up to date (version "+config.getVersion()+")", 
                  "Up to date",
                  JOptionPane.INFORMATION_MESSAGE);
         }
      }
   }
   
   
   /**
    * Open TOPCAT, ignoring any failure.
    */
   private void openTopcat() {
      String[] args = {"-samp", "-hub"};
      try {
         // TOPCAT starts in the same JVM with its own SAMP hub. Any exception is swallowed so that
         // startup carries on without it.
         Driver.main(args);
      }
      catch(Exception e) {
      }
   }


   /**
    * Set up the GUI.
    */
   private void setupGUI() {
      
      setSize(800, 700);
      setTitle(config.getName());

      // Set frame icon image
      Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource(config.getTinyIconPath()));
      setIconImage(icon);
      
      // Add header image
      add(createHeaderPanel(), BorderLayout.NORTH);
      
      JPanel mainPanel = new JPanel(new BorderLayout());
      add(mainPanel, BorderLayout.CENTER);

      // Add small strip to separate header and panel with JTabbedPane
      mainPanel.add(new JLabel("  "), BorderLayout.NORTH);

      // Tabs of this JTabbedPane contain AboutPanel and QueryPanels
      tabbedPane = new JTabbedPane();
      mainPanel.add(tabbedPane, BorderLayout.CENTER);

      // Add a status bar at the bottom (with just about enough room for the 
      // connection buttons)
      add(createStatusPanel(), BorderLayout.SOUTH);
      
      // If closing main frame with X, exit program
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            exitProgram();
         }
      });
   }
   
   
   private JPanel createHeaderPanel() {
      JPanel panel = new JPanel(new BorderLayout());

      JLabel iconLabel = new JLabel(new ImageIcon(getClass().getResource(config.getHeaderImagePath())));

      JPanel centrePanel = new JPanel(new BorderLayout());
      centrePanel.add(new JLabel(" "), BorderLayout.NORTH);
      centrePanel.add(iconLabel, BorderLayout.CENTER);
      panel.add(centrePanel, BorderLayout.CENTER);
      return panel;
   }
   

   
   /**
    * The status panel contains a line of buttons, one button
    * per database connection.
    * @return
    */
   private JPanel createStatusPanel() {
      JPanel panel = new JPanel(new BorderLayout());
      
      // The gaps are 10 px horizontally and 0 vertically between connection buttons.
      databaseConnectionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
      panel.add(databaseConnectionPanel, BorderLayout.CENTER);
      
      // Add a small strip of padding at the bottom of the Panel
      panel.add(new JLabel(" "), BorderLayout.SOUTH);
      
      return panel;
   }
   
   /**
    * Create toolbar
    * @return
    */
   @SuppressWarnings("unused")
   private Toolbar createToolbar() {
      Toolbar toolbar = new Toolbar();
      toolbar.addButton(this, "/vodb/images/24_newtab.png", ACTION_NEW_QUERY_TAB, "New query tab", "newquery");
      toolbar.addButton(this, "/vodb/images/24_user.png", ACTION_CHANGE_DATABASE_USER, "Change database connection user", "changeuser");
      toolbar.addButton(this, "/vodb/images/24_help.png", ACTION_HELP, "View the online help page", "shownews");
      toolbar.addButton(this, "/vodb/images/24_exit.gif", ACTION_EXIT, "Exit "+config.getName(), "exit");
      return toolbar;
   }
   

   /**
    * Show the supplied URL in the default browser.
    * @param url
    */
   private void showWebpage(String url) {
      try {
         // Only IOException is caught here; a malformed URL or an unsupported Desktop would throw
         // out of this method.
         Desktop.getDesktop().browse(URI.create(url));
      }
      catch(IOException e) {
         JOptionPane.showMessageDialog(this, "Could not invoke default browser to show this URL\n"+url, "Error", JOptionPane.ERROR_MESSAGE);
      }
   }


   
   /**
    * Searches through the tabs to see if one of the query panel tabs is 
    * associated with the supplied TableID. If so, return the tab index, otherwise
    * return -1.
    * @param wantedTableID
    * @return
    */
   private int findTabWithThisTableID(String wantedTableID) {
      String tableID = null;
      
      // Iterate through tabs looking for query panel with appropriate table ID
      for (int i=0; i<tabbedPane.getTabCount(); i++) {
         Component component = tabbedPane.getComponentAt(i);
         if (component.getClass().equals(QueryPanel.class)) {
            tableID = ((QueryPanel)component).getTableID();
            // A null table ID never matches, so tabs without an ID are skipped.
            if (tableID != null && tableID.equals(wantedTableID)) {
               return i;
            }
         }
      }
      return -1;
   }
   
   
   /**
    * Add a new QueryPanel tab to the tabbed pane.
    * This constructor ignores any SAMP messages.
    * @return The index of the new tab
    */
   private int addQueryPanelTab() {
      // Tab numbers only increase; closing tabs does not reuse numbers.
      queryCount++;
      String title = "Query "+queryCount;
      QueryPanel queryPanel = new QueryPanel(new TablePopupListener(), connections, sampCommunicator, derby, title);
      return addQueryPanelTab(queryPanel, title);
   }
   
   
   /**
    * Add a new QueryPanel tab to the tabbed pane. Use the
    * supplied SAMP message (from another connected SAMP client) to populate 
    * a local table tab.
    * @param msg
    * @return The index of the new tab, or -1 on failure
    */
   private int addQueryPanelTab(Message msg) {
      
      URL url = null;
      
      try {
         url = sampCommunicator.getTableURL(msg);
      } 
      catch (MalformedURLException e) {
         JOptionPane.showMessageDialog(this, "Problem with URL in SAMP message", "Error", JOptionPane.ERROR_MESSAGE);
         return -1;
      }
      String tableID = sampCommunicator.getTableID(msg);
      String name = sampCommunicator.getTableName(msg);
      // The table ID is used as the tab title when the message carries no name.
      if (name == null) {
         name = tableID;
      }
      
      return addQueryPanelTab(name, url, tableID);
   }
   

   /**
    * Add a new QueryPanel tab to the tabbed pane. Do not initiate a query.
    * @param title
    * @param url
    * @param tableID
    * @return The index of the new tab
    */
   private int addQueryPanelTab(String title, URL url, String tableID) {    
      QueryPanel queryPanel = new QueryPanel(new TablePopupListener(), connections, sampCommunicator, derby, title, tableID, url);
      return addQueryPanelTab(queryPanel, title);
   }


   /**
    * Implement PlugInQueryListener: run a query defined by an external plugin
    * @param connection
    * @param title
    * @param query
    * @param database
    */
   public void runPlugInQuery(DatabaseConnection connection, String title, String query, String database) {
      addQueryPanelTab(connection, title, query, database);
   }
   

   
   /**
    * Add a new QueryPanel tab to the tabbed pane for the supplied connection,
    * query and database.
    * @param connection
    * @param title
    * @param query
    * @param database
    * @return The index of the new tab
    */
   private int addQueryPanelTab(DatabaseConnection connection, String title, String query, String database) {
      QueryPanel queryPanel = new QueryPanel(new TablePopupListener(), connections, sampCommunicator, derby, connection, title, query, database);
      return addQueryPanelTab(queryPanel, title);
   }   

   
   private int addQueryPanelTab(QueryPanel queryPanel, String title) {
      // Remove the AboutPanel placeholder tab
      tabbedPane.remove(tabbedPane.getTabCount()-1);
      
      // Add this QueryPanel as the last tab
      tabbedPane.addTab(title, null, queryPanel, "Query a database");
      
      // Add a new tab close button
      tabbedPane.setTabComponentAt(tabbedPane.getTabCount()-1, 
            new ButtonTabComponent(tabbedPane, queryPanel));
      
      // The selection moves to the new query tab before the placeholder is re-added, so the "+"
      // listeners see a QueryPanel selected and do not open another tab.
      tabbedPane.setSelectedIndex(tabbedPane.getTabCount()-1);
      queryPanel.setFocus();
      addEmptyTabbedPane();
      // The "+" placeholder is now last, so the new query tab is one before it. With "+" and three
      // query tabs, the count is 4 and this returns 2.
      return tabbedPane.getTabCount()-2;   
   }
   
   /**
    * Method to exit the program.
    */
   private void exitProgram() {
      
      // Tell each QueryPanel to do whatever it needs to do to exit cleanly
      for (int i=0; i<tabbedPane.getTabCount(); i++) {
         // Panels are closed before their connections are disconnected.
         Component component = tabbedPane.getComponentAt(i);
         if (component.getClass().equals(QueryPanel.class)) {
            ((QueryPanel)component).close();
         }
      }
      
      // Disconnect from all the database connections
      DatabaseConnection connection = null;
      for (int i=0; i<connections.size(); i++) {
         connection = connections.elementAt(i);
         connection.disconnect();
      }
      
      // Dispose of the main JFrame and exit
      dispose();
      System.exit(0);
   }


   
   
   /**
    * Create menu bar
    */
   private void createMenuBar() {
      // This can be run again: an existing bar is reused and cleared before being filled.
      JMenuBar menuBar = getJMenuBar();
      if (menuBar == null) {
         menuBar = new JMenuBar();
      }
      menuBar.removeAll();

      
      // Create file menu
      JMenu fileMenu = new JMenu("File");
      menuBar.add(fileMenu);
      
      JMenuItem menuItem = new JMenuItem("New query tab...");
      menuItem.setActionCommand(ACTION_NEW_QUERY_TAB);
      menuItem.addActionListener(this);
      menuItem.setToolTipText("Create new query tab");
      fileMenu.add(menuItem);

      menuItem = new JMenuItem("Change database user...");
      menuItem.setActionCommand(ACTION_CHANGE_DATABASE_USER);
      menuItem.addActionListener(this);
      menuItem.setToolTipText("Change user of a particular database connection");
      fileMenu.add(menuItem);

      menuItem = new JMenuItem("New database connection...");
      menuItem.setActionCommand(ACTION_NEW_CONNECTION);
      menuItem.addActionListener(this);
      menuItem.setToolTipText("Add a connection to a database through its JDBC URL");
      fileMenu.add(menuItem);

      menuItem = new JMenuItem("Move Derby database...");
      menuItem.setActionCommand(ACTION_MOVE_DERBY);
      menuItem.addActionListener(this);
      menuItem.setToolTipText("Move the built-in Derby database to another folder");
      fileMenu.add(menuItem);

      menuItem = new JMenuItem("Refresh plug-in queries");
      menuItem.setActionCommand(ACTION_REFRESH_MENU);
      menuItem.addActionListener(this);
      menuItem.setToolTipText("Refresh available plug-in queries");
      fileMenu.add(menuItem);
      
      fileMenu.addSeparator();

      menuItem = new JMenuItem("Send ecliptic plane coords via SAMP");
      menuItem.setActionCommand(ACTION_CREATE_ECLIPTIC_PLANE_COORDS);
      menuItem.addActionListener(this);
      menuItem.setToolTipText("Create ecliptic plane coords");
      fileMenu.add(menuItem);

      menuItem = new JMenuItem("Send galactic plane coords via SAMP");
      menuItem.setActionCommand(ACTION_CREATE_GALACTIC_PLANE_COORDS);
      menuItem.addActionListener(this);
      menuItem.setToolTipText("Create galactic plane coords");
      fileMenu.add(menuItem);

      menuItem = new JMenuItem("Open TOPCAT");
      menuItem.setActionCommand(ACTION_TOPCAT);
      menuItem.addActionListener(this);
      menuItem.setToolTipText("Start TOPCAT and its SAMP hub");
      fileMenu.add(menuItem);
      
      fileMenu.addSeparator();

      menuItem = new JMenuItem("Exit");
      menuItem.setActionCommand(ACTION_EXIT);
      menuItem.addActionListener(this);
      menuItem.setToolTipText("Exit the program");
      fileMenu.add(menuItem);

      
      // Plugin menus, one per database connection that contains a plugin
      // definition file
      DatabaseConnection connection = null;
      for (int i=0; i<connections.size(); i++) {
         connection = connections.elementAt(i);
         if (connection.hasPlugins()) {
            menuBar.add(connection.getPluginQueryMenu());
         }
      }
      
      
      // Use weird invisible component to push following menu items to right
      menuBar.add(Box.createHorizontalGlue());

      // Create help menu
      JMenu helpMenu = new JMenu("Help");
      menuBar.add(helpMenu);

      // On a Mac the About item comes from the application menu through setupMacSpecifics, so it
      // is left out of Help.
      if (!isMac) {
         menuItem = new JMenuItem("About "+config.getName()+"...");
         menuItem.setActionCommand(ACTION_ABOUT);
         menuItem.addActionListener(this);
         menuItem.setToolTipText("About "+config.getName()+"...");
         helpMenu.add(menuItem);
      }

      menuItem = new JMenuItem(config.getName()+" help...");
      menuItem.setActionCommand(ACTION_HELP);
      menuItem.addActionListener(this);
      menuItem.setToolTipText("Get "+config.getName()+" help online");
      helpMenu.add(menuItem);

      
      setJMenuBar(menuBar);
   }


   /**
    * Implement ActionListener
    */
   public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();

      if (cmd.equals(ACTION_NEW_QUERY_TAB)) {
         addQueryPanelTab();
      }
      else if (cmd.equals(ACTION_ABOUT)) {
         showAboutDialog();
      }
      else if (cmd.equals(ACTION_EXIT)) {
         exitProgram();
      }
      else if (cmd.equals(ACTION_CHANGE_DATABASE_USER)) {
         changeUser();
      }
      else if (cmd.equals(ACTION_MOVE_DERBY)) {
         moveDerby();
      }
      else if (cmd.equals(ACTION_HELP)) {
         showWebpage(config.getHelpUrl());
      }
      else if (cmd.equals(ACTION_REFRESH_MENU)) {
         refreshPlugins();
      }
      else if (cmd.equals(ACTION_TOPCAT)) {
         openTopcat();
      }
      else if (cmd.equals(ACTION_CREATE_ECLIPTIC_PLANE_COORDS)) {
         // The same argument of 1.0 is passed for both planes.
         sendPlaneCoords("Ecliptic plane", CoordinateUtils.getEclipticPlaneCoords(1.0));
      }
      else if (cmd.equals(ACTION_CREATE_GALACTIC_PLANE_COORDS)) {
         sendPlaneCoords("Galactic plane", CoordinateUtils.getGalacticPlaneCoords(1.0));
      }
      else if (cmd.equals(ACTION_NEW_CONNECTION)) {
         addConnection();
      }
   }
   

   /**
    * Refresh any available plug-ins
    */
   private void refreshPlugins() {
      DatabaseConnection connection = null;
      for (int i=0; i<connections.size(); i++) {
         connection = connections.elementAt(i);
         if (connection.hasPlugins()) {
            connection.loadPlugins();
         }
      }
   }
   

   /**
    * User wants to change the login for one of the connections.
    * If choice is ambiguous then ask which connection.
    */
   private void changeUser() {
      Object[] array = new Object[2];
      array[0] = new JLabel("Which database connection?");
      
      JComboBox comboBox = new JComboBox();
      DatabaseConnection connection = null;
      int numConnections = 0;
      for (int i=0; i<connections.size(); i++) {
         connection = connections.elementAt(i);
         // Only connections that need credentials are offered.
         if (connection.needCredentials()) {
            comboBox.addItem(connection);
            numConnections++;
         }
      }
      DatabaseConnection selectedConnection = null;

      if (numConnections < 1) {
         JOptionPane.showMessageDialog(this, "No connections for which to change the user", "Error", JOptionPane.ERROR_MESSAGE);
         return;
      }
      else if (numConnections == 1) {
         selectedConnection = (DatabaseConnection)comboBox.getItemAt(0);
      }
      else {
         array[1] = comboBox;
         if (JOptionPane.showConfirmDialog(this, array, "Change user",
               JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
         }
         selectedConnection = (DatabaseConnection)(comboBox.getSelectedItem());
      }
      
      // The old login is dropped before reconnecting, and connect then records the new credentials
      // in Derby on success.
      selectedConnection.disconnectAndForgetUser();
      connect(selectedConnection);
   }
   
   
   /**
    * Allow user to choose an alternate location for Derby database.
    */
   private void moveDerby() {
      JFileChooser dirChooser = new JFileChooser();
      dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      if (dirChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
         return;
      }
      File destDir = dirChooser.getSelectedFile();
      // setDbLocation reports success through its return value; both outcomes are shown to the
      // user.
      if (!derby.setDbLocation(destDir)) {
         JOptionPane.showMessageDialog(this, "Failed to move Derby database to\n\n"+destDir.getPath(), "Error", JOptionPane.ERROR_MESSAGE);
      }
      else {
         JOptionPane.showMessageDialog(this, "Successfully moved Derby database to\n\n"+destDir.getPath(), "Derby moved", JOptionPane.INFORMATION_MESSAGE);
      }
   }
   
   
   private void sendPlaneCoords(String title, double[][] coords) {
      URL url;
      try {
         url = SOAPResultsConverter.saveCoordsAsVOTable(coords, title);
      }
      catch(Exception e) {
         JOptionPane.showMessageDialog(this, "Unable to create "+title+" coordinates", "Error", JOptionPane.ERROR_MESSAGE);
         return;
      }
      try {
         // A null first argument is passed for the recipient and the title serves as both name and
         // ID.
         sampCommunicator.sendTable(null, url, title, title);
      }
      catch(IOException e) {
         JOptionPane.showMessageDialog(this, "Unable to send "+title+" coordinates via SAMP", "Error", JOptionPane.ERROR_MESSAGE);
      }
   }
   
   
   /**
    * Called when SAMP message received requesting that a new table be added to
    * the "Local" database. If this table has not yet been added as a tab to the
    * tabbed pane, create a new tab with this table, otherwise, select this tab.
    * @param msg
    */
   private void tableSelection(Message msg) {

      // Repeated load messages for the same table ID re-select the existing tab instead of opening
      // a duplicate.
      int tabIndex = findTabWithThisTableID(sampCommunicator.getTableID(msg));
      if (tabIndex < 0) {
         addQueryPanelTab(msg);
      }
      else {
         // Select the existing tab
         tabbedPane.setSelectedIndex(tabIndex);
      }
   }
   

   
   /**
    * Select the rows in the "Local" database corresponding to the rowID's 
    * provided. Create new table to receive these rows if necessary.
    * @param msg
    */
   private void rowSelection(Message msg) {
      
      int tabIndex = findTabWithThisTableID(sampCommunicator.getTableID(msg));
      if (tabIndex < 0) {
         tabIndex = addQueryPanelTab(msg);
      }
      // -1 means the URL in the message was bad; the user has already been told.
      if (tabIndex < 0) {
         return;
      }
      // The cast holds because findTabWithThisTableID only returns QueryPanel indices, and the
      // new-tab path returns a QueryPanel index too.
      QueryPanel queryPanel = (QueryPanel) tabbedPane.getComponentAt(tabIndex);
      queryPanel.selectTheseRows(sampCommunicator.getRowSelectionList(msg));
      
      tabbedPane.setSelectedIndex(tabIndex);
   }
   

   /**
    * The "Local" database will react if rows in TOPCAT are selected, and if new
    * tables are loaded.
    */
   private MessageHandler[] createMessageHandlers() {
      
      return new MessageHandler[] {
            new AbstractMessageHandler(SAMPCommunicator.SAMP_MSG_SELECT_ROWLIST) {
               // Null is returned as the empty response to the SAMP call.
               public Map<?, ?> processCall(HubConnection conn, String senderId, Message msg) throws Exception {
                  SwingUtilities.invokeAndWait(() -> rowSelection(msg));
                  return null;
               } },
            new AbstractMessageHandler(SAMPCommunicator.SAMP_MSG_LOAD_VOTABLE) {
               public Map<?, ?> processCall(HubConnection conn, String senderId, Message msg) throws Exception {
                  SwingUtilities.invokeAndWait(() -> tableSelection(msg));
                  return null;
               } } };
   }
   
   
   /** 
    * Shows a popup menu for re-running a historic query when the query
    * column of a history table is right-clicked.
    */
   public class TablePopupListener extends MouseAdapter {

      /**
       * The popup only opens over the history table's QUERY column, and that table must also have
       * CONN and DATABASE columns.
       */
      private final Object DERBY_COL_HISTORY_QUERY = "QUERY";
      private JTable table;
      
      public TablePopupListener() { }
      public void setTable(JTable table) { this.table = table; }
      
      /**
       * The popup is checked on both press and release because which one is the trigger depends on
       * the platform.
       */
      public void mousePressed(MouseEvent e) {
          showPopup(e);
      }
      
      public void mouseReleased(MouseEvent e) {
          showPopup(e);
      }
      
      private void showPopup(MouseEvent e) {
          if( e.isPopupTrigger() ) {
              Point point = new Point(e.getX(), e.getY());
              // table must be set through setTable before any mouse event arrives. A click outside
              // the rows gives -1.
              int row = table.rowAtPoint( point );
              int col = table.columnAtPoint( point );

              JPopupMenu popupMenu = null;
              
              // Only offer popup menu from HistoryPanel table 
              if (table.getColumnName(col).equals(DERBY_COL_HISTORY_QUERY)) {
                 
                 // Determine name of connection 
                 int connectionCol = table.getColumnModel().getColumnIndex("CONN");
                 String connectionName = (String)(table.getValueAt(row, connectionCol));
                 // Rows without a connection name or a database get no popup.
                 if (connectionName == null) {
                    return;
                 }
                 
                 // Determine name of database
                 int databaseCol = table.getColumnModel().getColumnIndex("DATABASE");
                 String database = (String)(table.getValueAt(row, databaseCol));
                 if (database == null) {
                    return;
                 }
                 
                 // Return the query
                 String query = (String)(table.getValueAt( row, col ));
                 
                 // Determine connection, create popup menu with this query
                 DatabaseConnection connection = getConnectionWithThisName(connectionName);
                 popupMenu = createRunHistoricQueryMenu(connection, query, database);
                 
                 if( popupMenu != null  ) {
                   popupMenu.show(e.getComponent(), (int)point.getX(), (int)point.getY());
                 }
              }
          }
      }
  }

   
   /**
    * Create and return a popup menu offering to re-run the supplied query.
    * @return
    */
   private JPopupMenu createRunHistoricQueryMenu(final DatabaseConnection connection, final String query, final String database) {
      JPopupMenu popupMenu = new JPopupMenu();

      JMenuItem menuItem = null;
      
      if (connection != null && connection.isConnected()) {
         menuItem = new JMenuItem("Re-run this query?");
         // The frame is added as a listener too, but the item has no action command, so
         // actionPerformed on the frame matches no branch.
         menuItem.addActionListener(this);

         final String title = "Historic query";
         menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               addQueryPanelTab(connection, title, query, database);
            }
         });
      }
      else {
         // An item with no listener is shown when the named connection is missing or disconnected,
         // so there is no way to re-run the query.
         menuItem = new JMenuItem("Cannot re-run this query - no connection to this database");
      }
      
      popupMenu.add(menuItem);
      
      return popupMenu;
   }


   private void showAboutDialog() {
      JButton updateButton = new JButton("Check for new version");
      updateButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            checkForNewVersion(true);
         }
      });
      // About is built here instead of selecting the "+" tab. The update button checks with
      // informIfUpToDate set, so the user always gets a result.
      new AboutDialog(this, config, updateButton, connections);
   }
   
   
   /* Implement ChangeListener */
   public void stateChanged(ChangeEvent e) { }

}
