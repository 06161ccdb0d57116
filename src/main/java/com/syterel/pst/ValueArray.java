/*
 * Parses a value array block: an 8-byte header whose second 2-byte word is the count, followed by
 * count values that are 8 bytes each when large and 4 bytes otherwise, all widened to long. valid
 * turns false when the buffer is too short for the count, and values then stays null. The
 * no-argument constructor leaves values null but valid true.
 */
package com.syterel.pst;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class ValueArray
{
	private LittleEndianShort count = new LittleEndianShort(0);
	private long[] values;
	private boolean valid;

	ValueArray()
	{
		valid = true;
	}
	
	ValueArray(byte[] buffer, boolean large)
	{
		valid = true;
		
		ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

		byte[] typeBuffer = new byte[2];
		byte[] countBuffer = new byte[2];
		byte[] reservedBuffer = new byte[4];

		byteBuffer.get(typeBuffer);
		byteBuffer.get(countBuffer);
		byteBuffer.get(reservedBuffer);

		// type and reserved words are read past but not kept
		count = new LittleEndianShort(countBuffer);
		
		// A count of 3 needs 3*8+8 = 32 bytes when large and 3*4+8 = 20 otherwise. A buffer under
		// 8 bytes fails earlier, in the header reads, with BufferUnderflowException.
		if (large == true && ((count.intValue() * 8) + 8) > buffer.length)
		{
			valid = false;
		}
		else if (large == false && ((count.intValue() * 4) + 8) > buffer.length)
		{
			valid = false;
		}
		
		if (valid == true)
		{
			values = new long[count.intValue()];

			if (large == true)
			{
				if (((count.intValue() * 8) + 8) > buffer.length)
				{
					valid = false;
				}

				for (int i = 0; i < count.intValue(); i++)
				{
					long number = byteBuffer.getLong((i * 8) + 8);
					values[i] = number;
				}
			}
			else
			{
				for (int i = 0; i < count.intValue(); i++)
				{
					byte[] valueBuffer = new byte[4];
					// Four-byte values are widened to long through DoubleWord.
					System.arraycopy(buffer, (i * 4) + 8, valueBuffer, 0, valueBuffer.length);

					long number = new DoubleWord(valueBuffer).longValue();
					values[i] = number;
				}
			}
		}
	}

	final long[] getValues()
	{
		return values;
	}
	
	final boolean isValid()
	{
		return valid;
	}
}
