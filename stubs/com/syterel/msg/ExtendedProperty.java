// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

/**
 * A named property copied as it was read from the PST: its tag and its raw value bytes. Multi-valued
 * variable-size values keep the PST layout (count, offsets, data) and are split when written.
 */
public class ExtendedProperty
{
	ExtendedPropertyTag tag;
	byte[] value;

	public ExtendedPropertyTag getTag()
	{
		return tag;
	}

	public void setTag(ExtendedPropertyTag tag)
	{
		this.tag = tag;
	}

	public void setValue(byte[] value)
	{
		this.value = value;
	}
}
