package pl.zenvarix.web.list;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

import pl.zenvarix.util.StringTool;
import pl.zenvarix.web.SimpleMapForm;

/**
 * Abstract class destined to implement search action.
 *
 */
public abstract class AbstractSearchAction extends Action {

    /**
     * Name of the mapping forward returned on success; "success" unless a subclass passes another
     * name.
     */
    String success;

    protected AbstractSearchAction() {
        this("success");
    }

    protected AbstractSearchAction(String success) {
        this.success = success;
    }

    /**
     * Session attribute key under which the list state is kept between requests; subclasses
     * sharing a session should return distinct names.
     */
    protected String getListName() {
        return "_list";
    }

    /**
     * Method for child classes, responsible for finding data using given <tt>form</tt> and
     * using data given by <tt>order</tt>.
     *
     * @param form form containing search criteria
     * @param order order data
     * @return sorted list of found data
     * @throws AbstractSearchException
     */
    public abstract List find(ActionForm form, Order order) throws AbstractSearchException;

    /**
     * Method for child classes responsible for re-ordering <tt>l</tt> using given <tt>order</tt>.
     *
     * @param form form containing search criteria
     * @param order order data
     * @param l list to be re-ordered
     * @return sorted list of found data
     * @throws AbstractSearchException
     */
    public List reorder(ActionForm form, Order order, List l) throws AbstractSearchException {
        // Default ignores the already-loaded list and runs the full search again with the new
        // order.
        return find(form, order);
    }

    /**
     * Method for child classes returning text (single line, fields separated with ';') containing
     * names of columns exported to CSV file.
     *
     * @param form form containing search criteria
     * @return text (single line, fields separated with ';') containing names of columns exported to CSV file.
     * @throws AbstractSearchException
     */
    public String getExportHeaders(ActionForm form) throws AbstractSearchException {
        // An empty string yields no tokens, so no header line is written.
        return "";
    }

    /**
     * Method for child classes returning the list of values of object exported to CSV file.
     *
     * @param form form containing search criteria
     * @return list of values of object exported to CSV file.
     * @throws AbstractSearchException
     */
    public List getExportFields(ActionForm form, Object o) throws AbstractSearchException {
        return new ArrayList();
    }

    /**
     * Method responsible for exporting data.
     *
     * @param exporter format to export
     * @param l list to export
     * @throws AbstractSearchException
     */
    public String export(String exporter, List l, HttpServletResponse response, ActionForm form)
        throws AbstractSearchException {
        // Only CSV export is handled; any other exporter name falls through to the exception
        // below.
        if ("CSVExporter".equals(exporter)) {
            response.setContentType("text/comma-separated-values");
            response.addHeader("Content-Disposition", "attachment" + ";filename= data.csv");
            try {
                // Headers are split on ';' and each is wrapped in double quotes, e.g. "a;b"
                // becomes "\"a\";\"b\"".
                StringTokenizer st = new StringTokenizer(getExportHeaders(form), ";");
                if (st.hasMoreTokens()) {
                    String output = "";
                    boolean first = true;
                    while (st.hasMoreTokens()) {
                        if (!first) output += ";";
                        first = false;
                        output += "\"" + st.nextToken() + "\"";
                    }
                    output += "\n";
                    response.getWriter().print(output);
                }
                // Every item of the whole list is written, not only the current page.
                for (int i = 0; i < l.size(); i++) {
                    String output = "";
                    List fields = getExportFields(form,l.get(i));
                    for (int j = 0; j < fields.size(); j++) {
                        if (j >0 ) output += ";";
                        // Concatenating with "" turns a null field into the text "null".
                        String field = "" + fields.get(j);
                        // Line breaks and tabs are flattened so each record stays on one line, and
                        // quotes are doubled as CSV requires inside quoted fields.
                        field = StringTool.replace(field, "\r","");
                        field = StringTool.replace(field, "\t"," ");
                        field = StringTool.replace(field, "\n"," ");
                        field = StringTool.replace(field, "\"","\"\"");
                        output += "\"" + field + "\"";
                    }
                    output += "\n";
                    response.getWriter().print(output);
                }
            } catch (IOException ex) {
                throw new AbstractSearchException(
                    ActionMessages.GLOBAL_MESSAGE,
                    new ActionMessage("errors.NoListExporter", "IOMessage")
                );
            }
            return "";

        }
        throw new AbstractSearchException(
            ActionMessages.GLOBAL_MESSAGE,
            new ActionMessage("errors.NoListExporter", exporter)
        );
    }

    /**
     * Adds additional elements to map, which is passed to be decoded be HTML template.
     */
    public void addBeans(SimpleMapForm smf, ActionForm form) throws AbstractSearchException {}

    /**
     * Dispatch on request parameters in priority order: page change, then reorder, then export,
     * otherwise, or with no list in the session, a new search whose state is stored there.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward input = new ActionForward(mapping.getInput());
        ActionForward success = mapping.findForward(this.success);

        SimpleMapForm smf = new SimpleMapForm(new HashMap());
        String listName = getListName();

        String pageNr = request.getParameter("_pageNr");
        String orderByField = request.getParameter("_orderByField");
        // Any value other than exactly "false", including absence, means ascending.
        boolean orderAsc = !Boolean.FALSE.toString().equals(request.getParameter("_orderAsc"));
        String exporter = request.getParameter("_exporter");

        ListViewerWrapper lvw = null;
        // Paging, reordering and export rely on a wrapper saved by an earlier new search under
        // the same list name; without one, as after the session expired, a new search runs.
        boolean saved = request.getSession().getAttribute(listName) != null;

        if (pageNr != null && saved) {
            lvw = (ListViewerWrapper) request.getSession().getAttribute(listName);
            // Page numbers arrive 1-based and are stored 0-based; "1" becomes page 0. Out-of-range
            // values are clamped by the viewer.
            int nr = Integer.parseInt(pageNr) - 1;
            lvw.getViewer().setCurrentPageNr(nr);
        } else if (orderByField != null && saved) {
            lvw = (ListViewerWrapper) request.getSession().getAttribute(listName);
            try {
                // Adding moves this field to the end of the order list, making it the most
                // significant key.
                lvw.getOrder().add(orderByField, orderAsc);
                // A fresh viewer resets paging to the first page.
                lvw.setViewer(new ListViewer(reorder(lvw.getForm(), lvw.getOrder(), lvw.getViewer().getList())));
            } catch (AbstractSearchException e) {
                saveErrors(request, e.getMessages());
                return input;
            }
        } else if (exporter != null && saved) {
            try {
                lvw = (ListViewerWrapper) request.getSession().getAttribute(listName);
                export(exporter, lvw.getViewer().getList(), response, form);
                // A null forward tells Struts the response was already written.
                return null;
            } catch (AbstractSearchException e) {
                saveErrors(request, e.getMessages());
                return input;
            }
        } else {
            lvw = new ListViewerWrapper();
            lvw.setForm(form);
            lvw.setOrder(new Order());
            try {
                List list = find(form, lvw.getOrder());
                ListViewer lv = new ListViewer(list);
                lvw.setViewer(lv);
            } catch (AbstractSearchException e) {
                saveErrors(request, e.getMessages());
                return input;
            }
            // The session copy is replaced only after the search succeeds, so a failed search
            // keeps the previous list.
            request.getSession().setAttribute(listName, lvw);
        }

        smf.getMap().put(listName, lvw);
        try {
            // Beans are built from the form stored with the list, not the current request's form,
            // so paging keeps the original criteria.
            addBeans(smf, lvw.getForm());
        } catch (AbstractSearchException e) {
            saveErrors(request, e.getMessages());
            return input;
        }
        // The result map is published under the forward's path as the request attribute name.
        request.setAttribute(success.getPath(), smf);
        return success;
    }
}
