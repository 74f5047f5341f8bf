package fit.formats;

/**
 * Methods for reading values from lines of text files.
 */
public class FormatUtils {

    /**
     * Only static methods, so no instances.
     */
    private FormatUtils() {
    }

    /**
     * Returns the text of a line after a prefix, trimmed.
     *
     * @param  line  line starting with <code>prefix</code>
     * @param  prefix  prefix
     * @return  rest of line
     */
    public static String readTrail( String line, String prefix ) {
        // Only the length of prefix is used: the line must be at least that long or substring
        // throws, and its start is not compared with prefix.
        return line.substring( prefix.length() ).trim();
    }

    /**
     * Returns the whitespace-separated words of a line after a prefix.
     *
     * @param  line  line starting with <code>prefix</code>
     * @param  prefix  prefix
     * @return  words following the prefix
     */
    public static String[] readHeadings( String line, String prefix ) {
        String trail = readTrail( line, prefix );
        // The empty case is needed because "".split gives one empty word; a line that is only the
        // prefix and spaces gives zero headings.
        return trail.length() == 0 ? new String[ 0 ] : trail.split( "\\s+" );
    }

    /**
     * Reads a fixed number of whitespace-separated numbers from a line.
     *
     * @param  line  line of text
     * @param  iline  line number, for messages
     * @param  ncol  number of values required
     * @return  <code>ncol</code>-element array of values
     * @throws  FileFormatException  if the line does not hold
     *          <code>ncol</code> numbers
     */
    public static double[] readNumbers( String line, int iline, int ncol )
            throws FileFormatException {
        String trail = line.trim();
        // As in readHeadings, a blank line gives zero words rather than one empty word.
        String[] words = trail.length() == 0 ? new String[ 0 ]
                                             : trail.split( "\\s+" );
        // The count is checked before parsing, so the message can say how many values were found,
        // e.g. "Expected 3 values, found 2".
        if ( words.length != ncol ) {
            throw new FileFormatException( "Expected " + ncol
                                         + " values, found " + words.length
                                         + " at line " + iline );
        }
        double[] values = new double[ ncol ];
        try {
            for ( int i = 0; i < ncol; i++ ) {
                // Double.parseDouble also accepts "NaN" and "Infinity", so those pass as numbers.
                values[ i ] = Double.parseDouble( words[ i ] );
            }
        }
        catch ( NumberFormatException e ) {
            throw new FileFormatException( "Bad number at line " + iline, e );
        }
        return values;
    }
}
