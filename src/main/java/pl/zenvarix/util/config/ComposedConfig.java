/*
 * Merges several Config sources into one read-only view, consulted in the order they were added,
 * so an earlier source overrides later ones. Each getter walks the list, logs and skips any source
 * that throws ConfigException (the boolean getters skip any Exception), and stops at the first
 * usable answer; getSubkeys instead gathers from every source. Every write method throws
 * UnsupportedOperationException, and open and close do nothing, so the member configs must be
 * opened and closed by whoever built them.
 */
package pl.zenvarix.util.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class ComposedConfig implements Config {
    /**
     * Member configs in priority order; index 0 is asked first.
     */
    private List configs = new ArrayList();
    
    /**
     * Null is ignored, and returning this allows chaining, as in addConfig(a).addConfig(b), where
     * a then overrides b.
     */
    public ComposedConfig addConfig(Config config) {
        if (config != null) {
            configs.add(config);
        }
        return this;
    }

    /**
     * The call is not forwarded to the member configs.
     */
    public void open(String resourceName) throws ConfigException {
    }

    public void close() throws ConfigException {
    }

    public void setValue(String keyName, String value) throws ConfigException {
        throw new UnsupportedOperationException();
    }

    /**
     * The first source that has any value for the key decides alone. If it holds ["x"] and a later
     * source holds ["y"], hasValue(key, "y") is false, because the later source is never asked.
     */
    public boolean hasValue(String key, String value) throws ConfigException {
        Iterator i = configs.iterator();
        while (i.hasNext()) {
            try{
                Config config = (Config) i.next();
                if (config.getValue(key) == null) {
                    continue;
                }
                return config.hasValue(key, value);
            }
            catch(ConfigException e) {
                Logger.getLogger(getClass()).warn("getValue " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Returns the first non-null value. A source that throws is logged and skipped, so a failing
     * source behaves like one lacking the key, and null means no source had it.
     */
    public String getValue(String keyName) throws ConfigException {
        Iterator i = configs.iterator();
        while (i.hasNext()) {
            try{
                Config config = (Config) i.next();
                String value = config.getValue(keyName);
                if (value == null) {
                    continue;
                }
                return value;
            }
            catch(ConfigException e) {
                Logger.getLogger(getClass()).warn("getValue " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Results from all sources are appended without removing duplicates, so a subkey present in
     * two sources appears twice; a source returning null adds nothing.
     */
    public List getSubkeys(String keyName) throws ConfigException  {
        List ret = new ArrayList();
        Iterator i = configs.iterator();
        while (i.hasNext()) {
            try {
                Config config = (Config) i.next();
                List subkeys = config.getSubkeys(keyName);
                if (subkeys != null) {
                    ret.addAll(subkeys);
                }
            }
            catch(ConfigException e) {
                Logger.getLogger(getClass()).warn("getSubkeys " + e.getMessage());
            }
        }
        return ret;
    }

    public void setValue(String keyName, List valueList) throws ConfigException {
        throw new UnsupportedOperationException();
    }

    public void setValue(String keyName, List valueList, String valuesType) throws ConfigException {
        throw new UnsupportedOperationException();
    }

    /**
     * The same caller collection is handed to every source, and an empty or null result moves on
     * to the next one. If no source fills it, the original collection is returned, so
     * getValueAsList and getValueAsSet get an empty collection rather than null.
     */
    public Collection getValueAsCollection(String keyName, Collection collection) throws ConfigException  {
        Iterator i = configs.iterator();
        while (i.hasNext()) {
            try{
                Config config = (Config) i.next();
                Collection value = config.getValueAsCollection(keyName, collection);
                if ((value == null) || value.isEmpty()) {
                    continue;
                }
                return value;
            }
            catch(ConfigException e) {
                Logger.getLogger(getClass()).warn("getValueAsCollection " + e.getMessage());
            }
        }
        return collection;
    }

    public List getValueAsList(String keyName) throws ConfigException {
        return (List)getValueAsCollection(keyName, new ArrayList());
    }

    public Set getValueAsSet(String keyName) throws ConfigException {
        return (Set)getValueAsCollection(keyName, new HashSet());
    }

    public void setValue(String keyName, int value) throws ConfigException {
        throw new UnsupportedOperationException();
    }

    /**
     * Each source's own getValueAsInt is tried in turn. For sources built on AbstractConfig, a
     * missing key reaches Integer.parseInt as null and throws NumberFormatException, which is
     * caught here. A missing or unparseable value in one source therefore falls through to the
     * next, and ConfigException is thrown only when all fail.
     */
    public int getValueAsInt(String keyName) throws ConfigException {
        Iterator i = configs.iterator();
        while (i.hasNext()) {
            try{
                Config config = (Config) i.next();
                return config.getValueAsInt(keyName);
            }
            catch(NumberFormatException e) {
                Logger.getLogger(getClass()).warn("getValueAsInt " + e.getMessage());
            }
            catch(ConfigException e) {
                Logger.getLogger(getClass()).warn("getValueAsInt " + e.getMessage());
            }
        }
        throw new ConfigException("Value not found for key " + keyName);
    }

    /**
     * Uses the same fall-through as getValueAsInt but parses a long, so a value such as
     * "9999999999", beyond int range, succeeds here.
     */
    public long getValueAsLong(String keyName) throws ConfigException {
        Iterator i = configs.iterator();
        while (i.hasNext()) {
            try{
                Config config = (Config) i.next();
                return config.getValueAsLong(keyName);
            }
            catch(NumberFormatException e) {
                Logger.getLogger(getClass()).warn("getValueAsLong " + e.getMessage());
            }
            catch(ConfigException e) {
                Logger.getLogger(getClass()).warn("getValueAsLong " + e.getMessage());
            }
        }
        throw new ConfigException("Value not found for key " + keyName);
    }

    public void setValue(String keyName, boolean value) throws ConfigException {
        throw new UnsupportedOperationException();
    }

    /**
     * Catching Exception means any failure in a source, including runtime ones, moves on to the
     * next source; ConfigException is thrown only if none answers.
     */
    public boolean getValueAsBoolean(String keyName) throws ConfigException {
        Iterator i = configs.iterator();
        while (i.hasNext()) {
            try{
                Config config = (Config) i.next();
                return config.getValueAsBoolean(keyName);
            }
            catch(Exception e) {
                Logger.getLogger(getClass()).warn("getValueAsBoolean " + e.getMessage());
            }
        }
        throw new ConfigException("Value not found for key " + keyName);
    }

    public void addValueToList(String keyName, String value) throws ConfigException {
        throw new UnsupportedOperationException();
    }

    public void addValueToList(String keyName, List valueList) throws ConfigException {
        throw new UnsupportedOperationException();
    }

    public void addValueToList(String keyName, int value) throws ConfigException {
        throw new UnsupportedOperationException();
    }

    public void addValueToList(String keyName, boolean value) throws ConfigException {
        throw new UnsupportedOperationException();
    }

    public void delValueFromList(String keyName, String value) throws ConfigException {
        throw new UnsupportedOperationException();
    }

    public void delValueFromList(String keyName, List valueList) throws ConfigException {
        throw new UnsupportedOperationException();
    }

    public void delValueFromList(String keyName, int value) throws ConfigException {
        throw new UnsupportedOperationException();
    }

    public void delValueFromList(String keyName, boolean value) throws ConfigException {
        throw new UnsupportedOperationException();
    }

    public void delKey(String keyName) throws ConfigException {
        throw new UnsupportedOperationException();
    }

    /**
     * Uses the same search as getValue(String) but returns defaultValue instead of null when no
     * source has the key.
     */
    public String getValue(String keyName, String defaultValue) throws ConfigException {
        Iterator i = configs.iterator();
        while (i.hasNext()) {
            try{
                Config config = (Config) i.next();
                String value = config.getValue(keyName);
                if (value == null) {
                    continue;
                }
                return value;
            }
            catch(ConfigException e) {
                Logger.getLogger(getClass()).warn("getValue " + e.getMessage());
            }
        }
        return defaultValue;
    }

    public List getValueAsList(String keyName, List defaultValue) throws ConfigException {
        return getValueAsList(keyName);
    }

    public Set getValueAsSet(String keyName, Set defaultValue) throws ConfigException {
        return getValueAsSet(keyName);
    }

    /**
     * Returns defaultValue only after every source has failed to supply or parse the key, and
     * never throws ConfigException itself.
     */
    public int getValueAsInt(String keyName, int defaultValue) throws ConfigException {
        Iterator i = configs.iterator();
        while (i.hasNext()) {
            try{
                Config config = (Config) i.next();
                return config.getValueAsInt(keyName);
            }
            catch(NumberFormatException e) {
                Logger.getLogger(getClass()).warn("getValueAsInt " + e.getMessage());
            }
            catch(ConfigException e) {
                Logger.getLogger(getClass()).warn("getValueAsInt " + e.getMessage());
            }
        }
        return defaultValue;
    }

    /**
     * As in the int form, each source failure is logged and the next source tried before falling
     * back to defaultValue.
     */
    public long getValueAsLong(String keyName, long defaultValue) throws ConfigException {
        Iterator i = configs.iterator();
        while (i.hasNext()) {
            try{
                Config config = (Config) i.next();
                return config.getValueAsLong(keyName);
            }
            catch(NumberFormatException e) {
                Logger.getLogger(getClass()).warn("getValueAsLong " + e.getMessage());
            }
            catch(ConfigException e) {
                Logger.getLogger(getClass()).warn("getValueAsLong " + e.getMessage());
            }
        }
        return defaultValue;
    }

    /**
     * Because every Exception is swallowed per source, a malformed boolean in every source yields
     * defaultValue rather than an error.
     */
    public boolean getValueAsBoolean(String keyName, boolean defaultValue) throws ConfigException {
        Iterator i = configs.iterator();
        while (i.hasNext()) {
            try{
                Config config = (Config) i.next();
                return config.getValueAsBoolean(keyName);
            }
            catch(Exception e) {
                Logger.getLogger(getClass()).warn("getValueAsBoolean " + e.getMessage());
            }
        }
        return defaultValue;
    }

}
