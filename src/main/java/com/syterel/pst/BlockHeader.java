package com.syterel.pst;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a header whose first byte must be 0x7C; any other signature keeps only that byte and
 * leaves the rest at zero.
 */
final class BlockHeader
{
	private byte signature;
	private byte count;
	private LittleEndianShort size = new LittleEndianShort(0);
	private DoubleWord start = new DoubleWord(0);
	private DoubleWord end = new DoubleWord(0);
	private List<ColumnDescriptor> entries = new ArrayList<ColumnDescriptor>();

	BlockHeader()
	{
		
	}
	
	BlockHeader(byte[] rawHeader) 
	{
		parse(rawHeader);
	}
	
	private void parse(byte[] rawHeader) 
	{
		if (rawHeader.length > 0) 
		{
			signature = rawHeader[0];

			// The fixed fields end at byte 18, so shorter input stops after the signature.
			if (signature != (byte)0x7C || rawHeader.length < 18) 
			{
				return;
			}

			count = rawHeader[1];

			byte[] rawSize = new byte[2];
			byte[] rawStart = new byte[4];
			byte[] rawEnd = new byte[4];

			System.arraycopy(rawHeader, 8, rawSize, 0, rawSize.length);
			System.arraycopy(rawHeader, 10, rawStart, 0, rawStart.length);
			System.arraycopy(rawHeader, 14, rawEnd, 0, rawEnd.length);

			size = new LittleEndianShort(rawSize);
			start = new DoubleWord(rawStart);
			end = new DoubleWord(rawEnd);

			// Slot records are 8 bytes each starting at byte 22; record i begins at 22 + 8i, so
			// record 2 starts at 38. Only six bytes per record are read.
			for (int i = 0; i < (count & 0xFF); i++) 
			{
				// Stops at the first record that would overrun the buffer, so fewer than count
				// entries may be stored.
				if (22 + (i << 3) + 6 > rawHeader.length)
				{
					break;
				}

				byte[] rawNid = new byte[2];
				byte[] rawStart2 = new byte[2];
				byte[] rawOffset = new byte[2];

				System.arraycopy(rawHeader, 22 + (i << 3), rawNid, 0, rawNid.length);
				System.arraycopy(rawHeader, 22 + (i << 3) + 2, rawStart2, 0, rawStart2.length);
				System.arraycopy(rawHeader, 22 + (i << 3) + 4, rawOffset, 0, rawOffset.length);

				ColumnDescriptor entry = new ColumnDescriptor();
				entry.setPropertyType(new LittleEndianShort(rawNid));
				entry.setPropertyId(new LittleEndianShort(rawStart2));
				entry.setOffset(new LittleEndianShort(rawOffset));

				entries.add(entry);
			}
		}
	}

	final byte getSignature()
	{
		return signature;
	}

	final LittleEndianShort getRowSize() 
	{
		return size;
	}

	final DoubleWord getRowIndexId() 
	{
		return start;
	}

	final DoubleWord getRowDataId()
	{
		return end;
	}

	final List<ColumnDescriptor> getColumns() 
	{
		return entries;
	}
}
