/*
 * Runs a standalone process that polls a database-backed event queue, removes each event, audits
 * it and, for event types marked alertable, hands it to the handler of every enabled alert for
 * that type. main builds the context, and the constructor binds the object in the RMI registry;
 * registerJVM must run before scheduleHeartBeat, because heartBeat and the shutdown deregistration
 * both use jvmId. Remote callers can read status or call stopSvc, which clears the volatile
 * running flag. The loop sees the cleared flag on its next pass, then cancels the heartbeat timer,
 * deregisters, unbinds and exits with status 0.
 */
package common.event;

import com.ibm.ccd.admin.interfaces.IRemoteEvtProc;
import com.ibm.ccd.admin.interfaces.IRemoteSvc;
import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.concurrency.common.ResourceRegistrar;
import com.ibm.ccd.perf.common.AustinTimer;

import common.context.AustinContext;
import common.enum_.gen.AlertEnum;
import common.error.AustinException;
import common.event.common.GenericAlertHandler;
import common.event.common.GenericAuditor;
import common.event.common.PopulateUsage;
import common.event.interfaces.IAlertHandler;
import common.event.interfaces.IAuditor;
import common.event.queue.DeQueue;
import common.gendb.GenEvtAldAlertDescription;
import common.gendb.GenEvtAldAlertDescriptionTable;
import common.locale.ResourceList;
import common.logger.Logger;
import common.util.Configuration;
import common.util.FuzaoThread;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * EventProcessor runs as a daemon polling the event queue. Each dequeued
 * event is audited, and alertable events are passed to the alert handlers
 * of the enabled alerts for that event type.
 */
public class EventProcessor extends UnicastRemoteObject
								implements IRemoteEvtProc, IRemoteSvc {
	
	public static final String copyright = 
		"Licensed Material - Property of Examplesoft "
		+ ", 5724-I68"
		+ ". (C) Copyright Examplesoft Corp. 2000, 2004 - All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, "
		+ "duplication or disclosure restricted by GSA ADP "
		+ "Schedule Contract with Examplesoft Corp.";
	
	private static Logger logger = null;
    /**
     * Set by the constructor from the RMI bind, then reused in main as the JVM name passed to
     * registerJVM.
     */
    private static String m_sRmiName = null;
	
	/**
	 * Milliseconds to sleep when the queue is empty, read once at class load; a non-numeric
	 * setting fails class initialization.
	 */
	public static final int epPollTime = Integer.parseInt(Configuration.getValue("evp_poll_time", "5000"));
	/**
	 * Heartbeat period in milliseconds, default 60000.
	 */
	private static int pulseUpdateInterval = Integer.parseInt(Configuration.getValue("pulse_update_interval", "60000")); 
	private Timer timer;
	
	private volatile boolean running = true;
	
	private AustinContext m_ctx;
	
	private String jvmId;

	/**
	 * Registers the calling thread with the pool only while the heartbeat row is updated; the
	 * finally unregisters it even when the update throws.
	 */
	public void heartBeat() throws RemoteException, AustinException {
		FuzaoThread.registerThreadWithPool("eventproc_heartbeat",
			"default", false);
		try {
			ResourceRegistrar.updateHeartBeat(m_ctx, jvmId);
		} finally {
			FuzaoThread.unregisterThread();
		}
	}

	public int getSvcType() throws RemoteException {
		return IRemoteEvtProc.SVC_ENUM.num;
    }
    
    public String getSvcFullName() throws RemoteException {
        return m_sRmiName;
    }

    public String getSvcStatus() throws RemoteException {
        return getStatusMessage();
    }

    public String getStatusForCommandLine() throws RemoteException {
        return getSvcStatus();
    }

    /**
     * Only the STOP_SVC code stops the loop; any other pid just gets the nothing-to-kill message.
     */
    public String stopSvc(int pid) throws RemoteException {
        if(IRemoteSvc.STOP_SVC == pid) {
            stopSystem();
            return ("event processor stopped");
        } else {
            return _kill(pid);
        }
    }
    
	/**
	 * Reports running or stopping from the flag, followed by a newline and the shared context
	 * status.
	 */
	public String getStatusMessage() {
		String s = null;

		if (running) {
			s = m_ctx.getMessage(ResourceList.EVENTS_INFO_RUNNING, null);
		} else {
			s = m_ctx.getMessage(ResourceList.EVENTS_INFO_STOPPING, null);
		}
		return (s + "\n" + AustinContext.getStatus());
	}

	public void stopSystem() {
		running = false;
	}

	// there is nothing to kill; only an informational message is returned
	public String _kill(int pid) {
		return m_ctx.getMessage(ResourceList.EVENTS_INFO_NOTHING_TO_KILL, null);
	}

	/**
	 * remote process constructor - binds this service in the local RMI registry
	 */
	public EventProcessor(AustinContext ctx) throws Exception {
		super(SvcUtils.getCurrentRmiPort());
		m_ctx = ctx;
        // Bound once m_ctx is set, so a remote status call can use the context at once.
        m_sRmiName = RMIUtils.bindLocalSvc(null, this);
	}

	public void registerJVM(String jvmName) throws AustinException {
		// The start time makes the id differ across restarts with the same name, e.g. name "ep1"
		// at time 12345 gives "ep1_12345".
		jvmId = jvmName + "_" + String.valueOf(System.currentTimeMillis());
		ResourceRegistrar.registerJVM(m_ctx, jvmId);
	}

	public void scheduleHeartBeat() {
		timer = new Timer();
		// First pulse fires at once, then repeats with a fixed delay of pulseUpdateInterval.
		timer.schedule(new UpdatePulse(this), new Date(), pulseUpdateInterval);
	}

	static Class eventProcessorClass;
	/**
	 * Turns a missing class into an Error; the caller caches the result in eventProcessorClass.
	 */
	static Class classForName (String className) {
		try {
			return (Class.forName (className));
		}
		catch(ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * we call run as the event server main loop here
	 */
	public static void main(String[] args) throws Exception {
		RMIUtils.setSvcTypeAndName(IRemoteEvtProc.SVC_ENUM);
		// The logger is named after this class's fully qualified name.
		logger = Logger.getLogger((eventProcessorClass == null ? (eventProcessorClass = classForName ("common.event.EventProcessor")) : eventProcessorClass).getName());
        FuzaoThread.registerThreadWithPool("evt_root",
            "system", true);
		try {
			AustinContext ctx = new AustinContext();
			EventProcessor eventProcessor = new EventProcessor(ctx);
			System.out.println("Network Listener started! \n");
			eventProcessor.registerJVM(m_sRmiName);
			eventProcessor.scheduleHeartBeat();

            eventProcessor.run();			
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
			System.out.println("exiting");
			// Any startup failure ends the process with exit status 1.
			System.exit(1);
		}
	}

	/**
	 * Loop taking events off the queue, auditing them and processing their
	 * alerts. Exit when our running flag goes false.
	 */
	private void run() {
		final AustinTimer timer = new AustinTimer();
		
		// The flag is checked once per pass, so after stopSystem the current event finishes, and
		// an idle loop may sleep up to epPollTime before exiting.
		for (; running; ) {
			Event evt;
			// Stays -1 in the log message when the failure comes before the event id is read.
			int evtId = -1;
			m_ctx.getDBContext().useTransaction();
			try {
				evt = null;
				evt = DeQueue.getTop(m_ctx);
				if (evt == null)  {
					// An empty queue ends the transaction, which the heartbeat and deregistration
					// share, then sleeps.
					m_ctx.getDBContext().commit();
					Thread.sleep(epPollTime);
					continue;
				}
				// Removal is committed before auditing, so an event whose audit or alert handling
				// fails is rolled back but not dequeued again.
				DeQueue.deleteById(m_ctx, evt);
				m_ctx.getDBContext().commit();

				timer.start();
				// perform audit
				m_ctx.getDBContext().useTransaction();
				evtId = evt.id;
				performAudit(m_ctx, evt);

				m_ctx.getDBContext().commit();
				// Event ids index straight into the EventXML tables; an id outside their range
				// throws and is caught below.
				if (EventXML.eventAlertable[evtId]){
					m_ctx.getDBContext().useTransaction();
					processEvent(m_ctx, evt);
					m_ctx.getDBContext().commit();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// Rolls back only the transaction open at the failure; a committed dequeue or
				// audit stays in place.
				m_ctx.getDBContext().rollback();
				System.out.println("ERROR " + e);
				logger.debug("Could not complete auditing of event " +
					evtId + ".", e);
			}
		}
		// This is the heartbeat Timer field, not the local AustinTimer that shadows it in the
		// loop.
		this.timer.cancel();
		
		try {
			ResourceRegistrar.deregisterJVM(m_ctx, jvmId);
		} catch (Exception ex) {
			logger.error("Error encountered while attempting to deregister EventProcessor JVM", ex);
		}
		
		System.out.println("Unbinding");
		RMIUtils.unbindSvc(this);
		System.out.println("Event Processor is now exiting safely");
		// Ends the process, including the RMI threads that would otherwise keep it alive.
		System.exit(0);
	}

	/**
	 * A cmpid parameter of -1 falls back to the event's own company, e.g. "-1" with cmpId 7 gives
	 * 7, while "12" gives 12. Every alert receives the same copy of the event, taken before any
	 * handler runs.
	 */
	private static void processEvent(AustinContext ctx, Event evt) throws Exception {
		int id = evt.id;
		int companyId;
		if(-1 == Integer.parseInt(evt.getParamValue("cmpid"))){ 
			companyId = evt.cmpId;  
		}else{
			companyId = Integer.parseInt(evt.getParamValue("cmpid"));			
		}
		//get all the enabled alerts with this event type
		GenEvtAldAlertDescription[] alerts = GenEvtAldAlertDescriptionTable.getByEventType(ctx, companyId, AlertEnum.ENABLED_ENUM.db, EventXML.eventName[id]);

		//for each alert, hand the event to the alert handler
		Event originalEvt = evt.copy();
		
		IAlertHandler handler; 

		for (int i = 0; i < alerts.length; i++) {
			alerts[i].getCondition();

			// An empty handler name selects GenericAlertHandler; otherwise the named class is
			// loaded from common.event.common, and a new instance is created for each alert.
			if (EventXML.eventHandler[id].equals(""))
				handler = new GenericAlertHandler();
			else 
				handler = (IAlertHandler)
					Class.forName("common.event.common."+EventXML.eventHandler[id]).newInstance();
			
			handler.handleAlert(ctx, alerts[i], originalEvt);

		} //end-for

	} //end-processEvent

	private static void performAudit(AustinContext ctx, Event evt) throws Exception {
		int id = evt.id;
		
		// Chooses the auditor the same way: an empty name uses GenericAuditor, and any other name
		// is loaded reflectively from common.event.common.
		if (EventXML.eventAuditor[id].equals(""))
			new GenericAuditor().audit(ctx, evt);
		else {
				IAuditor auditor = (IAuditor) Class.forName(
					"common.event.common."+EventXML.eventAuditor[id]).newInstance();
					auditor.audit(ctx, evt);
		}

	} //end-performAudit

	private static void performUsage(AustinContext ctx, Event evt) throws Exception {
		PopulateUsage usage = new PopulateUsage();
		usage.addUsageData(ctx, evt);
	}

	static class UpdatePulse extends TimerTask {
		private final EventProcessor eventProcessor;
		
		UpdatePulse(EventProcessor ep) {
			eventProcessor = ep;
		}
		
		/**
		 * Exceptions are caught and logged because an uncaught one would end the Timer thread and
		 * stop all later pulses.
		 */
		public void run() {
			try {
				eventProcessor.heartBeat();
			} catch (Exception ex) {
				logger.error("Error encountered while updating pulse", ex);
			}
		}
	}
}
