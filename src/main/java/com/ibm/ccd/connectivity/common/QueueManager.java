package com.ibm.ccd.connectivity.common;

import common.context.AustinContext;
import common.enum_.gen.MsgStatusEnum;
import common.gendb.GenQueMsgMessage;
import common.gendb.GenQueMsgMessageTable;
import common.util.EmailBean;

/**
 * Puts messages in the queue that the queue manager service (QueueService) sends.
 */
public class QueueManager
{
	/** The queue of outgoing e-mail. */
	private static final int EMAIL_QUEUE_ID = 1;

	/** Stores the e-mail in the e-mail queue, arrived and processable, for the context's company. */
	public static void sendEmail(AustinContext ctx, EmailBean email)
	{
		// The recipients are stored as given; the sender parses them with InternetAddress.parse,
		// so a comma-separated list reaches each address.
		GenQueMsgMessageTable.insert(ctx, new GenQueMsgMessage(-1, EMAIL_QUEUE_ID, ctx.getCompanyId(),
			MsgStatusEnum.MSG_ARRIVED_ENUM.db, "TRUE", null, email.getTo(), email.getSubject(), email.getBody(), null));
	}
}
