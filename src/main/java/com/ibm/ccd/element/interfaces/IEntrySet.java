package com.ibm.ccd.element.interfaces;

/**
 * A set of entries of one container.
 */
public interface IEntrySet extends ITrigoObjectSet
{
}
