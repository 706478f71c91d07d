/*
 * Singleton that sends MailMessage objects over SMTP either at once or through a background queue.
 * getInstance must run first, because its constructor sets up the shared session, from the system
 * properties with SMTP auth on, that MailMessage's constructor uses. The parseMsg overloads all
 * lead to the ten-argument version, which builds the MailMessage and applies the login and host
 * overrides; several overloads supply the default sender. sendSync connects with the message's own
 * host and login. sendAsync puts the message on a WorkQueue that one daemon thread drains by
 * calling sendSync.
 */
package com.belrevan.plat.common.util.mail;

import java.util.Properties;

import com.belrevan.plat.common.util.queue.WorkQueue;

import javax.mail.Session;
import javax.mail.Transport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendMailUtil{
	
	private Logger logger=LoggerFactory.getLogger(this.getClass());
	
    /**
     * Package-visible so MailMessage can build its MimeMessage on it; null until getInstance has
     * run.
     */
    static Session session;
    private static Properties props;
    
    private static SendMailUtil self;
    
    /**
     * Each MailMessage reads these defaults when it is created, so the setters below affect only
     * messages created afterwards.
     */
    static String defaultHost="smtp.126.com";
    static String defaultName="mail_user";
    static String defaultPass="CHANGE_ME";
    static boolean defaultNeedSmtpAuth=true;
    static String defaultFrom="mail_user@mail.example";
    
    static boolean daemonStarted=false;
    private static SendMailThread sendMailThread;
    private static WorkQueue queue=new WorkQueue("sendMail");
    
    /**
     * 用系统属性初始化默认的邮件会话，并开启smtp认证
     */
    private SendMailUtil() {
        // System.getProperties returns the JVM's own Properties object, so the put below changes
        // system properties for the whole process.
        props=System.getProperties();
        session=Session.getDefaultInstance(props,null);
        defaultNeedSmtpAuth=true;
        props.put("mail.smtp.auth","true");
        sendMailThread=new SendMailThread();
        // Daemon, so a thread waiting on the queue does not keep the JVM alive.
        sendMailThread.setDaemon(true);
    }
    /**
     * @return 取单例实例
     */
    public synchronized static SendMailUtil getInstance(){
    	// Synchronized on the class, so concurrent first callers create only one instance.
    	if(self==null) self=new SendMailUtil();
    	return self;
    }
    /**
     * @param host 默认的smtp服务器
     */
    public void setDefaultHost(String host){
    	defaultHost=host;
    }
    /**
     * @param name 默认的smtp服务器上的用户名
     */
    public void setDefaultName(String name){
    	defaultName=name;
    }
    /**
     * @param pass 默认的smtp服务器上的用户的密码
     */
    public void setDefaultPass(String pass){
    	defaultPass=pass;
    }
    public void setDefaultFrom(String from){
    	defaultFrom=from;
    }
    
    /**
     * 使用MailMessage中的服务器和认证信息将其同步发送给所有收件人(TO、CC、BCC)
     * @return 发送是否成功，异常只写入日志
     */
    public boolean sendSync(MailMessage tosend){
        try{
            // A fresh transport per call. If connecting or sending throws, close is skipped and
            // the method returns false.
            Transport transport=session.getTransport("smtp");
            transport.connect(tosend.smtphost,tosend.username,tosend.password);
            transport.sendMessage(tosend.msg,tosend.msg.getAllRecipients());
            transport.close();
            return true;
        }catch(Exception e){
        	logger.info("发送邮件失败:"+e.getMessage());
        	logger.error("发送邮件失败:",e);
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 异步发送：首次调用时启动后台发送线程
     */
    public void sendAsync(MailMessage tosend){
    	// The message is queued before the thread starts, so messages added earlier are sent once
    	// it runs.
    	queue.addWork(tosend);
    	if(!daemonStarted){
    		// Checked again under the lock so start runs once; a second Thread.start would throw
    		// IllegalThreadStateException.
    		synchronized(this){
    			if(!daemonStarted){
    				sendMailThread.start();
    				daemonStarted=true;
    			}
    		}
    	}
    	
    }
    
    /**
     * @param attfile 将一个字符串数组中的文件作为一个邮件的附件
     * @return 将传递过来的相关消息转为一个MailMessage对象
     */
    public MailMessage parseMsg(String from,String[] to,String[] cc,String[] bcc,String subject,String body,String[] attfile, String smtpauthname,String smtpauthpass,String smtphost){
        // The constructor catches its own errors, so the returned object may hold a null msg; null
        // login or host arguments keep the defaults.
        MailMessage toSend=new MailMessage(from,to,cc,bcc,subject,body,attfile);
        toSend.setSmtpAuth(smtpauthname,smtpauthpass);
        toSend.setHost(smtphost);
        return toSend;
    }
    /**
     * @param attfile String[]
     * @return MailMessage
     */
    public MailMessage parseMsg(String from,String[] to,String[] cc,String[] bcc,String subject,String body,String[] attfile){

		return parseMsg(from,to,cc,bcc,subject,body,attfile,null,null,null);
    }
    /**
     * @return MailMessage
     */
    public MailMessage parseMsg(String from,String[] to,String[] cc,String[] bcc,String subject,String body){
    	return parseMsg(from,to,cc,bcc,subject,body,null,null,null,null);
    }
    /**
     * 采用默认的发件人
     * @param smtpauthname String
     * @param smtpauthpass String
     * @return MailMessage
     */
    public MailMessage parseMsg(String[] to,String[] cc,String[] bcc,String subject,String body,String[] attfile,String smtpauthname,String smtpauthpass){
    	return parseMsg(defaultFrom,to,cc,bcc,subject,body,attfile,smtpauthname,smtpauthpass,null);
    }
    /**
     * 采用默认的发件人
     */
    public MailMessage parseMsg(String[] to,String[] cc,String[] bcc,String subject,String body,String[] attfile){
    	return parseMsg(defaultFrom,to,cc,bcc,subject,body,attfile);
    }
    /**
     * 采用默认的发件人，无抄送和暗抄送
     */
    public MailMessage parseMsg(String[] to,String subject,String body,String[] attfile){
    	return parseMsg(defaultFrom,to, null, null, subject, body, attfile);
    }
    /**
     * 采用默认的发件人，无抄送、暗抄送和附件
     * @param body String
     * @param to String[]
     * @return MailMessage
     */
    public MailMessage parseMsg(String[] to,String subject,String body){
    	return parseMsg(defaultFrom,to, null, null, subject, body,null);
    }
    
    /**
     * 采用默认的发件人
     */
    public MailMessage parseMsg(String to,String subject,String body){
    	return parseMsg(defaultFrom,new String[]{to}, null, null, subject, body,null);
    }

    /**
     * 采用默认的发件人，to和附件只有一个
     */
    public MailMessage parseMsg(String to,String subject,String body,String attfile){
    	String[] attfileArray=null;
    	// A null or empty attfile gives no attachment array; otherwise it becomes a one-element
    	// array.
    	if(attfile!=null && !"".equals(attfile)){
    		attfileArray=new String[]{attfile};
    	}
    	return parseMsg(defaultFrom,new String[]{to}, null, null, subject, body,attfileArray);
    }
    /**
     * @param args String[]
     */
    public static void main(String[] args){
    	// Manual test that sends one message with an attachment synchronously; the result of
    	// sendSync is not checked.
    	SendMailUtil util=getInstance();
    	MailMessage msg=util.parseMsg("user1@mail.example", "test", "内容", "F://test1.xls");
    	System.out.println("begin send");
    	util.sendSync(msg);
    	System.out.println("OK");
    }
    /**
     * The thread loops forever without exiting, sending each queued message in turn.
     */
    class SendMailThread extends Thread{
    	@Override
    	public void run(){
    		while(true){
    			try{
    				// Sending failures are caught inside sendSync and do not end the loop; only an
    				// InterruptedException from getWork stops the thread.
    				sendSync((MailMessage)queue.getWork());
    			}catch(InterruptedException e){
    				return;
    			}
    		}
    	}
    }
}
