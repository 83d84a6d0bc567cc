/*
 * Answers a list search over a fixed in-memory set of people. find keeps those whose name contains
 * the form's "name" text, ignoring case, then sorts that copy by the requested order, reading each
 * sort property through a reflective getter. The two export methods describe the same three
 * columns, header and row values, in matching order.
 */
package pl.zenvarix.example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.DynaActionForm;

import pl.zenvarix.util.ReflectionTool;
import pl.zenvarix.web.list.AbstractSearchAction;
import pl.zenvarix.web.list.Order;
import pl.zenvarix.web.list.OrderElement;

/**
 * Searches a few people held in memory by a part of their name.
 */
public class PersonSearchAction extends AbstractSearchAction {

    /**
     * Fixed-size and shared by every call; find never changes it and only copies matching entries
     * out of it.
     */
    private static final List PEOPLE = Arrays.asList(new Person[] {
        new Person("Anna Nowak", "Krakow", "1980-02-11"),
        new Person("Jan Kowalski", "Warszawa", "1975-07-30"),
        new Person("Piotr Wisniewski", "Gdansk", "1990-12-01"),
        new Person("Maria Wojcik", "Poznan", "1985-05-17"),
        new Person("Tomasz Kaminski", "Wroclaw", "1969-09-09"),
        new Person("Katarzyna Lewandowska", "Lodz", "1993-03-23"),
        new Person("Pawel Zielinski", "Krakow", "1978-11-14"),
        new Person("Agnieszka Szymanska", "Warszawa", "1988-01-05"),
        new Person("Michal Wozniak", "Szczecin", "1995-06-28"),
        new Person("Ewa Dabrowska", "Lublin", "1982-08-19"),
        new Person("Krzysztof Kozlowski", "Gdansk", "1971-04-02"),
        new Person("Magdalena Jankowska", "Poznan", "1999-10-10")
    });

    public List find(ActionForm form, final Order order) {
        String name = (String) ((DynaActionForm) form).get("name");
        // Sorting happens on this copy, so the shared sample keeps its order between searches.
        List result = new ArrayList();
        for (Iterator i = PEOPLE.iterator(); i.hasNext(); ) {
            Person person = (Person) i.next();
            // A null name keeps everyone, and so does an empty one, since indexOf("") is 0; for
            // example "kow" keeps two of the twelve entries.
            if (name == null || person.getName().toLowerCase().indexOf(name.toLowerCase()) >= 0) {
                result.add(person);
            }
        }
        Collections.sort(result, new Comparator() {
            public int compare(Object o1, Object o2) {
                // the most significant element is the last one
                List elements = order.getOrderList();
                // Walking from the end lets the last element decide first, with earlier ones only
                // breaking its ties: with elements [name, city], people are grouped by city and
                // ordered by name within each city, and full ties keep list order because
                // Collections.sort is stable.
                for (int i = elements.size() - 1; i >= 0; i--) {
                    OrderElement element = (OrderElement) elements.get(i);
                    int c = property(o1, element.getName()).compareTo(property(o2, element.getName()));
                    if (c != 0) {
                        return element.isAscending() ? c : -c;
                    }
                }
                return 0;
            }
        });
        return result;
    }

    private static Comparable property(Object o, String name) {
        try {
            return (Comparable) ReflectionTool.invokeGetter(o, name);
        } catch (Exception e) {
            throw new IllegalArgumentException("No property " + name);
        }
    }

    public String getExportHeaders(ActionForm form) {
        return "Name;City;Born";
    }

    public List getExportFields(ActionForm form, Object o) {
        Person person = (Person) o;
        return Arrays.asList(new String[] {person.getName(), person.getCity(), person.getBorn()});
    }
}
