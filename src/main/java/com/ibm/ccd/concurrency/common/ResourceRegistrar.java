package com.ibm.ccd.concurrency.common;

import common.context.AustinContext;
import common.db.QueryExec;

/**
 * The running service JVMs, each a row with its last heartbeat in the database. The id this JVM
 * registered under is the owner of the master locks its threads take.
 */
public class ResourceRegistrar
{
	/**
	 * A fallback id from the process id and start time, which owns this JVM's locks until
	 * registerJVM replaces it.
	 */
	private static String s_jvmId = "jvm" + ProcessHandle.current().pid() + "_" + System.currentTimeMillis();

	public static void registerJVM(AustinContext ctx, String jvmId)
	{
		QueryExec.named(ctx, "REGISTER_JVM", jvmId, Long.valueOf(System.currentTimeMillis())).executeUpdate();
		// The id is kept only after the insert succeeded; when the insert throws, the earlier id
		// stays.
		s_jvmId = jvmId;
	}

	public static void updateHeartBeat(AustinContext ctx, String jvmId)
	{
		// A JVM whose heartbeat time falls behind the inactive_jvm_age cutoff loses its locks and
		// its row in the maintenance task.
		QueryExec.named(ctx, "UPDATE_JVM_HEARTBEAT", Long.valueOf(System.currentTimeMillis()), jvmId).executeUpdate();
	}

	public static void deregisterJVM(AustinContext ctx, String jvmId)
	{
		// This does not reset the id returned by getJVMId.
		QueryExec.named(ctx, "DEREGISTER_JVM", jvmId).executeUpdate();
	}

	/** The id of this JVM: the one it registered, or one of its own until then. */
	public static String getJVMId()
	{
		return s_jvmId;
	}
}
