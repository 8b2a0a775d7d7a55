package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.element.common.ProcessingOptions;

import common.enum_.gen.ContainerTypeEnum;

/**
 * A container of entries: a catalog of items or a category tree of categories.
 */
public interface IContainer
{
	/**
	 * Its db value keys the attribute rows of the container's entries.
	 */
	ContainerTypeEnum getContainerType();

	int getId();

	/** The checks that a save of one of its entries makes. */
	ProcessingOptions getValidateOptions();

	void setValidateOptions(ProcessingOptions options);
}
