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
	private WordValue size = new WordValue(0);
	private DwordValue start = new DwordValue(0);
	private DwordValue end = new DwordValue(0);
	private List<SlotEntry> entries = new ArrayList<SlotEntry>();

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

			size = new WordValue(rawSize);
			start = new DwordValue(rawStart);
			end = new DwordValue(rawEnd);

			// Slot records are 8 bytes each starting at byte 22; record i begins at 22 + 8i, so
			// record 2 starts at 38. Only six bytes per record are read.
			for (int i = 0; i < count; i++) 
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

				SlotEntry entry = new SlotEntry();
				entry.setFirst(new WordValue(rawNid));
				entry.setSecond(new WordValue(rawStart2));
				entry.setThird(new WordValue(rawOffset));

				entries.add(entry);
			}
		}
	}

	final byte getSignature()
	{
		return signature;
	}

	final WordValue getSize() 
	{
		return size;
	}

	final DwordValue getStart() 
	{
		return start;
	}

	final DwordValue getEnd()
	{
		return end;
	}

	final List<SlotEntry> getEntries() 
	{
		return entries;
	}
}
