package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import common.context.AustinContext;
import common.context.interfaces.IDBContext;
import common.db.QueryExec;
import common.db.String2DProcessor;
import common.enum_.gen.ColAreaEventTypeEnum;
import common.enum_.gen.ContainerTypeEnum;
import common.enum_.gen.DocAttrsEnum;
import common.enum_.gen.ScriptContextEnum;
import common.enum_.gen.WorkEntryStateEnum;
import common.enum_.gen.WorkflowEventStatusEnum;
import common.error.AustinException;
import common.fastcollections.FastIntArrayList;
import common.fastcollections.FastIntHashSet;
import common.fastcollections.FastIntObjectHashMap;
import common.gendb.GenWflWeeWorkflowEventEntry;
import common.gendb.GenWflWfeWorkflowEvent;
import common.gendb.GenWflWfeWorkflowEventTable;
import common.interpreter.engine.Script;
import common.logger.Logger;
import common.util.Checks;
import common.util.Configuration;
import common.util.DelimitedStringTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
* Container for data (usually set by client-side code or parameters to a method). 
*/
public abstract class AbstractWorkflowEvent implements IWorkflowEvent{
    public static final String copyright =
        ("Licensed Material - Property of Acme , 5724-I68. (C)" +
            " Copyright Acme Corp. 2000, 2004 - All Rights Reserved." +
             " US Government Users Restricted Rights - Use, duplication or " +
             "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.");

    protected static Logger logger = Logger.getLogger(AbstractWorkflowEvent.class.getName() );

	public final static long m_wfeEventStatusPollTime = Long.parseLong(Configuration.getValue("wfe_engine_poll_time", "5000"));
	public static long MAX_POLLING_TRIES = Long.parseLong(Configuration.getValue("wfe_event_status_poll_max_attempts", "100"));

	// Set by setContext().
    protected AustinContext m_ctx = null;

    // Whether the persisted event asks for a lock; true by default.
    protected boolean m_bAcquireLock = true;

	ColAreaEventTypeEnum m_eventType;
	
    ICollaborationArea m_collaborationArea;
    IStepAtPath        m_sourceStepAtPath;
    IStepAtPath[]      m_destinationStepsAtPath;
    IStepAtPath        m_priorStepAtPath;
    String             m_exitValue;
    HashMap            m_attributesForLogging = new HashMap(); 

    private String     m_comment = null;
    private int[]      m_entryIds;

    private GenWflWfeWorkflowEvent   m_db;
    
    // Entry id to status, kept in memory when the caller requests local status; null otherwise.
    private FastIntObjectHashMap   m_entryIdToResults = null;

    // Set when the event is processed synchronously in the caller's thread.
    private boolean m_processSynchronously = false;

    public AbstractWorkflowEvent(ICollaborationArea collaborationArea,
                                        int[] myEntryIds,
                                        IStepAtPath sourceStepAtPath){
        this(collaborationArea, myEntryIds, null, sourceStepAtPath, null);
    }

    public AbstractWorkflowEvent( ICollaborationArea collaborationArea,
                                  int[] myEntryIds,
                                  String comment,
                                  IStepAtPath sourceStepAtPath){
        this(collaborationArea, myEntryIds, comment, sourceStepAtPath, null);
    }

    /*
     * Provide values that might be specified in a Step in the collaboration area workflow.
     * 
     * Parameters:
     * 
     *   collaborationArea - associated collaboration area specifies which of 
     *   items or categories to operate on, its container, its workflow.
     *   myEntryIds - ids of work entries
     *   comment - optional user comment
     *   sourceStepAtPath - source for event.
     *   destinationStepsAtPath - destinations for event, may be null.
     */
    public AbstractWorkflowEvent( ICollaborationArea collaborationArea,
								  int[] myEntryIds,
								  String comment,
								  IStepAtPath sourceStepAtPath,
								  IStepAtPath[] destinationStepsAtPath){
		setCollaborationArea(collaborationArea);
		setEntryIds(myEntryIds);
		setComment(comment);
		setSourceStepAtPath(sourceStepAtPath);
		setDestinationStepsAtPaths(destinationStepsAtPath);		
	}
    
    /**
     *  Keep track of status of entries locally rather than storing in twfl_wee_workflow_event_entry
     *      These will also be returned to client
     */
    private void setKeepLocalStatus() {
        m_entryIdToResults = new FastIntObjectHashMap();
    }
    
    /**
     *  Get status of entries while doing local processing
     */
    private FastIntObjectHashMap getLocalStatus() {
        return m_entryIdToResults;
    }

    protected IContainer getContainerForEntryIds() {
        return getCollaborationArea().getContainer();
    }
    
    /**
     *  Get external, unique ids from entry ids, making key to status map for returning status data to caller 
     */
    private Map getLocalStatusByPk(boolean enumValues) {
        IContainer itemOrCategory = getContainerForEntryIds();
        // Only entries that posted a status through postEntryStatus appear as keys, so the result
        // covers processed entries, not all of m_entryIds.
        int[] entryIds = m_entryIdToResults.keys();
        FastIntObjectHashMap entryIdToPrimaryKey = AbstractEntrySet.getPrimaryKeysForIds(m_ctx, itemOrCategory, entryIds);
        
        HashMap pkToStatus = new HashMap(entryIds.length);

        for (int i = 0; i < entryIds.length; i++){
            int entryId = entryIds[i];
            // An entry id with no primary key found gives a null map key; several such entries
            // collapse into that one key, the last one winning.
            String primaryKey = (String) entryIdToPrimaryKey.get(entryId);
            WorkEntryStateEnum status = (WorkEntryStateEnum) m_entryIdToResults.get(entryId);
            if (enumValues) {
                pkToStatus.put(primaryKey, status);
            } else {
                // status.db is the persisted string form of the state, returned when the caller
                // asked for strings instead of enum values.
                pkToStatus.put(primaryKey, status.db);
            }
        }
        return pkToStatus;
    }
    
    /*
        Subclass is expected to provide a legible description of contents of subclass-specific fields.
     */
    public String oldToString(){
		String destinationStepsAtPathStr = "";
		IStepAtPath[] destinationStepsAtPaths = getDestinationStepsAtPaths();
		if (null != destinationStepsAtPaths) {
		    for (int i = 0; i < destinationStepsAtPaths.length; i++) {
			destinationStepsAtPathStr += destinationStepsAtPaths[i].toString(1);
		    }
		}else{
			destinationStepsAtPathStr = "    null\n";
		}

        int[] entryIds = getEntryIds();
        StringBuffer entryIdsBuf = new StringBuffer();
    	if (null != entryIds) {
			for (int i = 0; i < entryIds.length; i++) {
			    int entryId = entryIds[i];
			    entryIdsBuf.append(new StringBuffer().append(entryId).append(", ").toString());
			}
		}

        return new StringBuffer().append("<==")
        .append(" object ").append(getClass().getName()).append("\n")
		.append( "  collaborationArea=").append( (null == getCollaborationArea() ? 
												   "null"
													  :  
												   getCollaborationArea().getName() )).append("\n")
		.append( "  entryIds size=").append( null == entryIds ? 0 : entryIds.length).append("\n")
        .append( "  entryIds = ").append( entryIdsBuf.toString()).append("\n")
		.append( "  comment=").append( getComment()).append("\n")
		.append( "  sourceStepAtPath=").append( (null == getSourceStepAtPath() ? 
												 "null" : 
												 getSourceStepAtPath().toString(1))).append("\n")
		.append( "  destinationStepsAtPaths=\n").append( destinationStepsAtPathStr)
		.append( null != getPriorStepAtPath()? new StringBuffer().append("  priorStepAtValue=").append(getPriorStepAtPath().toString(1)).append("\n").toString() 
		 : "")
		.append( null != getExitValue()? new StringBuffer().append("  exitValue=").append(getExitValue()).append("\n").toString() 
		 : "")
		.append( 0 < getAttributesForLogging().size() ? new StringBuffer().append("  attributesForLogging=").append( getAttributesForLogging()).append("\n").toString() 
		 : "")
		.append( "==>\n")
	.toString();
	
    }

    /*
       Subclass is expected to provide a legible description of contents of subclass-specific fields.
    */
    public String toString(){
		// This assumes the subclass lives in this exact package; a class elsewhere with a shorter
		// name makes substring throw.
		String className = getClass().getName().substring("com.ibm.ccd.workflow.common.events.".length());

		String priorStepAtPathStr        = " Prior StepAtPath: ";
		String sourceStepAtPathStr       = " Source StepAtPath: ";
		String destinationStepsAtPathStr = " Destination StepAtPaths:";
		String eol = "\n";

		// Each step-path section is rendered inside its own try, so a failing path lookup shows
		// the exception text instead of breaking toString.
		try{
			sourceStepAtPathStr += getSourceStepAtPath() == null? "null" : (eol + "    ") +  getSourceStepAtPath().getPathAsText() + "(" + getSourceStepAtPath().getIdPath() + ")";
		}catch(Throwable ee){
			sourceStepAtPathStr += ee;
		}

		try{
			priorStepAtPathStr += getPriorStepAtPath() == null? "" : (eol + "    ") + getPriorStepAtPath().getPathAsText() + "(" + getPriorStepAtPath().getIdPath() + ")";
		}catch(Throwable ee){
			priorStepAtPathStr += ee;
		}

		try{
			IStepAtPath[] destinationStepsAtPaths = getDestinationStepsAtPaths();
			if (null != destinationStepsAtPaths && destinationStepsAtPaths.length > 0) {
			    // turn into string
			    for (int i = 0; i < destinationStepsAtPaths.length; i++) {
				destinationStepsAtPathStr += (eol + "    ") + destinationStepsAtPaths[i].getPathAsText()+ "(" + destinationStepsAtPaths[i].getIdPath() + ")";
			    }
			}else{
				destinationStepsAtPathStr += "    null";
			}
		}catch(Throwable ee){
			destinationStepsAtPathStr += ee;
		}

		return new StringBuffer()
		.append(eol)
		.append(className)
		.append("[")
		.append(eol)
	
		.append( " CollaborationArea=").append( null == getCollaborationArea() ? "null" : getCollaborationArea().getName()).append(eol)
		.append( sourceStepAtPathStr).append(eol)
		.append( destinationStepsAtPathStr).append(eol)
		.append( getPriorStepAtPath() != null ? 
				 (priorStepAtPathStr + eol)
				 : "")
		.append( " EntrySet size=").append( null == m_entryIds ? 0 : m_entryIds.length).append(eol)
			.append( getComment() != null && getComment().length() > 0 ? 
				 "  comment=" + getComment() + eol : 
				 "")
		.append( null != getExitValue()? 
				 ("  exitValue=" + getExitValue() + eol)
				 : 
				 "")
		.append( 0 < getAttributesForLogging().size() ? 
				 (	 "  attributesForLogging=" + getAttributesForLogging() + eol)
				  :  "")
		.append("]\n")
	.toString();
	
    }
    
	protected void setEventType( ColAreaEventTypeEnum eventType){
		m_eventType = eventType;
	}
	public ColAreaEventTypeEnum getEventType(){
		return m_eventType;
	}

	public AustinContext getContext(){
		return m_ctx;
    }
	
    protected final void setContext( AustinContext ctx){
		m_ctx = ctx;
		// Step paths set through the constructor or setters are given the context only here, so
		// setContext must run before anything uses them.
		if( m_sourceStepAtPath != null){
			m_sourceStepAtPath.setContext( m_ctx);
		}
		if( m_destinationStepsAtPath != null){
			for( int ii = 0; ii < m_destinationStepsAtPath.length; ii++) {
				IStepAtPath destinationStepsAtPath = m_destinationStepsAtPath[ii];
				if( destinationStepsAtPath == null){
					// A null destination is logged with a stack trace and skipped rather than
					// thrown, so the remaining destinations still get the context.
					logger.error( "AbstractWorkflowEvent setContext called with m_desinationStepsAtPath having a null value at index " + ii, new Throwable());
				}else { 
					destinationStepsAtPath.setContext( m_ctx);
				}
			}
		}
		if( m_priorStepAtPath != null){
			m_priorStepAtPath.setContext( m_ctx);
		}
    }

    /**
     * Only the context, collaboration area and entry ids are required; source and destination step
     * paths may be null.
     */
    public boolean validateParams(){
		// Check that all required parameters are present. Return false if any are null.
		boolean paramsAreOk = true;
		if( m_ctx == null){
			paramsAreOk = false;
		}else if( getCollaborationArea() == null){
			paramsAreOk = false;
		}else if( getEntryIds() == null){
			paramsAreOk = false;
		}
		return paramsAreOk;
    }
	
    protected void setEntryIds( int[] entryIds) { 
		m_entryIds = entryIds;
    }
	
    public int[] getEntryIds(){
		return m_entryIds;
    }
	
    protected void setCollaborationArea( ICollaborationArea collaborationArea) { 
		m_collaborationArea = collaborationArea;
    }
	
    public ICollaborationArea getCollaborationArea(){
		return m_collaborationArea;
    }
	
    public String getComment(){
		return m_comment;
    }
	
    public void setComment( String comment) { 
		m_comment = comment;
    }
	
    protected void setSourceStepAtPath( IStepAtPath sourceStepAtPath) { 
		m_sourceStepAtPath = sourceStepAtPath;
    }
	
    public IStepAtPath getSourceStepAtPath(){
		return m_sourceStepAtPath;
    }
	
    protected void setDestinationStepsAtPaths( IStepAtPath[] destinationStepsAtPath) { 
		m_destinationStepsAtPath = destinationStepsAtPath;
    }

    public IStepAtPath[] getDestinationStepsAtPaths(){
		return m_destinationStepsAtPath;
    }

    public void setPriorStepAtPath( IStepAtPath priorStepAtPath) { 
		m_priorStepAtPath = priorStepAtPath;
    }
	
    public IStepAtPath getPriorStepAtPath(){
		return m_priorStepAtPath;
    }
	
    protected void setExitValue( String exitValue) { 
		m_exitValue = exitValue;
    }
	
    public String getExitValue(){
		return m_exitValue;
    }

    public HashMap getAttributesForLogging(){
		return m_attributesForLogging;
	}
	
	
    // Provide method to generate an IEntrySet collection suitable for a script call.
    public IEntrySet getEntrySet( AustinContext ctx,
								  IContainer container,
								  int[] entryIds){
		return AbstractEntrySet.getEntrySet(ctx, container, entryIds);
    } 

    /**
     * Runs the named function of the step's script, if the step has a script defining that function,
     * with the event's entry set as argument.
     *
     * @param step          workflow step whose script is run
     * @param functionName  name of the script function
     * @param workFlowPath  current workflow step path, put into the script context
     * @param exitValues    exit values, put into the script context
     *
     * @return the context passed to the script, or null if no function was run
     */
    public HashMap runScriptFunction( IWorkflowStep step,
									  String functionName,
									  String workFlowPath,
									  FastIntObjectHashMap exitValues){
		HashMap stepScriptOutputContext = null;
		String scriptPath = step.getScriptPath();
		if( scriptPath != null && scriptPath.length() > 0){
			// Have a script
			IDoc  doc = m_ctx.getDocStoreMgr().get( scriptPath);
			// The JSP-like flag is stored as a document attribute string, and only the exact value
			// "true" turns it on.
			boolean isJspLike = "true".equals( doc.getAttribute( DocAttrsEnum.ATTR_JSPLIKE_ENUM.db));
			Script script = Script.getScript( m_ctx, doc.getContentReader(), isJspLike);
			
			IContainer itemOrCategory = getCollaborationArea().getContainer();
			int[] entryIds = getEntryIds();
			IEntrySet entrySet = getEntrySet(m_ctx, itemOrCategory, entryIds);

			// A script that lacks the function, or a null entry set, runs nothing, and the method
			// then returns null.
			if( script.hasFunction(functionName) && entrySet != null) {
				ArrayList runFunctionArgumentsList = new ArrayList(1);
				runFunctionArgumentsList.add(entrySet);

				// Create and initialize context for script call
				stepScriptOutputContext = new HashMap(5);
				stepScriptOutputContext.put(ScriptContextEnum.CURRENT_COLAREA_ENUM.db, getCollaborationArea());
				stepScriptOutputContext.put(ScriptContextEnum.CURRENT_WORKFLOW_ENUM.db, getCollaborationArea().getWorkflow());
				stepScriptOutputContext.put(ScriptContextEnum.CURRENT_WORKFLOW_STEP_ENUM.db, step);
				stepScriptOutputContext.put(ScriptContextEnum.CURRENT_WORKFLOW_STEPPATH_ENUM.db, workFlowPath);
				stepScriptOutputContext.put(ScriptContextEnum.EXIT_VALUES_ENUM.db, exitValues);

				try{
					script.runFunction( m_ctx, stepScriptOutputContext, functionName, runFunctionArgumentsList);
				}catch( Throwable ee) {
					throw new AustinException(ee);
				}
			}
		}
		return stepScriptOutputContext;
    }

    
    /**
     *  Subclasses may implement based on event type; returns null here.
     */
    public String tweakAttributesForLogging( HashMap attributesForLogging, String attributesForLogging2) throws AustinException {
        return null;
    }
    public String tweakAttributesForLogging( HashMap attributesForLogging) throws AustinException {
        return null;
    }

    public Object[] createGenDbObjectsForPersistence( AustinContext ctx){

		// This also pushes ctx into every step path before their ids are read below.
		setContext( ctx);
	
		int companyId = m_ctx.getCompanyId();

        String statusNew = WorkflowEventStatusEnum.NEW_ENUM.db;
        Date   currentDate = new Date();
			
	GenWflWfeWorkflowEvent gendbDomainObject = new GenWflWfeWorkflowEvent();
			
        // Load up GenDBWorkflowEvent from this event object.
        gendbDomainObject.setCmpId( companyId);
        // The id comes from the table sequence here, before the entry rows below copy it as their
        // event id.
        gendbDomainObject.setId( GenWflWfeWorkflowEventTable.getSequence( m_ctx)); 
        // getEventType() must have been set by the subclass; a null event type throws here.
        gendbDomainObject.setEventType( getEventType().db);
        gendbDomainObject.setEventStatus( statusNew);
        gendbDomainObject.setStartTime( currentDate);
        gendbDomainObject.setFinishTime( null);
        int collaborationAreaId = getCollaborationArea().getId();
        char   acquireLock = m_bAcquireLock ? 'T' : 'F';
        gendbDomainObject.setAcquireLock( acquireLock);
        gendbDomainObject.setCollaborationAreaId( collaborationAreaId);
        gendbDomainObject.setUserId( m_ctx.getSecurityContext().getUserId());
        String comment = getComment();
        gendbDomainObject.setComment( comment);
        
        IStepAtPath sourceStepAtPath = getSourceStepAtPath();
        if (null != sourceStepAtPath){
    		    gendbDomainObject.setSourceStepAtPathId( sourceStepAtPath.getId());
    		}

        IStepAtPath[] destStepsAtPath = getDestinationStepsAtPaths();
        if (null != destStepsAtPath){
            FastIntArrayList destStepAtPathIds = new FastIntArrayList( destStepsAtPath.length);
            StringBuffer destStepAtPathIdsBuf = new StringBuffer();

            // Collect ids for sorting.
            for (int ii = 0; ii < destStepsAtPath.length; ii++){
                destStepAtPathIds.add( destStepsAtPath[ii].getId());
            }

            // Sort
            destStepAtPathIds.sort();

            // Build as comma-delimited list
            for (int ii = 0; ii < destStepAtPathIds.size(); ii++){
                if (ii != 0) {
                    destStepAtPathIdsBuf.append(",");
                }
                destStepAtPathIdsBuf.append( destStepAtPathIds.get(ii));
            }
            gendbDomainObject.setDestStepAtPathIds( destStepAtPathIdsBuf.toString());
    	}
	
        IStepAtPath priorStepAtPath = getPriorStepAtPath();
        if (null != priorStepAtPath) {
            gendbDomainObject.setPriorStepAtPathId( priorStepAtPath.getId());
    	}

        // m_entryIds must be non-null here; an empty array gives an event with no entry rows.
        GenWflWeeWorkflowEventEntry[] gendbEntryEvents = new GenWflWeeWorkflowEventEntry[m_entryIds.length]; 
        for( int ii = 0; ii < m_entryIds.length; ii++) {
            int entryId = m_entryIds[ii];
            GenWflWeeWorkflowEventEntry gendbEntry = new GenWflWeeWorkflowEventEntry();
            gendbEntry.setEntryId( entryId);
            gendbEntry.setEventId( gendbDomainObject.getId());
            gendbEntryEvents[ii] = gendbEntry;
    	}
		
        return new Object[]{ gendbDomainObject, gendbEntryEvents };
    }
    
    public int getId(){
    	// -1 means the event has no persisted row attached; postEntryStatus checks for this value.
    	return m_db != null ? m_db.getId() : -1;
    }
    
    public static Map getPkToCheckoutStatusForEvent( AustinContext ctx, int clientWaitSeconds, int eventId, int[] entryIds, ContainerTypeEnum container){

		if( eventId == Checks.WORKFLOW_EVENT_ID_DEFAULT_VALUE) {
		    throw new AustinException( "getPkToCheckoutStatusForEvent() called with event Id = -1");
		}

		Object     napLock = new Object();
	
		if( logger.isDebugEnabled()){
		    logger.debug( new StringBuffer().append("getPkToCheckoutStatusForEvent() eventId = ").append( eventId).toString());
		}


		boolean statusIsDone = false;
		int     ii = 0;

		// clientWaitSeconds is an int, so the product is computed in int before widening to long;
		// values above about 2.1 million seconds overflow.
		long     maxEventStatusPollTime = clientWaitSeconds * 1000;
		// Any wait under one second, including zero or a negative value, falls back to the
		// configured wfe_engine_poll_time (default 5000 ms) as the total wait budget.
		if( maxEventStatusPollTime < 1000){
			maxEventStatusPollTime = m_wfeEventStatusPollTime;
		}
		long     napTime = maxEventStatusPollTime;

		// get number of event status polling tries.
		if (MAX_POLLING_TRIES < 1) {
			logger.debug(new StringBuffer().append("Got meaningless MAX_POLLING_TRIES=").append(MAX_POLLING_TRIES).append(" for processing of").append(" workflow eventId=").append(eventId).append(", using 1 instead.").append(" Polling interval value is ").append(napTime).append(" milliseconds.").toString());
		    // This assigns the shared static field, so every later caller in the process also sees
		    // 1 try after a single call with a bad configuration.
		    MAX_POLLING_TRIES = 1;
		} else {
		    // The total wait is split evenly across the tries, e.g. 5000 ms over 100 tries gives a
		    // 50 ms nap per poll; integer division can yield 0, which the nap helper raises to 1
		    // ms.
		    napTime = maxEventStatusPollTime / MAX_POLLING_TRIES;
		}

		// check status of checkout processing up to MAX_POLLING_TRIES
		while( !statusIsDone && ii++ < MAX_POLLING_TRIES){
		    getPkToCheckoutStatusForEventNap(napTime, napLock);
			// DONE ends the loop only after the ERROR check below has also run for this pass; an
			// ERROR status throws immediately whether or not DONE was seen.
			statusIsDone = (0 < QueryExec.getEventAtStatus(ctx, WorkflowEventStatusEnum.DONE_ENUM.db, eventId ));
			if( 0 < QueryExec.getEventAtStatus(ctx, WorkflowEventStatusEnum.ERROR_ENUM.db, eventId ) ){
				throw new AustinException( new StringBuffer().append("Processing of workflow eventId=").append(eventId).append(" completed with ERROR status").toString());
			}
		    
		}
	
		if( statusIsDone) {
	
			// Create a Map of Pk to String status code
		    String inStmt = DelimitedStringTools.fixInStatementMaxExpression( "wee_entry_id in ", entryIds, false);
			String itmOrCat            = ContainerTypeEnum.CATALOG_ENUM == container ? "tctg_itm_item" : "tctg_cat_category";
			String itmPriKey           = ContainerTypeEnum.CATALOG_ENUM == container ? "itm" : "cat";

			StringBuffer query = new StringBuffer("SELECT ")
			.append( itmPriKey).append(".").append( itmPriKey).append("_primary_key")
			.append( ", ").append( "wee_event_entry_status ").append("\n")
			.append( "FROM ").append("\n")
			.append( "     ").append( "twfl_wee_workflow_event_entry wee").append(", ").append("\n")
			.append( "     ").append( itmOrCat).append(" ").append( itmPriKey).append("\n")
			.append( "WHERE ").append( "wee_event_id = ").append(eventId).append("\n")
			.append( "AND ").append( inStmt).append("\n")
			.append( "AND ").append( itmPriKey).append(".").append( itmPriKey).append("_id ").append( "= wee_entry_id ").append("\n")
			;
			
			// Each row is primary key then entry status string, so column 0 becomes the map key
			// and column 1 the value; a duplicate primary key keeps the last row read.
			String[][] pkStrings = (String[][])ctx.getDBContext().newQuery(query.toString()).execute(String2DProcessor.inst());
			
			Map checkoutStatusForPKInEventMap = new HashMap( pkStrings.length);
			for( int jj = 0; jj < pkStrings.length; jj++){
				String[] pkStatus = pkStrings[jj];
				checkoutStatusForPKInEventMap.put( pkStatus[0], pkStatus[1]);
			}
			return checkoutStatusForPKInEventMap;

		}
		
		logger.debug( 
					 new StringBuffer().append("getPkToCheckoutStatusForEvent gave up busy waiting for event id = ")
					 .append(eventId).append(" to become DONE")
					 .append("after ").append(MAX_POLLING_TRIES).append(" polling attempts")
					 .append(" with polling interval = ").append(napTime)
					 .append(" millisecond").toString()
					 );
		// Null means polling ran out of tries without seeing DONE; callers must tell this apart
		// from an empty map returned for a finished event.
		return null;
    }

    // Waits on the lock object for the given time, at least one millisecond.
    private static void getPkToCheckoutStatusForEventNap(final long napTime, Object napLock) {
		// wait() needs the monitor of the object it is called on, so the lock object is
		// synchronized here; nothing else notifies it, so each call simply sleeps for the timeout.
		synchronized(napLock) {
		    long correctedNapTime = napTime;
		    // Object.wait(0) waits until notified, which would block forever here, so the nap is
		    // kept at no less than 1 ms.
		    if( correctedNapTime < 1) {
		    	correctedNapTime = 1;
		    }
			try {
			    napLock.wait(correctedNapTime);
			} 
			catch (final InterruptedException ee) {
			    logger.error(ee);
			    // the caller's thread stays interrupted, and its wait ends here
			    Thread.currentThread().interrupt();
			    throw new AustinException(ee);
			}
		}
    }
    
    // Returns rows of entry id, entry status, collaboration area id and collab info for the given events and entries
    //   at the given version; an empty array if either id set is empty.
    public static String[][] getWorkEntryStatesAfterCheckout(AustinContext ctx, FastIntHashSet eventIds, FastIntHashSet entryIds, ContainerTypeEnum container, int versionId) {
		// Returning early keeps an empty IN list out of the generated SQL.
		if( eventIds.size() == 0 || entryIds.size() == 0){
			return new String[0][];
		}		    

		String eventIdInStmt = DelimitedStringTools.fixInStatementMaxExpression( "wee_event_id in ", eventIds, false);
		String entryIdInStmt = DelimitedStringTools.fixInStatementMaxExpression( "wee_entry_id in ", entryIds, false);

		String itmOrCat            = ContainerTypeEnum.CATALOG_ENUM == container ? "tctg_itm_item" : "tctg_cat_category";
		String itmPriKey           = ContainerTypeEnum.CATALOG_ENUM == container ? "itm" : "cat";

		StringBuffer query = new StringBuffer("SELECT ")
		.append( "wee_entry_id, wee_event_entry_status, ").append("\n")
		.append( "wfe.wfe_collaboration_area_id, ").append( itmPriKey).append(".").append( itmPriKey).append("_collab_info ").append("\n")
		.append( "FROM ").append( "twfl_wee_workflow_event_entry wee, ").append("\n")
		.append( "     ").append( "twfl_wfe_workflow_event wfe,").append("\n")
		.append( "     ").append( itmOrCat).append(" ").append( itmPriKey).append("\n")
		.append( "WHERE ").append( eventIdInStmt).append("\n")
		.append( "AND ").append( entryIdInStmt).append("\n")
		.append( "AND wee.wee_event_id = wfe.wfe_id ").append("\n")
		.append( "AND ").append( itmPriKey).append(".").append( itmPriKey).append("_id ").append( "= wee.wee_entry_id ").append("\n")
		.append( "AND ").append( itmPriKey).append(".").append( itmPriKey).append("_version_id <= ").append(versionId).append("\n")
		.append( "AND ").append( itmPriKey).append(".").append( itmPriKey).append("_next_version_id >= ").append(versionId).append("\n")
		;

		return (String[][])ctx.getDBContext().newQuery(query.toString()).execute(String2DProcessor.inst());
    }
    
    public GenWflWfeWorkflowEvent getDb(){
    	return m_db;
    }
	    
    public int getUserId(){
    	// Before a db row is attached, the user is taken from the current context, which must
    	// already be set.
    	return m_db != null ? m_db.getUserId() : m_ctx.getSecurityContext().getUserId();
    }

    
    /**
     *  Processes the event in the caller's thread, inside the caller's transaction or a new one.
     *  Errors are reported by throwing AustinException.
     *
     *  @return null if keepStatus is false; otherwise the map of primary key to status if returnMap is true
     *  (status is an instance of WorkEntryStateEnum, or its String value if enumValues is false),
     *  else the FastIntObjectHashMap of entry id to status.
     */
    private Object internalProcessSynchronouslyWithReturnValue( AustinContext ctx, 
    														    boolean keepStatus,
																boolean returnMap,
																boolean enumValues) {
        Object ret = null;
        setContext( ctx);
        setProcessSynchronously( true);
    
        IDBContext dbCtx = ctx.getDBContext();
        // Commit and rollback happen here only if this method opened the transaction; a caller's
        // own transaction is left for the caller to finish.
        boolean bTransactionIsHandledByCaller = dbCtx.inTransaction();
        if (!bTransactionIsHandledByCaller) {
            dbCtx.useTransaction();
        }
        
        try {
            // Local status must be switched on before process() runs, so that postEntryStatus
            // writes to memory rather than the wee table.
            if (keepStatus) {
                setKeepLocalStatus();
            }
            //Now, process it
            process( ctx);
            
            // Get map of key string to status for client to get 
            if (keepStatus) {
                if (returnMap) {
                    ret = getLocalStatusByPk(enumValues);
                }else {
                    ret = getLocalStatus();
                }
            }
            if (!bTransactionIsHandledByCaller){
                dbCtx.commit();
            }
        } catch (RuntimeException ee) {
            if (!bTransactionIsHandledByCaller){
                dbCtx.rollback();
            }
            throw ee;
        }
    	return ret;
    }
    
    /**
     *  @return Map of externalId, status key-value pairs. externalId is the unique key, or "Primary key" that would be used to
     *  access entries in the item or category table. status is an instance of WorkEntryStateEnum, or it's String value if enumValues is false.
     */
    public Map processSynchronouslyAndReturnStatusByPk( AustinContext ctx, boolean enumValues) {
        // Return pk to status map
    	return (Map)internalProcessSynchronouslyWithReturnValue(ctx, true, true, enumValues);
    }

    /**
     *  @return  FastIntObjectHashMap of entryId to status value, which is an instance of WorkEntryStateEnum
     */
    public FastIntObjectHashMap processSynchronouslyAndReturnStatusByEntryId( AustinContext ctx) {
        // Return entryId to status values
    	return (FastIntObjectHashMap)internalProcessSynchronouslyWithReturnValue(ctx, true, false, false);
    }
    
	/**
	 * Processes the event in the caller's thread without returning any status.
	 * 
	 * @param ctx AustinContext
	 */
    public void processSynchronously( final AustinContext ctx) {
    	internalProcessSynchronouslyWithReturnValue(ctx, false, false, false);
    }
    
    /**
     *  Posts the event to the workflow manager and polls the db until it is done.
     *
     *  @return Map of primary key to the status string stored for the entry, or null if polling gave up.
     */
    public Map processSynchronouslyAndReturnStatusByPk( AustinContext ctx, int clientWaitSeconds, boolean enumValues) {
        // Return pk to status map
    	return (Map)internalProcessSynchronouslyWithReturnValue(ctx, clientWaitSeconds, true, true, enumValues);
    }

    private Object internalProcessSynchronouslyWithReturnValue(final AustinContext ctx, int clientWaitSeconds, boolean keepStatus, boolean returnMap, boolean enumValues) {
    	Object ret = null;
        try{
            if (keepStatus) {
                setKeepLocalStatus();
            }
	    
			// The event is posted through a fresh context that carries only the caller's company
			// and user, not the caller's transaction.
			AustinContext ctxWfl        = new AustinContext();
			final        int    userCmpId   = ctx.getCompanyId();
			final        int    userId      = ctx.getSecurityContext().getUserId();
	    
			ctxWfl.getSecurityContext().setEffCmpId( userCmpId);
			ctxWfl.getSecurityContext().setUserId(   userId);
	
			int    eventId     = ctxWfl.getWorkflowMgr().postEvent( this);
	
			// Checks.WORKFLOW_EVENT_ID_DEFAULT_VALUE marks a post that produced no event id.
			if( eventId == Checks.WORKFLOW_EVENT_ID_DEFAULT_VALUE){
			    throw new AustinException( "Failed to post checkout event");
			}
	
			// Block execution until event has been processed.
			Map checkoutStatusForPKInEventMap = 
				getPkToCheckoutStatusForEvent(ctx, 
														clientWaitSeconds, 
														eventId, 
														getEntryIds(), 
														getCollaborationArea().getContainer().getContainerType());

			// The by-entry-id form is refused only after the event has already been posted and
			// waited on.
			if (keepStatus && !returnMap) {
			    throw new AustinException("by entryid not supported");
			}
			ret = checkoutStatusForPKInEventMap;
	    
        }catch( AustinException ee) {
        	throw ee;
        }
    	return ret;
    }

    public abstract void process(AustinContext ctx);
        
    public void setDb( GenWflWfeWorkflowEvent db) {
    	m_db = db;
    }

    /**
     * If local processing, set entry's state to status in local data structure for returning to caller. Otherwise, update db.
     */
    protected void postEntryStatus( int entryId, WorkEntryStateEnum statusEnum){

        int    eventId   = getId();
        
        // For local processing, status is kept in memory instead of the db.
        if (m_entryIdToResults != null){
            m_entryIdToResults.put(entryId, statusEnum);
        } else {
    	    // Otherwise, log into database
            if (-1 != eventId ){
                // Update the entry's status in the wee table.

                int status = QueryExec.updateWeeStatus(m_ctx, statusEnum.db, eventId, entryId);
        		// Exactly one wee row must match the event and entry; zero or several counts as an
        		// error.
        		if (status != 1) {
            		throw new AustinException("Error updating WorkflowEventEntry (wee) status for entry id = " + entryId + ", checkout event id = " + eventId);
        		}
            }
    	}
    }

    /**
     *   True when the event is being processed synchronously in the caller's thread.
     */
    public boolean isProcessSynchronously() {
        return m_processSynchronously;
    }

    public void setProcessSynchronously(boolean processSynchronously) {
        this.m_processSynchronously = processSynchronously;
    }

}
