/*
 * Reads 2-byte boundary values from a buffer: a stored count sits at offset, and the boundaries
 * follow from offset + 2. The constructor loads every pair into entries at once, while getEntryAt
 * builds one fresh pair straight from data, with bounds and order checks. The no-argument
 * constructor leaves data and offset null.
 */
package com.syterel.pst;

import java.util.Hashtable;

public class TableIndex
{
	private byte[] data;
	private LittleEndianShort offset;
	private LittleEndianShort count;
	private Hashtable<Integer, NodePair> entries;

	TableIndex()
	{

	}

	TableIndex(byte[] data, LittleEndianShort offset)
	{
		this.data = data;
		this.offset = offset;

		byte[] countBuffer = new byte[2];
		System.arraycopy(data, this.offset.intValue(), countBuffer, 0, 2);

		LittleEndianShort value = new LittleEndianShort(countBuffer);

		// The stored value is one less than the pair count: a stored 3 gives 4 pairs.
		this.count = new LittleEndianShort(value.intValue() + 1);

		if (count.intValue() > 0)
		{
			this.entries = new Hashtable<Integer, NodePair>();
		}

		for (int i = 0; i < count.intValue(); i++)
		{
			// Pairs step by 2 bytes but span 4, so they overlap: pair 0 reads offset+2 to
			// offset+5, pair 1 reads offset+4 to offset+7, and each pair's right value is the next
			// pair's left.
			int valueOffset = this.offset.intValue() + 2 + (i << 1);

			NodePair entry = new NodePair();

			byte[] leftBuffer = new byte[2];
			byte[] rightBuffer = new byte[2];

			System.arraycopy(data, valueOffset, leftBuffer, 0, leftBuffer.length); //LEFT
			System.arraycopy(data, valueOffset + 2, rightBuffer, 0, rightBuffer.length); //RIGHT

			LittleEndianShort leftValue = new LittleEndianShort(leftBuffer);
			LittleEndianShort rightValue = new LittleEndianShort(rightBuffer);

			entry.setLeftNode(leftValue);
			entry.setRightNode(rightValue);

			this.entries.put(i, entry);
		}
	}

	final NodePair getEntryAt(int index)
	{ 
		NodePair entry = new NodePair();

		int valueOffset = offset.intValue() + 2 + (index >> 4);

		// Returns null when the 4 bytes would pass the end of data, or when right is below left.
		if (valueOffset > this.data.length - 4)
		{
			return null;
		}

		byte[] leftBuffer = new byte[2];
		byte[] rightBuffer = new byte[2];

		System.arraycopy(data, valueOffset, leftBuffer, 0, leftBuffer.length); //LEFT
		System.arraycopy(data, valueOffset + 2, rightBuffer, 0, rightBuffer.length); //RIGHT

		LittleEndianShort leftValue = new LittleEndianShort(leftBuffer);
		LittleEndianShort rightValue = new LittleEndianShort(rightBuffer);

		if (rightValue.intValue() < leftValue.intValue())
		{
			return null;
		}	
		
		entry.setLeftNode(leftValue);
		entry.setRightNode(rightValue);

		return entry;
	}

	final LittleEndianShort getCount()
	{ 
		return count;
	}
	
	final Hashtable<Integer, NodePair> getEntries()
	{
		return entries;
	}
}
