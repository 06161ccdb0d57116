package com.syterel.pst;

/**
 * Holds three word-sized values and one dword, each defaulting to zero so a fresh instance never
 * returns null from its getters.
 */
final class PstSlots
{
	private WordValue firstSlot = new WordValue(0);
	private WordValue secondSlot = new WordValue(0);
	private WordValue thirdSlot = new WordValue(0);
	private DwordValue fourthSlot = new DwordValue(0);

	PstSlots()
	{

	}

	final WordValue getFirstSlot()
	{
		return firstSlot;
	}

	final void setFirstSlot(WordValue firstSlot) 
	{
		this.firstSlot = firstSlot;
	}

	final WordValue getSecondSlot() 
	{
		return secondSlot;
	}

	final void setSecondSlot(WordValue secondSlot)
	{
		this.secondSlot = secondSlot;
	}

	final WordValue getThirdSlot()
	{
		return thirdSlot;
	}

	final void setThirdSlot(WordValue thirdSlot) 
	{
		this.thirdSlot = thirdSlot;
	}

	final DwordValue getFourthSlot()
	{
		return fourthSlot;
	}

	final void setFourthSlot(DwordValue fourthSlot) 
	{
		this.fourthSlot = fourthSlot;
	}
}
