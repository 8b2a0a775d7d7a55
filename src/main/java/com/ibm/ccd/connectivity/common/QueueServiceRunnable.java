/*
 * Sends one queued e-mail over SMTP and stores the outcome on its row. run calls send, then sets
 * the status to sent or, on a MessagingException, to send-failed with the exception text. It then
 * writes the row through updateProcessed on a context it creates and releases.
 */
package com.ibm.ccd.connectivity.common;

import common.context.AustinContext;
import common.enum_.gen.MsgStatusEnum;
import common.gendb.GenQueMsgMessage;
import common.gendb.GenQueMsgMessageTable;
import common.logger.Logger;
import common.util.Configuration;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.util.Properties;

/**
 * Sends one picked-up e-mail through the SMTP server of the smtp_host and smtp_port settings,
 * then stores its status: sent, or failed with the error.
 */
public class QueueServiceRunnable implements Runnable
{
	private static Logger s_logger = Logger.getLogger(QueueServiceRunnable.class.getName());

	private final GenQueMsgMessage m_msg;

	public QueueServiceRunnable(GenQueMsgMessage msg)
	{
		m_msg = msg;
	}

	public void run()
	{
		AustinContext ctx = new AustinContext();
		try
		{
			// Only a MessagingException is caught here, so any other exception from send leaves
			// run before a status is stored.
			send();
			m_msg.setStatus(MsgStatusEnum.MSG_SENT_ENUM.db);
		}
		catch (MessagingException e)
		{
			s_logger.error("Message " + m_msg.getMsgId() + " not sent", e);
			m_msg.setStatus(MsgStatusEnum.MSG_SEND_FAILED_ENUM.db);
			m_msg.setError(e.toString());
		}
		try
		{
			// Both outcomes reach this write, and cleanUp runs even if the write throws.
			GenQueMsgMessageTable.updateProcessed(ctx, m_msg);
		}
		finally
		{
			ctx.cleanUp();
		}
	}

	private void send() throws MessagingException
	{
		Properties props = new Properties();
		props.put("mail.smtp.host", Configuration.getValue("smtp_host", "127.0.0.1"));
		props.put("mail.smtp.port", Configuration.getValue("smtp_port", "25"));
		MimeMessage mail = new MimeMessage(Session.getInstance(props));
		mail.setFrom(new InternetAddress(Configuration.getValue("smtp_from", "ccd@localhost")));
		// InternetAddress.parse takes a comma-separated list; a malformed one throws
		// AddressException, which is a MessagingException, so the message is marked failed.
		mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(m_msg.getTo()));
		mail.setSubject(m_msg.getSubject());
		mail.setText(m_msg.getBody());
		Transport.send(mail);
	}
}
