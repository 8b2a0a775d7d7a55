/*
 * A script operation that looks up one directory user by name and returns that user as a single
 * pipe-delimited line. The first argument operation must yield the user name, and an optional
 * second one yields connection settings, which are copied into a Hashtable for
 * LdapUserFactory.getLdapUser. The user's LDAP context is closed at once. The user name, first
 * name, last name, email and comma-separated role ids are then stored in a /ldap/ldapUser document
 * and read back through a buffered UTF-8 reader. A null or empty name, an unknown user or any
 * exception yields null.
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

public class GetLdapUserOperation extends COperation {

	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. " + 
										"(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "+
										"US Government Users Restricted Rights - Use, duplication or disclosure "+
										"restricted by GSA ADP Schedule Contract with IBM Corp.";
		private static Logger logger = Logger.getLogger(GetLdapUserOperation.class.getName());
		
		IOperation m_iopUserName = null;
		IOperation m_iopHashMap = null;
		
		
		/**
		 * At least one argument is required: on an empty list arrFun.get(0) throws, while a second
		 * argument is optional.
		 */
		protected void _init(ArrayList arrFun) throws AustinException {

		
				m_iopUserName = (IOperation)arrFun.get(0);
				
				if(arrFun.size() > 1)
					m_iopHashMap = (IOperation)arrFun.get(1);
		}

		protected Object _invoke(HashMap hmInvoke) throws AustinException {
			
			AustinContext ctx = (AustinContext) getVariable(hmInvoke, ScriptContextEnum.CTX_ENUM.db);		
				//	Get the Ldap Connection parameters HashMap
			String sUserName;
			Hashtable LdapContext_tbl = null;
			HashMap hmLdapContextParam = null;
			// Both argument operations run before the name check, so the settings operation is
			// evaluated even when the name turns out to be empty.
			sUserName = (String)m_iopUserName.invoke(hmInvoke);
			if (m_iopHashMap != null)
			{
				hmLdapContextParam= (HashMap)m_iopHashMap.invoke(hmInvoke);
				
			}	
			if (sUserName==null || sUserName.equals(""))
			{
				logger.error("Must Specify a username ");
				return null;
			}

			LdapUserFactory usrFactory = new LdapUserFactory();
			
			try
			{
				
				if(hmLdapContextParam!= null)
				{
					LdapContext_tbl = new Hashtable();
					LdapContext_tbl.putAll(hmLdapContextParam);
				}
				LdapUser ldapUser = null;
				
				ldapUser = usrFactory.getLdapUser(sUserName, null, LdapContext_tbl);
				Reader reader = null;
				IDoc doc =null;
				if (ldapUser != null)
				{
					// The close comes before any document is written, so a NamingException from it
					// reaches the catch below and returns null with no document created.
					ldapUser.getLdapContext().close(); // the lookup's connection, not needed here
					String sEncoding = "UTF-8";
				    doc = ctx.getDocStoreMgr().create("/ldap/ldapUser", false);	
				    // Unlike the all-users export, this single line carries no trailing newline.
				    doc.setContent(ldapUser.getUserName() + "|" + ldapUser.getFirstName()+ "|" + ldapUser.getLastName() + "|" + ldapUser.getEmailAddress()+ "|" + StringUtils.getCommaSeperatedEntryIds(ldapUser.getWPCRoles()));  
				    reader = new BufferedReader(doc.getContentReader(false, sEncoding));
				}
				else 
				{
					// A missing user is not an error: the reader stays null and null is returned.
					logger.info("User " + sUserName + " not found in LDAP");
				}
				return reader;
			}
			catch(NamingException e )
			{
				logger.info("There was a a problem communicationg with the server..");
				return null;
			}
			catch (Exception e)
			{
				logger.error("Some Problem looking up the LDAP user " + sUserName, e);
				return null;
			}
		
		}
}
