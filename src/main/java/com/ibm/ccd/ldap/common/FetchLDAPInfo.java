package com.ibm.ccd.ldap.common;

import common.context.AustinContext;
import common.error.AustinException;
import common.logger.Logger;
import common.util.Const;
import common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.Rdn;

/**
 * Wraps JNDI access to the directory. Each connection is made with the environment of its own call,
 * kept in m_hashTable until the next one.
 */
public class FetchLDAPInfo
{
	private String m_sConnectionURL;
	private String m_sRoleObjectClass;
	private String m_sConnectionName ;
	private String m_ConnectionPassword ;
	private String m_SecurityAuthenication ;
	private String m_AuthenticationMode ;
	private String m_sReferral ;
	private String m_sInitialContextFactory ;
	private String m_sLdapVersion ;

	private AustinContext m_ctx=null;
	private String m_sConfigFilePath = null;
	private Hashtable m_hashTable = null;
	private InitialLdapContext m_LdapCtx = null;
	private static Logger logger = Logger.getLogger(FetchLDAPInfo.class.getName());
	
	/**
	 * Constructor
	 *
	 */
	public FetchLDAPInfo()
	{
	}
	/**
	 * Constructor
	 * @param ctx Context that receives the LDAP context on bind.
	 */
	public FetchLDAPInfo(AustinContext ctx)
	{
		
		m_ctx = ctx;
	}
	
	/**
	 * Constructor
	 * @param ctx Context that receives the LDAP context on bind.
	 * @param configFile Path of the LDAP configuration file.
	 */
	public FetchLDAPInfo(AustinContext ctx, String configFile)
	{
		
		m_ctx = ctx;
		m_sConfigFilePath = configFile;

	}
	
	/**
	 * getLdapContext method returns the finished LDAP context Object.
	 * @param hashTable Hashtable containing initial context connection info.
	 * @return InitiallDAPContext.
	 */
	public InitialLdapContext getLdapContext(Hashtable hashTable) throws Exception
	{
		try
		{
			m_hashTable = hashTable;
			// A new context is opened on every call. The field only ever holds the most recent
			// one.
			m_LdapCtx = new InitialLdapContext( m_hashTable, null );
		}
		catch (NamingException e)
		{
			logger.error("LDAP Service Not available / Credentials not correct ", e);
			throw e;
		}
		catch (Exception e)
		{
			logger.error("Unknown error occured ", e);
			throw e;
		}
		return m_LdapCtx;
	}
	
	public InitialLdapContext getLdapContext() throws Exception
	{
		// With no user and no password, only the shared configuration from LDAPConfig is used. No
		// principal or credentials are added by this path.
		return getLdapContext(null, null);
	}
	
	public InitialLdapContext getLdapContext(String sUsername, String sPassword) throws Exception
	{
		try
		{
			if(parseXML(sUsername, sPassword))
			{
				return getLdapContext(m_hashTable);
			}
			else
			{
				throw new AustinException ("ldap_config.xml not well formed" );

			}
			
		}
		catch (NamingException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new AustinException ("Service Not available / Credentials not correct / ldap_config.xml not well formed" );
		}
	}
	
	/**
	 * This method is responsible for Login in to into LDAP.
	 */
	public InitialLdapContext bind(String sUserName, String sUserPass)
	{
		try
		{
 			// A failed bind is reported as null rather than as an exception, so callers must check
 			// the result before use.
 			InitialLdapContext ctx = getLdapContext(sUserName, sUserPass);
			if (ctx != null)
				m_ctx.setLDAPContext(ctx);
			return ctx;
		}
		catch(Exception e)
		{
			logger.error("Credentials not correct for user: "+ sUserName);
				return null;
		}
	}
	
	public String getGroupOfClassName()
	{
		if(m_sRoleObjectClass != null)
		{
			return m_sRoleObjectClass;
		}
		else
				return null;
	}
	/**
	 * Builds the bind DN for the given user name.
	 * @param sUserName user name
	 * @return the DN, or null if it cannot be built
	 */
	private String formatUserForLDAP(String sUserName)
	{
		// This path is computed but not used. The base DN and naming attribute come from
		// LDAPConfig, which reads the same file.
		String sXMLFilePath = StringUtils.concatPath(
			Const.CCD_ETC_DIR + "/default",
			"ldap_config.xml",
			"/");
			try
			{
				if(sUserName == null)
					return null;
					
					String m_sBaseDN = LDAPConfig.getBaseDN();
					
					String m_sNamingAttribute = LDAPConfig.getNamingAttribute();
					
					// The user name is escaped as an RDN value, so a comma or plus in it cannot
					// add extra DN components. For example, "a,b" becomes "a\,b".
					String sDNUserName = Rdn.escapeValue(sUserName);
					
					logger.debug("DN Connection String for User :" + m_sNamingAttribute + "=" + sDNUserName + "," + m_sBaseDN);
					
					// Example: with naming attribute "uid" and base DN "ou=people,dc=x", user "jo"
					// gives "uid=jo,ou=people,dc=x".
					return m_sNamingAttribute + "=" + sDNUserName + "," + m_sBaseDN ;

			}
			catch (Exception e)
			{
				logger.error("Unknown exception occured ", e);
					return null;
				
			}
	}
	
	/**
	 * Escapes a value for use inside an LDAP search filter.
	 */
	private static String escapeFilterValue(String sValue)
	{
		// Example: "a*(b)" becomes "a\2a\28b\29". This stops a user name from adding wildcards or
		// extra filter clauses.
		if (sValue == null)
			return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sValue.length(); i++)
		{
			char c = sValue.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\0': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * This method retrieves the LDAP connection parameters.
	 * @return boolean Parsing successfull or not. 
	 */
	private boolean parseXML(String sUsername, String sPassword)
	{
		boolean parseSuccess = true;
		boolean isUserInfoPresent = false;
		// Credentials are added only when both user name and password are non-null. Otherwise the
		// bind uses whatever the configuration holds.
		if(sUsername != null && sPassword != null)
		{
			isUserInfoPresent = true;
		}
		// A fresh copy of the configuration is made on every call, so credentials put in for one
		// user never reach a later call.
		m_hashTable = new Hashtable();
		m_hashTable.putAll(LDAPConfig.getLDAPConfig());
		m_sRoleObjectClass = LDAPConfig.getRoleObjectClass();
		// This check only fails when LDAPConfig could not load its connection parameters.
		if(m_hashTable == null)
	 	{
			parseSuccess= false;
	 	
	 	}
	 	else
	 	{
	 		if (isUserInfoPresent)
	 		{
		 		if (formatUserForLDAP(sUsername) != null)
		 		{
		 			// The DN is built a second time here. The two calls give the same result
		 			// because the configuration is loaded once and does not change.
		 			m_hashTable.put(Context.SECURITY_PRINCIPAL, formatUserForLDAP(sUsername));
		 			m_hashTable.put(Context.SECURITY_CREDENTIALS,sPassword);
		 		}
		 		else
		 		{
		 			parseSuccess= false;
		 		}
	 		}
	 	}
		
		return parseSuccess;
	}
	
	public HashMap queryLdapUser(String sBaseDN, String[] sRequiredAttributes, String sIDAttribute, String sUserName, String sPassword, Hashtable hashTable, String sObjectClass, LdapUser ldapUserObject)
	throws Exception
	{
		
		InitialLdapContext ctx = null;
			try
			{
				if(hashTable != null)
					{
					ctx = getLdapContext(hashTable);	
					}
					else
					{
						ctx = getLdapContext(sUserName, sPassword);
						ctx.getEnvironment();
					}
				if(ldapUserObject != null)
					{ldapUserObject.setLdapContext(ctx);}
					
					return queryLdapSingleUser(ctx, sBaseDN, sRequiredAttributes, sIDAttribute, sUserName, sObjectClass);

			}
			catch (NamingException e)
			{
				if (ctx != null && ldapUserObject != null)
					ctx.close();
				throw e;
			}
			catch (Exception e)
			{
				if (ctx != null && ldapUserObject != null)
					ctx.close();
				throw e;
			}
			finally
			{
				// The context stays open only when the search ran and it was handed to the user
				// object; the catches above close a handed-over one when the search fails.
				if (ctx != null && ldapUserObject == null)
					ctx.close();
			}
		
	}
	
	private HashMap queryLdapSingleUser(InitialLdapContext ctx, String sBaseDN, String[] sRequiredAttributes, String sIDAttribute,  String sUserName, String sObjectClass)
	throws Exception
	{
			try
			{
				SearchControls constraints = new SearchControls();
				constraints.setSearchScope( SearchControls.SUBTREE_SCOPE );
				constraints.setReturningAttributes( sRequiredAttributes );
				
				ctx.getEnvironment();
				// Only the user name is escaped. sObjectClass and the naming attribute go into the
				// filter unchanged.
				String sFilterUserName = escapeFilterValue(sUserName);
				logger.debug("getLdapUserDetails::Single User Search initiated");
				logger.debug("getLdapUserDetails::searching directory server with ParentDN [ " + sBaseDN + " ]");
				logger.debug("getLdapUserDetails::searching directory server with Search Criteria [ " +  "(&(objectclass=" + sObjectClass + ")(" +LDAPConfig.getNamingAttribute()+ "=" + sFilterUserName + "))" + " ]");

				NamingEnumeration results = ctx.search( sBaseDN, new StringBuffer().append("(&(objectclass=").append(sObjectClass).append(")(").append(LDAPConfig.getNamingAttribute()).append("=").append(sFilterUserName).append("))").toString(), constraints );
				if (results != null) 
				{
					logger.debug("Search Completed");
				}
				else
				{
					logger.info("No Results Found");
					return null;
				}
				HashMap hmResults = new HashMap();
	
				String sFetchedId = null;
				while (results.hasMore()) 
				{
						logger.debug("Search Results Iterator run");

					SearchResult searchResult = (SearchResult) results.next();
					Attributes attrs = searchResult.getAttributes();
					sFetchedId = null;
	
					HashMap hmSearchResult = new HashMap();
					NamingEnumeration namingEnum = attrs.getAll();
						while(namingEnum.hasMore())
					{
							logger.debug("Attribute List Iterator run");

						Attribute attribute = (Attribute)namingEnum.next();
						String sAttrIdentifier = attribute.getID();
						if(sAttrIdentifier.equals(sIDAttribute))
						{
							// Only the first value of the ID attribute is used as the map key.
							sFetchedId = (String)attribute.get();
						}
										NamingEnumeration namingEnumValues = attribute.getAll();
						ArrayList alValues = new ArrayList();
						while(namingEnumValues.hasMore())
							{
								logger.debug("Attribute Values Iterator run");
							Object obj = namingEnumValues.next();
							alValues.add(obj);
						}	
						hmSearchResult.put(sAttrIdentifier, alValues);
					}
	
							// If an entry lacks the ID attribute, it is stored under null.
							hmResults.put(sFetchedId, hmSearchResult);
					}
					// A non-empty name returns only the attribute map whose ID value equals it
					// exactly. The ID attribute must therefore match the naming attribute used in
					// the filter. A null user name throws here.
					if(!sUserName.equals(""))
					{
							logger.debug("Returning Results for : "+ sUserName);

						return (HashMap) hmResults.get(sUserName);
					}
					else
					return hmResults;
			}
			catch (NamingException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw e;
			}
	}
	
	public HashMap queryAllLdapUser(String sBaseDN, String[] sRequiredAttributes, String sIDAttribute,String sObjectClass)
	{
		return queryAllLdapUser(sBaseDN, sRequiredAttributes, sIDAttribute, null, sObjectClass);
	}
	
	public HashMap queryAllLdapUser(String sBaseDN, String[] sRequiredAttributes, String sIDAttribute, Hashtable hashTable,String sObjectClass)
	{
		InitialLdapContext ctx = null;
		try
			{
				if(hashTable == null)
					{ctx = getLdapContext();}
					else
					{ctx = getLdapContext(hashTable);}
					// The empty user name makes queryLdap return the whole map, not a single
					// entry.
					return queryLdap(ctx, sBaseDN, sRequiredAttributes, sIDAttribute, "",sObjectClass);
			}
			catch (Exception e)
			{
				// Every failure, including a failed connection, is logged and reported as null.
				logger.error("LDAP search under [" + sBaseDN + "] failed", e);
				return null;
			}
			finally
			{
				try
				{
					if (ctx != null)
						ctx.close();
				}
				catch (NamingException e)
				{
					logger.error("Could not close the LDAP context", e);
				}
			}
		
	}
	
	/**
	 * This method queries the LDAP server for all entries of an object class
	 * below the given base DN.
	 * @return A Result in HashMap format, keyed by the value of the ID attribute.
	 * @param ctx The JNDI LDAP context object
	 * @param sObjectClass Object class the entries must have.
	 */
	private HashMap queryLdap(InitialLdapContext ctx, String sBaseDN, String[] sRequiredAttributes, String sIDAttribute,  String sUserName,String sObjectClass)
	throws Exception
	{
			try
			{
				SearchControls constraints = new SearchControls();
				constraints.setSearchScope( SearchControls.SUBTREE_SCOPE );
				constraints.setReturningAttributes( sRequiredAttributes );

				ctx.getEnvironment();
				NamingEnumeration results = ctx.search( sBaseDN, new StringBuffer().append("(objectclass=").append(sObjectClass).append(")").toString(), constraints );

				if (results == null) 
				{
					logger.info("No Results Found");
					return null;
				}
				HashMap hmResults = new HashMap();
				
				
				String sFetchedId = null;
				while (results.hasMore()) 
				{
					SearchResult searchResult = (SearchResult) results.next();
					Attributes attrs = searchResult.getAttributes();
					sFetchedId = null;
					
					HashMap hmSearchResult = new HashMap();
					NamingEnumeration namingEnum = attrs.getAll();
					while(namingEnum.hasMore())
					{
						Attribute attribute = (Attribute)namingEnum.next();
						
						String sAttrIdentifier = attribute.getID();
						if(sAttrIdentifier.equals(sIDAttribute))
						{
							sFetchedId = (String)attribute.get();
						}
						NamingEnumeration namingEnumValues = attribute.getAll();
						ArrayList alValues = new ArrayList();
						while(namingEnumValues.hasMore())
						{
							Object obj = namingEnumValues.next();
							alValues.add(obj);
						}	
						hmSearchResult.put(sAttrIdentifier, alValues);
					}
					
										// Entries are keyed by their first ID-attribute value. An
										// entry without one is stored under null.
										hmResults.put(sFetchedId, hmSearchResult);					
				}
				if(!sUserName.equals(""))
				{
					return (HashMap) hmResults.get(sUserName);
				}
				else
					return hmResults;
			}
			catch (NamingException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw e;
			}
	}
	
	/**
	 * test method
	 * @param args Passed arguments.
	 */
	public static void main( String[] args ) 
	{
		String sBaseDN = "cn=WPC_Access_Grp,cn=WPC_Realm,dc=corp,dc=example";
		try
		{
					FetchLDAPInfo fetchLDAPInfo = new FetchLDAPInfo();
			String[] sRequiredAttributes = {"cn"};
						fetchLDAPInfo.queryAllLdapUser(sBaseDN, sRequiredAttributes,"uid","myInetOrgPerson");
				}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
