/*
 * Sends plain-text or multipart email over SMTP through JavaMail. Each send builds a fresh Session
 * in init from the stored host and credentials, and prepareMessage fills the common headers. The
 * body is then either set as plain text or assembled into a MimeMultipart with one part per
 * attached file. The File and List overloads funnel into each other: a null file becomes a null
 * list, and a null or empty list falls back to the text-only send. JavaMail and configuration
 * failures are rethrown as MailerException.
 */
package pl.zenvarix.util.mail.smtp;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

import pl.zenvarix.util.config.Config;
import pl.zenvarix.util.config.ConfigException;
import pl.zenvarix.util.mail.Mailer;
import pl.zenvarix.util.mail.MailerException;

public class SMTPMailer implements Mailer {

	private String mailhost;
	private String mailer;
	private String userName;
	private String userPassword;

	private Logger logger = Logger.getLogger(getClass());

	/**
	 * Only the host and the X-Mailer value come from the configuration; userName and userPassword
	 * stay null, so init opens an unauthenticated session.
	 */
	public SMTPMailer(Config c) throws MailerException {
		try {
			mailhost = c.getValue("Mailer/mailhost");
			mailer = c.getValue("Mailer/mailer");
		} catch (ConfigException e) {
			logger.error("Loading configuration failed.", e);
			throw new MailerException("Loading configuration failed.", e);
		}
	}

	public SMTPMailer(String mailhost, String mailer, String userName, String userPassword) {
		this.mailer = mailer;
		this.mailhost = mailhost;
		this.userName = userName;
		this.userPassword = userPassword;
	}
	
	
	/*
	 * Initializes java mail session; uses authentication when credentials are set
	 */
	private Session init() {
		Properties props = new Properties(null);
		props.put("mail.smtp.host", mailhost);
		props.put("mail.transport.protocol", "smtp");

		Session ses = null;
		// Either non-null credential turns on SMTP auth; the anonymous Authenticator reads the
		// current field values when the server asks for them.
		if (userName!=null||userPassword!=null){
			props.put("mail.smtp.auth", "true");
	    	ses = Session.getInstance(props, new Authenticator() {

				protected PasswordAuthentication getPasswordAuthentication() {

					return new PasswordAuthentication(userName, userPassword);
				}
			});
		} else 
			ses= Session.getInstance(props);
		ses.setDebug(false);
			
		return ses;
	}
	/**
	 * Creates a Message for the given information
	 * @param ses Session
	 * @param from String
	 * @param to String
	 * @param subject String
	 * @throws MessagingException
	 * @return javax.mail.internet.MimeMessage
	 */
	private MimeMessage prepareMessage(Session ses, String from, String to, String subject) throws MessagingException {
	    MimeMessage msg = new MimeMessage(ses);

		msg.setFrom( new InternetAddress(from) );
		// The to string may hold several comma-separated addresses; strict parsing turns a
		// malformed one into an AddressException, which is a MessagingException.
		msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, true) );

		msg.setSubject(subject);
		msg.setHeader("X-Mailer", mailer);
		msg.setSentDate(new Date());
		
		return msg;
	}
	
	/*
	 * Sends message from user specified in constructor
	 */
	public void sendMail(String from, String to, String subject, String body)
            throws MailerException {

		Session ses = init();

		try {
			// Only checks that a transport provider exists so a missing one fails early with its
			// own message; the returned Transport is discarded, and Transport.send opens its own
			// connection.
			ses.getTransport();
		} catch (NoSuchProviderException e) {
			logger.error("Provider does not exist.", e);
			throw new MailerException("Provider does not exist.", e);
		}

		try {
		    MimeMessage msg = prepareMessage(ses, from, to, subject);			
			msg.setText(body);

			String messageId = msg.getMessageID();
			// The password is not written here, only a fixed mask after the user name, which is
			// null for a mailer built from Config.
			logger.info(new StringBuffer("Sending message from account: user: ")
							.append(userName).append(" password: ****").toString());
			// The full body text goes to the info log together with the addresses and subject.
			logger.info(new StringBuffer("Sending message [Message-ID: ").append(messageId)
					.append("]: from: ").append(from)
					.append(", to: ").append(to)
					.append(", subject: ").append(subject)
					.append(", body: ").append(body).toString());
			Transport.send(msg);
			// Transport.send assigns the Message-ID, so it is read again once the message is sent.
			messageId = msg.getMessageID();
			logger.info(new StringBuffer("Sent message [Message-ID: ").append(messageId)
					.append("]").toString());
		} catch (MessagingException e) {
			logger.error("Message sending failed.", e);
			throw new MailerException("Message sending failed.", e);
		}
	}


    public void sendMail(String from, String to, String subject, String msg,
            File attachedFile) throws MailerException{
        if (attachedFile == null) {
            // The cast picks the List overload; a bare null would match both the File and List
            // signatures and not compile.
            sendMail(from, to, subject, msg, (List)null);
        } else {
            List attachments = new ArrayList();
            attachments.add(attachedFile);
            
            sendMail(from, to, subject, msg, attachments);
        }
    }

    public void sendMail(String from, String to, String subject, String msg,
            List attachments) throws MailerException {
        // Null or empty lists use the text-only path, which also does the provider check and
        // logging that the multipart path below skips.
        if (attachments == null || attachments.size() == 0) {
            sendMail(from, to, subject, msg);
        } else {
            Session ses = init();
    
            try {
                // Prepare message.
                MimeMessage message = prepareMessage(ses, from, to, subject);

                // Multipart content
                MimeMultipart multipart = new MimeMultipart();
                
                // Add body if not null
                if (msg != null) {
                    // The text part is added first so it precedes the attachments; with a null msg
                    // the message carries attachments only.
                    MimeBodyPart body = new MimeBodyPart();
                    body.setText(msg);
                    multipart.addBodyPart(body);
                }
                
                // Add attachments
                for (Iterator it = attachments.iterator(); it.hasNext(); ) {
                    // Every list element must be a File; any other type throws an unchecked
                    // ClassCastException that is not wrapped in MailerException.
                    multipart.addBodyPart(prepareAttachmentPart((File)it.next()));
                }
                
                message.setContent(multipart);
                
                Transport.send(message);
            } catch (MessagingException e) {
                // Unlike the text-only send, this failure is wrapped without logging or a message
                // of its own.
                throw new MailerException(e);
            }
        }
    }

    /**
     * Attach given file.
     * 
     * @param attachedFile
     *            data file
     * @return body part holding the file
     * @throws MessagingException
     *             message creation fail
     */
    private MimeBodyPart prepareAttachmentPart(File attachedFile)
            throws MessagingException {
        MimeBodyPart part = new MimeBodyPart();
        DataHandler attachment = new DataHandler(new FileDataSource(attachedFile));
        part.setDataHandler(attachment);
        // Only the bare file name, without its directory, is given as the attachment name.
        part.setFileName(attachedFile.getName());
        return part;
    }
    
	public static void main(String[] args) {
		// Demo run that mails log4j.properties from the working directory as an attachment; any
		// failure is only printed.
		Mailer mailer = new SMTPMailer("mail.example", "Mailer", "USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
		
		try {
			mailer.sendMail("sender@mail.example", "recipient@mail.example", "Test",
					"Test message", new File("log4j.properties"));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
