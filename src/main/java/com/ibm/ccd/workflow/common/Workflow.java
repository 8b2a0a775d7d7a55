package com.ibm.ccd.workflow.common;

import com.ibm.ccd.workflow.common.steps.FailureStep;
import com.ibm.ccd.workflow.common.steps.FixitStep;
import com.ibm.ccd.workflow.common.steps.InitialStep;
import com.ibm.ccd.workflow.common.steps.MergeStep;
import com.ibm.ccd.workflow.common.steps.NestedWorkflowStep;
import com.ibm.ccd.workflow.common.steps.SuccessStep;
import com.ibm.ccd.workflow.common.steps.TimeoutStep;
import com.ibm.ccd.workflow.common.steps.WorkflowStep;

import common.context.AustinContext;
import common.db.QueryExec;
import common.db.String2DProcessor;
import common.enum_.gen.WorkflowStepTypeEnum;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A workflow of a company: its named steps, among them its Initial, Success, Failure and Fixit
 * steps. It is stored in twfl_wfd_workflow_def, its steps in twfl_std_step_def and, per step and
 * exit value, the next steps in twfl_wfg_workflow_graph.
 */
public class Workflow
{
	public static final String DEFAULT_INITIAL_STEP_NAME = "Initial";
	public static final String DEFAULT_SUCCESS_STEP_NAME = "Success";
	public static final String DEFAULT_FIXIT_STEP_NAME = "Fixit";

	private final int m_id;

	// step name to WorkflowStep
	private final Map m_steps = new LinkedHashMap();

	private Workflow(int id)
	{
		m_id = id;
	}

	/** The stored workflow of that id, or null when there is none. */
	public static Workflow getById(AustinContext ctx, int id)
	{
		// This checks only that the workflow exists; none of the row's values are read.
		if (0 == ((String[][]) QueryExec.named(ctx, "GEN_WFL_WFD_WORKFLOW_DEF_GETBYID", id).execute(String2DProcessor.inst())).length)
			return null;
		Workflow workflow = new Workflow(id);
		// std_id, std_name, std_type, std_script_path, std_nested_wfl_id, std_can_recategorize
		String[][] steps = (String[][]) QueryExec.named(ctx, "GEN_WFL_STD_STEP_DEF_GETBYWFLID", id).execute(String2DProcessor.inst());
		for (int i = 0; i < steps.length; i++)
		{
			// The nested-workflow id column is parsed only for nested-workflow steps, so other
			// steps may leave it null.
			WorkflowStep step = newStep(WorkflowStepTypeEnum.getEnumFromDbName(steps[i][2]), steps[i][4]);
			step.init(workflow, Integer.parseInt(steps[i][0]), steps[i][1], WorkflowStepTypeEnum.getEnumFromDbName(steps[i][2]),
				steps[i][3], "Y".equals(steps[i][5]));
			// Steps are keyed by name. A repeated name replaces the earlier step but keeps its
			// first position in the order.
			workflow.m_steps.put(steps[i][1], step);
		}
		// step name, exit value, next step name (null when the row only names the exit value)
		String[][] graph = (String[][]) QueryExec.named(ctx, "GEN_WFL_WFG_WORKFLOW_GRAPH_GETBYWFLID", id).execute(String2DProcessor.inst());
		// Every graph row must name a step loaded above; an unknown name ends the load with a
		// NullPointerException.
		for (int i = 0; i < graph.length; i++)
		{
			((WorkflowStep) workflow.m_steps.get(graph[i][0])).addNextStep(graph[i][1], graph[i][2]);
		}
		return workflow;
	}

	private static WorkflowStep newStep(WorkflowStepTypeEnum type, String nestedWorkflowId)
	{
		switch (type.num)
		{
		case WorkflowStepTypeEnum.INITIAL:
			return new InitialStep();
		case WorkflowStepTypeEnum.SUCCESS:
			return new SuccessStep();
		case WorkflowStepTypeEnum.FAILURE:
			return new FailureStep();
		case WorkflowStepTypeEnum.FIXIT:
			return new FixitStep();
		case WorkflowStepTypeEnum.TIMEOUT:
			return new TimeoutStep();
		case WorkflowStepTypeEnum.MERGE:
			return new MergeStep();
		case WorkflowStepTypeEnum.NESTED_WORKFLOW:
			return new NestedWorkflowStep(Integer.parseInt(nestedWorkflowId));
		default:
			// Any other step type becomes a plain WorkflowStep.
			return new WorkflowStep();
		}
	}

	public int getId()
	{
		return m_id;
	}

	/** Step name to IWorkflowStep, in the order the steps were stored. */
	public Map getSteps()
	{
		// This is the workflow's own map, not a copy.
		return m_steps;
	}

	/** Whether a step of this workflow may recategorize the entries. */
	public boolean canAnyStepRecategorize()
	{
		for (Iterator iter = m_steps.values().iterator(); iter.hasNext();)
		{
			if (((WorkflowStep) iter.next()).canRecategorize())
				return true;
		}
		return false;
	}
}
