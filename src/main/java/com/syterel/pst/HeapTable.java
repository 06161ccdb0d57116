package com.syterel.pst;

final class HeapTable extends Table
{
	private byte[] data;
	private TableIndex index;
	
	HeapTable()
    {
    	
    }
    
	HeapTable(PstFileReader reader, byte[] clientSignature)
	{
		data = clientSignature;
		
		byte[] recordKeySizeBytes1 = new byte[2];
    	byte[] recordKeySizeBytes2 = new byte[2];
    	byte[] recordKeySizeBytes3 = new byte[4];
    	
		System.arraycopy(clientSignature, 0, recordKeySizeBytes1, 0, 2);
		System.arraycopy(clientSignature, 2, recordKeySizeBytes2, 0, 2);
		System.arraycopy(clientSignature, 4, recordKeySizeBytes3, 0, 4);
		
		LittleEndianShort signature = new LittleEndianShort(recordKeySizeBytes1);
		LittleEndianShort recordKeySize = new LittleEndianShort(recordKeySizeBytes2);
	
		DoubleWord offset = new DoubleWord(recordKeySizeBytes3);
		
		int bHeap = recordKeySize.byteValue();
		
		if (bHeap == (byte)(0xA5))
		{
			index = new TableIndex(clientSignature, signature);
		}
	}
	
	final byte[] getEntryBytes(int value)
    {
    	if (index != null)
    	{
    		if (value >= 0 && value < index.getEntries().size())
    		{
    			NodePair node2 = (NodePair) index.getEntries().get(value);
    			
    			int start = node2.getLeftNode().intValue();
    			int length = node2.getRightNode().intValue() - start;
    			
    			if (start < 0 || length < 0 || start > data.length - length)
    			{
    				return null;
    			}
    			
    			byte[] bytes3 = new byte[length];
    			System.arraycopy(data, start, bytes3, 0, length);
    			
    			return bytes3;
    		}
    	}
    	
    	return null;
    }
}
