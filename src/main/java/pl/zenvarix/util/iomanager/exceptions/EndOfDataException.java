/*
 * Checked exception signalling that no more data is available; each constructor only forwards its
 * message and cause to Exception.
 */
package pl.zenvarix.util.iomanager.exceptions;

public class EndOfDataException extends Exception {
    public EndOfDataException() {
        super();
    }

    public EndOfDataException(String msg) {
        super(msg);
    }

    public EndOfDataException(Throwable ex) {
        super(ex);
    }
    
    public EndOfDataException(String msg, Throwable ex) {
        super(msg, ex);
    }
}
