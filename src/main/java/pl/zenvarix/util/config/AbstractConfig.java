/*
 * Implements the typed and defaulted parts of Config on top of a subclass's string methods:
 * getValue, setValue(String, String), getValueAsCollection, and the String forms of addValueToList
 * and delValueFromList. Ints and booleans are written as their text form and parsed back on read,
 * so every value here travels as a string. Each defaulted getter calls the plain getter and
 * returns the default only when that gives null.
 */
package pl.zenvarix.util.config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.zenvarix.util.Converters;

public abstract class AbstractConfig implements Config {

    /**
     * The int is stored as decimal text, so 42 becomes "42" and -7 becomes "-7", which
     * getValueAsInt reads back.
     */
    public void setValue(String keyName, int value)  throws ConfigException {
        setValue(keyName, Integer.toString(value));
    }

    /**
     * A missing key gives null here, and Integer.parseInt(null) throws NumberFormatException, so
     * use the defaulted overload when the key may be absent.
     */
    public int getValueAsInt(String keyName) throws ConfigException, NumberFormatException {
        return Integer.parseInt(getValue(keyName));
    }

    public long getValueAsLong(String keyName) throws ConfigException, NumberFormatException {
        return Long.parseLong(getValue(keyName));
    }

    public void setValue(String keyName, boolean value) throws ConfigException {
        setValue(keyName, (value ? Boolean.TRUE : Boolean.FALSE).toString());
    }

    /**
     * An IllegalArgumentException from the conversion is rethrown as ConfigException, so callers
     * handle one declared type.
     */
    public boolean getValueAsBoolean(String keyName) throws ConfigException {
        try {
            return Converters.toBoolean(getValue(keyName));
        } catch (IllegalArgumentException e) {
            throw new ConfigException(e);
        }
    }

    /**
     * A new ArrayList is passed on each call, so the result keeps duplicates in the order the
     * implementation adds them. The Set form below gets a new HashSet, which drops duplicates.
     */
    public List getValueAsList(String keyName) throws ConfigException {
        return (List)getValueAsCollection(keyName, new ArrayList());
    }

    public Set getValueAsSet(String keyName) throws ConfigException {
        return (Set)getValueAsCollection(keyName, new HashSet());
    }

    public void addValueToList(String keyName, int value)  throws ConfigException {
        addValueToList(keyName, Integer.toString(value));
    }

    public void addValueToList(String keyName, boolean value)  throws ConfigException {
        addValueToList(keyName, (value ? Boolean.TRUE : Boolean.FALSE).toString());
    }

    public void delValueFromList(String keyName, int value)  throws ConfigException {
        delValueFromList(keyName, Integer.toString(value));
    }

    public void delValueFromList(String keyName, boolean value)  throws ConfigException {
        delValueFromList(keyName, (value ? Boolean.TRUE : Boolean.FALSE).toString());
    }

    /**
     * Lists given without a type are stored with the string values type.
     */
    public void setValue(String keyName, List valueList)  throws ConfigException {
        setValue(keyName, valueList, ConfigEntry.PARAMETER_VALUE_TYPE_STRING);
    }

    public void setValue(String keyName, List valueList, String valuesType)  throws ConfigException  {
    }

    public String getValue(String keyName, String defaultValue) throws ConfigException {
        String ret = getValue(keyName);
        if (ret == null) {
            return defaultValue;
        }
        return ret;
    }

    public List getValueAsList(String keyName, List defaultValue) throws ConfigException {
        List ret = getValueAsList(keyName);
        if (ret == null) {
            return defaultValue;
        }
        return ret;
    }

    public Set getValueAsSet(String keyName, Set defaultValue) throws ConfigException {
        Set ret = getValueAsSet(keyName);
        if (ret == null) {
            return defaultValue;
        }
        return ret;
    }

    /**
     * Only an absent key yields the default; a present value such as "abc" still throws
     * NumberFormatException.
     */
    public int getValueAsInt(String keyName, int defaultValue) throws ConfigException, NumberFormatException {
        String ret = getValue(keyName);
        if (ret == null) {
            return defaultValue;
        }
        return Integer.parseInt(ret);
    }

    public long getValueAsLong(String keyName, long defaultValue) throws ConfigException, NumberFormatException {
        String ret = getValue(keyName);
        if (ret == null) {
            return defaultValue;
        }
        return Long.parseLong(ret);
    }

    public boolean getValueAsBoolean(String keyName, boolean defaultValue) throws ConfigException {
        String ret = getValue(keyName);
        if (ret == null) {
            return defaultValue;
        }
        return Converters.toBoolean(getValue(keyName));
    }

}
