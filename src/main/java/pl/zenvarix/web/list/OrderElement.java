/*
 * Names one sort column with its direction. Equality compares names only, so two elements of one
 * name but opposite directions count as equal in list lookups and removals.
 */
package pl.zenvarix.web.list;

import java.io.Serializable;

/**
 * Class containing information about alements to order by.
 * "equals" method is overriden -> only the name is checked.
 *
 */
public class OrderElement implements Serializable {
    private String name;
    private boolean ascending;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    /**
     * An argument whose name is null is never equal, not even to another null-named element; the
     * direction is not compared.
     */
    public boolean equals(Object o) {
        return (o != null) &&
            (o instanceof OrderElement) &&
            (((OrderElement) o).getName() != null) &&
            (((OrderElement) o).getName().equals(getName()));
    }

    OrderElement(String name, boolean ascending) {
        this.name = name;
        this.ascending = ascending;
    }

    OrderElement(String name) {
        this(name, true);
    }

    /**
     * Leaves the name null, so such an element matches nothing in Order lookups.
     */
    OrderElement() {
        this.ascending = true;
    }

    public String toString() {
        return "{" + name + "," + ascending + "}";
    }
}
