/*
 * Holds one table column's 16-bit property type, property id and the byte offset of its value
 * within a row. WideTable builds each cell's property tag and row offset from these.
 */
package com.syterel.pst;

final class ColumnDescriptor
{
	private LittleEndianShort propertyType = new LittleEndianShort(0);;
	private LittleEndianShort propertyId = new LittleEndianShort(0);
	private LittleEndianShort offset = new LittleEndianShort(0);

	final LittleEndianShort getPropertyType()
	{
		return propertyType;
	}

	final void setPropertyType(LittleEndianShort pt)
	{
		propertyType = pt;
	}

	final LittleEndianShort getPropertyId()
	{
		return propertyId;
	}

	final void setPropertyId(LittleEndianShort pi)
	{
		propertyId = pi;
	}

	final LittleEndianShort getOffset()
	{
		return offset;
	}

	final void setOffset(LittleEndianShort o)
	{
		offset = o;
	}
}
