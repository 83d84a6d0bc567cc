package pl.zenvarix.web.taglib.bean;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.struts.Globals;
import org.apache.struts.taglib.bean.WriteTag;

/**
 * Exception-resistant version of org.apache.struts.taglib.bean.WriteTag. In case any <tt>IllegalArgumentException</tt>
 * is thrown, this tag just ignores it and does not write anything to the stream.
 *
 */
public class WriteExTag extends WriteTag {

    /**
     * An IllegalArgumentException from the parent tag makes this tag write nothing.
     */
    public int doStartTag() throws JspException {
        try {
            return super.doStartTag();
        } catch (IllegalArgumentException e) {
            return SKIP_BODY;
        } catch (JspException e) {
            // Struts may wrap the cause in a JspException and store the original under
            // Globals.EXCEPTION_KEY in request scope. If that original is an
            // IllegalArgumentException, this tag writes nothing instead of failing.
            if (pageContext.getAttribute(Globals.EXCEPTION_KEY, PageContext.REQUEST_SCOPE) instanceof IllegalArgumentException) {
                return SKIP_BODY;
            }
            throw e;
        }
    }

}
