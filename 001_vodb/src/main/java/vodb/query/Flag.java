package vodb.query;

/**
 * One named flag of a flag set: its bit value and what it means.
 */
public class Flag {

    /**
     * The name is what the mask generator lists for this flag.
     */
    private String name;
    /**
     * The flag's bit within the set's mask, held as a long so bits up to 63 fit.
     */
    private long value;
    private String description;

    public Flag(String name, long value, String description) {
        this.name = name;
        this.value = value;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public long getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
