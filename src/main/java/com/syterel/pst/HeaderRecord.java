package com.syterel.pst;

/**
 * Reads bytes 0 to 2 and a dword at bytes 4 to 7, so input must be at least 8 bytes; byte 3 is
 * skipped.
 */
final class HeaderRecord
{
	private byte signature;
	private byte type;
	private byte flags;
	private DoubleWord blockId = new DoubleWord(0);

	HeaderRecord()
	{
		
	}
	
	HeaderRecord(byte[] rawHeader)
	{
		signature = rawHeader[0];
		type = rawHeader[1];
		flags = rawHeader[2];

		byte[] rawBlockId = new byte[4];
		
		System.arraycopy(rawHeader, 4, rawBlockId, 0, rawBlockId.length);
		
		blockId = new DoubleWord(rawBlockId);
	}

	final byte getSignature()
	{
		return signature;
	}

	final byte getKeySize()
	{
		return type;
	}

	final byte getValueSize()
	{
		return flags;
	}

	final DoubleWord getRootId() 
	{
		return blockId;
	}
}
