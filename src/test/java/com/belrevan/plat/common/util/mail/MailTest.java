/*
 * Runs a local GreenMail SMTP server on the port set in mail.properties and sends mail through
 * MailService, MailServiceImpl, MailManager and SendMailUtil. Each recipient's inbox is then read
 * back to check the subject, the body type and text, and the attachments. The server, the
 * temporary attachment files and the SendMailUtil defaults are set up once. The failure test stops
 * the server and starts a new one in finally, so later tests still have a server.
 */
package com.belrevan.plat.common.util.mail;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.belrevan.plat.common.util.PropertyManager;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class MailTest {

	private static ServerSetup setup;

	private static GreenMail greenMail;

	private static String[] files = new String[2];

	@BeforeClass
	public static void start() throws Exception {
		// the port that MailServiceImpl reads from mail.properties, the same for SendMailUtil
		String port = PropertyManager.getInstance("mail").getProperty("mail.port");
		System.setProperty("mail.smtp.port", port);
		setup = new ServerSetup(Integer.parseInt(port), "127.0.0.1", "smtp");
		startServer();
		for (int i = 0; i < files.length; i++) {
			File f = File.createTempFile("att" + i, ".txt");
			f.deleteOnExit();
			FileWriter w = new FileWriter(f);
			w.write("attachment " + i);
			w.close();
			files[i] = f.getPath();
		}
		SendMailUtil.getInstance().setDefaultHost("127.0.0.1");
		SendMailUtil.getInstance().setDefaultFrom("sender@localhost");
	}

	/** The server knows the login of mail.properties and of the SendMailUtil defaults. */
	private static void startServer() {
		greenMail = new GreenMail(setup);
		greenMail.setUser("mail_user@localhost", "mail_user", "CHANGE_ME");
		greenMail.start();
	}

	@AfterClass
	public static void stop() {
		greenMail.stop();
	}

	@Before
	public void purge() throws Exception {
		// Mailboxes persist across tests while the server runs, and inbox() expects exactly one
		// message, so each test starts with them emptied.
		greenMail.purgeEmailFromAllMailboxes();
	}

	/** The one message in the inbox of that address, as its subject, then each part's text or file name. */
	private static List<String> inbox(String email) throws Exception {
		GreenMailUser user = greenMail.getManagers().getUserManager().getUserByEmail(email);
		assertNotNull(email, user);
		List<StoredMessage> messages = greenMail.getManagers().getImapHostManager().getInbox(user).getMessages();
		assertEquals(email, 1, messages.size());
		MimeMessage m = messages.get(0).getMimeMessage();
		List<String> parts = new ArrayList<String>();
		parts.add(m.getSubject());
		collect(m, parts);
		return parts;
	}

	private static void collect(Part p, List<String> out) throws Exception {
		// Multiparts are walked depth first, so the list follows the order of the parts in the
		// message.
		if (p.getContent() instanceof Multipart) {
			Multipart mp = (Multipart) p.getContent();
			for (int i = 0; i < mp.getCount(); i++) {
				collect(mp.getBodyPart(i), out);
			}
		} else if (p.getFileName() != null) {
			out.add(p.getFileName());
		} else {
			// The content type is cut at its first semicolon and lowercased, so "text/HTML;
			// charset=UTF-8" becomes "text/html", which is followed by ":" and the body.
			out.add(p.getContentType().replaceAll(";.*", "").toLowerCase() + ":" + p.getContent());
		}
	}

	private static String name(int i) {
		return new File(files[i]).getName();
	}

	@Test
	public void mailServiceSendsToAllWithAttachments() throws Exception {
		Msg msg = new Msg();
		msg.setSubject("报表");
		msg.setText("<b>内容</b>");
		msg.addTo("to@localhost");
		msg.addCC("cc@localhost");
		msg.addBB("bcc@localhost");
		msg.addAttachment(files[0]);
		msg.addAttachment(files[1]);
		assertTrue(MailService.sendMessage(msg));
		// The count covers messages in all mailboxes since the purge: one each for the To, CC and
		// BCC addresses, so the BCC address also gets its copy.
		assertTrue(greenMail.waitForIncomingEmail(5000, 3));
		for (String to : new String[] { "to@localhost", "cc@localhost", "bcc@localhost" }) {
			List<String> parts = inbox(to);
			assertEquals(to, "报表", parts.get(0));
			assertTrue(to + parts, parts.contains("text/html:<b>内容</b>"));
			// With MailService the attachment's name is expected to be the full path given to
			// addAttachment, while the SendMailUtil test expects only the base name.
			assertTrue(to + parts, parts.contains(files[0]));
			assertTrue(to + parts, parts.contains(files[1]));
		}

		msg = new Msg();
		// An empty content type is expected to fall back to plain text, as the check after this
		// send shows.
		msg.setContentType("");
		msg.setText("plain");
		msg.addTo("plain@localhost");
		new MailServiceImpl().sendMessage(msg);
		assertTrue(greenMail.waitForIncomingEmail(5000, 4));
		assertTrue(inbox("plain@localhost").contains("text/plain:plain"));
		// a second sender's own port is used, not the session of the first
		MailServiceImpl other = new MailServiceImpl();
		// Port 1 is not the test server's port, so a send that honours this instance's port must
		// throw MessagingException.
		other.setPort("1");
		try {
			other.sendMessage(msg);
			fail();
		} catch (MessagingException e) {
		}
	}

	@Test
	public void mailManagerSendsNotice() throws Exception {
		MailManager.sendValidEmail("通知", "正文", "user@localhost", "boss@localhost");
		// A null second address sends to the first address only, so the two calls deliver three
		// messages.
		MailManager.sendValidEmail("alone", "text", "single@localhost", null);
		assertTrue(greenMail.waitForIncomingEmail(5000, 3));
		assertEquals("通知", inbox("user@localhost").get(0));
		assertEquals("通知", inbox("boss@localhost").get(0));
		assertEquals("alone", inbox("single@localhost").get(0));
	}

	@Test
	public void sendMailUtilSendsSyncAndAsync() throws Exception {
		SendMailUtil util = SendMailUtil.getInstance();
		MailMessage m = util.parseMsg("from@localhost", new String[] { "a@localhost" },
				new String[] { "b@localhost" }, new String[] { "c@localhost" }, "主题", "正文", files);
		assertTrue(util.sendSync(m));
		assertTrue(greenMail.waitForIncomingEmail(5000, 3));
		for (String to : new String[] { "a@localhost", "b@localhost", "c@localhost" }) {
			List<String> parts = inbox(to);
			assertEquals("主题", parts.get(0));
			// Index 1 is the body, checked only by its type prefix and its ending, and indexes 2
			// and 3 are the attachments in the order they were passed.
			assertTrue(to + parts, parts.get(1).startsWith("text/html:") && parts.get(1).endsWith("正文"));
			assertEquals(to + parts, name(0), parts.get(2));
			assertEquals(to + parts, name(1), parts.get(3));
		}

		util.sendAsync(util.parseMsg("async@localhost", "later", "body"));
		assertTrue(greenMail.waitForIncomingEmail(10000, 4));
		assertEquals("later", inbox("async@localhost").get(0));
	}

	@Test
	public void failedSendIsReported() throws Exception {
		greenMail.stop();
		try {
			// With the server down, sendSync reports the failure by returning false, while
			// MailManager throws with a fixed message.
			assertFalse(SendMailUtil.getInstance().sendSync(SendMailUtil.getInstance().parseMsg("x@localhost", "s", "b")));
			try {
				MailManager.sendValidEmail("t", "c", "x@localhost", null);
				fail();
			} catch (Exception e) {
				assertEquals("Send Email failure.", e.getMessage());
			}
		} finally {
			// A fresh server is started in finally, so tests that run after this one have a server
			// even if an assertion failed.
			startServer();
		}
	}
}
