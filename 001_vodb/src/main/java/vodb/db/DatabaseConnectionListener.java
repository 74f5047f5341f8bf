package vodb.db;

/**
 * Notified on every busy/ready change of a connection's button, including before connect
 * completes.
 */
public interface DatabaseConnectionListener {
    /**
     * The connection state of a DatabaseConnection has changed.
     */
    public void connectionChanged();
}
