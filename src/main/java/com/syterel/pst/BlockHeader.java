/*
 * Decodes a raw table header into a signature byte, a row size, two 4-byte identifiers and a list
 * of column descriptors. The byte-array constructor runs parse once. The no-argument constructor
 * and any rejected input leave the fields at zero and the column list empty. Getters return the
 * stored objects themselves, so a caller that changes the column list changes this header's list.
 */
package com.syterel.pst;

import java.util.ArrayList;
import java.util.List;

final class BlockHeader
{
	private byte signature;
	/**
	 * Held as a signed byte; the loop masks it with 0xFF, so a stored (byte)0x90 means 144
	 * columns.
	 */
	private byte columnCount;
	private LittleEndianShort rowSize = new LittleEndianShort(0);
	private DoubleWord rowIndexId = new DoubleWord(0);
	private DoubleWord rowDataId = new DoubleWord(0);
	private List<ColumnDescriptor> columns = new ArrayList<ColumnDescriptor>();

	BlockHeader()
	{
		
	}
	
	BlockHeader(byte[] rawHeader) 
	{
		parse(rawHeader);
	}
	
	private void parse(byte[] rawHeader) 
	{
		// An empty array leaves every field at its default; a null array throws
		// NullPointerException here.
		if (rawHeader.length > 0) 
		{
			signature = rawHeader[0];

			// The signature is kept even when rejected, so getSignature still reports it. Eighteen
			// bytes is the minimum for the fixed fields, which end at byte 17.
			if (signature != (byte)0x7C || rawHeader.length < 18) 
			{
				return;
			}

			columnCount = rawHeader[1];

			byte[] rawRowSize = new byte[2];
			byte[] rawRowIndexId = new byte[4];
			byte[] rawRowDataId = new byte[4];

			System.arraycopy(rawHeader, 8, rawRowSize, 0, rawRowSize.length);
			System.arraycopy(rawHeader, 10, rawRowIndexId, 0, rawRowIndexId.length);
			System.arraycopy(rawHeader, 14, rawRowDataId, 0, rawRowDataId.length);

			rowSize = new LittleEndianShort(rawRowSize);
			rowIndexId = new DoubleWord(rawRowIndexId);
			rowDataId = new DoubleWord(rawRowDataId);

			// Column records are 8 bytes each starting at byte 22; record i begins at 22 + 8i, so
			// record 2 starts at 38. Only six bytes per record are read.
			for (int i = 0; i < (columnCount & 0xFF); i++) 
			{
				// Stops at the first record that would overrun the buffer, so fewer than columnCount
				// columns may be stored.
				if (22 + (i << 3) + 6 > rawHeader.length)
				{
					break;
				}

				byte[] rawPropertyType = new byte[2];
				byte[] rawPropertyId = new byte[2];
				byte[] rawOffset = new byte[2];

				System.arraycopy(rawHeader, 22 + (i << 3), rawPropertyType, 0, rawPropertyType.length);
				System.arraycopy(rawHeader, 22 + (i << 3) + 2, rawPropertyId, 0, rawPropertyId.length);
				System.arraycopy(rawHeader, 22 + (i << 3) + 4, rawOffset, 0, rawOffset.length);

				ColumnDescriptor entry = new ColumnDescriptor();
				entry.setPropertyType(new LittleEndianShort(rawPropertyType));
				entry.setPropertyId(new LittleEndianShort(rawPropertyId));
				entry.setOffset(new LittleEndianShort(rawOffset));

				columns.add(entry);
			}
		}
	}

	final byte getSignature()
	{
		return signature;
	}

	final LittleEndianShort getRowSize() 
	{
		return rowSize;
	}

	final DoubleWord getRowIndexId() 
	{
		return rowIndexId;
	}

	final DoubleWord getRowDataId()
	{
		return rowDataId;
	}

	final List<ColumnDescriptor> getColumns() 
	{
		return columns;
	}
}
