/*
 * Checks decompressRtf on hand-built input. With the accepted magic, matching sizes and a plain
 * body, the body is returned unchanged. A different magic, a wrong compressed or raw size, or a
 * buffer shorter than the header each throws IllegalArgumentException.
 */
package com.syterel.pst;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class PstHelperTest
{
	/**
	 * Writes four little-endian ints into a 16-byte header: compressed size, raw size, magic and
	 * zero. The body follows. The compressed size counts 12 header bytes plus the body, so the
	 * 13-byte body below gives 25.
	 */
	static byte[] rtfHeader(int compressedSize, int rawSize, int magic, byte[] body)
	{
		byte[] data = new byte[16 + body.length];
		int[] fields = { compressedSize, rawSize, magic, 0 };
		for (int f = 0; f < 4; f++)
		{
			for (int i = 0; i < 4; i++)
			{
				data[f * 4 + i] = (byte) (fields[f] >> (8 * i));
			}
		}
		System.arraycopy(body, 0, data, 16, body.length);
		return data;
	}

	@Test
	void decompressRtfTakesUncompressedInputAndRejectsBadHeaders()
	{
		byte[] rtf = "{\\rtf1 plain}".getBytes(StandardCharsets.US_ASCII);
		assertArrayEquals(rtf, PstHelper.decompressRtf(rtfHeader(12 + rtf.length, rtf.length, 0x414C454D, rtf)));

		assertThrows(IllegalArgumentException.class, () -> PstHelper.decompressRtf(rtfHeader(12 + rtf.length, rtf.length, 0x12345678, rtf)));
		assertThrows(IllegalArgumentException.class, () -> PstHelper.decompressRtf(rtfHeader(99, rtf.length, 0x414C454D, rtf)));
		assertThrows(IllegalArgumentException.class, () -> PstHelper.decompressRtf(rtfHeader(12 + rtf.length, rtf.length + 1, 0x414C454D, rtf)));
		// Eight bytes cannot hold the 16-byte header.
		assertThrows(IllegalArgumentException.class, () -> PstHelper.decompressRtf(new byte[8]));
	}
}
