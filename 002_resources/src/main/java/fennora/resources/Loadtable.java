package fennora.resources;

import java.io.File;
import java.io.IOException;

import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.StarTableFactory;

/**
 * Reads a table file with STIL. The factory is asked for random access, because the callers read
 * cells by row index with getCell.
 */
public class Loadtable {

    /**
     * @param file   the table file
     * @param format the STIL input format name, e.g. "fits", "votable", "ascii" or "csv"
     * @return a random-access table
     */
    public StarTable star(File file, String format) throws IOException {
        // Passing true makes the factory return random-access tables, so getCell by row index
        // works on every table loaded here.
        return new StarTableFactory(true).makeStarTable(file.getPath(), format);
    }
}
