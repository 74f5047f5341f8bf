package vodb.db;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import vodb.query.Flags;
import vodb.query.PlugInQueryListener;
import vodb.query.PlugInQueryMenu;
import vodb.query.QueryWorker;
import vodb.settings.FileUtils;

/**
 * Base for all connection types: owns the toggle button, stored credentials and the optional
 * plugin menu. Subclasses must call init() after their settings are loaded.
 */
public abstract class DatabaseConnection implements ActionListener {

    protected JFrame parentComponent;
    protected DatabaseConnectionListener databaseConnectionListener;
    private PlugInQueryListener plugInQueryListener;
    protected String username;
    protected String password;
    protected Vector<String> databases;
    protected Vector<Flags> flags;
    protected Schema schema;
    protected PlugInQueryMenu plugInQueryMenu;
    protected JButton button;

    public DatabaseConnection(JFrame parentComponent,
                              DatabaseConnectionListener databaseConnectionListener,
                              PlugInQueryListener plugInQueryListener) {
        this.parentComponent = parentComponent;
        this.databaseConnectionListener = databaseConnectionListener;
        this.plugInQueryListener = plugInQueryListener;
        this.flags = null;
        this.schema = null;
        this.username = null;
        this.password = null;
        this.button = null;
    }

    /**
     * To be called from each constructor in subclasses.
     *
     * Preps the button and, if applicable, the <code>plugInQueryMenu</code>.
     */
    protected void init() {
        button = new JButton();
        // getDescription is abstract, so subclass settings must already be read before init runs.
        button.setToolTipText(getDescription() + " (click to connect/disconnect)");
        button.addActionListener(this);

        //show correct disconnect icon and put it up and running
        connectionChanged(false);

        button.setBorderPainted(false);

        //Does this connection have plugins?
        if (getLocalPluginsPath() != null || getRemotePluginsPath() != null) {
            //create popup
            plugInQueryMenu = new PlugInQueryMenu(parentComponent,  //only for modal dialogs
                    plugInQueryListener,
                    this);
        } else plugInQueryMenu = null;
    }

        /**
     * This is a convenience method for unmarshalling settings from
     * preset xml files into java objects using JAXB.
     *
     * @param thePackage e.g. "jaxb.examples.xmldata"
     * @param settingsPath the path to the xml file
     * @return the generated java object in which the data will be placed.
     */
    protected Object unmarshallSettings(String thePackage, String settingsPath) {
        // Resolved against the classpath; a missing resource gives a null URL and unmarshalling
        // then fails with the same error dialog.
        URL url = this.getClass().getResource(settingsPath);
        Object object = null;
        try {
            JAXBContext jc = JAXBContext.newInstance(thePackage);
            Unmarshaller u = jc.createUnmarshaller();
            System.out.println("* Reading database settings at " + url);
            object = u.unmarshal(url);
        }
        catch (JAXBException | IllegalArgumentException e) {
            JOptionPane.showMessageDialog(parentComponent, "Unable to read database connections settings from:\n\n" + settingsPath,
                    "Error", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Deletes the file with the stored user name and password.
     */
    private void removeCredentialsFile() {
        new File(getCredentialsFilePath()).delete();
    }

    /**
     * Get the name of the database connection.
     * @return
     */
    public abstract String getName();

    public abstract String getDescription();

    /**
     * Returns the path to the username/password file on disk,
     * in case implementations have to subclass this method.
     */
    protected String getCredentialsFilePath() {
        // One hidden file per connection name in the working directory, so two connections with
        // the same name share credentials.
        return FileUtils.getWorkingDirPath() + "/." + getName() + "_login";
    }

    /**
     * Disconnects from the database and removes userdata.
     */
    public void disconnectAndForgetUser()  {
        //removes userdata also from HD so we start over the next time we connect
        removeCredentialsFile();
        //make actual disconnection
        disconnect();
    }

    /**
     * See if a service that might have flags returns them or not.
     * @return
     */
    public boolean hasFlags() {
        // Null means the service never supplied flags; an empty vector still counts as having
        // flags.
        if (flags == null) return false;
        return true;
    }

    /**
     * See if a service that might have a schema returns them or not.
     * @return
     */
    public boolean hasSchema() {
        if (schema == null) return false;
        return true;
    }

    /**
     * Does this connection have plugins?
     *
     * @return
     */
    public boolean hasPlugins() {
        if (plugInQueryMenu == null) return false;
        return true;
    }

    /**
     * The filepath to the XML file with the default pluins to be loaded
     * when connecting.
     *
     * @return
     */
    public abstract String getRemotePluginsPath();

    public abstract String getLocalPluginsPath();

    /**
     * Write the username to disk; the password is not stored, so the dialog asks for it.
     *
     * @return Return false on I/O error.
     */
    protected boolean writeUsernamePasswordFile(String username, String password) {
        try {
            // Overwrites any existing file; username on line one, as getUserCredentialsFromFile
            // expects.
            FileOutputStream fileOutputStream = new FileOutputStream(getCredentialsFilePath());
            PrintStream out = new PrintStream(fileOutputStream);
            out.println(username);
            fileOutputStream.close();
            return true;
        } catch (IOException e) {
            JOptionPane.showMessageDialog(parentComponent, "Unable to save username/password info to  '" + getCredentialsFilePath() + "'", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Pops up modal dialog for username & password input.
     *
     * @return false if user cancelled.
     * username & password are set to the returned values.
     */
    private boolean getUserCredentialsFromDialog() {
        JLabel usernameLabel = new JLabel("Username:");
        JTextField usernameTextField = new JTextField(username, 15);
        JLabel passwordLabel = new JLabel("Password:");
        JPasswordField passwordField = new JPasswordField();

        // The icon resource must exist; a null resource here throws before the dialog appears.
        Object[] array = {new ImageIcon(getClass().getResource(getIconPath())), usernameLabel, usernameTextField,
                passwordLabel, passwordField};

        //pop up username and password dialog
        int res = JOptionPane.showConfirmDialog(parentComponent, array, "Login to " + getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

        //user cancelled
        if (res != JOptionPane.OK_OPTION) {
            return false;
        }

        //user pressed OK, save username/password to class vars
        username = usernameTextField.getText();
        password = new String(passwordField.getPassword());
        return true;
    }

    /**
     * Fills username & password from user's directory.
     *
     * @return Return false if I/O error or no password is stored.
     * username & password are set to the returned values.
     */
    private boolean getUserCredentialsFromFile() {
        // A missing file is reported as false without a dialog, so connect falls through to asking
        // the user.
        if (!new File(getCredentialsFilePath()).exists()) {
            return false;
        }

        username = null;
        password = null;

        try {
            FileInputStream fileInputStream = new FileInputStream(getCredentialsFilePath());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            // A file without a password line, as writeUsernamePasswordFile leaves it, keeps the
            // username for the dialog and returns false.
            username = bufferedReader.readLine();
            password = bufferedReader.readLine();
            fileInputStream.close();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(parentComponent, "Unable to read username/password info from  '" + getCredentialsFilePath() + "'", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return password != null;
    }

    public String getUsername() {
        return username;
    }


    /**
     * Asks for user credentials if needed (stored ones first, then a dialog),
     * connects, makes the username persist on user's computer,
     * sets the flags and loads plugins.
     *
     * @return true if the connection was made.
     */
    public boolean connect() {

        //first make sure we clear to start:
        username = null;
        password = null;
        boolean success = false;

        // Stored credentials are tried before the dialog; if neither yields credentials the
        // connection is abandoned with the button state unchanged.
        if (needCredentials() &&
                !getUserCredentialsFromFile() &&   //see if we can find stored info on disk
                !getUserCredentialsFromDialog()) { //ask user for new credentials/user cancelled
            return false;
        }

        //disable button
        connectionChanged(true);

        //already connected, probably changing username/password
        if (isConnected()) {
            // Reconnecting over a live connection drops it first so makeConnection always starts
            // disconnected.
            makeDisconnection();
        }

        /**
         * make actual connection
         */
        if (makeConnection()) {

            //it worked, so store the username
            writeUsernamePasswordFile(username, password);
            //Some services have flags that queries might need, get them now.
            setFlags();
            //Open plugins that we know we have to open.
            if (hasPlugins()) loadPlugins();
            //woohoo the connection worked, success!
            System.out.println("* Successfully connected to: " + getName());
            success = true;
        } else {

            //assume bad credentials if service needs credentials, and forget the stored ones
            //so the next connect asks for them
            String msg = "Unable to connect to " + getName();
            if (needCredentials()) {
                msg += " as user \'" + username + "\'";
                removeCredentialsFile();
            }
            JOptionPane.showMessageDialog(parentComponent, msg, "Error", JOptionPane.ERROR_MESSAGE);
            success = false;
        }
        // Must run on every path after the busy call, or the button stays disabled.
        connectionChanged(false);
        return success;
    }

    /**
     * Propagate the plugin xml files to the Plugins.
     * Does nothing if this connection has no plugin menu.
     */
    public void loadPlugins() {
        // Null when neither plugin path is configured.
        if (plugInQueryMenu == null) return;
        System.out.println("* loading plugins");
        plugInQueryMenu.populate();
    }

    /**
     * Get all the databases that this connection has access to.
     * @return
     */
    public Vector<String> getDatabases() {
        return databases;
    }

    /**
     * Returns the name of the database connection. Required for using instances of
     * this in a JComboBox.
     * @return
     */
    public String toString() {
        return getName();
    }

    /**
     * Returns all the flags on this connection
     * @return
     */
    public Vector<Flags> getFlags() {
        return flags;
    }

    public PlugInQueryMenu getPluginQueryMenu() {
        return plugInQueryMenu;
    }

    /**
     * Does this connection have a concept of a username and password?
     *
     * @return
     */
    public abstract boolean needCredentials();

    /**
     * Actually connect to the database.
     *
     * @return <code>true</code> If we managed to get a connection,
     *         <code>false</code> otherwise.
     */
    protected abstract boolean makeConnection();

    /**
     * Disconnects from a database
     */
    public void disconnect() {
        //shows disabled button
        connectionChanged(true);
        // Only calls makeDisconnection when connected; the busy/ready toggle happens either way.
        if (isConnected()) {
            makeDisconnection();
            if (!isConnected())
                System.out.println("* Closed connection: " + getName());
            else System.out.println("* Couldn't close connection: " + getName());
        }
        //set enabled true
        connectionChanged(false);
    }

    /**
     * Sets the correct icon on <code>button</code> and maybe disable/enable it
     * based on the value of <code>isBusy</code>
     * @param isBusy
     */
    private void connectionChanged(boolean isBusy) {
        String text = getName();
        Icon icon;

        boolean enabled;
        // Busy always shows the offline icon and disables the button, whether connecting or
        // disconnecting.
        if (isBusy) {
            enabled = false;
            text += ": connecting";
            System.out.println("BUSYSYSYS");
            icon = new ImageIcon(getClass().getResource("/vodb/images/24_network_offline.png"));
        } else {
            //it's ready for business again
            if (isConnected()) {
                enabled = true;
                icon = new ImageIcon(getClass().getResource("/vodb/images/24_network_online.png"));
                System.out.println("* " + getName() + " connected");
                // Plugins are reloaded every time the connection reports ready, not just once.
                loadPlugins();   //load them only if the service is current avaliable
            }
            else {
                enabled = true;
                icon = new ImageIcon(getClass().getResource("/vodb/images/24_network_offline.png"));
                // Clearing the menu on disconnect keeps plugins from a previous session out of the
                // next one.
                if (plugInQueryMenu != null) plugInQueryMenu.purge();
            }
        }
        setEnabled(enabled);
        button.setText(text);
        button.setIcon(icon);
        button.repaint();
        parentComponent.validate();
        // Listeners are notified on both the busy and ready transitions.
        databaseConnectionListener.connectionChanged();
    }

    /**
     * Disconnects from a database
     */
    protected abstract void makeDisconnection();

    /**
     * Returns true if we are currently connected
     * @return
     */
    public abstract boolean isConnected();

    /**
     * Method for submitting queries to a databasing interface
     *
     * @param query
     * @param dbName
     * @param queue
     * @param statusLabel
     * @return
     */
    public abstract QueryWorker submitQuery(String query, String dbName, String queue, JLabel statusLabel);

    /**
     * Gets the value of each flag from the database connection, and populates
     * <code>flags</code> appropriately.
     * flags vary between the different connections, so the sublcasses handle this.
     */
    protected abstract void setFlags();

    /**
     * Get the schema for a particular service
     * @param database passed on to <code>loadSchema</code>.
     * @return
     */
    public Schema getSchema(String database) throws Exception {
        // Reloads on every call; the returned schema is whatever loadSchema left in the field.
        loadSchema(database);
        return schema;
    }

    /**
     * Load the schema and at the end of it make
     * it available with <code>getSchema()</code>.
     *
     */
    protected abstract void loadSchema(String database) throws Exception;

    public abstract String getIconPath();

    /**
     * Action listener for <code>button</code>. Connects
     * or disconnects according to current status.
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        //connected, disconnect
        if (isConnected()) {
            disconnect();
        }
        //not connected, try to connect
        else {
            connect();
        }
    }

    /**
     * Enables/disables button.
     *
     * @param enabled
     */
    private void setEnabled(boolean enabled) {
        //set it:
        if (enabled) {
            button.setEnabled(true);
        }
        else {
            //wait until the button reports itself as disabled
            button.setEnabled(false);
            // Spins until the button reports disabled; setEnabled(false) on JButton updates the
            // state directly, so this normally exits at once.
            while (button.isEnabled()) {;}
        }
    }

    /**
     * Returns the connection button for use in GUIs.
     * @return
     */
    public Component getButton() {
        return button;
    }

    public String getPassword() {
        return password;
    }

    public abstract String getURL();
}
