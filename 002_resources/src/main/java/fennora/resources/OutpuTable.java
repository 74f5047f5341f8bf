package fennora.resources;

import uk.ac.starlink.table.JoinStarTable;
import uk.ac.starlink.table.StarTable;

/**
 * Joins two tables with the same row count side by side: the columns of left, then those of right.
 */
public class OutpuTable {

    /**
     * Rows are paired by index, so both tables need the same row count.
     */
    public static StarTable out(StarTable left, StarTable right) {
        return new JoinStarTable(new StarTable[] {left, right});
    }
}
