/*
 * Checks ListViewer paging, where the page getters move a zero-based current page. Also checks
 * Order, which keeps its elements in the order they were last added.
 */
package pl.zenvarix.web.list;

import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

public class ListViewerTest extends TestCase {

    public void testPaging() {
        ListViewer viewer = new ListViewer(Arrays.asList(new String[] {"a", "b", "c", "d", "e"}), 2);
        // Five items at two per page make pages 0, 1 and 2.
        assertEquals(2, viewer.lastPageNr());
        assertEquals(Arrays.asList(new String[] {"a", "b"}), viewer.getCurrentPage());
        assertFalse(viewer.hasPrevPage());
        assertEquals(Arrays.asList(new String[] {"e"}), viewer.getPage(2));
        assertEquals(2, viewer.getCurrentPageNr());
        assertEquals(Arrays.asList(new String[] {"c", "d"}), viewer.getPrevPage());
        assertTrue(viewer.hasNextPage());
        // A page number past the end is clamped to the last page.
        viewer.setCurrentPageNr(9);
        assertEquals(2, viewer.getCurrentPageNr());
        assertFalse(viewer.hasNextPage());
        assertEquals(Arrays.asList(new String[] {"e"}), viewer.getLastPage());
        try {
            viewer.getNextPage();
            fail("past the last page");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        // A page size of 0 falls back to the default size and resets the current page to 0.
        viewer.setPageSize(0);
        assertEquals(ListViewer.DEFAULT_PAGE_SIZE, viewer.getPageSize());
        assertEquals(0, viewer.getCurrentPageNr());
    }

    public void testOrder() {
        Order order = new Order();
        order.add("a");
        order.add("b", false);
        // Adding a name that is already present moves it to the end with its new direction, and
        // the last element is the most significant.
        order.add("a", false);
        List list = order.getOrderList();
        assertEquals("[{b,false}, {a,false}]", list.toString());
        assertEquals("a", order.getMostSignificant().getName());
        assertEquals(Order.ORDER_DESC, order.elementDirection("a"));
        assertEquals(Order.ORDER_UNDEFINED, order.elementDirection("c"));
        order.remove("b");
        order.add("c");
        // The list fetched before remove and add shows their effect, so getOrderList gives a live
        // view.
        assertEquals("[{a,false}, {c,true}]", list.toString());
        assertEquals(Order.ORDER_ASC, order.elementDirection("c"));
    }
}
