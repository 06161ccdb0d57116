package com.syterel.pst;

/**
 * Block B-tree entry: block id, file offset and size; the byte constructor leaves defaults.
 */
final class IndexRecord extends TreeItem
{
	private long blockId;
	private long offset;
	private LittleEndianShort size = new LittleEndianShort(0);

	IndexRecord()
    {
    }

	IndexRecord(byte[] buffer)
    {
    }

	final long getBlockId()
	{
		return blockId;
	}

	final void setBlockId(long blockId)
	{
		this.blockId = blockId;
	}

	final long getOffset()
	{
		return offset;
	}

	final void setOffset(long offset)
	{
		this.offset = offset;
	}

	final LittleEndianShort getSize()
	{
		return size;
	}

	final void setSize(LittleEndianShort size)
	{
		this.size = size;
	}
}
