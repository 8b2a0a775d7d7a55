package com.ibm.ccd.admin.common;

import com.ibm.ccd.admin.interfaces.IRemoteSvc;
import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.concurrency.common.ResourceRegistrar;

import common.context.AustinContext;
import common.error.AustinException;
import common.logger.Logger;
import common.util.Configuration;
import common.util.FuzaoThread;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The shared base of the services that run jobs in threads of their own (the workflow engine, the
 * scheduler): bound in the RMI registry when made, registered as a JVM with a heartbeat, and
 * answering the remote admin commands through the hooks the service defines.
 */
public abstract class AbstractJobRunnerRemoteSvc extends UnicastRemoteObject implements IRemoteSvc
{
	/**
	 * With the defaults, a JVM counts as inactive after 300000 ms without a heartbeat, which is
	 * five heartbeat intervals of 60000 ms.
	 */
	private static final long s_pulseUpdateInterval = Long.parseLong(Configuration.getValue("pulse_update_interval", "60000"));
	private static final long s_inactiveJVMAge = Long.parseLong(Configuration.getValue("inactive_jvm_age", "300000"));

	protected Logger m_logger;
	protected AustinContext m_ctx;
	protected String m_sRmiName;
	protected String m_jvmId;
	protected Timer timer;
	/** Cleared by stopSystem; the service's main loop runs while it is set. */
	protected volatile boolean m_workflowEventProcessorServiceRunning = true;

	/** Exports the service on that port and binds it under the short name of this JVM's service. */
	protected AbstractJobRunnerRemoteSvc(int rmiPort) throws Exception
	{
		// The superclass constructor exports this object on that port, with 0 meaning any free
		// port, so it is exported before the registry can hand it out.
		super(rmiPort);
		m_sRmiName = RMIUtils.bindLocalSvc(null, this);
	}

	/** A status text for an administrator. */
	public abstract String getStatusMessage();

	/** Makes the service stop after its running jobs. */
	public abstract void stopSystem();

	/** Stops the work of thread i; returns what was done. */
	public abstract String _kill(int i);

	public void registerJVM(String rmiName)
	{
		// The start time gives each run an id of its own, even when the service name repeats.
		m_jvmId = rmiName + "_" + System.currentTimeMillis();
		// This also makes the id the owner of the master locks this JVM's threads take from now
		// on.
		ResourceRegistrar.registerJVM(m_ctx, m_jvmId);
	}

	public void scheduleHeartBeat()
	{
		// scheduleInactiveJVMMaintenance schedules on this timer, so it must be called after this
		// method.
		timer = new Timer();
		// The first pulse runs at once and then every pulse_update_interval milliseconds.
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				try
				{
					heartBeat();
				}
				catch (Exception e)
				{
					m_logger.error("Error encountered while updating pulse", e);
				}
			}
		}, new Date(), s_pulseUpdateInterval);
	}

	/** Releases, every heartbeat interval, the locks of JVMs whose heartbeat stopped. */
	public void scheduleInactiveJVMMaintenance()
	{
		// The first run comes one interval after scheduling, not at once.
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				try
				{
					m_ctx.getLockMgr().releaseLocksOfInactiveJVMs(s_inactiveJVMAge);
				}
				catch (Exception e)
				{
					m_logger.error("Error encountered while releasing the locks of inactive JVMs", e);
				}
			}
		}, s_pulseUpdateInterval, s_pulseUpdateInterval);
	}

	public String getSvcFullName() throws RemoteException
	{
		return m_sRmiName;
	}

	public String getSvcStatus() throws RemoteException
	{
		return getStatusMessage();
	}

	public int getSvcType() throws RemoteException
	{
		return RMIUtils.getSvcType().num;
	}

	public void heartBeat() throws RemoteException, AustinException
	{
		// The timer thread is registered with the pool only while the update runs, and finally
		// unregisters it even when the update throws.
		FuzaoThread.registerThreadWithPool(m_sRmiName + "_heartbeat", "default", false);
		try
		{
			ResourceRegistrar.updateHeartBeat(m_ctx, m_jvmId);
		}
		finally
		{
			FuzaoThread.unregisterThread();
		}
	}

	public String stopSvc(int threadId) throws RemoteException
	{
		// STOP_SVC stands for the whole service; any other value is a thread index handed to
		// _kill.
		if (STOP_SVC == threadId)
		{
			stopSystem();
			return m_sRmiName + " stops after its running jobs.";
		}
		return _kill(threadId);
	}
}
