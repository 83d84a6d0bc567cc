package pl.zenvarix.web.taglib.html;

/**
 * Page attribute keys and other constants used by the tags of this package.
 */
public class Constants {
    /**
     * The package name for this package.
     */
    public static final String Package = "pl.zenvarix.web.taglib.html";

	/**
	 * Page-scope keys for the calendar, the enclosing list, the active list field and the active
	 * field list; each is prefixed with the package name to avoid clashes.
	 */
	public static final String CALENDAR_PROPERTY = Package + ".CALENDAR";
	public static final String LIST_PROPERTY = Package + ".LIST";
	public static final String LISTFIELD_PROPERTY = Package + ".LISTFIELD";
	public static final String LISTFIELDS_PROPERTY = Package + ".LISTFIELDS";
	/**
	 * Placeholder in a field template that is replaced with the filtered cell value.
	 */
	public static final String LISTFIELD_TEMPLATE_PARAM = "%currentValue%";
}
