/*
 * Holds three LittleEndianShort values (a property type, a property id and an offset) plus a
 * DoubleWord node id, each starting at zero. Every setter stores the given object itself with no
 * check, so passing null replaces the default.
 */
package com.syterel.pst;

final class PstSlots
{
	private LittleEndianShort propertyType = new LittleEndianShort(0);
	private LittleEndianShort propertyId = new LittleEndianShort(0);
	private LittleEndianShort offset = new LittleEndianShort(0);
	private DoubleWord nodeId = new DoubleWord(0);

	PstSlots()
	{

	}

	final LittleEndianShort getPropertyType()
	{
		return propertyType;
	}

	final void setPropertyType(LittleEndianShort propertyType) 
	{
		this.propertyType = propertyType;
	}

	final LittleEndianShort getPropertyId() 
	{
		return propertyId;
	}

	final void setPropertyId(LittleEndianShort propertyId)
	{
		this.propertyId = propertyId;
	}

	final LittleEndianShort getOffset()
	{
		return offset;
	}

	final void setOffset(LittleEndianShort offset) 
	{
		this.offset = offset;
	}

	final DoubleWord getNodeId()
	{
		return nodeId;
	}

	final void setNodeId(DoubleWord nodeId) 
	{
		this.nodeId = nodeId;
	}
}
