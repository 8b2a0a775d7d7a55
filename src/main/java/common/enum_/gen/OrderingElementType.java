/*
 * Two fixed ordering element kinds, stored as the short codes CC and CI, which also serve as their
 * labels; entries follow dbNames order.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** What an ordering orders: the categories (CC) or the items (CI) under a category. */
public final class OrderingElementType extends NonLocalizedEnum {

	public static final String[] dbNames = { "CC", "CI" };
	public static final int[] intValues = { 0,1 };

	private OrderingElementType(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}

	private static final OrderingElementType[] enums = {
	new OrderingElementType(dbNames[0], dbNames[0], intValues[0]),
	new OrderingElementType(dbNames[1], dbNames[1], intValues[1]),
	};

	/**
	 * The constant names are longer than the codes: CATEGORY_CATEGORY (0) selects "CC" and
	 * CATEGORY_ITEM (1) selects "CI".
	 */
	public static final int CATEGORY_CATEGORY = 0;
	public static final int CATEGORY_ITEM = 1;

	public static final OrderingElementType CATEGORY_CATEGORY_ENUM = enums[CATEGORY_CATEGORY];
	public static final OrderingElementType CATEGORY_ITEM_ENUM = enums[CATEGORY_ITEM];
}
