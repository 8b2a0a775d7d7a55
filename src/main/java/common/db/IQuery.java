package common.db;

/**
 * DBContext.newQuery makes these bound to its own context.
 */
public interface IQuery
{
	void setErrMsg(String errMsg);

	/** Runs the query and hands its result set to the processor; returns what that makes. */
	Object execute(IRsProcessor processor);
}
