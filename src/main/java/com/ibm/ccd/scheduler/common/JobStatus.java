package com.ibm.ccd.scheduler.common;

import com.ibm.ccd.admin.interfaces.IRemoteScheduler;
import com.ibm.ccd.admin.util.RMIUtils;

import common.logger.Logger;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.ArrayList;

/** What the running schedulers run now. */
public class JobStatus
{
	private static final Logger s_logger = Logger.getLogger(JobStatus.class.getName());

	/**
	 * The runs of that schedule in every scheduler bound in the registry; empty when none runs it
	 * (or no registry answers).
	 */
	public static RunningInfo[] getRunningBySchId(int schedId)
	{
		ArrayList running = new ArrayList();
		Registry registry;
		String[] names;
		try
		{
			registry = RMIUtils.getRegistry();
			// A registry that fails to answer ends the whole lookup; a single failing service
			// below only skips its name.
			names = registry.list();
		}
		catch (RemoteException e)
		{
			s_logger.debug("No RMI registry answers, so no scheduler runs", e);
			return new RunningInfo[0];
		}
		for (int i = 0; i < names.length; i++)
		{
			try
			{
				Remote svc = registry.lookup(names[i]);
				// Other kinds of service bound in the same registry are skipped.
				if (!(svc instanceof IRemoteScheduler))
					continue;
				RunningInfo[] infos = ((IRemoteScheduler) svc).getRunningInfo();
				for (int j = 0; j < infos.length; j++)
					if (infos[j].getScheduleId() == schedId)
						running.add(infos[j]);
			}
			catch (Exception e)
			{
				s_logger.debug("The service bound as " + names[i] + " does not answer", e);
			}
		}
		// Runs from all schedulers in one array, in registry list order.
		return (RunningInfo[]) running.toArray(new RunningInfo[running.size()]);
	}
}
