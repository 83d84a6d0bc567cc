/*
 * Holds one list column's settings: header text, the property read from each row object, a sort
 * property, cell alignment and an optional template. `ListFieldTag` builds instances with the
 * four-argument constructor. `ListFieldsTag` reads the template and substitutes the filtered cell
 * value into it.
 */
package pl.zenvarix.web.taglib.html;

public class ListFieldBean {

	private String head;
	private String property;
	private String orderProperty;
	private String align;
	/**
	 * When null the cell value is written as is; otherwise `%currentValue%` in it is replaced by
	 * the value.
	 */
	private String template;
	
	public ListFieldBean(String head, String property,
			String orderProperty, String align) {
		super();
		this.head = head;
		this.property = property;
		this.orderProperty = orderProperty;
		this.align = align;
	}

	/**
	 * Argument order differs from the other constructor: `align` comes first and `property`
	 * fourth, so swapping the two calls silently mixes up columns. Only this constructor sets the
	 * template.
	 */
	public ListFieldBean(String align, String head, String orderProperty, String property,
			String template) {
		super();
		this.align = align;
		this.head = head;
		this.orderProperty = orderProperty;
		this.property = property;
		this.template = template;
	}

	public String getHead() {
		return head;
	}

	public String getProperty() {
		return property;
	}

	public String getOrderProperty() {
		return orderProperty;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setOrderProperty(String orderProperty) {
		this.orderProperty = orderProperty;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
	

}
