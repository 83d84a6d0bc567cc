/*
 * Keeps the sort columns as a list of OrderElement in which the last element is the most
 * significant. Element equality compares names only, so re-adding a name removes its earlier entry
 * and appends the new one, moving it to the top priority with its new direction.
 */
package pl.zenvarix.web.list;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Serializable {

    public static final int ORDER_ASC = 1;
    public static final int ORDER_DESC = -1;
    public static final int ORDER_UNDEFINED = 0;

    private List list;

    public Order() {
        list = new ArrayList();
    }

    public List getOrderList() {
        return list;
    }

    /**
     * Lookup goes by name only; the direction of the probe element is ignored.
     */
    public OrderElement get(OrderElement elem) {
        int index = list.indexOf(elem);
        return (index < 0) ? null : (OrderElement) list.get(index);
    }

    public OrderElement get(String name) {
        return get(new OrderElement(name));
    }

    public void remove(OrderElement elem) {
        list.remove(elem);
    }

    public void remove(String name) {
        remove(new OrderElement(name));
    }

    /**
     * Removing first drops any element of the same name whatever its direction, so add("a") then
     * add("a", false) leaves one descending "a" at the end.
     */
    public void add(OrderElement elem) {
        list.remove(elem);
        list.add(elem);
    }

    public void add(String name, boolean ascending) {
        add(new OrderElement(name, ascending));
    }

    public void add(String name) {
        add(name, true);
    }



    /**
     * Maps a missing element to 0, ascending to 1 and descending to -1.
     */
    public static int elementDirection(OrderElement elem) {
        if (elem == null) return ORDER_UNDEFINED;
        return (elem.isAscending()) ? ORDER_ASC : ORDER_DESC;
    }


    public int elementDirection(String elem) {
        return elementDirection(get(elem));
    }

    public OrderElement getMostSignificant() {
        return (list.isEmpty()) ? null : (OrderElement) list.get(list.size() - 1);
    }
}
