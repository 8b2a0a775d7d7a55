/*
 * Renders an HTML select from parallel label and value arrays, and marks as selected the option
 * whose value equals the one given to setValue.
 */
package common.web.webobjects.controls;

import common.context.AustinContext;

/** An HTML drop-down: labels shown, values submitted, one of them selected. */
public class SelectInputCtrl
{
	private final String m_name;
	private final String[] m_labels;
	private final String[] m_values;
	private String m_value;

	public SelectInputCtrl(AustinContext context, String name, String[] labels, String[] values)
	{
		m_name = name;
		m_labels = labels;
		m_values = values;
	}

	public void setValue(String value)
	{
		m_value = value;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("<select name=\"").append(m_name).append("\">");
		// Labels are read at each value's index, so there must be at least as many labels as
		// values.
		for (int i = 0; i < m_values.length; i++)
		{
			sb.append("<option value=\"").append(m_values[i]).append('"');
			// While no value is set (null), no option is marked selected.
			if (m_values[i].equals(m_value))
				sb.append(" selected");
			sb.append('>').append(m_labels[i]).append("</option>");
		}
		return sb.append("</select>").toString();
	}
}
