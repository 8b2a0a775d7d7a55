package common.gendb;

import common.util.StringUtils;

import java.util.Date;

/**
 * A message of a queue (table tque_msg_message): an e-mail with its recipient, subject and
 * body, its status, whether the queue manager may still pick it up, and the error of a failed
 * send.
 */
public class GenQueMsgMessage {

	/**
	 * empty array for GenQueMsgMessage objects
	 */
	public final static GenQueMsgMessage[] EMPTY_ARRAY = new GenQueMsgMessage[0];

	/**
	 * -1 and "" are only field defaults; the constructor overwrites every field.
	 */
	protected int    m_msgId = -1;
	protected int    m_queueId = -1;
	protected int    m_companyId = -1;
	protected String m_status = "";
	/**
	 * Held as the stored text. getProcessable selects on this value.
	 */
	protected String m_processable = "";
	/**
	 * May be null. The table class reads it without a default, and updateProcessed sends null as
	 * null.
	 */
	protected Date   m_sendPickupTime = null;
	protected String m_to = "";
	protected String m_subject = "";
	protected String m_body = "";
	protected String m_error = "";

	/**
	* full constructor (sets all DB fields to given parameters)
	*/
	public GenQueMsgMessage(
		  int msgId,
		  int queueId,
		  int companyId,
		  String status,
		  String processable,
		  Date sendPickupTime,
		  String to,
		  String subject,
		  String body,
		  String error
	) {
		m_msgId = msgId;
		m_queueId = queueId;
		m_companyId = companyId;
		m_status = status;
		m_processable = processable;
		m_sendPickupTime = sendPickupTime;
		m_to = to;
		m_subject = subject;
		m_body = body;
		m_error = error;
	}

	public int getMsgId() {
		return m_msgId;
	}

	public int getQueueId() {
		return m_queueId;
	}

	public int getCompanyId() {
		return m_companyId;
	}

	public void setStatus(String argStatus) {
		m_status = argStatus;
	}

	public String getStatus() {
		return m_status;
	}

	public void setProcessable(String argProcessable) {
		m_processable = argProcessable;
	}

	public String getProcessable() {
		return m_processable;
	}

	public void setSendPickupTime(Date argSendPickupTime) {
		m_sendPickupTime = argSendPickupTime;
	}

	public Date getSendPickupTime() {
		return m_sendPickupTime;
	}

	public String getTo() {
		return m_to;
	}

	public String getSubject() {
		return m_subject;
	}

	public String getBody() {
		return m_body;
	}

	/**
	 * validate and set method for m_error
	 */
	public void setError(String argError) {
		// Only the error passes through a length check, here 4000. The other setters store values
		// as given.
		m_error = StringUtils.checkStringLength(argError, 4000);
	}

	public String getError() {
		return m_error;
	}

	/**
	 * returns a string representation of the object
	 */
	public String toString() {
		// Prints every field but the body.
		StringBuffer b = new StringBuffer();
		b.append("<== object 'GenQueMsgMessage'\n");
		b.append("    m_msgId = '").append(m_msgId).append("'\n");
		b.append("    m_queueId = '").append(m_queueId).append("'\n");
		b.append("    m_companyId = '").append(m_companyId).append("'\n");
		b.append("    m_status = '").append(m_status).append("'\n");
		b.append("    m_processable = '").append(m_processable).append("'\n");
		b.append("    m_sendPickupTime = '").append(m_sendPickupTime).append("'\n");
		b.append("    m_to = '").append(m_to).append("'\n");
		b.append("    m_subject = '").append(m_subject).append("'\n");
		b.append("    m_error = '").append(m_error).append("'\n");
		b.append("==>\n");
		return b.toString();
	}
}
