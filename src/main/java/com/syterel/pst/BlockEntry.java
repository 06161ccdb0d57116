package com.syterel.pst;

/**
 * Entry of an inner 0x8181 page; it keeps the file offset of the child page.
 */
final class BlockEntry extends TreeItem
{
	private long offset;

	BlockEntry()
	{
	}

	final long getOffset()
	{
		return offset;
	}

	final void setOffset(long value)
	{
		this.offset = value;
	}
}
