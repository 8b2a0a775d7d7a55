package com.ibm.ccd.workflow.common;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;
import EDU.oswego.cs.dl.util.concurrent.Slot;
import EDU.oswego.cs.dl.util.concurrent.ThreadFactory;

import com.ibm.ccd.admin.common.AbstractJobRunnerRemoteSvc;
import com.ibm.ccd.admin.interfaces.IRemoteWorkFlowEngine;
import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.concurrency.common.ResourceRegistrar;
import com.ibm.ccd.workflow.common.events.AbstractWorkflowEvent;
import com.ibm.ccd.workflow.common.events.EnterStepsEvent;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;

import common.context.AustinContext;
import common.context.interfaces.IDBContext;
import common.db.Int1DProcessor;
import common.db.QueryExec;
import common.db.String1DProcessor;
import common.enum_.gen.ColAreaEventTypeEnum;
import common.enum_.gen.LockObjectEnum;
import common.enum_.gen.WorkflowEventStatusEnum;
import common.enum_.gen.WorkflowStepTypeEnum;
import common.error.AustinException;
import common.fastcollections.FastIntArrayList;
import common.gendb.GenSecCmpCompany;
import common.gendb.GenSecCmpCompanyTable;
import common.gendb.GenWflWfeWorkflowEvent;
import common.gendb.GenWflWfeWorkflowEventTable;
import common.locale.ResourceList;
import common.logger.Logger;
import common.util.Configuration;
import common.util.FuzaoThread;

import java.rmi.RemoteException;

public class WorkflowEngine extends AbstractJobRunnerRemoteSvc implements IRemoteWorkFlowEngine
{
	public static final String copyright =
		"Licensed Material - Property of Example Corp , 5724-I68. " +
		"(C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

/**
 * used for "idle" time between polls for queued events
 */
	public static final long m_wfeDbEventPollTime
			= Long.parseLong(Configuration.getValue("wfe_db_event_poll_time", "500"));

	/**
	 * This sets the maximum number of workflow processor threads in the pool; it is read once when
	 * the class loads, and a non-numeric value fails the class load with NumberFormatException.
	 */
	public static final int m_numThreads = Integer.parseInt(Configuration.getValue("wfe_num_threads", "8"));

	/** Workflow Deadline Thread */
	private WorkflowDeadlineThread m_workflowDeadlineThread;
	/** Thread pool for the workflow processor threads */
	private PooledExecutor m_workflowProcessorThreadPool;

  public WorkflowEngine() throws Exception
  {
  	// The RMI port comes from the service settings, so RMIUtils.setSvcTypeAndName has to be called
  	// before construction, as main does.
  	super( SvcUtils.getCurrentRmiPort() );
    m_logger = Logger.getLogger( WorkflowEngine.class.getName() );
    m_ctx = new AustinContext();
  }

  /** start the workflow deadline thread */
  protected void startWorkflowDeadlineThread()
  {
    m_logger.info("Starting the Workflow Deadline Thread now.....");
    m_workflowDeadlineThread = new WorkflowDeadlineThread();
    // start the workflow deadline thread
    m_workflowDeadlineThread.setPriority(Thread.MAX_PRIORITY);
    m_workflowDeadlineThread.start();
    m_logger.info(".. DONE");
  }

	public static void main(String[] args)
	{
		try
		{
			RMIUtils.setSvcTypeAndName( IRemoteWorkFlowEngine.SVC_ENUM );
			WorkflowEngine workflowEngine = new WorkflowEngine();
			workflowEngine.run( args );
		}
		catch ( Exception exception )
		{
			System.out.println( exception );
			exception.printStackTrace();
			System.out.println( "exiting" );
			// Exits with status 0 even on a startup failure, so the exit code does not show the
			// error.
			System.exit( 0 );
		}
	}


	protected String getRootThreadName()
	{
		return "wfl_root";
	}

	public int getNumThreads()
	{
		return m_numThreads;
	}

	/** method to obtain status information about the worklow engine.
	 * @return status string
	 */
	public String getStatusForCommandLine()
	{
		StringBuffer buffer = new StringBuffer();
		try
		{
			buffer.append("Workflow-Engine is picking up new Events (True/False) : "
					+ m_workflowEventProcessorServiceRunning);
			// getPoolSize counts the threads that exist, not only the busy ones; an idle thread
			// that has not yet timed out is counted too.
			buffer.append("\n No of busy workflow engine threads :" + m_workflowProcessorThreadPool.getPoolSize());

		}
		catch ( Exception exception )
		{
			buffer.append("Error retrieving status " + exception);
		}
		return buffer.toString();
	}

  public String getStatusMessage()
  {
  	StringBuffer buffer = new StringBuffer();
	try
	{
	  	buffer.append("<ul>\n");
	  	buffer.append(m_ctx.getMessage(ResourceList.WORKFLOW_INFO_NUMBER_OF_THREADS).toString());
		buffer.append("<ul>");
		buffer.append(m_ctx.getMessage(ResourceList.WORKFLOW_INFO_TOTAL_THREADS,
									   new Object[]{Integer.toString(getNumThreads())}).toString());
		buffer.append(m_ctx.getMessage(ResourceList.WORKFLOW_INFO_BUSY_THREADS,
                                       new Object[]{Integer.toString( m_workflowProcessorThreadPool.getPoolSize() )}).toString());
		buffer.append("</ul>");
		buffer.append("</li><br>");

		buffer.append(m_ctx.getMessage(ResourceList.WORKFLOW_INFO_WORKFLOW_ENGINE).toString());
		buffer.append("<ul>\n");
		buffer.append(m_ctx.getMessage(ResourceList.WORKFLOW_INFO_RUNNING_PROCESSOR_SERVICE,
									   new Object[]{new Boolean(m_workflowEventProcessorServiceRunning).toString()}).toString());
		buffer.append(m_ctx.getMessage(ResourceList.WORKFLOW_INFO_DB_POLL_TIME,
									   new Object[]{Long.toString( m_wfeDbEventPollTime )}).toString());
		buffer.append("</ul>\n");
		buffer.append("</li><br>\n");

		buffer.append(m_ctx.getMessage(ResourceList.WORKFLOW_INFO_WORKFLOW_DEADLINE_THREAD).toString());
		buffer.append("<ul>\n");
		if( null != m_workflowDeadlineThread )
		{

			buffer.append(m_ctx.getMessage(ResourceList.WORKFLOW_INFO_ALIVE_THREAD,
										   new Object[]{new Boolean(m_workflowDeadlineThread.isAlive()).toString()}).toString());
			buffer.append(m_ctx.getMessage(ResourceList.WORKFLOW_INFO_RUNNING_THREAD,
										   new Object[]{new Boolean(m_workflowDeadlineThread.isRunning()).toString()}).toString());
		}
		else
		{
			buffer.append(m_ctx.getMessage(ResourceList.WORKFLOW_INFO_NOT_ALIVE).toString());
		}
		buffer.append("</ul>\n");
		buffer.append("</li><br>\n");

		buffer.append("</ul>\n");
	}
	catch ( Exception exception )
	{
		exception.printStackTrace();
		buffer.append("<pre>Error retrieving status " + exception + "</pre>");
	}

  	// Any status exception is shown inside the HTML, and the shared context status is appended
  	// either way.
  	return buffer.toString() + AustinContext.getStatus();
  }

  /** Signals the service to stop picking up new events. */
  public void stopSystem()
  {
    m_workflowEventProcessorServiceRunning = false;
  }

  /**
   * Interrupts the deadline thread and all workflow processor threads.
   */
  public String _kill(int i)
  {
    // Both fields are set only by run, so calling this before run has started throws
    // NullPointerException.
    m_workflowDeadlineThread.interrupt();
    m_workflowProcessorThreadPool.interruptAll();
    return "Workflow Engine stopped.";
  }


  /**
   * Stops the deadline thread, waits until the thread pool is empty and
   * then shuts the thread pool down.
   */
  protected final void shutdownThreads()
  {
    m_workflowDeadlineThread.pleaseStop();
    System.out.println("Thread poolsize before loop:" + m_workflowProcessorThreadPool.getPoolSize());
    // This polls every 5 seconds until no pool threads remain, and it has no upper bound, so a
    // hung worker keeps the engine from exiting.
    while( m_workflowProcessorThreadPool.getPoolSize() > 0 )
    {
      try
      {
        Thread.sleep(5000);
      }
      catch(InterruptedException e)
      {
        System.out.println("Sleep Thread interrupted");
      }
      System.out.println("Thread poolsize in loop:" + m_workflowProcessorThreadPool.getPoolSize());
    }
    System.out.println("Thread poolsize just before shutdown:" + m_workflowProcessorThreadPool.getPoolSize());

    // the time is now after the last poll, so we can just shutdown the thread pool
    m_workflowProcessorThreadPool.shutdownAfterProcessingCurrentlyQueuedTasks();
    System.out.println("WorkflowEngine: Shutting down when events finish processing");
    m_workflowProcessorThreadPool.shutdownAfterProcessingCurrentlyQueuedTasks();
    System.out.println("WorkflowEngine: Shutting down when events finish processing");
  }

  protected void run(String args[])
  {
    //set thread names in the FuzaoThreadPool
    FuzaoThread.registerThreadWithPool( getRootThreadName(), "system", true );

    // register the service and schedule the heartbeat.
    registerJVM(m_sRmiName);
    scheduleHeartBeat();
    scheduleInactiveJVMMaintenance();

    startWorkflowDeadlineThread();

    //poll for events in the workflow event table
    final Slot workflowEventSlot = new Slot();
    m_logger.debug( "WorkflowEngine.run creating PooledExecutor" );
    m_workflowProcessorThreadPool = new PooledExecutor( workflowEventSlot, m_numThreads );
    /* create a thread factory to produce the thread pool.  Each new event will get its own
    * new thread */
    final ThreadFactory workFactory = new ThreadFactory() 
    {
      // Every thread the pool creates is a WorkflowProcessorThread, which wraps the pool's worker
      // runnable.
      public Thread newThread(final Runnable r)
      {
        if( m_logger.isDebugEnabled() )
        {
          m_logger.debug( "WorkflowEngine.newThread" );
        }
        return new WorkflowProcessorThread(r);
      }
    };

    // set the thread factory to the custom Thread Factory just made
    m_workflowProcessorThreadPool.setThreadFactory( workFactory );

    // specify the PooledExecutor to wait a while for work to be accepted
    //  as long as needed
    m_workflowProcessorThreadPool.waitWhenBlocked();

    AbstractWorkflowEvent wfEvent = null;
    while(m_workflowEventProcessorServiceRunning)
    {
      // Each pass hands at most one event to the pool; the poll time is slept only when nothing
      // was found, so a backlog is drained without pauses.
      wfEvent = getNextWorkflowEventAndMarkEventHandled();
      if( wfEvent != null )
      {
        WorkflowRunnable wfRunnable = new WorkflowRunnable( wfEvent );

        try
        {
          if( m_logger.isDebugEnabled() )
          {
            m_logger.debug("Putting event in slot.");
          }
          // With waitWhenBlocked and a Slot holding only one task, this call blocks while all
          // m_numThreads workers are busy, so events are not read from the database faster than
          // they can be run.
          m_workflowProcessorThreadPool.execute( wfRunnable );
          if( m_logger.isDebugEnabled() )
          {
            m_logger.debug("Done putting event in slot.");
          }
        }
        catch( InterruptedException ie )
        {
          m_logger.error("Could not put message in slot", ie);
        }
      }
      else
      {
        try
        {
          Thread.sleep( m_wfeDbEventPollTime );
        }
        catch( InterruptedException ie )
        {
          m_logger.error("Interrupted while sleeping before polling the DB again", ie);
        }
      }
    }

    // The loop ends only after stopSystem clears the flag; shutdown then waits for the workers,
    // stops the timer, deregisters and unbinds in that order before exiting.
    shutdownThreads();
    timer.cancel();

    try
    {
      ResourceRegistrar.deregisterJVM(m_ctx, m_jvmId);
    }
    catch (Exception exception)
    {
      m_logger.error("Error encountered while attempting to deregister Scheduler JVM", exception);
    }

    System.out.println("Unbinding");
    RMIUtils.unbindSvc( this );
    System.out.println( getClass().getName() + " is now exiting safely");

    System.exit(0);
  }

  /**
   * finds and returns the next available workflow event and marks it as PROCESSING
   * @return WorkflowEvent - with or without entries, depending on whether there are
   * entries to be processed; null if there is none or an error occurred
   */
  public AbstractWorkflowEvent getNextWorkflowEventAndMarkEventHandled()
  {
    AbstractWorkflowEvent wEvent = null;
    int workflowEventDBId = -1;
    // get a db context and start a transaction
    IDBContext dbCtx = m_ctx.getDBContext();
    dbCtx.useTransaction();
    try
    {
      // The query is given the NEW status for both of its status arguments, so only events still
      // NEW are picked up here.
      QueryExec q = QueryExec.getNextWorkflowEventQ(m_ctx, WorkflowEventStatusEnum.NEW_ENUM.db, WorkflowEventStatusEnum.NEW_ENUM.db);
      GenWflWfeWorkflowEvent[] workflowEvents = (GenWflWfeWorkflowEvent[]) q.execute(GenWflWfeWorkflowEventTable.inst());
      // Anything other than exactly one row, including an empty or null result, leaves wEvent
      // null; the caller then sleeps for the poll time before asking again.
      if( null != workflowEvents &&
        1 == workflowEvents.length )	//got one workflow event -- process it!
      {
        GenWflWfeWorkflowEvent wfeDbBean = workflowEvents[0];
        // The status moves to PROCESSING inside the open transaction, so a rollback in the catch
        // below puts the event back to NEW and it is picked up again on a later poll.
        wfeDbBean.setEventStatus(WorkflowEventStatusEnum.PROCESSING_ENUM.db);
        GenWflWfeWorkflowEventTable.updateEventStatus(m_ctx, wfeDbBean);

        //lock the event during processing so that the workflow engine on another server
        //can not pick up the event
        workflowEventDBId = wfeDbBean.getId();

		// The master lock on the event id is held from here until the release just before the
		// commit, covering the lookups and the building of the event.
		m_ctx.getLockMgr().acquireMasterLock( LockObjectEnum.WORKFLOW_EVENT_ENUM, workflowEventDBId, true);

        int cmpId = wfeDbBean.getCmpId();
        int userId = wfeDbBean.getUserId();
        m_ctx.getSecurityContext().setEffCmpId( cmpId );
        m_ctx.getSecurityContext().setUserId( userId );
        // A userId of -1 means no user, so no name lookup is made; otherwise only the first row of
        // the name query is used, and an empty result throws and rolls everything back.
        if ( -1 != userId )
        {
          q = QueryExec.getUserNameForIdQ(m_ctx, userId);
          String username[] = (String[]) q.execute(String1DProcessor.inst());
          m_ctx.getSecurityContext().setUsername( username[0] );
        }
        // A cmpId of -1 skips the company lookup; if no company is found the effective company
        // code is simply left unset.
        if ( -1 != cmpId )
        {
          GenSecCmpCompany company =  GenSecCmpCompanyTable.getById(m_ctx, cmpId);
          if ( null != company )
          {
            m_ctx.getSecurityContext().setEffCmpCode( company.getCompanyCode() );
          }
        }

        q = QueryExec.getWorkflowEventEntryQ(m_ctx, workflowEventDBId);

        int [] entryIds = (int[]) q.execute(Int1DProcessor.inst());

        // create the event
        wEvent = WorkflowEventPersistenceManager.createWorkflowEventFromDb(wfeDbBean, entryIds, m_ctx);

        //unlock the event
		m_ctx.getLockMgr().releaseMasterLockForThread( LockObjectEnum.WORKFLOW_EVENT_ENUM, workflowEventDBId);
        //commit
        dbCtx.commit();

        if( m_logger.isDebugEnabled() )
        {
          m_logger.debug("getNextWorkflowEventAndMarkEventHandled, found event: " + wEvent);
          m_logger.debug("Workflow event status updated to to PROCESSING [workflow event id: " + wfeDbBean.getId() + " ]");
          m_logger.debug("Found " + entryIds.length + " entries for the event");
        }
      }
      else
      {
        // nothing found: end the poll's transaction, which the heartbeat and deregistration share
        dbCtx.commit();
      }
    }
    catch( Exception e )
    {
      //rollback the transaction with the status changes
      dbCtx.rollback();
      // and free the event's lock, so that a later poll can take the event again
      m_ctx.getLockMgr().releaseMasterLockForThread( LockObjectEnum.WORKFLOW_EVENT_ENUM, workflowEventDBId);
      m_logger.error("Error in getting next workflow event", e);
      wEvent = null;
    }

    return wEvent;
  }


  /**
   * Whether the event leaves a step of type AND approval.
   *
   * @param wEvent The event to be processed
   * @return The leaveStepAndApproval value
   */
  public static boolean isLeaveStepAndApproval(IWorkflowEvent wEvent)
  {
    // A null event type or step type simply compares unequal, so only a missing source step needs
    // the explicit guard.
    ColAreaEventTypeEnum eventType = wEvent.getEventType();
    IStepAtPath step = wEvent.getSourceStepAtPath();
    if ( null == step )
    {
      return false;
    }
    WorkflowStepTypeEnum stepType = step.getStep().getStepType();
    if( eventType == ColAreaEventTypeEnum.LEAVESTEP_ENUM &&
      stepType == WorkflowStepTypeEnum.AND_APPROVAL_ENUM )
	{
      return true;
	}
    else
    {
      return false;
    }
  }


  /** Returns the full RMI Name of the service.
   * @return java.lang.String full RMI Name
   * @throws java.rmi.RemoteException
   */
  public String getSvcFullName()
  	throws RemoteException
  {
    return m_sRmiName;
}

  /**
   * Posts an event moving the entries to the initial step of the area's workflow.
   * @param synch - flag to indicate whether or not to process synchronously.
   * If true, will attempt to process immediately.
   * @throws AustinException
   */
  public static void postEventOnMoveEntriesToStep(final ICollaborationArea cra,
                                                  final FastIntArrayList entryArray,
                                                  final boolean synch) throws AustinException
  {
	postEventOnMoveEntriesToStep( cra,
								  entryArray,
								  StepAtPath.getByTextPath( cra.getContext(),
                                                            cra.getWorkflow().getId(),
                                                            Workflow.DEFAULT_INITIAL_STEP_NAME ),
								  synch );
  }

  /** The given context is not used; the area's context is used instead. */
  public static void postEventOnMoveEntriesToStep(AustinContext ctx,
                                                  final ICollaborationArea cra,
                                                  final FastIntArrayList entryArray,
                                                  final boolean synch) throws AustinException
  {
	postEventOnMoveEntriesToStep(cra,
								 entryArray,
								 StepAtPath.getByTextPath(cra.getContext(),
														  cra.getWorkflow().getId(),
														  Workflow.DEFAULT_INITIAL_STEP_NAME),
								 synch);
  }

  public static void postEventOnMoveEntriesToStep(ICollaborationArea cra, final
        FastIntArrayList entryArray,
        IStepAtPath targetStep, final boolean synch)
        throws AustinException{
    // An empty entry array does nothing: no event is built or posted.
    if ( entryArray.size() > 0 )
    {
      final AbstractWorkflowEvent wEvent = new EnterStepsEvent( cra,
                                                         entryArray.toNativeArray(),
                                                         "",
                                                         null,
                                                         new IStepAtPath[]{targetStep},
                                                         false,
                                                         null);
	  AustinContext ctx = cra.getContext();
	  // synch runs the event on the caller's thread using the area's context; otherwise it is
	  // handed to the workflow manager for the engine to pick up later.
	  if( synch )
	  {
	    wEvent.processSynchronously( ctx );
	  }
	  else
	  {
        ctx.getWorkflowMgr().postEvent( wEvent );
      }
	}
  }

}
