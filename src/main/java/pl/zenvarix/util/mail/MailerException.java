/*
 * Failure type for the mail senders; each of the four constructors forwards its message and cause,
 * when given, to CausedException.
 */
package pl.zenvarix.util.mail;

import pl.zenvarix.util.CausedException;

public class MailerException extends CausedException {

    public MailerException() {
        super();
    }

    public MailerException(String msg) { 
        super(msg);
    }

    public MailerException(Throwable ex) {
        super(ex);
    }
    
    public MailerException(String msg, Throwable ex) {
        super(msg, ex);
    }
}
