/*
 * Checked exception for failures while building the confusables table or while computing the
 * confusable variants of a label.
 */
package pl.zenvarix.util.idn.confusables;

public class ConfusablesTableException extends Exception {

    public ConfusablesTableException() {
        super();
    }

    public ConfusablesTableException(Throwable cause) {
        super(cause);
    }

    public ConfusablesTableException(String message) {
        super(message);
    }

    public ConfusablesTableException(String message, Throwable cause) {
        super(message, cause);
    }

}
