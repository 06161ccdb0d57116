package com.syterel.pst;

/**
 * Entry of an inner 0x8181 page; the id is used as the file offset of the child page.
 */
final class BlockEntry extends TreeItem
{
	private long blockId;

	BlockEntry()
	{
	}

	final long getBlockId()
	{
		return blockId;
	}

	final void setBlockId(long value)
	{
		this.blockId = value;
	}
}
