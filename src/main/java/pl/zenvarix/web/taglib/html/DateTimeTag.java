/*
 * Renders a date-time text input through the superclass and follows it with a calendar icon whose
 * click hands the form field to a `calendar_start` script. It must sit inside a Struts form, found
 * in request scope, because the script call reaches the field through the form's bean name. The
 * first such tag on a page also writes the calendar stylesheet, script, iframe and popup table. A
 * page attribute records that this shared markup was written, so later date fields on the same
 * page emit only their icon.
 */
package pl.zenvarix.web.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.util.MessageResources;

/**
 * Text field for a date and time, rendered together with a popup calendar.
 */
public class DateTimeTag extends TextExTag {

	/**
	 * Static bundle kept apart from the inherited `messages`; it is read only for the image path
	 * key used in the popup markup.
	 */
	protected static MessageResources messagesEx = MessageResources.getMessageResources("resources.application");
	
	
	/**
     * Render this field as input fields/link.
     *
     * @exception JspException if a JSP exception has occurred
     */
    public int doStartTag() throws JspException {

        // set size and maxlength
        setSize("21");
        // Both are set before `super.doStartTag()` so the superclass renders the input with them,
        // and they replace any size or maxlength given on the tag in the page.
        setMaxlength("19");
        
        // The superclass writes the input itself; its return value is ignored and this method
        // always returns `EVAL_BODY_BUFFERED`.
        super.doStartTag();

		// Look up the containing form
        FormTag form = (FormTag) pageContext.getAttribute(
                org.apache.struts.taglib.html.Constants.FORM_KEY, PageContext.REQUEST_SCOPE);
        // Without a form there is no bean name to build the script's field reference, so the tag
        // fails instead of writing a broken link.
        if (form == null)
            throw new JspException
                (messages.getMessage("fromTag.create", this, "If Form is not defined, datetime can't be used."));


        // The field is addressed as `document.<bean name>.<field name>`: bean `orderForm` and
        // field `created` give `calendar_start(document.orderForm.created)`.
        StringBuffer results = new StringBuffer("<img src=\"images/calendar.gif\" onclick=\"calendar_start(document." + form.getBeanName() + "." + getFieldName() + ")\">\n");
        
        // the calendar markup and scripts are emitted only once per page
        if (pageContext.getAttribute(Constants.CALENDAR_PROPERTY) == null) {
        	
        	// Looked up only on the first date field of a page, since only that call writes the
        	// popup images.
        	String imagesPath = messagesEx.getMessage("pl.zenvarix.web.taglib.html.datetime.imagespath");        	
        	        	
            results.append(
            "<link href=\"calendar.css\" rel=\"stylesheet\" type=\"text/css\">\n" +
            "<script language=\"JavaScript\" type=\"text/javascript\" src=\"calendar.js\"></script>\n" +
            "<iframe id=\"calendar_frame\" border=\"0\" width=\"0\" height=\"0\" style=\"z-index:1; position:absolute; left:0px; top:0px; width:0px; height:0px;\"></iframe>\n" +
            "<div id=\"kalendarz\" style=\"position:absolute;visibility;hidden; left:245px; top:33px; width:71px; height:86px; z-index:2; display:none\">\n" +
            "<table width=\"150\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\">\n" +
            "<tr class=\"stdkal\">\n" +
            "<td width=\"7\"><a href=\"javascript:zm_rok(0)\"><img src=\"" + imagesPath + "/kal_pop.gif\" border=\"0\" align=\"left\"></a> </td>\n" +
            "<td width=\"40\"><div id=\"w_rok\"></div></td>\n" +
            "<td width=\"7\"><a href=\"javascript:zm_rok(1)\"><img src=\"" + imagesPath + "/kal_nas.gif\" border=\"0\" align=\"right\"></a></td>\n" +
            "<td width=\"7\"><a href=\"javascript:zm_mie(0)\"><img src=\"" + imagesPath + "/kal_pop.gif\" border=\"0\"></a></td>\n" +
            "<td width=\"71\"><div id=\"w_mie\"></div></td>\n" +
            "<td width=\"7\"><a href=\"javascript:zm_mie(1)\"><img src=\"" + imagesPath + "/kal_nas.gif\" border=\"0\"></a></td>\n" +
            "<td width=\"11\"><img src=\"" + imagesPath + "/zamknij.gif\" width=\"11\" height=\"11\" onClick=\"calendar_close()\"></td>\n" +
            "</tr><tr><td colspan=\"7\"><div id=\"w_tab\"></div></td></tr></table></div>\n");
           	
            // Storing this tag under the page-scoped key makes the null check above fail for every
            // later date field on this page.
            pageContext.setAttribute(Constants.CALENDAR_PROPERTY, this);
        }
        
        
        
        // Print this field to our output writer
        TagUtils.getInstance().write(pageContext, results.toString());

        // Continue processing this page
        return (EVAL_BODY_BUFFERED);        	            
    
    }
}
