/*
 * Writes one property of the list's current row object, HTML-filtered. In the shown code only
 * `ListFieldTag` sets the LISTFIELD page attribute, so this tag may appear only inside one of
 * those. `doStartTag` only checks that the attribute is present. `doEndTag` reads
 * `currentObject.<property>` from the LIST attribute and writes it, or writes nothing when the
 * value is null.
 */
package pl.zenvarix.web.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

public class ListPropertyTag extends BodyTagSupport {

	private String property;

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}
	
	private static MessageResources messages = MessageResources
			.getMessageResources("pl.zenvarix.web.taglib.html.LocalStrings");

	public int doStartTag() throws JspException {
		if (pageContext.getAttribute(Constants.LISTFIELD_PROPERTY) == null) {
			JspException e = new JspException(messages
					.getMessage("listPropertyTag.noListField"));
			TagUtils.getInstance().saveException(pageContext, e);
			throw e;
		}
		return (EVAL_PAGE);
	}

	public int doEndTag() throws JspException {
		StringBuffer results = new StringBuffer();

		// get property of current element
		Object o = TagUtils.getInstance().lookup(pageContext,
				Constants.LIST_PROPERTY,
				"currentObject." + property, null);

		// For example, property `price` holding 12.5 writes `12.5`, while a string containing `<`
		// is written escaped.
		if (o instanceof String) {
			results.append(TagUtils.getInstance().filter((String) o));
		} else if (o != null) {
			results.append(TagUtils.getInstance().filter(o.toString()));
		}

		TagUtils.getInstance().write(pageContext, results.toString());
		return (EVAL_PAGE);
	}	
}
