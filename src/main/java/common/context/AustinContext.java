package common.context;

import com.ibm.ccd.concurrency.common.LockManager;
import com.ibm.ccd.content.common.CatalogMgr;
import com.ibm.ccd.docstore.common.DocStoreMgr;
import com.ibm.ccd.workflow.common.WorkflowManager;

import common.context.common.DBContext;
import common.context.common.DateContext;
import common.context.common.LocaleContext;
import common.context.common.SecurityContext;
import common.context.interfaces.IDBContext;
import common.db.QueryExec;
import common.error.AustinException;
import common.locale.ResourceList;
import common.logger.Logger;
import common.security.common.DefaultAuthenticationHandler;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.naming.ldap.InitialLdapContext;

/**
 * The working context of one thread: its database connection, who it acts for, its messages and
 * its timings. new AustinContext() is a system context of the system company.
 */
public class AustinContext
{
	private static final Logger s_logger = Logger.getLogger(AustinContext.class.getName());
	/**
	 * Counts of live contexts and open connections for getStatus. Only methods that hold the class
	 * lock change them.
	 */
	private static int s_openContexts;
	private static int s_openConnections;

	private final DBContext m_dbContext = new DBContext(this);
	private final SecurityContext m_securityContext = new SecurityContext(this);
	private final PerfLog m_perfLog = new PerfLog();
	private InitialLdapContext m_ldapContext;
	private final CatalogMgr m_catalogMgr = new CatalogMgr();
	private final LocaleContext m_localeContext = new LocaleContext();
	private final DateContext m_dateContext = new DateContext();
	private WorkflowManager m_workflowMgr;

	public AustinContext()
	{
		// This is the same lock that the static synchronized methods use, so the counts stay
		// consistent.
		synchronized (AustinContext.class)
		{
			s_openContexts++;
		}
	}

	public static synchronized void connectionOpened(int delta)
	{
		s_openConnections += delta;
	}

	/** The open contexts and database connections of this process. */
	public static synchronized String getStatus()
	{
		return "contexts: " + s_openContexts + ", connections: " + s_openConnections;
	}

	/** Releases the connection of this context. */
	public void cleanUp()
	{
		// Each call decrements the context count, so call it once per context.
		m_dbContext.cleanUp();
		synchronized (AustinContext.class)
		{
			s_openContexts--;
		}
	}

	public IDBContext getDBContext()
	{
		return m_dbContext;
	}

	public SecurityContext getSecurityContext()
	{
		return m_securityContext;
	}

	/** The effective company of this context. */
	public int getCompanyId()
	{
		return m_securityContext.getEffCmpId();
	}

	public PerfLog getPerfLog()
	{
		return m_perfLog;
	}

	public void setLDAPContext(InitialLdapContext ldapContext)
	{
		m_ldapContext = ldapContext;
	}

	/** The document store of this context's company. */
	public DocStoreMgr getDocStoreMgr()
	{
		// A new manager is made on each call.
		return new DocStoreMgr(this);
	}

	public CatalogMgr getCatalogMgr()
	{
		return m_catalogMgr;
	}

	/** The master locks, shared by every context of this JVM. */
	public LockManager getLockMgr()
	{
		return LockManager.inst();
	}

	/** A context acting as that user of that company (an active user). */
	public static AustinContext getInitializedContext(String companyCode, String username)
	{
		AustinContext ctx = new AustinContext();
		// Exactly one active user must match. Otherwise the context is released before the throw,
		// so its count and connection are not left open.
		String[][] rows = QueryExec.checkUserLogin(ctx, "Y", username, companyCode);
		if (rows.length != 1)
		{
			ctx.cleanUp();
			throw new AustinException("No active user " + username + " in company " + companyCode);
		}
		// Column 0 of the row is parsed as the user id.
		new DefaultAuthenticationHandler(ctx).getUserData(Integer.parseInt(rows[0][0]));
		return ctx;
	}

	public LocaleContext getLocaleContext()
	{
		return m_localeContext;
	}

	public DateContext getDateContext()
	{
		return m_dateContext;
	}

	/** The text of the message of that name in that locale (LocaleContext names). */
	public String getMessageByNameAndLocale(String name, String locale)
	{
		// For example, en_US becomes the tag en-US, which forLanguageTag reads. A name that is not
		// in the bundle throws MissingResourceException.
		return ResourceBundle.getBundle("common.locale.messages", Locale.forLanguageTag(locale.replace('_', '-'))).getString(name);
	}

	public WorkflowManager getWorkflowMgr()
	{
		// Created on first use and kept for the life of the context; there is no lock, since a
		// context belongs to one thread.
		if (m_workflowMgr == null)
			m_workflowMgr = new WorkflowManager(this);
		return m_workflowMgr;
	}

	public String getMessage(int key, Object[] args)
	{
		// The bundle is read in the JVM's default locale, not in the context's locale.
		String text = ResourceBundle.getBundle("common.locale.messages").getString(ResourceList.getName(key));
		// Without args the text is returned as it is, so quotes and braces are not processed by
		// MessageFormat.
		return args == null ? text : MessageFormat.format(text, args);
	}

	public Object getMessage(int key)
	{
		return getMessage(key, null);
	}

	/** Times named stretches of work; each end is written to the debug log. */
	public static class PerfLog
	{
		private final HashMap m_starts = new HashMap();

		public void beginIteration(String name)
		{
			// Beginning the same name again replaces its earlier start.
			m_starts.put(name, Long.valueOf(System.nanoTime()));
		}

		public void endIteration(String name)
		{
			// remove means that an end with no begin, or a second end, logs nothing.
			Long start = (Long) m_starts.remove(name);
			if (start != null && s_logger.isDebugEnabled())
				s_logger.debug(name + " took " + (System.nanoTime() - start.longValue()) / 1000 + " us");
		}
	}
}
