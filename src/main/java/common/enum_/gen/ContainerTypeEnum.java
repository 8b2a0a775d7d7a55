/*
 * Two fixed container kinds, catalog and category tree, each labelled by its db name and reached
 * by its int constant or its prebuilt instance.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** The kinds of entry containers. */
public final class ContainerTypeEnum extends NonLocalizedEnum {

	public static final String[] dbNames = { "CATALOG", "CATEGORY_TREE" };
	public static final int[] intValues = { 0,1 };

	private ContainerTypeEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}

	/**
	 * Order follows dbNames, so CATALOG (0) picks the first entry and CATEGORY_TREE (1) picks the
	 * second.
	 */
	private static final ContainerTypeEnum[] enums = {
	new ContainerTypeEnum(dbNames[0], dbNames[0], intValues[0]),
	new ContainerTypeEnum(dbNames[1], dbNames[1], intValues[1]),
	};

	public static final int CATALOG = 0;
	public static final int CATEGORY_TREE = 1;

	public static final ContainerTypeEnum CATALOG_ENUM = enums[CATALOG];
	public static final ContainerTypeEnum CATEGORY_TREE_ENUM = enums[CATEGORY_TREE];
}
