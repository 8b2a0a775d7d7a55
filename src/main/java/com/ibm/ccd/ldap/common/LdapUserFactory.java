package com.ibm.ccd.ldap.common;

import common.context.AustinContext;
import common.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.InvalidNameException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * LdapUserFactory is the utility class which has attributes and methods use to generate LdapUser objects. 
 */

public class LdapUserFactory
{

    private String               m_sConnectionURL              = null;
    private String               m_sConnectionName             = null;
    private String               m_ConnectionPassword          = null;
    private String               m_SecurityAuthenication       = null;
    private String               m_AuthenticationMode          = null;
    private String               m_sReferral                   =	null;
    private String               m_sInitialContextFactory	   =	null;
    private String	    		 m_sLdapVersion				   =    null;
    private AustinContext          m_ctx                         = null;
    private String               m_sConfigFilePath             = null;
    private Hashtable            m_hashTable                   = null;
    private HashMap          	 m_hmUserLdapMaps			   = null;
    private InitialLdapContext	m_LdapCtx					   = null;
    private String				 m_sBaseDN					   = null;
	private String				 m_sLdapObjectClass			   = null;
	
    /**
     * Creates a new instance of LdapUserFactory without any parameters
     */
    public LdapUserFactory()
    {
        	// The result of parseXML is ignored. When the configuration is incomplete the maps
        	// stay null, and the first lookup fails with a NullPointerException.
        	parseXML();
    }

    /**
	 * Returns the HashMap which contains the XML values for the wpc to ldap bindings
     */
    private HashMap getLdapWPCMap()
    {
    	return m_hmUserLdapMaps;
    }
    
    
    /** This method get the corresponding LdapUser object for the given user id.
     * 
     * @param userId     user id which need to be looked up
     * @return LdapUser for the specified user
     * @throws Exception Occurred exception while looking up the user details
     */
    public LdapUser getLdapUser(String userId) throws Exception
    {
    	return getLdapUser(userId, null ,null);
    }
    
    
    /** This method get the corresponding LdapUser object for the given user id and group dn criteria.
     * 
     * @param userId			User id 
     * @param groupDnToMatch	Group dn criteria which is used to lookup the user entry
     * @return LdapUser containing user details
     * @throws Exception
     */
    public LdapUser getLdapUser(String userId, String groupDnToMatch) throws Exception
    {
    	return getLdapUser(userId, groupDnToMatch, null);
    }
    
    /** This method get the corresponding LdapUser object for the given user id. It accepts three parameters
     * which are used lookup ldap attributes for the ldap user entry. 
     * 
     * @param userId			User id 
     * @param groupDnToMatch	Group dn criteria which is used to lookup the user entry
     * @param env				environment used for the lookup
     * @return LdapUser containing user details
     * @throws Exception
     */
    public LdapUser getLdapUser(String userId, String groupDnToMatch, Hashtable env) throws Exception
    {
    	LdapUser userObj		=	 null;
    	HashMap lookUpResult		=	 null;
        try
        {
        	userObj	=	new LdapUser();
        	lookUpResult	=	getLdapUserData(userId, groupDnToMatch, env,userObj);
        	if (lookUpResult == null)
        	{
        		userObj.getLdapContext().close(); // the lookup's context, which no caller gets
        		return null; // no such user on the server
        	}
            // First name, last name and user name are required. A missing mapped attribute throws
            // a NullPointerException here, which is rethrown to the caller.
            userObj.setFirstName((String)((ArrayList)lookUpResult.get((String)m_hmUserLdapMaps.get("FirstName"))).get(0));
            userObj.setLastName((String)((ArrayList)lookUpResult.get((String)m_hmUserLdapMaps.get("LastName"))).get(0));
            ArrayList tempList		=	(ArrayList)lookUpResult.get((String)m_hmUserLdapMaps.get("Email"));
            // Optional attributes fall back to a single space rather than null, so callers never
            // get null for them from this method.
            userObj.setEmailAddress(((tempList == null) ? " ": ((String)tempList.get(0))));
            userObj.setUserName((String)(((ArrayList)lookUpResult.get((String)m_hmUserLdapMaps.get("UserName"))).get(0)));
            // Roles are searched by the userId passed in, not by the user name read from the
            // entry; the result may be null.
            userObj.setWPCRoles(getRolesForUser(userId));
            tempList		=	(ArrayList)lookUpResult.get((String)m_hmUserLdapMaps.get("Phone"));
            userObj.setPhone(((tempList == null) ? " ": ((String)tempList.get(0))));
            tempList		=	(ArrayList)lookUpResult.get((String)m_hmUserLdapMaps.get("Fax"));
            userObj.setFaxNo(((tempList == null) ? " ": ((String)tempList.get(0))));
            tempList		=	(ArrayList)lookUpResult.get((String)m_hmUserLdapMaps.get("Address"));
            userObj.setAddress(((tempList == null) ? " ": ((String)tempList.get(0))));
        }
        catch(NamingException ne)
        {
        	// Both catch blocks only rethrow. NamingException is kept as its own type for callers
        	// that tell the two apart.
        	throw ne;
        }
        catch(Exception e)
        {
        	throw e;
        }
        return userObj;
    }
    
    /** Gets the roles which are assigned for the user specified can be null if there are no
     *  results or an error occurs.
     * 
     * @param userId user id to be looked up with
     * @return ArrayList containg roles which are assigned for this user.
     */
    private ArrayList getRolesForUser(String userId)
    {
        // Any failure is logged and turned into a null return, so callers cannot tell a failure
        // apart from a "no results" return.
        InitialDirContext dirContext            =   null;
        try
        {
            //LDAP info helper object
            FetchLDAPInfo pInfo                     =   new FetchLDAPInfo();
            //dirContext object
            dirContext                              =   pInfo.getLdapContext();
            //Search cnostraints for the search
            SearchControls searchConstraints		=   new SearchControls();
            //Set search scope is SUBTREE
            searchConstraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
            // Groups are searched in their own subtree, under their own base DN taken from
            // LDAPConfig, not m_sBaseDN.
            String sGroupBaseDN						=	LDAPConfig.getBaseDNForGroups();
            logger.info(" Searching Roles under DN ["+sGroupBaseDN+"]");
            //Search results
            NamingEnumeration results               =   dirContext.search(sGroupBaseDN, "(objectclass="+pInfo.getGroupOfClassName()+")", searchConstraints);
            if (results == null)
            {
                logger.info("No Results Found");
                return null;
            }
            String sNameAttValue					=	null;
            SearchResult sr								= 	null;
            // Reset for each group, so a match in one group never carries over to the next.
            boolean bRoleFounded               			=   false;
            Attribute attr								=	null;
            NamingEnumeration attrsEnum					=	null;
            ArrayList allRoles							=	new ArrayList();
            String sNamingAtt							=	LDAPConfig.getNamingAttributeForGroups();
            while (results.hasMore())
            {
                sr 					= (SearchResult)results.next();
                bRoleFounded 		= false;
                sNameAttValue		= null;
                attrsEnum		=   sr.getAttributes().getAll();
                while(attrsEnum.hasMore())
                {
                    attr    =   (Attribute)attrsEnum.next();
                    String sAttId	=	attr.getID();
                    if (sAttId.equals(sNamingAtt))
                    {
                        sNameAttValue		=   (String)attr.get();
                    }
                    
                    if(sAttId.equals("member"))
                    {
                        NamingEnumeration membersEnum	=	attr.getAll();
                        while (membersEnum.hasMore())
                        {
                            // The loop does not stop at the first match; the remaining members are
                            // still walked.
                            if (isMemberDnOfUser((String)membersEnum.next(), userId))
                            {
                                bRoleFounded 			=	true;
                            }
                        }
                    }

                }
                // A group without the naming attribute adds no role.
                if (bRoleFounded && sNameAttValue != null)
                {
                    allRoles.add(sNameAttValue);
                    logger.debug("Roles added for user : "+userId+": "+sNameAttValue);
                }
             }//End of while loop
            return allRoles;
        }
        catch(Exception e)
        {
            logger.error("Error occured when fetching roles for "+userId,e);
        }
        finally
        {
            try
            {
                if (dirContext != null)
                    dirContext.close();
            }
            catch(NamingException e)
            {
                logger.error("Error occured when closing the LDAP context",e);
            }
        }
        return null;
    }

    /** Checks whether the given member DN names the entry of the given user id.
     *
     * @param memberDn member DN taken from the group entry
     * @param userId user id to be looked up with
     * @return true if the leading RDN value of the member DN is the user id
     */
    private static boolean isMemberDnOfUser(String memberDn, String userId)
    {
        // A null member or user id never matches. Malformed DNs are also treated as a non-match
        // rather than an error.
        if (memberDn == null || userId == null)
        {
            return false;
        }
        try
        {
            LdapName dn = new LdapName(memberDn);
            if (dn.isEmpty())
            {
                return false;
            }
            // LdapName keeps its RDNs with the rightmost at index 0, so size()-1 is the leading
            // RDN. For example, "uid=jdoe,ou=people,dc=x" gives "jdoe". The attribute type is not
            // checked.
            Rdn rdn = dn.getRdn(dn.size() - 1);
            Object value = rdn.getValue();
            // The comparison ignores case, so "JDoe" matches the user id "jdoe".
            return value != null && value.toString().equalsIgnoreCase(userId);
        }
        catch (InvalidNameException e)
        {
            return false;
        }
    }
    
        
    /** Get all the users from the LDAP directory. 
     * 
     * @return All users from the directory as an array
     */
    public LdapUser[] getAllLdapUsers() throws Exception
    {
    	return getAllLdapUsers(null);
    }
        
 
    /** Get all the users from the LDAP directory. 
     * <br>
     * @return All users from the directory as an array
     */
    public LdapUser[] getAllLdapUsers(Hashtable env) throws Exception
    {       
        String tmpUserId						=	null;
        ArrayList allUsers						=	new ArrayList();
        LdapUser userObj						=	null;
        HashMap results							=	null;
        ArrayList tempList						=	null;
        //Get all the ldap users in hashmap
        results	=	getAllLdapUsersData(env);
        // A failure on one entry is logged and that user is skipped, so the array can hold fewer
        // users than the search returned.
        for(Iterator i = results.keySet().iterator();i.hasNext();)
        {
            try
            {
                tmpUserId			=	(String)i.next();
                HashMap eachMap	=	(HashMap)results.get(tmpUserId);
                userObj			=	new LdapUser();
                userObj.setFirstName((String)((ArrayList)eachMap.get((String)m_hmUserLdapMaps.get("FirstName"))).get(0));
                userObj.setLastName((String)((ArrayList)eachMap.get((String)m_hmUserLdapMaps.get("LastName"))).get(0));
                // As in the single-user lookup, a missing Email, Phone, Fax or Address falls back to
                // a single space.
                tempList		=	(ArrayList)eachMap.get((String)m_hmUserLdapMaps.get("Email"));
                userObj.setEmailAddress(((tempList == null) ? " ": ((String)tempList.get(0))));
                userObj.setUserName((String)((ArrayList)eachMap.get((String)m_hmUserLdapMaps.get("UserName"))).get(0));
                // Overrides the mapped UserName with the result key, so the mapped user name value
                // is read but discarded.
                userObj.setUserName(tmpUserId);
                userObj.setWPCRoles(getRolesForUser(tmpUserId));
                tempList		=	(ArrayList)eachMap.get((String)m_hmUserLdapMaps.get("Phone"));
                userObj.setPhone(((tempList == null) ? " ": ((String)tempList.get(0))));
                tempList		=	(ArrayList)eachMap.get((String)m_hmUserLdapMaps.get("Fax"));
                userObj.setFaxNo(((tempList == null) ? " ": ((String)tempList.get(0))));
                tempList		=	(ArrayList)eachMap.get((String)m_hmUserLdapMaps.get("Address"));
                userObj.setAddress(((tempList == null) ? " ": ((String)tempList.get(0))));
                allUsers.add(userObj);
             }
            catch(Exception e)
            {
                logger.error("Error occured when fetching informations for User",e);
            }
        }            
        return (LdapUser[])allUsers.toArray(new LdapUser[allUsers.size()]);
    }

    
    private HashMap getAllLdapUsersData(Hashtable env)
    {
        FetchLDAPInfo pInfo						=	new FetchLDAPInfo();
        ArrayList attsArrayList					=	new ArrayList();
        //Get the attributes to be returned
        Iterator i								=	m_hmUserLdapMaps.keySet().iterator();
        String tAtts[]							=	null;
        while(i.hasNext())
        {
        	// Attributes to fetch are the mapped LDAP names, that is the map's values. The order
        	// follows HashMap iteration and is not fixed.
        	attsArrayList.add((String)m_hmUserLdapMaps.get((String)i.next()));       	
        }
        //Convert the array list as the string array
        tAtts					=	(String[])attsArrayList.toArray(new String[attsArrayList.size()]);
        // Users are keyed and searched by the "uid" attribute, whatever the UserName mapping is
        // set to.
        return  pInfo.queryAllLdapUser(m_sBaseDN, tAtts, "uid", env, m_sLdapObjectClass);
    }
    
    private HashMap getLdapUserData(String userId, String groupDnToMatch, Hashtable env,LdapUser luser) throws Exception
    {
        FetchLDAPInfo pInfo						=	new FetchLDAPInfo();
        ArrayList attsArrayList					=	new ArrayList();
        Iterator i								=	m_hmUserLdapMaps.keySet().iterator();
        String tAtts[]							=	null;
        
        //Get the attributes to be returned
        while(i.hasNext())
        {
        	attsArrayList.add((String)m_hmUserLdapMaps.get((String)i.next()));       	
        }
        //Convert the array list as the string array
        tAtts					=	(String[])attsArrayList.toArray(new String[attsArrayList.size()]);
        // The LdapUser is passed through to FetchLDAPInfo along with the search inputs.
        return  pInfo.queryLdapUser(m_sBaseDN, tAtts, "uid", userId, groupDnToMatch, env, m_sLdapObjectClass, luser);
    }

    private boolean parseXML()
    {
        m_hmUserLdapMaps	=	LDAPConfig.getWPCLdapAttributesMap();
        m_sBaseDN			=	LDAPConfig.getBaseDN();
        m_sLdapObjectClass	=	LDAPConfig.getLDAPObjectClass();
        // Returns false when any of the three settings is missing; the fields that were read are
        // kept either way.
        if (m_hmUserLdapMaps == null || m_sBaseDN == null || m_sLdapObjectClass == null)
        		return false;
        return true;
    }
    
     public static void main(String[] args)
    {
        // This value is never used in main.
        String GROUPDN							=	"cn=WPC_Access_Grp,cn=WPC_Realm,dc=isl,dc=com";
        try
        {
            LdapUserFactory ul      	=   new LdapUserFactory();
            LdapUser[] users			=	ul.getAllLdapUsers();
         }
        catch (NamingException ex)
        {
			logger.error("Unable to commmunicate",ex);
        }
        catch (Exception e)
        {
            logger.error("Exception occured",e);
        }
   }

    static Class ldapUserFactoryClass;
    /** Logger used for get log messages 
     **/
    private static Logger logger = Logger.getLogger((ldapUserFactoryClass == null ? (ldapUserFactoryClass = loadClass("com.ibm.ccd.ldap.common.LdapUserFactory")) : ldapUserFactoryClass).getName());

    static Class loadClass(String className) {
      try {
        return Class.forName(className);
      }
      catch (ClassNotFoundException ex) {
        // A missing class becomes an Error, so it escapes the normal exception handling during
        // class initialisation.
        throw new NoClassDefFoundError(ex.getMessage());
      }
    }

    }
