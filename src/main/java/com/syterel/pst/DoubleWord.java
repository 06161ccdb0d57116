/*
 * Unsigned 32-bit number read from, or written as, four little-endian bytes.
 */
package com.syterel.pst;

final class DoubleWord extends Number
{
	private static final long serialVersionUID = -2116457816922305289L;

	private final Long value;

	/**
	 * bytes[0] is least significant, and each byte is masked with 0xFF so its sign doesn't spread;
	 * e.g. {0x01, 0x00, 0x00, 0x80} gives 0x80000001. Needs at least four bytes.
	 */
	public DoubleWord(byte[] bytes)
	{
		long value = 0L;

		value |= (bytes[3] & 0xFF);
		value <<= 8;

		value |= (bytes[2] & 0xFF);
		value <<= 8;

		value |= (bytes[1] & 0xFF);
		value <<= 8;

		value |= (bytes[0] & 0xFF);

		this.value = value;
	}

	public DoubleWord(int value)
	{
		// Masking keeps the value unsigned: -1 becomes 4294967295.
		this.value = value & 0xFFFFFFFFL;
	}

	public DoubleWord(long value) throws NumberFormatException
	{
		this.value = value;
	}

	public final double doubleValue()
	{
		return value.doubleValue();
	}

	public final float floatValue()
	{
		return value.floatValue();
	}

	public final int intValue()
	{
		// Keeps only the low 32 bits, so values of 0x80000000 and above come back negative.
		return value.intValue();
	}

	public final long longValue()
	{
		return value.longValue();
	}

	public final byte[] toBytes()
	{
		byte[] dwordBytes = new byte[4];

		// little-endian byte order
		for (int i = 0; i < 4; i++)
		{
		    int offset = i * 8;
		    dwordBytes[i] = (byte)((value >> offset) & 0xFF);
		}

		return dwordBytes;
	}
}
