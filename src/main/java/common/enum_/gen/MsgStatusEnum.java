/*
 * Four fixed message states, each labelled by its db name. Their int values run from 0 to 3 in
 * dbNames order, so each int constant both equals the stored number and indexes the enums array.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** The states of a message in the queue: arrived, picked up for sending, then sent or failed. */
public final class MsgStatusEnum extends NonLocalizedEnum {

	public static final String[] dbNames = { "MSG_ARRIVED", "MSG_PICKED_UP_FOR_SEND", "MSG_SENT", "MSG_SEND_FAILED" };
	public static final int[] intValues = { 0,1,2,3 };

	private MsgStatusEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}

	private static final MsgStatusEnum[] enums = {
	new MsgStatusEnum(dbNames[0], dbNames[0], intValues[0]),
	new MsgStatusEnum(dbNames[1], dbNames[1], intValues[1]),
	new MsgStatusEnum(dbNames[2], dbNames[2], intValues[2]),
	new MsgStatusEnum(dbNames[3], dbNames[3], intValues[3]),
	};

	/**
	 * Each constant is the same index into dbNames, intValues and enums; for example, MSG_SENT is
	 * 2, which gives dbNames[2] "MSG_SENT" and the number 2.
	 */
	public static final int MSG_ARRIVED = 0;
	public static final int MSG_PICKED_UP_FOR_SEND = 1;
	public static final int MSG_SENT = 2;
	public static final int MSG_SEND_FAILED = 3;

	public static final MsgStatusEnum MSG_ARRIVED_ENUM = enums[MSG_ARRIVED];
	public static final MsgStatusEnum MSG_PICKED_UP_FOR_SEND_ENUM = enums[MSG_PICKED_UP_FOR_SEND];
	public static final MsgStatusEnum MSG_SENT_ENUM = enums[MSG_SENT];
	public static final MsgStatusEnum MSG_SEND_FAILED_ENUM = enums[MSG_SEND_FAILED];
}
