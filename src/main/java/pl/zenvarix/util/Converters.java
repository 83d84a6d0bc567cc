package pl.zenvarix.util;

/**
 * Conversions of stored strings to typed values.
 */
public class Converters {

    /**
     * "true" or "false" in any case; anything else, null included, throws
     * IllegalArgumentException.
     */
    public static boolean toBoolean(String value) throws IllegalArgumentException {
        // equalsIgnoreCase returns false for null, so null falls through to the exception.
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        throw new IllegalArgumentException("Not a boolean value: " + value);
    }
}
