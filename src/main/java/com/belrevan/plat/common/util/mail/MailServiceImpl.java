/*
 * Sends a Msg over SMTP with JavaMail, building the MimeMessage through Spring's
 * MimeMessageHelper. sendMessage calls createMessage, which opens a new authenticated session from
 * getSession and copies the sender, recipients, subject, text, date and attachment files into the
 * message; Transport.send then delivers it. Host, port, account, password and sender are
 * per-instance fields. When a field is null or blank, its getter loads it from the "mail"
 * properties through PropertyManager and stores it. If loading throws, the getter uses a fixed
 * value, except getFrom, which leaves its field as it was.
 */
package com.belrevan.plat.common.util.mail;

import com.belrevan.plat.common.util.PropertyManager;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;

import org.springframework.mail.javamail.MimeMessageHelper;

public class MailServiceImpl {
	private String host = null;
	private String port = null;
	private String account = null;
	private String pwd = null;
	private String from = null;

	/**
	 * Manual test that sends one message to two addresses with one file attached.
	 */
	public static void main(String[] args) {

		try {
			MailServiceImpl me = new MailServiceImpl();

			Msg mes = new Msg();
			mes.setSubject("zheng");
			mes.setText("togao22 2");
			mes.setSendDate(new Date());
			String[] toAddresses = { "user1@mail.example", "user2@mail.example" };

			mes.addTo(toAddresses);
			mes.addAttachment("F://test1.txt");

			me.sendMessage(mes);
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * A MessagingException, such as an invalid address, reaches the caller, so no partly filled
	 * message is sent.
	 */
	private MimeMessage createMessage(Msg mes) throws MessagingException {
		MimeMessage message = new MimeMessage(getSession());
		try {
			// The true flag makes the helper multipart, which addAttachment and getMimeMultipart
			// below need.
			MimeMessageHelper helper = new MimeMessageHelper(message, true);
			helper.setFrom(getFrom());
			if (mes.getEmailCC() != null && mes.getEmailCC().size() > 0) {
				helper.setCc(parse(mes.getEmailCC()));
			}
			if (mes.getEmailTo() != null && mes.getEmailTo().size() > 0) {
				helper.setTo(parse(mes.getEmailTo()));
			}
			if (mes.getEmailBB() != null && mes.getEmailBB().size() > 0) {
				helper.setBcc(parse(mes.getEmailBB()));
			}
			helper.setSubject(mes.getSubject() != null ? mes.getSubject() : "");
			// getMsgType is derived from contentType: a null or blank contentType gives
			// SIMPLE_MESSAGE and plain text, while the default "text/html; charset=gb2312" takes
			// the else branch.
			if (mes.getMsgType() == Msg.SIMPLE_MESSAGE) {
				helper.setText(mes.getText() != null ? mes.getText() : "");
			} else {
				// Here the text is used as given, with no null-to-empty substitution as in the
				// simple branch. It goes into the helper's multipart, so attachments are kept.
				MimeBodyPart textPart = new MimeBodyPart();
				textPart.setContent(mes.getText(), mes.getContentType());
				helper.getMimeMultipart().addBodyPart(textPart);
			}

			if (mes.getSendDate() != null) {

				helper.setSentDate(mes.getSendDate());
			}
			List attach = mes.getAttachment();
			System.out.println(attach);
			int size = (attach != null) ? attach.size() : 0;
			String fileName = "";
			for (int i = 0; i < size; i++) {
				fileName = (String) attach.get(i);
				helper.addAttachment(fileName, new File(fileName));
			}

			return message;
		} catch (MessagingException e) {
			e.printStackTrace();
			throw e;
		}

	}

	private Session getSession() {
		Properties mailProps = new Properties();
		mailProps.put("mail.transport.protocol", "smtp");
		mailProps.setProperty("mail.smtp.host", getHost());
		mailProps.setProperty("mail.smtp.port", getPort());
		// Authentication is always requested; the authenticator passed below supplies getAccount
		// and getPwd.
		mailProps.setProperty("mail.smtp.auth", "true");
		// A new session each time, so this instance's host, port and login are used.
		Session session = Session.getInstance(mailProps, new PasswordAuthenticator(getAccount(), getPwd()));
		// Debug mode makes JavaMail print the SMTP exchange for every send.
		session.setDebug(true);

		return session;
	}

	class PasswordAuthenticator extends Authenticator {// 内部类实现身份验证
		String username = null;
		String password = null;

		public PasswordAuthenticator(String user, String pass) {
			username = user;
			password = pass;
		}

		protected PasswordAuthentication getPasswordAuthentication() {
			return new PasswordAuthentication(username, password);
		}
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * Returns true only when Transport.send completes; any failure is rethrown unchanged, so false
	 * is never returned.
	 */
	public boolean sendMessage(Msg mes) throws Exception {
		try {
			MimeMessage message = createMessage(mes);
			Transport.send(message);
			return true;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Each element must be a String or the cast throws ClassCastException; a null list gives an
	 * empty array.
	 */
	private String[] parse(List list) {

		int size = list != null ? list.size() : 0;
		String[] temp = new String[size];
		for (int i = 0; i < size; i++) {
			temp[i] = (String) list.get(i);
		}
		return temp;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * Blank means null or whitespace only. A loaded value is kept in the field, so the properties
	 * are read again only if the loaded value is itself blank.
	 */
	public String getAccount() {
		if (account == null || account.trim().equals("")) {
			try {
				account = PropertyManager.getInstance("mail").getProperty("mail.username");
			} catch (Exception e) {
				account = "root";
			}
		}
		return account;
	}

	public String getHost() {
		if (host == null || host.trim().equals("")) {
			try {
				host = PropertyManager.getInstance("mail").getProperty("mail.host");
			} catch (Exception e) {
				host = "smtp.mail.example";
			}
		}
		return host;
	}

	/**
	 * Kept as a string because it goes straight into the session Properties; the fallback is the
	 * standard SMTP port 25.
	 */
	public String getPort() {

		if (port == null || port.trim().equals("")) {
			try {
				port = PropertyManager.getInstance("mail").getProperty("mail.port");
			} catch (Exception e) {
				port = "25";

			}

		}
		return port;
	}

	public String getPwd() {
		if (pwd == null || pwd.trim().equals("")) {
			try {
				pwd = PropertyManager.getInstance("mail").getProperty("mail.password");
			} catch (Exception e) {
				pwd = "root";

			}
		}
		return pwd;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * Unlike the other getters, a failed load leaves from unchanged, so this can return null or
	 * blank to helper.setFrom.
	 */
	public String getFrom() {
		if (from == null || from.trim().equals("")) {
			try {
				from = PropertyManager.getInstance("mail").getProperty("mail.from");
			} catch (Exception e)

			{
			}
		}
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

}
