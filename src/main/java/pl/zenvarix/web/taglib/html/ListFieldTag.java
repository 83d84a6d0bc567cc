/*
 * Defines or renders one column of the enclosing list tag, found under the LIST page attribute.
 * When the list's `isHead()` is true, the tag writes a `<td>` cell holding the current row
 * object's property, or its own body if no property is given. Otherwise it only registers a
 * `ListFieldBean` with the list and skips its body. The LISTFIELD page attribute is set in
 * `doStartTag` and removed in `doEndTag`. This stops fields from nesting and lets
 * `ListPropertyTag` check that it sits inside a field.
 */
package pl.zenvarix.web.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

public class ListFieldTag extends BodyTagSupport {

	//atrybuty
	
	private String align;
	private String head;
	private String property;
	private String orderProperty;	
		

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	/**
	 * @param head The head to set.
	 */
	public void setHead(String head) {
		this.head = head;
	}

	/**
	 * @return Returns the head.
	 */
	public String getHead() {
		return head;
	}

	/**
	 * @param property The property to set.
	 */
	public void setProperty(String property) {
		this.property = property;
	}

	/**
	 * @return Returns the property.
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * @return Returns the orderProperty.
	 */
	public String getOrderProperty() {
		return orderProperty;
	}

	/**
	 * @param orderProperty The orderProperty to set.
	 */
	public void setOrderProperty(String orderProperty) {
		this.orderProperty = orderProperty;
	}

	private ListTag list;

	public ListTag getList() {
		return list;
	}
	private static MessageResources messages = MessageResources
			.getMessageResources("pl.zenvarix.web.taglib.html.LocalStrings");

	
	public int doStartTag() throws JspException {
		// The list is expected in page scope under LIST. The error is saved with `saveException`
		// before it is thrown so the page's error handling can find it.
		list = (ListTag) pageContext.getAttribute(Constants.LIST_PROPERTY);
		if (list == null) {
			JspException e = new JspException(messages
					.getMessage("listFieldTag.noList"));
			TagUtils.getInstance().saveException(pageContext, e);
			throw e;
		}
		// A field opened inside another field finds LISTFIELD still set and fails here.
		if (pageContext.getAttribute(Constants.LISTFIELD_PROPERTY) != null) {
			JspException e = new JspException(messages
					.getMessage("listFieldTag.nestedListFields"));
			TagUtils.getInstance().saveException(pageContext, e);
			throw e;
		}
		pageContext.setAttribute(Constants.LISTFIELD_PROPERTY, this);
		
		if (list.isHead()) {
			StringBuffer results = new StringBuffer();
			results.append("<td");
			if (align != null) {
				// For example, align `right` gives `<td align="right">`; with no align the cell is
				// a plain `<td>`.
				results.append(" align=\"" + align + "\"");
			}
			results.append(">");

			TagUtils.getInstance().write(pageContext, results.toString());
			
			// The body is buffered so `doEndTag` can copy it into the cell when no property is
			// given.
			return (EVAL_BODY_BUFFERED);
		} else {
			// The template stays null here; it is set only through `ListFieldsTag` definitions.
			list.addField(new ListFieldBean(head, property, orderProperty,
				align));
			return (SKIP_BODY);
		}
	}

	/**
	 *  Release all allocated resources.
	 */
	public void release() {

		// Resets every attribute so a reused instance carries no values from an earlier use.
		list = null;
		head = null;
		property = null;
		orderProperty = null;
		align = null;
		
	}

	
	public int doEndTag() throws JspException {
		// Relies on `list` set in `doStartTag`. The head check repeats the start branch so closing
		// tags write `</td>` only when an opening cell was written.
		if (list.isHead()) {
			StringBuffer results = new StringBuffer();
			// A property takes priority: any buffered body is then ignored.
			if (property != null) {
				// get property of current element
				Object o = TagUtils.getInstance().lookup(pageContext,
						Constants.LIST_PROPERTY,
						"currentObject." + property, null);

				if (o instanceof String) {
					results.append(TagUtils.getInstance().filter((String) o));
				} else if (o != null) {
					results.append(TagUtils.getInstance().filter(o.toString()));
				}				
			} else {
				if (bodyContent != null) {
					// Body content is copied unescaped.
					results.append(bodyContent.getString());
					bodyContent.clearBody();
				}
			}
			results.append("</td>");
			
			TagUtils.getInstance().write(pageContext, results.toString());			
		}
		
		// Removing it lets the next sibling field start.
		pageContext.removeAttribute(Constants.LISTFIELD_PROPERTY);
        return (SKIP_BODY);
	}
	
}
