/*
 * A script operation that exports every directory user as pipe-delimited text. An optional first
 * argument operation yields a map of connection settings, which is copied into a Hashtable and
 * handed to LdapUserFactory.getAllLdapUsers. Each returned user becomes one line of user name,
 * first name, last name, email and comma-separated role ids. The lines are written into a document
 * at /ldap/ldapUser, and the operation returns a buffered UTF-8 reader over it. A null user array
 * or any exception gives null.
 */
package com.ibm.ccd.ldap.common;

import com.ibm.ccd.docstore.interfaces.IDoc;

import common.context.AustinContext;
import common.enum_.gen.ScriptContextEnum;
import common.error.AustinException;
import common.interpreter.interfaces.IOperation;
import common.interpreter.operation.COperation;
import common.logger.Logger;
import common.util.StringUtils;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.naming.NamingException;

public class GetAllLdapUserOperation extends COperation {
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. " + 
									"(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "+
									"US Government Users Restricted Rights - Use, duplication or disclosure "+
									"restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static Logger logger = Logger.getLogger(GetLdapUserOperation.class.getName());
	
	IOperation m_iopHashMap = null;
	
	
	/**
	 * With an empty argument list m_iopHashMap stays null, so the factory is later called with a
	 * null table.
	 */
	protected void _init(ArrayList arrFun) throws AustinException {

		
		if(arrFun.size() > 0)
		{			
			m_iopHashMap = (IOperation)arrFun.get(0);
		}
		
	}

	protected Object _invoke(HashMap hmInvoke) throws AustinException {
		
		AustinContext ctx = (AustinContext) getVariable(hmInvoke, ScriptContextEnum.CTX_ENUM.db);		
			//	Get the Ldap Connection parameters HashMap
		Hashtable LdapContext_tbl = null;
		HashMap hmLdapContextParam = null;
		if (m_iopHashMap != null)
		{
			hmLdapContextParam= (HashMap)m_iopHashMap.invoke(hmInvoke);
			
		}	

		LdapUserFactory usrFactory = new LdapUserFactory();
		
		try
		{
			
			// Hashtable rejects null keys and values, so a settings map holding a null throws
			// NullPointerException in putAll, and the generic catch turns that into a null result.
			if(hmLdapContextParam!= null)
			{
				LdapContext_tbl = new Hashtable();
				LdapContext_tbl.putAll(hmLdapContextParam);
			}
			LdapUser[] ldapUserArray = null;
			
			ldapUserArray = usrFactory.getAllLdapUsers(LdapContext_tbl);
			
			Reader reader = null;
			IDoc doc =null;
			// When the factory returns null, no document is created and the null reader is
			// returned.
			if (ldapUserArray != null)
			{
				StringBuffer sb = new StringBuffer();
				String sEncoding = "UTF-8";
			    doc = ctx.getDocStoreMgr().create("/ldap/ldapUser", false);	
				// Each user ends with a newline, so three users give three lines, each shaped like
				// name|first|last|email|3,7.
				for (int i=0; i<ldapUserArray.length; i++)
				{
					sb.append(ldapUserArray[i].getUserName() + "|" + ldapUserArray[i].getFirstName() + "|" + ldapUserArray[i].getLastName() + "|" + ldapUserArray[i].getEmailAddress()+ "|" + StringUtils.getCommaSeperatedEntryIds(ldapUserArray[i].getWPCRoles()) + "\n");
				}
			    doc.setContent(sb.toString());  
			    reader = new BufferedReader(doc.getContentReader(false, sEncoding));
			}
			return reader;

		}
		
		catch(NamingException e )
		{
			logger.info("There was a problem communicating with the server..");
			return null;
		}
		catch (Exception e)
		{
			logger.error("Some Problem reading the LDAP users", e);
			return null;
		}

	}

}
