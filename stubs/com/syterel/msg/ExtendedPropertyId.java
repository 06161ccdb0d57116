// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

/**
 * A named property known by a numeric id (LID) within its property set.
 */
public class ExtendedPropertyId extends ExtendedPropertyTag
{
	int id;

	public void setId(int id)
	{
		this.id = id;
	}
}
