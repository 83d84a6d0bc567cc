/*
 * Holds one configuration record: a key, its collection of values, an optional owning person, an
 * identifier and two type labels. A record with no person is treated as global. Equality and
 * hashing use only key, value and person.
 */
package pl.zenvarix.util.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConfigEntry implements Serializable {
    /**
     * Labels for type and valuesType; AbstractConfig passes PARAMETER_VALUE_TYPE_STRING as the
     * valuesType of untyped lists.
     */
    public static final String PARAMETER_TYPE_NOTLIST = "notlist";
    public static final String PARAMETER_TYPE_LIST = "list";
    public static final String PARAMETER_VALUE_TYPE_STRING = "string";
    public static final String PARAMETER_VALUE_TYPE_NUMBER = "number";
    public static final String PARAMETER_VALUE_TYPE_BOOLEAN = "boolean";
    public static final String PARAMETER_VALUE_TYPE_TEXT = "text";

    public static List parameterTypes;
    public static List parameterValuesType;

    private String roid;
    private String key;
    private Collection value;
    private String person;
    private String type;
    private String valuesType;

    public ConfigEntry(Collection collection) {
        value = collection;
    }
    public ConfigEntry(String key, Collection value) {
        this.key = key;
        this.value = value;
    }
    public ConfigEntry(String key, Collection value, String personId) {
        this.key = key;
        this.value = value;
        this.person = personId;
    }
    public ConfigEntry(String roid, String key, Collection value, String personId) {
        this.roid = roid;
        this.key = key;
        this.value = value;
        this.person = personId;
    }

    public String getRoid() {
        return roid;
    }
    public String getPerson() {
        return person;
    }
    public void setPerson(String person) {
        this.person = person;
    }
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public Collection getValue() {
        return value;
    }
    public void setValue(Collection value) {
        this.value = value;
    }
    /**
     * The collection is created as an ArrayList on first add, so an entry built with a null value
     * can still accept values.
     */
    public void addValue(String v) {
        if (value == null) {
            value = new ArrayList();
        }
        value.add(v);
    }

    public void setType(String t) {
        type = t;
    }
    public String getType() {
        return type;
    }
    public void setValuesType(String vt) {
        valuesType = vt;
    }
    public String getValuesType() {
        return valuesType;
    }
    /**
     * Expects type first and values type second. A one-element array sets type and then throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setTypes(String[] t) {
        type = t[0];
        valuesType = t[1];
    }
    
    
    /**
     * Null and the empty string both count as no person.
     */
    public boolean isGlobal() {
        return person == null || "".equals(person);
    }
    /**
     * Hashes the same three fields that equals compares, joined as text: key "a", value [x] and
     * person null give the string "a[x]null".
     */
    public int hashCode() {
        return ("" + key + (value == null ? "" : value.toString()) + person).hashCode();
    }
    /**
     * roid, type and valuesType are ignored, so two entries with different roid but the same key,
     * values and person are equal.
     */
    public boolean equals(Object o) {
        if (o instanceof ConfigEntry) {
            ConfigEntry entry = (ConfigEntry)o;
            return
                    ( key == entry.key || (key != null && key.equals(entry.key))) &&
                    ( value == entry.value || (value != null && value.equals(entry.value))) &&
                    ( person == entry.person || (person != null && person.equals(entry.person))) ;
        }
        return false;
    }

    public String toString() {
        return "" + key + "/" + person + " " + value;
    }

}
