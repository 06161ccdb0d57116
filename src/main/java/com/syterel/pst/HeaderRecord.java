/*
 * Decodes a fixed record: byte 0 is the signature, byte 1 the key size, byte 2 the value size and
 * bytes 4 to 7 the root id, with byte 3 skipped. The constructor throws on arrays shorter than 8
 * bytes.
 */
package com.syterel.pst;

final class HeaderRecord
{
	private byte signature;
	private byte keySize;
	private byte valueSize;
	private DoubleWord rootId = new DoubleWord(0);

	HeaderRecord()
	{
		
	}
	
	HeaderRecord(byte[] rawHeader)
	{
		signature = rawHeader[0];
		keySize = rawHeader[1];
		valueSize = rawHeader[2];

		byte[] rawRootId = new byte[4];
		
		System.arraycopy(rawHeader, 4, rawRootId, 0, rawRootId.length);
		
		rootId = new DoubleWord(rawRootId);
	}

	final byte getSignature()
	{
		return signature;
	}

	final byte getKeySize()
	{
		return keySize;
	}

	final byte getValueSize()
	{
		return valueSize;
	}

	final DoubleWord getRootId() 
	{
		return rootId;
	}
}
