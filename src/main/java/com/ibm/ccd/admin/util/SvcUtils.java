package com.ibm.ccd.admin.util;

import common.util.Configuration;

/** Settings of the service this JVM is (RMIUtils.setSvcTypeAndName). */
public class SvcUtils
{
	/** The port the service is exported on: the setting "<short name>_rmi_port", 0 (any free port) without it. */
	public static int getCurrentRmiPort()
	{
		// For a service whose short name is X, the setting read is "X_rmi_port".
		return Integer.parseInt(Configuration.getValue(RMIUtils.getSvcType().db + "_rmi_port", "0"));
	}
}
