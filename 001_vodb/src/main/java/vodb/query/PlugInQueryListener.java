package vodb.query;

import vodb.db.DatabaseConnection;

/**
 * Told when the user picks a plug-in query from a connection's plug-in menu.
 */
public interface PlugInQueryListener {

    /**
     * Run the plug-in query, e.g. in a new query tab.
     */
    public void runPlugInQuery(DatabaseConnection connection, String title, String query, String database);
}
