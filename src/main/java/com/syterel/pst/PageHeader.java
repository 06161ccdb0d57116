package com.syterel.pst;

/**
 * Reads fixed offsets up to byte 27, so the array must be at least 28 bytes; shorter input throws.
 */
final class PageHeader
{
	private byte type;
	private DwordValue offset = new DwordValue(0);
	private DwordValue size = new DwordValue(0);
	private WordValue slots = new WordValue(0);
	private DwordValue nextOffset = new DwordValue(0);

	PageHeader()
	{

	}
	
	PageHeader(byte[] rawPageHeader)
	{
		type = rawPageHeader[0];

		byte[] rawOffset = new byte[4];
		byte[] rawSize = new byte[4];
		byte[] rawSlots = new byte[2];
		byte[] rawNextOffset = new byte[4];

		// Bytes 1 to 9 and 18 to 21 are skipped and not stored.
		System.arraycopy(rawPageHeader, 10, rawOffset, 0, rawOffset.length);
		System.arraycopy(rawPageHeader, 14, rawSize, 0, rawSize.length);
		System.arraycopy(rawPageHeader, 22, rawSlots, 0, rawSlots.length);
		System.arraycopy(rawPageHeader, 24, rawNextOffset, 0, rawNextOffset.length);

		offset = new DwordValue(rawOffset);
		size = new DwordValue(rawSize);
		slots = new WordValue(rawSlots);
		nextOffset = new DwordValue(rawNextOffset);
	}
	
	final byte getType()
	{
		return type;
	}

	final DwordValue getOffset()
	{
		return offset;
	}

	final DwordValue getSize() 
	{
		return size;
	}

	final WordValue getSlots()
	{
		return slots;
	}

	final DwordValue getNextOffset()
	{
		return nextOffset;
	}
}
