package fit.formats;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Gives the lines of a text stream one at a time, blank lines included.
 */
public class LineSequence {

    private final BufferedReader reader_;

    /**
     * Constructor.
     *
     * @param  in  input stream
     */
    public LineSequence( InputStream in ) {
        // ISO-8859-1 maps every byte to one character, so no input byte fails to decode.
        reader_ = new BufferedReader(
                      new InputStreamReader( in, StandardCharsets.ISO_8859_1 ) );
    }

    /**
     * Returns the next line, without its line ending.
     *
     * @return  next line, or null at the end of the stream
     */
    public String nextLine() throws IOException {
        // A line may end in \n, \r or \r\n; the ending is removed in each case.
        return reader_.readLine();
    }
}
