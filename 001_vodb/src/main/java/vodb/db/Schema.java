package vodb.db;

import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

/**
 * The tables of one database and the columns of each, in the order they were added.
 */
public class Schema {

    private String database;
    /**
     * A LinkedHashMap keeps the tables in the order their first column was added.
     */
    private LinkedHashMap<String, Vector<String>> tables = new LinkedHashMap<String, Vector<String>>();

    public Schema(String database) {
        this.database = database;
    }

    public String getDatabase() {
        return database;
    }

    /**
     * Adds a column to a table, adding the table first if it is new.
     */
    public void addColumn(String table, String column) {
        if (!tables.containsKey(table)) tables.put(table, new Vector<String>());
        // Columns are not checked for duplicates, so a column added twice is listed twice.
        tables.get(table).add(column);
    }

    public Set<String> getTables() {
        // This is a live view of the keys, so later addColumn calls show in it.
        return tables.keySet();
    }

    public Vector<String> getColumns(String table) {
        // For a table that was never added, this returns null.
        return tables.get(table);
    }
}
