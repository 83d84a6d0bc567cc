/*
 * Renders a paginated HTML table from a ListViewerWrapper found in page scope, as a JSP body tag
 * whose body runs once per row of the viewer's current page. doStartTag finds the wrapper, sets
 * the page size and loads the first object. The first doAfterBody call writes the stylesheet link,
 * the optional selection script, the caption and the header row from fields added during the first
 * body pass. Each later call wraps the body output in a row and moves currentObject on, and
 * doEndTag adds the navigation bar and closes the table. The LIST_PROPERTY page attribute stays
 * set from start to end, which is how nesting is rejected.
 */
package pl.zenvarix.web.taglib.html;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

import pl.zenvarix.web.list.ListViewer;
import pl.zenvarix.web.list.ListViewerWrapper;
import pl.zenvarix.web.list.Order;

public class ListTag extends BodyTagSupport {

	/**
	 * Page size handed to the viewer only while it is on its first page.
	 */
	public static int DEFAULT_LINES_PER_PAGE = 15;
	
	/**
	 * Default number of page links shown at once in the navigation bar.
	 */
	public static int DEFAULT_PAGES = 8;
	
    private String captionName;
    public String getCaptionName() {
		return captionName;
	}

	public void setCaptionName(String captionName) {
		this.captionName = captionName;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String caption;
    
    protected String name;

    private boolean selectableRows = false;
    
    private String redirectURL;
    
    public boolean isSelectableRows() {
		return selectableRows;
	}

	public void setSelectableRows(boolean selectableRows) {
		this.selectableRows = selectableRows;
	}

	public String getRedirectURL() {
		return redirectURL;
	}

	public void setRedirectURL(String redirectURL) {
		this.redirectURL = redirectURL;
	}

    protected String dataName;
    
    public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public String getDataProperty() {
		return dataProperty;
	}

	public void setDataProperty(String dataProperty) {
		this.dataProperty = dataProperty;
	}

	public String getIdProperty() {
		return idProperty;
	}

	public void setIdProperty(String idProperty) {
		this.idProperty = idProperty;
	}

	public String getStylesId() {
		return stylesId;
	}

	public void setStylesId(String stylesId) {
		this.stylesId = stylesId;
	}

	protected String dataProperty;
    
    private String idProperty;
    
    protected String stylesId;
    
    protected boolean enumerate;        
    
    public void setEnumerate(boolean enumerate) {
		this.enumerate = enumerate;
	}

	/**
	 * Rows per page; also the multiplier for row numbers across pages.
	 */
	protected int linesPerPage = DEFAULT_LINES_PER_PAGE;

    public int getLinesPerPage() {
		return linesPerPage;
	}

	public void setLinesPerPage(int linesPerPage) {
		this.linesPerPage = linesPerPage;
	}

	protected int pages = DEFAULT_PAGES;
    
    public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	protected boolean exportable = false;

	public boolean isExportable() {
		return exportable;
	}

	public void setExportable(boolean exportable) {
		this.exportable = exportable;
	}

	private List fields;

	public List getFields() {
		return fields;
	}

	/**
	 * Each added field counts one column, so the "no data" cell and the navigation bar span the
	 * whole table.
	 */
	public void addField(ListFieldBean f) {
		if (fields == null)
			fields = new ArrayList();
		fields.add(f);
		columns++;
	}

	/**
	 * Adds the list size to columns instead of resetting it, on top of the enumerate column set in
	 * doStartTag.
	 */
	public void setFields(List fields) {
		this.fields = fields;
		columns += fields.size();
	}

	/**
	 * False until the first doAfterBody call writes the header; it then switches that method to
	 * row output.
	 */
	private boolean head;

	public boolean isHead() {
		return head;
	}

	/**
	 * Row object that nested tags read through lookup of LIST_PROPERTY with "currentObject."
	 * paths; it stays null on an empty page, which triggers the "no data" row.
	 */
	private Object currentObject;

	public Object getCurrentObject() {
		return currentObject;
	}

	private int currentIndex;

	private List dataList;

	private int columns;
	
	/**
	 * 1-based number of the page being shown.
	 */
	private int actualPage;
	
	protected static MessageResources messages = MessageResources.getMessageResources("pl.zenvarix.web.taglib.html.LocalStrings");

	private ListViewerWrapper collection;
	
	ListViewer viewer;

	/**
	 * Rejects a list already open in this page context, registers itself under LIST_PROPERTY and
	 * under name, and resolves the data; a value that is not a ListViewerWrapper fails on the
	 * cast.
	 */
	public int doStartTag() throws JspException {
		if (pageContext.getAttribute(Constants.LIST_PROPERTY) != null) {
			JspException e = new JspException(messages.getMessage("listTag.nestedLists"));
			TagUtils.getInstance().saveException(pageContext, e);
			throw e;
		}
		pageContext.setAttribute(Constants.LIST_PROPERTY, this);
		pageContext.setAttribute(name, this);
		// Rebuilt on each use because tag instances can be reused; the number column is counted
		// first.
		columns = 0;
        if (enumerate)
        	columns++;
		if (TagUtils.getInstance().lookup(pageContext, dataName, dataProperty, null) == null
				|| (collection = (ListViewerWrapper)TagUtils.getInstance().lookup(pageContext, dataName, dataProperty, null)) == null) {
			JspException e = new JspException(messages.getMessage("listTag.collection"));
			TagUtils.getInstance().saveException(pageContext, e);
			throw e;
		}
		
		viewer = collection.getViewer();
		// Viewer pages are 0-based: viewer page 2 gives actualPage 3.
		actualPage = viewer.getCurrentPageNr() + 1;
		// On later pages the viewer keeps the size it already has.
		if (viewer.getCurrentPageNr() == 0)
			viewer.setPageSize(linesPerPage);
		dataList = viewer.getCurrentPage();
		head = false;
		// Cleared so that the first body pass fills it again.
		fields = null;
		currentIndex = 0;
		currentObject = null;
		if (dataList.size() > 0)
			currentObject = dataList.get(currentIndex);
		// Resolved to a full action mapping URL, which prefixes the sort and page links.
		if (redirectURL != null)
			redirectURL = TagUtils.getInstance().getActionMappingURL(redirectURL, pageContext);
		return EVAL_BODY_TAG;
	}

	/**
	 * The header pass does not advance currentIndex, so the body runs again for element 0 as the
	 * first real row.
	 */
	public int doAfterBody() throws JspException {
		StringBuffer results = new StringBuffer();
		if (!head) {
			if (fields == null || fields.isEmpty()) {
				JspException e = new JspException(messages.getMessage("listTag.noFields"));
				TagUtils.getInstance().saveException(pageContext, e);
				throw e;
			}
			results.append("<link href=\"defaultList.css\" rel=\"stylesheet\" type=\"text/css\">\n");
			if (isSelectableRows()) {
				// Name is put into JavaScript as is, so it must be a valid identifier; selectRow
				// gives the previously selected row back its even/odd class by parity and marks
				// the clicked row 'selected'.
				results.append("<script language=\"JavaScript\">\n" +
						"function "+name+"(){}\n");
				results.append(
						  "function "+name+"_selectRow(id,name){\n"
						+ "if (this.selectedRow >=0){\n"
						+ "var className='even';\n"
						+ "if (this.selectedRow%2) className='odd';\n"
						+ "   document.getElementById('"+name+"_tr_'+this.selectedRow).className=className;\n"
						+ "}\n"
						+ "document.getElementById('"+name+"_tr_'+id).className='selected';\n"
						+ "this.selectedRow = id;\n"
						+ "this.selectedName = name;\n"
						+ "}\n"
						+ "new "+name+"();\n" 
						+ name+".selectedRow = -1;\n"
						+ name+".selectedName = \"\";\n"
						+ name+".selectRow = "+name+"_selectRow;"
						+ "</script>\n");
			}
			results.append("<div");
			if (stylesId != null)
				results.append(" id=\"" + stylesId + "\"");
			results.append(">\n<table cellspacing=\"1\">\n");
			if (captionName != null) {
				// The caption comes from the captionName bean's caption property and is
				// HTML-filtered; a null value is an error.
				Object value = TagUtils.getInstance().lookup(pageContext, captionName, caption, null);
				if (value == null)
					throw new JspException(messages.getMessage("listTag.nullCaption"));
				results.append("<caption class=\"caption\">" + TagUtils.getInstance().filter(value.toString()) + "</caption>\n");
			} else if (caption != null)
				results.append("<caption class=\"caption\">" + caption + "</caption>\n");
			results.append("<tr class=\"header\">");
			if (enumerate)
				results.append("<th>" + messages.getMessage("listTag.enumerate") + "</th>");
			Iterator i = fields.iterator();
			while (i.hasNext()) {
				ListFieldBean lf = (ListFieldBean) i.next();
				if (lf.getOrderProperty() != null) {
					results.append("<th");
					if (lf.getAlign() != null)
						results.append(" align=\""+lf.getAlign()+"\"");
					results.append(">"
								 + "&nbsp;<a href=\"");
					if (redirectURL != null)
						results.append(redirectURL);
					results.append("?_orderByField="+lf.getOrderProperty()+"");
					results.append("&_orderAsc=");
					// Sends false only when this column is the leading sort key and is ascending,
					// so clicking it flips the order; e.g. sorted by "name" ascending, the name
					// link sends false and every other link sends true.
					if (collection.getOrder() != null && collection.getOrder().getMostSignificant() != null 
						&& collection.getOrder().getMostSignificant().getName().equals(lf.getOrderProperty())
						&& collection.getOrder().elementDirection(lf.getOrderProperty()) == Order.ORDER_ASC) 
						results.append("false");
					else
						results.append("true");
					results.append("\">");
					// Only the leading sort column gets an arrow showing its direction.
					if (collection.getOrder() != null && collection.getOrder().getMostSignificant() != null 
							&& collection.getOrder().getMostSignificant().getName().equals(lf.getOrderProperty())) {
						if (collection.getOrder().elementDirection(lf.getOrderProperty()) == Order.ORDER_ASC) 
							results.append("<img border=0 src=\"images/arrow_down.gif\"/>&nbsp;");
						else
							results.append("<img border=0 src=\"images/arrow_up.gif\"/>&nbsp;");
					}
					
					results.append(lf.getHead());
					results.append("</a>&nbsp;</th>");
				} else {
					results.append("<th>&nbsp;"+ lf.getHead() + "&nbsp;</th>");	
				}
			}
			results.append("</tr>\n");
			if (currentObject == null)
				results.append("<tr class=\"even\"><td align=\"center\" colspan=\""+ columns +"\">"+messages.getMessage("listTag.noData")+"</td></tr>\n");
			// Written to the enclosing writer, not to the body buffer.
			TagUtils.getInstance().writePrevious(pageContext, results.toString());
			head = true;
		} else {
			if (bodyContent != null) {
				String className = "even";
				// Index 0 is even and 1 is odd, the same parity the script uses with
				// selectedRow%2.
				if (currentIndex % 2 == 1)
					className = "odd";
				// The row key is the idProperty of currentObject; the string concatenation turns
				// null into "null".
				String key = "" + TagUtils.getInstance().lookup(pageContext,Constants.LIST_PROPERTY,"currentObject."+ idProperty,null);
				results.append("<tr class=\"" + className + "\"");
				if (isSelectableRows()) {
					// The key is escaped because it sits inside a single-quoted JavaScript string
					// within the onclick attribute.
					results.append(" id=\""+name+"_tr_"+currentIndex+"\" onclick=\""+name+".selectRow("+currentIndex+",'"+escapeJavaScript(key)+"');\"");
				}
				results.append(">\n");
				if (enumerate)
					results.append("<td>"+(currentIndex+1+(actualPage-1)*linesPerPage)+"</td>");
				
				results.append(bodyContent.getString());
				results.append("</tr>\n");
				TagUtils.getInstance().writePrevious(pageContext,results.toString());
				// Emptied so the next iteration starts with a clean buffer.
				bodyContent.clearBody();
			}
			currentIndex++;
		}
		// Stops once every object on the page has been rendered; an empty page stops right after
		// the header.
		if (currentIndex >= dataList.size())
			return SKIP_BODY;
		currentObject = dataList.get(currentIndex);
		return EVAL_BODY_TAG;
	}

	/**
	 * Flushes any leftover body output before the footer, then removes LIST_PROPERTY so another
	 * list can follow on the page.
	 */
	public int doEndTag() throws JspException {
		StringBuffer results = new StringBuffer();
		if (bodyContent != null) {
			results.append(bodyContent.getString());
			bodyContent.clearBody();
		}
		
		// The page count is one more than the viewer's 0-based last page index; the total element
		// count is for the summary.
		results.append(getNavigationBar(viewer.lastPageNr() + 1, columns, actualPage, pages, viewer.getList().size()));
		results.append("</table>\n</div>\n");
		TagUtils.getInstance().write(pageContext, results.toString());
		pageContext.removeAttribute(Constants.LIST_PROPERTY);
		return EVAL_PAGE;
	}

	/**
	 * Clears the fields list in place rather than dropping it.
	 */
	public void release() {
        super.release();
		captionName = null;
		caption = null;
		if (fields != null)
			fields.clear();
		head = false;
		exportable = false;
		selectableRows = false;
		name = null;
		dataProperty = null;
		dataName = null;
		stylesId = null;
		enumerate = true;
		linesPerPage = DEFAULT_LINES_PER_PAGE;
		pages = DEFAULT_PAGES;
		dataList = null;
		redirectURL = null;
		
	}

	/**
	 * Builds the footer row with a sliding window of page links. With 20 pages, a window of 8 and
	 * page 10, pages 6 to 13 are shown between << and >>. With page 19 the window would be 15 to
	 * 22, so it is clamped to 13 to 20. A single page shows no links and no count.
	 */
	private String getNavigationBar(int pages, int columns, int pageNumber,
			int windowSize, int count) {
		String bar = "<tr><td align=\"center\" colspan=\"" + columns + "\">";
		if (pages > 1) {
			int fp = 1;
			int tp = windowSize;
			// Below this threshold the window starts at page 1 and no << link is shown.
			if (pageNumber >= windowSize - 1) {
				bar += "<a href=\"";
				if (redirectURL != null)
					bar += redirectURL;
				bar += "?_pageNr=1\">&lt;&lt;</a>&nbsp;&nbsp;...&nbsp;&nbsp;";
				fp = pageNumber - windowSize / 2;
				tp = pageNumber + (windowSize - 1) / 2;
			}
			// Keeps the window full near the end without going below page 1.
			if (fp > pages - windowSize + 1) {
				fp = pages - windowSize + 1 >= 1 ? pages - windowSize + 1 : 1;
			}
			if (tp > pages)
				tp = pages;
			for (int i = fp; i <= tp; i++) {
				if (i != pageNumber) {
					bar += "<a href=\"";
					if (redirectURL != null)
						bar += redirectURL;
					bar += "?_pageNr=" + i + "\">" + i
							+ "</a>&nbsp;&nbsp;";
				} else {
					bar += "<b>" + i + "</b>&nbsp;&nbsp;";
				}
			}
			if (tp < pages) {
				bar += "...&nbsp;&nbsp;<a href=\"";
				if (redirectURL != null)
					bar += redirectURL;
				bar += "?_pageNr=" + pages
						+ "\">&gt;&gt;</a>&nbsp;&nbsp;";
			}
			bar += "[" + messages.getMessage("listTag.countElements") + "&nbsp;<b>" + count
					+ "</b>]";
		}
		// The export link is added whether or not there are several pages.
		if (exportable)
			bar += "&nbsp;&nbsp;&nbsp;[<a href=\"?_exporter=CSVExporter\"/>"+messages.getMessage("listTag.getFile")+"</a>]";
		bar += "</td></tr>\n";
		return bar;
	}
	
	private static String escapeJavaScript(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Character.isLetterOrDigit(c) || c == ' ' || c == '_' || c == '-' || c == '.') {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++)
					sb.append('0');
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	public ListTag() {
	}

}
