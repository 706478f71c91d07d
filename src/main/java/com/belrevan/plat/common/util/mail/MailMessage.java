/*
 * Wraps a MimeMessage built on SendMailUtil's shared session, together with the SMTP host and
 * login that SendMailUtil.sendSync uses to send it. The constructor fills in the sender, TO/CC/BCC
 * recipients, a GB2312 subject, an HTML body part and one part per attachment file. Any failure
 * prints the stack trace and leaves msg null. Login and host start from SendMailUtil's static
 * defaults when the object is created, and SendMailUtil.parseMsg then overrides them through
 * setSmtpAuth and setHost.
 */
package com.belrevan.plat.common.util.mail;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailMessage{

	/**
	 * Null after a failed constructor; sendSync's call on it then throws inside its try block, so
	 * it returns false.
	 */
	protected MimeMessage msg;
    /**
     * The defaults are copied when the object is created, so a later setDefaultName or
     * setDefaultPass does not change messages that already exist.
     */
    protected String username=SendMailUtil.defaultName;
    protected String password=SendMailUtil.defaultPass;
    
    protected boolean needAuth=SendMailUtil.defaultNeedSmtpAuth;
    
    protected String smtphost=SendMailUtil.defaultHost;
	
	public MailMessage(String from,String[] to,String[] cc,String[] bcc,String subject,String body,String[] attfile){
        msg=new MimeMessage(SendMailUtil.session);
        
        try{
            msg.setFrom(new InternetAddress(from));
            //收件人
            if(to!=null){
                for(int i=0;i<to.length;i++){
                    // InternetAddress.parse splits a comma-separated string, so one element can
                    // hold several addresses; e.g. "a@x, b@y" adds two TO recipients.
                    msg.addRecipients(Message.RecipientType.TO,InternetAddress.parse(to[i]));
                }                
            }
            //抄送人
            if(cc!=null){
                for(int i=0;i<cc.length;i++){
                    msg.addRecipients(Message.RecipientType.CC,InternetAddress.parse(cc[i]));
                }                
            }
            //暗抄送人
            if(bcc!=null){
                for(int i=0;i<bcc.length;i++){
                    msg.addRecipients(Message.RecipientType.BCC,InternetAddress.parse(bcc[i]));
                }                
            }
            //主题
            msg.setSubject(subject,"GB2312");
            //内容
            if(body==null) body="";
            Multipart mp=new MimeMultipart();
            BodyPart html=new MimeBodyPart();
            // The meta tag is put in front of the body text; a null body was turned into "" above,
            // so the part then holds only the tag.
            html.setContent("<meta http-equiv=Content-Type content=text/html; charset=gb2312>"+body, "text/html;charset=GB2312");
            mp.addBodyPart(html);
            
            //附件
            if(attfile!=null){
                for(int i=0;i<attfile.length;i++){
                    
                    BodyPart bp=new MimeBodyPart();
                    FileDataSource fileds=new FileDataSource(attfile[i]);
                    bp.setDataHandler(new DataHandler(fileds));
                    // The attachment is named by the file's base name from FileDataSource, not by
                    // the full path given.
                    bp.setFileName(fileds.getName());
                    
                    mp.addBodyPart(bp);
                }                  
            }
            msg.setContent(mp);
            // saveChanges updates the headers to match the multipart content before the message is
            // sent.
            msg.saveChanges();

        }catch(Exception e){
            e.printStackTrace();
            msg=null;
        }		
	}    
	

    protected void setSmtpAuth(String name,String pass){
        // Only when both name and pass are non-null are the defaults replaced and auth forced on;
        // otherwise the defaults, including needAuth, stay.
        if(name!=null & pass!=null){
            username=name;
            password=pass;
            needAuth=true;
        }
    }
    /**
     * A null host keeps SendMailUtil's default.
     */
    protected void setHost(String smtphost){
        if(smtphost!=null){
            this.smtphost=smtphost;
        }
    }
}
