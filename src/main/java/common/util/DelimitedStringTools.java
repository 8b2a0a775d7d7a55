package common.util;

import common.fastcollections.FastIntHashSet;

/**
 * Builds SQL text from lists of values.
 */
public class DelimitedStringTools
{
	/** The most values that one IN list may hold (Oracle's limit). */
	private static final int MAX_EXPRESSIONS = 1000;

	/**
	 * The condition that a column is one of the ids, in parentheses: the prefix ("col in ") with a
	 * list of at most 1000 ids, the lists joined by OR. bNot negates the condition.
	 */
	public static String fixInStatementMaxExpression(String prefix, int[] ids, boolean bNot)
	{
		StringBuffer condition = new StringBuffer(bNot ? "NOT (" : "(");
		for (int i = 0; i < ids.length; i++)
		{
			// Every 1000th position starts a new list. With 1500 ids and prefix "col in ", the
			// result is "(col in (ids 0..999) OR col in (ids 1000..1499))". With bNot the leading
			// "(" becomes "NOT (".
			if (i % MAX_EXPRESSIONS == 0)
				condition.append(i == 0 ? "" : ") OR ").append(prefix).append("(");
			else
				condition.append(", ");
			condition.append(ids[i]);
		}
		return condition.append("))").toString();
	}

	public static String fixInStatementMaxExpression(String prefix, FastIntHashSet ids, boolean bNot)
	{
		return fixInStatementMaxExpression(prefix, ids.toArray(), bNot);
	}
}
