package com.syterel.pst;

/**
 * A named property of an item with its raw value; the charset is the one the file was opened with.
 */
public class ExtendedProperty
{
	private ExtendedPropertyTag tag;
	private byte[] value;
	private String charset;

	/**
	 * Only this package creates these; the charset comes from the opened file.
	 */
	ExtendedProperty(String charset)
	{
		this.charset = charset;
	}

	public ExtendedPropertyTag getTag()
	{
		return tag;
	}

	final void setTag(ExtendedPropertyTag tag)
	{
		this.tag = tag;
	}

	public byte[] getValue()
	{
		// Raw bytes, not decoded; string values need the file's charset to read.
		return value;
	}

	final void setValue(byte[] value)
	{
		this.value = value;
	}
}
