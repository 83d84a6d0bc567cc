package pl.zenvarix.util;

/**
 * Base checked exception that keeps the exception which caused it.
 */
public class CausedException extends Exception {
    /**
     * Adds no state; the cause is held by Exception and read with getCause.
     */
    public CausedException() {
        super();
    }

    public CausedException(String msg) {
        super(msg);
    }

    public CausedException(Throwable ex) {
        super(ex);
    }

    public CausedException(String msg, Throwable ex) {
        super(msg, ex);
    }
}
