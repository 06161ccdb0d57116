/*
 * Wraps a heap block and, when its signature byte matches, indexes it so getEntryBytes can copy
 * out one entry's bytes by position.
 */
package com.syterel.pst;

final class HeapTable extends Table
{
	private byte[] data;
	private TableIndex index;
	
	HeapTable()
    {
    	
    }
    
	HeapTable(PstFileReader reader, byte[] heap)
	{
		data = heap;
		
		byte[] rawPageMapOffset = new byte[2];
    	byte[] rawSignature = new byte[2];
    	byte[] rawUserRoot = new byte[4];
    	
		System.arraycopy(heap, 0, rawPageMapOffset, 0, 2);
		System.arraycopy(heap, 2, rawSignature, 0, 2);
		System.arraycopy(heap, 4, rawUserRoot, 0, 4);
		
		LittleEndianShort pageMapOffset = new LittleEndianShort(rawPageMapOffset);
		LittleEndianShort signature = new LittleEndianShort(rawSignature);
	
		DoubleWord userRoot = new DoubleWord(rawUserRoot);
		
		int bHeap = signature.byteValue();
		
		// Without a matching signature, index stays null and getEntryBytes always returns null.
		// (byte)0xA5 is -91, the value PagedTable tests before building a HeapTable.
		if (bHeap == (byte)(0xA5))
		{
			index = new TableIndex(heap, pageMapOffset);
		}
	}
	
	final byte[] getEntryBytes(int value)
    {
    	if (index != null)
    	{
    		if (value >= 0 && value < index.getEntries().size())
    		{
    			NodePair range = index.getEntries().get(value);
    			
    			int start = range.getLeftNode().intValue();
    			int length = range.getRightNode().intValue() - start;
    			
    			// Writing the bound as start > data.length - length avoids overflow of start +
    			// length; e.g. a pair (16, 40) over a 64-byte heap yields the 24 bytes from offset
    			// 16.
    			if (start < 0 || length < 0 || start > data.length - length)
    			{
    				return null;
    			}
    			
    			byte[] bytes = new byte[length];
    			System.arraycopy(data, start, bytes, 0, length);
    			
    			return bytes;
    		}
    	}
    	
    	return null;
    }
}
