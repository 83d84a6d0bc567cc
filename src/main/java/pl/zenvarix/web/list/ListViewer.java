/*
 * Splits a list into fixed-size pages numbered from 0 and keeps a current page number that
 * setCurrentPageNr clamps to the range 0 to lastPageNr. Each page fetch makes the fetched page
 * current, so the relative, next and previous fetches step from the page last returned.
 */
package pl.zenvarix.web.list;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListViewer implements Serializable {

    public static final int DEFAULT_PAGE_SIZE = 25;

    private int pageSize;
    private int currentPageNr;
    private List list;

    public ListViewer(List list, int pageSize) {
        this.list = list;
        setPageSize(pageSize);
    }

    public ListViewer(List list) {
        this(list, DEFAULT_PAGE_SIZE);
    }

    public List getList() {
        return list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        // A page size below 1 falls back to 25, so the division in lastPageNr never divides by
        // zero; the current page then resets to 0.
        this.pageSize = pageSize < 1 ? DEFAULT_PAGE_SIZE : pageSize;
        setCurrentPageNr(0);
    }

    public int getCurrentPageNr() {
        return currentPageNr;
    }

    /**
     * Out-of-range numbers are clamped rather than rejected: -3 becomes 0, and 7 on a list of 51
     * items with size 25 becomes 2.
     */
    public void setCurrentPageNr(int currentPageNr) {
        if (currentPageNr < 0) {
            this.currentPageNr = 0;
        } else if (currentPageNr > lastPageNr()) {
            this.currentPageNr = lastPageNr();
        } else {
            this.currentPageNr = currentPageNr;
        }
    }

    /**
     * The 0-based index of the last page; 50 items with size 25 gives 1, 51 gives 2, and an empty
     * list has the one empty page 0.
     */
    public int lastPageNr() {
        int d = list.size() / getPageSize();
        return (list.size() % getPageSize() == 0 && d > 0) ? d - 1 : d;
    }

    public List getPage(int pageNr) throws ArrayIndexOutOfBoundsException {
        // Unlike setCurrentPageNr, an out-of-range number throws here; first and last bound a
        // half-open slice, so page 2 of 51 items with size 25 gives first 50 and last 75 cut to
        // 51, copying index 50 only.
        if (pageNr < 0 || pageNr > lastPageNr()) throw new ArrayIndexOutOfBoundsException();
        int first = pageNr * getPageSize();
        int last = first + getPageSize();
        if (last > list.size()) last = list.size();

        List result = new ArrayList();
        for (int i = first; i < last; ) {
            result.add(list.get(i++));
        }

        // Fetching a page makes it the current one, which getPageRelative steps from.
        setCurrentPageNr(pageNr);
        return result;
    }

    public List getCurrentPage() throws ArrayIndexOutOfBoundsException {
        return getPage(getCurrentPageNr());
    }

    public List getLastPage() throws ArrayIndexOutOfBoundsException {
        return getPage(lastPageNr());
    }

    /**
     * Throws at either end, e.g. getNextPage on the last page; hasNextPage and hasPrevPage tell
     * whether a step stays in range.
     */
    public List getPageRelative(int delta) throws ArrayIndexOutOfBoundsException {
        return getPage(getCurrentPageNr() + delta);
    }

    public List getNextPage() throws ArrayIndexOutOfBoundsException {
        return getPageRelative(1);
    }

    public List getPrevPage() throws ArrayIndexOutOfBoundsException {
        return getPageRelative(-1);
    }

    public boolean hasNextPage() {
        return getCurrentPageNr() < lastPageNr();
    }

    public boolean hasPrevPage() {
        return getCurrentPageNr() > 0;
    }


}
