package vodb.query;

import java.util.Vector;

/**
 * A named set of flags, e.g. the flags of one column; shown by its name in the mask generator.
 */
public class Flags extends Vector<Flag> {

    private static final long serialVersionUID = 1L;

    private String name;

    public Flags(String name) {
        this.name = name;
    }

    /**
     * Swing lists and combo boxes show an item through toString, so they show the set's name.
     */
    public String toString() {
        return name;
    }
}
