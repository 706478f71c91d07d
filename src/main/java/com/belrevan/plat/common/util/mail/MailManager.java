/*
 * Builds a Msg from a title, content, one recipient and an optional CC address, then sends it
 * through a new MailServiceImpl, replacing any failure with a generic Exception.
 */
package com.belrevan.plat.common.util.mail;

import java.util.Date;

public class MailManager {

	/**
	 * 发邮件
	 * 
	 * @param title
	 * @param content
	 * @param toEmail
	 * @param toCcEmail
	 * @throws Exception
	 *             发送邮件错误
	 */
	public static void sendValidEmail(String title, String content, String toEmail, String toCcEmail) throws Exception {
		try {

			Msg emailMsg = new Msg();
			MailServiceImpl me = new MailServiceImpl();
			emailMsg.setSendDate(new Date());
			emailMsg.setSubject(title);
			emailMsg.addTo(toEmail);
			// A null or empty CC string adds no CC list, so createMessage skips setCc.
			if (toCcEmail != null && !"".equals(toCcEmail)) {
				emailMsg.addCC(toCcEmail);
			}
			emailMsg.setText(content);
			me.sendMessage(emailMsg);
		} catch (Exception e) {
			throw new Exception("Send Email failure.");
		}
	}

}
