// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

/**
 * A named property known by a string name within its property set.
 */
public class ExtendedPropertyName extends ExtendedPropertyTag
{
	String name;

	public void setName(String name)
	{
		this.name = name;
	}
}
