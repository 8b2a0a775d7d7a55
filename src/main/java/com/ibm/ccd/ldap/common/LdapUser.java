package com.ibm.ccd.ldap.common;

import common.context.AustinContext;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.naming.ldap.InitialLdapContext;

/**
 * LdapUser represents the Ldap user which is used to define a user in Ldap with a set of attributes.
 */
public class LdapUser
{
    /**
     * Holds one directory user's attributes. Every field starts null until a setter runs; the
     * factory fills the optional ones with a single space when the directory has no value.
     */
    private String      m_sUserName;
    /**
     * Raw list of role names. It is null when the role lookup failed or found no group results,
     * and empty when groups were searched but none listed this user.
     */
    private ArrayList   m_sRoles;
    private String      m_sFirstName;
    private String      m_sLastName;
    private String      m_sEmail;
    private String      m_sAddress;
    private String      m_sPhone;
    private String      m_sFax;
    /**
     * Set only by the two-argument constructor; the other constructors leave it and the config
     * path null.
     */
    private AustinContext  m_ctx           =   null;
    private String      m_sConfigFilePath = null;
    /**
     * Never assigned in this class, so it stays null.
     */
    private Hashtable   hashTable        = null;
    /**
     * Kept as given, with no copy; the caller still owns the context and must close it.
     */
    private InitialLdapContext m_LdapCtx = null;
    
    /**
     * Creates a new instance of LdapUser
     */
    public LdapUser()
    {
       
    }
    
    /**
     * Leaves every attribute field null, so it must be followed by setter calls before the getters
     * are of use.
     */
    public LdapUser(InitialLdapContext ldapCtx)
    {
        m_LdapCtx  =  ldapCtx;
    }

    /**
     * Creates a new instance of LdapUser with the AustinContext and the configuration file path.
     * 
     * @param m_ctx
     *            AustinContext object
     * 
     * @param m_sConfigFilePath
     *            the configuration attibutes file path
     */
    public LdapUser(AustinContext m_ctx, String m_sConfigFilePath)
    {
        // The fields are assigned by reference, and no check is made on null values.
        this.m_ctx = m_ctx;
        this.m_sConfigFilePath = m_sConfigFilePath;
    }

    /**
     * This method will set the user name as same as the user id which is used for commonly accessing the user details.
     * 
     * @param userName
     *            user name to be set
     */
    public void setUserName(String userName)
    {
        // The factory first sets this from the mapped UserName attribute, then, for bulk lookups,
        // replaces it with the key the search returned.
        this.m_sUserName = userName;
    }
    
    public void setLdapContext(InitialLdapContext ctx)
    {
        this.m_LdapCtx     = ctx;
    }
    
    /**
     * This method will set all the WPC roles which have been assigned to this user.
     * 
     * @param roles
     *            user roles associated with this ldap user
     */
    public void setWPCRoles(ArrayList roles)
    {
        // The list is stored as passed, not copied, so later changes made by the caller show
        // through getWPCRoles.
        this.m_sRoles = roles;
    }

    /**
     * This method will set the first name to this ldap user
     * 
     * @param firstName
     *            first name of the user
     */
    public void setFirstName(String firstName)
    {
        this.m_sFirstName = firstName;
    }

    /**
     * This method will set the last name of the user
     * 
     * @param lastName
     *            last name of the user
     */
    public void setLastName(String lastName)
    {
        this.m_sLastName = lastName;
    }

    /**
     * This method will set the email address of the user
     * 
     * @param emailAddress
     *            email address
     */
    public void setEmailAddress(String emailAddress)
    {
        this.m_sEmail = emailAddress;
    }
    
    /**
     * This method set the fax phone number for the user
     * 
     * @param faxPh
     *            fax phone number  
     */
    public void setFaxNo(String faxPh)
    {
        this.m_sFax = faxPh;
    }
    
    /**
     * This method set the main phone number for the user
     * 
     * @param phone
     *            phone number  
     */
    public void setPhone(String phone)
    {
        this.m_sPhone = phone;
    }

    /**
     * This method set address for the user
     * 
     * @param address
     *            address details  
     */
    public void setAddress(String address)
    {
        this.m_sAddress = address;
    }

    /**
     * This method gets the user first name
     * 
     * @return user first name
     */
    public String getFirstName()
    {
        return this.m_sFirstName;
    }
    
    /**
     * This method get the user id
     * 
     * @return user id
     */
    public String getUserName()
    {
        return this.m_sUserName;
    }

    /**
     * This method get the email id for the user
     * 
     * @return email address
     */
    public String getEmailAddress()
    {
        return this.m_sEmail;
    }
    
    /** This method get the roles of the user.
     * 
     * @return user roles 
     */
    public ArrayList getWPCRoles()
    {
        // May return null, as described on the field.
        return this.m_sRoles;
    }

    /**
     * This method get the last name for the user
     * 
     * @return last name of the user
     */
    public String getLastName()
    {
        return this.m_sLastName;
    }

    /**
     * This method get the phone number of the user
     * 
     * @return user phone number
     */
    public String getPhone()
    {
        return this.m_sPhone;
    }

    /**
     * This method get the fax number for the user
     * 
     * @return fax number
     */
    public String getFax()
    {
        return this.m_sFax;
    }

    /** This method get the address of the user
     * 
     * @return user address
     */
    public String getAddress()
    {
        return this.m_sAddress;
    }
    
    
    /**
     * Returns null unless a context came in through the constructor or setLdapContext.
     */
    public InitialLdapContext getLdapContext()
    {
        return this.m_LdapCtx;
    }
    
}
