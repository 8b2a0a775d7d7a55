package com.ibm.ccd.connectivity.common;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import common.TestEnv;
import common.context.AustinContext;
import common.gendb.GenQueMsgMessage;
import common.gendb.GenQueMsgMessageTable;
import common.thread.AustinThreadPool;
import common.util.EmailBean;

import jakarta.mail.internet.MimeMessage;

import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QueueServiceRunnableTest
{
	private AustinContext ctx;

	@BeforeEach
	void setUp() throws Exception
	{
		TestEnv.freshDb();
		ctx = new AustinContext();
		TestEnv.setting("smtp_port", String.valueOf(TestEnv.freePort()));
	}

	/** Queues an e-mail, runs it through the runnable and returns the stored message. */
	private GenQueMsgMessage sendOne()
	{
		QueueManager.sendEmail(ctx, new EmailBean("jdoe@example.com", "Hello", "A body"));
		GenQueMsgMessage[] queued = GenQueMsgMessageTable.getProcessable(ctx, "TRUE");
		assertEquals(1, queued.length);
		assertEquals("MSG_ARRIVED", queued[0].getStatus());
		queued[0].setProcessable("FALSE");
		new QueueServiceRunnable(queued[0]).run();
		assertEquals(0, GenQueMsgMessageTable.getProcessable(ctx, "TRUE").length);
		return GenQueMsgMessageTable.getProcessable(ctx, "FALSE")[0];
	}

	@Test
	void queuedEmailIsDeliveredOverSmtpAndMarkedSent() throws Exception
	{
		GreenMail smtp = new GreenMail(new ServerSetup(Integer.parseInt(System.getProperty("smtp_port")), "127.0.0.1", "smtp"));
		smtp.start();
		try
		{
			GenQueMsgMessage sent = sendOne();
			assertEquals("MSG_SENT", sent.getStatus());
			MimeMessage[] received = smtp.getReceivedMessages();
			assertEquals(1, received.length);
			assertEquals("Hello", received[0].getSubject());
			assertEquals("jdoe@example.com", received[0].getAllRecipients()[0].toString());
			assertEquals("A body", ((String) received[0].getContent()).trim());
		}
		finally
		{
			smtp.stop();
		}
	}

	@Test
	void emailEndsFailedWithTheErrorWhenNoSmtpServerListens()
	{
		GenQueMsgMessage failed = sendOne();
		assertEquals("MSG_SEND_FAILED", failed.getStatus());
		assertTrue(failed.getError().contains("Connect"), failed.getError());
	}

	@Test
	void poolRefusesAJobWhenMaxJobsAreWaiting() throws Exception
	{
		AustinThreadPool pool = new AustinThreadPool(1, 1, "test pool");
		assertEquals(1, pool.getMaxThreadCount());
		CountDownLatch release = new CountDownLatch(1);
		Runnable blocked = () ->
		{
			try
			{
				release.await();
			}
			catch (InterruptedException e)
			{
			}
		};
		assertTrue(pool.run(blocked));
		assertTrue(pool.run(blocked));
		assertFalse(pool.run(blocked));
		release.countDown();
	}
}
