/*
 * Decodes a page header: byte 0 is the signature, bytes 10 to 13 and 14 to 17 are two identifiers,
 * bytes 22 and 23 the column count and bytes 24 to 27 the columns identifier. Bytes 1 to 9 and 18
 * to 21 are not read. The constructor checks no length, so it throws on arrays shorter than 28
 * bytes. The no-argument constructor leaves every field at zero.
 */
package com.syterel.pst;

final class PageHeader
{
	private byte signature;
	private DoubleWord bTreeHeaderId = new DoubleWord(0);
	private DoubleWord rowDataId = new DoubleWord(0);
	private LittleEndianShort columnCount = new LittleEndianShort(0);
	private DoubleWord columnsId = new DoubleWord(0);

	PageHeader()
	{

	}
	
	PageHeader(byte[] rawPageHeader)
	{
		signature = rawPageHeader[0];

		byte[] rawBTreeHeaderId = new byte[4];
		byte[] rawRowDataId = new byte[4];
		byte[] rawColumnCount = new byte[2];
		byte[] rawColumnsId = new byte[4];

		System.arraycopy(rawPageHeader, 10, rawBTreeHeaderId, 0, rawBTreeHeaderId.length);
		System.arraycopy(rawPageHeader, 14, rawRowDataId, 0, rawRowDataId.length);
		System.arraycopy(rawPageHeader, 22, rawColumnCount, 0, rawColumnCount.length);
		System.arraycopy(rawPageHeader, 24, rawColumnsId, 0, rawColumnsId.length);

		bTreeHeaderId = new DoubleWord(rawBTreeHeaderId);
		rowDataId = new DoubleWord(rawRowDataId);
		columnCount = new LittleEndianShort(rawColumnCount);
		columnsId = new DoubleWord(rawColumnsId);
	}
	
	final byte getSignature()
	{
		return signature;
	}

	final DoubleWord getBTreeHeaderId()
	{
		return bTreeHeaderId;
	}

	final DoubleWord getRowDataId() 
	{
		return rowDataId;
	}

	final LittleEndianShort getColumnCount()
	{
		return columnCount;
	}

	final DoubleWord getColumnsId()
	{
		return columnsId;
	}
}
