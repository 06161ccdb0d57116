package com.syterel.pst;

/**
 * Base of the two ways to name an extended property: by numeric id or by string, each within a
 * GUID set.
 */
public abstract class ExtendedPropertyTag
{
	/**
	 * Package-private, so subclasses in this package assign the GUID directly.
	 */
	byte[] guid;
	PropertyType type;

	public byte[] getGuid()
	{
		return guid;
	}

	public PropertyType getType()
	{
		return type;
	}

	final void setType(PropertyType type)
	{
		this.type = type;
	}
}
