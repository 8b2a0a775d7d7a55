package common.gendb;

/**
 * An alert of a company on one event type (table tevt_ald_alert_description): the address it
 * mails and its condition.
 */
public class GenEvtAldAlertDescription {

	/**
	 * empty array for GenEvtAldAlertDescription objects
	 */
	public final static GenEvtAldAlertDescription[] EMPTY_ARRAY = new GenEvtAldAlertDescription[0];

	/**
	 * The constructor stores whatever it is given, null included. The table class replaces null
	 * columns with its defaults.
	 */
	protected String m_email = "";
	protected String m_condition = "";

	/**
	* full constructor (sets all DB fields to given parameters)
	*/
	public GenEvtAldAlertDescription(
		  String email,
		  String condition
	) {
		m_email = email;
		m_condition = condition;
	}

	/**
	 * accessor for m_email
	 */
	public String getEmail() {
		return m_email;
	}

	/**
	 * accessor for m_condition
	 */
	public String getCondition() {
		return m_condition;
	}
}
