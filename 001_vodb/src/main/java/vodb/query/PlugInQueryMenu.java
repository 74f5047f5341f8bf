package vodb.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import vodb.db.DatabaseConnection;
import vodb.io.VODbInputStream;

/**
 * Menu of a connection's plug-in queries, read from its plug-in file (the remote one if it can be
 * opened, else the local one). The file lists the queries as
 * <code>&lt;plugin title="..." database="..."&gt;SQL&lt;/plugin&gt;</code> inside
 * <code>&lt;plugins&gt;</code>; picking one runs it through the listener.
 */
public class PlugInQueryMenu extends JMenu {

    private static final long serialVersionUID = 1L;

    private JFrame parent;
    private PlugInQueryListener listener;
    private DatabaseConnection connection;

    public PlugInQueryMenu(JFrame parent, PlugInQueryListener listener, DatabaseConnection connection) {
        super(connection.getName() + " plug-ins");
        this.parent = parent;
        this.listener = listener;
        this.connection = connection;
    }

    /**
     * (Re)reads the plug-in file and rebuilds the menu items.
     */
    public void populate() {
        // Cleared first so a second call does not duplicate items. If reading fails below, the
        // menu stays empty or partly filled.
        purge();
        VODbInputStream input = new VODbInputStream(connection.getRemotePluginsPath(), connection.getLocalPluginsPath());
        // There is no stream to parse, so the user is told and the menu is left empty.
        if (input.getStream() == null) {
            JOptionPane.showMessageDialog(parent, "Unable to read plug-in queries for " + connection.getName(),
                    "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            XMLStreamReader in = input.getXMLStreamReader();
            while (in.hasNext()) {
                // Only plugin elements make items; the enclosing plugins element and any others
                // are passed over.
                if (in.next() == XMLStreamConstants.START_ELEMENT && in.getLocalName().equals("plugin")) {
                    String title = in.getAttributeValue(null, "title");
                    String database = in.getAttributeValue(null, "database");
                    // The attributes must be read before getElementText, which moves the reader to
                    // the end tag. A missing attribute gives null. The SQL is trimmed, so
                    // indenting in the file does no harm.
                    addPlugIn(title, in.getElementText().trim(), database);
                }
            }
            in.close();
            input.getStream().close();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(parent, "Unable to read plug-in queries for " + connection.getName() + ":\n" + e,
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void addPlugIn(final String title, final String query, final String database) {
        JMenuItem menuItem = new JMenuItem(title);
        menuItem.setToolTipText(query);
        menuItem.addActionListener(new ActionListener() {
            // Uses title, query and database as they were when the menu was built; a click does
            // not read the file again.
            public void actionPerformed(ActionEvent e) {
                listener.runPlugInQuery(connection, title, query, database);
            }
        });
        add(menuItem);
    }

    /**
     * Removes all plug-in queries.
     */
    public void purge() {
        removeAll();
    }
}
