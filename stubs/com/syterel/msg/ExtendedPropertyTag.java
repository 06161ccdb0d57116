// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

/**
 * Names a named property by its property set GUID, as 16 bytes in file order, and gives its type.
 */
public abstract class ExtendedPropertyTag
{
	byte[] guid;
	PropertyType type;

	public void setGuid(byte[] guid)
	{
		this.guid = guid;
	}

	public void setType(PropertyType type)
	{
		this.type = type;
	}
}
