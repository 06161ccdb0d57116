package com.syterel.pst;

/**
 * Holds three word-sized values and one dword, each defaulting to zero so a fresh instance never
 * returns null from its getters.
 */
final class PstSlots
{
	private LittleEndianShort firstSlot = new LittleEndianShort(0);
	private LittleEndianShort secondSlot = new LittleEndianShort(0);
	private LittleEndianShort thirdSlot = new LittleEndianShort(0);
	private DoubleWord fourthSlot = new DoubleWord(0);

	PstSlots()
	{

	}

	final LittleEndianShort getPropertyType()
	{
		return firstSlot;
	}

	final void setPropertyType(LittleEndianShort firstSlot) 
	{
		this.firstSlot = firstSlot;
	}

	final LittleEndianShort getPropertyId() 
	{
		return secondSlot;
	}

	final void setPropertyId(LittleEndianShort secondSlot)
	{
		this.secondSlot = secondSlot;
	}

	final LittleEndianShort getOffset()
	{
		return thirdSlot;
	}

	final void setOffset(LittleEndianShort thirdSlot) 
	{
		this.thirdSlot = thirdSlot;
	}

	final DoubleWord getNodeId()
	{
		return fourthSlot;
	}

	final void setNodeId(DoubleWord fourthSlot) 
	{
		this.fourthSlot = fourthSlot;
	}
}
