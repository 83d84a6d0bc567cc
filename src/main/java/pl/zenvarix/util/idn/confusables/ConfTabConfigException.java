/*
 * Checked exception for when a confusables mapping cannot be loaded, optionally wrapping the
 * lower-level cause such as an IOException.
 */
package pl.zenvarix.util.idn.confusables;

public class ConfTabConfigException extends Exception {

    public ConfTabConfigException() {
        super();
    }

    public ConfTabConfigException(Throwable cause) {
        super(cause);
    }

    public ConfTabConfigException(String message) {
        super(message);
    }

    public ConfTabConfigException(String message, Throwable cause) {
        super(message, cause);
    }

}
