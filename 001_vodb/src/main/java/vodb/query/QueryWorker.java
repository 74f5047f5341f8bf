package vodb.query;

import java.net.URL;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingWorker;

import uk.ac.starlink.table.gui.StarTableModel;

/**
 * Runs one query (or other database job) off the event thread. When it is done the caller reads
 * either the error message or the result: the table, the file holding it and the diagnostics.
 */
public abstract class QueryWorker extends SwingWorker<Object, String> {

    protected String errorMessage = null;
    protected URL dataFileUrl = null;
    protected StarTableModel starTableModel = null;
    protected Histogram histogram = null;
    private JLabel statusLabel;

    public QueryWorker(JLabel statusLabel) {
        this.statusLabel = statusLabel;
    }

    /**
     * Shows a progress message in the status label (from any thread).
     */
    protected void setStatus(String message) {
        // publish may be called from the background thread; SwingWorker then hands the messages to
        // process on the event thread.
        publish(message);
    }

    protected void process(List<String> messages) {
        // Messages can arrive in batches, and only the newest is shown. With a null label they are
        // dropped.
        if (statusLabel != null) statusLabel.setText(messages.get(messages.size() - 1));
    }

    public boolean isError() {
        return errorMessage != null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The VOTable or FITS file holding the result, or null when the job made no table.
     */
    public URL getDataFileUrl() {
        return dataFileUrl;
    }

    public StarTableModel getStarTableModel() {
        return starTableModel;
    }

    public Histogram getHistogram() {
        return histogram;
    }

    /**
     * Stops the job.
     *
     * @return an error text if it could not be stopped, otherwise null.
     */
    public String cancel() {
        // Set before cancel(true) so that isError is true for a cancelled job. This method always
        // returns null.
        errorMessage = "Query cancelled";
        cancel(true);
        return null;
    }
}
