package pl.zenvarix.web.taglib.html;

import org.apache.struts.taglib.html.BaseFieldTag;

/**
 * Base of the input field tags of this package.
 */
public class BaseFieldExTag extends BaseFieldTag {

	/**
	 * The name under which the input is rendered, i.e. its property.
	 */
	public String getFieldName() {
		// property is the inherited Struts tag field, set from the tag's property attribute.
		return property;
	}
}
