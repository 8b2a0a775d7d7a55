package common.gendb;

/**
 * A row of twfl_wee_workflow_event_entry: one entry of a stored workflow event.
 */
public class GenWflWeeWorkflowEventEntry {

	/**
	 * Both ids stay -1 until set. No constructor takes them, so they have to be set one by one.
	 */
	protected int m_eventId = -1;
	protected int m_entryId = -1;

	public void setEventId(int argEventId) {
		m_eventId = argEventId;
	}

	public int getEventId() {
		return m_eventId;
	}

	public void setEntryId(int argEntryId) {
		m_entryId = argEntryId;
	}

	public int getEntryId() {
		return m_entryId;
	}
}
