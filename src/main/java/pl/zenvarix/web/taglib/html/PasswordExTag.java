/*
 * Makes the shared field tag render a password input by setting type.
 */
package pl.zenvarix.web.taglib.html;

public class PasswordExTag extends BaseFieldExTag {
	public PasswordExTag() {
		super();
		type = "password";
	}
}
