package fit.formats;

import java.io.IOException;

/**
 * Signals that a file is not in the format expected.
 */
public class FileFormatException extends IOException {

    /**
     * Constructor.
     *
     * @param  msg  message
     */
    public FileFormatException( String msg ) {
        // Being an IOException, it can be thrown from any reader method that declares IOException.
        super( msg );
    }

    /**
     * Constructor with cause.
     *
     * @param  msg  message
     * @param  cause  cause
     */
    public FileFormatException( String msg, Throwable cause ) {
        // The cause keeps the underlying error, such as a NumberFormatException.
        super( msg, cause );
    }
}
