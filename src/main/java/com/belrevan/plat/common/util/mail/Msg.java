/*
 * Holds one outgoing mail: subject, text, send date, TO/CC/BCC address lists, attachment file
 * paths and a content type, and is serializable. MailServiceImpl.createMessage reads it through
 * the getters. The list fields start null, and each add method creates its ArrayList on first use;
 * the remove methods do nothing while their list is null. The message type is not stored on its
 * own: getMsgType recomputes it from contentType on every call.
 */
package com.belrevan.plat.common.util.mail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Msg implements Serializable {
	public static final int SIMPLE_MESSAGE = 0;

	public static final int HYPERLINK_MESSAGE = 1;// 邮件里面有links

	/**
	 * The field is overwritten on each call, so a value from setMsgType is replaced. With the
	 * default contentType this returns HYPERLINK_MESSAGE (1); after setContentType("") it returns
	 * SIMPLE_MESSAGE (0).
	 */
	public int getMsgType() {
		if (contentType != null && !contentType.trim().equals(""))
			msgType = HYPERLINK_MESSAGE;
		else
			msgType = SIMPLE_MESSAGE;
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	/**
	 * Subject and text start as empty strings, not null; a setter can still store null.
	 */
	private String subject = "";
	private String text = "";
	private List emailTo = null;
	private Date sendDate = null;
	private List emailCC = null;
	private List emailBB = null;// bb密送

	private List attachment = null;
	private int msgType = SIMPLE_MESSAGE;
	/**
	 * A non-blank value sends the text as a body part with this MIME type; null or blank sends
	 * plain text.
	 */
	private String contentType = "text/html; charset=gb2312"; // 内容类型,为空时按纯文本发送

	public List getAttachment() {
		return attachment;
	}

	public List getEmailBB() {
		return emailBB;
	}

	public void setAttachment(List attachment) {
		this.attachment = attachment;
	}

	public void setEmailBB(List emailBB) {
		this.emailBB = emailBB;
	}

	public void addTo(String to) {
		if (emailTo == null)
			emailTo = new ArrayList();
		emailTo.add(to);
	}

	/**
	 * List.remove(Object) drops only the first equal entry, so an address added twice is still
	 * present once.
	 */
	public void removeTo(String to) {
		if (emailTo != null) {
			emailTo.remove(to);
		}
	}

	public void addAttachment(String attach) {

		if (attachment == null)
			attachment = new ArrayList();
		attachment.add(attach);
	}

	public void removeAttachment(String attach) {
		if (attachment != null) {
			attachment.remove(attach);
		}
	}

	public void removeCC(String to) {
		if (emailCC != null) {
			emailCC.remove(to);
		}
	}

	public void removeBB(String to) {
		if (emailBB != null) {
			emailBB.remove(to);
		}
	}

	public void addBB(String bb) {
		if (emailBB == null)
			emailBB = new ArrayList();
		emailBB.add(bb);
	}

	/**
	 * A null array adds nothing but still creates the empty list, so getEmailBB then returns an
	 * empty list instead of null; createMessage skips both the same way.
	 */
	public void addBB(String[] array) {

		int size = (array != null) ? array.length : 0;
		if (emailBB == null)
			emailBB = new ArrayList();
		for (int i = 0; i < size; i++) {
			emailBB.add(array[i]);
		}
	}

	public void addCC(String cc) {
		if (emailCC == null)
			emailCC = new ArrayList();
		emailCC.add(cc);
	}

	public void addTo(String[] array) {
		int size = (array != null) ? array.length : 0;
		if (emailTo == null)
			emailTo = new ArrayList();
		for (int i = 0; i < size; i++) {
			emailTo.add(array[i]);
		}
	}

	public List getEmailCC() {
		return emailCC;
	}

	public List getEmailTo() {
		return emailTo;
	}

	public Date getSendDate() {
		return sendDate;
	}

	public void addCC(String[] array) {
		int size = (array != null) ? array.length : 0;
		if (emailCC == null)
			emailCC = new ArrayList();
		for (int i = 0; i < size; i++) {
			emailCC.add(array[i]);
		}
	}

	public String getSubject() {
		return subject;
	}

	public String getText() {
		return text;
	}

	public void setEmailCC(List emailCC) {
		this.emailCC = emailCC;
	}

	public void setEmailTo(List emailTo) {
		this.emailTo = emailTo;
	}

	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		// One field per line; null lists and dates print as "null".
		StringBuffer buf = new StringBuffer();
		buf.append("subject:" + this.subject + "\n");
		buf.append("content:" + this.text + "\n");
		buf.append("sendDate:" + this.sendDate + "\n");
		buf.append("attachment:" + this.attachment + "\n");
		buf.append("emailTo:" + this.emailTo + "\n");
		buf.append("emailBCC:" + this.emailBB + "\n");
		buf.append("emailCC:" + this.emailCC + "\n");
		return buf.toString();
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
