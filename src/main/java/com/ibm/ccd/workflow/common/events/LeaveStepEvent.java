/*
 * Moves a batch of collaboration-area entries out of one workflow step and queues the events that
 * carry them onward. process seeds a map from entry id to exit value and hands it to the step's
 * OUT script and to the step's move-out selection. It then forces fixed exit values for success,
 * failure, initial and timeout steps and splits the leaving entries into one partition per exit
 * value. Each non-empty partition gets a follow-up event: enter next steps, leave the parent
 * nested step, check in, or drop. In the finally block the moved entries' rows are deleted,
 * history is logged, and the queued events are posted in list order.
 */
package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.common.steps.FailureStep;
import com.ibm.ccd.workflow.common.steps.FixitStep;
import com.ibm.ccd.workflow.common.steps.InitialStep;
import com.ibm.ccd.workflow.common.steps.MergeStep;
import com.ibm.ccd.workflow.common.steps.NestedWorkflowStep;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.common.steps.SuccessStep;
import com.ibm.ccd.workflow.common.steps.TimeoutStep;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import common.context.AustinContext;
import common.enum_.gen.ColAreaEventTypeEnum;
import common.enum_.gen.WorkflowStepExitValueEnum;
import common.error.AustinException;
import common.fastcollections.FastIntArrayList;
import common.fastcollections.FastIntObjectHashMap;
import common.gendb.GenWflWfeWorkflowEvent;
import common.util.DelimitedStringTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * A leave-step event carrying one exit value for all its entries; the lock flag it holds is passed
 * on to every EnterStepsEvent it generates.
 */
public class LeaveStepEvent extends AbstractWorkflowEvent 
{

	public static final String copyright = 
		"Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


	/**
	 * The exit value as given to the constructor. process compares it against the Fixit value, so
	 * it must be non-null when process runs, and tweakAttributesForLogging reports it.
	 */
	protected String m_exitValue = null;

	/**
	 * Same as the full constructor, with lock acquisition turned on.
	 */
	public LeaveStepEvent(
		ICollaborationArea collaborationArea,
		int[] entryIds,
		String comment,
		IStepAtPath sourceStepAtPath,
		String exitValue)
		throws AustinException {
		this(collaborationArea, entryIds, comment, sourceStepAtPath, true, exitValue);
	}

	public LeaveStepEvent(
		ICollaborationArea collaborationArea,
		int[] entryIds,
		String comment,
		IStepAtPath sourceStepAtPath,
		boolean bAcquireLock,
		String exitValue)
		throws AustinException 
	{
		super(collaborationArea, entryIds, comment, sourceStepAtPath);
			
		
		// Marks the event type so it is persisted and logged as a leave-step event.
		setEventType(ColAreaEventTypeEnum.LEAVESTEP_ENUM);
		m_bAcquireLock = bAcquireLock;
			
		// The value is stored both here and through setExitValue. process seeds per-entry values
		// from getExitValue() but tests for Fixit on this field, so both must come from the same
		// argument.
		m_exitValue = exitValue;
		
		setExitValue(exitValue);
	}


    
	/**
	 * @return boolean -- true if valid parameters false if invalid
	 */

	public boolean validateParams() 
	{
		// Adds one rule to the base checks: a leave event is invalid without the step it leaves.
		boolean bValid = super.validateParams();
		if (getSourceStepAtPath() == null) {
			bValid = false;
		}
		return bValid;
	}

    
    /**
     * Assign the given exit value in this map to each of the given entry ids.
     * It does NOT enforce storage into db, or change event attributes.
     * @param entryToExitValueMap local FastIntObjectHashMap from entry id to String exit value.
     * @param entryIds entries to which we assign, entries which are keys in entryToExitValueMap
     * @param exitValue value to assign to entryIds keys of entryToExitValueMap
    */
    
    private void setExitValues(FastIntObjectHashMap entryToExitValueMap, int[] entryIds, String exitValue)
    {
        // Overwrites any value already mapped for each id. For example, ids {5,7} with value V
        // leave both 5 and 7 mapped to V whatever they held before.
        for(int ii = 0; ii < entryIds.length; ii++)  
        {
            int currentEntryId = entryIds[ii];
            entryToExitValueMap.put(currentEntryId, exitValue);
        }  
    }
    
	/**
	 * This method partitions the entry ids of this event by their exit values.
	 * The Fixit exit value is appended to the given list of exit values.
	 * Note this processing alters the given list and the entryToExitValueMap:
	 * an entry without an accepted exit value is repaired with the default value.
	 * 
	 * @param uniqueExitValuesList ArrayList of unique String exit values.
	 * @param entryToExitValueMap FastIntObjectHashMap from entry id to String exit value.
	 * @return FastIntArrayList[] lists of entry ids, indexed by the order of the exit values
	 * 	in uniqueExitValuesList.
	 */
	public FastIntArrayList[] partitionEntriesByExitValue(ArrayList uniqueExitValuesList, 
					FastIntObjectHashMap entryToExitValueMap) 
	{
		// Runs on the source step's exit values and the per-entry map built in process;
		// getEntryIds() must already hold only the entries that move out.
		String perfName = "LeaveStepEvent::partitionEntriesByExitValue";
        getContext().getPerfLog().beginIteration(perfName);
              
        String debugName = getSourceStepAtPath().getPathAsText();        
                
		int[] entryIds = getEntryIds();

        // Appending Fixit gives Fixit entries a partition even when the step does not list it. If
        // the step already lists Fixit, indexOf finds the first copy, so the second partition
        // stays empty.
        uniqueExitValuesList.add(WorkflowStepExitValueEnum.FIXIT_ENUM.db);
		// the first sorted exit value other than Timeout and Fixit is the default partition
		int defaultPartition = -1 ;
 		String defaultValue = null;
        // The cast requires every exit value in the list to be a String.
        String exitLabels[] = (String []) uniqueExitValuesList.toArray(new String[0]);
        // Sorting fixes the default independently of list order. For step values B and A, the
        // sorted labels start with A, so A becomes the default unless a Timeout or Fixit label
        // sorts ahead of it, in which case those labels are skipped.
        Arrays.sort(exitLabels);
        int arrayPtr = 0;
        // Skip Timeout and Fixit labels; if we run out of next labels, the last one checked stays.
        defaultValue = exitLabels[arrayPtr];
        // The bound stops at the last label, so if every label is Timeout or Fixit the last one
        // checked becomes the default.
        while (((defaultValue.equals(WorkflowStepExitValueEnum.TIMEOUT_ENUM.db)) || 
            (defaultValue.equals(WorkflowStepExitValueEnum.FIXIT_ENUM.db)))
            && (arrayPtr < (uniqueExitValuesList.size() - 1)))
            {
                arrayPtr++;
                defaultValue = exitLabels[arrayPtr];                 
            }
        // Partitions follow the unsorted list order, so the default's index is looked up in the
        // list, not in the sorted array. Because the default came from the list, this index is
        // never -1.
        defaultPartition = uniqueExitValuesList.indexOf(defaultValue);
		//create accumulator lists for each unique partition
		FastIntArrayList[] accumulatorLists = new FastIntArrayList[uniqueExitValuesList.size()];
		for (int ii = 0; ii < accumulatorLists.length; ii++)
		{
			accumulatorLists[ii] = new FastIntArrayList();
		}
		
		for (int ii = 0; ii < entryIds.length; ii++)
		{
			int logEntryId = entryIds[ii];
			int partitionNumber = -1;
	      
	       	Object exitValueEntryValueObj = entryToExitValueMap.get(logEntryId);
			String exitValueEntryValue =  (String) exitValueEntryValueObj;
			logger.debug("LeaveStepEvent(" + debugName + 
                ").partitionEntriesByExitValue before e.v. sanity check, entry=" + logEntryId
                +", exitValue=" + exitValueEntryValue);
	        
			
	        // An entry whose value is missing, or is not one of this step's values, is moved to
	        // the default partition. Its map value is also rewritten so later readers of the map
	        // see the corrected value.
	        if (    ((exitValueEntryValueObj == null) ||                                               
                       (uniqueExitValuesList.indexOf(exitValueEntryValue) ==-1)                                
 					)
	           )
            {
                partitionNumber = defaultPartition;
                entryToExitValueMap.put(logEntryId, defaultValue);   
            }
            else
			{
	            partitionNumber = uniqueExitValuesList.indexOf(exitValueEntryValue);                        

            }
			logger.debug("LeaveStepEvent(" + debugName + 
                ").partitionEntriesByExitValue after e.v. sanity check, entry=" + logEntryId
                +", exitValue=" + exitValueEntryValue);
	        
            // partitionNumber is always a valid index here: it is either the default index or a
            // successful indexOf.
            accumulatorLists[partitionNumber].add(logEntryId);
		} 
		
        getContext().getPerfLog().endIteration(perfName);

		return accumulatorLists;
	}

    /**
	 * This method evaluates the impact of the exit value of this step and creates additional
	 * 	events to continue collaboration area processing.
	 *  @throws AustinException wrapping any failure, including exceptions from the step's script.
	 */
	public void process(AustinContext context) throws AustinException 
	{
		// Events are only collected during processing. They are posted in the finally block, and
		// the outer catch empties the list first so a failed run posts nothing.
		String perfName = "LeaveStepEvent::staticEventHandler2";
ArrayList listOEvents = new ArrayList();
        // Ids of entries that actually leave the step. Their rows are deleted in the finally block
        // unless the outer catch sets this to null.
        FastIntArrayList entriesToDelete = new FastIntArrayList();
        
ReleaseActiveLockEvent evRleLock = null;

        try 
        {
            // The context must be set first, because partitionEntriesByExitValue and
            // deleteEntryIdsFromCae read it through getContext().
            setContext(context);
            ICollaborationArea collaborationArea = getCollaborationArea();
            IStepAtPath sourceStepAtPath = this.getSourceStepAtPath();
            IWorkflowStep sourceWorkflowStep = sourceStepAtPath.getStep(); 
            int[] entryIds =  getEntryIds();
            FastIntObjectHashMap entryToExitValueMap = new FastIntObjectHashMap();

            // The RuntimeException is caught by the outer catch and rethrown wrapped in an
            // AustinException, so nothing is deleted or posted.
            if ( sourceWorkflowStep == null )
            {
                String lmsg = "Null Source Step in StaticEventHandler for LeaveStepEvent, this = "
                      + this;
                logger.error(lmsg);
                throw new RuntimeException(lmsg);
            }
    
            context.getPerfLog().beginIteration(perfName);

            // Every entry starts with the event's single exit value. The same map object is then
            // read and passed along by the OUT script, the move-out selection, the type-specific
            // overrides and the partitioning.
            for (int ii =0; ii < entryIds.length; ii++)
            {
                entryToExitValueMap.put(entryIds[ii], getExitValue());
            }
            // With a Fixit exit value the OUT script and move-out selection are skipped. Every
            // entry keeps the seeded Fixit value, which matches the appended Fixit label, so all
            // entries land in the Fixit partition unless a step-type override below replaces it.
            boolean fixitFlag = (m_exitValue.equals(WorkflowStepExitValueEnum.FIXIT_ENUM.db));

                if (!fixitFlag)  
                {            
                  //   Run the OUT script for the source step before the move out,
                  //   except for merge steps, which run it afterwards.
                if (!(sourceWorkflowStep instanceof MergeStep) )
                {
                        try 
                        {
                            // The script gets the step path text and the per-entry exit value map.
                            // Any failure aborts the whole event.
                            runScriptFunction(
                                sourceWorkflowStep, 
                                "OUT", 
                                sourceStepAtPath.getPathAsText(),
                                entryToExitValueMap ); 
                        }
                        catch(Exception e) 
                        {
                            logger.error("OUT() script execution exception=" 
                                + e
                                + ", event=" 
                                + this
                                , e );
                            throw new AustinException(e);
                        }           
                }
                //find the entries that move out of the step
                    entryIds = sourceWorkflowStep.getEntrySetForMoveOut(this, 
                                entryIds,
                                sourceStepAtPath,
                                entryToExitValueMap);
                    //nothing to process
                    if ( entryIds ==null)
                    {                                
                        context.getPerfLog().endIteration(perfName);
                        return;
                    }
                    // From here on getEntryIds() returns only the leaving entries, which
                    // partitionEntriesByExitValue and the history log rely on.
                    this.setEntryIds(entryIds);
                if (sourceWorkflowStep instanceof MergeStep)
                {
                        try 
                        {
                            runScriptFunction(
                                sourceWorkflowStep, 
                                "OUT", 
                                sourceStepAtPath.getPathAsText(),
                                entryToExitValueMap ); 
                        }
                        catch(Exception e) 
                        {
                            logger.error("OUT() script execution exception=" 
                                + e
                                + ", event=" 
                                + this
                                );
                            throw new AustinException(e);
                        }           
                }         
                }                   
                
                
            this.setEntryIds(entryIds);
            // 
            //   Change the exit value to fit this step for final, initial and timeout steps.
                if (sourceWorkflowStep instanceof SuccessStep)
                {
                    setExitValues(entryToExitValueMap, entryIds, 
                            WorkflowStepExitValueEnum.SUCCESS_ENUM.db );
                    
                }
                else if (sourceWorkflowStep instanceof FailureStep)
                {
                    setExitValues(entryToExitValueMap, entryIds, 
                            WorkflowStepExitValueEnum.FAILURE_ENUM.db );
                    
                }
                else if (sourceWorkflowStep instanceof InitialStep)
                {
                    setExitValues(entryToExitValueMap, entryIds, 
                            WorkflowStepExitValueEnum.DONE_ENUM.db  );
                    
                }
                else if (sourceWorkflowStep instanceof TimeoutStep)
                {
                    setExitValues(entryToExitValueMap, entryIds, 
                            WorkflowStepExitValueEnum.TIMEOUT_ENUM.db  );
                    
                }
        
                // Note: FixitStep entryToExitValueMap not modified here
        
                ArrayList uniqueExitValuesList = new ArrayList(sourceWorkflowStep.getExitValues());

                //Next, we partition all the entries for this event by exit value
                FastIntArrayList[] partitionedLists = 
                    partitionEntriesByExitValue(uniqueExitValuesList, entryToExitValueMap);			
                   // Generate Events for each partition
                for(int iList = 0; iList < partitionedLists.length; iList++)
                {
                    FastIntArrayList currentEntryIdList = partitionedLists[iList]; 
                    // Empty List...
                    if ( currentEntryIdList.size()==0 )
                    {
                        // Exit values no entry chose, and the unused duplicate Fixit slot, produce
                        // no events.
                        continue;
                    }               
                    
                    String  currentExitValue = (String) uniqueExitValuesList.get(iList);
                    HashSet nextStepNames = 
                        sourceWorkflowStep.getNextStepsForExitValue(currentExitValue);                         
                    IStepAtPath[] nextSteps = new IStepAtPath[ nextStepNames.size() ];
                    Map steps = sourceWorkflowStep.getWorkflow().getSteps();
                     if (!fixitFlag)
                     {
                        int ii = 0;
                        // Each next-step name is resolved in the source step's workflow and then
                        // to the sibling path at the same nesting depth as the source.
                        for (Iterator iter = nextStepNames.iterator(); iter.hasNext();) 
                        {
                            String stepName = (String) iter.next();

                            IWorkflowStep nextStep = (IWorkflowStep)steps.get(stepName);

                            nextSteps[ii] = sourceStepAtPath.getSibling(nextStep);
                            ii++;
                        }
                    }
                     else
                     {
                        // Only slot 0 is filled: Fixit entries go to the workflow's fixit step
                        // regardless of the named next steps.
                        nextSteps[0] = StepAtPath.getWorkflowFixitStep(context, 
                            collaborationArea.getWorkflow());
                     }
                    IWorkflowEvent evLeavingStep = null;
                    evRleLock = null;
                    IStepAtPath prevStepAtPath = getPriorStepAtPath();
                    int[] propEntryIds = null;
                    try  
                    {
                        propEntryIds = currentEntryIdList.toNativeArray();
    
                        // A nested workflow step is left twice. A prior step at the same depth
                        // means the entries arrived from a sibling, so they enter the nested
                        // workflow's initial step. A deeper prior step, or none, means the nested
                        // workflow has finished, so they go on to the next steps.
                        if ( sourceWorkflowStep instanceof NestedWorkflowStep )
                        {
                            if ((prevStepAtPath != null)
                               && (prevStepAtPath.pathDepth() 
                                == sourceStepAtPath.pathDepth()))
                            {
                                // the entries enter the initial step of the nested workflow
                                IStepAtPath nwis = sourceStepAtPath.getNestedWorkflowInitialStep();
                                IStepAtPath[] nwstepAtPaths = { nwis };
                                evLeavingStep = new EnterStepsEvent(collaborationArea, 
                                    propEntryIds, 
                                    "",
                                    sourceStepAtPath,
                                    nwstepAtPaths,
                                    m_bAcquireLock,
                                    currentExitValue);
                            }
                            else
                            {
                                evLeavingStep = new EnterStepsEvent(collaborationArea, 
                                    propEntryIds, 
                                    "",
                                    sourceStepAtPath,
                                    nextSteps,
                                    m_bAcquireLock,
                                    currentExitValue);
                            }
                        }
                        //leaving the final step of a nested workflow:
                        //  leave the parent nested workflow step
                        else 
                        if ((sourceWorkflowStep instanceof SuccessStep)
                            &&  (sourceStepAtPath.pathDepth() > 1) 
                            || (sourceWorkflowStep instanceof FailureStep)
                            &&  (sourceStepAtPath.pathDepth() > 1))
                        { 
                            IStepAtPath parentStepAtPath 
                                = sourceStepAtPath.getParent();
                            evLeavingStep = new LeaveStepEvent(collaborationArea, 
                                propEntryIds, 
                                "",
                                parentStepAtPath,
                                currentExitValue);

                            // The child final step is recorded as the prior step, so its depth
                            // differs from the parent's. The parent's LeaveStepEvent then takes
                            // the NestedWorkflowStep branch that posts an EnterStepsEvent to the next
                            // steps, not the same-depth branch that enters the nested workflow again.
                            evLeavingStep.setPriorStepAtPath(
                                    sourceStepAtPath);
                            if (logger.isDebugEnabled()) 
                            {  
                                logger.debug("LeaveStepEvent generates EndNestedWorkflowEvent leaving nested workflow final step "
                                + ", generates event=" + evLeavingStep);
                            } 

                        }
                        else 
                        if (((sourceWorkflowStep instanceof FixitStep)
                                &&(currentExitValue.equals(WorkflowStepExitValueEnum.CHECKIN_ENUM.db)))
                           ||sourceWorkflowStep instanceof SuccessStep)
                        {
                            evLeavingStep = new CheckinEvent(getCollaborationArea(), 
                                propEntryIds, 
                                "",
                                sourceStepAtPath);
                            if (logger.isDebugEnabled()) 
                            {  
                                logger.debug("LeaveStepEvent is posting CheckinEvent =" 
                                    + evLeavingStep);
                            }   
                        }
                        else 
                        if ((sourceWorkflowStep instanceof FixitStep)
                            &&(currentExitValue.equals(WorkflowStepExitValueEnum.DROP_ENUM.db))
                            ||sourceWorkflowStep instanceof FailureStep)
                        {
                            evLeavingStep = new DropEvent(getCollaborationArea(), 
                                propEntryIds, 
                                "",
                                sourceStepAtPath);
                            if (logger.isDebugEnabled()) 
                            {  
                                logger.debug("LeaveStepEvent is posting DropEvent =" 
                                    + evLeavingStep);
                            }   
                        }
                        else
                        {
                            // Any other step moves the partition to its resolved next steps with
                            // this partition's exit value.
                            evLeavingStep = new EnterStepsEvent(collaborationArea, 
                                propEntryIds, 
                                "",
                                sourceStepAtPath,
                                nextSteps,
                                m_bAcquireLock,
                                currentExitValue);
                            if (logger.isDebugEnabled()) 
                            {  
                                logger.debug("LeaveStepEvent general case, generates event=" 
                                    + evLeavingStep);
                            }   
                        }
                        // release active locks held on the entries leaving the step
                         if (null != getCollaborationArea().getReservedEntries(propEntryIds, sourceStepAtPath))
                         {
                            evRleLock = new ReleaseActiveLockEvent(collaborationArea, 
                                propEntryIds, 
                                "",
                                sourceStepAtPath);
                            listOEvents.add(evRleLock);
                         }
                            listOEvents.add(evLeavingStep);
                            // The partition's ids are recorded for deletion only after both of its
                            // events are queued.
                            entriesToDelete.add(propEntryIds);
                    }
                    catch (AustinException ae)   
                    {
                        logger.warn(ae);
                        try
                        {
                            // indexOf returns -1 when the event was never added, and remove(-1)
                            // throws, which the catch treats as nothing to undo.
                            listOEvents.remove(listOEvents.indexOf(evRleLock));
                        }
                        catch (IndexOutOfBoundsException ioobe)
                        {
                            logger.debug("\tNo ReleaseActiveLockEvent for which to prevent posting");
                        }
                        try
                        {
                            listOEvents.remove(listOEvents.indexOf(evLeavingStep));
                        }
                        catch (IndexOutOfBoundsException ioobe)
                        {
                            logger.debug("\tNo event for which to prevent posting");
                        }
                        if (null != propEntryIds)
                        {
                            // Each id is removed by its first occurrence. Ids queued by earlier
                            // partitions are distinct entries, so they stay.
                            for (int ii = 0; ii < propEntryIds.length; ii++)
                            {
                                entriesToDelete.remove(entriesToDelete.indexOf(propEntryIds[ii]));   
                            }
                        }
                        logger.warn("Failure to process event for exit value=\""
                           + currentExitValue + "\", will not post events to enter the following destinations:");         
                           for (Iterator iter = nextStepNames.iterator(); iter.hasNext();) 
                           {       
                              logger.error("\tObject = " + iter.next().getClass().getName());
                           }
                    }
                    catch (Throwable t) 
                    {
                       // Any non-Austin failure aborts the whole event: it is rethrown wrapped and
                       // the outer catch discards everything queued.
                       logger.error(t);
                       for (Iterator iter = nextStepNames.iterator(); iter.hasNext();) 
                       {       
                              logger.error("Object = " + iter.next().getClass().getName());
                       }
                       throw new AustinException(t);
                    }
                }
        } 
        catch (Throwable t) 
        {
            // Setting the list to null makes the finally block delete nothing, and clearing the
            // list makes it post nothing; only the history log still runs.
            entriesToDelete = null;
            listOEvents.removeAll(listOEvents);
            throw new AustinException(t);
        }
        finally
        {
            //delete the entries moved out of the source step
            // and post the generated events.
           deleteEntryIdsFromCae(entriesToDelete);
           ColAreaHistory.logColAreaEntryEvent( this );
            for (Iterator iter = listOEvents.iterator(); iter.hasNext();) 
            {
                AbstractWorkflowEvent anEvent = (AbstractWorkflowEvent) iter.next();
                // Events are posted through the workflow manager in the order they were queued.
                getContext().getWorkflowMgr().postEvent(anEvent);
            }
    		context.getPerfLog().endIteration(perfName);
        }
	}
    
    //delete the given entries from the collaboration area at the source step
    protected void deleteEntryIdsFromCae(FastIntArrayList entriesToDelete)
    {
        // A null list, as set by a failed run, deletes nothing.
        if ( null != entriesToDelete )
        {
            deleteEntryIdsFromCae( entriesToDelete.toNativeArray() );
                        
        }
    }
    
    /**
     * Deletes rows for all entries the event currently holds.
     */
    protected void deleteEntryIdsFromCae()
    {
        deleteEntryIdsFromCae( getEntryIds() );                        
    }

    protected void deleteEntryIdsFromCae(int [] entries)
    {
        String perfName = "LeaveStepEvent::deleteEntryIdsFromCae";
        getContext().getPerfLog().beginIteration(perfName);
        AustinContext context = getContext();
        ICollaborationArea collaborationArea = getCollaborationArea();
        IStepAtPath sourceStepAtPath = this.getSourceStepAtPath();
        int companyId = context.getCompanyId();
        // A null or empty array leaves the table untouched.
        if ( (entries == null) || (1 > entries.length) )
        {
            return;
        }
        
       // The delete is scoped by company, collaboration area and source step path, so rows for the
       // same entries at other steps are kept. All embedded values are ints, and the IN clause is
       // built by DelimitedStringTools from the ids.
       String collAreaEntrySQL = "\nDELETE FROM TWFL_CAE_COLL_AREA_ENTRY"
                + " \nWHERE CAE_CMP_ID = " + companyId 
                + "\n"
                + "  AND CAE_CA_ID = " + collaborationArea.getId() 
                + "\n"
                + "  AND CAE_STEP_PATH_ID = " +  sourceStepAtPath.getPathDb().getId() 
                + "\n"
                + "  AND " + DelimitedStringTools.fixInStatementMaxExpression(
                    " CAE_ENTRY_ID IN ", entries, false);  
                context.getDBContext().executeUpdate(collAreaEntrySQL);
        getContext().getPerfLog().endIteration(perfName);
    }

    
    /**
     * Puts the exit value and, if present, the comment of this event into params for logging.
     * @param params -- name and value pairs used for logging the event.
     * @return always null.
     * @throws AustinException if the source step at path is not set.
     */
        public String tweakAttributesForLogging(HashMap params) throws AustinException
    {
        // Each logging parameter is a list of values, hence the single-element lists.
        ArrayList value = new ArrayList();
        if (this.getSourceStepAtPath() == null)
        {
            throw new AustinException("null sourceStepAtPath" );
        }
        value.add(this.m_exitValue);
        params.put("EXIT_VALUE", value);
        
        // getComment() must be non-null. An empty comment is left out of the parameters.
        if (this.getComment().length() > 0) 
        {
            value = new ArrayList();
            value.add(this.getComment());
            params.put("COMMENT", value);
        }
        return null;
    }
    
    /**
     * Adds the exit value to the first persisted object, which must be a GenWflWfeWorkflowEvent.
     */
    public Object[] createGenDbObjectsForPersistence(AustinContext context) 
    {
        Object[] genObjs = super.createGenDbObjectsForPersistence( context );
        GenWflWfeWorkflowEvent gen = (GenWflWfeWorkflowEvent) genObjs[0];
        String genExitValue = getExitValue();
        // A null or empty exit value is rejected, so a leave event is never stored without one.
        if ((null == genExitValue) || ("".equals(genExitValue)))
        {
            throw new AustinException("ExitValue not set for the LeaveStepEvent");
        }
         gen.setExitValue(genExitValue);
        return genObjs;
    }

 
}
