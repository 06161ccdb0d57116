package com.syterel.pst;

/**
 * Only the offset is kept; the key and block id setters store nothing.
 */
public class DataStructureIndexNodeItem extends TreeItem
{
	private long offset;
	
	DataStructureIndexNodeItem()
	{
		
	}
	
	/**
	 * The argument is ignored, so a later getOffset does not reflect it.
	 */
	final void setKey(long key)
	{
		
	}
	
	final void setBlockId(long blockId)
	{
		
	}
	
	final long getOffset()
	{
		return offset;
	}
	
	final void setOffset(long offset)
	{
		this.offset = offset;
	}
}
