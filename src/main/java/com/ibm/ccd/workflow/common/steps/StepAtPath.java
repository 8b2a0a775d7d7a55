package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.workflow.common.Workflow;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import common.context.AustinContext;
import common.db.Int1DProcessor;
import common.db.QueryExec;
import common.db.String2DProcessor;

/**
 * A step at a path of nested-workflow step names from a root workflow, e.g. Review, or
 * Nested/Initial for the initial step of the workflow that the step Nested runs. The path is
 * stored in twfl_spt_step_path with an id the first time it is used.
 */
public class StepAtPath implements IStepAtPath
{
	private final int m_id;
	private final int m_rootWorkflowId;
	private final String m_textPath;
	private final IWorkflowStep[] m_steps;
	/**
	 * Not final: setContext replaces the context that later parent, sibling and nested lookups
	 * use.
	 */
	private AustinContext m_ctx;

	private StepAtPath(AustinContext ctx, int id, int rootWorkflowId, String textPath, IWorkflowStep[] steps)
	{
		m_ctx = ctx;
		m_id = id;
		m_rootWorkflowId = rootWorkflowId;
		m_textPath = textPath;
		m_steps = steps;
	}

	/** The step at that path of step names separated by "/"; null when the path names no step. */
	public static IStepAtPath getByTextPath(AustinContext ctx, int workflowId, String textPath)
	{
		// For example, "Nested/Initial" gives Nested and Initial; each name after the first is
		// looked up in the workflow that the step before it runs.
		String[] names = textPath.split("/");
		IWorkflowStep[] steps = new IWorkflowStep[names.length];
		Workflow workflow = Workflow.getById(ctx, workflowId);
		for (int i = 0; i < names.length; i++)
		{
			// A name after a step that is not a nested-workflow step meets a null workflow, so the
			// whole path is null.
			steps[i] = workflow == null ? null : (IWorkflowStep) workflow.getSteps().get(names[i]);
			if (steps[i] == null)
				return null;
			workflow = steps[i] instanceof NestedWorkflowStep ?
				Workflow.getById(ctx, ((NestedWorkflowStep) steps[i]).getNestedWorkflowId()) : null;
		}
		// The path is stored with the id of its last step.
		int id = getPathId(ctx, workflowId, textPath, ((WorkflowStep) steps[steps.length - 1]).getId());
		return new StepAtPath(ctx, id, workflowId, textPath, steps);
	}

	/** The stored step path of that id; null for -1. */
	public static IStepAtPath getById(AustinContext ctx, int id)
	{
		if (id == -1)
			return null;
		// Row 0 holds the root workflow id and the text path; the steps are looked up again from
		// these.
		String[][] path = (String[][]) QueryExec.named(ctx, "GEN_WFL_SPT_STEP_PATH_GETBYID", id).execute(String2DProcessor.inst());
		return getByTextPath(ctx, Integer.parseInt(path[0][0]), path[0][1]);
	}

	public static IStepAtPath getWorkflowSuccessStep(AustinContext ctx, Workflow workflow)
	{
		return getByTextPath(ctx, workflow.getId(), Workflow.DEFAULT_SUCCESS_STEP_NAME);
	}

	public static IStepAtPath getWorkflowFixitStep(AustinContext ctx, Workflow workflow)
	{
		return getByTextPath(ctx, workflow.getId(), Workflow.DEFAULT_FIXIT_STEP_NAME);
	}

	// A new path is stored through a context of its own and committed at once, so that events in
	// other transactions find the same id.
	private static synchronized int getPathId(AustinContext ctx, int workflowId, String textPath, int stepId)
	{
		// The lookup goes through the caller's context first; only a path that is not found is
		// inserted.
		int[] ids = (int[]) QueryExec.named(ctx, "GEN_WFL_SPT_STEP_PATH_GETBYTEXTPATH", workflowId, textPath).execute(Int1DProcessor.inst());
		if (ids.length > 0)
			return ids[0];
		AustinContext own = new AustinContext();
		try
		{
			// Because the method is synchronized, two threads of this JVM cannot both insert the
			// same path.
			QueryExec.named(own, "GEN_WFL_SPT_STEP_PATH_INSERT", workflowId, textPath, stepId).executeUpdate();
			// The path is read back through the same context to get the id that the insert made.
			return ((int[]) QueryExec.named(own, "GEN_WFL_SPT_STEP_PATH_GETBYTEXTPATH", workflowId, textPath).execute(Int1DProcessor.inst()))[0];
		}
		finally
		{
			// The context's own connection is released even when the insert or the read fails.
			own.cleanUp();
		}
	}

	public String toString(int indent)
	{
		// Four spaces per level: indent 2, path Review and id 7 give eight spaces, then
		// "Review(7)" and a newline.
		return "    ".repeat(indent) + m_textPath + "(" + m_id + ")\n";
	}

	public String getPathAsText()
	{
		return m_textPath;
	}

	public String getIdPath()
	{
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < m_steps.length; i++)
		{
			// For example, steps with ids 4 and 9 give "4/9".
			ids.append(i == 0 ? "" : "/").append(((WorkflowStep) m_steps[i]).getId());
		}
		return ids.toString();
	}

	public void setContext(AustinContext ctx)
	{
		m_ctx = ctx;
	}

	public int getId()
	{
		return m_id;
	}

	public IWorkflowStep getStep()
	{
		return m_steps[m_steps.length - 1];
	}

	public int pathDepth()
	{
		return m_steps.length;
	}

	public IStepAtPath getNestedWorkflowInitialStep()
	{
		// For example, Nested gives Nested/Initial. The result is null when the step at this path
		// runs no workflow.
		return getByTextPath(m_ctx, m_rootWorkflowId, m_textPath + "/" + Workflow.DEFAULT_INITIAL_STEP_NAME);
	}

	public IStepAtPath getParent()
	{
		// For example, Nested/Initial gives Nested. The path must contain a "/": otherwise
		// lastIndexOf is -1 and substring throws.
		return getByTextPath(m_ctx, m_rootWorkflowId, m_textPath.substring(0, m_textPath.lastIndexOf('/')));
	}

	public IStepAtPath getSibling(IWorkflowStep step)
	{
		// For example, Nested/Initial with step Done gives Nested/Done. For a one-step path,
		// lastIndexOf + 1 is 0, so only the name is used.
		return getByTextPath(m_ctx, m_rootWorkflowId, m_textPath.substring(0, m_textPath.lastIndexOf('/') + 1) + step.getName());
	}

	public IStepAtPath getPathDb()
	{
		// This path is already stored, so it is its own stored form.
		return this;
	}
}
