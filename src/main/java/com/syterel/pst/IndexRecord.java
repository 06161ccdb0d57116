package com.syterel.pst;

/**
 * Range with start, end and node id; the byte constructor leaves defaults.
 */
final class IndexRecord extends TreeItem
{
	private long start;
	private long end;
	private LittleEndianShort nodeId = new LittleEndianShort(0);

	IndexRecord()
    {
    }

	IndexRecord(byte[] buffer)
    {
    }

	final long getStart()
	{
		return start;
	}

	final void setStart(long start)
	{
		this.start = start;
	}

	final long getEnd()
	{
		return end;
	}

	final void setEnd(long end)
	{
		this.end = end;
	}

	final LittleEndianShort getNodeId()
	{
		return nodeId;
	}

	final void setNodeId(LittleEndianShort nodeId)
	{
		this.nodeId = nodeId;
	}
}
