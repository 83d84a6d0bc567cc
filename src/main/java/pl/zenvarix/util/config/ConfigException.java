/*
 * Failure type declared by every Config operation, carrying a message, a cause or both.
 */
package pl.zenvarix.util.config;

import pl.zenvarix.util.CausedException;

public class ConfigException extends CausedException {
    public ConfigException() {
        super();
    }
    public ConfigException(String msg) {
        super(msg);
    }
    public ConfigException(Throwable ex) {
        super(ex);
    }
    public ConfigException(String msg, Throwable ex) {
        super(msg, ex);
    }
}
