package com.syterel.pst;

/**
 * Reads fixed offsets up to byte 27, so the array must be at least 28 bytes; shorter input throws.
 */
final class PageHeader
{
	private byte type;
	private DoubleWord offset = new DoubleWord(0);
	private DoubleWord size = new DoubleWord(0);
	private LittleEndianShort slots = new LittleEndianShort(0);
	private DoubleWord nextOffset = new DoubleWord(0);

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

		offset = new DoubleWord(rawOffset);
		size = new DoubleWord(rawSize);
		slots = new LittleEndianShort(rawSlots);
		nextOffset = new DoubleWord(rawNextOffset);
	}
	
	final byte getSignature()
	{
		return type;
	}

	final DoubleWord getBTreeHeaderId()
	{
		return offset;
	}

	final DoubleWord getRowDataId() 
	{
		return size;
	}

	final LittleEndianShort getColumnCount()
	{
		return slots;
	}

	final DoubleWord getColumnsId()
	{
		return nextOffset;
	}
}
