/*
 * Tests AbstractSearchAction through a SearchAction subclass whose find returns thirty fixed rows.
 * Each test calls execute, which builds the Struts mapping and request and runs the action against
 * one shared mock session. On success, execute checks that the result form points at the same
 * wrapper the session holds under "_list"; on any other non-null forward, it expects the input
 * page with errors. Session state carries over from call to call, so the order of calls within a
 * test decides whether a new search, paging, reordering or an export happens.
 */
package pl.zenvarix.web.list;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import pl.zenvarix.web.SimpleMapForm;

public class AbstractSearchActionTest extends TestCase {

    /**
     * The application's action: 30 rows, ordered by the most significant element of the order.
     */
    static class SearchAction extends AbstractSearchAction {
        /**
         * When set, find throws instead of returning rows, so the action's error path can be
         * checked.
         */
        boolean fail;

        public List find(ActionForm form, Order order) throws AbstractSearchException {
            if (fail) {
                throw new AbstractSearchException(Globals.MESSAGE_KEY, new ActionMessage("errors.find"));
            }
            List rows = new ArrayList();
            for (int i = 10; i < 40; i++) {
                rows.add("r" + i);
            }
            // Only the most significant order element decides the direction; descending turns
            // r10..r39 into r39..r10.
            if (Order.elementDirection(order.getMostSignificant()) == Order.ORDER_DESC) {
                Collections.reverse(rows);
            }
            return rows;
        }

        public String getExportHeaders(ActionForm form) {
            return "Name;Note";
        }

        public List getExportFields(ActionForm form, Object o) {
            // The note holds quotes, a CR LF and a tab, so the CSV export has to escape quotes and
            // keep each row on one line.
            return Arrays.asList(new Object[] {o, "say \"hi\"\r\n\tbye"});
        }
    }

    /**
     * JUnit 3 builds a new test object for each test method, so each test starts with an empty
     * session.
     */
    private SearchAction action = new SearchAction();
    private MockHttpSession session = new MockHttpSession();
    private ActionForm form = new ActionForm() {
    };

    /**
     * Runs the action as Struts does, with the parameters of the query ("a=1&b=2").
     */
    private ActionForward execute(String query, MockHttpServletResponse response) {
        ActionMapping mapping = new ActionMapping();
        mapping.setInput("/search.jsp");
        mapping.addForwardConfig(new ActionForward("success", "/list.jsp", false));
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setSession(session);
        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            // A piece without exactly one "=" is skipped, so the empty query adds no parameters.
            String[] pair = pairs[i].split("=");
            if (pair.length == 2) {
                request.addParameter(pair[0], pair[1]);
            }
        }
        ActionForward forward = action.execute(mapping, form, request, response);
        // The forwards are compared by identity, so the action must return the forward object held
        // by the mapping; the result form is then looked up under that forward's path.
        if (forward == mapping.findForward("success")) {
            SimpleMapForm result = (SimpleMapForm) request.getAttribute("/list.jsp");
            assertSame(wrapper(), result.getMap().get("_list"));
        } else if (forward != null) {
            assertEquals("/search.jsp", forward.getPath());
            assertNotNull(request.getAttribute(Globals.ERROR_KEY));
        }
        return forward;
    }

    private ListViewerWrapper wrapper() {
        return (ListViewerWrapper) session.getAttribute("_list");
    }

    public void testSearchPageAndReorder() {
        // no list in the session yet: a new search
        assertEquals("success", execute("_pageNr=2", null).getName());
        assertEquals(0, wrapper().getViewer().getCurrentPageNr());
        assertEquals("success", execute("", null).getName());
        assertSame(form, wrapper().getForm());
        assertEquals("r10", wrapper().getViewer().getList().get(0));

        execute("_pageNr=2", null);
        // _pageNr counts from 1 while the viewer counts from 0, so page 2 is index 1.
        assertEquals(1, wrapper().getViewer().getCurrentPageNr());

        assertEquals("success", execute("_orderByField=name&_orderAsc=false", null).getName());
        assertEquals("[{name,false}]", wrapper().getOrder().getOrderList().toString());
        // The descending order makes find reverse the rows, and reordering sends the viewer back
        // to page 0.
        assertEquals("r39", wrapper().getViewer().getList().get(0));
        assertEquals(0, wrapper().getViewer().getCurrentPageNr());
    }

    public void testExport() throws Exception {
        execute("", null);
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertNull(execute("_exporter=CSVExporter", response));
        assertEquals("text/comma-separated-values", response.getContentType());
        String[] lines = response.getContentAsString().split("\n");
        // One header line plus the thirty rows.
        assertEquals(31, lines.length);
        assertEquals("\"Name\";\"Note\"", lines[0]);
        // Quotes are doubled, and the CR, LF and tab come out as two spaces.
        assertEquals("\"r10\";\"say \"\"hi\"\"  bye\"", lines[1]);
    }

    public void testErrorsGoToInput() {
        execute("", null);
        ListViewerWrapper first = wrapper();
        // A PDFExporter request ends on the input page with errors, as do the broken writer and
        // the failing search below.
        assertEquals("/search.jsp", execute("_exporter=PDFExporter", new MockHttpServletResponse()).getPath());
        MockHttpServletResponse broken = new MockHttpServletResponse() {
            public PrintWriter getWriter() throws java.io.UnsupportedEncodingException {
                throw new java.io.UnsupportedEncodingException("broken");
            }
        };
        assertEquals("/search.jsp", execute("_exporter=CSVExporter", broken).getPath());
        action.fail = true;
        assertEquals("/search.jsp", execute("", null).getPath());
        // A failed search leaves the earlier list in the session.
        assertSame(first, wrapper());
    }
}
