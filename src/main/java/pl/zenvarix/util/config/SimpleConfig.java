/*
 * Keeps configuration in memory as a map from each key to an SCEntry holding that key's string
 * values in insertion order. A scalar read returns the first value, and list reads copy all values
 * into the caller's collection. setValue replaces a key's values, and addValueToList appends to
 * them. Keys form a hierarchy only through getSubkeys, which splits them on "/"; open and close do
 * nothing.
 */
package pl.zenvarix.util.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SimpleConfig extends AbstractConfig {
    /**
     * Keys map to SCEntry instances, and every method casts values back to SCEntry, so nothing
     * else may be put here.
     */
    Map map = new HashMap();

    /**
     * Serializable so that a SimpleConfig, which as a Config is Serializable, can serialize the
     * entries in its map.
     */
    static class SCEntry implements Serializable {
        List lvalues = new ArrayList();
        SCEntry(String value) {
            addValue(value);
        }
        /**
         * Copies the elements, so later changes to the caller's list do not affect the entry; each
         * element must be a String or a ClassCastException is thrown.
         */
        SCEntry(List l) {
            for (Iterator i = l.iterator(); i.hasNext(); ) {
                String value = (String)i.next();
                addValue(value);
            }
        }
        void addValue(String value) {
            lvalues.add(value);
        }
        void delValue(String value) {
            lvalues.remove(value);
        }
        boolean contains(String value) {
            return lvalues.contains(value);
        }
        /**
         * The first element is the scalar value; an empty list, left after deleting every value,
         * gives null, as a missing key does.
         */
        String getValue() {
            return lvalues.isEmpty() ? null : (String)lvalues.get(0);
        }
        List getValueList() {
            return lvalues;
        }
    }
    
    public SimpleConfig() {
    }

    public SimpleConfig(Map map) {
        initFromMapValue(map);
    }

    public SimpleConfig(Map map, boolean list) {
        if (list) {
            initFromMapList(map);
        } else {
            initFromMapValue(map);
        }
    }

    /**
     * Every map value must be a String; each key is stored as a one-value entry, replacing any
     * existing one.
     */
    public void initFromMapValue(Map map) {
        for (Iterator i = map.keySet().iterator(); i.hasNext(); ) {
            String name = (String)i.next();
            String value = (String)map.get(name);
            setValue(name, value);
        }
    }

    public void initFromMapList(Map map) {
        for (Iterator i = map.keySet().iterator(); i.hasNext(); ) {
            String name = (String)i.next();
            List value = (List)map.get(name);
            this.map.put(name, new SCEntry(value));
        }
    }

    public void open(String resourceName) throws ConfigException {
    }

    public void close() throws ConfigException {
    }

    public void setValue(String keyName, String value) {
        map.put(keyName, new SCEntry(value));
    }

    public boolean hasValue(String key, String value) {
        if (!map.containsKey(key)) {
            return false;
        }
        return ((SCEntry)map.get(key)).contains(value);
    }

    public String getValue(String keyName) {
        if (!map.containsKey(keyName)) {
            return null;
        }
        return ((SCEntry)map.get(keyName)).getValue();
    }

    /**
     * The prefix gets a trailing "/" so that keys sharing its letters are excluded: with keys
     * "db/host", "db/pool/size" and "dbx", keyName "db" gives "host" and "pool/size" but not
     * "dbx". A null or blank keyName returns every key whole, in HashMap iteration order.
     */
    public List getSubkeys(String keyName) {
        if (keyName == null) {
            keyName = "";
        }
        keyName = keyName.trim();
        if (keyName.length() != 0) {
            keyName += "/";
        }
        List ret = new ArrayList();
        for (Iterator i = map.keySet().iterator(); i.hasNext(); ) {
            String key = (String)i.next();
            if (key.startsWith(keyName)) {
                ret.add(key.substring(keyName.length()));
            }
        }
        return ret;
    }

    /**
     * Replaces whatever the key held with the list.
     */
    public void setValue(String keyName, List valueList, String valuesType) {
        map.put(keyName, new SCEntry(valueList));
    }

    /**
     * Adds the key's values into the given collection and returns it. A Set drops duplicates, and
     * a missing key leaves the collection unchanged.
     */
    public Collection getValueAsCollection(String keyName, Collection collection) {
        if (map.containsKey(keyName)) {
            collection.addAll(((SCEntry)map.get(keyName)).getValueList());
        }
        return collection;
    }
    
    public void addValueToList(String keyName, String value) {
        if (map.containsKey(keyName)) {
            ((SCEntry)map.get(keyName)).addValue(value);
        } else {
            setValue(keyName, value);
        }
    }

    public void addValueToList(String keyName, List valueList) {
        for (Iterator i = valueList.iterator(); i.hasNext(); ) {
            String value = (String)i.next();
            addValueToList(keyName, value);
        }
    }

    /**
     * List.remove deletes only the first matching occurrence, and the key remains even when its
     * list becomes empty.
     */
    public void delValueFromList(String keyName, String value) {
        if (map.containsKey(keyName)) {
            ((SCEntry)map.get(keyName)).delValue(value);
        }
    }

    public void delValueFromList(String keyName, List valueList) {
        for (Iterator i = valueList.iterator(); i.hasNext(); ) {
            String value = (String)i.next();
            delValueFromList(keyName, value);
        }
    }

    public void delKey(String keyName) {
        map.remove(keyName);
    }

}
