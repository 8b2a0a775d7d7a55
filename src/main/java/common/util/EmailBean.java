/*
 * Holds one outgoing e-mail as three strings fixed at construction; the constructor stores them
 * without checks and the getters return them unchanged.
 */
package common.util;

/** An e-mail to send: recipient, subject and body. */
public class EmailBean
{
	private final String m_to;
	private final String m_subject;
	private final String m_body;

	public EmailBean(String to, String subject, String body)
	{
		m_to = to;
		m_subject = subject;
		m_body = body;
	}

	public String getTo()
	{
		return m_to;
	}

	public String getSubject()
	{
		return m_subject;
	}

	public String getBody()
	{
		return m_body;
	}
}
