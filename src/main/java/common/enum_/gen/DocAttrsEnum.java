package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** The names of the attributes of a document of the document store. */
public final class DocAttrsEnum extends NonLocalizedEnum {

	public static final String[] dbNames = { "jsplike" };
	public static final int[] intValues = { 0 };

	private DocAttrsEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}

	private static final DocAttrsEnum[] enums = {
	new DocAttrsEnum(dbNames[0], dbNames[0], intValues[0]),
	};

	/**
	 * The constant name differs from the stored value: ATTR_JSPLIKE is stored as "jsplike", in
	 * lower case.
	 */
	public static final int ATTR_JSPLIKE = 0;

	public static final DocAttrsEnum ATTR_JSPLIKE_ENUM = enums[ATTR_JSPLIKE];
}
