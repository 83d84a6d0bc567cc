/*
 * Groups what a saved search needs for later paging, reordering or export: the form with its
 * criteria, the paged results and the sort order. The search action stores it in the session under
 * its list name.
 */
package pl.zenvarix.web.list;

import java.io.Serializable;

import org.apache.struts.action.ActionForm;

public class ListViewerWrapper implements Serializable {

    private ActionForm form;
    private ListViewer viewer;
    private Order order;

    public ActionForm getForm() {
        return form;
    }

    public void setForm(ActionForm form) {
        this.form = form;
    }

    public ListViewer getViewer() {
        return viewer;
    }

    public void setViewer(ListViewer viewer) {
        this.viewer = viewer;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }


}
