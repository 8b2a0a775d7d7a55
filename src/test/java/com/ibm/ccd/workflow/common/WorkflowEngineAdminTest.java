package com.ibm.ccd.workflow.common;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ccd.admin.common.RootAdmin;

import common.TestEnv;
import common.enum_.gen.AdminCmdEnum;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The workflow engine in a process of its own, administered through RootAdmin. */
class WorkflowEngineAdminTest
{
	private static Process engine;

	@AfterAll
	static void stop()
	{
		if (engine != null)
			engine.destroyForcibly();
	}

	private static String exec(AdminCmdEnum cmd)
	{
		try
		{
			return RootAdmin.execCmdOnSvc("workflowengine", cmd, null, null, 0);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Test
	void rootAdminShowsTheEnginesStatusAndStopsIt() throws Exception
	{
		Connection db = TestEnv.freshDb();
		TestEnv.setting("rmi_port", String.valueOf(TestEnv.freePort()));
		engine = TestEnv.java(WorkflowEngine.class);
		// the engine is bound before its thread pool is made: until then the status tells of the missing pool
		String status = null;
		for (long end = System.currentTimeMillis() + 30000; (status == null || status.contains("Error")) && System.currentTimeMillis() < end;
			Thread.sleep(100))
			status = exec(AdminCmdEnum.STATUS_FOR_CMD_LINE_ENUM);
		assertEquals("Workflow-Engine is picking up new Events (True/False) : true\n No of busy workflow engine threads :0", status);
		assertTrue(exec(AdminCmdEnum.STATUS_ENUM).contains("<li>Alive: true</li><li>Running: true</li>"));

		assertEquals("workflowengine stops after its running jobs.", exec(AdminCmdEnum.STOP_ENUM));
		assertTrue(engine.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, engine.exitValue());
		ResultSet rs = db.createStatement().executeQuery("select count(*) from tcon_jvm_registry");
		rs.next();
		assertEquals(0, rs.getInt(1));
	}
}
