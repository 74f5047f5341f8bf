package vodb.query;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingWorker;

/**
 * Shows the time a query has been running in a label until it is cancelled.
 */
public class Timer extends SwingWorker<Object, String> {

    private JLabel label;
    private long start = System.currentTimeMillis();
    private long stop = -1;

    public Timer(JLabel label) {
        this.label = label;
    }

    protected Object doInBackground() throws InterruptedException {
        // Runs until cancelled, updating about every 100 ms to match the tenths that format shows.
        while (!isCancelled()) {
            publish(format(System.currentTimeMillis() - start));
            Thread.sleep(100);
        }
        return null;
    }

    protected void process(List<String> times) {
        // Batches that arrive after cancelling are dropped so they cannot overwrite the final time
        // that done writes.
        if (!isCancelled()) label.setText(times.get(times.size() - 1));
    }

    protected void done() {
        label.setText(getFinalTime());
    }

    /**
     * The time from start until the timer was cancelled (or until now), e.g. "0:03.2".
     */
    public String getFinalTime() {
        // The stop time is fixed by the first call after the worker is done, so later calls give
        // the same value.
        if (stop < 0 && isDone()) stop = System.currentTimeMillis();
        return format((stop < 0 ? System.currentTimeMillis() : stop) - start);
    }

    private static String format(long millis) {
        // Minutes, seconds and tenths, e.g. 125300 ms gives "2:05.3".
        return String.format("%d:%02d.%d", millis / 60000, (millis / 1000) % 60, (millis / 100) % 10);
    }
}
