package com.ibm.ccd.workflow.common;

import common.util.FuzaoThread;

/**
 * A thread of the workflow engine's pool: it runs the pool's runnable, which takes one workflow
 * event after another, as a thread of its own in the engine's thread pool.
 */
public class WorkflowProcessorThread extends Thread
{
	public WorkflowProcessorThread(Runnable runnable)
	{
		super(runnable);
	}

	public void run()
	{
		// The thread is registered from inside itself, before the runnable starts.
		FuzaoThread.registerThreadWithPool("wfl_processor", "system", false);
		super.run();
	}
}
