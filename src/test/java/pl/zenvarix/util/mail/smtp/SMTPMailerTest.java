/*
 * Sends mail through SMTPMailer to a GreenMail SMTP server started before and stopped after each
 * test, then inspects what the server received. It checks the subject, X-Mailer header and text
 * for a mailer built from config, and the multipart layout of messages with attachments for one
 * built with login details. A refused login and a malformed recipient come back as
 * MailerException.
 */
package pl.zenvarix.util.mail.smtp;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import junit.framework.TestCase;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import pl.zenvarix.util.config.SimpleConfig;
import pl.zenvarix.util.mail.MailerException;

/**
 * SMTPMailer sets only the host, so the server listens on the SMTP port 25 of this machine.
 */
public class SMTPMailerTest extends TestCase {
	private GreenMail server;

	protected void setUp() {
		server = new GreenMail(new ServerSetup(25, "localhost", ServerSetup.PROTOCOL_SMTP));
		server.start();
		// Registers the account the authenticating test logs in with.
		server.setUser("user@localhost", "user", "secret");
	}

	protected void tearDown() {
		server.stop();
	}

	private File file(String name, String text) throws Exception {
		// Files go to the temporary directory under fixed names, so a later call with the same
		// name overwrites the earlier file.
		File f = new File(System.getProperty("java.io.tmpdir"), name);
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	public void testPlainTextThroughConfig() throws Exception {
		SimpleConfig c = new SimpleConfig();
		c.setValue("Mailer/mailhost", "localhost");
		// Becomes the X-Mailer header checked below.
		c.setValue("Mailer/mailer", "TestMailer");
		new SMTPMailer(c).sendMail("me@localhost", "you@localhost", "Hello", "Plain text");

		MimeMessage[] received = server.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("Hello", received[0].getSubject());
		assertEquals("TestMailer", received[0].getHeader("X-Mailer")[0]);
		// Trimmed because the received text may carry a trailing line break.
		assertEquals("Plain text", ((String) received[0].getContent()).trim());
	}

	public void testAttachmentsWithAuthentication() throws Exception {
		SMTPMailer mailer = new SMTPMailer("localhost", "TestMailer", "user", "secret");
		mailer.sendMail("me@localhost", "you@localhost", "One", "Body", file("one.txt", "first"));
		mailer.sendMail("me@localhost", "you@localhost", "Two", "Body",
				Arrays.asList(new File[] {file("one.txt", "first"), file("two.txt", "second")}));

		MimeMessage[] received = server.getReceivedMessages();
		assertEquals(2, received.length);
		MimeMultipart two = (MimeMultipart) received[1].getContent();
		// The body text comes first, then one part per file in list order, so two files make three
		// parts and the second file is part 2.
		assertEquals(3, two.getCount());
		assertEquals("Body", ((String) two.getBodyPart(0).getContent()).trim());
		assertEquals("two.txt", two.getBodyPart(2).getFileName());
		assertEquals("second", two.getBodyPart(2).getContent());
		// A single file also yields a multipart message: the body plus one attachment.
		assertEquals(2, ((MimeMultipart) received[0].getContent()).getCount());

		try {
			new SMTPMailer("localhost", "TestMailer", "user", "wrong").sendMail("me@localhost", "you@localhost",
					"Refused", "Body", file("one.txt", "first"));
			fail("wrong password");
		} catch (MailerException expected) {
		}
	}

	public void testMalformedRecipient() throws Exception {
		try {
			new SMTPMailer("localhost", "TestMailer", null, null).sendMail("me@localhost", "you@@", "Hello", "Text");
			fail("malformed address");
		} catch (MailerException expected) {
		}
		// The doubled '@' makes the recipient invalid, so nothing reaches the server.
		assertEquals(0, server.getReceivedMessages().length);
	}
}
