package com.syterel.pst;

/**
 * Only the offset is kept; the low and high setters store nothing.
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
	final void setLowOffset(long lowOffset)
	{
		
	}
	
	final void setHighOffset(long highOffset)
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
