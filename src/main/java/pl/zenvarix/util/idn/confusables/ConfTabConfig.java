/*
 * Source of the confusables mapping; loading it may fail with ConfTabConfigException.
 */
package pl.zenvarix.util.idn.confusables;

import java.util.Map;

public interface ConfTabConfig {

	public Map getMapping() throws ConfTabConfigException;

}
