package pl.zenvarix.util.mail;

import java.io.File;
import java.util.List;

/**
 * Contract for sending plain-text mail, optionally with one or more file attachments; failures
 * come back as MailerException.
 */
public interface Mailer {

	/**
	 * Sends mail with text message.
	 * 
	 * @param from - FROM header (sender address)
	 * @param to   - TO header (recipient address)
	 * @param subject - SUBJECT header
	 * @param msg - message body
	 * @throws MailerException
	 */
	void sendMail(String from, String to, String subject, String msg)
			throws MailerException;
	
	/**
	 * Sends mail with text message and attachment.
	 * 
	 * @param from - FROM header (sender address)
	 * @param to - TO header (recipient address)
	 * @param subject - SUBJECT header
	 * @param msg - message body
	 * @param attachedFile - attachment data
	 * @throws MailerException
	 */
	void sendMail(String from, String to, String subject, String msg, File attachedFile)
			throws MailerException;

	/**
     * Sends mail with text message and multiple attachments.
     * 
     * @param from - FROM header (sender address)
     * @param to - TO header (recipient address)
     * @param subject - SUBJECT header
     * @param msg - message body
     * @param attachments - list of {@link File} objects
     * @throws MailerException
     */
	void sendMail(String from, String to, String subject, String msg, List attachments) 
	        throws MailerException;
}
