/*
 * Makes the shared field tag render a text input by setting type.
 */
package pl.zenvarix.web.taglib.html;

public class TextExTag extends BaseFieldExTag {
	public TextExTag() {
		super();
		type = "text";
	}
}
