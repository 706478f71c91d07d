/*
 * Static shortcut that sends a Msg through a fresh MailServiceImpl and returns its result.
 */
package com.belrevan.plat.common.util.mail;

public class MailService {
    public static  boolean  sendMessage(Msg mes) throws Exception{

          MailServiceImpl me=new MailServiceImpl();

          return  me.sendMessage(mes);

    }

}
