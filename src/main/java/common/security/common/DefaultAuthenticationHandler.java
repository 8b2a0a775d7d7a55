package common.security.common;

import com.ibm.ccd.connectivity.common.QueueManager;
import com.ibm.ccd.content.common.CategoryTree;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.DbEntryToEntryMap;
import com.ibm.ccd.ldap.common.FetchLDAPInfo;
import com.ibm.ccd.ldap.common.LdapUser;
import com.ibm.ccd.ldap.common.LdapUserFactory;

import common.context.AustinContext;
import common.context.common.LocaleContext;
import common.db.QueryExec;
import common.enum_.gen.MapTypeEnum;
import common.enum_.gen.TimezoneEnum;
import common.enum_.gen.UserSettingEnum;
import common.error.AustinException;
import common.event.Enqueue;
import common.gendb.GenCntEemEntryEntryMapTable;
import common.gendb.GenSecCmpCompany;
import common.gendb.GenSecCmpCompanyTable;
import common.gendb.GenSecRolRole;
import common.gendb.GenSecRolRoleTable;
import common.gendb.GenSecScuUser;
import common.gendb.GenSecScuUserTable;
import common.gendb.GenSecUrmUserRoleMapTable;
import common.locale.ResourceList;
import common.logger.Logger;
import common.security.SecurityUtils;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.util.Checks;
import common.util.Configuration;
import common.util.DateUtils;
import common.util.EmailBean;
import common.util.EncryptionUtil;
import common.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;

/**
 * The class used to handle various user related information.
 * 
 */
public class DefaultAuthenticationHandler implements ISecurityAuthenticationHandler {

    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static Logger logger = Logger.getLogger(DefaultAuthenticationHandler.class.getName());


    private AustinContext ctx = null;
    private LdapUser m_ldapGuy = null;
    private InitialLdapContext m_userLDAPContext = null;
    /**
     * These fields carry state between validate and its helpers: the last LDAP lookup, the user's
     * own bound context, and the matched role names. Two validations on one instance overwrite
     * each other's values.
     */
    private ArrayList m_alRoleNames = null;
//================================================================================================
// C O N S T R U C T O R S
//------------------------------------------------------------------------------------------------

    /**
     * DefaultAuthenticationHandler Constructor.
     */
    public DefaultAuthenticationHandler(AustinContext ctx) {
        this.ctx = ctx;
    }

//================================================================================================
// M E T H O D S
//------------------------------------------------------------------------------------------------

    /**
     * Get the encrypted password and query the database for the user name. If the system is not LDAP enabled or
     * the user is not a LDAP user, compare the passwords. Otherwise validate his credentials with the LDAP server:
     * if he is no longer found there, disable him in the DB; if he is found, sync his first name, last name and
     * email with those on LDAP. This way, when a user changes anything in LDAP, it gets reflected here too. Done with
     * syncing, check the roles associated with the user; in case they have been updated through LDAP, these get
     * transferred over to the WPC database. A user found on LDAP but not in the DB is created there, provided that
     * some of his LDAP roles exist in the DB.
     *
     * @param username Username.
     * @param password UnEncrypted password.
     * @param companyCode CompanyCode.
     * @return boolean is user valid, false otherwise.
     */
    public boolean validate(String username, String password, String companyCode) {
        return validate(username, password, companyCode, false);
    }




    public boolean validate(String username, String password, String companyCode, boolean passwordEncrypted) {
        String[][] rawUser;
        // The context is marked invalid before anything else, so every early return and every
        // exception leaves the login rejected. Only the two explicit setValid(true) calls accept
        // it.
        ctx.getSecurityContext().setValid(false);
        try {
            String encryptedPassword = (passwordEncrypted == true) ? password : EncryptionUtil.encrypt(password);
            // The user row is fetched before the company is checked. An unknown company code still
            // throws below and ends in the generic catch, which returns false.
            rawUser = QueryExec.checkUserLogin(ctx, "Y", username, companyCode);

            GenSecCmpCompany company = GenSecCmpCompanyTable.getByCode(ctx, companyCode);
            if (company == null) {
                throw new Exception("Company Not found");
            }
            int cmpId = company.getCompanyId();

            logger.debug("Starting the Authentication Process ...");

            if (rawUser.length != 0) { // the user is found in the system ...
                // Column 11 is the LDAP flag and column 3 the stored encrypted password, per the
                // order read in processUserData. The local password comparison happens only when
                // LDAP is disabled system-wide or this row is flagged "N". Otherwise the LDAP
                // directory decides.
                if (Configuration.getValue("enable_ldap", "false").equals("false") || rawUser[0][11].equals("N") ) {
                    logger.debug("System not LDAP enabled  or user is not a LDAP user ");
                    if (encryptedPassword.equals(rawUser[0][3])) { // the passwords are matching
                        logger.debug("User Authenticated !!");
                        processUserData(rawUser);
                    } else {
                        return false;
                    }
                } else { // this user is a LDAP Guy ....
                    logger.debug("User: " + username + " is a LDAP user"); // a LDAP user , lets check for his info on
                    // the ldap server
                    if (checkLdapUserInfo(rawUser, username, password, cmpId) == false) {
                        return false; // He's no longer valid on LDAP server !! , check private method
                    } else { // the LDAP user was found and his info has been set correctly into the DB.
                        // The root context used for the directory lookup is closed before binding
                        // with the user's own credentials. The user bind is what proves the
                        // password on the LDAP path.
                        m_ldapGuy.getLdapContext().close(); // Closing root context here ,nuking it.

                        if (bindToLDAP(username, password) == false) {
                            return false;
                        }

                        processUserData(rawUser); // process the USER_DATA .
                    }
                }
                sendNotificationEmailAndLogIt();
                ctx.getSecurityContext().setValid(true);
                return true;
//===============================================================
            } else { // the user was not found in the WPC DB, maybe he's new to the system, so we check
                // on LDAP server, if he's valid on there , we create him with the supplied company ...
                if (Configuration.getValue("enable_ldap", "false").equals("false")) { // dude is not LDAP enabled
                    return false;
                }
                if (checkLdapUserInfo(null, username, password, cmpId) == false) {
                    // no corresponding user found on LDAP; falls through to the invalid login below
                } else { // the LDAP user was found and his info has been fetched correctly into the m_LdapGuy
                    // class ...run through the roles for now ...
                    if (checkUpdateLdapUserRole(m_ldapGuy.getWPCRoles(), null, cmpId) == true) {
                        logger.error("Roles were matched for this user, about to bind him and then create him on Database");
                        if (bindToLDAP(username, password) == false) { // bind him, if unsuccessful , bounce out
                            m_ldapGuy.getLdapContext().close();
                            return false;
                        }

                        // Create the user
                        String organizationHierarchyName = ctx.getMessageByNameAndLocale("CREATE_COMPANY_INFO_DEFAULT_ORGANIZATION_HIERARCHY_NAME", LocaleContext.getDefaultLocale());
                        String organizationName = ctx.getMessageByNameAndLocale("CREATE_COMPANY_INFO_DEFAULT_ORGANIZATION_NAME", LocaleContext.getDefaultLocale());
                        ICategoryTree organizationTree = CategoryTree.getByNameVersion(ctx, company.getCompanyId(), organizationHierarchyName, 999999999);
                        // The organization category is looked up as "<tree name>/<organization
                        // name>" using "/" as the separator. Both names come from the
                        // default-locale messages above.
                        ICategory organizationCategory = organizationTree.getCategoryByPath(organizationTree.getName()+"/"+organizationName, "/", true, true);


                        String passwd = ""; // no password, since user is authenticated with LDAP server already ...
                        // now we have to create him on behalf of the company code supplied .
                        AustinContext thisctx = AustinContext.getInitializedContext("trigo", "trigo_root");
                        // Creation runs on a separate system context switched to the target
                        // company. If that switch fails, no user is created and the login is
                        // refused as an unknown company.
                        if (thisctx.getSecurityContext().setEffCmpUsingId(cmpId) == true) { // switching contexts ...
                            // Hook into the SecurityUtils.createUser method to create it
                            SecurityUtils.createUser(thisctx, m_ldapGuy.getUserName(), passwd, m_ldapGuy.getFirstName(), m_ldapGuy.getLastName(), m_ldapGuy.getEmailAddress(), m_ldapGuy.getAddress(),
                                                         m_ldapGuy.getFax(), m_ldapGuy.getPhone(), true, true, organizationCategory, m_alRoleNames, false);
                            // releasing the DBConnection
                            thisctx.cleanUp();
                            // once the user has been created in the WPCDB, hook into the query exec method and
                            // do the user authentication, so that the user data gets initialized properly ...
                            rawUser = QueryExec.checkUserLogin(ctx, "Y", username, companyCode);

                            processUserData(rawUser); // process the USER_DATA .
                            m_ldapGuy.getLdapContext().close(); // closing the root context
                            ctx.getSecurityContext().setValid(true);

                            return true;
                        }
                        logger.info("Unknown Company");
                        return false;
                    } else {
                        logger.info("No Roles present in Ldap matches with WPC roles");
                        return false;
                    }
                }
            }
        } catch (Exception ae) {
            // Every failure in the login flow lands here and then falls through to the
            // invalid-login log line and false. The user context may never have been bound, so
            // closing it has its own catch.
            logger.error("error while creating the user in the Database" + ae);
            try {
                m_userLDAPContext.close();
            }
            catch(Exception e){
                logger.error("Unable to close the context for user ");
            }
        }finally{
                try {
                     if( m_ldapGuy != null ) {
                           m_ldapGuy.getLdapContext().close();
                     }
                } catch (NamingException ex) {
                    ex.printStackTrace();
                    logger.info("Could not close the ROOT CONTEXT with LDAP ");
                    // A return inside finally replaces whatever the try block returned, so if
                    // closing the root LDAP context throws NamingException, validate reports false
                    // even after setValid(true) was called. Keep any new return or state change
                    // consistent with that.
                    return false; // this way its gonna return false for him :(
                }
            }
        // The password is masked in the log. Only the username and company code are written.
        logger.error("invalid Username/Password/CompanyCode: " + username + "/****/" + companyCode);
        return false;
    }

    /**
     * Check the LDAP server for a particular username and password , if found, check if his attributes have changed, if
     * yes then update these attributes.
     *
     * @param userRows contains all the user's data if he was found in the Database.
     * @param username Username.
     * @param password UnEncrypted password.
     * @return boolean If he was always the same on LDAP , return true, if he was found on LDAP and had some attributes
     *      updated from there , return true, if he was removed from there , disable him and return false, if user was
     *      not found then return false.
     */
    private boolean checkLdapUserInfo(String[][] userRows, String username, String password, int cmpId) {

        LdapUserFactory factory = new LdapUserFactory();
        try {
            logger.debug("Trying to fetch user from LDAP " + username);
            m_ldapGuy = factory.getLdapUser(username); // look for user in LDAP
            if (m_ldapGuy != null) { //// user found , sync with the DB
                logger.debug("Found user [" + username + "] on LDAP server");
                if (userRows == null) { // the user is non existent in DB and valid on ldap
                    return true;
                }
                // A false result here blocks the login. It comes from a role mismatch or any
                // failure while updating the profile.
                if (syncUserProfile(userRows, username, "", m_ldapGuy, cmpId) == true) {
                    return true; // he came back same on ldap .
                } else {
                    return false; // false --- either removed role or something else , the user cannot login ...
                }
            } else {
                logger.debug("Could not find user [" + username + "] on LDAP server" + " , disable him");
                // With userRows null, indexing it throws, and the catch below turns that into
                // false. A new name missing from LDAP therefore just fails the login. An existing
                // user missing from LDAP is set inactive before returning false.
                setActiveForUser(Integer.parseInt(userRows[0][0]), "N"); // disable him here in the DB
            }
        } catch (NamingException fe) { //// couldn't communicate with LDAP Server
            logger.error("There was a problem communicating with the server..", fe);
            return false;
        } catch (Exception fe) {
            logger.error("Problem logging in", fe);
            return false;
        }
        return false;
    }

    /**
     * Compare the attributes for
     * (i) first name (ii) last name (iii) e-mail address
     * (iv) roles
     * on LDAP with those in the WPC database. If they have changed, update them in the database...
     * if the roles still match then return true/ if not , then false
     *
     * @param userRows contains all the user's data if he was found in the Database.
     * @param username Username.
     * @param password UnEncrypted password.
     * @return boolean If his roles still match those on LDAP , return true, if not , return false.
     */
    private boolean syncUserProfile(String[][] userRows, String username, String password, LdapUser ldapGuy, int cmpId) {

        try {
            int dbUserId = Integer.parseInt(userRows[0][0]);

            if (!userRows[0][4].equals(ldapGuy.getFirstName())) {
                setFirstName(dbUserId, ldapGuy.getFirstName());
            }
            if (!userRows[0][5].equals(ldapGuy.getLastName())) {
                setLastName(dbUserId, ldapGuy.getLastName());
            }

            // The email column may be null in the DB, so the null check comes first. A null there
            // always triggers an update with the LDAP address.
            if (userRows[0][12] == null || !userRows[0][12].equals(ldapGuy.getEmailAddress())) {
                setEmail(dbUserId, ldapGuy.getEmailAddress());
            }

            // Roles are checked before phone, fax and address are written. A user with no matching
            // role keeps the old values for those three fields.
            if (checkUpdateLdapUserRole(ldapGuy.getWPCRoles(), userRows, cmpId) == false) {
                return false; // false --- either removed role or something else , the user cannot login ...
            }

            // Phone, fax and address are written on every successful sync without comparing them
            // first. Each setter throws if no row is updated, which makes the sync return false.
            setLdapPhone(dbUserId, ldapGuy.getPhone());
            setLdapFax(dbUserId, ldapGuy.getFax());
            setLdapAddress(dbUserId, ldapGuy.getAddress());
            return true;
        } catch (Exception se) {
            se.printStackTrace();
            return false;
        }
    }

    /**
     * Fetch through all the Roles returned from the LDAP Server aganist the Roles available in the WPC Database. If
     * matched, then return true, or else return false. If the User has found to have been changed with his Roles from
     * LDAP Directory , then , these roles are reflected in the DB too. If none of the roles returned from the LDAP Server
     * are found then return false.
     *
     * @param roles contains roles for the username found on the LDAP server.
     * @param userRows contains all the user's data if he was found in the Database.
     * @return boolean If roles similar to those returned from the LDAP were found in the Database , return true, if not
     *      return false.
     */
    private boolean checkUpdateLdapUserRole(ArrayList roles, String[][] userRows, int companyId) {
        GenSecRolRole role = null;
        // This list is rebuilt on every call and read later by validate when it creates a new
        // user. It holds only LDAP role names that exist for the company, and an LDAP name listed
        // twice is added twice.
        m_alRoleNames = new ArrayList(); // container names of the roles returned from LDAP(valid ones on DB)which we pass
        // to LDAP Account Creation , retaining
        String roleName = null;
        boolean bSomethingFound = false;
        logger.debug("Number of roles fetched " + roles.size());
        for (int i = 0; i < roles.size(); i++) { // swipe through the Roles returned from LDAP, check if they're in the DB too ...
            roleName = (String) roles.get(i);
            if (null != GenSecRolRoleTable.getByRoleName(ctx, roleName, companyId)) { // this role found
                bSomethingFound = true;
                m_alRoleNames.add(roleName); // just keep the valid guys around ...
            } else {
                logger.debug("Role [" + roleName + "] not found ");
            }
        }
        // At least one LDAP role must exist for the company, otherwise the user is rejected. With
        // userRows null (a user not yet in the DB), a match is enough and no DB roles are touched.
        if (bSomethingFound == true) { // atleast something found
            if(userRows==null){
                return true;
            }

            boolean bSomethingDifferent = false;
            ArrayList alRoleIds = new ArrayList(); // container for the valid role ids that have been narrowed down ...
            GenSecRolRole[] roleList = ctx.getSecurityContext().getAllRolesForUser(Integer.parseInt(userRows[0][0])); //
            // get all the Roles
            // for this user from the DB ...
            HashMap hmRoles = new HashMap(roleList.length); // contains the roles returned from database to compare with
            // the roles got from ldap
            for (int i = 0; i < roleList.length; i++) {
                hmRoles.put(roleList[i].getRoleName(), roleList[i].getRoleId() + "");
            }

            // A count mismatch alone marks the roles as changed. For example, the DB holds {A, B}
            // and LDAP returns [A, C] with C defined for the company: both counts are 2, but C is
            // missing from hmRoles, so the loop below still flags a change and collects the ids of
            // A and C. B is not carried over.
            if (hmRoles.size() != m_alRoleNames.size()) { // the number of roles known to the DB differs
                bSomethingDifferent = true;
            }

            for (int i = 0; i < roles.size(); i++) { // swipe through the Roles returned from LDAP, check if they're in the DB too ...
                roleName = (String) roles.get(i);
                if (hmRoles.containsKey(roleName)) { // this role was found
                    alRoleIds.add(hmRoles.get(roleName)); // just keep the valid guys around ...
                } else { // this is different from what we know in DB ...
                    GenSecRolRole secRol = GenSecRolRoleTable.getByRoleName(ctx, roleName, companyId);
                    if (secRol != null) {
                        alRoleIds.add(secRol.getRoleId() + "");
                        bSomethingDifferent = true;
                    }
                }
            }

            if (bSomethingDifferent == true) { // syn up the changes in the DB too ...
                AustinContext thisctx = AustinContext.getInitializedContext("trigo", "trigo_root"); // get a DB Connection -- for the
                // System !
                String[] tmpRoleIds = (String[]) alRoleIds.toArray(new String[alRoleIds.size()]);
                // got em , go with changes ...
                thisctx.getSecurityContext().modifyUserRoles(Integer.parseInt(userRows[0][0]), tmpRoleIds);
                // The role change is made through the system context, so that context's connection
                // is released here rather than the caller's.
                thisctx.cleanUp(); // caus all the changes would be made for the default system connection ... clean it !!
            }
            return true; // yep the Roles got matched, possible changes made
        } else {
            return false;
        }
    }

    /**
     * BIND with the LDAP server for this user, if successful return true, else return false
     *
     * @param username Username.
     * @param password UNEncrypted password.
     * @return boolean If BIND successful, true, if not false.
     */
    boolean bindToLDAP(String username, String password) {
        // The user's own context is kept in a field so the error path in validate can close it.
        m_userLDAPContext = new FetchLDAPInfo(ctx).bind(username, password);
        if (m_userLDAPContext == null) {
            logger.error("BIND for user: " + username + " Unsuccessful");
            return false;
        }
        logger.debug("BIND for user: " + username + " Successful");
        return true;
    }

    /**
     * Handle's some standard Auditing stuff and then informs the account owners about who logged into their a/c.
     */
    private void sendNotificationEmailAndLogIt() {
        String noteSummaryForLog = ctx.getMessage(ResourceList.SECURITY_INFO_USER_LOGIN_SUMMARY, new Object[] {
                ctx.getSecurityContext().getUsername(), ctx.getSecurityContext().getFirstName(),
                ctx.getSecurityContext().getLastName(), ctx.getSecurityContext().getCompanyName(), new Date() + ""});
        // The login summary is logged at warn level on every successful login, whether or not any
        // mail is sent.
        logger.warn(noteSummaryForLog);

        // Mail goes out only when notification is on for the user's log flag and a notify address
        // exists. The login tracker copy is sent only inside that same condition, never on its
        // own.
        if (ctx.getSecurityContext().isNotificationOn(ctx.getSecurityContext().getLogFlag()) == true && null != ctx.getSecurityContext().getNotifyEmail()) {
            // compose the e-mail
            String sub = ctx.getMessage(ResourceList.SECURITY_INFO_USER_LOGIN_HEADER, new Object[] {
                    ctx.getSecurityContext().getUsername(), ctx.getSecurityContext().getFirstName(),
                    ctx.getSecurityContext().getLastName()});
            EmailBean emailBean = new EmailBean(ctx.getSecurityContext().getNotifyEmail(), sub, noteSummaryForLog);
            QueueManager.sendEmail(ctx, emailBean);
            // Send a copy to the login tracker if specified
            String loginTracker = Configuration.getValue("login_tracker");
            if (loginTracker != null) {
                emailBean = new EmailBean(loginTracker, sub, noteSummaryForLog);
                QueueManager.sendEmail(ctx, emailBean);
            }
        }
        logger.warn("email sent to " + ctx.getSecurityContext().getUsername());
    }

    /**
     * To update the ctx for the currently logged in user. The SecurityVars and LocaleInfo for the user are set and
     * retrieved from this ctx.
     *
     * @param rawUser Raw data regarding the newly logged in user.
     */
    private void processUserData(String[][] rawUser) throws AustinException {

        // Columns are read strictly by position through i++, so the query behind rawUser must
        // return them in this order: 0 user id, 1 active, 2 username, 3 password, 4 first name, 5
        // last name, 6 company id, 7 company name, 8 company code, 9 company dir, 10 log flag, 11
        // LDAP flag, 12 user email, 13 notify email. Inserting or moving a line shifts every later
        // field.
        int i = 0;
        // First: fill the SecurityContext fields hence
                                                      ctx.getSecurityContext().setUserId(Checks.checkUserId(rawUser[0][i++]));
                                                      ctx.getSecurityContext().setActive(rawUser[0][i++]);
                                                      ctx.getSecurityContext().setUsername(rawUser[0][i++]);
                                                      ctx.getSecurityContext().setPassword(rawUser[0][i++]);
                                                      ctx.getSecurityContext().setFirstName(rawUser[0][i++]);
                                                      ctx.getSecurityContext().setLastName(rawUser[0][i++]);

                                                      ctx.getSecurityContext().setCompanyId(Integer.parseInt(rawUser[0][i++]));
                                                      ctx.getSecurityContext().setCompanyName(rawUser[0][i++]);
                                                      ctx.getSecurityContext().setCompanyCode(rawUser[0][i++]);
                                                      ctx.getSecurityContext().setCompanyDir(rawUser[0][i++]);
                                                      ctx.getSecurityContext().setLogFlag(StringUtils.checkInt(rawUser[0][i++], 0));
                                                      ctx.getSecurityContext().setLdapFlag(StringUtils.checkString(rawUser[0][i++], "N"));

                                                      ctx.getSecurityContext().setUserEmail(StringUtils.checkString(rawUser[0][i++], ""));
                                                      ctx.getSecurityContext().setNotifyEmail(rawUser[0][i++]);

                                                      // The effective company starts out as the user's
                                                      // own. It changes only later through the setEffCmp
                                                      // methods.
                                                      ctx.getSecurityContext().setEffCmpId(ctx.getSecurityContext().getCompanyId());
                                                      ctx.getSecurityContext().setEffCmpName(ctx.getSecurityContext().getCompanyName());
                                                      ctx.getSecurityContext().setEffCmpCode(ctx.getSecurityContext().getCompanyCode());
                                                      ctx.getSecurityContext().setEffCmpDir(ctx.getSecurityContext().getCompanyDir());

                                                      ctx.getSecurityContext().initializeSecurityAccessInfo();
                                                      // User settings must be loaded here, before the
                                                      // locale, timezone and format lookups below read
                                                      // them.
                                                      ctx.getSecurityContext().initializeUserSetting(ctx.getSecurityContext().getUserId(), false);
        // Second: fill the LocaleContext fields next ...
        // Checking and setting the locale values to the context ...
        String locale = ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.LOCALE_ENUM.db, "DEFAULT_INSTANCE");
        if (null == locale) {
            ctx.getLocaleContext().setLocale(LocaleContext.getDefaultLocale());
        } else {
            ctx.getLocaleContext().setLocale(locale);
        }

        String timeZone = ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.TIMEZONE_ENUM.db, "DEFAULT_INSTANCE");
        if (null == timeZone) {
            timeZone = Configuration.getValue("timezone", TimezoneEnum.M00800_ENUM.db);
            // A missing timezone falls back to the configured "timezone" value, or the enum
            // default if none is configured. The parsed value is stored, while the offset below is
            // computed from the unparsed string.
            ctx.getSecurityContext().setUserSettingValue(UserSettingEnum.TIMEZONE_ENUM.db, "DEFAULT_INSTANCE", DateUtils.parseTimeZoneValue(timeZone));
        }
        String time = TimezoneEnum.getEnumFromDbName(timeZone).getOffset();
        // The offset string must parse as an int. Otherwise NumberFormatException escapes this
        // method, not AustinException.
        ctx.getDateContext().setTimeDifference(Integer.parseInt(time));

        // Checking and setting the dateformat values to the context ...
        String dateTimeOutputFormat = ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.DATETIMEOUTPUTFORMAT_ENUM.db, "DEFAULT_INSTANCE");
        if (null == dateTimeOutputFormat) {
            dateTimeOutputFormat = ctx.getMessage(ResourceList.GENERAL_INFO_DEFAULT_TIME_OUTPUT_FORMAT).toString();
            // Missing date formats are filled with defaults and written back into the user
            // settings, so later reads find a value.
            ctx.getSecurityContext().setUserSettingValue(UserSettingEnum.DATETIMEOUTPUTFORMAT_ENUM.db, "DEFAULT_INSTANCE", dateTimeOutputFormat);
        }


        String dateInputFormat = ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.DATEINPUTFORMAT_ENUM.db, "DEFAULT_INSTANCE");
        if (null == dateInputFormat) {
            dateInputFormat = ctx.getLocaleContext().getDefaultYMDSeq();
            ctx.getSecurityContext().setUserSettingValue(UserSettingEnum.DATEINPUTFORMAT_ENUM.db, "DEFAULT_INSTANCE", dateInputFormat);
        }
    }

    /**
     * Method to confirm if the user is successfully logged in or not.
     *
     * @return boolean Before the login , the attribute is set to false by default, only if the user is verified , this
     *      set to true.
     */
    public boolean isValid() {
        return ctx.getSecurityContext().isValid();
    }

    /**
     * Method to retrieve the User Data object for the current user.
     *
     * @return User data Object.
     */
    public IUserData getUserData() {
        return ctx.getSecurityContext().getUserData();
    }

    /**
     * Method to retrieve the user data object for a user with a known user id.
     *
     * @param userId User Id.
     * @return IUserData Instance of a IUserData impl class.
     */
    public IUserData getUserData(int userId) throws AustinException {
        // -1 is passed as the company id when no effective company is wanted.
        return getUserData(userId, -1);
    }
    public IUserData getUserData(int userId, int companyId) throws AustinException {
        ctx.getSecurityContext().setValid(false);
        String[][] rawUser = QueryExec.getUserData(ctx, userId);
        // Exactly one row is required; zero or several throw. The context stays invalid in that
        // case because it was reset just above.
        if (rawUser.length != 1) {
                 throw  new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_INVALID_USER, new Object[]{userId + ""}));
        }
        processUserData(rawUser);
        // The result is ignored. If the company is not applied, for example for users outside
        // company 1 or for the -1 default, the effective company stays the user's own.
        setEffCmpUsingId(companyId);
        ctx.getSecurityContext().setValid(true);
        return ctx.getSecurityContext().getUserData();
    }

    /**
     * There will be no check to validate the company_id with the valid companies. it will just set it. It is useful
     * only when we trust the value.
     *
     * @param cmp GenSecCmpCompany object.
     * @return boolean true if there is a Company, false otherwise.
     */
    private boolean reallySetEffCmp(GenSecCmpCompany cmp) {

        // Only name, code and id are replaced. The effective company directory keeps its previous
        // value.
        if (cmp != null) {
            ctx.getSecurityContext().setEffCmpName(cmp.getCompanyName());
            ctx.getSecurityContext().setEffCmpCode(cmp.getCompanyCode());
            ctx.getSecurityContext().setEffCmpId(cmp.getCompanyId());
            return true;
        } else
            return false;
    }

    /**
     * There will be no check to validate the company_id with the valid companies. it will just set it. It is useful
     * only when we trust the value
     *
     * @param cmpId a supposedly correct company id.
     * @return boolean true if that company id is valid company ( in that case it is set in ctx ), false otherwise.
     */
    public boolean reallySetEffCmpId(int cmpId) throws AustinException {
        GenSecCmpCompany c = GenSecCmpCompanyTable.getById(ctx, cmpId);
        return reallySetEffCmp(c);
    }

    /**
     * Initialize effective company for the current ctx, only if the user belongs to company 1.
     *
     * @param cmpId a company id to be set as effective company.
     * @return boolean true if successfully set, false otherwise.
     */
    public boolean setEffCmpUsingId(int cmpId) throws AustinException {

        // Only users whose own company id is 1 may switch the effective company. Everyone else
        // always gets false and no change.
        if (ctx.getSecurityContext().getCompanyId() != 1) {
            return false;
        }
        return reallySetEffCmpId(cmpId);
    }

    /**
     * Initialize effective company for the current ctx based on the company code , only if the user belongs to
     * company 1.
     *
     * @param cmpCode a company code to be set as effective company.
     * @return boolean true if successfully set, false otherwise.
     */
    public boolean setEffCmpUsingCode(String cmpCode) throws AustinException {

        // Same company-1 gate as setEffCmpUsingId, looked up by code instead of id.
        if (ctx.getSecurityContext().getCompanyId() != 1) {
            return false;
        }
        GenSecCmpCompany c = GenSecCmpCompanyTable.getByCode(ctx, cmpCode);
        return reallySetEffCmp(c);
    }

    /**
     * To reset the password for a given user.
     *
     * @param userId User's userID.
     * @param passwdToken (Unencrypted) password which will be encrypted internally.
     * @return <b>1</b> if commit is successful otherwise <b>0</b>.
     */
    public int resetPasswordForUser(int userId, String passwdToken) throws AustinException {
        String password = EncryptionUtil.encrypt(passwdToken);
        return resetEncryptedPasswordForUser( userId, password );
    }

    /**
     * To reset the password for a given user with an encrypted password token
     *
     * @param userId User's userID.
     * @param passwordEncrypted encrypted password 
     * @return <b>1</b> if commit is successful otherwise <b>0</b>.
     */
    public int resetEncryptedPasswordForUser(int userId, String passwordEncrypted) throws AustinException {
        int numRows = 0;

        // First: create a dummy instance of User object
        GenSecScuUser updUser = new GenSecScuUser(userId, "", "", passwordEncrypted, "", "", -1, "", "", "", "", "", Checks.checkUserLogFlag(null), "", "");

        numRows = GenSecScuUserTable.resetPasswd(ctx, updUser);
        // Zero updated rows throw instead of returning 0, so callers only ever see a positive
        // count.
        if (numRows == 0) {
            throw new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_FAILED_PASSWORD_RESET, null));
        } else { // Enqueue an Event describing what happened.
            String username = "";
            // The username is used only for the event text. A missing user gives an empty name and
            // does not fail the call.
            GenSecScuUser pwdUser = GenSecScuUserTable.getById(ctx, userId);
            if (null != pwdUser) {
                username = pwdUser.getUsername();
            }
            Enqueue.enQueuePasswordChanged(ctx, ctx.getMessage(ResourceList.SECURITY_INFO_PASSWORD_CHANGED, new Object[]{username}));
        }

        return numRows; // OK
    }

    /**
     * To set the active flag for a given user.
     *
     * @param userId User's userId.
     * @param active Value to set the active flag to.
     * @return <b>1</b> if commit is successful otherwise <b>0</b>.
     */
    public int setActiveForUser(int userId, String active) throws AustinException {
        int numRows = 0;

        // First: create a dummy instance of User object
        GenSecScuUser updUser = new GenSecScuUser(userId, active, "", "", "", "", -1, "", "", "", "", "", Checks.checkUserLogFlag(null), "", "");

        numRows = GenSecScuUserTable.updActive(ctx, updUser);
        if (numRows == 0) {
            throw new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_SET_ACTIVE_FIELD_FAILED, null));
        }
        return numRows; // OK
    }

    /**
     * To set the LDAP Flag for a given user.
     *
     * @param userId User's userId.
     * @param ldapFlag Value to set the LDAP flag to.
     * @return <b>1</b> if commit is successful otherwise <b>0</b>.
     */
    public int setLdapFlag(int userId, String ldapFlag) throws AustinException {
        int numRows = 0;

        // First: create a dummy instance of User object
        GenSecScuUser updUser = new GenSecScuUser(userId, "", "", "", "", "", -1, "", "", "", "", "", Checks.checkUserLogFlag(null), ldapFlag, "");

        numRows = GenSecScuUserTable.updLdapEnabled(ctx, updUser);
        if (numRows == 0) {
            throw new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_PROBLEM_UPDATING_LDAP_FLAG, null));
        }
        return numRows; // OK
    }

    /**
     * To set the LDAP Phone for a given user.
     *
     * @param userId User's userId.
     * @param phone Value to set the phone to.
     * @return <b>1</b> if commit is successful otherwise <b>0</b>.
     */
    public int setLdapPhone(int userId, String phone) throws AustinException {
        int numRows = 0;

        // First: create a dummy instance of User object
        GenSecScuUser updUser = new GenSecScuUser(userId, "", "", "", "", "", -1, phone, "", "", "", "", Checks.checkUserLogFlag(null), "", "");

        numRows = GenSecScuUserTable.updLdapPhone(ctx, updUser);
        if (numRows == 0) {
            throw new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_PROBLEM_UPDATING_LDAP_FLAG, null));
        }
        return numRows; // OK
    }

    /**
     * To set the LDAP Fax for a given user.
     *
     * @param userId User's userId.
     * @param fax Value to set the fax to.
     * @return <b>1</b> if commit is successful otherwise <b>0</b>.
     */
    public int setLdapFax(int userId, String fax) throws AustinException {
        int numRows = 0;

        // First: create a dummy instance of User object
        GenSecScuUser updUser = new GenSecScuUser(userId, "", "", "", "", "", -1, "", "", "", "", fax, Checks.checkUserLogFlag(null), "", "");

        numRows = GenSecScuUserTable.updLdapFax(ctx, updUser);
        if (numRows == 0) {
            throw new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_PROBLEM_UPDATING_LDAP_FLAG, null));
        }
        return numRows; // OK
    }


    /**
     * To set the LDAP Address for a given user.
     *
     * @param userId User's userId.
     * @param address Value to set the address to.
     * @return <b>1</b> if commit is successful otherwise <b>0</b>.
     */
    public int setLdapAddress(int userId, String address) throws AustinException {
        int numRows = 0;

        // First: create a dummy instance of User object
        GenSecScuUser updUser = new GenSecScuUser(userId, "", "", "", "", "", -1, "", address, "", "", "", Checks.checkUserLogFlag(null), "", "");

        numRows = GenSecScuUserTable.updLdapAddress(ctx, updUser);
        if (numRows == 0) {
            throw new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_PROBLEM_UPDATING_LDAP_FLAG, null));
        }
        return numRows; // OK
    }

    /**
     * To set the first_name for a given user.
     *
     * @param userId User id.
     * @param firstName Value to set the first_name field to.
     * @return <b>1</b> if commit is successful otherwise <b>0</b>.
     */
    public int setFirstName(int userId, String firstName) throws AustinException {
        int numRows = 0;

        // First: create a dummy instance of User object
        GenSecScuUser updUser = new GenSecScuUser(userId, "", "", "", firstName, "", -1, "", "", "", "", "", Checks.checkUserLogFlag(null), "", "");

        numRows = GenSecScuUserTable.updFirstName(ctx, updUser);
        if (numRows == 0) {
            throw new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_PROBLEM_UPDATING_FIRSTNAME_LASTNAME_OR_EMAIL_ADDRESS, null));
        }
        return numRows; // OK
    }

    /**
     * To set the last_name for a given user.
     *
     * @param userId User id.
     * @param lastName Value to set the last_name field to.
     * @return <b>1</b> if commit is successful otherwise <b>0</b>.
     */
    public int setLastName(int userId, String lastName) throws AustinException {
        int numRows = 0;

        // First: create a dummy instance of User object
        GenSecScuUser updUser = new GenSecScuUser(userId, "", "", "", "", lastName, -1, "", "", "", "", "", Checks.checkUserLogFlag(null), "", "");

        numRows = GenSecScuUserTable.updLastName(ctx, updUser);
        if (numRows == 0) {
            throw new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_PROBLEM_UPDATING_FIRSTNAME_LASTNAME_OR_EMAIL_ADDRESS, null));
        }
        return numRows; // OK
    }

    /**
     * To set the email address for a given user.
     *
     * @param userId User id.
     * @param email Value to set the email address field to.
     * @return <b>1</b> if commit is successful otherwise <b>0</b>.
     */
    public int setEmail(int userId, String email) throws AustinException {
        int numRows = 0;

        // First: create a dummy instance of User object
        GenSecScuUser updUser = new GenSecScuUser(userId, "", "", "", "", "", -1, "", "", email, "", "", Checks.checkUserLogFlag(null), "", "");

        numRows = GenSecScuUserTable.updEmail(ctx, updUser);
        if (numRows == 0) {
            throw new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_PROBLEM_UPDATING_FIRSTNAME_LASTNAME_OR_EMAIL_ADDRESS, null));
        }
        return numRows; // OK
    }

    /**
     * To change the password for a given user. We argue the user to verify the old password as well.
     *
     * @param userId User id.
     * @param oldPasswdToken Old Password (non-encrypted).
     * @param newPasswdToken New Password (non-encrypted).
     * @return <b>1</b> if commit is successful otherwise <b>0</b>.
     */
    public int changePasswordForUser(int userId, String oldPasswdToken, String newPasswdToken) throws AustinException {
        int numRows = 0;
        String oldPasswd = EncryptionUtil.encrypt(oldPasswdToken);
        String newPasswd = EncryptionUtil.encrypt(newPasswdToken);
        // The old password is sent encrypted together with the new one. Zero updated rows throw
        // the password-reset error.
        numRows = QueryExec.updPasswd(ctx, newPasswd, oldPasswd, userId);
        if (numRows == 0) {
            throw new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_FAILED_PASSWORD_RESET, null));
        } else { // Enqueue an Event describing what happened.
            String username = "";
            GenSecScuUser updUser = GenSecScuUserTable.getById(ctx, userId);
            if (null != updUser) {
                username = updUser.getUsername();
            }
            Enqueue.enQueuePasswordChanged(ctx, ctx.getMessage(ResourceList.SECURITY_INFO_PASSWORD_CHANGED, new Object[]{username}));
        }
        return numRows; // OK
    }

    /**
     * To update the user profile. The caller has to pass the userid the userRole's will be stored in the passed object.
     *
     * @param userData an instance of User object which contains the user id, user fields and role ids as values.
     * @return <b>1</b> if commit is successful otherwise <b>0</b>.
     */
    public int updateUserProfile(IUserData userData) throws AustinException {
        int catalogVersion = ctx.getCatalogMgr().getCurrentVersion();
        int numRows = 0;

        // Only the identity and contact fields plus the LDAP flag are copied. Company, password
        // and active flag are not part of this update.
        GenSecScuUser user = new GenSecScuUser();
        user.setUserId(userData.getUserId());
        user.setUsername(userData.getUsername());
        user.setFirstName(userData.getFirstName());
        user.setLastName(userData.getLastName());
        user.setUserPhone(userData.getUserPhone());
        user.setUserAddress(userData.getUserAddress());
        user.setUserEmail(userData.getUserEmail());
        user.setUserTitle(userData.getUserTitle());
        user.setUserFax(userData.getUserFax());
        user.setLdapFlag(userData.getLdapFlag());

        numRows = GenSecScuUserTable.updUsrProfile(ctx, user);


        if (numRows == 0) {
            throw new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_UPDATE_USER_PROFILE_FAILED, null));
        } else { // Enqueue an Event describing what happened.
            String username = userData.getUsername();
            Enqueue.enQueueUserProfileModified(ctx, ctx.getMessage(ResourceList.SECURITY_INFO_USER_PROFILE_MODIFIED, new Object[]{username}));
        }

        return numRows; // OK
    }

    /**
     * To initialize a User data object from the database.
     *
     * @param userId User identifier.
     * @return IUserData Instance of a IUserData impl class.
     */
    public IUserData getUserProfile(int userId) throws AustinException {

        GenSecScuUser tmpUser = GenSecScuUserTable.getById(ctx, userId);
        if (tmpUser == null) {
            // return an empty instance instead of null
            return new UserData();


        } else {
            IUserData tmpUserData = new UserData();

            tmpUserData.setLastName(tmpUser.getLastName());
            tmpUserData.setFirstName(tmpUser.getFirstName());
            tmpUserData.setUsername(tmpUser.getUsername());
            tmpUserData.setUserTitle(tmpUser.getUserTitle());
            tmpUserData.setUserEmail(tmpUser.getUserEmail());
            tmpUserData.setUserAddress(tmpUser.getUserAddress());
            tmpUserData.setUserPhone(tmpUser.getUserPhone());
            tmpUserData.setUserFax(tmpUser.getUserFax());

            return tmpUserData;
        }
    }

    public int addUser(String username, String firstName, String lastName, int entryType, int entryId) throws AustinException {


        // This placeholder id is replaced by the sequence value once the user is inserted.
        int userId = Checks.checkUserId(null);
        int effCmpId = ctx.getSecurityContext().getEffCmpId();

        if ((username == null) || (username.equals(""))) {
            throw new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_INVALID_USERNAME_FOR_ADD, null));
        }
        // The duplicate check is scoped to the effective company, so the same username may exist
        // in other companies.
        GenSecScuUser tmpuser = GenSecScuUserTable.getByUserCompany(ctx, username, effCmpId);
        boolean dupFlag = false;
        if (tmpuser != null) { // If the object is not null => validate it
            dupFlag = Checks.isUserIdValid(tmpuser.getUserId());
        }

        if (dupFlag) {
            throw new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_DUPLICATE_USERNAME, new Object[]{username}));
        }
        // Username does not exist: create one !
        if (!dupFlag) {
            int count = -1;
            try {
                // First: Create a user object ...
                userId = GenSecScuUserTable.getSequence(ctx);
                GenSecScuUser user = new GenSecScuUser();
                user.setUserId(userId);
                user.setUsername(username);
                user.setFirstName(firstName);
                user.setLastName(lastName);
                user.setCompanyId(ctx.getSecurityContext().getEffCmpId());

                // By default ... it is false ....
                user.setLdapFlag("N");

                count = GenSecScuUserTable.insertAll(ctx, user);
                if (count == 0) {
                    throw new AustinException();
                }
                int catalogVersion = ctx.getCatalogMgr().getCurrentVersion();
                // The mapping links the new user id to the given entry type and id at the current
                // catalog version.
                DbEntryToEntryMap bean = new DbEntryToEntryMap(ctx.getCompanyId(), userId, -1, entryType, entryId, catalogVersion, 999999999, MapTypeEnum.UOM_ENUM.db);
                GenCntEemEntryEntryMapTable.insert(ctx, bean);
                Enqueue.enQueueUserAdded(ctx, ctx.getMessage(ResourceList.SECURITY_INFO_USER_ADDED, new Object[]{username}));
            } catch (Exception e) {
                // Any failure, including the zero-row insert just above, is reported as the same
                // adding-user error. The original cause is not kept.
                throw new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_ADDING_USER, new Object[]{username}));
            }
        }
        return userId;
    }

    public boolean hasARole(int userId) {
        return true;
    }

    public String deleteUser(int userId) throws AustinException {
        String temp = "";
        boolean hasroles = hasARole(userId);
        String username = GenSecScuUserTable.getById(ctx, userId).getUsername();
        if (hasroles) {
            try {
                // Role mappings are removed before the user row. If that fails, the user row is
                // left in place.
                GenSecUrmUserRoleMapTable.delByUser(ctx, userId);
                // The result is a message string with "<br>" after each step that completed.
                temp = temp + ctx.getMessage(ResourceList.SECURITY_INFO_DELETED_ROLES_FOR_USER, new Object[]{username}) + "<br>";
                Enqueue.enQueueUserRoleDeleted(ctx, ctx.getMessage(ResourceList.SECURITY_INFO_DELETED_ROLES_FOR_USER, new Object[]{username}), username, "All");
            } catch (Exception e) {
                throw new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_DELETING_ROLES_FOR_USER, new Object[]{username}));
            }
        } else {
            temp = temp + ctx.getMessage(ResourceList.SECURITY_INFO_NO_ROLES_AVAILABLE, null) + "<br>";
        }
        try {
            GenSecScuUserTable.delById(ctx, userId);
            temp = temp + ctx.getMessage(ResourceList.SECURITY_INFO_DELETED_USER, new Object[]{username}) + "<br>";
        } catch (Exception e) {
            throw new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_DELETING_USER, new Object[]{username}));
        }
        return temp;
    }

    public static void main(String[] args) {
        try {
            AustinContext ctx = new AustinContext();
            DefaultAuthenticationHandler loginHandler = new DefaultAuthenticationHandler(ctx);
            boolean loggedIn = loginHandler.validate("Admin", "<password>", "trigo");
            System.err.println("logged in successfully = " + loggedIn);
        } catch (Exception e) {
            e.printStackTrace();
            
        }
        // The process always exits with -1, whether or not the login succeeded.
        System.exit(-1);

    }


}
