/*
 * Carries a set of Struts action messages as a checked exception, so a failed search can pass its
 * errors back for the search action to save on the request.
 */
package pl.zenvarix.web.list;

import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class AbstractSearchException extends Exception {

    private ActionMessages errors;

    public ActionMessages getMessages() {
        return errors;
    }

    public void setMessages(ActionMessages errors) {
        this.errors = errors;
    }

    /**
     * Builds a new message set holding the one message under the given property key.
     */
    public AbstractSearchException(String error, ActionMessage actionMessage) {
        errors = new ActionMessages();
        errors.add(error, actionMessage);
    }

    public AbstractSearchException(ActionMessages actionMessages) {
        this.errors = actionMessages;
    }
}
