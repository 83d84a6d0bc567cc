/*
 * Declares the contract for a key-value configuration store in which each key holds one or more
 * string values. These can be read as a single string, a collection, or a parsed int, long or
 * boolean, with defaulted variants for absent keys. Implementations are opened from a named
 * resource, may be changed through set, add and delete methods, and must be Serializable.
 * AbstractConfig derives the typed methods from the string ones, and ComposedConfig layers several
 * implementations.
 */
package pl.zenvarix.util.config;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface Config extends Serializable {
    public void open(String resourceName) throws ConfigException;
    public void close() throws ConfigException;
    public void setValue(String keyName, String value) throws ConfigException;
    public boolean hasValue(String key, String value) throws ConfigException;
    public String getValue(String keyName) throws ConfigException;

    public String getValue(String keyName, String defaultValue) throws ConfigException;

    /**
     * Returns the keys below a given key; SimpleConfig treats "/" as the level separator and
     * returns the rest of each matching key.
     */
    public List getSubkeys(String keyName) throws ConfigException;
    
    public void setValue(String keyName, List valueList) throws ConfigException;
    public void setValue(String keyName, List valueList, String valuesType) throws ConfigException;
    /**
     * The caller supplies the collection to fill, which lets it choose a List or a Set.
     */
    public Collection getValueAsCollection(String keyName, Collection collection) throws ConfigException;
    public List getValueAsList(String keyName)  throws ConfigException;
    public List getValueAsList(String keyName, List defaultValue)  throws ConfigException;
    public Set getValueAsSet(String keyName)  throws ConfigException;
    public Set getValueAsSet(String keyName, Set defaultValue)  throws ConfigException;

    public void setValue(String keyName, int value) throws ConfigException; 
    public int getValueAsInt(String keyName) throws ConfigException;
    public int getValueAsInt(String keyName, int defaultValue) throws ConfigException;

    public long getValueAsLong(String keyName) throws ConfigException;
    public long getValueAsLong(String keyName, long defaultValue) throws ConfigException;

    public void setValue(String keyName, boolean value) throws ConfigException;
    public boolean getValueAsBoolean(String keyName) throws ConfigException;
    public boolean getValueAsBoolean(String keyName, boolean defaultValue) throws ConfigException;

    public void addValueToList(String keyName, String value) throws ConfigException;
    public void addValueToList(String keyName, List valueList) throws ConfigException;
    public void addValueToList(String keyName, int value)  throws ConfigException;
    public void addValueToList(String keyName, boolean value)  throws ConfigException;
    public void delValueFromList(String keyName, String value) throws ConfigException;
    public void delValueFromList(String keyName, List valueList) throws ConfigException;
    public void delValueFromList(String keyName, int value)  throws ConfigException;
    public void delValueFromList(String keyName, boolean value)  throws ConfigException;
    public void delKey(String keyName) throws ConfigException;
}
