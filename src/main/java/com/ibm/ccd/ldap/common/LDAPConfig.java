/*
 * Loads the directory settings once, from ldap_config.xml in the default etc directory, and serves
 * them through static getters. The connectionInfo/connectionParam elements become name-to-text
 * entries of a Hashtable of JNDI environment settings. The role object class comes from
 * RoleMapping/Object, and the parent DNs, naming attributes and user object class come from
 * attributes of WPCUserCredentialMappings. Its WPCUserParam children fill a name-to-text map of
 * attribute mappings. Errors are only logged, so a getter whose value was not reached returns
 * null.
 */
package com.ibm.ccd.ldap.common;

import common.logger.Logger;
import common.util.AustinNode;
import common.util.Const;
import common.util.StringUtils;
import common.util.XMLUtils;

import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Document;

public class LDAPConfig
{
	private static Hashtable m_hashTable = null;
	
	private static HashMap m_hmUserLdapMaps = null;
	
	private static String m_sLdapObjectClass=null;
	
	private static String m_sBaseDN=null;
		
	private static String m_sBaseDNForGroups=null;
	
	private static String m_NamingAttr=null;
	
	private static String m_NamingAttrForGroups=null;
	
	private static Logger logger = Logger.getLogger( LDAPConfig.class.getName());
	
	private static String m_sRoleObjectClass = null;

	/**
	 * Runs once when the class is loaded. A failure part way through leaves the fields assigned
	 * before it set and all later ones null.
	 */
	static
	{
		String sXMLFilePath = StringUtils.concatPath(Const.CCD_ETC_DIR + "/default", "ldap_config.xml","/");
	   
	    try
	    {
		    	Document doc = XMLUtils.read(new FileReader(sXMLFilePath), true);
			    AustinNode node = new AustinNode(doc);
				
				AustinNode[] connectionParam = node.getNodes("connectionInfo/connectionParam");
			    
			    String sKey = null;
			    String sValue = null;

				// Without connectionParam elements the table stays null and the role object class
				// is never read, because its read sits inside this branch.
				if(connectionParam != null)
				{
					m_hashTable = new Hashtable();
				
				    int ii = 0;

				    while(connectionParam != null && ii < connectionParam.length)
				    {
						sKey = connectionParam[ii].getValue("@name");
					
						
						sValue = connectionParam[ii].getValue();
						
						// A duplicate name keeps the last value. Hashtable throws
						// NullPointerException on a null key or value, which the generic catch
						// logs, leaving the later fields unset.
						m_hashTable.put(sKey, sValue);
						
						ii++;
				    }
				    
					m_sRoleObjectClass = node.getNode("RoleMapping/Object").getValue();
				}
				
			    
			    
				m_sBaseDN = node.getNode("WPCUserCredentialMappings").getValue("@ParentDNForUsers");
				m_sBaseDNForGroups = node.getNode("WPCUserCredentialMappings").getValue("@ParentDNForGroups");
				m_NamingAttr = node.getNode("WPCUserCredentialMappings").getValue("@NamingAttrForUsers");
				m_NamingAttrForGroups = node.getNode("WPCUserCredentialMappings").getValue("@NamingAttrForGroups");
				m_sLdapObjectClass = node.getNode("WPCUserCredentialMappings").getValue("@ObjectClass");
				
				AustinNode[] connectionParams = node.getNodes("WPCUserCredentialMappings/WPCUserParam");
				// When there are no WPCUserParam elements the mapping table stays null, while the
				// DNs and naming attributes read above keep their values.
				if(connectionParams == null)
					throw new Exception ("Mappings in LDAP not Found");
				m_hmUserLdapMaps = new HashMap();
				
			     
			    sKey = null;
			    sValue = null;

			    int ii=0;
			    while(connectionParams != null &&  ii < connectionParams.length)
			    {
						sKey = connectionParams[ii].getValue("@name");
						sValue = connectionParams[ii].getValue();
						m_hmUserLdapMaps.put(sKey, sValue);
						ii++;
			    }	
				
		}
	    
	    catch (IOException ie)
		{
	    	// An unreadable or missing file lands here before any field is set, so every getter
	    	// returns null.
	    	logger.error("Config file not found at location [" + sXMLFilePath + " ]", ie);
		}
	    
	    catch (Exception e)
		{
	    	logger.error("Error during Parsing the XML File for LDAP connection configurations:  "+ sXMLFilePath , e);
		}
		
	}
	
	
	private LDAPConfig()
	{
	}
	
	public static Hashtable getLDAPConfig()
	{
		// The shared table itself is returned, not a copy, so a caller that edits it changes what
		// later callers see.
		return m_hashTable;
	}
	
	public static String getRoleObjectClass()
	{
		return m_sRoleObjectClass;
	}
	public static HashMap getWPCLdapAttributesMap()
	{
		return m_hmUserLdapMaps;
	}
	public static String getBaseDN()
	{
		return m_sBaseDN;
	}
	public static String getBaseDNForGroups()
	{
		return m_sBaseDNForGroups;
	}
	public static String getLDAPObjectClass()
	{
		return m_sLdapObjectClass;
	}
	public static String getNamingAttribute()
	{
		return m_NamingAttr;
	}
	public static String getNamingAttributeForGroups()
	{
		return m_NamingAttrForGroups;
	}

}
