package com.ibm.ccd.admin.common;

import com.ibm.ccd.admin.interfaces.IRemoteSvc;
import com.ibm.ccd.admin.util.RMIUtils;

import common.enum_.gen.AdminCmdEnum;
import common.error.AustinException;

/**
 * Runs an admin command on a running service, found in the RMI registry by its short name.
 * From the command line: RootAdmin <service short name> <command> [thread index].
 */
public class RootAdmin
{
	/**
	 * Runs the command (status, status_for_cmd_line, stop or stop_thread) on the service and
	 * returns its answer. The third and fourth arguments are not used; callers pass null.
	 */
	public static String execCmdOnSvc(String svcShortName, AdminCmdEnum cmd, Object unused1, Object unused2, int threadIndex)
		throws Exception
	{
		// The lookup throws NotBoundException when no service is bound under that short name.
		IRemoteSvc svc = (IRemoteSvc) RMIUtils.getRegistry().lookup(svcShortName);
		switch (cmd.num)
		{
			case AdminCmdEnum.STATUS:
				return svc.getSvcStatus();
			case AdminCmdEnum.STATUS_FOR_CMD_LINE:
				return svc.getStatusForCommandLine();
			case AdminCmdEnum.STOP:
				return svc.stopSvc(IRemoteSvc.STOP_SVC);
			case AdminCmdEnum.STOP_THREAD:
				return svc.stopSvc(threadIndex);
			default:
				throw new AustinException("Command " + cmd.db + " is not supported");
		}
	}

	public static void main(String[] args) throws Exception
	{
		// A command name that getEnumFromDbName does not know prints the usage instead of failing.
		if (args.length < 2 || AdminCmdEnum.getEnumFromDbName(args[1]) == null)
		{
			System.out.println("usage: RootAdmin <service short name> status|status_for_cmd_line|stop|stop_thread [thread index]");
			return;
		}
		// Without a third argument INVALID_THREAD is passed; a third argument that is not a number
		// throws NumberFormatException.
		int threadIndex = args.length > 2 ? Integer.parseInt(args[2]) : IRemoteSvc.INVALID_THREAD;
		System.out.println(execCmdOnSvc(args[0], AdminCmdEnum.getEnumFromDbName(args[1]), null, null, threadIndex));
	}
}
