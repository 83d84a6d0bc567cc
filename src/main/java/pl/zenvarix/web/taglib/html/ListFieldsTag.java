/*
 * Handles a whole set of columns at once for the enclosing list. When `isHead()` is true it writes
 * one `<td>` per `ListFieldBean` held by the list. Each cell is filled from the current row
 * object's property, passed through the field's template when one is set. Otherwise the tag looks
 * up a `List` of `ListFieldBean` by `name` and `property` and installs it as the list's fields.
 * The LISTFIELD and LISTFIELDS page attributes stop it from running inside a field or inside
 * another field list. `doEndTag` clears LISTFIELDS again.
 */
package pl.zenvarix.web.taglib.html;

import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

import pl.zenvarix.util.StringTool;

public class ListFieldsTag extends BodyTagSupport {

	private String name;
	private String property;

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the property.
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * @param property
	 *            The property to set.
	 */
	public void setProperty(String property) {
		this.property = property;
	}

	private ListTag list;

	public ListTag getList() {
		return list;
	}

	private static MessageResources messages = MessageResources
			.getMessageResources("pl.zenvarix.web.taglib.html.LocalStrings");

	public int doStartTag() throws JspException {

		list = (ListTag) pageContext.getAttribute(Constants.LIST_PROPERTY);
		if (list == null) {
			JspException e = new JspException(messages
					.getMessage("listFieldsTag.noList"));
			TagUtils.getInstance().saveException(pageContext, e);
			throw e;
		}
		if (pageContext.getAttribute(Constants.LISTFIELD_PROPERTY) != null) {
			JspException e = new JspException(messages
					.getMessage("listFieldsTag.listFieldListInListField"));
			TagUtils.getInstance().saveException(pageContext, e);
			throw e;
		}
		if (pageContext.getAttribute(Constants.LISTFIELDS_PROPERTY) != null) {
			JspException e = new JspException(messages
					.getMessage("listFieldsTag.nestedListFieldList"));
			TagUtils.getInstance().saveException(pageContext, e);
			throw e;
		}
		// Set only after all three checks pass, so a failed start leaves no stale marker.
		pageContext.setAttribute(Constants.LISTFIELDS_PROPERTY, this);
		
		if (list.isHead()) {
			
			// Each element must be a `ListFieldBean`, since it is cast below; an empty field list
			// writes no cells.
			Iterator i = list.getFields().iterator();
            while (i.hasNext()) {
                ListFieldBean field = (ListFieldBean) i.next();

    			StringBuffer results = new StringBuffer();
    			results.append("<td");
    			if (field.getAlign() != null) {
    				results.append(" align=\"" + field.getAlign()
    						+ "\"");
    			}
    			results.append(">");

    			// The lookup is the same as in `ListFieldTag`: `currentObject.<property>` on the
    			// LIST attribute.
    			if (field.getProperty() != null) {
    			
                    // get property of current element
                    Object o = TagUtils.getInstance().lookup(pageContext,
                            Constants.LIST_PROPERTY,
                            "currentObject." + field.getProperty(), null);

                    if (o != null) {
                    	String value;
                        if (o instanceof String) {
                        	value = (String) o;
                        } else {
                        	value= o.toString();
                        }
                        // The value is filtered before template substitution, so markup in the
                        // template is written unescaped. For example, template
                        // `<b>%currentValue%</b>` with value `a&b` writes `<b>a&amp;b</b>`.
                        value = TagUtils.getInstance().filter(value);
                        if (field.getTemplate() == null) {
                        	results.append(value);
                        } else {
                        	results.append(processTemplate(field.getTemplate(), value));
                        }
                    }              
                } else {
                    if (bodyContent != null) {
                    	results.append(bodyContent.getString());
                    	bodyContent.clearBody();
                    }
                }
    			results.append("</td>");

    			TagUtils.getInstance().write(pageContext, results.toString());
            }
			return (EVAL_BODY_BUFFERED);
		} else {
			// `name` names a bean in any scope and `property`, if set, is read from it. The result
			// becomes the list's field definitions used in head mode.
			List fields = (List) TagUtils.getInstance().lookup(pageContext, name, property, null);
			if (fields != null) {
				list.setFields(fields);
    			return (SKIP_BODY);				
			} else {
				throw new JspException(messages
					.getMessage("listFieldsTag.nullDefinition"));				
			}
		}
	}

	private String processTemplate(String template, String value) {
		// Replaces the `%currentValue%` placeholder in the template with the already filtered
		// value.
		return StringTool.replace(template, Constants.LISTFIELD_TEMPLATE_PARAM, value);		
	}

	/**
	 * Release all allocated resources.
	 */
	public void release() {

		// Resets the attributes and the cached list so a reused instance starts fresh.
		list = null;
		property = null;
		name = null;

	}

	public int doEndTag() throws JspException {
		// Frees the slot for a later field list.
		pageContext.removeAttribute(Constants.LISTFIELDS_PROPERTY);
		return (SKIP_BODY);
	}
}
