/*
 * Collects label/value pairs in two parallel vectors. add appends to both, so index i of getLabel
 * and getValue is one entry, and size counts the entries. The title and both axis labels are fixed
 * when the object is made.
 */
package vodb.query;

import java.util.Vector;

/**
 * Query diagnostics: labelled values, drawn as a pie chart in a query tab.
 */
public class Histogram {

    private String title, xAxisLabel, yAxisLabel;
    private Vector<String> labels = new Vector<String>();
    private Vector<Long> values = new Vector<Long>();

    public Histogram(String title, String xAxisLabel, String yAxisLabel) {
        this.title = title;
        this.xAxisLabel = xAxisLabel;
        this.yAxisLabel = yAxisLabel;
    }

    public void add(String label, long value) {
        labels.add(label);
        values.add(value);
    }

    public int size() {
        return values.size();
    }

    public long getValue(int i) {
        // Unboxes the stored Long; an index outside 0..size()-1 throws.
        return values.get(i);
    }

    public String getLabel(int i) {
        return labels.get(i);
    }

    public String getTitle() {
        return title;
    }

    public String getxAxisLabel() {
        return xAxisLabel;
    }

    public String getyAxisLabel() {
        return yAxisLabel;
    }
}
