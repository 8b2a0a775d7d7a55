/*
 * Holds one workflow event as mutable fields. GenWflWfeWorkflowEventTable.processRecord fills them
 * through the setters, and the table's insert and status update read them back. Start and finish
 * times have setters but no getters, so nothing shown reads them back.
 */
package common.gendb;

/**
 * A row of twfl_wfe_workflow_event: one stored workflow event. Ids default to -1 and strings to an
 * empty string until set.
 */
public class GenWflWfeWorkflowEvent {

	/**
	 * updateEventStatus uses this as the key, so it must be set before that call.
	 */
	protected int m_id = -1;
	protected int m_cmpId = -1;
	protected String m_eventType = "";
	protected String m_eventStatus = "";
	/**
	 * Stays null when the timestamp column is NULL. The insert does not send it.
	 */
	protected java.util.Date m_startTime = null;
	protected java.util.Date m_finishTime = null;
	/**
	 * Defaults to 'T'. processRecord also uses 'T' when the column is NULL or empty, and insert
	 * sends the value as a one-character string.
	 */
	protected char m_acquireLock = 'T';
	protected int m_collaborationAreaId = -1;
	protected int m_userId = -1;
	protected String m_comment = "";
	protected int m_sourceStepAtPathId = -1;
	/**
	 * Kept as one string, unlike the single int source and prior step ids, and never parsed here.
	 */
	protected String m_destStepAtPathIds = "";
	protected int m_priorStepAtPathId = -1;
	protected String m_exitValue = "";

	public void setId(int argId) {
		m_id = argId;
	}

	public int getId() {
		return m_id;
	}

	public void setCmpId(int argCmpId) {
		m_cmpId = argCmpId;
	}

	public int getCmpId() {
		return m_cmpId;
	}

	public void setEventType(String argEventType) {
		m_eventType = argEventType;
	}

	public String getEventType() {
		return m_eventType;
	}

	public void setEventStatus(String argEventStatus) {
		m_eventStatus = argEventStatus;
	}

	public String getEventStatus() {
		return m_eventStatus;
	}

	public void setStartTime(java.util.Date argStartTime) {
		m_startTime = argStartTime;
	}

	public void setFinishTime(java.util.Date argFinishTime) {
		m_finishTime = argFinishTime;
	}

	public void setAcquireLock(char argAcquireLock) {
		m_acquireLock = argAcquireLock;
	}

	public char getAcquireLock() {
		return m_acquireLock;
	}

	public void setCollaborationAreaId(int argCollaborationAreaId) {
		m_collaborationAreaId = argCollaborationAreaId;
	}

	public int getCollaborationAreaId() {
		return m_collaborationAreaId;
	}

	public void setUserId(int argUserId) {
		m_userId = argUserId;
	}

	public int getUserId() {
		return m_userId;
	}

	public void setComment(String argComment) {
		m_comment = argComment;
	}

	public String getComment() {
		return m_comment;
	}

	public void setSourceStepAtPathId(int argSourceStepAtPathId) {
		m_sourceStepAtPathId = argSourceStepAtPathId;
	}

	public int getSourceStepAtPathId() {
		return m_sourceStepAtPathId;
	}

	public void setDestStepAtPathIds(String argDestStepAtPathIds) {
		m_destStepAtPathIds = argDestStepAtPathIds;
	}

	public String getDestStepAtPathIds() {
		return m_destStepAtPathIds;
	}

	public void setPriorStepAtPathId(int argPriorStepAtPathId) {
		m_priorStepAtPathId = argPriorStepAtPathId;
	}

	public int getPriorStepAtPathId() {
		return m_priorStepAtPathId;
	}

	public void setExitValue(String argExitValue) {
		m_exitValue = argExitValue;
	}

	public String getExitValue() {
		return m_exitValue;
	}

}
